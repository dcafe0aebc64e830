// Stand-in for the StartApp SDK (not served here): only its type is used.
package com.startapp.sdk.ads.nativead;

public interface NativeAdDetails {
}
