/*
 * Sets up Firebase, shared preferences and default ad-network identifiers when the process starts,
 * then lets server configuration override those defaults before any ad SDK is initialized.
 * onCreate fills the public static fields with defaults and starts a Firebase Remote Config fetch.
 * Its RemoteConfigListener copies overrides into the same statics and then launches
 * ConfigFetchTask. That task reads a second JSON document over HTTP, may replace every ad
 * identifier, and finally calls initializeAds, which sets up one SDK chosen by adType. The statics
 * are process-wide state, so what they hold depends on how far this chain has run.
 */
package com.galretra.development;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.oman27.wallpaperflagindia.R;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.StreamReader;
import app.prefs.PrefsHolder;
import app.ads.AdMobInitNoop;
import app.ads.AdMobInitListener;
import app.ads.AudienceNetworkInitListener;
import app.ads.UnityInitListener;

public class MyApplication extends Application {
    /**
     * Set in onCreate; RemoteConfigListener reads the fetched "ad_type" string from this instance.
     */
    public FirebaseRemoteConfig remoteConfig;
    /**
     * The error paths of ConfigFetchTask use this for runOnUiThread and Toast. It starts null, so
     * it must be set before the fetch can fail.
     */
    public Activity activity = null;
    public final String logTag;

    /**
     * Chooses the SDK that initializeAds sets up: "admob", "startapp", "applovin" or "unity". Any
     * other value sets up none. onCreate sets it to "unity", and remote config may replace it.
     */
    public static String adType;
    public static boolean adsEnabledFlag;
    /**
     * RemoteConfigListener sets this on every completion path right after starting
     * ConfigFetchTask, so it does not mean the HTTP config or ad initialization has finished.
     */
    public static boolean configLoaded;
    /**
     * When true and adType is "unity", initializeAds also starts the Mobile Ads SDK with a
     * listener that takes no action.
     */
    public static boolean unityWithAdmob;
    /**
     * Remote config key "max_pat_nalki" overrides this.
     */
    public static int maxAdLoads = 5;


    public static String appName;
    public static String storeUrl;
    public static String developerId;
    /**
     * Remote config key "karaj_lucnum_emoh" overrides this.
     */
    public static int adInterval = 5;
    public static int adCount;
    /**
     * Set from the HTTP config. While true, every branch of initializeAds is skipped.
     */
    public static boolean disableAds;
    public static boolean appSuspended;

    public static String admobInterstitial1;
    public static String admobInterstitial2;
    public static String admobOpenApp;
    public static String admobRewarded;

    public static String applovinInterstitial1;
    public static String applovinInterstitial2;
    public static String applovinInterstitialReturn;
    public static String applovinRectangle;


    public static String unityGameId;

    public static String startAppId;

    public static String appsUrl = "http://content.example/apps/";
    public static JSONArray appsJson;

    public static String wallpapersUrl = "http://content.example/wallpapers/india/";
    public static String thumbnailsUrl = "http://content.example/wallpapers/india/thumbnails/";
    public static JSONArray wallpapersJson;

    public static boolean debugMode;

    public static boolean hideApp;
    public static boolean protectApp;

    /**
     * RemoteConfigListener creates this after it starts ConfigFetchTask, on success and failure
     * alike.
     */
    public static AppOpenAdManager appOpenAdManager;

    public static JSONObject configJson;



    /**
     * Runs on a background thread once remote config completes. It GETs a JSON document, applies
     * this app's flags, and calls initializeAds on each of its three paths: parsed, unparsable, or
     * no response.
     */
    public final class ConfigFetchTask extends AsyncTask<Void,Void,Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public final Void doInBackground(Void... voids) {
            // Read the server-side overrides; ads get initialized whatever the outcome
            StreamReader reader = new StreamReader();
            String response = null;

