package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

/**
 * Unset int flags read 0, so call_enable and sticky_on_top default off.
 */
public class CallRecordStatusEntity {
    public int call_enable;//是否可以显示
    public String name;//标题
    public String summary;//内容
    public String avatar;//图片url
    public int sticky_on_top;//是否需要置顶
}
