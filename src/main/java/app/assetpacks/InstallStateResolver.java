/*
 * Corrects an install state code against local storage. A code of 4 becomes 8 when PackStorage
 * finds no location for the pack, and any other code becomes 4 when a location is found. An
 * IOException from a lookup counts as not found.
 */
package app.assetpacks;

import java.io.IOException;

public final class InstallStateResolver implements StateResolver {
   public final StorageHolder storage;

   @Override
   public final int resolveInstallState(int appCode, String packName) {
      boolean isInstalled = false;
      PackStorage packStorage = storage.storage;
      boolean isStored = false;

      try {
         isStored = packStorage.findPackLocation(packName) != null;
      } catch (IOException e) {
         // ignore
      }

      // For example, code 2 for a stored pack returns 4, and code 4 for a pack with no location
      // returns 8.
      if (!isStored && appCode == 4) {
         appCode = 8;
      } else {
         try {
            isInstalled = packStorage.findPackLocation(packName) != null;
         } catch (IOException e) {
            // ignore
         }

         if (isInstalled && appCode != 4) {
            appCode = 4;
         }
      }

      return appCode;
   }

   public InstallStateResolver(StorageHolder storage) {
      this.storage = storage;
   }
}
