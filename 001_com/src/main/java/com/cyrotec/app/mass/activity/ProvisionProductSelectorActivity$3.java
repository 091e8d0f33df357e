/*
 * Click handler for the OK button, which the activity shows only in multi-select mode. It returns
 * every product selected in the filter view, or shows a toast and keeps the page open when none is
 * selected.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class ProvisionProductSelectorActivity$3 implements View.OnClickListener {
	ProvisionProductSelectorActivity$3(ProvisionProductSelectorActivity ppf_selector) {
        this.activity = ppf_selector;
    }

    final ProvisionProductSelectorActivity activity;

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (activity.ppf_selector_view.getSelectedProducts().size() == 0)
            ToastUtil.show("请选择至少一个品类！");
        else {
            Intent intent = new Intent();
            // The whole selected list goes back under RESULT_DATA_PRODUCTS with
            // RESULT_CODE_SELECTED, the same key and code that the single-select paths use.
            intent.putExtra(ProvisionProductSelectorActivity.RESULT_DATA_PRODUCTS, activity.ppf_selector_view.getSelectedProducts());
            activity.setResult(ProvisionProductSelectorActivity.RESULT_CODE_SELECTED, intent);
            activity.finish();
        }
    }
}
