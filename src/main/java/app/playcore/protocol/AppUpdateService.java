package app.playcore.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import appupdate.AppUpdateInfoCallback;
import appupdate.AppUpdateRequestCallback;

/**
 * The proxy sends getUpdateInfo as code 3 and requestUpdate as code 2; bundles must be non-null.
 */
public interface AppUpdateService extends IInterface {

    void getUpdateInfo(String packageName, Bundle bundle, AppUpdateInfoCallback callback) throws RemoteException;

    void requestUpdate(String packageName, Bundle bundle, AppUpdateRequestCallback callback) throws RemoteException;
}
