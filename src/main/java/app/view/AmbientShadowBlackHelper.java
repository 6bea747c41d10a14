/*
 * Sets a view's outline ambient shadow color to opaque black, a platform call added in API 28.
 */
package app.view;

import android.graphics.Color;
import android.view.View;

public final class AmbientShadowBlackHelper {
  public static void applyBlackAmbientShadow(View view) {
    view.setOutlineAmbientShadowColor(Color.BLACK);
  }
}
