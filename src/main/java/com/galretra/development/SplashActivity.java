package com.galretra.development;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.RemoteConfigListener;
import app.ads.SplashCountdown;
import app.ads.SplashCountdownTimer;
import app.ads.SplashFallbackTimer;
import app.ads.SplashInterstitialCallback;
import app.ads.SplashStartAppListener;
import app.ads.SplashTimer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.oman27.wallpaperflagindia.R;
import com.safedk.android.internal.special.SpecialsBridge;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * The launcher. It shows the splash while the remote config loads; RemoteConfigListener then
 * takes the configured ad network's path to MainActivity, and SplashTimer offers the skip button.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so these flags outlive this activity and are read by other classes.
     */
    public static boolean splashInProgress;
    public static boolean splashFinished;
    public static boolean splashAdShowing;
    public static boolean openMainOnDismiss;
    public static int shownCount;

    public ConsentForm consentForm;
    public ConsentInformation consentInformation;
    public boolean hasError;
    public ProgressBar progressBar;
    public TextView progressLabel;
    public TextView messageText;
    public TextView progressText;
    public TextView countdownText;
    public long progress;
    public long countdownTicks;
    public InterstitialAd interstitialAd;
    /** Set when the splash interstitial fails to load. */
    public boolean adLoadFailed;
    public SplashCountdownTimer interstitialTimer;
    public StartAppAd startAppAd;
    public boolean startAppFailed;
    public SplashFallbackTimer fallbackTimer;
    public View skipLayout;
    public Button skipButton;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Intent mainIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progress_bar);
        progressLabel = findViewById(R.id.progress_label);
        messageText = findViewById(R.id.message_text);
        progressText = findViewById(R.id.progress_text);
        countdownText = findViewById(R.id.countdown_text);
        skipLayout = findViewById(R.id.skip_layout);
        skipButton = findViewById(R.id.skip_button);

        ((MyApplication) getApplication()).activity = this;
        splashInProgress = true;
        // Blocked until startMain clears it, so no app-open ad shows during the splash.
        AppOpenAdManager.showBlocked = true;
        mainIntent = new Intent(this, MainActivity.class);
        // Started before the config fetch, so the skip button is offered however long the fetch
        // takes.
        new SplashTimer(this).start();

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigListener(this, remoteConfig));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the splash ends (the grid, the skip button, a redirect), app-open ads may show.
        splashInProgress = false;
    }

    /** Admob's path, once consent is settled: waits for the splash interstitial. */
    public static void proceed(SplashActivity activity) {
        // The load and the countdown run side by side; their callbacks decide what follows.
        InterstitialAd.load(activity, MyApplication.admobInterstitial1, new AdRequest.Builder().build(),
                new SplashInterstitialCallback(activity));
        activity.interstitialTimer = new SplashCountdownTimer(activity);
        activity.interstitialTimer.start();
    }

    /** StartApp's path: waits for its ad, or its failure, for at most 5 s. */
    public static void initStartApp(SplashActivity activity) {
        activity.startAppAd = new StartAppAd(activity);
        activity.startAppAd.loadAd(new SplashStartAppListener(activity));
        activity.fallbackTimer = new SplashFallbackTimer(activity);
        activity.fallbackTimer.start();
    }

    /** AppLovin's path (short) and every other network's: a countdown, then the next screen. */
    public static void continueStartup(SplashActivity activity, boolean shortSplash) {
        new SplashCountdown(activity, shortSplash).start();
    }

    /** Shows the splash interstitial when asked to and one has loaded. */
    public void handleInterstitial(InterstitialAd ad, boolean show) {
        // ad is null when nothing loaded, and show false skips the ad even when one did.
        if (show && ad != null) {
            SpecialsBridge.interstitialAdShow(ad, this);
        }
    }

    /**
     * Unlike the static proceed(SplashActivity), which loads the interstitial, this one goes
     * straight to MainActivity.
     */
    public void proceed() {
        startMain();
    }

    public void startMain() {
        // Both flags are cleared before MainActivity starts; finish removes the splash from the
        // back stack.
        splashInProgress = false;
        AppOpenAdManager.showBlocked = false;
        startActivity(mainIntent);
        finish();
    }

    /**
     * A ready app-open ad is shown first, and MainActivity opens when it is dismissed; otherwise
     * MainActivity opens now.
     */
    public void startNext() {
        AppOpenAdManager manager = MyApplication.appOpenAdManager;
        if (MyApplication.adType.equals("admob") && manager != null && manager.isAdAvailable()) {
            splashInProgress = false;
            // startMain is not called here; the flag asks for MainActivity once the ad is
            // dismissed.
            openMainOnDismiss = true;
            manager.showIfAvailable(new EmptyShowCallback());
        } else {
            startMain();
        }
    }
}
