/*
 * A concurrent, lock-free queue that EventTracker drains with poll.
 */
package app.monitoring;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Events waiting to be tracked. */
public final class EventQueue {
    public final Queue<Object> events = new ConcurrentLinkedQueue<>();
}
