/*
 * Owns one Task and completes it, either with a value or with an exception.
 */
package tasks;

public final class TaskCompleter {

    public final Task task = new Task();

    public final void setResult(Object result) {
        task.complete(result, null);
    }

    public final void setException(Exception exception) {
        task.complete(null, exception);
    }
}
