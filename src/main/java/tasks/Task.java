/*
 * Holds one call's outcome behind the object's monitor, so readers see complete, result and
 * exception together.
 */
package tasks;

/**
 * The outcome of a call, set once by its TaskCompleter: a result or an exception.
 */
public final class Task {

    /**
     * Until complete is true, getResult and getException both return null, so a null result alone
     * means neither success nor failure.
     */
    private boolean complete;
    private Object result;
    private Exception exception;

    public final synchronized boolean isComplete() {
        return complete;
    }

    public final synchronized Object getResult() {
        return result;
    }

    public final synchronized Exception getException() {
        return exception;
    }

    /**
     * The first outcome stays; a later one is dropped.
     */
    final synchronized void complete(Object result, Exception exception) {
        if (!complete) {
            this.result = result;
            this.exception = exception;
            complete = true;
        }
    }
}
