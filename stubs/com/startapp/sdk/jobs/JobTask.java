// Stand-in for the StartApp SDK (not served here): one run of a job, then its callback's finish.
package com.startapp.sdk.jobs;

public final class JobTask implements Runnable {
    private final Runnable work;
    private final JobParams params;
    private final JobLauncher.Callback callback;

    JobTask(Runnable work, JobParams params, JobLauncher.Callback callback) {
        this.work = work;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        work.run();
        callback.onFinish(params, this);
    }

    // The executor that holds this task runs it again each period; nothing else to do here.
    public void reschedule() {
    }

    public void finish() {
    }
}
