/*
 * Robolectric tests of startup: SplashActivity under each ad network, the merge of remote config
 * into MyApplication, the server config answer, and the error, suspend and skip cases. Each test
 * sets its inputs through AppTestSupport's helpers or the FirebaseRemoteConfig parameters
 * property. It then builds the activity or starts a fetch, lets looper time pass with run, and
 * checks the started intent, toasts and static fields. The fields checked are static in
 * MyApplication, SplashActivity and AppOpenAdManager, so some tests reset them by hand before the
 * step whose effect they check.
 */
package com.galretra.development;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestSupport {

    /**
     * Sets the network before the activity is built so its creation sees it, then lets millis of
     * looper time pass; the ad stubs answer through main-looper posts, so no callback or timer
     * fires without that time.
     */
    private SplashActivity splash(String network, long millis) throws Exception {
        parameters(network, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(millis);
        return splash;
    }

    /**
     * If nothing was started, next is null and the test ends with a NullPointerException rather
     * than an assertion message.
     */
    private static void assertOpenedMain(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(SplashActivity.splashInProgress);
    }

    @Test
    public void otherNetworksCountDownToTheGrid() throws Exception {
        SplashActivity splash = splash("unity", 2000);
        // At two seconds nothing has started yet, but the data from the sample parameters is
        // already in MyApplication.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Sample Wallpapers", MyApplication.appName);
        assertEquals("ExampleDeveloper", MyApplication.developerId);
        assertEquals(3, MyApplication.appsJson.length());
        // One more second, three in all, brings the countdown text to 97 and the grid opens.
        run(1000);
        assertEquals("97", splash.countdownText.getText().toString());
        assertOpenedMain(splash);
    }

    @Test
    public void admobWaitsForConsentThenTheSplashInterstitial() throws Exception {
        // The consent and interstitial stubs answer on the main looper, so one second covers the
        // consent update, the ad load and its show.
        SplashActivity splash = splash("admob", 1000);
        assertNotNull(splash.consentInformation);
        assertNotNull(splash.interstitialAd);
        assertEquals("50", splash.progressText.getText().toString());
        assertOpenedMain(splash);
    }

    @Test
    public void startAppWaitsForItsAd() throws Exception {
        SplashActivity splash = splash("startapp", 1000);
        assertTrue(splash.startAppAd.isReady());
        // With the StartApp ad ready, no fallback timer is left set.
        assertNull(splash.fallbackTimer);
        assertOpenedMain(splash);
    }

    @Test
    public void appLovinInitialisesThenTakesTheShortCountdown() throws Exception {
        // After three seconds the countdown reads 78 and the grid is open.
        SplashActivity splash = splash("applovin", 3000);
        assertEquals("78", splash.countdownText.getText().toString());
        assertOpenedMain(splash);
    }

    @Test
    public void remoteConfigOverridesEachKeyPresentAndKeepsTheRest() throws Exception {
        // The ad_type parameter holds a JSON string keyed by package name; its inner keys set
        // adType, admobRewarded, adInterval (from karaj_lucnum_emoh) and unityWithAdmob.
        parametersText(new JSONObject().put("ad_type", new JSONObject().put("com.oman27.wallpaperflagindia",
                new JSONObject().put("ad_type", "admob").put("admob_rewarded", "rewarded-unit")
                        .put("karaj_lucnum_emoh", 7).put("unity_x_admob", true)).toString()).toString());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // run(0) lets the fetch's completion listener run; admobOpenApp, absent from the inner
        // object, keeps its default.
        run(0);
        assertEquals("admob", MyApplication.adType);
        assertEquals("rewarded-unit", MyApplication.admobRewarded);
        assertEquals(7, MyApplication.adInterval);
        assertTrue(MyApplication.unityWithAdmob);
        assertEquals("ca-app-pub-3940256099942544/9257395921", MyApplication.admobOpenApp);
        assertTrue(MyApplication.configLoaded);
        assertNotNull(MyApplication.appOpenAdManager);
    }

    @Test
    public void missingPackageKeyOrFailedFetchKeepsTheDefaultsAndStillLoads() throws Exception {
        // An ad_type without this package's key leaves adType at its default, unity.
        parametersText("{\"ad_type\": \"{}\"}");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Cleared first, so the assertion proves the listener set it again.
        MyApplication.configLoaded = false;
        run(0);
        assertEquals("unity", MyApplication.adType);
        assertTrue(MyApplication.configLoaded);

        // A parameters file that does not exist makes the fetch fail; the listener, attached by
        // hand here, must still mark the config loaded and create the app-open ad manager.
        System.setProperty(FirebaseRemoteConfig.PARAMETERS_PROPERTY, "/nonexistent/parameters.json");
        MyApplication.configLoaded = false;
        MyApplication.appOpenAdManager = null;
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(new RemoteConfigListener(app));
        run(0);
        assertTrue(MyApplication.configLoaded);
        assertNotNull(MyApplication.appOpenAdManager);
    }

    @Test
    public void serverDisablesAdsBlanksEveryUnitAndHidesTheApp() throws Exception {
        // The served answer sets both appmaker flags, and run(0) alone is enough for it to be
        // applied.
        served().put(CONFIG_URL, "{\"appmaker\": {\"makan_taik\": true, \"makan_sampah\": true}}"
                .getBytes(StandardCharsets.UTF_8));
        run(0);
        assertTrue(MyApplication.disableAds);
        assertTrue(MyApplication.hideApp);
        // Each listed ad unit becomes ZZZ, and the two app ids are zeroed.
        for (String unit : new String[]{MyApplication.admobOpenApp, MyApplication.admobInterstitial1,
                MyApplication.admobInterstitial2, MyApplication.admobRewarded, MyApplication.applovinInterstitial1,
                MyApplication.applovinInterstitial2, MyApplication.applovinInterstitialReturn, MyApplication.applovinRectangle}) {
            assertEquals("ZZZ", unit);
        }
        assertEquals("000000000", MyApplication.startAppId);
        assertEquals("0000000", MyApplication.unityGameId);
    }

    @Test
    public void badServerJsonOrNoAnswerTellsTheUser() throws Exception {
        // Non-JSON bytes give the parsing toast, yet configLoaded is still set.
        served().put(CONFIG_URL, "not json".getBytes(StandardCharsets.UTF_8));
        splash("unity", 0);
        assertEquals("Json parsing error, please try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.configLoaded);

        // With no served answer, a fresh ConfigFetchTask, an inner class built on app, shows the
        // connection toast instead.
        served().remove(CONFIG_URL);
        app.new ConfigFetchTask().execute();
        run(0);
        assertEquals("Couldn't get json from server, check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchOrBadAssetsShowTheErrorAndStay() throws Exception {
        // null stands for a failed fetch, the other case for json_assets holding an empty object;
        // both must show the load error and hide the progress bar without leaving the splash.
        for (String parameters : new String[]{null, "{\"json_assets\": \"{}\"}"}) {
            if (parameters == null) {
                System.setProperty(FirebaseRemoteConfig.PARAMETERS_PROPERTY, "/nonexistent/parameters.json");
            } else {
                parametersText(parameters);
            }
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            run(5000);
            assertTrue(splash.hasError);
            assertEquals("Loading data error\nPlease restart \nOr clear data this app", splash.messageText.getText().toString());
            assertEquals(View.GONE, splash.progressBar.getVisibility());
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
        }
    }

    @Test
    public void suspendedAppOpensItsRedirectAndFinishes() throws Exception {
        // A suspended app opens link_redirect as a view intent and finishes at once.
        parameters("unity", sampleAssets().put("link_redirect", "https://store.example/new-app").put("is_app_suspended", true));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(0);
        Intent redirect = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redirect.getAction());
        assertEquals("https://store.example/new-app", redirect.getDataString());
        assertTrue(splash.isFinishing());
        // Eleven more seconds start nothing else, and the apps list is never set.
        run(11000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(MyApplication.appsJson);
    }

    @Test
    public void skipButtonShowsAfterFiveAndAHalfSecondsWithoutAnAdEventAndOpensTheGrid() throws Exception {
        System.setProperty(FirebaseRemoteConfig.PARAMETERS_PROPERTY, "/nonexistent/parameters.json");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // With a failed fetch and no ad event, the skip button is still gone at five seconds, and
        // its layout shows by 5.6.
        run(5000);
        assertEquals(View.GONE, splash.skipButton.getVisibility());
        run(600);
        assertEquals(View.VISIBLE, splash.skipLayout.getVisibility());
        splash.skipButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // App-open ads may show again once the skipped splash is gone.
        controller.pause().stop().destroy();
        assertFalse(SplashActivity.splashInProgress);

        // With one ad event counted, the skip button stays gone even after six seconds.
        AppOpenAdManager.adEventCount = 1;
        SplashActivity withAdEvent = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(6000);
        assertEquals(View.GONE, withAdEvent.skipButton.getVisibility());
    }
}
