/*
 * Adds nothing to AbstractDataSubscriber except accepting a TypedImageProducer; results are stored
 * exactly as delivered.
 */
package app.datasource;

import producers.ImageRequestContext;
import producers.ProducerEventListener;
import producers.TypedImageProducer;

public final class GenericDataSubscriber<T> extends AbstractDataSubscriber<T> {
    public GenericDataSubscriber(TypedImageProducer producer, ImageRequestContext producerContext, ProducerEventListener listener) {
        super(producer, producerContext, listener);
    }
}
