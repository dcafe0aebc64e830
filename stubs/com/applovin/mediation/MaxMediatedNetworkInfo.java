// Stand-in for the AppLovin MAX SDK (not served whole here).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getAdapterClassName();

    String getAdapterVersion();

    String getName();

    String getSdkVersion();
}
