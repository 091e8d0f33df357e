/*
 * Two flags and an application link. Both booleans start false until set.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

public class WangPuRightEntity {

    public boolean rightsStatus;//true有，false没有

    public boolean hasRight;//true发送，false不发送

    public String targetUrl;//跳转申请页面URL
}
