/*
 * Declares the asset-pack calls sent to a remote service; each takes the calling package name,
 * some Bundles or a pack-name list, and a callback binder that receives the reply.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IInterface;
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

public interface AssetModuleService extends IInterface {
    /**
     * Sent as code 10 with one extras Bundle.
     */
    void getPackInfo(String packageName, Bundle extras, AssetPackInfoCallback cb) throws RemoteException;

    /**
     * Code 12; shares its parcel layout with getPackStatesForNames (14) and requestPackLocations
     * (2).
     */
    void getPackStates(String packageName, ArrayList packNames, Bundle extras, AssetStatesCallback cb) throws RemoteException;

    /**
     * Code 13; request and extras Bundles in that order.
     */
    void getDownloadState(String packageName, Bundle request, Bundle extras, AssetStateCallback cb) throws RemoteException;

    /**
     * notifyChunkTransferred and notifyModuleCompleted share a shape; the proxy tells them apart only
     * by transaction code.
     */
    void notifyChunkTransferred(String packageName, Bundle request, Bundle extras, AssetDownloadCallback cb) throws RemoteException;

    /**
     * Code 11, same two-Bundle layout as getDownloadState.
     */
    void getChunkFileDescriptor(String packageName, Bundle request, Bundle extras, AssetChunkCallback cb) throws RemoteException;

    void getPackStatesForNames(String packageName, ArrayList packNames, Bundle extras, AssetPackStatesCallback cb) throws RemoteException;

    /**
     * Code 9, also two Bundles.
     */
    void notifySessionFailed(String packageName, Bundle request, Bundle extras, AssetRemoveCallback cb) throws RemoteException;

    /**
     * Code 5 with one extras Bundle, the same layout as getPackInfo.
     */
    void cancelDownload(String packageName, Bundle extras, AssetCancelCallback cb) throws RemoteException;

    /**
     * Code 7; see notifyChunkTransferred.
     */
    void notifyModuleCompleted(String packageName, Bundle request, Bundle extras, AssetDownloadSizesCallback cb) throws RemoteException;

    /**
     * Code 2, though it carries a pack list just like getPackStates.
     */
    void requestPackLocations(String packageName, ArrayList packNames, Bundle extras, AssetPackNamesCallback cb) throws RemoteException;
}
