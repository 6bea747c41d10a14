/*
 * Deferred Runnable that either loads a file into a controlled web view or applies a new SeekIndex
 * to a media source, deriving its stored duration and flags and passing them to the source's
 * handler.
 */
package app.tasks;

import app.seeking.SeekIndex;

import com.bralanor.pgwebview.communication.external.eventbus.events.LoadFileWebviewPGEvent;
import com.bralanor.pgwebview.controller.WindowWebviewController;

public final class SourceUpdateTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public SourceUpdateTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.loadFileOnUiThread((WindowWebviewController) this.first, (LoadFileWebviewPGEvent) this.second);
                return;
            default:
                com.google.android.exoplayer2.source.l_2 source = (com.google.android.exoplayer2.source.l_2) this.first;
                SeekIndex timeline = (SeekIndex) this.second;
                // When r is set, the stored index is replaced with a non-seekable one, yet
                // duration and seekability below still come from the passed timeline.
                source.y = source.r != null ? new SeekIndex.NonSeekable(-9223372036854775807L) : timeline;
                source.z = timeline.duration();
                source.N = source.S == -1L && timeline.duration() == -9223372036854775807L;
                // O is 7 only when S is -1 and the duration equals the same constant used above;
                // with S at 5000, O is 1.
                source.O = source.N ? 7 : 1;
                com.google.android.exoplayer2.source.l_2.b_2 handler = source.g;
                long duration = source.z;
                boolean seekable = timeline.isSeekable();
                boolean dynamic = source.N;
                ((com.google.android.exoplayer2.source.m_2) handler).x(duration, seekable, dynamic);
                if (!source.v) {
                    source.z();
                }
                return;
        }
    }
}
