// Stand-in for the Unity Ads SDK (not served here).
package com.unity3d.ads;

public final class UnityAdsShowOptions {
}
