/*
 * Inherits binding from BaseCardItemProvider and supplies only its layout resource and two child
 * click ids.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

public class WechatCardItemProvider extends BaseCardItemProvider {
    @Override
    public int getLayoutId() {
        return 2131301630;
    }
    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1013, 2013};
    }
}
