/*
 * Supplies one of two values, chosen by providerType. Type 0 reads the "local_testing_dir" string
 * from the app's manifest meta-data. It gives null when there is no meta-data, no such key, or the
 * package lookup fails. Any other type wraps the provided Context in a new AppContextInfo.
 */
package app.assetpacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.playcore.protocol.Convertible;
import appinfo.AppContextInfo;

public final class ProviderFactory implements Convertible {
   public final int providerType;
   public final Convertible contextProvider;

   public ProviderFactory(Convertible contextProvider, int providerType) {
      this.providerType = providerType;
      this.contextProvider = contextProvider;
   }

   @Override
   public final Object get() {
      switch (providerType) {
         case 0:
            {
               // Type 0 needs contextProvider to be a ContextProvider and calls getContext(),
               // while other types call get() and cast the result to Context.
               Context context = ((ContextProvider) contextProvider).getContext();
               String packageName = context.getPackageName();

               try {
                  PackageManager packageManager = context.getPackageManager();
                  ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                  Bundle metaData = applicationInfo.metaData;
                  if (metaData == null) {
                     return null;
                  }

                  return metaData.getString("local_testing_dir");
               } catch (PackageManager.NameNotFoundException e) {
                  return null;
               }
            }
         default: {
            return new AppContextInfo((Context) contextProvider.get());
         }
      }
   }


}
