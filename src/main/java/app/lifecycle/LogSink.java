/*
 * A subclass that adds only its type to TraceLogger.
 */
package app.lifecycle;

import app.logging.TraceLogger;

/** The lifecycle reporters' logger: a TraceLogger under their tag. */
public class LogSink extends TraceLogger {
    public LogSink(String tag) {
        super(tag);
    }
}
