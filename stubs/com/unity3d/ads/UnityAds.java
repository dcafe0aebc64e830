// Stand-in for the Unity Ads SDK (not served here): initialisation reports complete and a load
// makes its placement ready, both on the main looper; a show of a ready placement reports start
// and completion on the main looper and spends it, and a show of any other fails as not ready.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    private static final Set<String> loaded = new HashSet<>();

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INTERNAL_ERROR, NO_FILL }

    public enum UnityAdsShowError { NOT_READY, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        // Always completes; onInitializationFailed never fires here, unlike Unity Ads.
        post(listener::onInitializationComplete);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        // Always loads; no NO_FILL failure here.
        post(() -> {
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        show(activity, placementId, new UnityAdsShowOptions(), listener);
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        post(() -> {
            if (!loaded.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            // Always COMPLETED, never SKIPPED or clicked, here.
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
