/*
 * Tracks the display of a StartApp rewarded ad for ImageViewer, closing viewer.progressDialog on
 * every outcome except a click. Showing or clicking marks AppOpenAdManager.isDisplayed. A failure
 * to display clears startAppAdReady, shows a toast and loads a new StartApp ad.
 */
package app.ads;

import android.widget.Toast;

import com.galretra.development.AppOpenAdManager;
import com.galretra.development.ImageViewer;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public final class StartAppDisplayListener implements AdDisplayListener {

    public final ImageViewer viewer;

    public StartAppDisplayListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void adClicked(Ad ad) {
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public void adDisplayed(Ad ad) {
        viewer.progressDialog.dismiss();
        System.out.println("CEK_STARAPP reward : show");
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public void adHidden(Ad ad) {
        // Hiding does not clear AppOpenAdManager.isDisplayed.
        viewer.progressDialog.dismiss();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        viewer.progressDialog.dismiss();
        viewer.startAppAdReady = false;
        Toast.makeText(
                viewer,
                "Sorry, video ads are currently unavailable, please try again later.",
                Toast.LENGTH_LONG).show();
        viewer.loadStartAppAd();
    }
}
