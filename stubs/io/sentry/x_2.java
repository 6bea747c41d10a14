// Stand-in: Sentry's SpanContext (x_2) under the obfuscated name app/tasks use: the trace that the
// app's scope store keeps as trace.json.
package io.sentry;

public final class x_2 {
    /**
     * Plain strings here, while Sentry's SpanContext holds SentryId and SpanId objects along with
     * op and status.
     */
    public final String traceId;
    public final String spanId;

    public x_2(String traceId, String spanId) {
        this.traceId = traceId;
        this.spanId = spanId;
    }
}
