/*
 * Keeps an in-memory map of pack entries by name next to the PackStorage, and reads it under the
 * store's lock.
 */
package app.assetpacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * The app's packs by name, with the storage that holds their files.
 */
public final class PackStore {
   public static final Logger logger = new Logger("PackStore");
   public final PackStorage storage;
   public final HashMap entries = new HashMap();

   public PackStore(PackStorage storage) {
      this.storage = storage;
   }

   /**
    * The entries of the named packs that are known; unknown names are left out.
    */
   public final synchronized Map getPackEntries(List packNames) {
      HashMap found = new HashMap();
      for (Object name : packNames) {
         // The check uses containsKey, so a name mapped to null is still returned; a name listed
         // twice appears once.
         if (entries.containsKey(name)) {
            found.put(name, entries.get(name));
         }
      }
      return found;
   }
}
