package appupdate;

import android.os.Bundle;

import app.playcore.protocol.AppUpdateServiceCallbackStub;
import tasks.TaskCompleter;

/**
 * Answer to requestUpdate: the task completes with the bundle of onCompleteUpdate (code 3).
 */
public class AppUpdateRequestCallback extends AppUpdateServiceCallbackStub {

    public final TaskCompleter completer;

    public AppUpdateRequestCallback(TaskCompleter completer) {
        this.completer = completer;
    }

    @Override
    public void onRequestUpdateInfo(Bundle bundle) {
    }

    @Override
    public void onCompleteUpdate(Bundle bundle) {
        completer.setResult(bundle);
    }
}
