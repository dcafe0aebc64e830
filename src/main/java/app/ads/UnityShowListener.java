/*
 * Receives show events for a Unity interstitial started by NativeAdAdapter, and opens the viewer
 * intent it holds once the ad completes or fails to show. Starting and completing reset the shared
 * shownCount to 1, and both completion and failure call initUnityAd so a later tap can find a
 * loaded ad.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import com.galretra.development.AppOpenAdManager;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class UnityShowListener implements IUnityAdsShowListener {

    public final NativeAdAdapter adapter;
    public final Intent intent;
    public final Context context;

    public UnityShowListener(NativeAdAdapter adapter, Context context, Intent intent){
        this.adapter = adapter;
        this.context = context;
        this.intent = intent;
    }
    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // Failure leaves shownCount as it was, so the next tap tries an ad again once the reload
        // succeeds.
        adapter.initUnityAd();
        startActivitySafely(context, intent);
            System.out.println("CEK_AD_UNITY : onUnityAdsShowFailure | " + error.toString());
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
        AppOpenAdManager.isDisplayed = true;
        NativeAdAdapter.shownCount = 1;
        // Clearing the flag keeps further taps from showing this placement until the load in
        // initUnityAd reports success.
        adapter.unityAdLoaded = false;
        System.out.println("CEK_AD_UNITY : onUnityAdsShowStart");
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
        System.out.println("CEK_AD_UNITY : onUnityAdsShowClick");
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        adapter.initUnityAd();
        AppOpenAdManager.isDisplayed = false;
        NativeAdAdapter.shownCount = 1;
        startActivitySafely(context, intent);
        System.out.println("CEK_AD_UNITY : onUnityAdsShowComplete");
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
