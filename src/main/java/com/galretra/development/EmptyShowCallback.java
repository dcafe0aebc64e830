/*
 * Gives AppOpenAdManager a show callback that ignores completion.
 */
package com.galretra.development;

public final class EmptyShowCallback
implements AppOpenAdManager.ShowCallback {
    @Override
    public final void onFinished() {
    }
}
