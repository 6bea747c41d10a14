/*
 * Pairs a payload with the target and type it is for, and records under its own lock whether it
 * was processed and delivered.
 */
package app.player;

import com.google.android.exoplayer2.ExoPlaybackException;

/** A message for a target of the player (type and payload), marked processed once delivered. */
public final class QueuedMessage {
    public interface Target {
        void handleMessage(int type, Object payload) throws ExoPlaybackException;
    }

    public final Target target;
    public final int type;
    public final Object payload;
    private boolean delivered;
    private boolean processed;

    public QueuedMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    /** Wakes those waiting for the message to be processed. */
    public synchronized void markProcessed(boolean isDelivered) {
        // OR-ed in, so once a call passes true, delivered stays true even if a later call passes
        // false.
        delivered |= isDelivered;
        processed = true;
        // notifyAll must hold this object's monitor, which the synchronized method provides.
        notifyAll();
    }
}
