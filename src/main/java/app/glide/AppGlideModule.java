/*
 * Abstract Glide library module base that also carries the GlideModuleMarker interface.
 */
package app.glide;

import com.bumptech.glide.module.LibraryGlideModule;

public abstract class AppGlideModule extends LibraryGlideModule implements GlideModuleMarker { }
