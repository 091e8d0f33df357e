// Stand-in for the Weex SDK (com.taobao.weex): base of the input components; the page's value, placeholder
// and maxlength are applied to the edit text and its changes are fired as "input" events.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {
    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        WXEditText editText = new WXEditText(context);
        appleStyleAfterCreated(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getEvents().contains("input")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("value", s.toString());
                    fireEvent("input", params);
                }
            }
        });
        return editText;
    }

    protected void appleStyleAfterCreated(WXEditText editText) {
    }

    protected MeasureOutput measure(int width, int height) {
        MeasureOutput output = new MeasureOutput();
        output.width = width;
        output.height = height;
        return output;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if (super.setProperty(key, param)) {
            return true;
        }
        WXEditText editText = getHostView();
        if (editText == null || param == null) {
            return false;
        }
        switch (key) {
            case "value":
                editText.setText(param.toString());
                return true;
            case "placeholder":
                editText.setHint(param.toString());
                return true;
            case "maxlength":
                try {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(param.toString()))});
                } catch (NumberFormatException e) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    @JSMethod
    public void focus() {
        if (getHostView() != null) {
            getHostView().requestFocus();
        }
    }

    @JSMethod
    public void blur() {
        if (getHostView() != null) {
            getHostView().clearFocus();
        }
    }
}
