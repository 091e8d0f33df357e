package com.cyrotec.app.plugin.common.apiEntity;

/**
 * 底部tips 实体类
 *
 */
public class BottomTipsEntity {
    public String userName;
    /**
     * Check userIconType before using userIcon; at 0 there is no image.
     */
    public int userIconType; // 0 没有图片  1 小图标 2 真实图像
    public String userIcon;// 图标URL
    public String type;
    public String tabCode;
    public String redIcon;
    public String redNum;
}
