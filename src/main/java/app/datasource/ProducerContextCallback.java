/*
 * Forwards a producer's consumer callbacks to the AbstractDataSubscriber it was built for. New
 * results go to notifyResult along with the subscriber's own context, failures go to setFailure,
 * and progress goes to setProgress.
 */
package app.datasource;

import checks.Conditions;
import producers.BaseImageConsumer;

public final class ProducerContextCallback extends BaseImageConsumer<Object> {
    public final AbstractDataSubscriber delegate;

    public ProducerContextCallback(AbstractDataSubscriber owner) {
        this.delegate = owner;
    }

    @Override
    public final void onCancellation() {
        AbstractDataSubscriber subscriber = this.delegate;

        // The inner lock is on the same object and Java monitors are reentrant, so nesting adds no
        // deadlock; checkState then requires that the subscriber is already closed when
        // cancellation arrives.
        synchronized(subscriber) {
            boolean closed;
            synchronized(subscriber) {
                closed = subscriber.closed;
            }
            Conditions.checkState(closed);
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        AbstractDataSubscriber subscriber = this.delegate;
        // The listener hears of the failure only when setFailure returns true, so a failure the
        // subscriber rejects is not reported.
        if (subscriber.setFailure(throwable, subscriber.producerContext.extras)) {
            subscriber.producerListener.onRequestFailure(subscriber.producerContext, throwable);
        }
    }

    @Override
    public final void onNewResult(int status, Object result) {
        AbstractDataSubscriber subscriber = this.delegate;
        subscriber.notifyResult(result, status, subscriber.producerContext);
    }

    @Override
    public final void onProgressUpdate(float progress) {
        this.delegate.setProgress(progress);
    }
}
