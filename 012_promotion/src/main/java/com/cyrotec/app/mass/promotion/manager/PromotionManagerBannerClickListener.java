/*
 * Handles clicks on a promotion banner. It logs a promotion_banner tracking event with the target
 * URL and then opens that URL through NativePageJumpManager.
 */
package com.cyrotec.app.mass.promotion.manager;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionBannerDataEntity;
import com.cyrotec.app.util.StatServiceUtil;

class PromotionManagerBannerClickListener implements View.OnClickListener {


    final PromotionManager promotionManager;
    final PromotionBannerDataEntity bannerData;
    final Context context;

    PromotionManagerBannerClickListener(PromotionManager promotionManager, PromotionBannerDataEntity bannerData, Context context) {

        this.promotionManager = promotionManager;
        this.bannerData = bannerData;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // target_url is trimmed in both calls and must be non-null. PromotionManager attaches this
        // listener only when the target is not empty.
        StatServiceUtil.trackEventSingleParam("promotion_banner", "function", bannerData.target_url.trim());
        NativePageJumpManager.getInstance();
        NativePageJumpManager.jumpNativePageOrWebview(context, bannerData.target_url.trim(), "");
    }
}
