/*
 * Runs repeating jobs on a one-thread scheduled executor and keeps one future per job id, so a job
 * can be replaced or cancelled. schedule gets the weakly held context and hands the request to a
 * JobLauncher. That launcher's DefaultCallback, on run, forwards the ready task to onJobReady,
 * which puts it on the executor. onJobReady and cancel share the futures map and both touch it
 * only while holding the scheduler's monitor.
 */
package com.startapp.sdk.jobs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.startapp.JobScheduler;
import com.startapp.sdk.components.ThreadFactories;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorJobScheduler implements JobScheduler {
    /**
     * Held weakly, so once the context has been collected, schedule returns false and launches
     * nothing.
     */
    @NonNull
    public final WeakReference<Context> contextRef;
    /**
     * With a single thread, runs of all jobs take turns, so a long run delays every other job's
     * next run.
     */
    @NonNull
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, ThreadFactories.create());
    // Scheduled futures keyed by job id
    @NonNull
    public final HashMap<Integer, Future<?>> futures = new HashMap<>();

    public ExecutorJobScheduler(@NonNull Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final boolean schedule(@NonNull JobRequest request, final long interval) {
        Context context = this.contextRef.get();
        if (context == null) {
            return false;
        }
        return new JobLauncher() {

            @Override
            public final void onJobReady(@NonNull JobTask job) {
                int jobId = JobRequest.jobId(request.key);
                synchronized (ExecutorJobScheduler.this) {
                    // The first run waits one full period, then repeats every period in
                    // milliseconds; a second schedule with the same id cancels the earlier one and
                    // takes its place.
                    Future<?> earlier = futures.put(jobId, executor.scheduleAtFixedRate(job, interval, interval, TimeUnit.MILLISECONDS));
                    if (earlier != null) {
                        // cancel(true) may interrupt the replaced job if it is running at that
                        // moment.
                        earlier.cancel(true);
                    }
                }
            }
        }.launch(context, request.key, new DefaultCallback(), null);
    }

    @Override
    public final synchronized boolean cancel(int jobId) {
        Future<?> future = this.futures.get(jobId);
        if (future == null) {
            return false;
        }
        // The entry is removed before cancelling, so the id is freed even when cancel returns
        // false.
        this.futures.remove(jobId);
        return future.cancel(true);
    }

    private static final class DefaultCallback implements JobLauncher.Callback {

        public final void onPrepare(@NonNull JobParams jobParams) {
        }

        public final void onRun(JobLauncher launcher, @NonNull JobTask jobFinishedCallback) {
            launcher.onJobReady(jobFinishedCallback);
        }

        public final void onFinish(@NonNull JobParams jobParams, @NonNull JobTask jobFinishedCallback) {
            // A job asks to be rescheduled through the boolean extra "reschedule"; when the extra
            // is missing it counts as false and the job is finished.
            if (jobParams.getExtras().getBoolean("reschedule", false)) {
                jobFinishedCallback.reschedule();
            } else {
                jobFinishedCallback.finish();
            }
        }

        private DefaultCallback() {
        }

    }
}
