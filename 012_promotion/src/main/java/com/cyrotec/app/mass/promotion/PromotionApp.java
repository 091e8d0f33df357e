/*
 * Keeps a static handle to the running promotion application. When a config update reports a newer
 * page structure version than the stored one, it fetches the main page data again and saves that
 * version only after the fetch emits.
 */
package com.cyrotec.app.mass.promotion;

import com.cyrotec.app.mass.promotion.manager.PromotionMainDataManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;

import rx.functions.Action1;

public class PromotionApp extends YmtPluginApp {

    private static PromotionApp instance;

    public static PromotionApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handle is set in onCreate, so getInstance returns null until the application has
        // been created.
        instance = this;
    }

    protected void onConfigUpdate(final UpdateConfigVersionEntity entity) {
        // Example: with nothing stored the saved version reads as -1, so an incoming 3 starts a
        // fetch. An incoming 3 against a stored 3 does nothing.
        if (entity.ir_promotion_page_struct_version > PromotionPrefrences.getInstance().getVersion()) {
            // Store the new version once the main page data has been fetched
            PromotionMainDataManager.fetchMainPageData().subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    PromotionPrefrences.getInstance().setVersion(entity.ir_promotion_page_struct_version);
                }
            });
        }
    }
}
