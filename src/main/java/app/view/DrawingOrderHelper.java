/*
 * Maps drawing positions to child indices of one ViewGroup, so that children are drawn in
 * ascending z-index order.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

public final class DrawingOrderHelper {

  /**
   * Null until the first lookup; after that, childIndices[drawPosition] holds the index of the
   * child drawn at that position.
   */
  public int[] childIndices;
  public int indexCount = 0;
  public final ViewGroup viewGroup;

  public DrawingOrderHelper(ViewGroup viewGroup) {
    this.viewGroup = viewGroup;
  }

  // Builds the z-index ordered child indices once and reuses them afterwards.
  public final int getChildDrawingIndex(int childCount, int index) {
    // The array is built only on the first call, using that call's childCount; later calls ignore
    // childCount and reuse the array.
    if (childIndices == null) {
      ArrayList viewList = new ArrayList();

      for (int tempIndex = 0; tempIndex < childCount; ++tempIndex) {
        viewList.add(viewGroup.getChildAt(tempIndex));
      }

      // The sort is stable, so children with equal z-index keep their original order. For example,
      // z-indices [2, 0, 1] give childIndices [1, 2, 0].
      Collections.sort(viewList, new ZIndexComparator());
      childIndices = new int[childCount];

      for (int tempIndex = 0; tempIndex < childCount; ++tempIndex) {
        View view = (View) viewList.get(tempIndex);
        childIndices[tempIndex] = viewGroup.indexOfChild(view);
      }
    }

    return childIndices[index];
  }
}
