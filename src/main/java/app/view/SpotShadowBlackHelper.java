/*
 * Sets a view's outline spot shadow color to opaque black, a platform call added in API 28.
 */
package app.view;

import android.graphics.Color;
import android.view.View;

public final class SpotShadowBlackHelper {
  public static void applyBlackSpotShadow(View view) {
    view.setOutlineSpotShadowColor(Color.BLACK);
  }
}
