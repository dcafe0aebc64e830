// Stand-in for the SafeDK instrumentation (not served here): nothing to prepare.
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
