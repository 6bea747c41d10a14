package appupdate;

import android.os.Bundle;

import app.playcore.protocol.AppUpdateServiceCallbackStub;
import tasks.TaskCompleter;

/**
 * Answer to getUpdateInfo: the task completes with the update info bundle (code 2).
 */
public class AppUpdateInfoCallback extends AppUpdateServiceCallbackStub {

    public final TaskCompleter completer;

    public AppUpdateInfoCallback(TaskCompleter completer) {
        this.completer = completer;
    }

    @Override
    public void onRequestUpdateInfo(Bundle bundle) {
        completer.setResult(bundle);
    }

    @Override
    public void onCompleteUpdate(Bundle bundle) {
    }
}
