package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galretra.development.SplashActivity;

/**
 * Stores the splash interstitial on the activity, or flags the load as failed.
 */
public final class SplashInterstitialCallback extends InterstitialAdLoadCallback {

    public final SplashActivity activity;

    public SplashInterstitialCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(activity.interstitialAd);
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        activity.interstitialAd = null;
        // Failure clears the ad and sets adLoadFailed; a successful load stores the ad but does
        // not reset adLoadFailed.
        activity.adLoadFailed = true;
    }
}
