/*
 * Wraps a list of notification guide configs shown as top banners.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import java.util.ArrayList;

/**
 * 顶部banner信息实体
 */
public class NotifyBannerEntity {
    public ArrayList<NotifyGuideConfigEntity> banners;
}
