/*
 * Deferred Runnable that dispatches on kind to reload a web view, load a URL into a min-max
 * overlay fragment, deliver a queued playback message on the current thread, send a pending event,
 * or refresh a session value on a client. Operands are cast to each branch's types at run time.
 */
package app.tasks;

import app.session.SessionSource;

import com.bralanor.pgwebview.communication.external.eventbus.events.ReloadWebviewPGEvent;
import com.bralanor.pgwebview.controller.WindowWebviewController;
import com.bralanor.pgwebview.ui.OverlayMinMaxFragment;
import com.google.android.exoplayer2.ExoPlaybackException;

import app.transport.EventDispatcher;
import app.transport.PendingEvent;

import app.player.PlaybackLoop;
import app.player.QueuedMessage;

import app.util.Logs;

public final class ReloadTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ReloadTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.reloadOnUiThread((WindowWebviewController) this.first, (ReloadWebviewPGEvent) this.second);
                return;
            case 1:
                OverlayMinMaxFragment.loadUrl((OverlayMinMaxFragment) this.first, (String) this.second);
                return;
            case 2:
                PlaybackLoop implementation = (PlaybackLoop) this.first;
                QueuedMessage message = (QueuedMessage) this.second;
                implementation.getClass();
                try {
                    synchronized (message) {
                    }
                    try {
                        // The finally marks the message processed even when the handler throws,
                        // and it runs before the catch below logs.
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                } catch (ExoPlaybackException error) {
                    Logs.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error);
                    // ExoPlaybackException is checked, so it is wrapped in order to leave run();
                    // other runtime exceptions from the handler propagate without being logged
                    // here.
                    throw new RuntimeException(error);
                }
                return;
            case 3:
                EventDispatcher service = (EventDispatcher) this.first;
                PendingEvent item = (PendingEvent) this.second;
                service.getClass();
                // Only the event and details of the pending item are passed on.
                service.dispatch(item.event, item.details);
                return;
            default:
                io.sentry.android.core.a_2 client = (io.sentry.android.core.a_2) this.first;
                SessionSource session = (SessionSource) this.second;
                int level = io.sentry.android.core.a_2.l;
                client.getClass();
                // A null client has already thrown at getClass(); session.current() is stored
                // before set(false) is called on i.
                client.h = session.current();
                client.i.set(false);
                return;
        }
    }
}
