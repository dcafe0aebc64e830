/*
 * Shows one wallpaper full screen from the shared MainActivity.nativeAds list, loading it by URL
 * with Glide, and lets the user step forward and back through that list while skipping ad and
 * String entries. Each shown image gets a locked state from its intent extras or list entry,
 * checked against the ids saved through PrefsHolder. For a locked image, the set-wallpaper menu
 * opens a reward dialog whose watch button shows a rewarded ad from the network named by
 * MyApplication.adType. A finished ad saves the image id and opens SetAsWallpaperActivity.
 * onCreate reads the extras and starts the first rewarded-ad load, showImageAt rebuilds the dialog
 * and locked state for each move, and onResume finds the list bounds again after onPause has
 * pruned AdMob native ads; position, lockImgName, imageUrl, locked and dialogPending are shared
 * between these methods and the ad callbacks.
 */
package com.galretra.development;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.oman27.wallpaperflagindia.R;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import app.ads.MainActivityAdHolder;
import app.glide.ShownBitmapTarget;
import app.prefs.PrefsHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-screen state in public fields that the navigation methods, menu handler and ad
 * callbacks all read and write.
 */
public class ImageViewer extends AppCompatActivity
{
    /**
     * Index that next wraps to when it passes the end of the list.
     */
    public static final int defaultIndex = 0;
    public ZoomableImageView imageView;
    public Button nextButton;
    public Button prevButton;
    /**
     * Index into MainActivity.nativeAds of the shown entry; lastPosition is the highest valid
     * index, size minus one.
     */
    public int position;
    public int lastPosition = 0;

    /**
     * URL given to loadImage and passed as the IMAGE_URL extra to SetAsWallpaperActivity.
     */
    public String imageUrl;
    /**
     * Expected as "Image <number>"; the number after removing "Image " is the id stored in the
     * unlocked list.
     */
    public String lockImgName;

    public ProgressBar loadingBar;
    public ProgressDialog progressDialog;
    /**
     * Set true only by Glide's success callback; the set-wallpaper menu item refuses to act while
     * it is false.
     */
    public boolean imageReady;
    /**
     * Ready flags set true and false by the load callbacks of their network; the watch button
     * checks them before showing an ad.
     */
    public boolean unityAdReady = false;
    public boolean startAppAdReady = false;
    /**
     * Set true when a rewarded ad starts showing. While true, the menu opens
     * SetAsWallpaperActivity without the dialog; showImageAt clears it on every move.
     */
    public boolean dialogPending;
    public TextView lockedView;


    //Iklan ID
    public RewardedAd rewardedAd;
    public Dialog rewardDialog;
    /**
     * True when the shown image is flagged locked and its id is not among the saved unlocked ids.
     */
    public boolean locked;
    public StartAppAd startAppAd;


