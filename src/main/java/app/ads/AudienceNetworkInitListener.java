/*
 * Prints the Audience Network initialization result message to standard output; no other state is
 * touched.
 */
package app.ads;

import com.facebook.ads.AudienceNetworkAds;

public final class AudienceNetworkInitListener implements AudienceNetworkAds.InitListener {

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        System.out.println("CEK_FB : " + initResult.getMessage());
    }
}
