package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.galretra.development.AppOpenAdManager;
import com.galretra.development.SetAsWallpaperActivity;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * Serves both StartApp display events and AppLovin events. Both networks share
 * activity.adRetryCount, so failures from either count towards the same limit of 3, and a shown
 * ad that closes sets it back to 0.
 */
public final class InterstitialAdListener implements AdDisplayListener, MaxAdListener {
    public final SetAsWallpaperActivity activity;

    public InterstitialAdListener(SetAsWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void adHidden(Ad ad) {
        AppOpenAdManager.isDisplayed = false;
        activity.adRetryCount = SetAsWallpaperActivity.DEFAULT_RETRY_COUNT;
        // After the StartApp ad closes, the next one is loaded straight away.
        activity.loadStartAppInterstitial();
    }

    @Override
    public final void adDisplayed(Ad ad) {
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public final void adClicked(Ad ad) {
    }

    @Override
    public final void adNotDisplayed(Ad ad) {
        // Reloads only while fewer than 3 failures are counted; the counter keeps rising
        // afterwards, until a shown ad closes.
        if (3 > activity.adRetryCount) {
            activity.loadStartAppInterstitial();
        }
        activity.adRetryCount++;
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {

    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        System.out.println("CEK APPLOVIN WPP 1 : " + error.getMessage());
        // A load failure retries immediately with no delay, so up to three loads can follow in
        // quick succession.
        if (3 > activity.adRetryCount) {
            activity.loadApplovinInterstitial();
        }
        activity.adRetryCount++;
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        System.out.println("CEK APPLOVIN WPP DISPLAY 2");
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        System.out.println("CEK APPLOVIN WPP HIDDEN 2");
        // Clears the showing flag and the failure count, then loads the next AppLovin
        // interstitial.
        AppOpenAdManager.isDisplayed = false;
        activity.adRetryCount = SetAsWallpaperActivity.DEFAULT_RETRY_COUNT;
        activity.loadApplovinInterstitial();
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        System.out.println("CEK APPLOVIN WPP 2 : " + error.getMessage());
        if (3 > activity.adRetryCount) {
            activity.loadApplovinInterstitial();
        }
        activity.adRetryCount++;
    }
}
