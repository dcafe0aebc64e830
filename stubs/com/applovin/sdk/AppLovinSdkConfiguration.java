// Stand-in for the AppLovin MAX SDK (not served whole here): consent does not apply.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    /**
     * This is fixed here, whereas the SDK answers by the user's region.
     */
    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.DOES_NOT_APPLY;
    }
}
