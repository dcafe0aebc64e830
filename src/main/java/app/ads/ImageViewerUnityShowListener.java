/*
 * Handles Unity rewarded-ad show events for ImageViewer, bound to one reward index. A completed
 * show records the index as unlocked through PrefsHolder, hides the locked overlay, updates the
 * reward dialog if it is open and starts loading the next Unity ad. A failed show displays a toast
 * and also reloads. Start and click set AppOpenAdManager.isDisplayed, and completion clears it.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.prefs.PrefsHolder;

import com.galretra.development.AppOpenAdManager;
import com.galretra.development.ImageViewer;
import com.oman27.wallpaperflagindia.R;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public final class ImageViewerUnityShowListener implements IUnityAdsShowListener {

    public final ImageViewer viewer;
    public final int rewardIndex;

    public ImageViewerUnityShowListener(ImageViewer viewer, int rewardIndex) {
        this.viewer = viewer;
        this.rewardIndex = rewardIndex;
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
        AppOpenAdManager.isDisplayed = true;
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        viewer.unityAdReady = false;
        viewer.dialogPending = true;
        // Starts from the stored unlocked ids when there are any, appends rewardIndex and saves
        // the result. This method makes no duplicate check, so unlocking the same index twice
        // appends it twice.
        ArrayList intList = new ArrayList();
        if (!PrefsHolder.getUnlockedIds().isEmpty()) {
            intList = PrefsHolder.getUnlockedIds();
            PrefsHolder.getUnlockedIds().clear();
        }
        intList.add(rewardIndex);
        PrefsHolder.saveUnlockedIds(intList);
        viewer.lockedView.setVisibility(View.GONE);
        if (viewer.rewardDialog.isShowing()) {
            TextView txtJudul = viewer.rewardDialog.findViewById(R.id.judul);
            TextView txtIsi = viewer.rewardDialog.findViewById(R.id.isi);
            txtJudul.setText("Congratulations !");
            txtIsi.setText("This item now is unlocked");
            viewer.rewardDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            viewer.rewardDialog.findViewById(R.id.btn_watch_ad).setVisibility(View.GONE);
        }
        AppOpenAdManager.isDisplayed = false;
        viewer.loadUnityAd();
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        System.out.println("onUnityAdsShowFailure : " + placementId + " | " + error.toString() + " | " + message);
        viewer.unityAdReady = false;
        Toast.makeText(
                viewer,
                "Sorry, video ads are currently unavailable, please try again later.",
                Toast.LENGTH_LONG).show();
        viewer.loadUnityAd();
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
        AppOpenAdManager.isDisplayed = true;
    }
}
