/*
 * Waits up to 5 seconds, polling every 100 ms, for the StartApp ad to be ready or to have failed.
 * Either outcome, or the timeout, calls handleInterstitial with false and then proceed, and the
 * display is set to 50.
 */
package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.SplashActivity;

public final class SplashFallbackTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashFallbackTimer(SplashActivity activity) {
        super(5000, 100);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (activity.startAppAd.isReady() || activity.startAppFailed) {
            activity.handleInterstitial(activity.interstitialAd, false);
            activity.proceed();
            activity.progress = 50;
            activity.progressText.setText(String.valueOf(activity.progress));
            // Cancelling and nulling fallbackTimer stops later ticks and onFinish from running the
            // handoff a second time.
            activity.fallbackTimer.cancel();
            activity.fallbackTimer = null;
        } else {
            if (activity.progress > 50) {
                activity.progress = 50;
            }
            // Progress is elapsed time over 100 ms, so 2500 ms left gives 25.
            activity.progress = (5000 - millisUntilFinished) / 100;
            activity.progressText.setText(String.valueOf(activity.progress));
        }
    }

    @Override
    public final void onFinish() {
        activity.handleInterstitial(activity.interstitialAd, false);
        activity.proceed();
        activity.progress = 50;
        activity.progressText.setText(String.valueOf(activity.progress));
    }
}
