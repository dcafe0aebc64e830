/*
 * Receives the result of the Firebase Remote Config fetch, copies this app's overrides from a JSON
 * string into MyApplication's static settings, and then starts the next stage. On fetch failure,
 * malformed JSON and success alike, it launches ConfigFetchTask, creates the AppOpenAdManager and
 * sets configLoaded. So the HTTP config and ad initialization follow on every outcome.
 */
package com.galretra.development;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final MyApplication app;

    public RemoteConfigListener(MyApplication app){
        this.app = app;
    }
    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            //Get the fetched data
            String remoteConfigString = app.remoteConfig.getString("ad_type");
            try {
                JSONObject json = new JSONObject(remoteConfigString);
                // If the package key is missing, JSONException skips all the overrides below. A
                // key whose value has the wrong type stops processing at that key, but overrides
                // already applied stay in place.
                JSONObject inners = json.getJSONObject(app.getPackageName());
                // Each key is optional; an absent key leaves the value from onCreate. These are
                // static fields written through the instance reference.
                if(inners.has("ad_type")) app.adType = inners.getString("ad_type");
                if(inners.has("unity_game_id")) app.unityGameId = inners.getString("unity_game_id");

                if(inners.has("startapp_id")) app.startAppId = inners.getString("startapp_id");

                if(inners.has("protect_app")) app.protectApp = inners.getBoolean("protect_app");

                if(inners.has("admob_interstitial_1")) app.admobInterstitial1 = inners.getString("admob_interstitial_1");
                if(inners.has("admob_interstitial_2")) app.admobInterstitial2 = inners.getString("admob_interstitial_2");
                if(inners.has("admob_open_app")) app.admobOpenApp = inners.getString("admob_open_app");
                if(inners.has("admob_rewarded")) app.admobRewarded = inners.getString("admob_rewarded");

                if(inners.has("applovin_interstitial_1")) app.applovinInterstitial1 = inners.getString("applovin_interstitial_1");
                if(inners.has("applovin_interstitial_2")) app.applovinInterstitial2 = inners.getString("applovin_interstitial_2");
                if(inners.has("applovin_interstitial_return")) app.applovinInterstitialReturn = inners.getString("applovin_interstitial_return");
                if(inners.has("applovin_rectangle")) app.applovinRectangle = inners.getString("applovin_rectangle");

                if(inners.has("karaj_lucnum_emoh")) app.adInterval = inners.getInt("karaj_lucnum_emoh");

                if(inners.has("unity_x_admob")) app.unityWithAdmob = inners.getBoolean("unity_x_admob");

                if(inners.has("max_pat_nalki")) app.maxAdLoads = inners.getInt("max_pat_nalki");

                // Value is read (and must be an int) but not used
                if(inners.has("karaj_lucnum_weiv")) inners.getInt("karaj_lucnum_weiv");


                // Started only after the overrides are applied, so ConfigFetchTask and
                // initializeAds see them. AsyncTask.execute must be called on the main thread,
                // where this callback runs by default.
                app.new ConfigFetchTask().execute();

                app.appOpenAdManager = new AppOpenAdManager(app);
                app.configLoaded = true;
            } catch (JSONException e) {
                e.printStackTrace();
                app.new ConfigFetchTask().execute();
                app.appOpenAdManager = new AppOpenAdManager(app);
                app.configLoaded = true;
            }


        } else {
            app.new ConfigFetchTask().execute();
            app.appOpenAdManager = new AppOpenAdManager(app);
            app.configLoaded = true;
        }
    }
}
