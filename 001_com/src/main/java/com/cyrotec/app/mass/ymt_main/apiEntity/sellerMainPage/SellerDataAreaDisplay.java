/*
 * A display item tagged with a user identity code.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

/**
 * 用户身份对应首页展示
 */
public class SellerDataAreaDisplay extends BaseDisplay {

    /**
     * Defaults to -1 until setUser_identity is called.
     */
    private int user_identity = -1;

    public int getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(int user_identity) {
        this.user_identity = user_identity;
    }

}
