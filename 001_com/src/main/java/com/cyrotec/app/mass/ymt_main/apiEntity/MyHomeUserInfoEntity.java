package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 我的页面用户个人信息
 */
public class MyHomeUserInfoEntity {
    /**
     * 用户基本信息
     */
    public UserBasicInfoEntity user_info;
}
