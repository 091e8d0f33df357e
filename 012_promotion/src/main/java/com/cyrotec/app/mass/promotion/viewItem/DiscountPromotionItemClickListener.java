/*
 * Handles a tap on a promotion row. It always records a list_click statistics event, then opens
 * item.target_url through PluginWorkHelper only when that URL is non-empty, so empty targets are
 * logged but go nowhere.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

class DiscountPromotionItemClickListener implements View.OnClickListener {
    final DiscountPromotionItem item;

    DiscountPromotionItemClickListener(DiscountPromotionItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        StatServiceUtil.trackEventSingleParam("promotion_list", "function", "list_click");
        if (!TextUtils.isEmpty(item.target_url)) {
            PluginWorkHelper.jump(item.target_url);
        }
    }
}
