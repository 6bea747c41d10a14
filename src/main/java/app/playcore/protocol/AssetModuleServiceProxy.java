/*
 * Client side of the asset-pack service: each method fills a fresh parcel in a fixed order and
 * sends it with a transaction code that selects the remote method. The write order must match what
 * the receiving side reads, so reordering any write shifts every later field. Three layouts occur:
 * package name, one Bundle and callback; package name, two Bundles and callback; and package name,
 * a typed list of pack names, one Bundle and callback.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

import app.assetpacks.AssetCancelCallback;
import app.assetpacks.AssetChunkCallback;
import app.assetpacks.AssetDownloadCallback;
import app.assetpacks.AssetDownloadSizesCallback;
import app.assetpacks.AssetPackInfoCallback;
import app.assetpacks.AssetPackNamesCallback;
import app.assetpacks.AssetPackStatesCallback;
import app.assetpacks.AssetRemoveCallback;
import app.assetpacks.AssetStateCallback;
import app.assetpacks.AssetStatesCallback;

public final class AssetModuleServiceProxy extends BinderProxyBase implements AssetModuleService {

    public AssetModuleServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }

    @Override
    public final void getPackInfo(String packageName, Bundle arg1, AssetPackInfoCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        // The 1 is the presence flag written ahead of each Bundle; a null Bundle argument throws
        // NullPointerException when writeToParcel is called on it.
        data.writeInt(1);
        arg1.writeToParcel(data, 0);
        // The callback goes as a binder reference, through which the remote side calls back into
        // this process with the result.
        data.writeStrongBinder(callback);
        transact(10, data);
    }

    @Override
    public final void notifyChunkTransferred(String packageName, Bundle arg1, Bundle arg2, AssetDownloadCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeInt(1);
        arg1.writeToParcel(data, 0);
        // Each Bundle gets its own presence flag, so two-Bundle calls write flag, bundle, flag,
        // bundle.
        data.writeInt(1);
        arg2.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        // notifyChunkTransferred (6) and notifyModuleCompleted (7) write identical parcels; only the
        // code and callback type tell them apart, so a wrong code reaches the other remote method
        // with no local error.
        transact(6, data);
    }

    @Override
    public final void getPackStatesForNames(String packageName, ArrayList packNames, Bundle arg2, AssetPackStatesCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        // writeTypedList writes the element count and then each element; a null list is written as
        // a count of -1.
        data.writeTypedList(packNames);
        data.writeInt(1);
        arg2.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        transact(14, data);
    }

    @Override
    public final void cancelDownload(String packageName, Bundle arg1, AssetCancelCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeInt(1);
        arg1.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        // Code 5 cancels with one Bundle; getPackInfo sends the same layout under code 10.
        transact(5, data);
    }

    @Override
    public final void notifyModuleCompleted(String packageName, Bundle arg1, Bundle arg2, AssetDownloadSizesCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeInt(1);
        arg1.writeToParcel(data, 0);
        data.writeInt(1);
        arg2.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        transact(7, data);
    }

    @Override
    public final void getChunkFileDescriptor(String packageName, Bundle arg1, Bundle arg2, AssetChunkCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeInt(1);
        arg1.writeToParcel(data, 0);
        data.writeInt(1);
        arg2.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        // getChunkFileDescriptor (11), getDownloadState (13) and notifySessionFailed (9) share
        // this two-Bundle layout too, so only the code separates them on the wire.
        transact(11, data);
    }

    @Override
    public final void getDownloadState(String packageName, Bundle arg1, Bundle arg2, AssetStateCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeInt(1);
        arg1.writeToParcel(data, 0);
        data.writeInt(1);
        arg2.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        // Code 13 asks for download state with a request and an extras Bundle.
        transact(13, data);
    }

    @Override
    public final void notifySessionFailed(String packageName, Bundle arg1, Bundle arg2, AssetRemoveCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeInt(1);
        arg1.writeToParcel(data, 0);
        data.writeInt(1);
        arg2.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        transact(9, data);
    }

    @Override
    public final void getPackStates(String packageName, ArrayList packNames, Bundle arg2, AssetStatesCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeTypedList(packNames);
        data.writeInt(1);
        arg2.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        // Code 12; getPackStatesForNames (14) and requestPackLocations (2) write the same
        // list-and-Bundle layout.
        transact(12, data);
    }

    @Override
    public final void requestPackLocations(String packageName, ArrayList packNames, Bundle arg2, AssetPackNamesCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeTypedList(packNames);
        data.writeInt(1);
        arg2.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        // Code 2 here; with a wrong code this same list-and-Bundle parcel would reach
        // getPackStates or getPackStatesForNames instead.
        transact(2, data);
    }
}
