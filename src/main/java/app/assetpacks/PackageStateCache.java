/*
 * Looks up the app's own version code from PackageManager and remembers it. getVersionCode is
 * synchronized and queries only while the cache still holds -1. If the package cannot be found, it
 * logs a warning, returns -1 and tries again on the next call.
 */
package app.assetpacks;

import android.content.Context;
import android.content.pm.PackageManager;

import logging.Logger;

public final class PackageStateCache {
   public static final Logger LOGGER = new Logger("PackageStateCache");
   public final Context context;
   public int cachedVersionCode;

   public PackageStateCache(Context context) {
      this.context = context;
      this.cachedVersionCode = -1;
   }

   public final synchronized int getVersionCode() {
      if (this.cachedVersionCode == -1) {
         try {
            String packageName = this.context.getPackageName();
            this.cachedVersionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
         } catch (PackageManager.NameNotFoundException e) {
            LOGGER.warn("The current version of the app could not be retrieved");
         }
      }

      return this.cachedVersionCode;
   }
}
