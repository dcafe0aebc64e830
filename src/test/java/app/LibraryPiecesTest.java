/*
 * Runs under Robolectric so that Android calls such as Process work, and checks library helper
 * classes, one per test, against what each must do. The nested classes are small doubles the tests
 * build themselves: module classes that pass or fail loading in different ways, and a request that
 * counts its begin and clear calls.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

import app.glide.AppGlideModule;
import app.glide.GlideModuleLoader;
import app.request.LifecycleDispatcher;
import app.request.RequestTracker;
import app.thread.PriorityRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.StringOrBooleanEncoder;
import com.startapp.sdk.jobs.ExecutorJobScheduler;
import com.startapp.sdk.jobs.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Implements GlideModule and is public with a no-argument constructor, so loading it by name
     * returns an instance.
     */
    public static class ManifestModule implements GlideModule {
        @Override public void applyOptions(Context context, GlideBuilder builder) { }
        @Override public void registerComponents(Context context, Glide glide, Registry registry) { }
    }

    /**
     * Creatable but not a GlideModule, so the loader rejects the instance it made. Its message
     * ends in the object's default toString, the class name then '@' and a hash, hence the
     * startsWith check.
     */
    public static class AppModule extends AppGlideModule {
    }

    /**
     * Abstract, so it cannot be created, and the loader's instantiation error names it through
     * Class.toString.
     */
    public abstract static class UnfinishedModule extends LibraryGlideModule {
    }

    /**
     * Counts begin and clear calls. isRunning turns true at the first begin, and complete and
     * cleared stay as given.
     */
    static final class FakeRequest implements Request {
        final boolean complete;
        final boolean cleared;
        int begins;
        int clears;

        FakeRequest(boolean complete, boolean cleared) {
            this.complete = complete;
            this.cleared = cleared;
        }

        @Override public void begin() { begins++; }
        @Override public void clear() { clears++; }
        @Override public void pause() { }
        @Override public boolean isRunning() { return begins > 0; }
        @Override public boolean isComplete() { return complete; }
        @Override public boolean isCleared() { return cleared; }
        @Override public boolean isAnyResourceSet() { return complete; }
        @Override public boolean isEquivalentTo(Request other) { return other == this; }
    }

    @Test
    public void glideModulesLoadByNameWithAnErrorForEachFault() {
        assertTrue(GlideModuleLoader.loadModule(ManifestModule.class.getName()) instanceof ManifestModule);

        // A name with no class behind it gives IllegalArgumentException.
        assertEquals("Unable to find GlideModule implementation",
                assertThrows(IllegalArgumentException.class, () -> GlideModuleLoader.loadModule("app.glide.Missing")).getMessage());
        assertEquals("Unable to instantiate GlideModule implementation for " + UnfinishedModule.class,
                assertThrows(RuntimeException.class, () -> GlideModuleLoader.loadModule(UnfinishedModule.class.getName())).getMessage());
        assertTrue(assertThrows(RuntimeException.class, () -> GlideModuleLoader.loadModule(AppModule.class.getName()))
                .getMessage().startsWith("Expected instanceof GlideModule, but found: " + AppModule.class.getName() + "@"));
    }

    @Test
    public void theRequestTrackerClearsWhatItHoldsAndRestartsOrQueuesTheUnfinished() {
        RequestTracker tracker = new RequestTracker();
        FakeRequest held = new FakeRequest(false, false);
        FakeRequest pending = new FakeRequest(false, false);
        FakeRequest stranger = new FakeRequest(false, false);
        tracker.requests.add(held);
        tracker.pendingRequests.add(pending);
        // removeRequest finds a request in either list, clears it, drops it and returns true; a
        // request held in neither list is left uncleared and gives false.
        assertTrue(tracker.removeRequest(held));
        assertTrue(tracker.removeRequest(pending));
        assertFalse(tracker.removeRequest(stranger));
        // A null request counts as removed.
        assertTrue(tracker.removeRequest(null));
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(held.clears, pending.clears, stranger.clears));
        assertTrue(tracker.requests.isEmpty() && tracker.pendingRequests.isEmpty());

        FakeRequest unfinished = new FakeRequest(false, false);
        FakeRequest complete = new FakeRequest(true, false);
        FakeRequest cleared = new FakeRequest(false, true);
        tracker.requests.addAll(Arrays.asList(unfinished, complete, cleared));
        // Only a request that is neither complete nor cleared is restarted, by a clear followed by
        // a begin.
        tracker.runRequests();
        assertEquals(Arrays.asList(1, 1), Arrays.asList(unfinished.clears, unfinished.begins));
        assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(complete.clears, complete.begins, cleared.clears, cleared.begins));
        // Once paused, the unfinished request is cleared again but not begun, and is queued in
        // pendingRequests instead.
        tracker.isPaused = true;
        tracker.runRequests();
        assertEquals(Arrays.asList(2, 1), Arrays.asList(unfinished.clears, unfinished.begins));
        assertEquals(Arrays.asList(unfinished), tracker.pendingRequests);
    }

    @Test
    public void theLifecycleDispatcherForwardsEachEventToEveryTarget() {
        List<String> events = new ArrayList<>();
        LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        for (String name : new String[]{"a", "b"}) {
            dispatcher.targets.add(new CustomTarget<Object>() {
                @Override public void onResourceReady(Object resource, Transition<? super Object> transition) { }
                @Override public void onLoadCleared(Drawable placeholder) { }
                @Override public void onStart() { events.add(name + " start"); }
                @Override public void onStop() { events.add(name + " stop"); }
                @Override public void onDestroy() { events.add(name + " destroy"); }
            });
        }
        dispatcher.onStart();
        dispatcher.onStop();
        dispatcher.onDestroy();
        // Sorted before comparing, so the test checks only that each target saw each event once,
        // not the order across targets.
        events.sort(null);
        assertEquals(Arrays.asList("a destroy", "a start", "a stop", "b destroy", "b start", "b stop"), events);
    }

    @Test
    public void aPriorityRunnableRunsItsTaskAtBackgroundPriority() throws Exception {
        // Starts at MIN_VALUE so that a task that never ran fails the check; join makes the
        // thread's write visible here.
        int[] priority = {Integer.MIN_VALUE};
        Thread thread = new Thread(new PriorityRunnable(() -> priority[0] = Process.getThreadPriority(Process.myTid())));
        thread.start();
        thread.join();
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0]);
    }

    @Test
    public void theJsonValueEncoderAddsAStringForZeroAndABooleanOtherwise() throws Exception {
        List<String> added = new ArrayList<>();
        ValueEncoderContext context = (ValueEncoderContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ValueEncoderContext.class}, (proxy, method, args) -> {
                    // Records the parameter type of the add overload that was called and its
                    // argument, and returns the proxy so chained calls work.
                    added.add(method.getParameterTypes()[0].getSimpleName() + " " + args[0]);
                    return proxy;
                });
        new StringOrBooleanEncoder(0).encode("flag", context);
        new StringOrBooleanEncoder(1).encode(true, context);
        // The record shows 'boolean', not 'Boolean', because the boxed value is unboxed into the
        // primitive add overload.
        assertEquals(Arrays.asList("String flag", "boolean true"), added);
    }

    @Test
    public void theJobSchedulerRunsAJobEveryPeriodUntilCancelledById() throws Exception {
        ExecutorJobScheduler scheduler = new ExecutorJobScheduler(RuntimeEnvironment.getApplication());
        // Three counted runs show that the job repeats rather than running once.
        CountDownLatch runs = new CountDownLatch(3);
        JobRequest request = new JobRequest("refresh", runs::countDown);
        assertTrue(scheduler.schedule(request, 20));
        // Waits at most 5 s for the third run.
        assertTrue(runs.await(5, TimeUnit.SECONDS));
        assertTrue(scheduler.cancel(JobRequest.jobId("refresh")));
        // A second cancel of the same id returns false, since nothing is scheduled under it any
        // more.
        assertFalse(scheduler.cancel(JobRequest.jobId("refresh")));

        scheduler.contextRef.clear();
        // With its context reference cleared, the scheduler refuses new jobs.
        assertFalse(scheduler.schedule(request, 20));
    }
}
