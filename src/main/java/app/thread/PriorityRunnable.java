/*
 * Wraps a task so that the thread running it is first lowered to Android's background priority.
 */
package app.thread;

public final class PriorityRunnable implements Runnable {

    public final Runnable task;

    public PriorityRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }

}
