// Stand-in for the AppLovin MAX SDK (not served whole here).
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    /**
     * This is ignored here, whereas the SDK records the flag.
     */
    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
    }
}
