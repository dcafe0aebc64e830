package app.glide;

/**
 * Joins the base class with the marker interface and adds no members.
 */
public abstract class AppGlideModule extends GlideModuleBase implements GlideModuleMarker { }
