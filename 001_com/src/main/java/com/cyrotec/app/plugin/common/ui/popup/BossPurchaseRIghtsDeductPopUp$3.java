/*
 * Handles a tap on the popup's chat button. After a phone-verification check, it sends the supply
 * item's owner a business-card message and then opens a native chat with that owner. Sender
 * details come from the popup's fields, and target details come from the supply item passed in at
 * construction. The two jumps run in order, send-message first and chat page second, and then the
 * popup is unbound and closed.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.BossPurchaseMsgMeta;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLEncoder;

public class BossPurchaseRIghtsDeductPopUp$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BossPurchaseRIghtsDeductPopUp popUp;
    /**
     * Its customer_id, nick_name, avatar_url and moment_id address both the message and the chat.
     */
    final SupplyItemInSupplyListEntity supplyItem;

    BossPurchaseRIghtsDeductPopUp$3(BossPurchaseRIghtsDeductPopUp popUp, SupplyItemInSupplyListEntity supplyItemInSupplyListEntity) {
        this.popUp = popUp;
        this.supplyItem = supplyItemInSupplyListEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19621, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsDeductPopUp$3");
        // When ensurePhoneVerified returns false, the click ends here, before the progress dialog
        // or the button state changes.
        if (!popUp.ensurePhoneVerified()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        DialogHelper.showProgressDialog(false);
        // Making chatButton unclickable stops a second tap from sending the card again while the
        // jumps run.
        popUp.chatButton.setClickable(false);
        // If the current user owns the item, a toast is shown and the click returns without
        // sending anything.
        if (UserInfoManager.getInstance().getCustomerId() == this.supplyItem.customer_id) {
            ToastUtil.showInCenter("不能和自己进行聊天压压~");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        BossPurchaseMsgMeta bossPurchaseMsgMeta = new BossPurchaseMsgMeta();
        bossPurchaseMsgMeta.content = "老板您好，这是我的个人名片，感兴趣可以找我聊生意";
        bossPurchaseMsgMeta.user_icon = popUp.userIconUrl;
        // The head and tail are joined with no separator, so head "A" and tail "B" give "AB".
        bossPurchaseMsgMeta.user_identity = popUp.userIdentityHead + popUp.userIdentityTail;
        bossPurchaseMsgMeta.user_name = popUp.userName;
        // Encoding keeps the card URL's ?, = and & characters from being read as parameters of the
        // outer action URL that embeds it.
        bossPurchaseMsgMeta.target_url = URLEncoder.encode("ymtpage://com.cyrotec.app.mass/weex?page_name=user_card&default_tab=dynamic&customer_id=" + UserInfoManager.getInstance().getCustomerId());
        // The meta object is serialized to JSON and appended with the peer's name and avatar, and
        // moment_id is passed as object_id.
        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage?customer_id=" + this.supplyItem.customer_id + "&message_content=[老板直采]&message_type=38&meta=" + JsonHelper.toJson(bossPurchaseMsgMeta) + "&peer_name=" + this.supplyItem.nick_name + "&peer_avatar=" + this.supplyItem.avatar_url + "&service_source=boss_purchase&object_id=" + this.supplyItem.moment_id);
        // Opens the chat page for the same peer, passing moment_id again as video_id.
        PluginWorkHelper.jump("native_chat?peer_uid=" + this.supplyItem.customer_id + "&peer_type=0" + "&peer_name=" + this.supplyItem.nick_name + "&service_source=boss_purchase&boss_source=boss_purchase&video_id=" + this.supplyItem.moment_id);
        // binder may be null, and when set it is unbound before the popup closes.
        if (popUp.binder != null) {
            popUp.binder.unbind();
        }
        popUp.dismiss();
        DialogHelper.dismissProgressDialog();
        NBSActionInstrumentation.onClickEventExit();
    }
}
