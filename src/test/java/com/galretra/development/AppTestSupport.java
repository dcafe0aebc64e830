package com.galretra.development;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.NativeAdAdapter;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * What the tests share: the app as Robolectric created it, with the statics that outlive one test
 * set back; a local answer for each http(s) address a test serves (any other address is
 * unreachable, as on this machine); and the Remote Config replacement's parameters, the sample's
 * with the network a test names.
 */
public abstract class AppTestSupport {
    public static final String CONFIG_URL = "https://config.example/test/test.json";
    /**
     * Read once when the class loads, before any test changes the property, so it always names the
     * sample file; the tear-down puts it back from here.
     */
    public static final String SAMPLE = System.getProperty(FirebaseRemoteConfig.PARAMETERS_PROPERTY);
    protected MyApplication app;

    @Before
    public void setUpApp() throws Exception {
        // The stream handler factory can be set only once per JVM, so this must come before any
        // URL is opened and must not run twice.
        serveLocally();
        served().clear();
        // Every test starts with the config address answering an empty JSON object and nothing
        // else served; a test adds what it needs after this.
        served().put(CONFIG_URL, "{}".getBytes(StandardCharsets.UTF_8));
        // AsyncTask work runs on the calling thread, so a test sees its result without waiting on
        // a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        MyApplication.disableAds = false;
        MyApplication.hideApp = false;
        MyApplication.debugMode = false;
        MyApplication.adCount = 0;
        MyApplication.appsJson = null;
        MyApplication.configJson = null;
        MyApplication.configLoaded = false;
        MyApplication.appOpenAdManager = null;
        // Reset to 1, the count the ad-interval tests start from.
        NativeAdAdapter.shownCount = 1;
        AppOpenAdManager.isAdShowing = false;
        AppOpenAdManager.isDisplayed = false;
        AppOpenAdManager.unityAdLoaded = false;
        AppOpenAdManager.unityShowPending = false;
        AppOpenAdManager.adEventCount = 0;
        SplashActivity.openMainOnDismiss = false;
        MainActivity.nativeAds.clear();
        // Each test starts on the unity network with the sample's assets.
        parameters("unity", null);
    }

    // The next test's app fetches its parameters before its set-up runs, and the process
    // lifecycle, one for all tests, keeps its observers.
    @After
    public void restoreSampleParameters() {
        System.setProperty(FirebaseRemoteConfig.PARAMETERS_PROPERTY, SAMPLE);
        if (MyApplication.appOpenAdManager != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(MyApplication.appOpenAdManager);
        }
    }

    /** The sample parameters with this network, and with these app assets when not null. */
    public static void parameters(String network, JSONObject assets) throws Exception {
        JSONObject sample = sample();
        // In the sample, ad_type is a JSON string holding an object keyed by package name. It is
        // parsed, changed and written back as a string, not as a nested object.
        JSONObject adType = new JSONObject(sample.getString("ad_type"));
        adType.getJSONObject("com.oman27.wallpaperflagindia").put("ad_type", network);
        sample.put("ad_type", adType.toString());
        if (assets != null) {
            sample.put("json_assets", assets.toString());
        }
        parametersText(sample.toString());
    }

    public static void parametersText(String text) throws IOException {
        // Each call writes a new temp file, and the property points at it. Files stay until the
        // JVM exits, so every earlier path remains readable.
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.PARAMETERS_PROPERTY, file.getPath());
    }

    public static JSONObject sampleAssets() throws Exception {
        return new JSONObject(sample().getString("json_assets"));
    }

    private static JSONObject sample() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(SAMPLE).toPath()), StandardCharsets.UTF_8));
    }

    /** Runs the main looper through this much app time. */
    public static void run(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, for work that other threads finish. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. It returns quietly if the condition still fails,
        // so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets the app apply the sample parameters with this network, as it does on its start; once it
     * has, as a new start of the app would.
     */
    public void configure(String network) throws Exception {
        parameters(network, null);
        Task<Boolean> fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Once the config has loaded, the app's start-up listener has already run. To apply the
        // new parameters, the old manager's lifecycle observer is dropped and a fresh listener is
        // attached, as on a new start. This assumes appOpenAdManager is set whenever configLoaded
        // is.
        if (MyApplication.configLoaded) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(MyApplication.appOpenAdManager);
            fetch.addOnCompleteListener(new RemoteConfigListener(app));
        }
        // Drains the posted work so the fetch's listeners have run before this returns.
        run(0);
    }

    /** Starts the launcher and follows it to the grid, as a user's start does. */
    public MainActivity startApp(String network) throws Exception {
        configure(network);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash 11 s of app time to pass on to MainActivity, whose intent is read next.
        run(11000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> served() {
        // Kept in the system properties because each Robolectric sandbox loads this class afresh,
        // yet the one installed handler must see the same map. The map is concurrent because loads
        // run on other threads.
        return (Map<String, byte[]>) System.getProperties().computeIfAbsent("test.served", key -> new ConcurrentHashMap<String, byte[]>());
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    // Once per JVM: the answers live in the system properties, which every Robolectric sandbox shares.
    private static synchronized void serveLocally() {
        if (System.getProperties().containsKey("test.served.installed")) {
            return;
        }
        System.getProperties().put("test.served.installed", true);
        URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        byte[] body = served().get(url.toString());
                        if (body == null) {
                            // An address no test served fails like an unknown host, and its
                            // response code is -1.
                            throw new UnknownHostException(url.getHost());
                        }
                        return new ByteArrayInputStream(body);
                    }

                    @Override
                    public int getResponseCode() {
                        return served().containsKey(url.toString()) ? HTTP_OK : -1;
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        };
        // Every protocol starting with "http" is answered from the served map. Returning null
        // leaves other protocols to their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? handler : null);
    }
}
