/*
 * Receives split-install replies: session state lists, cancel results and start results, the
 * latter two tagged with a session id.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface SplitInstallServiceCallback extends IInterface {

    void onGetSessionStates(ArrayList states) throws RemoteException;

    void onCancelInstall(int sessionId, Bundle bundle) throws RemoteException;

    void onStartInstall(int sessionId, Bundle bundle) throws RemoteException;
}
