// Stand-in for the AppLovin MAX SDK (not served whole here): only its type is used.
package com.applovin.mediation.nativeAds;

public abstract class MaxNativeAdView {
}
