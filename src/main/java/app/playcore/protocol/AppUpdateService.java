package app.playcore.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import appupdate.CompleteUpdateCallback;
import appupdate.RequestUpdateInfoCallback;

/**
 * The proxy sends completeUpdate as code 3 and requestUpdateInfo as code 2; bundles must be non-null.
 */
public interface AppUpdateService extends IInterface {

    void completeUpdate(String packageName, Bundle bundle, CompleteUpdateCallback callback) throws RemoteException;

    void requestUpdateInfo(String packageName, Bundle bundle, RequestUpdateInfoCallback callback) throws RemoteException;
}
