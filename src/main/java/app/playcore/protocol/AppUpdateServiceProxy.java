/*
 * Client side of the app update service: each method packs the package name, a Bundle and the
 * callback binder into a fresh parcel and sends it under its own transaction code.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import appupdate.CompleteUpdateCallback;
import appupdate.RequestUpdateInfoCallback;

public final class AppUpdateServiceProxy extends BinderProxyBase implements AppUpdateService {

    public AppUpdateServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }

    @Override
    public final void completeUpdate(String packageName, Bundle bundle, CompleteUpdateCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        // The 1 is the presence flag written ahead of a parcelable, so the receiving side knows a
        // Bundle follows rather than a null marker.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        // Code 3 here; requestUpdateInfo uses code 2.
        transact(3, data);
    }

    @Override
    public final void requestUpdateInfo(String packageName, Bundle bundle, RequestUpdateInfoCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        transact(2, data);
    }
}
