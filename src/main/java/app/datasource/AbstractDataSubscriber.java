/*
 * Tracks one image request as a ResultSource, starting it as soon as it is constructed. The
 * constructor stores the context and listener, copies the context's extras into the inherited
 * extras, reports the start, and then hands the producer a ProducerContextCallback wrapping this
 * object. That callback routes results into notifyResult, which stores them through setResult.
 * close() cancels the context only while the request is still unfinished.
 */
package app.datasource;

import async.ResultSource;
import listeners.RequestEventListener;
import producers.BaseImageConsumer;
import producers.ImageProducer;
import producers.ImageRequestContext;
import producers.ProducerEventListener;
import tracing.Tracer;

public abstract class AbstractDataSubscriber<T> extends ResultSource<T> {
    public final ImageRequestContext producerContext;
    public final RequestEventListener producerListener;

    public AbstractDataSubscriber(ImageProducer producer, ImageRequestContext producerContext, ProducerEventListener listener) {
        // Tracing checks; their results are not used.
        Tracer.isEnabled();
        this.producerContext = producerContext;
        this.producerListener = listener;
        extras = producerContext.extras;

        Tracer.isEnabled();

        // The start is reported before produceResults, so the listener sees it before any result
        // or failure the producer may deliver during that call.
        listener.onRequestStart(producerContext);

        Tracer.isEnabled();
        Tracer.isEnabled();

        // This runs inside the constructor, so a subclass constructor body has not run yet if the
        // producer calls back at once.
        producer.produceResults(new ProducerContextCallback(this), producerContext);

        Tracer.isEnabled();
        Tracer.isEnabled();
    }

    @Override
    public final boolean close() {
        // If super.close() returns false, nothing more happens here, so cancellation is reported
        // only from the call that actually closes.
        if (!super.close()) {
            return false;
        }
        if (!isFinished()) {
            this.producerListener.onRequestCancellation(this.producerContext);
            this.producerContext.cancel();
        }
        return true;
    }

    public void notifyResult(Object result, int status, ImageRequestContext context) {
        boolean isLast = BaseImageConsumer.isLastResult(status);

        // Only a final result that was accepted counts as a successful request.
        if (setResult(context.extras, result, isLast) && isLast) {
            this.producerListener.onRequestSuccess(this.producerContext);
        }
    }
}
