/*
 * Pushes a session state to every registered listener in turn, holding this object's lock for the
 * whole pass.
 */
package app.playcore.protocol;

import java.util.HashSet;

import listener.StateUpdateListener;
import splitinstall.SplitInstallSessionState;

public final class StateUpdateNotifier {

	public final HashSet listeners = new HashSet();

	public final synchronized void notifyStateUpdate(SplitInstallSessionState state) {
		for (StateUpdateListener listener : (HashSet<StateUpdateListener>) listeners) {
			listener.onStateUpdate(state);
		}
	}
}
