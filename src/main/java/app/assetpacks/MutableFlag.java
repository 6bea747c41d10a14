/*
 * Holds one boolean that can be changed after the holder is passed around.
 */
package app.assetpacks;

public final class MutableFlag {
   public boolean value;

   public MutableFlag(boolean value) {
      this.value = value;
   }
}
