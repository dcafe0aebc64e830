/*
 * Sets grid span sizes from the shared static MainActivity.nativeAds list. Entries that are an
 * AdMob NativeAd, a StartApp NativeAdDetails, a MaxNativeAdView or a String take 2 spans, and
 * everything else takes 1.
 */
package app.ads;

import androidx.recyclerview.widget.GridLayoutManager;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.galretra.development.MainActivity;
import com.startapp.sdk.ads.nativead.NativeAdDetails;

import java.util.ArrayList;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public int getSpanSize(int position) {
        ArrayList nativeAds = MainActivity.nativeAds;
        // An empty list, or a position past its end, falls back to span 1; for example, position 5
        // in a 3-item list gets 1.
        if (nativeAds.size() > 0 && nativeAds.size() > position) {
            Object obj = nativeAds.get(position);
            if (!(obj instanceof NativeAd)
                    && !(obj instanceof NativeAdDetails)
                    && !(obj instanceof MaxNativeAdView)
                    && !(obj instanceof String)) {
                return 1;
            }
            System.out.println("CEK NATIVE APPLOVIN : " + obj);
            return 2;
        }
        return 1;
    }
}
