/*
 * All three answer methods follow one pattern: pass the completer to owner.dispatcher, then log
 * the method name through SplitInstallLogger, adding the session id where the answer carries one.
 * Subclasses override the one answer they expect and call super before setting the result, so the
 * dispatch and the log always come first. The Bundle and list arguments are not read here.
 */
package splitinstall;

import android.os.Bundle;

import java.util.ArrayList;

import app.playcore.protocol.ServiceConnectionImpl;
import app.playcore.protocol.SplitInstallServiceCallbackStub;
import tasks.TaskCompleter;

/**
 * Receives the answer to one split-install call. Every answer ends the call on the connection
 * that sent it; each subclass completes the call's task from the answer it waits for.
 */
public class SplitInstallTask extends SplitInstallServiceCallbackStub {

    public final ServiceConnectionImpl owner;
    public final TaskCompleter completer;

    public SplitInstallTask(ServiceConnectionImpl owner, TaskCompleter completer) {
        this.owner = owner;
        this.completer = completer;
    }

    @Override
    public void onGetSessionStates(ArrayList states) {
        owner.dispatcher.dispatch(completer);
        SplitInstallLogger.LOGGER.debug("onGetSessionStates");
    }

    @Override
    public void onCancelInstall(int sessionId, Bundle bundle) {
        owner.dispatcher.dispatch(completer);
        SplitInstallLogger.LOGGER.debug("onCancelInstall(%d)", sessionId);
    }

    @Override
    public void onStartInstall(int sessionId, Bundle bundle) {
        owner.dispatcher.dispatch(completer);
        SplitInstallLogger.LOGGER.debug("onStartInstall(%d)", sessionId);
    }
}
