// Stand-in for the AppLovin MAX SDK (not served whole here).
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
