// Stand-in for the Weex SDK (com.taobao.weex): a component's laid-out offsets.
package com.taobao.weex.ui.action;

public class GraphicPosition {
    private float left, top, right, bottom;

    public GraphicPosition(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() { return left; }

    public float getTop() { return top; }

    public float getRight() { return right; }

    public float getBottom() { return bottom; }
}
