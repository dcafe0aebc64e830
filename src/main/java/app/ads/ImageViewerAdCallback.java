/*
 * Handles AdMob rewarded-ad full-screen events for ImageViewer. Both end states, dismissed or
 * failed to show, drop the used ad by nulling viewer.rewardedAd and then load a new one with
 * MyApplication.admobRewarded. AppOpenAdManager.isDisplayed is set while the ad is shown or
 * clicked and cleared on dismissal.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.galretra.development.AppOpenAdManager;
import com.galretra.development.ImageViewer;
import com.galretra.development.MyApplication;
import com.oman27.wallpaperflagindia.R;

public final class ImageViewerAdCallback extends FullScreenContentCallback {

    public final ImageViewer viewer;

    public ImageViewerAdCallback(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAdClicked() {
        MyApplication.adCount++;
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        viewer.rewardedAd = null;
        // The dialog is rewritten to the unlocked message only if it is still open. This method
        // records no unlock; it only changes the text and hides both buttons.
        if (viewer.rewardDialog.isShowing()) {
            TextView txtJudul = viewer.rewardDialog.findViewById(R.id.judul);
            TextView txtIsi = viewer.rewardDialog.findViewById(R.id.isi);
            txtJudul.setText("Congratulations !");
            txtIsi.setText("This item now is unlocked");
            viewer.rewardDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            viewer.rewardDialog.findViewById(R.id.btn_watch_ad).setVisibility(View.GONE);
        }
        AppOpenAdManager.isDisplayed = false;
        viewer.loadRewardedAd(MyApplication.admobRewarded);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Unlike dismissal, a failed show leaves AppOpenAdManager.isDisplayed and the dialog
        // untouched.
        viewer.rewardedAd = null;
        Toast.makeText(
                viewer,
                "Sorry, video ads are currently unavailable, please try again later.",
                Toast.LENGTH_LONG).show();
        viewer.loadRewardedAd(MyApplication.admobRewarded);
    }

    @Override
    public void onAdImpression() {
        // no-op
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenAdManager.isDisplayed = true;
    }
}
