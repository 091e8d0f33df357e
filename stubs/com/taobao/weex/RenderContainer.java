// Stand-in for the Weex SDK (com.taobao.weex): the frame an instance's page is laid into.
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
