package appupdate;

import android.os.Bundle;

import app.playcore.protocol.AppUpdateServiceCallbackStub;
import tasks.TaskCompleter;

/**
 * Answer to getUpdateInfo, which the proxy sends as code 3: the task completes with the bundle of
 * onCompleteUpdate (code 3), the update service's answer to that call.
 */
public class AppUpdateInfoCallback extends AppUpdateServiceCallbackStub {

    public final TaskCompleter completer;

    public AppUpdateInfoCallback(TaskCompleter completer) {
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
