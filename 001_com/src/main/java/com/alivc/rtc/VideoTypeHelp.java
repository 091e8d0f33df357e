/*
 * Always returns the 480P_30 profile, whatever the call or caller.
 */
package com.alivc.rtc;

/**
 * 通话分辨率功能工具类
 */
public class VideoTypeHelp {
    public static AliRtcEngine.AliRtcVideoProfile getAliRtcVideoProfile(){

        return AliRtcEngine.AliRtcVideoProfile.Ali_RTC_Video_Profile_480P_30;
    }
}
