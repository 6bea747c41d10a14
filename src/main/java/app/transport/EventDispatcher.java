/*
 * Logs each performance event with its app state and appends it to sent as a PendingEvent, in call
 * order.
 */
package app.transport;

import app.logging.TraceLogger;
import app.metrics.AppState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends performance events, each with the app state it was taken in; what is sent is kept in order. */
public class EventDispatcher {
    public static final TraceLogger logger = new TraceLogger("EventDispatcher");
    /**
     * A copy-on-write list, so iterating it sees a fixed view while dispatch appends.
     */
    public final List<PendingEvent> sent = new CopyOnWriteArrayList<>();

    public void dispatch(Object event, AppState details) {
        logger.debug("Logging " + event + " in " + details);
        sent.add(new PendingEvent(event, details));
    }
}
