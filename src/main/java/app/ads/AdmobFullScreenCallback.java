/*
 * Reacts to full-screen AdMob ad events for SetAsWallpaperActivity. It keeps the shared
 * AppOpenAdManager.isDisplayed flag in step with whether an ad covers the screen. It asks the
 * activity for the next interstitial after a dismissal or a failed show.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.galretra.development.AppOpenAdManager;
import com.galretra.development.MyApplication;
import com.galretra.development.SetAsWallpaperActivity;

public final class AdmobFullScreenCallback extends FullScreenContentCallback {
    public final SetAsWallpaperActivity activity;

    public AdmobFullScreenCallback(SetAsWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        // Each click raises the app-wide ad counter, then the activity drops its native ads.
        MyApplication.adCount++;
        activity.removeNativeAds();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AppOpenAdManager.isDisplayed = false;
        activity.loadAdmobInterstitial();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Reloads only for the first three failures (counter 0, 1, 2); dismissal in this class
        // does not reset the counter.
        if (3 > activity.adRetryCount) {
            activity.loadAdmobInterstitial();
        }
        activity.adRetryCount++;
    }
}