    /**
     * Decides the lock from two inputs: an image not flagged is always open, and a flagged one is
     * open only when its id is in the saved list. Example: id 7 flagged, saved ids [3, 7], so it
     * ends unlocked with the badge hidden; saved ids [3] leaves it locked with the badge shown.
     */
    public final void updateLockedState(int currentImageId, boolean isLocked) {
        if (isLocked) {
            boolean foundInList = false;
            // Despite the variable name, this list comes from getUnlockedIds, so a match means the
            // user already earned this image.
            List<Integer> lockedImageIds = PrefsHolder.getUnlockedIds();
            for (int imageId : lockedImageIds) {
                if (imageId == currentImageId) {
                    foundInList = true;
                    break;
                }
            }
            if (foundInList) {
                locked = false;
                lockedView.setVisibility(View.GONE);
            } else {
                locked = true;
                lockedView.setVisibility(View.VISIBLE);
            }
        } else {
            locked = false;
            lockedView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags go on the window before setContentView; FLAG_SECURE keeps the content out of
        // screenshots and off non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.image_viewer);

        Toolbar toolbar = findViewById(R.id.toolbar_view);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //AMBIL JUMLAH ARRAYLIST TERAKHIR UNTUK MENGATUR POSISI
        lastPosition = MainActivity.nativeAds.size()-1;

        // lockedView is the badge that updateLockedState shows or hides, so it must be found
        // before the first updateLockedState call below.
        lockedView = findViewById(R.id.viewer_locked);
        loadingBar = findViewById(R.id.loadImage);

        // First copy of the reward dialog; showImageAt replaces it for every later image.
        rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.activity_dialog_rewarded_item);

        //Admob
        if (MyApplication.adType.equalsIgnoreCase("admob"))
            loadRewardedAd(MyApplication.admobRewarded);

            //Unity
        else if (MyApplication.adType.equalsIgnoreCase("unity"))
            loadUnityAd();
            //StartApp
        else if (MyApplication.adType.equalsIgnoreCase("startapp")) {
            //Starapp Load
            startAppAd = new StartAppAd(this);
            // startAppAd is assigned just above because loadStartAppAd and the watch button both
            // call methods on it.
            loadStartAppAd();
        }

        nextButton = findViewById(R.id.btnNext);
        prevButton = findViewById(R.id.btnPrev);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        imageView = findViewById(R.id.IMAGEID);
        // A tap hides or shows the toolbar and both navigation buttons together, choosing by the
        // toolbar's current visibility.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        });

        Intent urlIntent = getIntent();

        Bundle extras = urlIntent.getExtras();
        // Without extras only imageUrl is cleared; lockImgName, locked and position keep their
        // field defaults.
        if (extras == null) {
            imageUrl= null;
        } else {
            imageUrl = extras.getString("IMAGE_URL");
            lockImgName = extras.getString("IMAGE_NAME");
            locked = extras.getBoolean("IS_LOCKED");
            position = extras.getInt("POSITION");
        }

        // Integer.parseInt needs lockImgName to be "Image " followed by digits: "Image 12" gives
        // 12, and any other text throws NumberFormatException.
        int currentImageId = Integer.parseInt(lockImgName.replace("Image ", ""));
        updateLockedState(currentImageId, locked);

        // The first image loads here; later images load through showImageAt.
        loadImage(imageUrl);
        System.out.println("CEK_IMAGE_VIEWER");

    }

    /**
     * Moves forward one entry and skips a single ad or String entry. Past the end it wraps to
     * index 0, or to 1 when index 0 holds an ad entry. Example: with lastPosition 5, going next
     * from 5 gives 6, which resets to 0.
     */
    public void next(final View view) {
        position = position+1;
        // Only an index inside the list is inspected, so the skip check never reads past the end.
        if(position <= lastPosition)
        {
            // Skip over ad entries in the list
            if(MainActivity.nativeAds.get(position) instanceof NativeAd ||
                    MainActivity.nativeAds.get(position) instanceof NativeAdDetails ||
                    MainActivity.nativeAds.get(position) instanceof MaxNativeAdView ||
                    MainActivity.nativeAds.get(position) instanceof String)
            {
                // One step past an ad or String entry; passing the end here wraps to index 0.
                position++;

                if(position > lastPosition)
                {
                    position = defaultIndex;
                }
            }
        } else if(position > lastPosition) {
            position = defaultIndex;
        }

        if(position > lastPosition)
        {
            position = defaultIndex;
        }
        // A wrap to index 0 skips an ad or String entry there too.
        if(position == defaultIndex && !(MainActivity.nativeAds.get(position) instanceof MainActivityAdHolder))
        {
            // At index 0 any entry that is not a wallpaper holder moves the index to 1; a
            // wallpaper at 0 stays. Example: list [ad, wallpaper, ...] wraps to 1.
            position++;
        }

        System.out.println("CEK POSISI NEXT : "+position);
        // showImageAt casts the entry at this index, so it has to be a wallpaper holder by now.
        showImageAt(position);

    }

