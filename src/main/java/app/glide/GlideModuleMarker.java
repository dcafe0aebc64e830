package app.glide;

/**
 * Marks a module that the app itself applies, beside the library modules it registers.
 */
public interface GlideModuleMarker {
}
