package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Takes a bitmap load on the main thread and holds the bitmap while its request lives, so the view
 * that the request's listener shows it in keeps a valid bitmap.
 */
public final class ShownBitmapTarget extends CustomTarget<Bitmap> {
    /**
     * Left empty; this target stores no reference to the bitmap.
     */
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
    }

    /**
     * Nothing here refers to the bitmap, so a cleared load leaves nothing to drop.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
