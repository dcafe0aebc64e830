/*
 * Loads the Unity "Interstitial_Return" placement for SetAsWallpaperActivity and mirrors its state
 * in the static AppOpenAdManager.unityAdLoaded flag: true when the ad is loaded, false when a load
 * fails.
 */
package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.AppOpenAdManager;
import com.galretra.development.SetAsWallpaperActivity;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityReloadCallback implements IUnityAdsLoadListener {
    public final SetAsWallpaperActivity activity;

    public UnityReloadCallback(SetAsWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUnityAdsAdLoaded(String placementId) {
        System.out.println("UNITY_CEK : INTERS RETURN LOADED");
        AppOpenAdManager.unityAdLoaded = true;
    }

    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        System.out.println("UNITY_CEK : INTERS RETURN FAIL TO LOADED");
        // The flag is cleared before the retry, so readers see no ad until a later load succeeds.
        AppOpenAdManager.unityAdLoaded = false;
        // Retries the same placement after 5 s with a fresh listener. There is no retry limit, so
        // failures repeat every 5 s while the screen is open.
        new CountDownTimer(5000, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
            }

            @Override
            public final void onFinish() {
                // The destroyed check ends the retry chain once the activity is gone, so after
                // that no new load and no new listener holding the activity is created.
                if (!activity.isDestroyed()) {
                    UnityAds.load("Interstitial_Return", new UnityReloadCallback(activity));
                }
            }
        }.start();
    }
}
