/*
 * Holds Glide requests so they can be removed, restarted or held back while paused. The requests
 * set is weak-keyed, while pendingRequests keeps strong references to the requests queued during a
 * pause.
 */
package app.request;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class RequestTracker {
    public final Set<Request> requests =
            Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    /**
     * Strong references here keep queued requests alive even where the weak set alone would let
     * them be collected.
     */
    public final ArrayList pendingRequests = new ArrayList();
    public boolean isPaused;

    public final boolean removeRequest(@Nullable Request request) {
        boolean isOwnedByUs = true;
        if (request == null) {
            // A null request counts as handled and returns true.
            return true;
        }
        boolean removed = requests.remove(request);
        // Both collections are always checked. The request counts as owned if either one held it,
        // and only then is it cleared.
        if (!pendingRequests.remove(request) && !removed) {
            isOwnedByUs = false;
        }

        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    /** Clears and restarts every request that is neither complete nor cleared, or queues it while paused. */
    public final void runRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isComplete() || request.isCleared()) {
                continue;
            }

            request.clear();
            if (!isPaused) {
                request.begin();
            } else {
                pendingRequests.add(request);
            }
        }
    }

    @Override
    public final String toString() {
        return super.toString() + "{numRequests=" + requests.size()
                + ", isPaused=" + isPaused + "}";
    }
}
