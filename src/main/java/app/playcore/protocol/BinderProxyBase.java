/*
 * Wraps a remote IBinder with its interface descriptor. Callers obtain a parcel, write arguments
 * after the token, then pass it to transact with a code.
 */
package app.playcore.protocol;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of a Play Store service: each call is a parcel that starts with the interface token
 * and goes one way to the remote binder.
 */
public class BinderProxyBase implements IInterface {

    public final IBinder binder;
    public final String descriptor;

    public BinderProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final void transact(int code, Parcel data) throws RemoteException {
        try {
            // The call is one-way with no reply parcel, so it returns without waiting and any
            // answer must come back through a callback binder.
            binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // The parcel is recycled even if transact throws, so it must not be used after this
            // call.
            data.recycle();
        }
    }
}
