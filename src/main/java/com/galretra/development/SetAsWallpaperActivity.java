/*
 * Shows the image named by the IMAGE_URL extra in a crop view, and lets the user save the crop as
 * a JPEG under Pictures, share it, hand it to a "Set as" chooser or apply it directly as the
 * wallpaper. onCreate loads one interstitial, picked by MyApplication.adType, into instance
 * fields. After a save or a wallpaper change, showAdAfterAction reads those fields to show that ad
 * or to start another load. Progress dialogs stay up while CountDownTimers delay the work or its
 * result. onPause trims native ads from MainActivity's shared list once the ad cap is reached, and
 * onResume shows a pending Unity return ad.
 */
package com.galretra.development;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.oman27.wallpaperflagindia.R;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.edmodo.cropper.CropImageView;

import app.ads.UnityShowCallback;
import app.ads.UnityReloadCallback;
import app.ads.AdmobFullScreenCallback;
import app.ads.InterstitialAdListener;
import app.glide.ShownBitmapTarget;

public class SetAsWallpaperActivity extends AppCompatActivity {
    public static final int DEFAULT_RETRY_COUNT = 0;
    /**
     * Counts AppLovin load failures in a row and sets the backoff delay. A successful load resets
     * it to 0. After 3 failures the delay is 2^3 = 8 s, and from the sixth failure on it stays at
     * 64 s.
     */
    public int applovinRetryCount;
    /**
     * Starts at 0 for each activity instance, and showAdAfterAction raises it by one each time the
     * selected network has no ad ready.
     */
    public int adRetryCount = 0;
    /**
     * Becomes true only when a load for the "Interstitial_View" placement succeeds, and false when
     * one fails. Unity keeps the ad by placement id rather than in an object, so this flag is the
     * only readiness signal showAdAfterAction has.
     */
    public boolean unityAdLoaded = false;
    // Layout Components
    public CropImageView cropView;
    public Toolbar toolbar;
    /**
     * All three dialogs are built once in onCreate without a title. They are shown during the
     * delays of setting the wallpaper, saving and sharing.
     */
    public Dialog setWallpaperDialog, saveDialog, shareDialog;

    /**
     * Each ad field stays null until its loader runs, and onCreate runs only the loader that
     * matches adType.
     */
    public MaxInterstitialAd maxInterstitialAd;
    public InterstitialAd interstitialAd;
    public StartAppAd startAppAd;

    // Get Extras
    public String imageUrl;

    // Shows the interstitial of the configured ad network after an action
    public static void showAdAfterAction(SetAsWallpaperActivity activity,
                                         String aksi) {
        // Only the "setwpp" action, matched ignoring case, shows the applied toast. A save passes
        // "save" and gets no toast.
        if (aksi.equalsIgnoreCase("setwpp")) {
            Toast.makeText(activity, "Wallpaper has been applied", Toast.LENGTH_SHORT).show();
        }

        // The adType checks run in a fixed order. If adType is "admob" but the ad is null, every
        // later branch needs a different adType, so nothing is shown and nothing is reloaded.
        if (MyApplication.adType.equals("admob") && activity.interstitialAd != null) {
            // The AdMob ad is shown only while maxAdLoads is above adCount. With both at 5 it is
            // skipped.
            if (MyApplication.maxAdLoads > MyApplication.adCount) {
                // The callback is attached before the show so that it receives the dismissal and
                // other full-screen events of this show.
                activity.interstitialAd.setFullScreenContentCallback(new AdmobFullScreenCallback(activity));
                SpecialsBridge.interstitialAdShow(activity.interstitialAd, activity);
            }
        } else if (activity.startAppAd != null && MyApplication.adType.equals("startapp")) {
            if (activity.startAppAd.isReady()) {
                activity.startAppAd.showAd(new InterstitialAdListener(activity));
            } else {
                // When no ad is ready, up to three reloads are started. adRetryCount is shared by
                // StartApp, AppLovin and Unity and keeps counting past 3, so after three misses
                // this activity asks for no reload again until a shown ad closes.
                if (3 > activity.adRetryCount) {
                    activity.loadStartAppInterstitial();
                }
                activity.adRetryCount = activity.adRetryCount + 1;
            }
        } else if (activity.maxInterstitialAd != null && MyApplication.adType.equals("applovin")) {
            if (activity.maxInterstitialAd.isReady()) {
                activity.maxInterstitialAd.showAd();
                // Setting this listener after showAd replaces the backoff listener from
                // loadApplovinInterstitial. Later events on this MaxInterstitialAd go to
                // InterstitialAdListener instead.
                activity.maxInterstitialAd.setListener(new InterstitialAdListener(activity));
            } else {
                if (3 > activity.adRetryCount) {
                    activity.loadApplovinInterstitial();
                }
                activity.adRetryCount = activity.adRetryCount + 1;
            }
        } else if (MyApplication.adType.equals("unity")) {
            if (activity.unityAdLoaded) {
                UnityAds.show(activity, "Interstitial_View", new UnityShowCallback(activity));
            } else {
                if (3 > activity.adRetryCount) {
                    activity.loadUnityInterstitial();
                }
                activity.adRetryCount = activity.adRetryCount + 1;
            }
        }
    }

