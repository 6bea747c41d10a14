package app.assetpacks;

import app.playcore.protocol.Convertible;
import config.Config;

/**
 * Builds a new AssetPackServiceImpl from the storage, package state cache and third providers on
 * every get().
 */
public final class AssetPackServiceFactory implements Convertible {
   public final Convertible storageProvider;
   public final Convertible stateProvider;
   public final Convertible executorProvider;

   public AssetPackServiceFactory(Convertible storageProvider, Convertible stateProvider, Convertible executorProvider) {
      this.storageProvider = storageProvider;
      this.stateProvider = stateProvider;
      this.executorProvider = executorProvider;
   }

   @Override
   public final Object get() {
      Object storage = storageProvider.get();
      Object state = this.stateProvider.get();
      // The third provider's value is cast to Config, so it must supply one.
      Config config = (Config) this.executorProvider.get();
      Config exec = config;
      return new AssetPackServiceImpl((PackStorage) storage, (PackageStateCache) state, exec);
   }
}
