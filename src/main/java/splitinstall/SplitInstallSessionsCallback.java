/*
 * Handles the session-list answer. After the base class dispatches and logs, each Bundle is
 * wrapped in a SplitInstallSessionState, in list order, and the new list becomes the task's
 * result.
 */
package splitinstall;

import android.os.Bundle;

import java.util.ArrayList;

import app.playcore.protocol.ServiceConnectionImpl;
import tasks.TaskCompleter;

/**
 * Answer to getSessionStates (code 7): the task completes with one SplitInstallSessionState per
 * bundle sent.
 */
public final class SplitInstallSessionsCallback extends SplitInstallTask {

    public SplitInstallSessionsCallback(ServiceConnectionImpl owner, TaskCompleter completer) {
        super(owner, completer);
    }

    @Override
    public final void onGetSessionStates(ArrayList bundles) {
        super.onGetSessionStates(bundles);
        ArrayList states = new ArrayList();
        // An empty list completes the task with an empty list; an element that is not a Bundle
        // throws ClassCastException here.
        for (Bundle bundle : (ArrayList<Bundle>) bundles) {
            states.add(new SplitInstallSessionState(bundle));
        }
        completer.setResult(states);
    }
}
