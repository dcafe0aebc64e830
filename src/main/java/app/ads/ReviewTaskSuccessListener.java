package app.ads;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.galretra.development.MainActivity;

/**
 * Launches the in-app review flow once the review info request has succeeded.
 */
public final class ReviewTaskSuccessListener implements OnCompleteListener {

    public final MainActivity activity;

    public ReviewTaskSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // Only a successful request's result is cast to ReviewInfo and the review flow launched;
        // otherwise nothing happens.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task flow = activity.reviewManager.launchReviewFlow(activity, reviewInfo);
            // Failure and completion of the flow are both ignored, so the activity carries on the
            // same way either way.
            flow.addOnFailureListener(new ReviewFailureListener());
            flow.addOnCompleteListener(new ReviewCompleteNoop());
        }
    }
}
