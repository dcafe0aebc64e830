package app.ads;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.galretra.development.SplashActivity;

public final class ConsentFormLoadSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    public final SplashActivity activity;

    public ConsentFormLoadSuccessListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        System.out.println("LOAD KONSEN " + consentForm);
        activity.consentForm = consentForm;
        // A required consent shows the form; any other status proceeds past the splash.
        if (activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(@Nullable FormError error) {
                    SplashActivity activity = ConsentFormLoadSuccessListener.this.activity;
                    // After dismissal the form loads again with fresh listeners, so the status is
                    // checked anew; the splash proceeds once it is no longer required or a load
                    // fails.
                    UserMessagingPlatform.loadConsentForm(
                            activity,
                            new ConsentFormLoadSuccessListener(activity),
                            new ConsentFormLoadFailureListener(activity));
                }
            });
        } else {
            SplashActivity.proceed(activity);
        }
    }
}
