/*
 * Groups a PackStorage, a package state cache and the config as final fields, all set once by the
 * constructor.
 */
package app.assetpacks;

import config.Config;

public final class AssetPackServiceImpl {
   public final PackStorage storage;
   public final PackageStateCache stateCache;
   public final Config config;

   public AssetPackServiceImpl(PackStorage storage, PackageStateCache stateCache, Config config) {
      this.storage = storage;
      this.stateCache = stateCache;
      this.config = config;
   }
}
