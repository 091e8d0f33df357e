/*
 * Shows the main-page advert popup for a PopupEntry. It checks the entry, its result, the ad
 * materials and the current activity, then turns the result's ad fields into AdMateriel items for
 * the main-page ad position and shows the first one in a PopupViewAdvertV2. Any failed check calls
 * skipPopup, which lets the popup manager move on to the next entry. Exposure is tracked once per
 * materiel through its isTracked flag, and confirming the popup reports a click whose source is
 * the first shown ad id.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import android.app.Activity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.view.PopupViewAdvertV2;
import com.cyrotec.app.stat.AdvertTrackUtil;

import java.util.List;

/**
 * 广告弹窗策略
 */
public class AdPopupStrategy extends BasePopupStrategy {
    
    /**
     * Key looked up in AdvertDataManager to get the numeric ad position id used when filtering the
     * ads.
     */
    private static final String MAIN_PAGE_AD_POSITION = "main_page_ad";
    
    /**
     * Returns a new instance on every call; no instance is cached.
     */
    public static IPopupStrategy create() {
        return new AdPopupStrategy();
    }
    
    /**
     * Each failed check below hands control back to the manager through skipPopup. On success the
     * popup is shown and skipPopup is not called here.
     */
    @Override
    public void handle(PopupEntry entry) {
        logStep("广告弹窗");
        
        // 检查entry是否为空
        if (entry == null) {
            skipPopup();
            return;
        }
        
        // 检查PopupResult是否为空
        PopupResult popupResult = entry.popupResult;
        if (popupResult == null) {
            skipPopup();
            return;
        }
        
        // 检查广告数据是否存在
        if (popupResult.ad_materials == null) {
            skipPopup();
            return;
        }
        
        // 检查Activity是否可用
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (!isActivityAvailable(currentActivity)) {
            skipPopup();
            return;
        }
        
        // 获取广告位ID
        int mainPageAdId = AdvertDataManager.fetchAdPosId(MAIN_PAGE_AD_POSITION);
        
        // 创建广告实体并处理广告数据
        List<AdMateriel> adMateriel = AdvertDataManager.handleOperationAd(
                PopupResult.createAdvertEntity(
                        popupResult.ad_materials,
                        popupResult.avai_ads,
                        popupResult.show_ad_ids
                ),
                mainPageAdId
        );
        
        // A null or empty list leaves nothing to show, so the entry is skipped.
        if (adMateriel == null || adMateriel.isEmpty()) {
            skipPopup();
            return;
        }
        
        // Only the first materiel is used, and a null first element is treated as having no ad.
        AdMateriel materiel = adMateriel.get(0);
        if (materiel == null) {
            skipPopup();
            return;
        }
        
        // 上报广告曝光
        if (!materiel.isTracked) {
            // Exposure is reported only if the materiel was not tracked before. isTracked is set
            // to true after the popup is shown, so handling the same materiel object again skips
            // this report.
            AdvertTrackUtil.getInstance().sendTrackWithDuration(
                    materiel.getAd_id(),
                    1,
                    materiel.attr,
                    0L
            );
        }
        
        // 显示广告弹窗
        PopupViewAdvertV2 popupViewAdvert = new PopupViewAdvertV2(
                currentActivity,
                materiel
        );
        
        // 设置确认监听器
        popupViewAdvert.setOnConfirmListener(() -> {
            // The lambda captures this entry and its result, so the click report uses this entry's
            // types even if other popups follow.
            onAdConfirmed(popupResult, entry);
        });
        
        // 设置不可触摸外部取消
        popupViewAdvert.setCanceledOnTouchOutside(false);
        
        // 显示弹窗
        popupViewAdvert.showWhenLoaded();
        
        // 标记已上报
        materiel.isTracked = true;
    }
    
    /**
     * 广告确认回调
     */
    private void onAdConfirmed(PopupResult popupResult, PopupEntry entry) {
        // 上报点击
        if (popupResult.show_ad_ids != null && popupResult.show_ad_ids.size() > 0) {
            // Reports with the master type as the popup type and the sub type as the action. The
            // source is the first of show_ad_ids as a string, so id 42 becomes "42". Nothing is
            // reported when show_ad_ids is null or empty.
            reportClickWithSource(
                    entry.popupMasterType,
                    entry.popupSubType,
                    String.valueOf(popupResult.show_ad_ids.get(0))
            );
        }
    }
}
