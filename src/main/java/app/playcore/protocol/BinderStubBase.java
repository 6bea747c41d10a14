/*
 * Base class for in-process binders such as AssetModuleCallback, which implement only the
 * two-argument onTransact.
 */
package app.playcore.protocol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of a Binder interface: checks the caller's interface token against this binder's
 * descriptor, then hands the code and the rest of the parcel to onTransact(code, data).
 */
public abstract class BinderStubBase extends Binder implements IInterface {

    public BinderStubBase(String descriptor) {
        // attachInterface makes queryLocalInterface return this object for the descriptor.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract boolean onTransact(int code, Parcel data) throws RemoteException;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions, and they go to Binder's own
        // handling.
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface throws SecurityException when the caller's token doesn't match, so such
        // a call never reaches the handler.
        data.enforceInterface(getInterfaceDescriptor());
        return onTransact(code, data);
    }
}
