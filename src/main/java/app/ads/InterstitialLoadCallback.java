/*
 * Binds one AdMob interstitial load to a NativeAdAdapter. The ad becomes usable only through
 * adapter.interstitialAd, which is written in the SDK's load callback rather than returned.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores a loaded interstitial on the adapter; a failed load leaves adapter.interstitialAd
 * unchanged.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final NativeAdAdapter adapter;

    public InterstitialLoadCallback(NativeAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        adapter.interstitialAd = interstitialAd;
    }
}
