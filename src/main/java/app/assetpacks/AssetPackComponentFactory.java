/*
 * Assembles an AssetPackManager each time get() is called, pulling one value from each of seven
 * injected providers. Five providers are read with get() and cast to the manager's parameter
 * types. The base and root directory providers instead go through ConverterUtil.convert and reach
 * the manager as ConvertedValue objects.
 */
package app.assetpacks;

import app.playcore.protocol.ConvertedValue;
import app.playcore.protocol.ConverterUtil;
import app.playcore.protocol.Convertible;
import protocol.ConvertibleSource;
import config.Config;

public final class AssetPackComponentFactory implements Convertible {
   public final Convertible storageProvider;
   public final Convertible baseDirProvider;
   public final Convertible packStoreProvider;
   public final Convertible rootDirProvider;
   public final Convertible downloaderProvider;
   public final Convertible configProvider;
   public final Convertible serviceProvider;

   public AssetPackComponentFactory(Convertible storageProvider, ConvertibleSource baseDirProvider, Convertible packStoreProvider, Convertible rootDirProvider, Convertible downloaderProvider, Convertible configProvider, Convertible serviceProvider) {
      this.storageProvider = storageProvider;
      this.baseDirProvider = baseDirProvider;
      this.packStoreProvider = packStoreProvider;
      this.rootDirProvider = rootDirProvider;
      this.downloaderProvider = downloaderProvider;
      this.configProvider = configProvider;
      this.serviceProvider = serviceProvider;
   }

   @Override
   public final Object get() {
      // The storage, pack store, downloader and service values stay untyped until the
      // AssetPackManager call, so a provider of the wrong type raises ClassCastException there;
      // the config value is cast at once.
      Object storage = storageProvider.get();
      ConvertedValue baseDir = ConverterUtil.convert(baseDirProvider);
      Object packStore = packStoreProvider.get();
      ConvertedValue rootDir = ConverterUtil.convert(rootDirProvider);
      Object downloader = downloaderProvider.get();
      Config config = (Config) configProvider.get();
      Object service = serviceProvider.get();
      return new AssetPackManager((PackStorage) storage, baseDir, (PackStore) packStore, rootDir, (PackDownloader) downloader, config, (AssetPackServiceImpl) service);
   }
}
