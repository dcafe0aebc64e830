// Stand-in for the StartApp SDK (not served here): a load makes the ad ready on the main looper; a
// show of a ready ad reports displayed, the video completed (rewarded mode) and hidden on the main
// looper, to the video listener set at that time; a show of an ad not ready is not displayed.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

    private AdMode mode = AdMode.AUTOMATIC;
    private boolean ready;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void disableSplash() {
    }

    public void loadAd() {
        loadAd(AdMode.AUTOMATIC, null);
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        this.mode = mode;
        // Always ready on the next main-loop turn; onFailedToReceiveAd never fires here.
        post(() -> {
            ready = true;
            if (listener != null) listener.onReceiveAd(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean showAd(AdDisplayListener listener) {
        boolean shown = ready;
        ready = false;
        post(() -> {
            if (!shown) {
                listener.adNotDisplayed(this);
                return;
            }
            // adClicked never fires here.
            listener.adDisplayed(this);
            if (mode == AdMode.REWARDED_VIDEO && videoListener != null) videoListener.onVideoCompleted();
            listener.adHidden(this);
        });
        return shown;
    }
}
