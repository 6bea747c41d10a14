/*
 * Supplies service instances for the dependency wiring; the three provider results are cast to
 * PackStorage, PackageStateCache and Config, so a provider of another type fails with
 * ClassCastException inside get().
 */
package app.assetpacks;

import app.playcore.protocol.Convertible;
import config.Config;

/**
 * Builds a new AssetPackServiceImpl from the storage, package state cache and config providers on
 * every get().
 */
public final class AssetPackServiceFactory implements Convertible {
   public final Convertible storageProvider;
   public final Convertible stateProvider;
   public final Convertible configProvider;

   public AssetPackServiceFactory(Convertible storageProvider, Convertible stateProvider, Convertible configProvider) {
      this.storageProvider = storageProvider;
      this.stateProvider = stateProvider;
      this.configProvider = configProvider;
   }

   @Override
   public final Object get() {
      // Every get() reads all three providers again, so no instance is reused unless a provider
      // itself hands back the same object.
      Object storage = storageProvider.get();
      Object state = this.stateProvider.get();
      Config config = (Config) this.configProvider.get();
      return new AssetPackServiceImpl((PackStorage) storage, (PackageStateCache) state, config);
   }
}
