// Stand-in for the Weex SDK (com.taobao.weex): the device values the engine was started with.
package com.taobao.weex.bridge;

public class WXParams {
    private String deviceWidth;
    private String deviceHeight;

    public String getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(String deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public String getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(String deviceHeight) {
        this.deviceHeight = deviceHeight;
    }
}
