package app.ads;

import com.google.android.play.core.tasks.OnFailureListener;

/**
 * Failure listener for the review flow; ignores the error.
 */
public final class ReviewFailureListener implements OnFailureListener {

    /**
     * Errors from the review flow are dropped; nothing is logged or retried.
     */
    @Override
    public void onFailure(Exception exc) {
        // no-op
    }
}
