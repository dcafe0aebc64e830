/*
 * Deprecated contract for adding components to a Glide Registry through one callback.
 */
package app.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

@Deprecated
public interface ComponentRegistrar {
    void registerComponents(@NonNull Registry registry);
}
