/*
 * Robolectric tests for the more-apps list that the grid's menu opens. Each test builds the
 * activity from the intent that the main activity started, binds rows through the adapter by hand,
 * and checks the name, rating, download count, icon and what the install button starts. Store
 * links are checked twice: first with nothing resolving, then after the shadow package manager is
 * taught to resolve the https page, so both link choices are exercised. A last case puts an
 * incomplete entry into the shared static apps JSON and expects an error toast.
 */
package com.galretra.development;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppsAdapter;

import com.oman27.wallpaperflagindia.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest extends AppTestSupport {
    private static final String JAPAN = "com.example.wallpaper.japan";

    /**
     * Starts the app on the unity network, clicks the grid's more-apps item, and replays the
     * intent that click started into a fully set-up AppsActivity, so each test enters through the
     * menu path.
     */
    private AppsActivity openFromTheGrid() throws Exception {
        MainActivity main = startApp("unity");
        shadowOf(main).clickMenuItem(R.id.more_apps);
        return Robolectric.buildActivity(AppsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Creates a fresh holder under a plain FrameLayout and binds one position, with no layout
     * pass; a new holder per call means a re-bind reflects package changes made since.
     */
    private static AppsAdapter.AppViewHolder bind(AppsActivity activity, int position) {
        AppsAdapter adapter = (AppsAdapter) activity.appsList.getAdapter();
        AppsAdapter.AppViewHolder holder = (AppsAdapter.AppViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Through this shadow, tests add resolvable intents and launcher activities that the button
     * and menu code then see.
     */
    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    @Test
    public void theGridsMenuListsTheMakersOtherApps() throws Exception {
        // Only this icon is served, and only position 0's drawable is awaited.
        served().put("http://content.example/apps/japan.png", png(16, 16));
        AppsActivity activity = openFromTheGrid();
        assertEquals(2, activity.appsList.getAdapter().getItemCount());
        AppsAdapter.AppViewHolder japan = bind(activity, 0);
        // The icon loads asynchronously, so tasks are pumped until a drawable appears.
        runUntil(() -> japan.icon.getDrawable() != null);
        assertNotNull(japan.icon.getDrawable());
        assertEquals("Japan Flag Wallpapers", japan.name.getText().toString());
        assertEquals(4.4f, japan.ratingBar.getRating(), 0.01f);
        assertEquals("5K+", japan.downloadCount.getText().toString());
        assertEquals("Install", japan.installButton.getText().toString());

        AppsAdapter.AppViewHolder brazil = bind(activity, 1);
        // The long second name is cut and ends in two dots; this entry hides its download count
        // and offers Buy instead of Install.
        assertEquals("Brazil Flag Wallpapers Premiu..", brazil.name.getText().toString());
        assertEquals(View.GONE, brazil.downloadCount.getVisibility());
        assertEquals("Buy", brazil.installButton.getText().toString());
    }

    @Test
    public void anInstalledAppOpensAndAnotherOpensItsStorePage() throws Exception {
        AppsActivity activity = openFromTheGrid();
        // With nothing resolvable, the click starts the market-scheme details URI for the package.
        bind(activity, 0).installButton.performClick();
        assertEquals(Uri.parse("market://details?id=" + JAPAN), shadowOf(activity).getNextStartedActivity().getData());

        // From here on, starting an intent that nothing resolves throws; once the https store page
        // resolves, the same click lands on it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + JAPAN));
        packages().addResolveInfoForIntent(web, new ResolveInfo());
        bind(activity, 0).installButton.performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Registering a MAIN/LAUNCHER activity for the package makes it count as installed: after
        // a re-bind the label reads Open, and the click starts that component.
        ComponentName launcher = new ComponentName(JAPAN, JAPAN + ".Main");
        packages().addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages().addIntentFilterForActivity(launcher, filter);
        AppsAdapter.AppViewHolder installed = bind(activity, 0);
        assertEquals("Open", installed.installButton.getText().toString());
        installed.installButton.performClick();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void theStoreItemOpensTheDevelopersPageAndUpLeaves() throws Exception {
        AppsActivity activity = openFromTheGrid();
        // The store item opens the developer page, first as a market URI and then, once unresolved
        // starts throw and the https page resolves, as the web page.
        shadowOf(activity).clickMenuItem(R.id.more_apps_playstore);
        assertEquals(Uri.parse("market:///developer?id=ExampleDeveloper"), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        packages().addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.more_apps_playstore);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // The home (up) item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAppsEntryWithoutAKeyShowsTheError() throws Exception {
        // The entry has only an id and a name, and the activity is built with no intent; it
        // reports the gap with a toast and does not crash.
        MyApplication.appsJson = new JSONArray("[{\"app_id\": \"" + JAPAN + "\", \"app_name\": \"Japan\"}]");
        Robolectric.buildActivity(AppsActivity.class).setup();
        assertEquals("Fetching content error !", ShadowToast.getTextOfLatestToast());
    }
}
