/*
 * Unlocks one item in ImageViewer after a rewarded ad, for both AdMob (onUserEarnedReward) and
 * StartApp video (onVideoCompleted). Both paths append itemIndex to the unlocked ids saved through
 * PrefsHolder, set viewer.dialogPending and hide the locked overlay. Only the StartApp path also
 * clears startAppAdReady, rewrites the open reward dialog, clears AppOpenAdManager.isDisplayed and
 * loads the next StartApp ad.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.prefs.PrefsHolder;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.galretra.development.AppOpenAdManager;
import com.galretra.development.ImageViewer;
import com.oman27.wallpaperflagindia.R;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

import java.util.ArrayList;

public final class RewardListener implements OnUserEarnedRewardListener, VideoListener {

    public final ImageViewer viewer;
    public final int itemIndex;

    public RewardListener(ImageViewer viewer, int itemIndex) {
        this.viewer = viewer;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        viewer.dialogPending = true;
        // Starts from the stored ids when there are any, appends itemIndex and saves the result;
        // no duplicate check is made here.
        ArrayList intList = new ArrayList();
        if (!PrefsHolder.getUnlockedIds().isEmpty()) {
            intList = PrefsHolder.getUnlockedIds();
            PrefsHolder.getUnlockedIds().clear();
        }
        intList.add(itemIndex);
        PrefsHolder.saveUnlockedIds(intList);
        viewer.lockedView.setVisibility(View.GONE);
    }

    @Override
    public void onVideoCompleted() {
        viewer.dialogPending = true;
        viewer.startAppAdReady = false;
        ArrayList intList = new ArrayList();
        if (!PrefsHolder.getUnlockedIds().isEmpty()) {
            intList = PrefsHolder.getUnlockedIds();
            PrefsHolder.getUnlockedIds().clear();
        }
        intList.add(itemIndex);
        PrefsHolder.saveUnlockedIds(intList);
        viewer.lockedView.setVisibility(View.GONE);
        // The dialog is rewritten to the unlocked message, with both buttons hidden, only when it
        // is open.
        if (viewer.rewardDialog.isShowing()) {
            TextView txtJudul = viewer.rewardDialog.findViewById(R.id.judul);
            TextView txtIsi = viewer.rewardDialog.findViewById(R.id.isi);
            txtJudul.setText("Congratulations !");
            txtIsi.setText("This item now is unlocked");
            viewer.rewardDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            viewer.rewardDialog.findViewById(R.id.btn_watch_ad).setVisibility(View.GONE);
        }
        AppOpenAdManager.isDisplayed = false;
        viewer.loadStartAppAd();
    }
}
