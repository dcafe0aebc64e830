/*
 * Keeps AppOpenAdManager's StartApp ad loading. A successful load does nothing. After a failure
 * the listener waits 15 seconds, replaces the manager's StartAppAd with a new instance built from
 * its appContext, and loads it with a fresh listener of this class.
 */
package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.AppOpenAdManager;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public final class StartAppLoadListener implements AdEventListener {
    public final AppOpenAdManager adManager;

    public StartAppLoadListener(AppOpenAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onReceiveAd(Ad ad) {
    }

    @Override
    public final void onFailedToReceiveAd(Ad ad) {
        // Only onFinish acts; repeated failures retry every 15 s without limit.
        new CountDownTimer(15000, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
            }

            @Override
            public final void onFinish() {
                adManager.startAppAd = new StartAppAd(adManager.appContext);
                adManager.startAppAd.loadAd(new StartAppLoadListener(adManager));
            }
        }.start();
    }
}
