/*
 * Handles the start-install answer. After the base class dispatches and logs, the session id the
 * service sent becomes the task's result as a boxed Integer, and the bundle is not read.
 */
package splitinstall;

import android.os.Bundle;

import app.playcore.protocol.ServiceConnectionImpl;
import tasks.TaskCompleter;

/**
 * Answer to startInstall: the task completes with the new session's id.
 */
public final class SplitInstallSplitsCallback extends SplitInstallTask {

    public SplitInstallSplitsCallback(ServiceConnectionImpl owner, TaskCompleter completer) {
        super(owner, completer);
    }

    @Override
    public final void onStartInstall(int sessionId, Bundle bundle) {
        super.onStartInstall(sessionId, bundle);
        completer.setResult(sessionId);
    }
}
