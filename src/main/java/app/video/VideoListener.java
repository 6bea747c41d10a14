/*
 * One callback carrying a decoder name, plus a Dispatcher that holds the listener events go to.
 */
package app.video;

/** Hears a video renderer's events; its Dispatcher holds the listener it hands them to. */
public interface VideoListener {
    void onEvent(String decoderName);

    final class Dispatcher {
        public final VideoListener listener;

        public Dispatcher(VideoListener listener) {
            this.listener = listener;
        }
    }
}
