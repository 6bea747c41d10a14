/*
 * Handles the cancel answer. The base class first passes the completer to the connection's
 * dispatcher and logs the session id, and only then is the task completed with null.
 */
package splitinstall;

import android.os.Bundle;

import app.playcore.protocol.ServiceConnectionImpl;
import tasks.TaskCompleter;

/**
 * Answer to cancelInstall (code 4, onCancelInstall): the task completes with no result.
 */
public final class SplitInstallSessionCallback extends SplitInstallTask {

    public SplitInstallSessionCallback(ServiceConnectionImpl owner, TaskCompleter completer) {
        super(owner, completer);
    }

    @Override
    public final void onCancelInstall(int sessionId, Bundle bundle) {
        super.onCancelInstall(sessionId, bundle);
        completer.setResult(null);
    }
}
