/*
 * Gets a single location fix from the Baidu location SDK and sends it as a location chat message.
 * startLocating builds and starts a LocationClient whose listener routes the result to
 * onLocationReceived. That method closes the progress dialog, rejects unusable fixes with a toast,
 * and sends the place name, address and coordinates through sendLocationMessage before stopping
 * the client. The message factory and UI listener are set after create(); without a factory
 * nothing is sent.
 */
package com.cyrotec.app.sdk.chat.support.basic.location;

import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.support.basic.IMessageFactory;
import com.cyrotec.app.sdk.chat.support.basic.IMessageUpdateUIListener;
import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class YmtLocationManager {

    /**
     * Not annotated, but sendLocationMessage skips sending while it is null.
     */
    private IMessageFactory messageFactory;

    @Nullable
    private LocationClient locationClient;

    @Nullable
    private BDLocationListener locationListener;

    private final YmtChatSupportHolder supportHolder = YmtChatSupportHolder.getInstance();

    /**
     * May be null; each use is null-checked.
     */
    private IMessageUpdateUIListener uiListener;

    private YmtLocationManager() {
    }

    public static YmtLocationManager create() {
        return new YmtLocationManager();
    }

    /**
     * Handles the one fix that startLocating requests. Only GPS, network, offline and cache result
     * types count; a null result or any other type shows a failure toast.
     */
    private void onLocationReceived(BDLocation pBDLocation) {
        if (uiListener != null) {
            uiListener.dismissProgressDialog();
        }
        if (pBDLocation == null
                || (pBDLocation.getLocType() != BDLocation.TypeGpsLocation
                && pBDLocation.getLocType() != BDLocation.TypeNetWorkLocation
                && pBDLocation.getLocType() != BDLocation.TypeOffLineLocation
                && pBDLocation.getLocType() != BDLocation.TypeCacheLocation)) {
            supportHolder.getSupportToolsProvider().showToast("获取地址信息失败");
        } else {
            // The label prefers the first nearby POI name and falls back to the address field when
            // the POI list is null or empty.
            String location = (pBDLocation.getPoiList() != null && pBDLocation.getPoiList().size() > 0) ?
                    pBDLocation.getPoiList().get(0).getName() :
                    pBDLocation.getAddress().address;
            sendLocationMessage(location,
                    pBDLocation.getAddrStr(),
                    pBDLocation.getLatitude(),
                    pBDLocation.getLongitude());
        }
        // Runs for both outcomes, since the client is configured for a single fix.
        stopLocating();
    }

    /**
     * 开始定位
     */
    public void startLocating() {
        try {
            // Privacy consent is set before the client is built; any exception from setup or start
            // is logged and swallowed, so callers get no failure signal.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(BaseYMTApp.getInstance());

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("gcj02");// 设置坐标类型
            option.setScanSpan(0);//单次定位
            option.setIsNeedAddress(true);//定位结果包含地址信息
            locationClient.setLocOption(option);
            // 注册监听函数
            locationListener = location -> onLocationReceived(location);
            locationClient.registerLocationListener(locationListener);
            if (uiListener != null) {
                uiListener.showProgressDialog();
            }
            // The dialog is shown before start, so it is already up when onLocationReceived
            // dismisses it.
            locationClient.start();
        } catch (Exception e)
        {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/location/YmtLocationManager");
            e.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocating() {
        // Leaves the client alone before the first startLocating; clearing the listener stops a
        // later call from unregistering it again.
        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient.stop();
        }
        locationListener = null;
    }

    public void sendLocationMessage(String msg, String detail, double lat,
                                    double lon) {

        // The statistics event is logged before the factory check, so it fires even when no
        // message is sent.
        supportHolder.getStatServiceProvider().onEvent("native_chat_share_location",
                "function", "send_location_msg");
        YmtMessage.LocationMsgMeta meta = new YmtMessage.LocationMsgMeta();
        meta.lat = lat;
        meta.lon = lon;
        meta.address = msg;
        meta.detail = detail;
        // Type 7 with the text "[地理位置]" carries LocationMsgMeta as JSON; the callback only defers
        // to the base success handling.
        if(messageFactory != null)
            messageFactory.createAndSendMessage("[地理位置]", 7,
                    JsonHelper.toJson3(meta), new SendMessageCallBack() {
                        @Override
                        public void onMessageSendSuccess(YmtMessage responseMessage) {
                            super.onMessageSendSuccess(responseMessage);
                        }
                    });
    }

    public void setMessageFactory(IMessageFactory messageFactory) {
        this.messageFactory = messageFactory;
    }

    public void setUiListener(IMessageUpdateUIListener uiListener) {
        this.uiListener = uiListener;
    }
}
