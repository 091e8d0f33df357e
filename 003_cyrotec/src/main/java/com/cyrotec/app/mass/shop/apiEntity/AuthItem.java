/*
 * Carries a name, description, int icon and an Intent for one auth entry; the constructor leaves
 * the auth state unset, so it must be updated through setIsAuth.
 */
package com.cyrotec.app.mass.shop.apiEntity;

import android.content.Intent;

public class AuthItem {

    String name;
    String desc;
    int icon;

    Intent mIntent;

    /**
     * Stays false until setIsAuth is called.
     */
    boolean isAuth;

    public AuthItem(String name, String desc, int icon, Intent mIntent) {
        this.name = name;
        this.desc = desc;
        this.icon = icon;
        this.mIntent = mIntent;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return mIntent;
    }
}
