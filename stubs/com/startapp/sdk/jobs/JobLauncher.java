// Stand-in for the StartApp SDK (not served here): prepares the job registered under a key and
// hands its task to onJobReady through the callback; false when no job has that key.
package com.startapp.sdk.jobs;

import android.content.Context;
import android.os.Bundle;

public abstract class JobLauncher {
    public interface Callback {
        void onPrepare(JobParams jobParams);

        void onRun(JobLauncher launcher, JobTask job);

        void onFinish(JobParams jobParams, JobTask job);
    }

    public abstract void onJobReady(JobTask job);

    public boolean launch(Context context, String key, Callback callback, Bundle extras) {
        Runnable work = JobRequest.jobs.get(key);
        if (work == null) {
            return false;
        }
        JobParams params = new JobParams(extras == null ? new Bundle() : extras);
        callback.onPrepare(params);
        callback.onRun(this, new JobTask(work, params, callback));
        return true;
    }
}
