/*
 * Receives display events from a StartApp interstitial and an AppLovin MAX interstitial shown by
 * NativeAdAdapter. When the ad closes, fails or is not shown, it opens the image viewer intent it
 * was built with. Showing or hiding an ad resets the adapter's shared shownCount to 1 and sets
 * AppOpenAdManager.isDisplayed, and failures or closes make the adapter load the next ad.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.galretra.development.AppOpenAdManager;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public final class AdCallbacks implements AdDisplayListener, MaxAdListener {

    public final NativeAdAdapter adapter;
    /**
     * The viewer intent to open once the ad is gone; it may be null, in which case
     * startActivitySafely opens nothing.
     */
    public final Intent intent;
    public final Context context;

    public AdCallbacks(NativeAdAdapter adapter, Context context, Intent intent){
        this.adapter = adapter;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void adNotDisplayed(Ad content) {
        // When the ad is not displayed, the viewer opens at once and the adapter's current
        // StartAppAd is asked to load again for a later tap.
        startActivitySafely(context, intent);
        adapter.startAppAd.loadAd();
    }

    @Override
    public void adDisplayed(Ad content) {
        NativeAdAdapter.shownCount = 1;
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public void adClicked(Ad content) {

    }

    @Override
    public void adHidden(Ad content) {
        AppOpenAdManager.isDisplayed = false;
        NativeAdAdapter.shownCount = 1;
        adapter.startAppAd.loadAd();
        startActivitySafely(context, intent);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        System.out.println("CEK APPLOVIN ADAPTER 1 : " + error.getMessage());
        // A MAX load failure replaces the ad through initApplovinAd, which builds a fresh
        // interstitial with its own retrying listener; the viewer is not opened here.
        adapter.initApplovinAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        System.out.println("CEK APPLOVIN ADAPTER DISPLAY 2");
        NativeAdAdapter.shownCount = 1;
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        System.out.println("CEK APPLOVIN ADAPTER HIDDEN 2");
        adapter.initApplovinAd();
        AppOpenAdManager.isDisplayed = false;
        NativeAdAdapter.shownCount = 1;
        startActivitySafely(context, intent);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        System.out.println("CEK APPLOVIN ADAPTER 2 : " + error.getMessage());
        adapter.initApplovinAd();
        startActivitySafely(context, intent);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
