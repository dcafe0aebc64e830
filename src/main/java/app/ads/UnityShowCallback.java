/*
 * Handles showing a Unity interstitial from SetAsWallpaperActivity. The show start marks an ad as
 * on screen. Completion clears that mark, resets the activity's failure counter and loads the next
 * ad. A failed show retries the load up to a limit.
 */
package app.ads;

import com.galretra.development.AppOpenAdManager;
import com.galretra.development.SetAsWallpaperActivity;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class UnityShowCallback implements IUnityAdsShowListener {
    public final SetAsWallpaperActivity activity;

    public UnityShowCallback(SetAsWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // Reloads only while fewer than 3 failures are counted (0, 1, 2). The counter still
        // increments, so the fourth and later failures stop reloading until a shown ad completes.
        if (3 > activity.adRetryCount) {
            activity.loadUnityInterstitial();
        }
        activity.adRetryCount++;
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
        // Clears the activity's own unityAdLoaded field, not the static AppOpenAdManager one,
        // because the loaded ad is now in use.
        activity.unityAdLoaded = false;
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        AppOpenAdManager.isDisplayed = false;
        activity.adRetryCount = SetAsWallpaperActivity.DEFAULT_RETRY_COUNT;
        activity.loadUnityInterstitial();
    }
}
