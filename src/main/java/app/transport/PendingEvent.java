/*
 * An immutable pair of an event object and the AppState it was taken in.
 */
package app.transport;

import app.metrics.AppState;

/** An event waiting to be sent, with the app state it was taken in. */
public final class PendingEvent {
    public final Object event;
    public final AppState details;

    public PendingEvent(Object event, AppState details) {
        this.event = event;
        this.details = details;
    }
}
