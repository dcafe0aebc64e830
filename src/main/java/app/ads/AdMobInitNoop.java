/*
 * Gives the AdMob SDK an initialization-complete listener whose callback ignores the reported
 * status and does nothing.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

// AdMob init callback.
public final class AdMobInitNoop implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