    /**
     * Does nothing while adCount is below maxAdLoads. Once the cap is reached, it strips every
     * NativeAd entry out of MainActivity.nativeAds on each pause, and leaves other entries in
     * place.
     */
    public final void removeNativeAds() {
        if (MyApplication.maxAdLoads <= MyApplication.adCount) {
            if (MainActivity.nativeAds != null) {
                // Removing by index shifts the next element into slot i, so i steps back to look
                // at it too; two NativeAd items in a row are both removed.
                for (int i = 0; i < MainActivity.nativeAds.size(); i++) {
                    if (MainActivity.nativeAds.get(i) instanceof NativeAd) {
                        MainActivity.nativeAds.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * The runtime check runs only on API 23 to 32. Below 23 and from 33 on, the method reports the
     * permission as granted without asking. When the permission is denied, it shows an info
     * dialog, requests the permission with code 1 and returns false at once, so the caller drops
     * its action and the user has to tap again.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (SetAsWallpaperActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("PERMISSION: ", "Permission is granted");
                return true;
            } else {
                new AlertDialog.Builder(SetAsWallpaperActivity.this).setIcon(android.R.drawable.ic_dialog_info).setCancelable(true).setTitle("REQUEST PERMISSION")
                        .setMessage("Need permission write to storage").show();
                Log.v("PERMISSION: ", "Permission is revoked");
                ActivityCompat.requestPermissions(SetAsWallpaperActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v("PERMISSION: ", "Permission is granted");
            return true;
        }
    }

    /**
     * Loads the unit MyApplication.admobInterstitial2. On success the field holds the ad for
     * showAdAfterAction, and a failure clears it to null. No retry is made here.
     */
    public final void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, MyApplication.admobInterstitial2, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(interstitialAd);
                        // This assignment is what makes the ad visible to showAdAfterAction. Until
                        // it runs, the admob branch sees null.
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Each call builds a new MaxInterstitialAd and replaces the previous one in the field. The
     * delayed reload below uses the field, so it reloads whichever object is current.
     */
    public final void loadApplovinInterstitial() {
        maxInterstitialAd = new MaxInterstitialAd(MyApplication.applovinInterstitial2, this);
        maxInterstitialAd.loadAd();
        maxInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                applovinRetryCount = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Logs the network's error message. The retry counter then grows the delay for the
                // next attempt.
                System.out.println("CEK APPLOVIN WPP 1A : " + error.getMessage());
                applovinRetryCount++;
                // Exponential backoff, capped at 2^6 seconds
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(
                        2, Math.min(6, applovinRetryCount)));
                // new Handler() without a Looper binds to the current thread's looper; this relies
                // on the callback arriving on the main thread. A closed screen loads no more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            maxInterstitialAd.loadAd();
                        }
                    }
                }, delay);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                System.out.println("CEK APPLOVIN WPP DISPLAY 1");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                System.out.println("CEK APPLOVIN WPP HIDDEN 1");
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                System.out.println("CEK APPLOVIN WPP FAIL DISPLAY : " + error.getMessage());
                // A failure to display reloads the ad at once, without backoff, and leaves the
                // retry counter unchanged.
                maxInterstitialAd.loadAd();
            }
        });
    }

    /**
     * Replaces startAppAd with a new instance. showAdAfterAction later asks it isReady before it
     * shows anything.
     */
    public final void loadStartAppInterstitial() {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // A failed StartApp load retries after 15 s with no limit while the screen is
                // open, and each retry builds a new StartAppAd.
                new CountDownTimer(15000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (!isDestroyed()) {
                            loadStartAppInterstitial();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Loads the same placement id that showAdAfterAction passes to UnityAds.show, so a success
     * here is what lets that show run.
     */
    public final void loadUnityInterstitial() {
        UnityAds.load("Interstitial_View", new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                unityAdLoaded = true;
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                unityAdLoaded = false;
                // A failed Unity load retries every 5 s with no limit while the screen is open.
                // unityAdLoaded stays false until some attempt succeeds.
                new CountDownTimer(5000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (!isDestroyed()) {
                            loadUnityInterstitial();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Returns null when the permission check fails, and otherwise the absolute path of the file
     * written. The file is Pictures/<app_name>/Image-<currentTimeMillis>.jpg.
     */
    public final String saveCroppedImage() throws FileNotFoundException {
        if (checkStoragePermission()) {
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            root += "/" + getString(R.string.app_name);
            File myDir = new File(root);
            // The result of mkdirs is ignored. If the folder already exists, this does nothing.
            myDir.mkdirs();
            String name = System.currentTimeMillis() + "";
            name = "Image-" + name + ".jpg";
            File file = new File(myDir, name);
            System.out.println(file.getAbsolutePath());
            // A file of the same name exists only if a save happened in the same millisecond. It
            // is removed so that the new stream starts empty.
            if (file.exists()) file.delete();

            Log.i("LOAD", root + name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap bitmap = cropView.getCroppedImage();
                // The bitmap is written as JPEG at quality 100, as the file name says. If the
                // write throws, the exception is printed and the callers' FileNotFoundException
                // handlers close their dialog, so no path is shown or handed on.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while writing, including a null crop bitmap, reaches the callers as
                // FileNotFoundException with the path. That is the only exception type they catch.
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            // Runs after try-with-resources has closed the stream, so the media scanner indexes
            // the finished file and gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public final void openSetAsWallpaperChooser() throws FileNotFoundException {
        // saveCroppedImage checks the permission again, so an extra dialog and request can appear.
        // If the path is null, new File throws. Other apps read the file through this app's
        // FileProvider.
        String path = saveCroppedImage();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        System.out.println("PARSING : " + uri);
        // ACTION_ATTACH_DATA asks other apps to use the image, for example as a wallpaper.
        // createChooser makes the user pick one each time.
        Intent intent1 = new Intent(Intent.ACTION_ATTACH_DATA);
        intent1.setDataAndType(uri, "image/*");
        // Repeats the type as a plain "mimeType" extra, alongside the type set on the data.
        intent1.putExtra("mimeType", "image/*");
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityLogged(this, Intent.createChooser(intent1, "Set as:"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView. FLAG_SECURE blocks screenshots of this
        // screen and hides it on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.layout_set_as_wallpaper);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Save or Set Image As Wallpaper");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // BUILD DIALOG SCREEN
        setWallpaperDialog = new Dialog(this);
        setWallpaperDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setWallpaperDialog.setContentView(R.layout.dialog_set_wallpaper);

        saveDialog = new Dialog(this);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setContentView(R.layout.dialog_save_wallpaper);

        shareDialog = new Dialog(this);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.dialog_share_wallpaper);

        // This request runs at start on every API level, with code 12345. Its result is not
        // awaited, and setup continues below. checkStoragePermission asks again when an action
        // needs the permission.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12345);
        }

        // Only one network is loaded. For any other adType value no ad is loaded, and
        // showAdAfterAction then shows nothing.
        if (MyApplication.adType.equals("admob")) {
            loadAdmobInterstitial();
        } else if (MyApplication.adType.equals("startapp")) {
            loadStartAppInterstitial();
        } else if (MyApplication.adType.equals("applovin")) {
            loadApplovinInterstitial();
        } else if (MyApplication.adType.equals("unity")) {
            loadUnityInterstitial();
        }

        // The launching intent must carry extras, because a missing Bundle throws here. A Bundle
        // without IMAGE_URL leaves imageUrl null, and the Glide load then has no model.
        imageUrl = getIntent().getExtras().getString("IMAGE_URL");
        cropView = findViewById(R.id.CropImageView);
        RequestBuilder<Bitmap> glideRequest = Glide.with(this).asBitmap();
        glideRequest = glideRequest.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                Toast.makeText(SetAsWallpaperActivity.this, "Content error, this content is not loaded correctly", Toast.LENGTH_LONG).show();
                // Returning false lets Glide also pass the failure on to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                cropView.setImageBitmap(resource);
                // The crop view gets the bitmap here, in the listener. Returning false still lets
                // Glide hand the resource to ShownBitmapTarget.
                return false;
            }
        });
        // The image URL becomes the request's model before the target is submitted.
        // onResourceReady fills the crop view, and onLoadFailed only shows a toast.
        glideRequest.load(imageUrl).into(new ShownBitmapTarget());
    }

    // Set Option Menu Up Action Bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_set_wallpaper, menu);
        // Returning true makes the inflated save, share and set items appear in the toolbar.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Scenario after tap button from Action Toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save and share show their dialog before the permission check and close it if the check
        // fails. set_img shows no dialog and relies on the checks alone.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.save_img:
                saveDialog.show();
                if (checkStoragePermission()) {
                    try {
                        String path = saveCroppedImage();
                        // By this point the file has already been written. The 1.5 s timer only
                        // keeps the dialog visible, and then shows the ad for "save" and a toast
                        // with the path.
                        new CountDownTimer(1500, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                saveDialog.dismiss();
                                showAdAfterAction(SetAsWallpaperActivity.this, "save");
                                Toast.makeText(SetAsWallpaperActivity.this, "Image is saved in\n" + path, Toast.LENGTH_LONG).show();
                            }
                        }.start();
                    } catch (FileNotFoundException e) {
                        saveDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    saveDialog.dismiss();
                }
                break;
            case R.id.share_img:
                shareDialog.show();
                // The file is written now, and the timer below only delays the chooser. The path
                // is captured by the anonymous timer, which is why it is a local variable.
                if (checkStoragePermission()) {
                    try {
                        String path = saveCroppedImage();
                        // Sharing waits 3.6 s before opening the chooser. The stream is the
                        // file's content URI from this app's FileProvider, readable by the
                        // receiving app, and the MIME type is declared as JPEG.
                        new CountDownTimer(3600, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                shareDialog.dismiss();
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("image/jpeg");
                                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SetAsWallpaperActivity.this, getPackageName() + ".fileprovider", new File(path)));
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivityLogged(SetAsWallpaperActivity.this, Intent.createChooser(i, "Share Image"));
                            }
                        }.start();
                    } catch (FileNotFoundException e) {
                        shareDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    shareDialog.dismiss();
                }
                break;
            case R.id.set_img:
                // The permission is checked here and again in saveCroppedImage, so a denial at
                // either point ends the action quietly.
                if (checkStoragePermission()) {
                    try {
                        openSetAsWallpaperChooser();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } // end try
                }
                break;
        }
        // Returns true for every item, including ids the switch does not handle, so no item is
        // passed on to the superclass.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause. After the cap is reached, native ads disappear from the shared list
        // before MainActivity shows it again.
        removeNativeAds();
    }

    /**
     * Takes a View so that it can serve as a click handler. The crop is captured at tap time, so
     * changes made to the crop during the 1.5 s delay are not applied.
     */
    public void setAsWallpaper(View v) {
        setWallpaperDialog.show();
        final Bitmap bitmap = cropView.getCroppedImage();
        final WallpaperManager myWallpaperManager
                = WallpaperManager.getInstance(getApplicationContext());
        // Shows the dialog for 1.5 s before the wallpaper is applied on the main thread.
        new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The ad is shown only after setBitmap succeeds. An IOException just closes the
                // dialog, with no toast and no ad.
                try {
                    myWallpaperManager.setBitmap(bitmap);
                    setWallpaperDialog.dismiss();
                    showAdAfterAction(SetAsWallpaperActivity.this, "setwpp");
                } catch (IOException e) {
                    e.printStackTrace();
                    setWallpaperDialog.dismiss();
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show the ad (unity)
        if (MyApplication.adType.equals("unity") && AppOpenAdManager.unityShowPending) {
            UnityAds.show(this, "Interstitial_Return", new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    // Ad failed to show.
                    System.out.println("UNITY_CEK : SHOW RETURN FAILED");
                    System.out.println("UNITY_CEK : " + error.toString() + " | " + placementId + " | " + message);
                    AppOpenAdManager.unityShowPending = false;
                    // Load another Ad
                    UnityAds.load("Interstitial_Return", new UnityReloadCallback(SetAsWallpaperActivity.this));
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    System.out.println("UNITY_CEK : SHOW RETURN SUCCESS");
                    // Ad started.
                    AppOpenAdManager.isDisplayed = true;
                    AppOpenAdManager.unityShowPending = false;
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    // Ad click.
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    // Ad completed.
                    System.out.println("UNITY_CEK : HIDDEN RETURN");
                    AppOpenAdManager.isDisplayed = false;
                    AppOpenAdManager.unityShowPending = false;

                    // Load another Ad
                    UnityAds.load("Interstitial_Return", new UnityReloadCallback(SetAsWallpaperActivity.this));
                }
            });
        }
    } // End Method

    // Starts an activity after logging the call through SafeDK; ignores a null intent
    public static void startActivityLogged(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
