package com.cyrotec.app.mass.manager;


/**
 * Static shortcuts to the device id, channel and process start time the managers hold.
 */
public class CodeManageWraper {
    public static String getDeviceId(){
        return DeviceInfoManager.getInstance().getDeviceId();
    }

    public static String getChannelId(){
        return ChannelUtil.getDefaultChannel();
    }

    public static long getStartTime(){
        return ProcessInfoManager.getInstance().getProcessStartTime();
    }

}
