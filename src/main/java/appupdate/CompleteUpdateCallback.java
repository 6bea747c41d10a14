/*
 * Completes a completeUpdate task with the bundle the update service returns and ignores the other
 * callback.
 */
package appupdate;

import android.os.Bundle;

import app.playcore.protocol.AppUpdateServiceCallbackStub;
import tasks.TaskCompleter;

/**
 * Answer to completeUpdate, which the proxy sends as code 3: the task completes with the bundle of
 * onCompleteUpdate (code 3), the update service's answer to that call.
 */
public class CompleteUpdateCallback extends AppUpdateServiceCallbackStub {

    public final TaskCompleter completer;

    public CompleteUpdateCallback(TaskCompleter completer) {
        this.completer = completer;
    }

    /**
     * An update-info answer is not this task's result, so it is dropped and the completer is left
     * untouched.
     */
    @Override
    public void onRequestUpdateInfo(Bundle bundle) {
    }

    @Override
    public void onCompleteUpdate(Bundle bundle) {
        completer.setResult(bundle);
    }
}
