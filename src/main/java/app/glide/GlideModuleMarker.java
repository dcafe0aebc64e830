package app.glide;

/**
 * Marks the app's own module, the one that also applies Glide's options (Glide keeps its own
 * interface for that to itself).
 */
public interface GlideModuleMarker {
}
