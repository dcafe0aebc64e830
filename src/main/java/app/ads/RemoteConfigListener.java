/*
 * Runs when the splash screen's Remote Config task completes, and fills MyApplication from two
 * JSON strings: one under the key named by the firebase_json_assets resource and one under
 * data_apps. The ad network in MyApplication.adType, which this class reads but does not set,
 * picks the next step. Each step hands control back to SplashActivity through initStartApp,
 * continueStartup, or the consent listeners.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinUserService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.galretra.development.MyApplication;
import com.galretra.development.SplashActivity;
import com.oman27.wallpaperflagindia.R;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Remote Config fetch result on the splash. It parses the JSON config into
 * MyApplication statics and, when suspended, redirects and stops; else it starts consent or SDK
 * setup for the configured ad network. Any failure shows an error message, and startup stops.
 */
public final class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final FirebaseRemoteConfig remoteConfig;
    public final SplashActivity splashActivity;

    public RemoteConfigListener(SplashActivity splashActivity, FirebaseRemoteConfig remoteConfig) {
        this.splashActivity = splashActivity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            try {
                // The config key is not fixed here but read from the firebase_json_assets string
                // resource. If app_name is missing, getString throws a JSONException and control
                // goes to the error branch.
                MyApplication.configJson = new JSONObject(remoteConfig.getString(splashActivity.getString(R.string.firebase_json_assets)));
                MyApplication.appName = MyApplication.configJson.getString("app_name");

                // Suspension is checked only when both link_redirect and is_app_suspended exist.
                // If either is absent, startup continues and storeUrl keeps whatever value it had
                // before.
                if (MyApplication.configJson.has("link_redirect") && MyApplication.configJson.has("is_app_suspended")) {
                    MyApplication.storeUrl = MyApplication.configJson.getString("link_redirect");

                    MyApplication.appSuspended = MyApplication.configJson.getBoolean("is_app_suspended");

                    // A suspended app stops here: data_apps is not parsed and no ad setup starts.
                    if (MyApplication.appSuspended) {
                        startActivitySafely(splashActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.storeUrl)));
                        splashActivity.finish();
                        return;
                    }
                }

                // data_apps is a second key holding its own JSON text. url_apps, developer_id and
                // the apps array are all required, and a missing one raises a JSONException.
                JSONObject json = new JSONObject(remoteConfig.getString("data_apps"));

                MyApplication.appsUrl = json.getString("url_apps");
                MyApplication.developerId = json.getString("developer_id");
                MyApplication.appsJson = json.getJSONArray("apps");

                // The User Messaging Platform consent request runs for AdMob, and for Unity only
                // when unityWithAdmob is set.
                if (MyApplication.adType.equals("admob") || (MyApplication.adType.equals("unity") && MyApplication.unityWithAdmob)) {
                    // Create a ConsentRequestParameters object.
                    ConsentRequestParameters params = new ConsentRequestParameters
                            .Builder()
                            .setTagForUnderAgeOfConsent(false)
                            .build();

                    // Initialize the ConsentInformation instance
                    splashActivity.consentInformation = UserMessagingPlatform.getConsentInformation(splashActivity);

                    // requestConsentInfoUpdate returns at once; the success and failure listener
                    // objects, not this method, decide when startup continues.
                    splashActivity.consentInformation.requestConsentInfoUpdate(
                            splashActivity,
                            params,  // ConsentRequestParameters
                            new ConsentUpdateSuccessListener(splashActivity),  // Listener for success
                            new ConsentUpdateFailureListener(splashActivity)  // Listener for failure
                    );
                } else if (MyApplication.adType.equals("startapp")) {
                    // StartApp skips the consent request and goes straight to initStartApp.
                    SplashActivity.initStartApp(splashActivity);
                } else if (MyApplication.adType.equals("applovin")) {

                    System.out.println("CEK FIREBASE 3");
                    // Initialize the SDK with the callback
                    AppLovinSdk.initializeSdk(splashActivity.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                            // AppLovin SDK is initialized, show the consent prompt if necessary.

                            // Check if AppLovin requires consent dialog in order to proceed.
                            if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                                System.out.println("CEK FIREBASE 4");
                                // Show the user consent dialog and continue once it is dismissed
                                AppLovinSdk.getInstance(splashActivity.getApplicationContext()).getUserService().showConsentDialog(
                                        splashActivity,
                                        new AppLovinUserService.OnConsentDialogDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                System.out.println("CEK FIREBASE 5");
                                                SplashActivity.continueStartup(splashActivity, true);
                                            }
                                        }
                                );
                            } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                                System.out.println("CEK FIREBASE 6");
                                SplashActivity.continueStartup(splashActivity, true);
                            } else {
                                // Consent dialog state is unknown. Proceed anyway.
                                System.out.println("CEK FIREBASE 7");
                                SplashActivity.continueStartup(splashActivity, true);
                            }
                        }
                    });

                } else {

                    // Any other adType, including Unity without unityWithAdmob, continues at once
                    // with false.
                    SplashActivity.continueStartup(splashActivity, false);
                    System.out.println("CEK FIREBASE 8");
                }

            } catch (JSONException e) {
                // Only a JSONException reaches this handler, and values copied into MyApplication
                // before the failure stay set.
                splashActivity.hasError = true;
                System.out.println("CEK_ERRPR 2 ; " + e.getMessage());
                e.printStackTrace();
                splashActivity.progressBar.setVisibility(View.GONE);
                splashActivity.progressLabel.setVisibility(View.GONE);
                splashActivity.messageText.setTextSize(18);
                MyApplication.adsEnabledFlag = true;
                splashActivity.messageText.setText("Loading data error\nPlease restart \nOr clear data this app");
            }

        } else {
            // A failed task gets the same error screen as malformed JSON, and no config value is
            // read.
            splashActivity.hasError = true;
            System.out.println("CEK_ERRPR 3 ; ");
            splashActivity.progressBar.setVisibility(View.GONE);
            splashActivity.progressLabel.setVisibility(View.GONE);
            splashActivity.messageText.setTextSize(18);
            MyApplication.adsEnabledFlag = true;
            splashActivity.messageText.setText("Loading data error\nPlease restart \nOr clear data this app");
        }

    }

    /**
     * Starts the intent from the context; a null intent is ignored and only the debug line is
     * logged.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
