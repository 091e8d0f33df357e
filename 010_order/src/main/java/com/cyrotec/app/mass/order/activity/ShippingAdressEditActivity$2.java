/*
 * TextWatcher on the customer-name field that checks the whole text after each edit and trims
 * input that is not all Chinese.
 */
package com.cyrotec.app.mass.order.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class ShippingAdressEditActivity$2 implements TextWatcher {
    final ShippingAdressEditActivity activity;

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    ShippingAdressEditActivity$2(ShippingAdressEditActivity activity) {
        this.activity = activity;
    }

    // 姓名只允许中文，否则删掉最后一个字符并提示
    public void afterTextChanged(Editable editable) {
        if (!StringUtil.isAllChineseChars(editable.toString())) {
            // With empty text the delete covers a zero-length range, so nothing changes and no
            // toast is shown.
            if (editable.length() == 0) {
                editable.delete(editable.length(), editable.length());
            } else {
                // Deleting from the Editable calls afterTextChanged again, so each further pass
                // removes one more trailing character and shows another toast until the text
                // passes the check.
                editable.delete(editable.length() - 1, editable.length());
                ToastUtil.show(activity.getString(R.string.shipping_adress_edit_name_not_chinese));
            }
        }
    }
}
