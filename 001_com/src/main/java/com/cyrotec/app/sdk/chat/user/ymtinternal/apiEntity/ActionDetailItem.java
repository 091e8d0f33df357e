package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

/**
 *动作详情条目
 */
public class ActionDetailItem {
    public long purchaseId;//求购id
    public String actionDescription;//动作描述
    public int actionType;//动作类型
    public String actionTypeDesc;//动作类型的描述
    public String actionCategory;//动作小类别
    /**
     * Time and place are plain strings here; this class does no parsing or formatting.
     */
    public String actionTime;//发生交互的时间
    public String actionAddress;//发生交互的地点
    public int highLight;//动作描述是否需要高亮
}
