/*
 * Entry points for the boss-purchase rights flow: calling a seller, starting a private chat,
 * loading the purchase offer and showing the deduction popup. Each method sends one request
 * through API.a with a callback from this package. The callbacks in turn call
 * fetchBossPurchaseInfo and showDeductPopup, so control runs request, reply, then an action or a
 * further request. callBossPhone, startPrivacyChat and showDeductPopup stop early when
 * PhoneNumberManager.c().a() returns false.
 */
package com.cyrotec.app.mass.weex.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class BossPurchaseUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /***
     * 中转-（已登录/未登录）用户获取老板直采权益--打电话
     * @param customerId 商品所属客户ID
     */

    public static void callBossPhone(String source, long customerId) {
        if (PatchProxy.proxy(new Object[]{source, new Long(customerId)}, null, changeQuickRedirect, true, 11089, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A false result ends the method silently, with no request and no toast.
        if (!PhoneNumberManager.c().a()) {

            return;
        }
        // When UserInfoManager.c().f() equals customerId, the method shows a toast saying the user
        // cannot call themselves and stops.
        if (UserInfoManager.c().f() == customerId) {
            ToastUtil.showInCenter("不能给您自己打电话哦");
            return;
        }

        // Requests the boss_purchase rights frequency with the string tel; RightsFrequencyCallback
        // then either places the call or loads the purchase offer.
        API.a(new UserInfoApi.getRightsFrequencyRequest("boss_purchase", customerId, "tel"), new RightsFrequencyCallback(customerId, source), YMTSupportApp.M().o());
    }

    /**
     * Uses the same two guards as callBossPhone, but queries privacy_chat and passes all chat
     * details on to PrivacyChatCallback.
     */
    public static void startPrivacyChat(String source, long customerId, String customerPhone, long momentId, long productId, String portrait, String displayName, String serviceSource, String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{source, new Long(customerId), customerPhone, new Long(momentId), new Long(productId), portrait, displayName, serviceSource, jumpUrl}, null, changeQuickRedirect, true, 11090, new Class[]{String.class, Long.TYPE, String.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!PhoneNumberManager.c().a()) {
            return;
        }
        if (UserInfoManager.c().f() == customerId) {
            ToastUtil.showInCenter("不能和自己进行聊天~");
            return;
        }
        // The click event is sent only after both guards pass, so blocked clicks are never
        // counted.
        StatServiceUtil.d("boss_purchase", "function", "马上开聊点击");
        // The arguments reach PrivacyChatCallback by position, so its constructor's parameter
        // order decides which field each value fills.
        API.a(new UserInfoApi.getRightsFrequencyRequest("boss_purchase", customerId, "privacy_chat"), new PrivacyChatCallback(customerId, momentId, productId, displayName, serviceSource, jumpUrl, portrait, customerPhone, source), YMTSupportApp.M().o());
    }

    public static void fetchBossPurchaseInfo(String source, String pay_child_type) {
        if (PatchProxy.proxy(new Object[]{source, pay_child_type}, null, changeQuickRedirect, true, 11091, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request takes a list, which here holds only the source string.
        List<String> supplierCategoryNames = new ArrayList<>();
        supplierCategoryNames.add(source);
        // BossPurchaseInfoCallback keeps its first argument as purchaseType and its second as
        // source.
        API.a(new UserInfoApi.getBossPurchaseInfoRequest(supplierCategoryNames), new BossPurchaseInfoCallback(source, pay_child_type), YMTSupportApp.M().o());
    }

    /**
     * Package-private. PrivacyChatCallback calls it when rights remain but consumeFrequency is not
     * 0. It fetches the user identity first, so that IdentifyDeductCallback can fill the popup
     * with the returned identity fields.
     */
    static void showDeductPopup(BossRightsDataEntity responseData, SupplyItemInSupplyListEntity entity) {
        if (PatchProxy.proxy(new Object[]{responseData, entity}, null, changeQuickRedirect, true, 11092, new Class[]{BossRightsDataEntity.class, SupplyItemInSupplyListEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!PhoneNumberManager.c().a()) {
            return;
        }
        API.a(new UserInfoApi.GetUserIdentifyRequest(), new IdentifyDeductCallback(responseData, entity), YMTSupportApp.M().o());
    }
}
