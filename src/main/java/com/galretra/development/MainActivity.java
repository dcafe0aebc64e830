/*
 * Builds the wallpaper grid on create. It sets up the ad for the configured network, refills the
 * shared static list with one holder per wallpaper of the loaded config, and hands that list to a
 * two-column grid. The same create loads an AppLovin banner when that network is set and starts
 * the in-app review flow. Each resume shows a pending Unity return ad, and the menu's more-apps
 * item opens AppsActivity.
 */
package com.galretra.development;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.GridSpanSizeLookup;
import app.ads.MainActivityAdHolder;
import app.ads.MaxAdLoadListener;
import app.ads.NativeAdAdapter;
import app.ads.ReviewTaskSuccessListener;
import app.ads.MainActivityUnityLoadListener;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.oman27.wallpaperflagindia.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The wallpaper grid. Its items, one per wallpaper of the app's JSON assets, are kept in
 * nativeAds, which ImageViewer pages through. MainActivityAdHolder extends this class, so its
 * fields stay light.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static and raw, so the list outlives this activity and is the same object the grid's adapter
     * is given.
     */
    public static ArrayList nativeAds = new ArrayList();
    /**
     * Created only for AppLovin; it stays null for every other network.
     */
    public MaxAdView maxAdView;
    public boolean adLoaded;
    public ReviewManager reviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // For startapp every item carries the one interstitial that the grid's taps show.
        StartAppAd startAppAd = null;
        // Every other network leaves startAppAd null, and each holder is built with that null.
        if (MyApplication.adType.equals("startapp")) {
            startAppAd = new StartAppAd(this);
            startAppAd.loadAd();
        }
        // Cleared first because the list is static: without this, a second create would append the
        // same wallpapers again.
        nativeAds.clear();
        try {
            // Each wallpaper is {"file": name under the wallpaper and thumbnail URLs, "locked": bool}
            // and is titled "Image N", N counting from 1.
            MyApplication.wallpapersJson = MyApplication.configJson.getJSONArray("wallpapers");
            // Index i of nativeAds matches index i of the config's wallpapers array.
            for (int i = 0; i < MyApplication.wallpapersJson.length(); i++) {
                JSONObject wallpaper = MyApplication.wallpapersJson.getJSONObject(i);
                nativeAds.add(new MainActivityAdHolder(wallpaper.getString("file"), "Image " + (i + 1),
                        wallpaper.getBoolean("locked"), startAppAd));
            }
        } catch (Exception exception) {
            // Any parse fault lands here, and so does a configJson that is still null. Holders
            // added before the fault stay in the list, and the grid shows them.
            Toast.makeText(this, "Fetching content error !", Toast.LENGTH_LONG).show();
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is handed the static list that was just filled.
        recyclerView.setAdapter(new NativeAdAdapter(this, nativeAds));

        if (MyApplication.adType.equals("applovin")) {
            maxAdView = new MaxAdView(MyApplication.applovinRectangle, this);
            maxAdView.setListener(new MaxAdLoadListener(this));
            ((ViewGroup) findViewById(R.id.banner_container)).addView(maxAdView);
            // The listener is set before loadAd, so the load's result reaches MaxAdLoadListener.
            maxAdView.loadAd();
        }

        reviewManager = ReviewManagerFactory.create(this);
        // Requested on every create; as an on-complete listener, ReviewTaskSuccessListener gets
        // the task whether it succeeded or failed.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewTaskSuccessListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the Unity ad requested by AppOpenAdManager, as the other screens do; the pending
        // flag is cleared on start, failure or completion so it is shown once.
        if (MyApplication.adType.equals("unity") && AppOpenAdManager.unityShowPending) {
            UnityAds.show(this, "Interstitial_Return", new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    System.out.println("UNITY_CEK : SHOW RETURN FAILED");
                    System.out.println("UNITY_CEK : " + error.toString() + " | " + placementId + " | " + message);
                    AppOpenAdManager.unityShowPending = false;
                    // A failed show and a completed show both request a new load of the same
                    // placement, so a later return has an ad to show.
                    UnityAds.load("Interstitial_Return", new MainActivityUnityLoadListener(MainActivity.this));
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    System.out.println("UNITY_CEK : SHOW RETURN SUCCESS");
                    // isDisplayed stays true from the start of the show until
                    // onUnityAdsShowComplete sets it back.
                    AppOpenAdManager.isDisplayed = true;
                    AppOpenAdManager.unityShowPending = false;
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    System.out.println("UNITY_CEK : HIDDEN RETURN");
                    AppOpenAdManager.isDisplayed = false;
                    AppOpenAdManager.unityShowPending = false;
                    UnityAds.load("Interstitial_Return", new MainActivityUnityLoadListener(MainActivity.this));
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more_apps) {
            startActivity(new Intent(this, AppsActivity.class));
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
