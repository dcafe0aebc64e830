/*
 * Tracks whether the Unity "Interstitial_Return" placement is loaded through the static
 * AppOpenAdManager.unityAdLoaded flag. After a failed load it waits 5 seconds and loads that
 * placement again with a fresh listener, so retries continue without limit.
 */
package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.AppOpenAdManager;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdLoadListener implements IUnityAdsLoadListener {
    public final AppOpenAdManager adManager;

    public UnityAdLoadListener(AppOpenAdManager adManager) {
        this.adManager = adManager;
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
                // The placement is fixed rather than taken from the placementId argument;
                // adManager is only passed on to the next listener.
                UnityAds.load("Interstitial_Return", new UnityAdLoadListener(adManager));
            }
        }.start();
    }
}
