/*
 * Moves events out of an EventQueue into its own list.
 */
package app.monitoring;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Takes the waiting events of a queue and keeps them, in order. */
public final class EventTracker {
    public final List<Object> tracked = new CopyOnWriteArrayList<>();

    public void track(EventQueue queue) {
        // poll removes each event, so none is tracked twice. The loop stops at the first empty
        // poll, and events added after that wait for the next track call.
        for (Object event = queue.events.poll(); event != null; event = queue.events.poll()) {
            tracked.add(event);
        }
    }
}
