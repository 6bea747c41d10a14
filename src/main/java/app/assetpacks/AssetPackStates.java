/*
 * Immutable snapshot of asset pack states: a total byte count and a map from pack name to
 * AssetPackState. It equals any PackStatesBase with the same total and an equal map, and the hash
 * uses those same two values, so equal snapshots hash alike.
 */
package app.assetpacks;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.HashMap;
import java.util.Map;

import text.TextHelper;

public final class AssetPackStates extends PackStatesBase {
   public final long totalBytes;
   /**
    * Holds the caller's HashMap by reference, so later changes to that map show through
    * getPackStates, equals and hashCode.
    */
   public final Map packStates;

   public AssetPackStates(long totalBytes, HashMap packStates) {
      this.totalBytes = totalBytes;
      this.packStates = packStates;
   }

   @Override
   public final long getTotalBytes() {
      return this.totalBytes;
   }

   @Override
   public final Map<String, AssetPackState> getPackStates() {
      return this.packStates;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof PackStatesBase) {
         PackStatesBase base = (PackStatesBase) other;
         if ((this.totalBytes == base.getTotalBytes()
            && this.packStates.equals(base.getPackStates()))) {
            return true;
         }

         return false;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The long total is folded to an int by XORing its high and low halves before the
      // multiplier-1000003 mix with the map's hash.
      return ((int)(totalBytes ^ totalBytes >>> 32) ^ 1000003) * 1000003 ^ this.packStates.hashCode();
   }

   @Override
   public final String toString() {
      String packStatesStr = this.packStates.toString();
      StringBuilder builder = new StringBuilder(61 + packStatesStr.length());
      builder.append("AssetPackStates{totalBytes=").append(totalBytes);
      builder.append(", packStates=");
      return TextHelper.join(builder, packStatesStr, "}");
   }
}
