package com.galretra.development;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: Robolectric, the host here, creates MyApplication, then this starts the
 * manifest's content providers and its launcher activity as Android does, runs the main looper and
 * follows each activity of the app that is started. For each screen it prints the class, the texts
 * shown and any new toast, and writes a PNG under target/screens/. The README's start command runs
 * it; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Toasts already printed, kept across screens, so each screen prints only a toast that is new
     * since the last one.
     */
    private static int toasts;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android starts the manifest's content providers with the app; Robolectric leaves that to us.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Passing the ProviderInfo gives the provider the authority from the manifest.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // This is null when the manifest has no launcher activity, and then no screen is shown.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop ends when a screen starts no activity of this package within the wait below.
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // One second of main-looper time lets posted work settle before the screen is
            // captured.
            run(Duration.ofSeconds(1));
            show(screen, activity);
            intent = null;
            // There are up to 150 steps of 100 ms, so each screen gets 15 seconds of looper time
            // to start the next one.
            for (int step = 0; step < 150 && intent == null; step++) {
                run(Duration.ofMillis(100));
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Each started intent is taken off the queue. Ones without a component or for
                // another package are passed over.
                if (started != null && started.getComponent() != null
                        && started.getComponent().getPackageName().equals(context.getPackageName())) {
                    intent = started;
                }
            }
        }
    }

    private static void run(Duration time) {
        ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + screen + ": " + activity.getClass().getName());
        printTexts(root);
        // The count covers every toast shown so far. When several are new, only the latest text is
        // printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The decor view must be laid out by now, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example target/screens/2-MainActivity.png, relative to the working directory.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become " / " so each text stays on one output line.
            System.out.println("   " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
