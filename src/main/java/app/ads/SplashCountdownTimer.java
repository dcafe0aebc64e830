/*
 * Drives the splash screen for up to 10 seconds, ticking every 200 ms. Each tick turns elapsed
 * time into a progress value from 0 to 50 shown on the activity. The wait ends early once an
 * interstitial is ready or its load has failed. On finish the timer hands the activity whatever
 * interstitial it has, passing true when one exists and false otherwise, and then proceeds.
 */
package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.SplashActivity;

public final class SplashCountdownTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashCountdownTimer(SplashActivity activity) {
        super(10000, 200);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Progress is elapsed milliseconds divided by 200: with 6000 ms left, (10000 - 6000) / 200
        // = 20.
        activity.progress = ((10000 - millisUntilFinished) / 200);
        if (activity.progress > 50) {
            activity.progress = 50;
        }
        activity.progressText.setText(String.valueOf(activity.progress));
        // Success needs both interstitialTimer and interstitialAd to be set; the failure branch is
        // tried only when that does not hold.
        if (activity.interstitialTimer != null && activity.interstitialAd != null) {
            System.out.println("INTERS SUKSES");
            activity.handleInterstitial(activity.interstitialAd,true);
            activity.proceed();
            activity.progress = 50;
            activity.progressText.setText(String.valueOf(activity.progress));
            activity.interstitialTimer.cancel();
        }
        else if (activity.adLoadFailed) {
            System.out.println("INTERS FAIL ERROR");
            activity.handleInterstitial(activity.interstitialAd, false);
            activity.proceed();
            activity.progress = 50;
            activity.progressText.setText(String.valueOf(activity.progress));
            activity.interstitialTimer.cancel();
        }
    }

    @Override
    public final void onFinish() {
        if (activity.interstitialAd != null) {
            System.out.println("INTERS SUKSES finish");
            activity.handleInterstitial(activity.interstitialAd,true);
            activity.proceed();
        }
        else {
            System.out.println("INTERS finish fail");
            activity.handleInterstitial(activity.interstitialAd, false);
            activity.proceed();
        }
        activity.progress = 50;
        activity.progressText.setText(String.valueOf(activity.progress));
    }
}
