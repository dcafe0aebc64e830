/*
 * Reports a failed StartApp load to SplashActivity by setting startAppFailed, which
 * SplashFallbackTimer polls to stop waiting. A received ad needs no action, because that timer
 * checks isReady itself.
 */
package app.ads;

import com.galretra.development.SplashActivity;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public final class SplashStartAppListener implements AdEventListener {
    public final SplashActivity activity;

    public SplashStartAppListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveAd(Ad ad) {
    }

    @Override
    public final void onFailedToReceiveAd(Ad ad) {
        activity.startAppFailed = true;
    }
}
