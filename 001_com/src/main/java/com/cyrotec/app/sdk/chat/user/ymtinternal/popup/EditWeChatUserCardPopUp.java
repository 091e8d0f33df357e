/*
 * Save handler for the WeChat card popup. It hides the keyboard, writes the encrypted WeChat
 * number into whichever metadata objects the base class holds, then either sends the card or
 * reports an edit. When hasWeChat is set, it opens the native chat page with auto-send or posts a
 * send event on the bus. Otherwise it shows an edit toast and asks for the native soft input to be
 * hidden. setPeerInfo must be called before saving for the chat link to carry peer data.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.NewWechatMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;

public class EditWeChatUserCardPopUp extends WeChatUserCardBasePopUp {
    private long peerUid;
    private String peerName;
    private String serviceSource;
    private String peerIconUrl;
    public EditWeChatUserCardPopUp(Context context) {
        super(context);
    }

    /**
     * Both metas are updated here, while the send step below prefers newWechatMsgMeta when
     * both are set.
     */
    @Override
    void onSaved(String wechatNum,String wechat_display) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(wechatInput.getWindowToken(),0);
        WeChatUserCardMeta cardMeta = wechatCardMeta;
        if (cardMeta != null) {
            cardMeta.wechat_num = AESToolsUtil.encryptWithDefaultKey(wechatNum);
            // phone_num is encrypted in place from its current value, alongside the new WeChat
            // number.
            cardMeta.phone_num = AESToolsUtil.encryptWithDefaultKey(cardMeta.phone_num);
            cardMeta.wechat_display = wechat_display;
            cardMeta.senderRemindContent = "要诚信经营，如有买家投诉虚假交易会关店";
        }
        NewWechatMsgMeta msgMeta = newWechatMsgMeta;
        if (msgMeta != null) {
            msgMeta.wechatNum = AESToolsUtil.encryptWithDefaultKey(wechatNum);
        }
        if (hasWeChat) {
            // The chat page opens only for the "weChatCardPhone" source when the current activity
            // is not the chat detail screen. The name and icon URL are URI-encoded, and a failed
            // jump is only logged while the success toast still shows.
            if(!TextUtils.isEmpty(serviceSource) && serviceSource.equals("weChatCardPhone")
                    && !(BaseYMTApp.getInstance().getCurrentActivity() instanceof NativeChatDetailActivity)){
                try{
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/native_chat?peer_uid="+peerUid+"&peer_type=0" +
                            "&peer_name="+Uri.encode(peerName)+"&peer_icon_url="+Uri.encode(peerIconUrl)+"&service_source=wechat&auto_send_wechat=true");
                }catch (Exception e){
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/EditWeChatUserCardPopUp");
                    e.printStackTrace();
                }
            }else{
                if(newWechatMsgMeta != null){
                    RxEvents.getInstance().post("send_wechat_user_card_new", newWechatMsgMeta);
                }else if(wechatCardMeta != null){
                    RxEvents.getInstance().post("send_wechat_user_card", wechatCardMeta);
                }
            }
            // The remaining count is shown only when wechatCardMeta is set.
            if (wechatCardMeta != null) {
                ToastUtil.show("发送成功，今日剩余" + wechatCardMeta.remained_num + "次");
            } else {
                ToastUtil.show("发送成功");
            }
        } else {
            ToastUtil.show("修改成功");
            RxEvents.getInstance().post("hideNativeSoftInput", "");
        }
        // Closes the popup in every branch, after the toast.
        dismiss();
    }

    /**
     * Stores the peer data and source that onSaved uses to build the chat link.
     */
    public void setPeerInfo(long peerUid, String peerName, String peerIconUrl, String serviceSource){
        this.peerUid = peerUid;
        this.peerIconUrl = peerIconUrl;
        this.peerName = peerName;
        this.serviceSource = serviceSource;
    }
}
