/*
 * Lists other apps from the JSON array in MyApplication.appsJson in a one-column grid, leaving out
 * the entry whose app_id equals this app's package. A menu item opens the developer page in the
 * store app and falls back to the web page when nothing handles the store link. On resume it shows
 * the Unity interstitial that AppOpenAdManager left pending, and its listener clears the pending
 * flag and loads the next ad.
 */
package com.galretra.development;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oman27.wallpaperflagindia.R;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.UnityReloadListener;
import app.ads.AppsAdapter;
import app.ads.AppItem;

public class AppsActivity
extends AppCompatActivity {
    public RecyclerView appsList;
    /**
     * Filled once in onCreate and handed to the adapter.
     */
    public final ArrayList<AppItem> appItems = new ArrayList<>();

    /**
     * finish is called after the default back handling.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        System.out.println("CEK TOMBOL BACK");
        super.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fullscreen window flag hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_more_apps);
        Toolbar toolbar = this.findViewById(R.id.toolbar_more_apps);
        toolbar.setTitle("Our Other Apps");
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
        }
        this.appsList = this.findViewById(R.id.recyclerViewApps);
        // A span count of 1 lays the items out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        this.appsList.setLayoutManager(gridLayoutManager);
        // Any error, such as a missing key or appsJson being null, stops the loop and shows a
        // toast; no adapter is set then, so items already added are not shown.
        try {
            JSONArray appsJson = MyApplication.appsJson;
            int n = 0;
            while (n < appsJson.length()) {
                JSONObject object = appsJson.getJSONObject(n);
                // Entries for this app's own package are skipped, and each kept object must have
                // app_id, app_name, icon_name, rating, total_download and type.
                if (!object.getString("app_id").equals(this.getPackageName())) {
                    System.out.println("CEK_MORES " + object.getString("app_id"));
                    this.appItems.add(new AppItem(object.getString("app_id"), object.getString("app_name"), object.getString("icon_name"), object.getDouble("rating"), object.getString("total_download"), object.getString("type")));
                }
                ++n;
            }
            AppsAdapter appsAdapter = new AppsAdapter(this, this.appItems);
            this.appsList.setAdapter(appsAdapter);
            return;
        }
        catch (Exception exception) {
            Toast.makeText(this, "Fetching content error !", Toast.LENGTH_LONG).show();
            System.out.println("CEK_MORE : " + exception.getMessage());
            return;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.more_apps, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The market scheme opens the store app; the flags keep it out of history and open it
            // in a new task each time.
            case R.id.more_apps_playstore: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market:///developer?id=" + MyApplication.developerId));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    AppsActivity.startActivityLogged(this, intent);
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    // When no store app handles the link, the same developer page opens over
                    // https.
                    AppsActivity.startActivityLogged(this, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + MyApplication.developerId)));
                }
                break;
            }
            case android.R.id.home: {
                // The toolbar's up button acts like back, which finishes this screen.
                this.onBackPressed();
                break;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
        return true;
    }

    /**
     * Shows the Unity ad only when AppOpenAdManager flagged one, passing this activity; the flag
     * is cleared on start, completion and failure so later resumes do not show it again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (MyApplication.adType.equals("unity") && AppOpenAdManager.unityShowPending) {
            UnityAds.show(this, "Interstitial_Return", new IUnityAdsShowListener(){

                // A failed show clears the flag and requests a new ad with a listener bound to
                // this activity.
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    System.out.println("UNITY_CEK : SHOW RETURN FAILED");
                    System.out.println("UNITY_CEK : " + error.toString() + " | " + placementId + " | " + message);
                    AppOpenAdManager.unityShowPending = false;
                    UnityAds.load("Interstitial_Return", new UnityReloadListener(AppsActivity.this));
                }

                // isDisplayed stays true until completion, so AppOpenAdManager refuses further
                // shows meanwhile.
                @Override
                public void onUnityAdsShowStart(String placementId) {
                    System.out.println("UNITY_CEK : SHOW RETURN SUCCESS");
                    AppOpenAdManager.isDisplayed = true;
                    AppOpenAdManager.unityShowPending = false;
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    System.out.println("UNITY_CEK : HIDDEN RETURN");
                    AppOpenAdManager.isDisplayed = false;
                    AppOpenAdManager.unityShowPending = false;
                    UnityAds.load("Interstitial_Return", new UnityReloadListener(AppsActivity.this));
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                }
            });
        }
    }

    /**
     * Logs the call and ignores a null intent before starting the activity;
     * ActivityNotFoundException still reaches the caller, and onOptionsItemSelected relies on that
     * for its web fallback.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
