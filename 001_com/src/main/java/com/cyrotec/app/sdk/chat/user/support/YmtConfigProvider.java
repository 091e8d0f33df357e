/*
 * Supplies chat UI settings: whether read status is shown, taken from the client config when the
 * object is built, plus fixed resource ids, colours and time limits returned by the other getters.
 */
package com.cyrotec.app.sdk.chat.user.support;

import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.support.provider.IConfigProvider;

import org.json.JSONObject;

public class YmtConfigProvider implements IConfigProvider {
    /**
     * Defaults to true, so read status stays on unless the config explicitly turns it off.
     */
    private boolean chatMsgStatusEnabled = true;
    public YmtConfigProvider(){
        // Read only once here, so later changes to the client config do not reach an existing
        // instance.
        JSONObject json = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
        if (json != null) {
            // A missing client_config object, or a missing or non-boolean showChatMsgStatus value,
            // leaves the flag true.
            chatMsgStatusEnabled = json.optBoolean("showChatMsgStatus", true);
        }
    }

    @Override
    public int getSelfItemLayoutAlt() {
        return 2131493588;
    }

    @Override
    public boolean isReadStatusEnabled() {
        return chatMsgStatusEnabled;
    }

    @Override
    public int getSelfItemLayout() {
        return 2131493587;
    }

    @Override
    public int getDefaultAvatar() {
        return 2131231536;
    }

    @Override
    public int getRecordDefaultBgRes() {
        return 2131233205;
    }

    @Override
    public int getRecordTopDefaultBgRes() {
        return 2131233448;
    }

    @Override
    public int getPushDefaultImageRes() {
        return 2131232375;
    }

    @Override
    public int getRecordSmallDefaultBgRes() {
        return 2131233206;
    }

    @Override
    public int getPeerItemLayout() {
        return 2131493581;
    }

    @Override
    public int getVoiceCompleteTipRes() {
        return 2131623994;
    }

    @Override
    public int getSendFailedIcon() {
        return 2131231533;
    }

    @Override
    public int getPeerItemLayoutAlt() {
        return 2131493582;
    }

    @Override
    public int getVideoDefaultRes() {
        return 2131231535;
    }

    /**
     * @return 时间间隔（毫秒），5 分钟
     */
    @Override
    public long getTimeShowInterval() {
        return 300000;
    }

    @Override
    public int getAiBadgeIcon() {
        return 2131230812;
    }

    /**
     * 撤回后 2 分钟内可重新编辑
     */
    @Override
    public long getReEditTimeLimit() {
        return 120000;
    }

    @Override
    public int getReEditColor() {
        // Unlike the other getters, the three colour getters return R references instead of
        // literal ids.
        return R.color.color_2980d8;
    }

    @Override
    public int getReEditableMessageColor() {
        return R.color.color_999999;
    }

    @Override
    public int getRollbackMessageColor() {
        return R.color.color_999999;
    }
}
