/*
 * Adapts the subscriber to ResourceRef results: incoming results pass through
 * ResourceRef.copyOrNull before being stored, getResult returns copyOrNull of the stored value,
 * and releaseResult closes a value with closeQuietly.
 */
package app.datasource;

import producers.ImageProducer;
import producers.ImageRequestContext;
import producers.ProducerEventListener;
import references.ResourceRef;

/**
 * Extends the raw AbstractDataSubscriber, so the methods take Object and cast it; any result that
 * is not a ResourceRef throws ClassCastException.
 */
public final class ClosableResultDataSubscriber<T> extends AbstractDataSubscriber {
    public ClosableResultDataSubscriber(ImageProducer producer, ImageRequestContext producerContext, ProducerEventListener listener) {
        super(producer, producerContext, listener);
    }

    @Override
    public final Object getResult() {
        return ResourceRef.copyOrNull(((ResourceRef)super.getResult()));
    }

    @Override
    public final void notifyResult(Object result, int status, ImageRequestContext producerContext) {
        super.notifyResult(ResourceRef.copyOrNull(((ResourceRef)result)), status, producerContext);
    }

    @Override
    public final void releaseResult(Object result) {
        ResourceRef.closeQuietly(((ResourceRef)result));
    }
}
