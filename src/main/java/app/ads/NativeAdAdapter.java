/*
 * Feeds a RecyclerView of wallpaper entries, binding each thumbnail, title and lock badge, and
 * turns a tap on a thumbnail into a launch of ImageViewer, possibly behind an interstitial from
 * the network that MyApplication.adType names. The static shownCount is shared by every adapter
 * instance and the ad callback classes, and counts taps since the last ad. Each tap that opens the
 * viewer directly adds one, and once the count reaches MyApplication.adInterval a ready ad is
 * shown instead, with the viewer intent passed to its callback. The adapter keeps the current ad
 * object for each network and reloads it through initApplovinAd, initUnityAd or
 * loadInterstitialAd.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.galretra.development.ImageViewer;
import com.galretra.development.MyApplication;
import com.oman27.wallpaperflagindia.R;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every element must be a MainActivityAdHolder, since binding casts items.get(position)
     * without a check.
     */
    public final List<Object> items;
    public final Context context;

    public StartAppAd startAppAd;
    /**
     * Static, so the tap count carries across adapter instances; AdCallbacks and UnityShowListener
     * set it back to 1 when an ad shows or closes.
     */
    public static int shownCount = 1;
    /**
     * Counts AdMob loads requested from a tap; while it is above zero, taps that find no loaded
     * interstitial request no further loads.
     */
    public int pendingLoads = 0;
    public InterstitialAd interstitialAd;
    public MaxInterstitialAd maxInterstitialAd;
    /**
     * Consecutive AppLovin load failures, used for the backoff delay in initApplovinAd and reset
     * to 0 after a successful load.
     */
    public int retryCount;
    /**
     * Half the device screen width in pixels, read from the system display metrics.
     */
    public final int imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
    /**
     * A 9:16 portrait height, with imageWidth / 9 done as integer division before the float
     * multiply: width 540 gives 60 * 16.0 = 960, and width 500 gives 55 * 16.0 = 880.
     */
    public final int imageHeight = (int) (imageWidth / 9 * 16.0F);
    /**
     * Set by the load listener in initUnityAd and cleared when a Unity ad starts showing or fails
     * to load; a tap shows a Unity ad only while it is true.
     */
    public boolean unityAdLoaded = false;

    public NativeAdAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;

        System.out.println("CEK_Width : " + imageWidth + " | H : " + imageHeight);

        // Only AppLovin and Unity ads start loading when the adapter is built; AdMob and StartApp
        // ads are obtained on the first tap. adType must be non-null, since equals is called on
        // it.
        if (MyApplication.adType.equals("applovin")){
            initApplovinAd();
        } else if (MyApplication.adType.equals("unity")){
            initUnityAd();
        }
    }

    @Override
    public int getItemViewType(int position) {
          // A single view type, so every row is inflated as an ImageViewHolder.
          return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        MainActivityAdHolder currentItem = (MainActivityAdHolder) items.get(position);

        String fileName = currentItem.fileName;
        System.out.println("THUMBBB : "+MyApplication.thumbnailsUrl + fileName);
        // The thumbnail address is thumbnailsUrl joined directly to fileName, with no
        // separator inserted, so any separator has to be part of thumbnailsUrl.
        Glide.with(context).load(MyApplication.thumbnailsUrl + fileName).into(imageViewHolder.image);
        imageViewHolder.title.setText(currentItem.imageName);
        // imageName doubles as the shown title. After removing "Image " only digits may remain, or
        // parseInt throws and binding fails: "Image 12" gives 12.
        int number = Integer.parseInt(currentItem.imageName.replace("Image ", ""));

        // Only locked items can show the lock icon. It is hidden when their number is found in
        // the stored id list.
        if (currentItem.locked) {

            // checkIdInList returns "equal" only when the number is in the unlocked list, so the
            // badge hides for unlocked entries; an empty list gives "" and the badge stays
            // visible.
            if (checkIdInList(number).equalsIgnoreCase("equal") && !checkIdInList(number).equalsIgnoreCase("")) {
                imageViewHolder.lockIcon.setVisibility(View.GONE);
            } else {

                imageViewHolder.lockIcon.setVisibility(View.VISIBLE);

            }

        } else {
            imageViewHolder.lockIcon.setVisibility(View.GONE);
        }


        // The listener keeps the position from this binding and re-reads the item from items when
        // tapped.
        imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivityAdHolder currentItem = (MainActivityAdHolder) items.get(position);

                // An AdMob interstitial is taken from the item only while the adapter holds none,
                // so the first non-null one found is kept until loadInterstitialAd clears it.
                if (interstitialAd == null){
                    interstitialAd = currentItem.interstitialAd;
                }

                // The StartApp ad is always replaced by the tapped item's. If the item has none in
                // StartApp mode, a new one is created and starts loading before the ready check
                // below.
                startAppAd = currentItem.startAppAd;

                if (startAppAd == null && MyApplication.adType.equals("startapp")) {
                    startAppAd = new StartAppAd(context);
                    startAppAd.loadAd();

                }

                // Builds a MAX interstitial only if none exists yet; context must be an Activity
                // for this cast.
                if (maxInterstitialAd == null && MyApplication.adType.equals("applovin")) {
                    maxInterstitialAd = new MaxInterstitialAd(MyApplication.applovinInterstitial1, (Activity) context);
                    maxInterstitialAd.loadAd();
                }

                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                Context context = imageViewHolder.image.getContext();
                // The Activity is the holder view's own context, which the AdMob show call below
                // needs.
                Activity activity = (Activity) context;

                // Membuat objek Intent
                Intent intent = new Intent(context, ImageViewer.class);
                // The full-size image address is wallpapersUrl joined directly to fileName.
                intent.putExtra("IMAGE_URL", MyApplication.wallpapersUrl + currentItem.fileName);
                intent.putExtra("IS_LOCKED", currentItem.locked);
                intent.putExtra("IMAGE_NAME", currentItem.imageName);
                intent.putExtra("POSITION", position);
                intent.putExtra("ITEM_PER_ADS", 1);

                // Each ad branch below follows one pattern. When shownCount has reached
                // adInterval, a network is active and the ad is ready, the ad shows and the viewer
                // intent goes to its callback; otherwise the viewer opens at once and shownCount
                // grows by one. With adInterval 3 and shownCount 1, the first two taps open
                // directly and raise it to 3, and the third tap tries an ad.
                if (MyApplication.adType.equals("admob")) {
                    if (interstitialAd != null) {
                        if (shownCount >= MyApplication.adInterval) {
                            if (isNetworkAvailable(NativeAdAdapter.this)) {
                                // AdMob adds a cap: the ad shows only while MyApplication.adCount
                                // is below maxAdLoads.
                                if (MyApplication.maxAdLoads > MyApplication.adCount) {
                                    System.out.println("HARUSNYA MUNCUL");
                                    SpecialsBridge.interstitialAdShow(interstitialAd, activity);
                                    // The full-screen callback is attached after the show call,
                                    // and it carries the viewer intent instead of the viewer being
                                    // opened here.
                                    interstitialAd.setFullScreenContentCallback(new AppOpenAdCallback(
                                            NativeAdAdapter.this,
                                            context,
                                            intent
                                    ));

                                } else {
                                    startActivitySafely(context, intent);
                                    shownCount++; // Increment shownCount even if ad is not displayed
                                }
                            } else {
                                startActivitySafely(context, intent);
                                shownCount++; // Increment shownCount even if ad is not displayed
                            }
                        } else {
                            startActivitySafely(context, intent);
                            shownCount++; // Increment shownCount even if ad is not displayed
                        }
                    } else {
                        // With no AdMob interstitial held, the viewer just opens once shownCount
                        // passes adInterval or a load is already pending. Otherwise one load is
                        // requested, pendingLoads rises, and the viewer opens without counting the
                        // tap.
                        if (shownCount > MyApplication.adInterval || pendingLoads > 0) {
                            startActivitySafely(context, intent);
                            shownCount++; // Increment shownCount even if ad is not displayed
                        } else {
                            loadInterstitialAd(NativeAdAdapter.this);
                            pendingLoads++;
                            startActivitySafely(context, intent);
                        }
                    }
                } else if (MyApplication.adType.equals("startapp")) {
                    if (shownCount >= MyApplication.adInterval) {
                        if (isNetworkAvailable(NativeAdAdapter.this)) {
                            if (startAppAd.isReady()) {
                                // AdCallbacks opens the viewer after the StartApp ad is hidden or
                                // not displayed, and asks the ad to load again.
                                startAppAd.showAd(new AdCallbacks(
                                        NativeAdAdapter.this,
                                        context,
                                        intent
                                ));

                            } else {
                                startActivitySafely(context, intent);
                                shownCount++; // Increment shownCount even if ad is not displayed
                            }
                        } else {
                            startActivitySafely(context, intent);
                            shownCount++; // Increment shownCount even if ad is not displayed
                        }
                    } else {
                        startActivitySafely(context, intent);
                        shownCount++; // Increment shownCount even if ad is not displayed
                    }
                } else if (MyApplication.adType.equals("applovin")) {

                    if (shownCount >= MyApplication.adInterval) {
                        if (isNetworkAvailable(NativeAdAdapter.this)) {
                            if (maxInterstitialAd.isReady()) {
                                if (maxInterstitialAd.isReady()) {
                                    maxInterstitialAd.showAd();

                                    // Set after showAd, this replaces the retrying listener from
                                    // initApplovinAd with AdCallbacks, which opens the viewer and
                                    // builds a fresh interstitial when this one closes or fails to
                                    // display.
                                    maxInterstitialAd.setListener(new AdCallbacks(
                                            NativeAdAdapter.this,
                                            context,
                                            intent
                                    ));
                                } else {
                                    initApplovinAd();
                                    startActivitySafely(context, intent);
                                    System.out.println("CEK APPLOVIN BELUM SIAP");
                                }
                            } else {
                                startActivitySafely(context, intent);
                                shownCount++; // Increment shownCount even if ad is not displayed
                            }
                        } else {
                            startActivitySafely(context, intent);
                            shownCount++; // Increment shownCount even if ad is not displayed
                        }
                    } else {
                        startActivitySafely(context, intent);
                        shownCount++; // Increment shownCount even if ad is not displayed
                    }

                } else if (MyApplication.adType.equals("unity")) {
                    if (shownCount >= MyApplication.adInterval) {
                        if (isNetworkAvailable(NativeAdAdapter.this)) {
                            if (unityAdLoaded) {
                                if (unityAdLoaded) {
                                    // Shows the "Interstitial_Home" placement that initUnityAd
                                    // loads; UnityShowListener clears unityAdLoaded on start and
                                    // opens the viewer on completion or failure.
                                    UnityAds.show((Activity) NativeAdAdapter.this.context, "Interstitial_Home", new UnityShowListener(
                                            NativeAdAdapter.this,
                                            context,
                                            intent
                                    ));

                                } else {
                                    initUnityAd();
                                    startActivitySafely(context, intent);
                                    System.out.println("CEK_AD_UNITY : intersUnityIsLoaded false");
                                }
                            } else {
                                startActivitySafely(context, intent);
                                shownCount++; // Increment shownCount even if ad is not displayed
                            }
                        } else {
                            startActivitySafely(context, intent);
                            shownCount++; // Increment shownCount even if ad is not displayed
                        }
                    } else {
                        startActivitySafely(context, intent);
                        shownCount++; // Increment shownCount even if ad is not displayed
                    }
                } else {

                    // Any other adType opens the viewer with no ad and leaves shownCount
                    // unchanged.
                    startActivitySafely(context, intent);
                }


            }

        });

    }

    public void initApplovinAd() {
        // Each call replaces the current MAX interstitial with a new one on the
        // applovinInterstitial1 unit, so callers use it both to start and to restart loading;
        // context must be an Activity.
        maxInterstitialAd = new MaxInterstitialAd(MyApplication.applovinInterstitial1, (Activity) context);
        maxInterstitialAd.loadAd();
        maxInterstitialAd.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                // Interstitial ad is ready to be shown. maxInterstitialAd.isReady() will now return 'true'
                retryCount = 0; // Reset retry count on success
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                System.out.println("CEK APPLOVIN ADAPTER DISPLAY 1");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                System.out.println("CEK APPLOVIN ADAPTER HIDDEN 1");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                System.out.println("CEK APPLOVIN ADAPTER FAIL DISPLAY : " + error.getMessage());
                // A failed show reloads the same interstitial instead of building a new one.
                maxInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, final MaxError error) {
                System.out.println("CEK APPLOVIN ADAPTER 1A : " + error.getMessage());
                // Interstitial ad failed to load
                // Retry with exponentially growing delays, capped at 64 seconds

                retryCount++;
                // For example, retryCount 1 waits 2 s, 3 waits 8 s, and 6 or more wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

                // new Handler() binds to the Looper of the thread that delivers this callback, so
                // the retry runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maxInterstitialAd.loadAd();
                    }
                }, delayMillis);
            }
        });
    }

    public void initUnityAd() {
        // The placement name must match the one shown in the click handler. On failure the load
        // repeats every 5 seconds with no limit, and each retry goes through this same method.
        UnityAds.load("Interstitial_Home", new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                unityAdLoaded = true;
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                unityAdLoaded = false;
                // Only onFinish matters: the 5000 ms timer acts as a one-shot delay, and the 1000
                // ms ticks do nothing.
                CountDownTimer timer = new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // Load another interstitial using our interstitial ad instance
                        initUnityAd();
                    }
                };

                timer.start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns true whenever an active network exists, without checking that it actually reaches
     * the internet.
     */
    public static boolean isNetworkAvailable(NativeAdAdapter nativeAdAdapter) {
        ConnectivityManager connectivityManager = (ConnectivityManager) nativeAdAdapter.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public static void loadInterstitialAd(NativeAdAdapter nativeAdAdapter) {
        // Clearing the field first means taps made while it stays null take the no-interstitial
        // branch of the AdMob path.
        nativeAdAdapter.interstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                nativeAdAdapter.context,
                MyApplication.admobInterstitial1,
                adRequest,
                new InterstitialLoadCallback(nativeAdAdapter));
    }

    // Metode untuk menangani gambar biasa
    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title, lockIcon;

        /**
         * The holder is an inner class so it can size every thumbnail from the adapter's
         * imageWidth and imageHeight.
         */
        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_android);
            title = view.findViewById(R.id.tv_android);
            lockIcon = view.findViewById(R.id.bg_locked);
            // Fixes the image to imageWidth by imageHeight, using LinearLayout params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            image.setLayoutParams(layoutParams);
            image.setDrawingCacheEnabled(true);
            image.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        }
    }


    // Checks whether the given id is in the stored id list; returns "" when the list is empty
    public static @NonNull String checkIdInList(int targetId) {

        List<Integer> keyList = PrefsHolder.getUnlockedIds();
        String result = "";

        // The result comes from the last step taken: every non-matching id sets "not_equal", and a
        // match sets "equal" and stops. For ids [3, 7] and target 7 the loop gives "not_equal" and
        // then "equal"; for target 5 it ends at "not_equal".
        for (Integer id : keyList) {
            if (id.equals(targetId)) {
                result = "equal";
                break;
            }
            result = "not_equal";
        }
        return result;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Starts the intent from the given context after writing a fixed debug log line, and does
     * nothing for a null intent.
     */
    private static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
