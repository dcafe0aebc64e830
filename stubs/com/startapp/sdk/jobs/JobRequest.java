// Stand-in for the StartApp SDK (not served here): a job's work, registered under its key.
package com.startapp.sdk.jobs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JobRequest {
    static final Map<String, Runnable> jobs = new ConcurrentHashMap<>();
    public final String key;

    public JobRequest(String key, Runnable job) {
        this.key = key;
        jobs.put(key, job);
    }

    public static int jobId(String key) {
        return key.hashCode();
    }
}
