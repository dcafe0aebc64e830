package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.galretra.development.MainActivity;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * Each constructor sets only one of interstitialAd and startAppAd; the other stays null, so the ad
 * network is known only from which field is set.
 */
public final class MainActivityAdHolder extends MainActivity {

    public final String adUnitId;
    public final String placementName;
    public final boolean loadOnCreate;
    public InterstitialAd interstitialAd;
    public StartAppAd startAppAd;

    /** AdMob ctor: (placementName, adUnitId, loadOnCreate, interstitialAd). */
    public MainActivityAdHolder(String placementName, String adUnitId, boolean loadOnCreate,
                                InterstitialAd interstitialAd) {
        this.placementName = placementName;
        this.adUnitId = adUnitId;
        this.loadOnCreate = loadOnCreate;
        this.interstitialAd = interstitialAd;
    }

    /** StartApp ctor: (placementName, adUnitId, loadOnCreate, startAppAd). */
    public MainActivityAdHolder(String placementName, String adUnitId, boolean loadOnCreate,
                                StartAppAd startAppAd) {
        this.placementName = placementName;
        this.adUnitId = adUnitId;
        this.loadOnCreate = loadOnCreate;
        this.startAppAd = startAppAd;
    }
}
