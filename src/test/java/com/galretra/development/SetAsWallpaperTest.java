/*
 * Robolectric tests for the crop, save, share and set-as-wallpaper screen, which is opened with an
 * IMAGE_URL extra. Every test calls open, which points external storage at the parent of the
 * Pictures folder, empties FileProvider's cached roots, configures an ad network and serves a 60
 * by 100 image before building the activity. Saved files land in Pictures/Wallpapers, and share
 * and set-as hand out content URIs that are read back through the content resolver and compared
 * byte for byte with the saved file. Other cases cover dialog timing, the interstitial shown after
 * an action for the configured network, the storage permission on API R, and the cap on reloading
 * an ad that is not ready.
 */
package com.galretra.development;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.oman27.wallpaperflagindia.R;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SetAsWallpaperTest extends AppTestSupport {
    /**
     * The URL that open serves and loads in every test.
     */
    private static final String IMAGE = MyApplication.wallpapersUrl + "flag-01.jpg";

    private SetAsWallpaperActivity open(String network) throws Exception {
        // As on a device, the public Pictures folder lies in the external storage; each test has
        // its own, so the FileProvider forgets the roots an earlier test's cached.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        configure(network);
        served().put(IMAGE, png(60, 100));
        SetAsWallpaperActivity activity = Robolectric.buildActivity(SetAsWallpaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetAsWallpaperActivity.class).putExtra("IMAGE_URL", IMAGE)).setup().get();
        // The crop view's first child is the ImageView that receives the bitmap. open returns once
        // it has a drawable or a toast has appeared, so a caller checks which of the two happened.
        ImageView image = (ImageView) activity.cropView.getChildAt(0);
        runUntil(() -> image.getDrawable() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * listFiles returns null when the folder is absent or is not a directory; that case becomes an
     * empty array.
     */
    private static File[] saved() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers");
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    /** What an app that is handed this URI reads from it. */
    private static byte[] read(Uri uri) throws Exception {
        // Only content URIs pass, so the read goes through the FileProvider just as it would for a
        // receiving app.
        assertEquals("content", uri.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void theImageLoadsIntoTheCropViewOrTheUserIsTold() throws Exception {
        SetAsWallpaperActivity activity = open("admob");
        assertNotNull(((ImageView) activity.cropView.getChildAt(0)).getDrawable());
        assertEquals("Save or Set Image As Wallpaper", activity.toolbar.getTitle().toString());

        // With nothing served and an unknown URL in an intent that has no component, the content
        // error toast is shown.
        served().clear();
        Robolectric.buildActivity(SetAsWallpaperActivity.class,
                new Intent().putExtra("IMAGE_URL", MyApplication.wallpapersUrl + "missing.jpg")).setup();
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Content error, this content is not loaded correctly", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheCropThenShowsItsPathAndTheInterstitial() throws Exception {
        SetAsWallpaperActivity activity = open("admob");
        // After pending work the AdMob interstitial is loaded; its reference is kept so that its
        // replacement can be detected after the save.
        run(0);
        Object loaded = activity.interstitialAd;
        assertNotNull(loaded);
        shadowOf(activity).clickMenuItem(R.id.save_img);
        assertTrue(activity.saveDialog.isShowing());
        // The file, named Image- followed by digits, already exists while the dialog shows. After
        // run(1500) the dialog closes, the path toast appears and a different interstitial object
        // is held.
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Image-\\d+\\.jpg"));
        assertTrue(files[0].length() > 0);
        run(1500);
        assertFalse(activity.saveDialog.isShowing());
        assertEquals("Image is saved in\n" + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertNotSame(loaded, activity.interstitialAd);

        // Where the folder can't be written, the dialog closes and nothing says saved.
        File folder = files[0].getParentFile();
        // Replacing the folder with a plain file of the same name makes it unwritable; the toast
        // is reset so the null check sees only this second save.
        assertTrue(files[0].delete() && folder.delete() && folder.createNewFile());
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.save_img);
        run(1500);
        assertFalse(activity.saveDialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareSavesThenOpensTheShareChooser() throws Exception {
        SetAsWallpaperActivity activity = open("unity");
        shadowOf(activity).clickMenuItem(R.id.share_img);
        // The share dialog shows first. After run(3600) a chooser wraps an ACTION_SEND of type
        // image/jpeg whose stream bytes equal the saved file's.
        assertTrue(activity.shareDialog.isShowing());
        run(3600);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertArrayEquals(Files.readAllBytes(saved()[0].toPath()), read(share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void setAsSavesThenOpensTheAttachDataChooser() throws Exception {
        SetAsWallpaperActivity activity = open("unity");
        shadowOf(activity).clickMenuItem(R.id.set_img);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertArrayEquals(Files.readAllBytes(saved()[0].toPath()), read(attach.getData()));
    }

    /** Robolectric's own WallpaperManager shadow does not load on this SDK: this one keeps the bitmap set. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpapers {
        /**
         * Static, so it holds the last bitmap set by any activity during the test.
         */
        static Bitmap applied;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            // Records the bitmap in place of the platform call and returns 1.
            applied = bitmap;
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowWallpapers.class)
    public void applySetsTheCropAsWallpaperThenShowsTheInterstitial() throws Exception {
        // On AppLovin the MAX interstitial is ready after pending work.
        SetAsWallpaperActivity activity = open("applovin");
        run(0);
        Object loaded = activity.maxInterstitialAd;
        assertTrue(activity.maxInterstitialAd.isReady());
        ((ViewGroup) activity.cropView.getParent()).getChildAt(2).performClick();
        assertTrue(activity.setWallpaperDialog.isShowing());
        run(1500);
        assertNotNull(ShadowWallpapers.applied);
        assertEquals("Wallpaper has been applied", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.setWallpaperDialog.isShowing());
        assertNotSame(loaded, activity.maxInterstitialAd);
    }

    @Test
    public void storagePermissionIsCheckedOnlyWhereTheApiLevelNeedsIt() throws Exception {
        SetAsWallpaperActivity activity = open("unity");
        // Under the default test SDK the check passes with no request.
        assertTrue(activity.checkStoragePermission());
        int sdk = Build.VERSION.SDK_INT;
        // Forced to R, Save asks for WRITE_EXTERNAL_STORAGE. Nothing is saved and the save dialog
        // stays closed while another dialog shows; once the permission is granted, the check
        // passes.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            shadowOf(activity).clickMenuItem(R.id.save_img);
            assertEquals(0, saved().length);
            assertFalse(activity.saveDialog.isShowing());
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            assertTrue(activity.checkStoragePermission());
        } finally {
            // SDK_INT is a shared static field, so it is restored in finally even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void anAdNotReadyIsReloadedAtMostThreeTimes() throws Exception {
        SetAsWallpaperActivity activity = open("startapp");
        // StartApp's ad is not ready, and the first call leaves adRetryCount at 0. Each of the
        // next four calls raises the count by one, and the call that reaches 4 leaves startAppAd
        // the same object, so the reloads stop after three.
        SetAsWallpaperActivity.showAdAfterAction(activity, "save");
        assertEquals(0, activity.adRetryCount);
        assertFalse(activity.startAppAd.isReady());
        StartAppAd last = null;
        for (int attempt = 1; attempt <= 4; attempt++) {
            last = activity.startAppAd;
            SetAsWallpaperActivity.showAdAfterAction(activity, "save");
            assertEquals(attempt, activity.adRetryCount);
        }
        assertSame(last, activity.startAppAd);
    }

    @Test
    public void onlyTheConfiguredNetworksAdShowsAfterAnAction() throws Exception {
        SetAsWallpaperActivity activity = open("unity");
        // Only Unity's loaded flag is set; the ad fields of the other networks stay null.
        run(0);
        assertTrue(activity.unityAdLoaded);
        assertNull(activity.interstitialAd);
        assertNull(activity.maxInterstitialAd);
        assertNull(activity.startAppAd);
        // After the action the applied toast shows and one task clears unityAdLoaded; further
        // pending work reloads the ad without counting a retry.
        SetAsWallpaperActivity.showAdAfterAction(activity, "setwpp");
        assertEquals("Wallpaper has been applied", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(activity.unityAdLoaded);
        run(0);
        assertTrue(activity.unityAdLoaded);
        assertEquals(0, activity.adRetryCount);
    }
}