    /**
     * Moves back one entry and skips a single ad or String entry. Going back from index 0, or
     * skipping an entry at index 0, wraps to lastPosition.
     */
    public void prev(final View view)
    {
        // Going back from index 0 wraps straight to the last entry.
        if(position > 0) {
            position = position-1;
        } else {
            position = lastPosition;
        }
        // Guard keeps the skip check inside the list before reading an entry.
        if(position <= lastPosition && position >= 0)
        {
            // Skip over ad entries in the list
            if(MainActivity.nativeAds.get(position) instanceof NativeAd ||
                    MainActivity.nativeAds.get(position) instanceof NativeAdDetails ||
                    MainActivity.nativeAds.get(position) instanceof MaxNativeAdView ||
                    MainActivity.nativeAds.get(position) instanceof String)
            {
                // Stepping once more past an ad or String entry can reach -1 when the skipped
                // entry was at index 0.
                position--;
            }
        }
        // The -1 case wraps to the end, and one further back when the last entry is an ad or
        // String. Example: lastPosition 5 with an ad at 5 gives 4.
        if(position < 0) {
            if (MainActivity.nativeAds.get(lastPosition) instanceof NativeAd ||
                    MainActivity.nativeAds.get(lastPosition) instanceof NativeAdDetails ||
                    MainActivity.nativeAds.get(lastPosition) instanceof MaxNativeAdView ||
                    MainActivity.nativeAds.get(lastPosition) instanceof String) {
                position = lastPosition-1;
            } else {
                position = lastPosition;
            }
        }
        System.out.println("CEK POSISI PREV : "+position);
        showImageAt(position);
    }

    /**
     * The entry at position is cast to MainActivityAdHolder, so callers must land on a wallpaper,
     * not an ad entry. A fresh reward dialog is built so click listeners set for the previous image are
     * not reused.
     */
    public final void showImageAt(int position)
    {
        //Menampilkan Gambar berdasarkan Posisi
        dialogPending = false;
        rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.activity_dialog_rewarded_item);

        // Only MainActivityAdHolder entries carry imageName, fileName and locked, which the next
        // lines read.
        MainActivityAdHolder item = (MainActivityAdHolder) MainActivity.nativeAds.get(position);
        lockImgName = item.imageName;
        // Same "Image <number>" format rule as in onCreate; the id feeds the saved-unlock lookup.
        int currentImageId = Integer.parseInt(lockImgName.replace("Image ", ""));
        // The lock flag comes from the list entry here instead of from the intent extras.
        updateLockedState(currentImageId, item.locked);

