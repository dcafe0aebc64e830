/*
 * Robolectric tests for the wallpaper grid and the image viewer it opens. Grid rows are bound by
 * hand through the adapter. Taps are counted in NativeAdAdapter's static shownCount, and together
 * with MyApplication's ad settings that count decides whether an interstitial runs before the
 * viewer; the class name of the next started activity shows whether the viewer opened at once.
 * Viewer tests replay the started intent, wait for imageReady, and then page through
 * MainActivity.nativeAds, a static list mixing wallpaper holders and ad entries that the tests
 * edit in place. Lock state follows the ids saved in PrefsHolder, which rewarded ads of each
 * network extend.
 */
package com.galretra.development;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.MainActivityAdHolder;
import app.ads.NativeAdAdapter;
import app.ads.ReviewTaskSuccessListener;
import app.prefs.PrefsHolder;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.android.play.core.tasks.Task;
import com.oman27.wallpaperflagindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GridViewerTest extends AppTestSupport {

    /**
     * Binds one grid position into a fresh holder, so each assertion reads the bound state at that
     * moment.
     */
    private static NativeAdAdapter.ImageViewHolder bind(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        NativeAdAdapter adapter = (NativeAdAdapter) grid.getAdapter();
        NativeAdAdapter.ImageViewHolder holder = (NativeAdAdapter.ImageViewHolder) adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Pops the next started intent from the shadow's queue, so repeated calls see successive
     * starts; returns null when nothing was started.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Serves the full image under the entry's file name and sets shownCount to 1 so the tap opens
     * the viewer straight away. It then taps the thumbnail, builds the viewer from the started
     * intent and waits until the viewer reports imageReady.
     */
    private ActivityController<ImageViewer> viewerAt(MainActivity main, int position) throws Exception {
        served().put(MyApplication.wallpapersUrl + ((MainActivityAdHolder) MainActivity.nativeAds.get(position)).fileName, png(30, 50));
        NativeAdAdapter.shownCount = 1;
        bind(main, position).image.performClick();
        ActivityController<ImageViewer> viewer = Robolectric.buildActivity(ImageViewer.class, shadowOf(main).getNextStartedActivity()).setup();
        runUntil(() -> viewer.get().imageReady);
        return viewer;
    }

    private ImageViewer openViewer(MainActivity main, int position) throws Exception {
        return viewerAt(main, position).get();
    }

    @Test
    public void gridShowsTheThumbnailsTitlesAndLocksOfTheAppsWallpapers() throws Exception {
        // Only the first thumbnail is served; the six grid rows match the six entries in the
        // wallpapers JSON.
        served().put(MyApplication.thumbnailsUrl + "flag-01.jpg", png(30, 50));
        MainActivity main = startApp("unity");
        assertEquals(6, MyApplication.wallpapersJson.length());
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        NativeAdAdapter.ImageViewHolder first = bind(main, 0);
        runUntil(() -> first.image.getDrawable() != null);
        assertNotNull(first.image.getDrawable());
        assertEquals("Image 1", first.title.getText().toString());
        // Position 2 shows a lock until its id is saved. Saving ids 5 and 3 clears positions 4 and
        // 2, so an entry's id here is its position plus one.
        assertEquals(View.GONE, first.lockIcon.getVisibility());
        assertEquals(View.VISIBLE, bind(main, 2).lockIcon.getVisibility());

        PrefsHolder.saveUnlockedIds(Arrays.asList(5, 3));
        assertEquals(View.GONE, bind(main, 2).lockIcon.getVisibility());
        assertEquals(View.GONE, bind(main, 4).lockIcon.getVisibility());
    }

    @Test
    public void aTapOpensTheViewerAndAtTheIntervalTheAdmobInterstitialFirst() throws Exception {
        MainActivity main = startApp("admob");
        // With admob, the first three taps open the viewer directly and leave shownCount at 3.
        NativeAdAdapter.ImageViewHolder holder = bind(main, 0);
        holder.image.performClick();
        assertEquals(ImageViewer.class.getName(), nextStarted(main));
        run(0);
        holder.image.performClick();
        holder.image.performClick();
        assertEquals(3, NativeAdAdapter.shownCount);
        // Clears the starts from the earlier taps, so the null check below refers only to the
        // fourth tap.
        shadowOf(main).clearNextStartedActivities();

        // At count 3 the tap starts nothing until pending work runs and the interstitial is done;
        // the viewer then opens and the count restarts at 1.
        holder.image.performClick();
        assertNull(nextStarted(main));
        run(0);
        assertEquals(ImageViewer.class.getName(), nextStarted(main));
        assertEquals(1, NativeAdAdapter.shownCount);

        // Once adCount reaches maxAdLoads, a tap at count 3 opens the viewer at once and the count
        // goes on to 4.
        NativeAdAdapter.shownCount = 3;
        MyApplication.adCount = MyApplication.maxAdLoads;
        holder.image.performClick();
        assertEquals(ImageViewer.class.getName(), nextStarted(main));
        assertEquals(4, NativeAdAdapter.shownCount);
    }

    @Test
    public void startAppAppLovinAndUnityShowTheirInterstitialBeforeTheViewer() throws Exception {
        // For each network, a tap at a count equal to adInterval starts nothing; the viewer opens
        // only after pending work runs, and the count resets to 1.
        for (String network : new String[]{"startapp", "applovin", "unity"}) {
            MainActivity main = startApp(network);
            NativeAdAdapter.ImageViewHolder holder = bind(main, 0);
            NativeAdAdapter.shownCount = MyApplication.adInterval;
            holder.image.performClick();
            assertNull(network, nextStarted(main));
            run(0);
            assertEquals(network, ImageViewer.class.getName(), nextStarted(main));
            assertEquals(network, 1, NativeAdAdapter.shownCount);
        }
    }

    @Test
    public void viewerLoadsTheImageAndATapTogglesTheBars() throws Exception {
        MainActivity main = startApp("unity");
        ImageViewer viewer = openViewer(main, 0);
        assertTrue(viewer.imageReady);
        assertNotNull(viewer.imageView.getDrawable());
        assertEquals(View.GONE, viewer.loadingBar.getVisibility());
        // One tap on the image hides the toolbar and paging buttons, and a second tap shows the
        // toolbar again.
        viewer.imageView.performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.toolbar_view).getVisibility());
        assertEquals(View.GONE, viewer.nextButton.getVisibility());
        viewer.imageView.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.toolbar_view).getVisibility());

        // With nothing served, paging fails to load: imageReady turns false and the connection
        // toast appears.
        served().clear();
        viewer.next(viewer.nextButton);
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(viewer.imageReady);
        assertEquals("Loading content failed, check your internet connection !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagingSkipsAdEntriesAndWrapsAtBothEnds() throws Exception {
        MainActivity main = startApp("unity");
        // The list becomes [Image 1, ad, Image 2 … Image 6, ad]. position indexes nativeAds, so
        // paging skips index 1 to reach Image 2 at 2 and finds Image 6 at 6.
        MainActivity.nativeAds.add(1, "native ad");
        MainActivity.nativeAds.add("native ad");
        ImageViewer viewer = openViewer(main, 0);
        viewer.next(viewer.nextButton);
        assertEquals(2, viewer.position);
        assertEquals("Image 2", viewer.lockImgName);
        assertEquals(MyApplication.wallpapersUrl + "flag-02.jpg", viewer.imageUrl);
        viewer.next(viewer.nextButton);
        assertEquals("Image 3", viewer.lockImgName);
        assertTrue(viewer.locked);
        assertEquals(View.VISIBLE, viewer.lockedView.getVisibility());
        viewer.prev(viewer.prevButton);
        viewer.prev(viewer.prevButton);
        assertEquals(0, viewer.position);
        // Going back from 0 wraps past the trailing ad at 7 to Image 6 at 6, and going forward
        // from 6 wraps back to 0.
        viewer.prev(viewer.prevButton);
        assertEquals(6, viewer.position);
        assertEquals("Image 6", viewer.lockImgName);
        viewer.next(viewer.nextButton);
        assertEquals(0, viewer.position);

        // An ad entry at index 0 is skipped going back from 1 and wrapping forward.
        MainActivity.nativeAds.add(0, "native ad");
        // After this insert there are ads at 0, 2 and 8 and Image 1 sits at 1. Going back from 1
        // skips the ad at 0 and wraps past index 8 to Image 6, and going forward returns to index
        // 1.
        ImageViewer second = openViewer(main, 1);
        second.prev(second.prevButton);
        assertEquals("Image 6", second.lockImgName);
        second.next(second.nextButton);
        assertEquals(1, second.position);
        assertEquals("Image 1", second.lockImgName);
    }

    @Test
    public void adsRemovedWhileTheViewerIsAwayLeaveItOnTheSameImage() throws Exception {
        MainActivity main = startApp("admob");
        NativeAd ad = new NativeAd() {
        };
        // Two ad entries at index 1 move Image 5 from index 4 to 6, which is where the viewer
        // opens.
        MainActivity.nativeAds.add(1, ad);
        MainActivity.nativeAds.add(1, ad);
        ActivityController<ImageViewer> controller = viewerAt(main, 6);
        ImageViewer viewer = controller.get();
        assertEquals("Image 5", viewer.lockImgName);
        // With adCount at maxAdLoads, after a pause and resume nativeAds holds only the six
        // wallpapers. The viewer still pages from Image 5 to Image 6 and then wraps to Image 1.
        MyApplication.adCount = MyApplication.maxAdLoads;
        controller.pause().resume();
        assertEquals(6, MainActivity.nativeAds.size());
        viewer.next(viewer.nextButton);
        assertEquals("Image 6", viewer.lockImgName);
        viewer.next(viewer.nextButton);
        assertEquals("Image 1", viewer.lockImgName);
    }

    @Test
    public void aLockedWallpaperUnlocksAfterTheRewardedAdOfEachNetwork() throws Exception {
        for (String network : new String[]{"admob", "unity", "startapp"}) {
            // Unlocked ids are cleared each round, so Image 3 at position 2 starts locked for
            // every network.
            PrefsHolder.saveUnlockedIds(Collections.<Integer>emptyList());
            MainActivity main = startApp(network);
            ImageViewer viewer = openViewer(main, 2);
            assertTrue(network, viewer.locked);
            // On a locked image, Set wallpaper opens the reward dialog and starts nothing.
            shadowOf(viewer).clickMenuItem(R.id.set_wallpaper);
            assertTrue(network, viewer.rewardDialog.isShowing());
            assertNull(network, nextStarted(viewer));
            // Watching the ad and running pending work saves id 3, closes the dialog and starts
            // SetAsWallpaperActivity with the full image URL; the grid row at position 2 then
            // drops its lock icon.
            viewer.rewardDialog.findViewById(R.id.btn_watch_ad).performClick();
            run(0);
            assertEquals(network, Collections.singletonList(3), PrefsHolder.getUnlockedIds());
            assertFalse(network, viewer.rewardDialog.isShowing());
            Intent setAs = shadowOf(viewer).getNextStartedActivity();
            assertEquals(network, SetAsWallpaperActivity.class.getName(), setAs.getComponent().getClassName());
            assertEquals(network, MyApplication.wallpapersUrl + "flag-03.jpg", setAs.getStringExtra("IMAGE_URL"));
            assertEquals(network, View.GONE, bind(main, 2).lockIcon.getVisibility());
            if (network.equals("startapp")) {
                // The next locked image finds the ad spent: the wait closes and a new ad loads.
                served().put(MyApplication.wallpapersUrl + "flag-05.jpg", png(30, 50));
                // Two steps from Image 3 reach Image 5, whose id is still locked; the saved ids
                // stay at 3 alone, so this second tap grants no reward.
                viewer.next(viewer.nextButton);
                viewer.next(viewer.nextButton);
                runUntil(() -> viewer.imageReady);
                shadowOf(viewer).clickMenuItem(R.id.set_wallpaper);
                viewer.rewardDialog.findViewById(R.id.btn_watch_ad).performClick();
                run(0);
                assertFalse(viewer.progressDialog.isShowing());
                assertEquals(Collections.singletonList(3), PrefsHolder.getUnlockedIds());
            }
        }
    }

    @Test
    public void theSetWallpaperMenuChecksTheImageTheLockAndTheAd() throws Exception {
        MainActivity main = startApp("admob");
        ImageViewer viewer = openViewer(main, 0);
        // With imageReady forced false, Set wallpaper only shows a toast; restoring it on an
        // unlocked image starts SetAsWallpaperActivity directly.
        viewer.imageReady = false;
        shadowOf(viewer).clickMenuItem(R.id.set_wallpaper);
        assertEquals("The content you are trying to load has not completed", ShadowToast.getTextOfLatestToast());
        viewer.imageReady = true;
        shadowOf(viewer).clickMenuItem(R.id.set_wallpaper);
        assertEquals(SetAsWallpaperActivity.class.getName(), nextStarted(viewer));

        ImageViewer locked = openViewer(main, 2);
        shadowOf(locked).clickMenuItem(R.id.set_wallpaper);
        // Cancel closes the dialog. With rewardedAd cleared, Watch ad shows the unavailable toast
        // and starts nothing, and after pending work a new rewarded ad is present.
        locked.rewardDialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(locked.rewardDialog.isShowing());
        locked.rewardedAd = null;
        shadowOf(locked).clickMenuItem(R.id.set_wallpaper);
        locked.rewardDialog.findViewById(R.id.btn_watch_ad).performClick();
        assertEquals("Sorry, video ads are currently unavailable, please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(locked));
        run(0);
        assertNotNull(locked.rewardedAd);

        // Offline, a failed load tries the fixed unit once, then waits for the next tap.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        locked.rewardedAd = null;
        locked.rewardDialog.findViewById(R.id.btn_watch_ad).performClick();
        // Running at most ten tasks one by one means a load that kept requeuing itself fails the
        // idle check instead of hanging the test.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 10 && !looper.isIdle(); task++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        assertNull(locked.rewardedAd);

        // With dialogPending set, Set wallpaper starts SetAsWallpaperActivity even though the
        // image is locked and no ad is loaded.
        locked.dialogPending = true;
        shadowOf(locked).clickMenuItem(R.id.set_wallpaper);
        assertEquals(SetAsWallpaperActivity.class.getName(), nextStarted(locked));
    }

    @Test
    public void theGridLaunchesTheReviewFlowWhenTheRequestSucceeds() throws Exception {
        MainActivity main = startApp("unity");
        // The one-element array lets the anonymous override record the call.
        boolean[] launched = {false};
        main.reviewManager = new FakeReviewManager(main) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                launched[0] = reviewInfo != null;
                return super.launchReviewFlow(activity, reviewInfo);
            }
        };
        // The listener receives the completed request task; launched is true only if
        // launchReviewFlow was then called with a non-null ReviewInfo.
        main.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewTaskSuccessListener(main));
        run(0);
        assertTrue(launched[0]);
    }
}
