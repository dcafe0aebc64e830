// Stand-in for the Google Mobile Ads SDK (not served here): only its type is used.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
