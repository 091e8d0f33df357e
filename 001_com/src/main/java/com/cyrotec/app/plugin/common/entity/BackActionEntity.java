/*
 * Text and link of one action button; both fields start as null.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 返回到首页
 */
public class BackActionEntity implements Serializable {
    public String buttonText;//":"更多水果找不到?点击查看全部供应",
    public String buttonUrl;//":"ymtpage://getSubscribeInfo?action_id=18"
}
