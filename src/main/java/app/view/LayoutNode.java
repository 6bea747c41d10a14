/*
 * Declares the contract for a node in a layout tree. It covers child management by index (add,
 * insert, replace, remove and lookup), style, margin and flex setup, measurement specs and
 * dimensions, dirty and new-layout flags, and the layout and hit-test entry points. The type
 * parameter makes the children passed in match the implementing node type, while child lookups
 * return NodeHandle instead.
 */
package app.view;

import java.util.ArrayList;

public interface LayoutNode<T extends LayoutNode> {

    void setLayoutConfig(LayoutConfig layoutConfig);

    int getDepth();

    void applyStyle(Bounds dpRes);

    void setData(Object data);

    NodeStyle getStyle();

    int getDirection();

    boolean hasNewLayout();

    String getName();

    void setMeasureMode(int widthMode);

    float getFlexGrow();

    void setPosition(float x, float y);

    int getPadding();

    int indexOfChild(T child);

    void insertChild(T child, int index);

    float getAspectRatio();

    NodeHandle getFirstChild();

    NodeHandle getLastChild();

    void setHasNewLayout(boolean update);

    boolean isDirty();

    NodeHandle getChildAt(int index);

    int getBaseline();

    void reset();

    NodeHandle removeChildAt(int index);

    void dispose();

    void setMargin(float margin);

    void setMeasuredDimensions(int width, int height);

    void calculateLayout();

    Integer getHeightMeasureSpec();

    NodeHandle getParent();

    Integer getWidthMeasureSpec();

    void setStyleParams(NodeStyle style);

    void setTag(String tag);

    boolean isMeasured();

    int getChildCount();

    /**
     * The children are returned as a raw ArrayList, so the compiler does not check the element
     * type.
     */
    ArrayList getChildren();

    int getChildCapacity();

    void addChild(T child);

    void markDirty();

    int getCount();

    void layout();

    void clearChildren();

    boolean isLeaf();

    int getLineIndex();

    void setAlignment(int alignment);

    boolean hasChild(T child);

    void setFlexBasis(float flexBasis);

    int getOverflow();

    void replaceChild(T child, int index);

    boolean hitTest(float x, float y, Transform transform, LayoutConfig layoutConfig);

}