        // The full image URL is the configured base URL followed by the item's file name.
        imageUrl = MyApplication.wallpapersUrl + item.fileName;
        // Starting a new load clears imageReady until this image arrives, so the menu cannot act
        // on the previous one.
        loadImage(imageUrl);
    }

    @Override
    public final void onBackPressed() {
        // Back simply finishes the activity; the toolbar's up button goes through this method too.
        this.finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow arrives as android.R.id.home and is treated like the back key.
        if (id == android.R.id.home){
            onBackPressed();
        } else if (id == R.id.set_wallpaper) {
            // The wallpaper action waits for a finished image load so SetAsWallpaperActivity
            // receives a URL that was shown.
            if (imageReady) {
                Intent intent = new Intent(getApplicationContext(), SetAsWallpaperActivity.class);
                intent.putExtra("IMAGE_URL", imageUrl);
                // A locked image with no ad in progress goes through the reward dialog; otherwise
                // the wallpaper screen opens directly at the else branch.
                if (locked && !dialogPending) {
                    // The listeners are set again each time the menu is used on the same dialog;
                    // each setOnClickListener replaces the one set before.
                    ImageView cancel = rewardDialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rewardDialog.dismiss();
                        }
                    });

                    Button cancelButton = rewardDialog.findViewById(R.id.btn_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rewardDialog.dismiss();
                        }
                    });

                    Button watchButton = rewardDialog.findViewById(R.id.btn_watch_ad);
                    watchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is read at tap time from lockImgName, so it belongs to the
                            // image shown when the user presses watch.
                            int currentImageId = Integer.parseInt(lockImgName.replace("Image ", ""));

                            //Admob
                            if (MyApplication.adType.equalsIgnoreCase("admob")) {
                                // rewardedAd is null until onAdLoaded stores one, and again after
                                // an ad has started showing.
                                if (rewardedAd != null) {
                                    SpecialsBridge.rewardedAdShow(rewardedAd, ImageViewer.this, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                                            // Appends the id to the saved list: an empty list
                                            // becomes a new one-id list, otherwise the stored list
                                            // is read and extended. The id is added even when it
                                            // is already present.
                                            List<Integer> imageIds = new ArrayList<Integer>();
                                            if (PrefsHolder.getUnlockedIds().isEmpty()) {
                                                imageIds.add(currentImageId);
                                                PrefsHolder.saveUnlockedIds(imageIds);
                                            } else {
                                                imageIds = PrefsHolder.getUnlockedIds();
                                                imageIds.add(currentImageId);
                                                PrefsHolder.saveUnlockedIds(imageIds);
                                            }

                                            // After saving, the dialog closes and the wallpaper
                                            // screen opens with the current imageUrl.
                                            rewardDialog.dismiss();
                                            Intent i = new Intent(getApplicationContext(), SetAsWallpaperActivity.class);
                                            i.putExtra("IMAGE_URL", imageUrl);
                                            startActivityLogged(ImageViewer.this, i);
                                        }
                                    });
                                    // A show failure closes the dialog and loads a new ad; a
                                    // successful start drops the stored ad so it is not shown
                                    // twice and sets dialogPending.
                                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            rewardDialog.dismiss();
                                            //Admob
                                            loadRewardedAd(MyApplication.admobRewarded);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            rewardedAd = null;
                                            dialogPending = true;
                                        }
                                    });

                                } else {
                                    // No loaded ad: tell the user and start a load so a later tap
                                    // may find one ready.
                                    Toast.makeText(ImageViewer.this, "Sorry, video ads are currently unavailable, please try again later.", Toast.LENGTH_LONG).show();
                                    //Admob
                                    loadRewardedAd(MyApplication.admobRewarded);
                                }
                            }
                            //Unity
                            else if (MyApplication.adType.equalsIgnoreCase("unity")) {
                                // unityAdReady is set by the load callbacks in loadUnityAd.
                                if(unityAdReady) {
                                    // Only a completed video grants the unlock; a skipped one and a
                                    // show failure close the dialog, and a failure reloads the
                                    // placement.
                                    UnityAds.show(ImageViewer.this, "Reward_Video", new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                                        @Override
                                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                                            rewardDialog.dismiss();
                                            loadUnityAd();
                                        }

                                        @Override
                                        public void onUnityAdsShowStart(String placementId) {
                                            // Show start sets dialogPending, so the menu skips the
                                            // dialog until the user moves to another image.
                                            rewardedAd = null;
                                            dialogPending = true;
                                        }

                                        @Override
                                        public void onUnityAdsShowClick(String placementId) {

                                        }

                                        @Override
                                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                                            if (state != UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                                                rewardDialog.dismiss();
                                                return;
                                            }
                                            // Same append-and-save steps as the AdMob reward
                                            // branch, reached only for a COMPLETED video.
                                            List<Integer> imageIds = new ArrayList<Integer>();
                                            if (PrefsHolder.getUnlockedIds().isEmpty()) {
                                                imageIds.add(currentImageId);
                                                PrefsHolder.saveUnlockedIds(imageIds);
                                            } else {
                                                imageIds = PrefsHolder.getUnlockedIds();
                                                imageIds.add(currentImageId);
                                                PrefsHolder.saveUnlockedIds(imageIds);
                                            }

                                            rewardDialog.dismiss();
                                            Intent i = new Intent(getApplicationContext(), SetAsWallpaperActivity.class);
                                            i.putExtra("IMAGE_URL", imageUrl);
                                            startActivityLogged(ImageViewer.this, i);
                                        }
                                    });
                                } else {
                                    Toast.makeText(ImageViewer.this, "Sorry, video ads are currently unavailable, please try again later.", Toast.LENGTH_LONG).show();
                                    //Unity
                                    loadUnityAd();
                                }
                            }
                            //StartApp
                            else if (MyApplication.adType.equalsIgnoreCase("startapp")) {
                                // The non-cancelable progress dialog blocks input while the ad
                                // opens. It is dismissed in adDisplayed, in adNotDisplayed (which
                                // loads a new ad) or right away when no ad is ready.
                                progressDialog = new ProgressDialog(ImageViewer.this);
                                progressDialog.setMessage("Please wait . . .");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                // startAppAdReady is set true in onReceiveAd and false in
                                // onFailedToReceiveAd of loadStartAppAd.
                                if (startAppAdReady) {
                                    // Displaying the ad only closes the two dialogs; the unlock
                                    // and wallpaper launch happen in onVideoCompleted below.
                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(Ad ad) {

                                        }

                                        @Override
                                        public void adDisplayed(Ad ad) {
                                            progressDialog.dismiss();
                                            rewardDialog.dismiss();
                                        }

                                        @Override
                                        public void adClicked(Ad ad) {

                                        }

                                        @Override
                                        public void adNotDisplayed(Ad ad) {
                                            progressDialog.dismiss();
                                            loadStartAppAd();
                                        }
                                    }); // SHOW REWARDED VIDEO AD
                                    // Completing the video saves the id the same way as the other
                                    // networks, then opens the wallpaper screen.
                                    startAppAd.setVideoListener(new VideoListener() {
                                        @Override
                                        public void onVideoCompleted(){

                                            List<Integer> imageIds = new ArrayList<Integer>();
                                            if (PrefsHolder.getUnlockedIds().isEmpty()) {
                                                imageIds.add(currentImageId);
                                                PrefsHolder.saveUnlockedIds(imageIds);
                                            } else {
                                                imageIds = PrefsHolder.getUnlockedIds();
                                                imageIds.add(currentImageId);
                                                PrefsHolder.saveUnlockedIds(imageIds);
                                            }

                                            rewardDialog.dismiss();
                                            Intent i = new Intent(getApplicationContext(), SetAsWallpaperActivity.class);
                                            i.putExtra("IMAGE_URL", imageUrl);
                                            startActivityLogged(ImageViewer.this, i);
                                        }
                                    });
                                } else {
                                    // The progress dialog shown above must be closed here too,
                                    // since no ad callback will close it on this path.
                                    progressDialog.dismiss();
                                    Toast.makeText(ImageViewer.this, "Sorry, video ads are currently unavailable, please try again later.", Toast.LENGTH_LONG).show();
                                    //StartApp
                                    loadStartAppAd();
                                }

                            }
                        }
                    });

                    // The dialog is shown only after all three button listeners are attached.
                    rewardDialog.show();
                }else{
                    // Reached for unlocked images, or while dialogPending is set after an ad has
                    // started.
                    startActivityLogged(this, intent);
                }
            } else {
                // Tapping before the image has loaded, or after a failed load, only shows this
                // message.
                Toast.makeText(this, "The content you are trying to load has not completed", Toast.LENGTH_LONG).show();
            }
        } else {
            // Other menu items go to the superclass; the ones handled above return true at the
            // end.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        // Pruning runs only for AdMob once MyApplication.maxAdLoads is at most
        // MyApplication.adCount; it removes NativeAd entries from the shared list.
        super.onPause();

        //DESTROY NATIVE ADS UNTUK ADMOB
        if (MyApplication.adType.equals("admob") && MyApplication.maxAdLoads <= MyApplication.adCount) {
            if (MainActivity.nativeAds != null){
                for ( int i = 0; i < MainActivity.nativeAds.size(); i++){
                    if (MainActivity.nativeAds.get(i) instanceof NativeAd) {
                        MainActivity.nativeAds.remove(i);
                        // Removing shifts later entries left, so the index steps back to check the
                        // entry that moved into slot i. Example: [ad, wallpaper] removes index 0,
                        // i becomes -1, and the loop checks the wallpaper at 0.
                        i--;
                    }
                }
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Ad entries removed while paused shift the list, so its end and the shown image's place
        // are found again.
        lastPosition = MainActivity.nativeAds.size()-1;
        // If several entries share the name the last one wins; if none matches, position keeps its
        // old value.
        for (int i = 0; i <= lastPosition; i++) {
            if (MainActivity.nativeAds.get(i) instanceof MainActivityAdHolder && ((MainActivityAdHolder) MainActivity.nativeAds.get(i)).imageName.equals(lockImgName)) {
                position = i;
            }
        }
        // A pending return interstitial is shown when AppOpenAdManager.unityShowPending is set.
        // Every outcome clears the flag, and both failure and completion load the placement again.
        if (MyApplication.adType.equals("unity") && AppOpenAdManager.unityShowPending) {
            UnityAds.show(this, "Interstitial_Return", new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowStart(String placementId) {
                    System.out.println("UNITY_CEK : SHOW RETURN SUCCESS");
                    AppOpenAdManager.isDisplayed = true;
                    AppOpenAdManager.unityShowPending = false;
                }

                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    System.out.println("UNITY_CEK : SHOW RETURN FAILED");
                    System.out.println("UNITY_CEK : " + error.toString() + " | " + placementId + " | " + message);
                    AppOpenAdManager.unityShowPending = false;
                    loadUnityReturn();
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    System.out.println("UNITY_CEK : HIDDEN RETURN");
                    AppOpenAdManager.isDisplayed = false;
                    AppOpenAdManager.unityShowPending = false;
                    loadUnityReturn();
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {

                }
            });
        }
    }

    /**
     * Preloads the return interstitial for the next resume; both callbacks are empty, so the
     * result is not tracked here.
     */
    private void loadUnityReturn(){
        UnityAds.load("Interstitial_Return", new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {

            }
            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

            }
        });
    }


    /**
     * Marks the image not ready and shows the spinner before the request, so the menu check and
     * the progress bar reflect this load.
     */
    public final void loadImage(String imageUrl)
    {
        //GLIDE
        imageReady = false;
        loadingBar.setVisibility(View.VISIBLE);
        RequestBuilder<Bitmap> glideRequest = Glide.with(ImageViewer.this).asBitmap();
        glideRequest = glideRequest.listener(new RequestListener<Bitmap>() {
            @Override
            public final boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Success hides the spinner, sets imageReady and puts the bitmap straight into
                // imageView.
                loadingBar.setVisibility(View.GONE);
                imageReady = true;
                System.out.println("GLIDE_BITMAP Ready");
                imageView.setImageBitmap(bitmap);
                // Returning false lets Glide go on to deliver the result to the target as usual.
                return false;
            }

            @Override
            public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Failure leaves imageReady false, so the set-wallpaper menu keeps refusing until
                // a later load succeeds.
                loadingBar.setVisibility(View.GONE);
                imageReady = false;
                Toast.makeText(ImageViewer.this,
                        "Loading content failed, check your internet connection !",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        });
        // The target URL must be set on the request before it is started on the next line.
        glideRequest.load(imageUrl).into(new ShownBitmapTarget());
    }

    /**
     * Success stores the ad for the reward dialog. Failure clears the stored ad and retries once
     * with a fixed unit id; when that one fails too, the next tap on the watch button loads again.
     */
    public final void loadRewardedAd(String id) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, id,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                        // Comparing with the fallback id limits the retry to one level: a failed
                        // fallback load does not call this method again.
                        if (!id.equals("ca-app-pub-3940256099942544/5224354917")) {
                            loadRewardedAd("ca-app-pub-3940256099942544/5224354917");
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        // The stored ad is what the watch button checks and shows.
                        rewardedAd = ad;
                    }
                });
    }

    /**
     * Requires startAppAd to be created first, which onCreate does only in its startapp branch.
     */
    public final void loadStartAppAd()
    {
        // Loads in rewarded-video mode; only the ready flag records the outcome, and the ad object
        // stays inside startAppAd.
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(@NonNull Ad ad) {
                startAppAdReady = true;
                System.out.println("CEK_STARAPP rewarded : loaded");

            }
            @Override
            public void onFailedToReceiveAd(@Nullable Ad ad) {
                startAppAdReady = false;
            }
        });
    }

    /**
     * Loads the placement that the watch button later shows; the outcome only sets unityAdReady.
     */
    public final void loadUnityAd(){
        UnityAds.load("Reward_Video", new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                System.out.println("CEK_REWARD_UNITY : loaded");
                unityAdReady = true;
            }
            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                unityAdReady = false;
                System.out.println("CEK_REWARD_UNITY : " + placementId + " | " + error.toString() + " | " + message);
            }
        });
    }

    /**
     * Logs the call, returns without starting anything when intent is null, and otherwise starts
     * the activity. Being static, the listeners call it with ImageViewer.this as the context.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
