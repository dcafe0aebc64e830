package app.ads;

import android.os.CountDownTimer;

import com.galretra.development.AppOpenAdManager;
import com.galretra.development.ImageViewer;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * Tracks the Interstitial_Return load state and retries after a failed load.
 */
public final class ImageViewerUnityLoadListener implements IUnityAdsLoadListener {

    public final ImageViewer viewer;

    public ImageViewerUnityLoadListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId,
                                       UnityAds.UnityAdsLoadError error,
                                       String message) {
        System.out.println("UNITY_CEK : INTERS RETURN FAIL TO LOADED");
        // The flag is static on AppOpenAdManager and shared with MainActivityUnityLoadListener,
        // which loads the same placement.
        AppOpenAdManager.unityAdLoaded = false;

        // One-shot timer: retry load after 5s on the Interstitial_Return placement.
        new CountDownTimer(5000L, 1000L) {
            @Override
            public void onFinish() {
                // Each retry uses a new listener, so failures keep retrying every 5 seconds with
                // no limit until a load succeeds.
                UnityAds.load("Interstitial_Return",
                        new ImageViewerUnityLoadListener(viewer));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // no-op
            }
        }.start();
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        System.out.println("UNITY_CEK : INTERS RETURN LOADED");
        AppOpenAdManager.unityAdLoaded = true;
    }
}
