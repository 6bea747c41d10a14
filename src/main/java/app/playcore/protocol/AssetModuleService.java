package app.playcore.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

import app.oblanex.AssetCancelCallback;
import app.oblanex.AssetChunkCallback;
import app.oblanex.AssetDownloadCallback;
import app.oblanex.AssetDownloadSizesCallback;
import app.oblanex.AssetPackInfoCallback;
import app.oblanex.AssetPackNamesCallback;
import app.oblanex.AssetPackStatesCallback;
import app.oblanex.AssetRemoveCallback;
import app.oblanex.AssetStateCallback;
import app.oblanex.AssetStatesCallback;

/**
 * Every Bundle argument is written unconditionally by the proxy, so none may be null; list
 * arguments must hold Parcelable elements.
 */
public interface AssetModuleService extends IInterface {
    void getPackInfo(String packName, Bundle extras, AssetPackInfoCallback cb) throws RemoteException;

    /**
     * getPackStates and getPackStatesForNames differ only by code and callback type.
     */
    void getPackStates(String arg0, ArrayList packNames, Bundle extras, AssetStatesCallback cb) throws RemoteException;

    void getDownloadState(String arg0, Bundle arg1, Bundle extras, AssetStateCallback cb) throws RemoteException;

    /**
     * requestDownload and requestDownloadWithSizes share a shape; the proxy tells them apart only
     * by transaction code.
     */
    void requestDownload(String packName, Bundle packNames, Bundle sliceIds, AssetDownloadCallback cb) throws RemoteException;

    void notifyChunkTransferred(String arg0, Bundle arg1, Bundle extras, AssetChunkCallback cb) throws RemoteException;

    void getPackStatesForNames(String arg0, ArrayList arg1, Bundle arg2, AssetPackStatesCallback cb) throws RemoteException;

    void removePack(String arg0, Bundle arg1, Bundle extras, AssetRemoveCallback cb) throws RemoteException;

    void cancelDownload(String packName, Bundle extras, AssetCancelCallback cb) throws RemoteException;

    void requestDownloadWithSizes(String packName, Bundle packNames, Bundle sliceIds, AssetDownloadSizesCallback cb) throws RemoteException;

    void requestPackLocations(String arg0, ArrayList arg1, Bundle arg2, AssetPackNamesCallback cb) throws RemoteException;
}