            // Every failure here is only logged and leaves response null, which sends control to
            // the network-error branch below.
            try {
                URL url = new URL("https://config.example/test/test.json");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                response = reader.readStream(in);
            } catch(MalformedURLException error) {
                Log.e("a", "MalformedURLException: " + error.getMessage());
            } catch(ProtocolException error) {
                Log.e("a", "ProtocolException: " + error.getMessage());
            } catch(IOException error) {
                Log.e("a", "IOException: " + error.getMessage());
            } catch(Exception error) {
                Log.e("a", "Exception: " + error.getMessage());
            }

            Log.e(logTag, "Response from url: " + response);

            if(response != null){
                try {
                    // Uses the second dot-separated segment of the literal as this app's key:
                    // "com.appmaker.wallpaperflagindia" gives "appmaker". This differs from
                    // RemoteConfigListener, which keys by getPackageName().
                    String packageName = "com.appmaker.wallpaperflagindia".split("\\.")[1];

                    JSONObject json = new JSONObject(response);
                    // If this app's section is absent, the remote-config or default identifiers
                    // stay as they are and ads are still initialized.
                    if (json.has(packageName)) {

                        JSONObject jsonInner = json.getJSONObject(packageName);
                        // Both keys are optional. A value that getBoolean cannot read as a boolean
                        // throws JSONException and takes the parsing-error path.
                        if (jsonInner.has("makan_taik")) {
                            disableAds = jsonInner.getBoolean("makan_taik");
                        }
                        if (jsonInner.has("makan_sampah")) {
                            hideApp = jsonInner.getBoolean("makan_sampah");
                        }

                        // Overwrites every ad identifier at once, so no SDK receives one from
                        // remote config or the defaults.
                        if(disableAds){
                            admobOpenApp = "ZZZ";
                            admobInterstitial1 = "ZZZ";
                            admobInterstitial2 = "ZZZ";
                            admobRewarded = "ZZZ";
                            startAppId = "000000000";
                            unityGameId = "0000000";
                            applovinInterstitial1 = "ZZZ";
                            applovinInterstitial2 = "ZZZ";
                            applovinInterstitialReturn = "ZZZ";
                            applovinRectangle = "ZZZ";
                        }
                    }
                    // Called directly on the background thread, so the SDK initialization starts
                    // off the main thread.
                    MyApplication.initializeAds(MyApplication.this);
                } catch (final JSONException e) {
                    Log.e(logTag, "Json parsing error: " + e.getMessage());
                    // A Toast must be shown from the main thread, hence the hop through
                    // runOnUiThread.
                    activity.runOnUiThread(new ShowJsonErrorRunnable());
                    // Ads are still initialized after unreadable JSON, using whatever identifiers
                    // remote config or onCreate left.
                    MyApplication.initializeAds(MyApplication.this);
                }
            } else {
                Log.e(logTag, "Couldn't get json from server.");
                activity.runOnUiThread(new ShowNetworkErrorRunnable());
                MyApplication.initializeAds(MyApplication.this);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result){
            super.onPostExecute(result);
        }
    }

