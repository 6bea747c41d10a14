/*
 * Completes a requestUpdateInfo task with the update info bundle and ignores completeUpdate
 * answers.
 */
package appupdate;

import android.os.Bundle;

import app.playcore.protocol.AppUpdateServiceCallbackStub;
import tasks.TaskCompleter;

/**
 * Answer to requestUpdateInfo, which the proxy sends as code 2: the task completes with the update info
 * bundle of onRequestUpdateInfo (code 2), the update service's answer to that call.
 */
public class RequestUpdateInfoCallback extends AppUpdateServiceCallbackStub {

    public final TaskCompleter completer;

    public RequestUpdateInfoCallback(TaskCompleter completer) {
        this.completer = completer;
    }

    @Override
    public void onRequestUpdateInfo(Bundle bundle) {
        // The bundle is handed over unread; parsing it is left to whoever waits on the task.
        completer.setResult(bundle);
    }

    /**
     * A completeUpdate answer is not this task's result, so the completer is left untouched.
     */
    @Override
    public void onCompleteUpdate(Bundle bundle) {
    }
}
