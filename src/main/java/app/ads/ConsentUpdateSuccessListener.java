/*
 * Reads activity.consentInformation, so that field must be set before the update that triggers
 * this listener. The chain continues in ConsentFormLoadSuccessListener, which shows the form while
 * consent is required, or in ConsentFormLoadFailureListener. Both of those end in
 * SplashActivity.proceed.
 */
package app.ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.galretra.development.SplashActivity;

/**
 * Loads the consent form when one is available; otherwise proceeds past the splash.
 */
public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final SplashActivity activity;

    public ConsentUpdateSuccessListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (activity.consentInformation.isConsentFormAvailable()) {
            System.out.println("LOAD KONSEN TERSEDIA");
            // Both listeners get the same activity, so whichever one fires continues the same
            // splash.
            UserMessagingPlatform.loadConsentForm(
                    activity,
                    new ConsentFormLoadSuccessListener(activity),
                    new ConsentFormLoadFailureListener(activity));
        } else {
            System.out.println("LOAD KONSEN TIDAK TERSEDIA");
            SplashActivity.proceed(activity);
        }
    }
}
