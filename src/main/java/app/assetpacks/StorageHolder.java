/*
 * Carries one PackStorage so it can be handed along as a single value.
 */
package app.assetpacks;

public final class StorageHolder {
   public final PackStorage storage;

   public StorageHolder(PackStorage storage) {
      this.storage = storage;
   }
}
