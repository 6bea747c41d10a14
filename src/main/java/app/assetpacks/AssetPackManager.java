/*
 * Holds the parts that asset pack handling shares: the pack files and their known entries, two
 * converted directory values, the downloader, the config and the service, all fixed at
 * construction. storage and service.storage are separate fields, so nothing here ties them to one
 * PackStorage.
 */
package app.assetpacks;

import app.playcore.protocol.ConvertedValue;
import config.Config;

public final class AssetPackManager {
   public final PackStorage storage;
   public final ConvertedValue baseDir;
   public final PackStore packStore;
   public final ConvertedValue rootDir;
   public final PackDownloader downloader;
   public final Config config;
   public final AssetPackServiceImpl service;

   public AssetPackManager(PackStorage storage, ConvertedValue baseDir, PackStore packStore, ConvertedValue rootDir, PackDownloader downloader, Config config, AssetPackServiceImpl service) {
      this.storage = storage;
      this.baseDir = baseDir;
      this.packStore = packStore;
      this.rootDir = rootDir;
      this.downloader = downloader;
      this.config = config;
      this.service = service;
   }
}
