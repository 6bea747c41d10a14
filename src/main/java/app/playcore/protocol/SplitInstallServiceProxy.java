/*
 * Client side of the split-install service: each method writes its arguments into a fresh parcel
 * in a fixed order and sends it with the code that selects the remote method.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

import splitinstall.SplitInstallSessionCallback;
import splitinstall.SplitInstallSessionsCallback;
import splitinstall.SplitInstallSplitsCallback;

public final class SplitInstallServiceProxy extends BinderProxyBase implements SplitInstallService {

    public SplitInstallServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
    }

    @Override
    public final void startInstall(String packageName, ArrayList modules, Bundle data, SplitInstallSplitsCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(packageName);
        // The module list goes as a typed list: a count then each element, with -1 standing for a
        // null list.
        parcel.writeTypedList(modules);
        parcel.writeInt(1);
        data.writeToParcel(parcel, 0);
        parcel.writeStrongBinder(callback);
        transact(2, parcel);
    }

    @Override
    public final void cancelInstall(String packageName, int sessionId, Bundle data, SplitInstallSessionCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(packageName);
        // The session id precedes the flagged Bundle; the receiver reads in this same order.
        parcel.writeInt(sessionId);
        parcel.writeInt(1);
        data.writeToParcel(parcel, 0);
        parcel.writeStrongBinder(callback);
        transact(4, parcel);
    }

    @Override
    public final void getSessionStates(String packageName, SplitInstallSessionsCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(packageName);
        // No Bundle and no presence flag here, just package name then callback.
        parcel.writeStrongBinder(callback);
        transact(6, parcel);
    }
}
