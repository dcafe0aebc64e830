/*
 * Keeps an AppLovin ad owned by AppOpenAdManager loaded. A successful load sets the manager's
 * retryCount to zero, a failed load retries with exponential backoff, and a failed display reloads
 * at once. The other callbacks only log or do nothing.
 */
package app.ads;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.galretra.development.AppOpenAdManager;

import java.util.concurrent.TimeUnit;

public final class AppLovinLoadListener implements MaxAdListener {
    public final AppOpenAdManager adManager;

    public AppLovinLoadListener(AppOpenAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        adManager.retryCount = 0;
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        System.out.println("CEK APPLOVIN RETURN 1A : " + error.getMessage());
        adManager.retryCount++;
        // The delay is 2^min(6, retryCount) seconds, taken after the increment: the first failure
        // waits 2 s, the second 4 s, and from the sixth on it stays at 64 s.
        long delayMillis= TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, adManager.retryCount)));
        // A no-argument Handler posts to the calling thread's Looper, so the reload runs on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                adManager.appLovinAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        System.out.println("CEK APPLOVIN RETURN DISPLAY 1");
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        System.out.println("CEK APPLOVIN RETURN HIDDEN 1");
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        System.out.println("CEK APPLOVIN RETURN FAIL DISPLAY : " + error.getMessage());
        adManager.appLovinAd.loadAd();
    }
}
