package com.cyrotec.app.plugin.common.apiEntity;

/**
 * 录屏直播配置：当前用户是否有开播权限。
 */
public class ScreenLivConfigEntify {
    public int is_auth;

    public boolean isAuth() {
        return is_auth == 1;
    }
}
