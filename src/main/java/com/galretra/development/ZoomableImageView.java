/*
 * Draws the picture through a matrix made of a fixed fit, which centres the whole picture in the
 * view, followed by zoomMatrix, which gathers pinch scaling and drag panning. Each change runs
 * fit(), which clamps zoomMatrix's translation and then rebuilds and sets the full matrix.
 */
package com.galretra.development;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * ImageViewer's image: fits the picture inside the view, zooms it by pinching (1x to 4x) and pans
 * the zoomed picture by dragging, never past its edges. A touch that neither zooms nor drags is a
 * click.
 */
public class ZoomableImageView extends ImageView {
    public static final float MAX_ZOOM = 4f;
    /**
     * Works in view pixels on top of the fit; zoom mirrors its scale.
     */
    public final Matrix zoomMatrix = new Matrix();
    public float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The target zoom is clamped to 1..4 and then divided by the current zoom to get
                // the step: at zoom 3.5, a 1.5 pinch would reach 5.25 and is held to 4, so the
                // step is 4/3.5, about 1.14.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // A pinch counts as movement, so lifting the fingers after it is not a click.
                moved = true;
                fit();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        zoom = 1f;
        zoomMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // fit() returns early until the view has a size; this call sets the matrix once it does.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                // Panning waits until the finger has passed the touch slop and pauses while a
                // pinch runs. lastX and lastY are updated on every move, so each move pans by its
                // own delta only.
                if (moved && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fit();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    // The picture fitted and centred in the view, then zoomed and panned, kept over the view.
    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // The translation is kept between size times (1 - zoom) and 0, so the zoomed view-sized
        // rectangle always covers the view. Width 1000 at zoom 2 allows x from -1000 to 0, and
        // zoom 1 pins x to 0.
        values[Matrix.MTRANS_X] = Math.min(0f, Math.max(getWidth() * (1f - zoom), values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.min(0f, Math.max(getHeight() * (1f - zoom), values[Matrix.MTRANS_Y]));
        zoomMatrix.setValues(values);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
