package com.cyrotec.app.plugin.common.apiEntity;

public class PublishVideoAwardEntity {
    public String buttonTargetUrl;  // 按钮targetUrl
    public String buttonText;       // 按钮文字
    public String buttonImage;       // 按钮图标
    public String content;          // 文案区域
    public String content2;          // 文案区域2
    public String countdown;        //倒计时
    /**
     * Distinct from the countdown string above. As an Integer it can be null, and unboxing null
     * throws.
     */
    public Integer countDown;        //倒计时
    public String desc;             //提示信息
    public String subTitle;             //小标题

    public String type;             // 类型
    public String title;            //标题
    public String titleIcon;        //标题icon
    public String mobile;           //手机号码
    public String mobileIcon;       //手机号icon
    public String playIcon;         //播放icon
}
