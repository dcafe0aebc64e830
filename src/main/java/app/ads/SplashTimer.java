/*
 * Counts down 5.5 seconds once started and then, if AppOpenAdManager.adEventCount is still 0,
 * shows a skip control that leaves the splash for its main intent.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.galretra.development.AppOpenAdManager;
import com.galretra.development.SplashActivity;
import com.safedk.android.utils.Logger;

public final class SplashTimer
        extends CountDownTimer {
    public final SplashActivity activity;
    public SplashTimer(SplashActivity activity) {
        // 5500 ms in total with 1000 ms ticks, which are ignored.
        super(5500L, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A nonzero adEventCount at this point leaves the skip control hidden.
        if (AppOpenAdManager.adEventCount == 0) {
            activity.skipLayout.setVisibility(View.VISIBLE);
            activity.skipButton.setVisibility(View.VISIBLE);
            activity.skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skipping clears showBlocked, starts mainIntent and finishes the splash, so
                    // it is removed from the back stack.
                    activity.handler.removeCallbacks(null);
                    AppOpenAdManager.showBlocked = false;
                    startActivitySafely(activity, activity.mainIntent);
                    activity.finish();
                }
            });

        }

    }

    private static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
