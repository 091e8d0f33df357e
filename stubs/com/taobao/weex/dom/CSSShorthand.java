// Stand-in for the Weex SDK (com.taobao.weex): the four edges of a padding, border or margin.
package com.taobao.weex.dom;

public class CSSShorthand {
    public enum EDGE { TOP, BOTTOM, LEFT, RIGHT }

    private final float[] values = new float[4];

    public float get(EDGE edge) {
        return values[edge.ordinal()];
    }

    public void set(EDGE edge, float value) {
        values[edge.ordinal()] = value;
    }
}
