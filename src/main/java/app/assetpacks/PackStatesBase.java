/*
 * A snapshot of pack states keyed by pack name, together with a byte total.
 */
package app.assetpacks;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

public abstract class PackStatesBase {
   public abstract long getTotalBytes();

   public abstract Map<String, AssetPackState> getPackStates();
}
