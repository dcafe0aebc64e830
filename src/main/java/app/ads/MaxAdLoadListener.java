/*
 * Keeps MainActivity's AppLovin MAX banner loaded. A successful load sets activity.adLoaded, and a
 * load or display failure reloads activity.maxAdView after a 5-second CountDownTimer. Retries have
 * no cap, so a banner that keeps failing is reloaded every 5 seconds. adLoaded is never reset
 * here, so it stays true after a later failure. All other events are ignored.
 */
package app.ads;

import android.os.CountDownTimer;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.galretra.development.MainActivity;

/**
 * Banner listener: flags a loaded ad and retries loading 5 seconds after a
 * load or display failure.
 */
public final class MaxAdLoadListener implements MaxAdViewAdListener {

    public final MainActivity activity;

    public MaxAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onAdClicked(MaxAd ad) {}
    @Override public void onAdCollapsed(MaxAd ad) {}
    @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        new CountDownTimer(5000L, 1000L) {
            @Override
            public void onFinish() {
                activity.maxAdView.loadAd();
            }
            @Override
            public void onTick(long millisUntilFinished) {}
        }.start();
    }
    @Override public void onAdDisplayed(MaxAd ad) {}
    @Override public void onAdExpanded(MaxAd ad) {}
    @Override public void onAdHidden(MaxAd ad) {}
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Uses the same 5000 ms one-shot delay as onAdDisplayFailed, with the ticks ignored.
        new CountDownTimer(5000L, 1000L) {
            @Override
            public void onFinish() {
                activity.maxAdView.loadAd();
            }
            @Override
            public void onTick(long millisUntilFinished) {}
        }.start();
    }
    @Override public void onAdLoaded(MaxAd ad) {
        activity.adLoaded = true;
    }
}
