/*
 * Declares the split-install calls sent to a remote service; the proxy uses code 2 for
 * startInstall, 4 for cancelInstall and 6 for getSessionStates.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

import splitinstall.SplitInstallSessionCallback;
import splitinstall.SplitInstallSessionsCallback;
import splitinstall.SplitInstallSplitsCallback;

public interface SplitInstallService extends IInterface {

    void startInstall(String packageName, ArrayList extras, Bundle bundle, SplitInstallSplitsCallback callback) throws RemoteException;

    /**
     * Cancels the install session sessionId.
     */
    void cancelInstall(String packageName, int sessionId, Bundle bundle, SplitInstallSessionCallback callback) throws RemoteException;

    /**
     * Unlike the other two calls, it carries no Bundle, only the package name and callback.
     */
    void getSessionStates(String packageName, SplitInstallSessionsCallback callback) throws RemoteException;
}
