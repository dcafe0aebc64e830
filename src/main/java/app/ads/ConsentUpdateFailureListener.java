/*
 * Failure branch of the consent information update. The error is printed with a 1 suffix that
 * tells it apart from the form-load failure message, and SplashActivity.proceed runs without any
 * retry.
 */
package app.ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.galretra.development.SplashActivity;

/**
 * Logs the consent info update failure and proceeds past the splash.
 */
public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final SplashActivity activity;

    public ConsentUpdateFailureListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        System.out.println("LOAD KONSEN FAIL 1 " + error);
        SplashActivity.proceed(activity);
    }
}
