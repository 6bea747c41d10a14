/*
 * Orders views by ascending z-index, as read through ViewGroupManager, and treats a view that has
 * no z-index as z-index 0.
 */
package app.view;

import android.view.View;

import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Comparator;

public final class ZIndexComparator implements Comparator<View> {

  public int compare(View view1, View view2) {
    Integer zIndex1 = ViewGroupManager.getViewZIndex(view1);
    zIndex1 = zIndex1 == null ? 0 : zIndex1;
    Integer zIndex2 = ViewGroupManager.getViewZIndex(view2);
    zIndex2 = zIndex2 == null ? 0 : zIndex2;
    // A negative result puts view1 first; for example, z-indices 1 and 3 give 1 - 3 = -2.
    return zIndex1 - zIndex2;
  }
}
