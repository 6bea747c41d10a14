/*
 * Runs as a PackOperation that finishes one pack. It looks up the pack's entry in the PackStore
 * and deletes the pack file for the given session, name and size if that file exists. It then sets
 * the entry's state to 4. When no entry is found the condition is only logged: the file deletion
 * still runs, and nothing is marked.
 */
package app.assetpacks;

import java.util.Arrays;

public final class CompletePackTask implements PackOperation {
   public final PackStore packStore;
   public final String packName;
   public final int sessionId;
   public final long packSize;

   @Override
   public final Object call() {
      PackEntry packEntry = (PackEntry)packStore.getPackEntries(Arrays.asList(packName)).get(packName);
      // Logged when the pack is missing or already in a final state (4, 5 or 6)
      if (packEntry == null || packEntry.packInfo.state == 5 || packEntry.packInfo.state == 6 || packEntry.packInfo.state == 4) {
         PackStore.logger.warn(String.format("Could not find pack %s while trying to complete it", packName));
      }

      PackStorage storage = packStore.storage;
      if (storage.getPackFile(sessionId, packName, packSize).exists()) {
         PackStorage.delete(storage.getPackFile(sessionId, packName, packSize));
      }

      // This guard is needed because the missing-pack check above only logs and does not return.
      if (packEntry != null) {
         packEntry.packInfo.state = 4;
      }
      return null;
   }

   public CompletePackTask(PackStore packStore, String packName, int sessionId, long packSize) {
      this.packStore = packStore;
      this.packName = packName;
      this.sessionId = sessionId;
      this.packSize = packSize;
   }
}
