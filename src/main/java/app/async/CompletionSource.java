package app.async;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes a Task with the result or the exception of deferred work; Play services' own source does the work. */
public class CompletionSource<T> extends TaskCompletionSource<T> {
}
