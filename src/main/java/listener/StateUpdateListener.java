/*
 * One-method listener that is handed a SplitInstallSessionState each time an update is delivered.
 */
package listener;

import splitinstall.SplitInstallSessionState;

public interface StateUpdateListener {

    void onStateUpdate(SplitInstallSessionState state);
}
