package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.SplashActivity;

/**
 * Splash progress timer: counts elapsed ticks up to a cap, then hands off to the next screen.
 */
public final class SplashCountdown extends CountDownTimer {

    public final SplashActivity activity;
    public final boolean shortSplash;

    public SplashCountdown(SplashActivity activity, boolean shortSplash) {
        super(TOTAL_MILLIS, INTERVAL_MILLIS);
        this.activity = activity;
        this.shortSplash = shortSplash;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // number of elapsed ticks of 26 ms each
        long elapsed = TOTAL_MILLIS - millisUntilFinished;
        // Integer division floors the tick count: with 1200 ms left, elapsed is 1300 and 1300 / 26
        // gives 50.
        long ticks = elapsed / INTERVAL_MILLIS;
        activity.countdownTicks = ticks;

        // The displayed count is capped at 78 for a short splash and at 97 otherwise.
        if (shortSplash) {
            if (ticks > 78) {
                activity.countdownTicks = 78;
            }
        } else {
            if (ticks > 97) {
                activity.countdownTicks = 97;
            }
        }
        activity.countdownText.setText(String.valueOf(activity.countdownTicks));
    }

    @Override
    public void onFinish() {
        // The interstitial is handled before navigating; the count is then forced to its cap so
        // the text ends on the final value.
        activity.handleInterstitial(activity.interstitialAd, false);

        if (shortSplash) {
            activity.startMain();
            activity.countdownTicks = 78;
        } else {
            activity.startNext();
            activity.countdownTicks = 97;
        }
        activity.countdownText.setText(String.valueOf(activity.countdownTicks));
    }

    // Countdown length and tick interval in milliseconds
    protected static final int TOTAL_MILLIS = 2500;
    protected static final int INTERVAL_MILLIS = 26;
}
