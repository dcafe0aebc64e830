package app.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.g_2;

@Deprecated
public interface ComponentRegistrar {
    /**
     * Implementations add their components to the given registry.
     */
    void registerComponents(@NonNull g_2 registry);
}
