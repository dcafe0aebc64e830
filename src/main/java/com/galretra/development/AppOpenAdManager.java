/*
 * Picks one of four ad networks by the string MyApplication.adType ("admob", "startapp",
 * "applovin" or "unity") and keeps one full-screen ad loaded for it, showing that ad when the app
 * as a whole comes back to the foreground. The constructor registers the object for every
 * activity's lifecycle, which keeps currentActivity on the screen in front. It also registers for
 * the process lifecycle, whose onStart calls showIfAvailable. showIfAvailable checks shared static
 * flags and shows the ad, or for unity only sets unityShowPending for the next screen's onResume.
 * Listener callbacks update those flags and call loadAd again once an ad is hidden, and loadAd
 * returns early while isAdAvailable reports a usable ad, so repeated calls do not stack loads.
 */
package com.galretra.development;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.unity3d.ads.UnityAds;

import java.util.Date;

import app.ads.UnityAdLoadListener;

public class AppOpenAdManager
implements Application.ActivityLifecycleCallbacks,
DefaultLifecycleObserver {
    /**
     * Set while a full-screen ad is on screen and checked first by every network's branch in
     * showIfAvailable; static, so other classes read the same value.
     */
    public static boolean isAdShowing;
    /**
     * Incremented by each admob full-screen callback: shown, dismissed, failed to show and
     * clicked.
     */
    public static int adEventCount;
    /**
     * Set when an ad is displayed and cleared when it is hidden, by the startapp and applovin
     * listeners here and the Unity listener in AppsActivity; every branch of showIfAvailable
     * refuses to show while it is true.
     */
    public static boolean isDisplayed;
    public int retryCount;
    /**
     * Incremented on every refused show and every displayed ad. For startapp, applovin and unity a
     * value of 0 blocks showing, so after the constructor resets it the first foreground start
     * only counts to 1 and loads, and a later start can show.
     */
    public static int skippedShowCount;
    /**
     * When true, the startapp, applovin and unity branches refuse to show; it is not assigned in
     * this class.
     */
    public static boolean showBlocked;
    /**
     * The only readiness signal for unity; isAdAvailable returns it as it is.
     */
    public static boolean unityAdLoaded;
    /**
     * Cleared by the AppsActivity show listener when the Unity ad starts, completes or fails.
     */
    public static boolean unityShowPending;
    /**
     * Set by the admob load callback and cleared on dismissal, so isAdAvailable stays false until
     * the next load completes.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public StartAppAd startAppAd;
    public MaxInterstitialAd appLovinAd;
    public final MyApplication application;
    public Context appContext;
    /**
     * Time of the last admob load in milliseconds, used for the age check in isAdAvailable.
     */
    public long loadTimeMillis = 0L;
    public Activity currentActivity;

    /**
     * The application context is kept only for the three non-admob networks; admob loads with the
     * application object itself.
     */
    public AppOpenAdManager(MyApplication myApplication) {
        // getApplicationContext is cast to MyApplication, so the application context must be of
        // that class.
        this.currentActivity = ((MyApplication)myApplication.getApplicationContext()).activity;
        if (MyApplication.adType.equals("startapp") || MyApplication.adType.equals("applovin") || MyApplication.adType.equals("unity")) {
            this.appContext = myApplication.getApplicationContext();
        }
        skippedShowCount = 0;
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Starts a load for the configured network unless an ad is already usable. Results arrive
     * through listeners, so the method returns before the ad is ready, and an unrecognised adType
     * loads nothing.
     */
    public final void loadAd() {
        if (this.isAdAvailable()) {
            return;
        }
        if (MyApplication.adType.equals("admob")) {
            // The callback is kept in a field; on success it stores the ad and its load time, and
            // on failure it only prints the error, leaving appOpenAd as it was.
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback(){

                @Override
                public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                    AppOpenAdManager.this.appOpenAd = appOpenAd;
                    AppOpenAdManager.this.loadTimeMillis = new Date().getTime();
                    System.out.println("CEK_OPEN_AD : loaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    System.out.println("CEK_OPEN_AD : " + loadAdError.getMessage() + " | " + MyApplication.admobOpenApp);
                }
            };
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenAd.load(this.application, MyApplication.admobOpenApp, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        } else if (MyApplication.adType.equals("startapp")) {
            // A new StartAppAd is built on each call from the application context saved by the
            // constructor.
            this.startAppAd = new StartAppAd(this.appContext);
            this.startAppAd.loadAd(new app.ads.StartAppLoadListener(this));
        } else if (MyApplication.adType.equals("applovin")) {
            // The interstitial is tied to currentActivity, which is null after the current
            // activity is destroyed and before the next one starts.
            this.appLovinAd = new MaxInterstitialAd(MyApplication.applovinInterstitialReturn, this.currentActivity);
            this.appLovinAd.loadAd();
            this.appLovinAd.setListener(new app.ads.AppLovinLoadListener(this));
        } else if (MyApplication.adType.equals("unity")) {
            // Unity loads by placement name; isAdAvailable later reads unityAdLoaded rather than
            // asking Unity.
            UnityAds.load("Interstitial_Return", new UnityAdLoadListener(this));
        }
    }

    /**
     * Admob is checked by a null test and the ad's age, startapp and applovin by asking their SDK
     * objects, and unity by its static flag; any other adType gives false. For example, an admob
     * ad loaded 14,400,000 ms or more ago fails the check, so the next loadAd requests a new one.
     */
    public final boolean isAdAvailable() {
        if (MyApplication.adType.equals("admob")) {
            // an app open ad is only used within four hours of loading
            return this.appOpenAd != null && new Date().getTime() - this.loadTimeMillis < 14400000L;
        }
        if (MyApplication.adType.equals("startapp")) {
            return this.startAppAd != null && this.startAppAd.isReady();
        }
        if (MyApplication.adType.equals("applovin")) {
            return this.appLovinAd != null && this.appLovinAd.isReady();
        }
        if (MyApplication.adType.equals("unity")) {
            System.out.println("UNITY_CEK : AVAILABLE");
            return unityAdLoaded;
        }
        System.out.println("UNITY_CEK : NOT AVAILABLE");
        return false;
    }

    /**
     * Runs only the branch for the configured network, and none while disableAds is true. Each
     * branch refuses while an ad is showing or displayed or none is available, counts the refusal
     * and calls loadAd (admob skips this in debug mode). Otherwise it shows the ad and attaches
     * listeners that keep the static flags and SplashActivity's state in step.
     */
    public final void showIfAvailable(@NonNull final ShowCallback showCallback) {
        if (MyApplication.adType.equals("admob") && !MyApplication.disableAds) {
            // Admob also refuses in debug mode and while the splash screen is in progress, but it
            // ignores skippedShowCount and showBlocked.
            if (isAdShowing || MyApplication.debugMode || SplashActivity.splashInProgress || !this.isAdAvailable() || isDisplayed) {
                ++skippedShowCount;
                Log.d("AppOpenManager", "Can not show ad.");
                if (!MyApplication.debugMode) {
                    this.loadAd();
                }
            } else {
                Log.d("AppOpenManager", "Will show ad.");
                // Shows only while MyApplication.adCount, which onAdClicked raises, stays below
                // maxAdLoads; with maxAdLoads 3, three clicks stop any further app open ad from
                // showing.
                if (MyApplication.maxAdLoads > MyApplication.adCount) {
                    this.appOpenAd.show(this.currentActivity);
                }
                this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                    // Clears the ad so isAdAvailable turns false, notifies the caller, resets the
                    // showing and splash flags, then reloads.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        ++adEventCount;
                        AppOpenAdManager.this.appOpenAd = null;
                        showCallback.onFinished();
                        isAdShowing = false;
                        SplashActivity.splashFinished = true;
                        SplashActivity.splashAdShowing = false;
                        // When the splash screen asked for the main screen after the ad,
                        // MainActivity is started from the current activity and finishAffinity
                        // finishes the activities below it in the task.
                        if (SplashActivity.openMainOnDismiss) {
                            SplashActivity.openMainOnDismiss = false;
                            Intent intent = new Intent(AppOpenAdManager.this.currentActivity.getApplicationContext(), MainActivity.class);
                            startActivityTracked(AppOpenAdManager.this.currentActivity, intent);
                            AppOpenAdManager.this.currentActivity.finishAffinity();
                        }
                        AppOpenAdManager.this.loadAd();
                    }

                    // A show failure releases the caller and the splash state as dismissal does,
                    // but keeps appOpenAd and starts no reload.
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        ++adEventCount;
                        showCallback.onFinished();
                        SplashActivity.splashFinished = true;
                        SplashActivity.splashAdShowing = false;
                        System.out.println("CEK_OPEN_AD : " + adError.getMessage() + " | " + MyApplication.admobOpenApp);
                    }

                    // Marks the ad as showing and the splash as not finished; skippedShowCount
                    // rises here too.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        ++adEventCount;
                        ++SplashActivity.shownCount;
                        isAdShowing = true;
                        SplashActivity.splashFinished = false;
                        SplashActivity.splashAdShowing = true;
                        ++skippedShowCount;
                    }

                    // Each click raises the app-wide adCount, and once it reaches maxAdLoads every
                    // NativeAd entry is removed from MainActivity.nativeAds.
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        ++adEventCount;
                        ++MyApplication.adCount;
                        if (MyApplication.maxAdLoads <= MyApplication.adCount && MainActivity.nativeAds != null) {
                            // n only advances when nothing is removed, because removal shifts the
                            // next element into slot n. For example, [NativeAd, x, NativeAd]
                            // removes at 0, steps past x to 1, removes there and leaves [x].
                            int n = 0;
                            while (n < MainActivity.nativeAds.size()) {
                                if (MainActivity.nativeAds.get(n) instanceof NativeAd) {
                                    MainActivity.nativeAds.remove(n);
                                } else {
                                    ++n;
                                }
                            }
                        }
                    }

                    // Logs the call through the imported Logger and ignores a null intent. It then
                    // passes the intent to BrandSafetyUtils.detectAdClick and starts it from the
                    // given activity.
                    public static void startActivityTracked(Activity activity, Intent intent) {
                        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null) {
                            return;
                        }
                        BrandSafetyUtils.detectAdClick(intent, "com.google.ads");
                        activity.startActivity(intent);
                    }
                });
            }
        } else if (MyApplication.adType.equals("startapp") && !MyApplication.disableAds) {
            // Besides the shared checks, the non-admob branches refuse while skippedShowCount is 0
            // or showBlocked is set.
            if (isAdShowing || skippedShowCount == 0 || showBlocked || !this.isAdAvailable() || isDisplayed) {
                ++skippedShowCount;
                Log.d("AppOpenManager", "Can not show ad.");
                this.loadAd();
            } else {
                // StartAppAd.showAd takes its display listener directly, so the flags are set in
                // adDisplayed and cleared in adHidden.
                this.startAppAd.showAd(new AdDisplayListener(){

                    @Override
                    public void adHidden(Ad ad) {
                        isDisplayed = false;
                        // The instance is discarded after hiding so loadAd builds a fresh one.
                        AppOpenAdManager.this.startAppAd = null;
                        isAdShowing = false;
                        AppOpenAdManager.this.loadAd();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        ++SplashActivity.shownCount;
                        isDisplayed = true;
                        isAdShowing = true;
                        ++skippedShowCount;
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    // The flags stay unchanged and a reload is requested, which returns early
                    // while the current ad still reports ready.
                    @Override
                    public void adNotDisplayed(Ad ad) {
                        AppOpenAdManager.this.loadAd();
                    }
                });
            }
        } else if (MyApplication.adType.equals("applovin") && !MyApplication.disableAds) {
            if (isAdShowing || skippedShowCount == 0 || showBlocked || !this.isAdAvailable() || isDisplayed) {
                ++skippedShowCount;
                Log.d("AppOpenManager", "Can not show ad.");
                this.loadAd();
            } else {
                // The listener is replaced after showAd is called, so display events rely on
                // arriving later; it also overwrites the load listener set in loadAd.
                this.appLovinAd.showAd();
                this.appLovinAd.setListener(new MaxAdListener(){

                    @Override
                    public void onAdLoaded(MaxAd maxAd) {
                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {
                        ++SplashActivity.shownCount;
                        System.out.println("CEK APPLOVIN RETURN DISPLAY 2");
                        isDisplayed = true;
                        isAdShowing = true;
                        ++skippedShowCount;
                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {
                        System.out.println("CEK APPLOVIN RETURN HIDDEN 2");
                        isDisplayed = false;
                        // Dropping the interstitial makes isAdAvailable false, so the following
                        // loadAd builds a new MaxInterstitialAd tied to the current activity.
                        AppOpenAdManager.this.appLovinAd = null;
                        isAdShowing = false;
                        AppOpenAdManager.this.loadAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {
                    }

                    // Load and display failures both only print the error and request a reload.
                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                        System.out.println("CEK APPLOVIN RETURN 1 : " + maxError.getMessage());
                        AppOpenAdManager.this.loadAd();
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                        System.out.println("CEK APPLOVIN RETURN 2 : " + maxError.getMessage());
                        AppOpenAdManager.this.loadAd();
                    }
                });
            }
        } else if (MyApplication.adType.equals("unity") && !MyApplication.disableAds) {
            if (isAdShowing || skippedShowCount == 0 || showBlocked || !this.isAdAvailable() || isDisplayed) {
                System.out.println("UNITY_CEK : SHOW RETURN FUCK");
                ++skippedShowCount;
                Log.d("AppOpenManager", "Can not show ad.");
                this.loadAd();
            } else {
                System.out.println("UNITY_CEK : SHOW RETURN");
                // Unity is not shown here; the flag makes the next screen's onResume show it
                // with that activity.
                unityShowPending = true;
            }
        }
    }

    /**
     * Start and resume both record the activity, so shows and new ad objects use the screen in
     * front.
     */
    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        Log.d("AppOpenManager", "onStart Gaessss started");
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        Log.d("AppOpenManager", "onStart Gaessss resume " + skippedShowCount);
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current activity's end clears the reference, so a screen finished after the next
        // one started leaves that one in place; the next start sets it again.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    /**
     * Process-wide start, dispatched when the first activity starts after the app was in the
     * background; the empty callback ignores completion.
     */
    @Override
    public final void onStart(@NonNull LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStart(lifecycleOwner);
        this.showIfAvailable(new EmptyShowCallback());
        Log.d("AppOpenManager", "onStart Gaessss");
    }

    /**
     * Called by the admob listener when the app open ad is dismissed or fails to show.
     */
    public static interface ShowCallback {
        public void onFinished();
    }

}
