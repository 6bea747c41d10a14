/*
 * Decodes incoming calls on the update-service callback binder and forwards them to the abstract
 * callback methods a subclass implements.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppUpdateServiceCallbackStub extends BinderStubBase implements AppUpdateServiceCallback {

    public AppUpdateServiceCallbackStub() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data) throws RemoteException {
        Bundle bundle;
        // Code 2 carries update info and code 3 a completed update, each as a single Bundle; any
        // other code returns false, reporting it as not handled.
        switch (code) {
            case 2:
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onRequestUpdateInfo(bundle);
                return true;

            case 3:
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onCompleteUpdate(bundle);
                return true;

            default:
                return false;
        }
    }
}
