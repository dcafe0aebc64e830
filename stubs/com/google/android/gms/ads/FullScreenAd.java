// Stand-in for the Google Mobile Ads SDK (not served here): what the full-screen ads share. A load
// reports success on the main looper, or a failure when the device has no network; a show reports
// shown, then dismissed, on the main looper, to the callback set at that time, so one set just
// after show() still gets them.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    /**
     * Only connectivity can fail a load here, whereas the SDK also fails when there is no fill.
     */
    protected static <AdT> void deliver(Context context, AdT ad, AdLoadCallback<AdT> loadCallback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("No network"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        show((Runnable) null);
    }

    protected void show(Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
