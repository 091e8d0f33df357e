package com.cyrotec.app.sdk.chat.support.provider;

/**
 * Resources and switches that the chat list takes from the host app: item layouts, default
 * images, colours and time limits.
 */
public interface IConfigProvider {

    /**
     * 两条消息间显示时间的间隔（毫秒）
     */
    long getTimeShowInterval();

    /**
     * 对方消息的条目布局
     */
    int getPeerItemLayout();

    int getPeerItemLayoutAlt();

    /**
     * 自己消息的条目布局
     */
    int getSelfItemLayout();

    int getSelfItemLayoutAlt();

    /**
     * 默认头像
     */
    int getDefaultAvatar();

    /**
     * AI 消息的角标
     */
    int getAiBadgeIcon();

    /**
     * 发送失败图标
     */
    int getSendFailedIcon();

    /**
     * 是否显示已读状态
     */
    boolean isReadStatusEnabled();

    /**
     * 语音播放结束提示音（raw）
     */
    int getVoiceCompleteTipRes();

    /**
     * 撤回后可重新编辑的时间（毫秒）
     */
    long getReEditTimeLimit();

    int getReEditColor();

    int getReEditableMessageColor();

    int getRollbackMessageColor();

    /**
     * 其余默认图
     */
    int getRecordDefaultBgRes();

    int getRecordTopDefaultBgRes();

    int getPushDefaultImageRes();

    int getRecordSmallDefaultBgRes();

    int getVideoDefaultRes();
}