    /** Tells the user that the server's answer could not be read. */
    public final class ShowJsonErrorRunnable implements Runnable {
        @Override
        public final void run() {
            Toast.makeText(activity, "Json parsing error, please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /** Tells the user that the server could not be reached. */
    public final class ShowNetworkErrorRunnable implements Runnable {
        @Override
        public final void run() {
            Toast.makeText(activity, "Couldn't get json from server, check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    public MyApplication() {
        // Every log line written by ConfigFetchTask uses this tag.
        logTag = "MainActivity";
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public final void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/galretra/development/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        FirebaseApp.initializeApp(this);

        PrefsHolder prefsHolder = new PrefsHolder();
        // Installs one shared PrefsHolder and gives it the default SharedPreferences if it has
        // none yet.
        PrefsHolder.instance = prefsHolder;
        if (prefsHolder.preferences == null) {
            prefsHolder.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        unityWithAdmob = false;

        appSuspended = false;

        appName = getString(R.string.app_name);
        developerId = getString(R.string.developer_id);
        storeUrl = "https://play.google.com/store/apps/developer?id=" + developerId;

        adType = "unity";
        admobInterstitial1 = "ca-app-pub-3940256099942544/1033173712";
        admobInterstitial2 = "ca-app-pub-3940256099942544/1033173712";
        admobOpenApp = "ca-app-pub-3940256099942544/9257395921";
        admobRewarded = "ca-app-pub-3940256099942544/5224354917";
        applovinInterstitial1 = "YOUR_APPLOVIN_INTERSTITIAL_1_ID";
        applovinInterstitial2 = "YOUR_APPLOVIN_INTERSTITIAL_2_ID";
        applovinInterstitialReturn = "YOUR_APPLOVIN_INTERSTITIAL_RETURN_ID";
        applovinRectangle = "YOUR_APPLOVIN_RECTANGLE_ID";
        startAppId = "YOUR_STARTAPP_APP_ID";
        unityGameId = "0000000";

        //Initialize remoteConfig
        remoteConfig = FirebaseRemoteConfig.getInstance();
        //Create configuration settings and set minimum fetch interval as 3600 (1 hour)
        FirebaseRemoteConfigSettings settings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build();
        //Apply the settings to the instance of remoteConfig
        remoteConfig.setConfigSettingsAsync(settings);

        // Called only for its side effect of creating the Analytics instance.
        FirebaseAnalytics.getInstance(this);

        // onCreate returns without waiting for this fetch. Ad initialization starts only when the
        // listener later receives the result.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigListener(this));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate and before classes from secondary dex
        // files are loaded.
        MultiDex.install(this);
    }
    /**
     * Initializes at most one ad network. It does nothing when disableAds is true or adType
     * matches no branch.
     */
    public static void initializeAds(MyApplication app) {
        if(adType.equals("admob") && !disableAds){
            MobileAds.initialize(app, new AdMobInitListener());
        } else if(adType.equals("startapp") && !disableAds){
            StartAppSDK.init(app, startAppId, false);
            // Records consent of type "pas" as given, stamped with the current time.
            StartAppSDK.setUserConsent(app,
                    "pas",
                    System.currentTimeMillis(),
                    true);
            // Test ads are enabled only when startAppId is exactly "000000000".
            if(startAppId.equals("000000000")){
                StartAppSDK.setTestAdsEnabled(true);
            } else {
                StartAppSDK.setTestAdsEnabled(false);
            }
            StartAppAd.disableSplash();
        } else if(adType.equals("applovin") && !disableAds) {
            // Sets MAX as the mediation provider, then initializes Audience Network separately
            // with its own listener.
            AppLovinSdk.getInstance(app).setMediationProvider("max");
            AudienceNetworkAds
                    .buildInitSettings(app)
                    .withInitListener(new AudienceNetworkInitListener())
                    .initialize();
            List<MaxMediatedNetworkInfo> mediatedNetworks =
                    AppLovinSdk.getInstance(app).getAvailableMediatedNetworks();
            // Prints the adapter class, adapter version, name and SDK version of each available
            // mediated network to standard output.
            for (int i = 0; i < mediatedNetworks.size(); i++) {
                System.out.println("CEK_NETWORK : " +
                        mediatedNetworks.get(i).getAdapterClassName() + " | " +
                        mediatedNetworks.get(i).getAdapterVersion() + " | " +
                        mediatedNetworks.get(i).getName() + " | " +
                        mediatedNetworks.get(i).getSdkVersion());
            }
            // Marks the user as age-restricted in AppLovin's privacy settings.
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, app);
        } else if(adType.equals("unity") && !disableAds){
            System.out.println("UNITY_CEK Initial completed");
            // The "privacy.mode" metadata is committed before UnityAds.initialize so the SDK has
            // it from the start. Test mode is passed as false.
            final MetaData gdprMetaData = new MetaData(app);
            gdprMetaData.set("privacy.mode", "mixed");
            gdprMetaData.commit();
            UnityAds.initialize(app.getApplicationContext(), unityGameId, false, new UnityInitListener());

            if(unityWithAdmob){
                MobileAds.initialize(app, new AdMobInitNoop());
            }
        }
    }
}
