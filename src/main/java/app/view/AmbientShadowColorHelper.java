/*
 * Applies the given ARGB color int as the view's outline ambient shadow color.
 */
package app.view;

import android.view.View;

public final class AmbientShadowColorHelper {
  public static void setAmbientShadowColor(int color, View view) {
    view.setOutlineAmbientShadowColor(color);
  }
}
