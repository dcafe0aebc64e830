// Stand-in for the Unity Ads SDK (not served here).
package com.unity3d.ads.metadata;

import android.content.Context;

public final class MetaData {
    public MetaData(Context context) {
    }

    /**
     * Nothing stored here.
     */
    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
