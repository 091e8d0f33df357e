// Stand-in for the Weex SDK (com.taobao.weex): how a measured size is constrained.
package com.taobao.weex.layout;

public class MeasureMode {
    public static final int UNSPECIFIED = 0;
    public static final int EXACTLY = 1;
}
