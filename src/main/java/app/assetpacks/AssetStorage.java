/*
 * Holds what the asset module callbacks share: the binder holder they dispatch to when an answer
 * arrives, and the session and version they report. Static helpers put call arguments into the
 * Bundle forms that the service takes.
 */
package app.assetpacks;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.playcore.protocol.InstallServiceManager;
import logging.Logger;

/**
 * The asset-pack client's side of the asset module service: the bound service, the app's package
 * name, and the session and app version code its callbacks report against.
 */
public final class AssetStorage {
   /**
    * A single logger for all the callbacks, which log through this static field.
    */
   public static final Logger logger = new Logger("AssetPackServiceImpl");
   public final InstallServiceManager binderHolder;
   public final String packageName;
   public final int sessionId;
   public final int appCode;

   public AssetStorage(InstallServiceManager binderHolder, String packageName, int sessionId, int appCode) {
      this.binderHolder = binderHolder;
      this.packageName = packageName;
      this.sessionId = sessionId;
      this.appCode = appCode;
   }

   public static Bundle emptyBundle() {
      return new Bundle();
   }

   /**
    * One bundle per module name, as the service's typed lists need Parcelable items.
    */
   public static ArrayList toArrayList(List moduleNames) {
      // Bundles follow the list's order. A name that isn't a String fails the cast with
      // ClassCastException.
      ArrayList bundles = new ArrayList();
      for (Object name : moduleNames) {
         Bundle bundle = new Bundle();
         bundle.putString("module_name", (String) name);
         bundles.add(bundle);
      }
      return bundles;
   }

   /**
    * Pack name to installed version.
    */
   public static Bundle toBundle(Map packVersions) {
      Bundle bundle = new Bundle();
      for (Map.Entry entry : (Iterable<Map.Entry>) packVersions.entrySet()) {
         // Any Number is converted with longValue, so 3 and 3.9 both store 3; a null version
         // throws NullPointerException.
         bundle.putLong((String) entry.getKey(), ((Number) entry.getValue()).longValue());
      }
      return bundle;
   }
}
