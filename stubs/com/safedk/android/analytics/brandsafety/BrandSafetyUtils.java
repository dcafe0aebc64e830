// Stand-in for the SafeDK instrumentation (not served here): logs the ad click.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public final class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d("SafeDK", "ad click " + sdkPackage + " " + intent);
    }
}
