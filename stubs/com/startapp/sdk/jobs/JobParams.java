// Stand-in for the StartApp SDK (not served here).
package com.startapp.sdk.jobs;

import android.os.Bundle;

public final class JobParams {
    private final Bundle extras;

    JobParams(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
