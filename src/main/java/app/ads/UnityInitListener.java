/*
 * Unity Ads initialization listener. Success does nothing, and failure prints the error twice
 * under two UNITY_CEK labels without printing the message argument.
 */
package app.ads;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class UnityInitListener implements IUnityAdsInitializationListener {

    @Override
    public void onInitializationComplete() {
        // no-op
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        System.out.println("UNITY_CEK Initial : " + error.toString());
        System.out.println("UNITY_CEK S : " + error.toString());
    }
}
