// Stand-in for the StartApp SDK (not served here): daemon threads for background jobs.
package com.startapp.sdk.components;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactories {
    public static ThreadFactory create() {
        return runnable -> {
            Thread thread = new Thread(runnable, "startapp-job");
            thread.setDaemon(true);
            return thread;
        };
    }
}
