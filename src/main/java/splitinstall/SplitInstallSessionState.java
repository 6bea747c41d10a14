/*
 * Wraps one session's Bundle exactly as delivered by the service, without reading any of its
 * entries.
 */
package splitinstall;

import android.os.Bundle;

/**
 * One split-install session as the service reports it.
 */
public final class SplitInstallSessionState {

    public final Bundle bundle;

    public SplitInstallSessionState(Bundle bundle) {
        this.bundle = bundle;
    }
}
