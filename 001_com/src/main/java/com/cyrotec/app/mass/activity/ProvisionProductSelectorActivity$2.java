/*
 * Reacts to selections made in the ProvisionProductFilterView of ProvisionProductSelectorActivity.
 * It logs a stat event when the page was opened from the stall-in flow, refreshes the
 * selected-count title in multi-select mode, and in single-select mode returns the pick to the
 * caller and closes the page. It reads the activity's package-private fields from, title,
 * multiSelect and ppf_selector_view directly.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.view.ProvisionProductFilterView;
import com.cyrotec.app.util.StatServiceUtil;

class ProvisionProductSelectorActivity$2 implements ProvisionProductFilterView.OnSelectProductListener {
	ProvisionProductSelectorActivity$2(ProvisionProductSelectorActivity ppf_selector) {
        this.activity = ppf_selector;
    }

    final ProvisionProductSelectorActivity activity;

    @Override
    public void onSelectProductListener(boolean isTopProduct, Category category, Product product) {
        if (ProvisionProductSelectorActivity.FROM_STALLIN.equals(activity.from)) {
            StatServiceUtil.trackEventV4("business_stall_in_select_product");
        }

        // The count title is only written when the caller gave no explicit title, so a caller's
        // title is never replaced.
        if (TextUtils.isEmpty(activity.title) && activity.multiSelect && product != null) {
            activity.updatePageTitle();
        }


        // Single-select finishes as soon as exactly one category or exactly one product is
        // selected. With zero or several selected, nothing is returned and the page stays open.
        if (!activity.multiSelect && (activity.ppf_selector_view.getSelectedCategories().size() == 1 || activity.ppf_selector_view.getSelectedProducts().size() == 1)) {
            Intent intent = new Intent();
            // A category takes precedence, and only its id is returned. The product list is sent
            // only when no category was passed, and if both are null the result intent carries no
            // extras.
            if (category != null) {
                intent.putExtra(ProvisionProductSelectorActivity.RESULT_DATA_CATEGORY_ID, category.getId());
            }else if(product != null){
                intent.putExtra(ProvisionProductSelectorActivity.RESULT_DATA_PRODUCTS, activity.ppf_selector_view.getSelectedProducts());
            }
            activity.setResult(ProvisionProductSelectorActivity.RESULT_CODE_SELECTED, intent);
            activity.finish();
        }
    }

    @Override
    public void onSelectCategoryListener() {
        if (ProvisionProductSelectorActivity.FROM_STALLIN.equals(activity.from)) {
            StatServiceUtil.trackEventV4("business_stall_in_select_product");
        }
    }

}
