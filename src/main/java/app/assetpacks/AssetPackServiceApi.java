/*
 * Operations offered by the asset pack service: removing packs, reporting session and chunk
 * events, and fetching pack states, download states and chunk file descriptors. Methods that
 * return a Task give their result asynchronously through it; the others return nothing to the
 * caller.
 */
package app.assetpacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tasks.Task;

public interface AssetPackServiceApi {
   void removePack(String packName);

   void notifySessionCancelled(int sessionId);

   void notifyAllPacksRegistered();

   void requestPackStates(List packNames);

   Task getPackStates(HashMap packStates);

   Task getPackStatesForPacks(ArrayList packNames, ArrayList otherPackNames, HashMap packStates);

   Task requestDownloadStates(List pack, InstallStateResolver stateResolver, HashMap sliceMap);

   Task getChunkFileDescriptor(String packName, int sliceId, int sliceNumber, String sliceId1);

   void notifyChunkRequestFailed(int sessionId, String chunkNumber);

   void notifyChunkTransferred(String packName, int sessionId, int slice, String sliceId);
}
