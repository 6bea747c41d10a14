/*
 * Receives replies from the update service: one method for update info, one for a completed
 * update, each carrying a Bundle.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateServiceCallback extends IInterface {

    void onRequestUpdateInfo(Bundle bundle) throws RemoteException;

    void onCompleteUpdate(Bundle bundle) throws RemoteException;
}
