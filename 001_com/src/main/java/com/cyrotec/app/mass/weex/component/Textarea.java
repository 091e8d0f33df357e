package com.cyrotec.app.mass.weex.component;

import android.view.Gravity;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

/**
 * Multi-line text entry; "rows" sets how many lines it shows.
 */
public class Textarea extends AbstractEditComponent {
    private static final int DEFAULT_ROWS = 2;

    public Textarea(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected void appleStyleAfterCreated(WXEditText editText) {
        super.appleStyleAfterCreated(editText);
        editText.setSingleLine(false);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setLines(DEFAULT_ROWS);
    }

    @WXComponentProp(name = "rows")
    public void setRows(int rows) {
        if (getHostView() != null && rows > 0) {
            getHostView().setLines(rows);
        }
    }
}
