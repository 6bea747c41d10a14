/*
 * Client side of the review service: writes package name, a flagged Bundle and the callback
 * binder, then sends code 2.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import review.InAppReviewCallback;

public final class InAppReviewServiceProxy extends BinderProxyBase implements InAppReviewService {

    public InAppReviewServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    @Override
    public final void launchReviewFlow(String packageName, Bundle bundle, InAppReviewCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        // Presence flag for the Bundle; a null bundle throws NullPointerException on the next
        // line.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        transact(2, data);
    }
}
