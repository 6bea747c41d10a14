/*
 * Immutable value describing where an asset pack sits: a storage-method code, a path and an assets
 * path, any of the strings possibly null. Equality reads the other side through the AssetLocation
 * getters, so an instance can equal any other AssetLocation that reports the same three values,
 * and hashing uses the same three values.
 */
package app.assetpacks;

import strings.ToStringHelper;

public final class AssetPackLocation extends AssetLocation {
   public final int packStorageMethod;
   public final String path;
   public final String assetsPath;

   public AssetPackLocation(int packStorageMethod, String path, String assetsPath) {
      this.packStorageMethod = packStorageMethod;
      this.path = path;
      this.assetsPath = assetsPath;
   }

   @Override
   public final int getPackStorageMethod() {
      return this.packStorageMethod;
   }

   @Override
   public final String getPath() {
      return this.path;
   }

   @Override
   public final String getAssetsPath() {
      return this.assetsPath;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof AssetLocation)) {
         return false;
      } else {
         AssetLocation location = (AssetLocation) other;
         if (packStorageMethod == location.getPackStorageMethod()) {
            // Null-safe comparison: two null paths match, but a null and a non-null path do not;
            // the assets path is checked the same way on the next line.
            if ((path == null ? location.getPath() == null : path.equals(location.getPath()))) {
               return assetsPath == null ? location.getAssetsPath() == null : assetsPath.equals(location.getAssetsPath());
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Folds the three fields with the multiplier 1000003, starting from packStorageMethod XOR
      // 1000003; a null string contributes 0, so objects equal under equals() get the same hash.
      return ((this.packStorageMethod ^ 1000003) * 1000003
         ^ (this.path == null ? 0 : this.path.hashCode())) * 1000003
         ^ (this.assetsPath == null ? 0 : this.assetsPath.hashCode());
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(
         68 + String.valueOf(path).length() + String.valueOf(assetsPath).length()
      );
      builder.append("AssetPackLocation{packStorageMethod=").append(packStorageMethod);
      builder.append(", path=").append(path);
      return ToStringHelper.concat(builder, ", assetsPath=", assetsPath, "}");
   }
}
