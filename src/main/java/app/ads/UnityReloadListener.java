/*
 * Handles Unity loads of the "Interstitial_Return" placement for AppsActivity. A successful load
 * sets the static AppOpenAdManager.unityAdLoaded flag. A failed load clears the flag and schedules
 * another load of that placement after 5 seconds.
 */
package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.AppOpenAdManager;
import com.galretra.development.AppsActivity;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityReloadListener implements IUnityAdsLoadListener {
    public final AppsActivity activity;

    public UnityReloadListener(AppsActivity activity) {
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
        AppOpenAdManager.unityAdLoaded = false;
        new CountDownTimer(5000, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
            }

            @Override
            public final void onFinish() {
                // No activity state is checked before reloading, so the 5 s retry keeps running
                // for as long as loads fail.
                UnityAds.load("Interstitial_Return", new UnityReloadListener(activity));
            }
        }.start();
    }
}
