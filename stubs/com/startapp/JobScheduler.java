// Stand-in for the StartApp SDK (not served here).
package com.startapp;

import com.startapp.sdk.jobs.JobRequest;

public interface JobScheduler {
    boolean schedule(JobRequest request, long interval);

    boolean cancel(int jobId);
}
