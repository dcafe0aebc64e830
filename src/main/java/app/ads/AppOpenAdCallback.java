/*
 * Reacts to full-screen AdMob ad events by updating shared static state and then continuing to a
 * pending activity. Dismissal and show failure both request a fresh interstitial through
 * NativeAdAdapter and then launch the stored intent, so navigation happens only after the ad is
 * gone or could not appear. Clicks raise MyApplication.adCount. Showing and dismissal reset
 * NativeAdAdapter.shownCount to 1, while a failed show increments it.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.galretra.development.AppOpenAdManager;
import com.galretra.development.MyApplication;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class AppOpenAdCallback extends FullScreenContentCallback {

    public final NativeAdAdapter adapter;
    public final Context context;
    public final Intent intent;

    public AppOpenAdCallback(NativeAdAdapter adapter, Context context, Intent intent) {
        this.adapter = adapter;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        MyApplication.adCount++;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        NativeAdAdapter.loadInterstitialAd(adapter);
        // AppOpenAdManager.isDisplayed is cleared only here; a failed show leaves it unchanged.
        AppOpenAdManager.isDisplayed = false;
        NativeAdAdapter.shownCount = 1;
        startActivitySafely(context, intent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        NativeAdAdapter.loadInterstitialAd(adapter);
        NativeAdAdapter.shownCount++;
        startActivitySafely(context, intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        NativeAdAdapter.shownCount = 1;
        AppOpenAdManager.isDisplayed = true;
    }

    /** Starts the activity unless the intent is null, reporting it to SafeDK first. */
    public static void startActivitySafely(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.google.ads");
        context.startActivity(intent);
    }
}
