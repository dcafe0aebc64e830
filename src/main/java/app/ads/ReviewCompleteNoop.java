package app.ads;

import androidx.annotation.NonNull;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Completion listener for the review flow; ignores the result.
 */
public final class ReviewCompleteNoop implements OnCompleteListener {

    /**
     * Attached to the review flow in ReviewTaskSuccessListener; the task result is never read.
     */
    @Override
    public void onComplete(@NonNull Task task) {
        // no-op
    }
}
