/*
 * Keeps the static AppOpenAdManager.unityAdLoaded flag in step with the Interstitial_Return
 * placement for MainActivity. Each failed load schedules another load through a fresh listener, so
 * retries repeat every 5 seconds with no cap. The flag is shared with
 * ImageViewerUnityLoadListener, so whichever listener reported last decides its value.
 */
package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.AppOpenAdManager;
import com.galretra.development.MainActivity;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * Tracks the Interstitial_Return load state for MainActivity: on failure
 * AppOpenAdManager.unityAdLoaded is cleared and the placement is loaded
 * again after 5 seconds; on success the flag is set.
 */
public final class MainActivityUnityLoadListener implements IUnityAdsLoadListener {

    public final MainActivity activity;

    public MainActivityUnityLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        System.out.println("UNITY_CEK : INTERS RETURN LOADED");
        AppOpenAdManager.unityAdLoaded = true;
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId,
                                       UnityAds.UnityAdsLoadError error,
                                       String message) {
        System.out.println("UNITY_CEK : INTERS RETURN FAIL TO LOADED");
        AppOpenAdManager.unityAdLoaded = false;
        // Works as a one-shot delay of 5000 ms with the ticks ignored; onFinish runs through a
        // Handler on the thread that created the timer.
        new CountDownTimer(5000L, 1000L) {
            @Override
            public void onFinish() {
                UnityAds.load("Interstitial_Return",
                        new MainActivityUnityLoadListener(activity));
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }
}
