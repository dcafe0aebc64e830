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
    public final void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
        // Reloads only while fewer than 3 failures are counted (0, 1, 2). The counter still
        // increments, so the fourth and later failures stop reloading until a shown ad completes.
        if (3 > activity.adRetryCount) {
            activity.loadUnityInterstitial();
        }
        activity.adRetryCount++;
    }

    @Override
    public final void onUnityAdsShowStart(String s) {
        // The shown ad is spent, and the shared flag marks a full-screen ad as on screen.
        activity.unityAdLoaded = false;
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public final void onUnityAdsShowClick(String s) {
    }

    @Override
    public final void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
        AppOpenAdManager.isDisplayed = false;
        activity.adRetryCount = SetAsWallpaperActivity.DEFAULT_RETRY_COUNT;
        // Preloads the next interstitial once this one completes.
        activity.loadUnityInterstitial();
    }
}
