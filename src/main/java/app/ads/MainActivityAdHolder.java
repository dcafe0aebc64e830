/*
 * Pairs an image's file name, display name and locked flag with one preloaded interstitial, either
 * AdMob or StartApp depending on which constructor is used. The other ad field stays null unless
 * it is assigned later, since both ad fields are mutable.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.galretra.development.MainActivity;
import com.startapp.sdk.adsbase.StartAppAd;

public final class MainActivityAdHolder extends MainActivity {

    public final String imageName;
    public final String fileName;
    public final boolean locked;
    public InterstitialAd interstitialAd;
    public StartAppAd startAppAd;

    /** AdMob ctor: (fileName, imageName, locked, interstitialAd). */
    public MainActivityAdHolder(String fileName, String imageName, boolean locked,
                                InterstitialAd interstitialAd) {
        // Both constructors take fileName before imageName, which is the reverse of the field
        // declaration order.
        this.fileName = fileName;
        this.imageName = imageName;
        this.locked = locked;
        this.interstitialAd = interstitialAd;
    }

    /** StartApp ctor: (fileName, imageName, locked, startAppAd). */
    public MainActivityAdHolder(String fileName, String imageName, boolean locked,
                                StartAppAd startAppAd) {
        this.fileName = fileName;
        this.imageName = imageName;
        this.locked = locked;
        this.startAppAd = startAppAd;
    }
}
