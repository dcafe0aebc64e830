/*
 * Failure branch of UserMessagingPlatform.loadConsentForm, used for the first load and for reloads
 * after a form is dismissed. A failed load does not retry; the error is printed and control passes
 * straight to SplashActivity.proceed.
 */
package app.ads;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.galretra.development.SplashActivity;

/**
 * Logs the consent form load failure and proceeds past the splash.
 */
public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public final SplashActivity activity;

    public ConsentFormLoadFailureListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onConsentFormLoadFailure(FormError error) {
        System.out.println("LOAD KONSEN FAIL " + error);
        SplashActivity.proceed(activity);
    }
}
