package com.quabevik.libmarsview;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.quabevik.libmarsview.callback.MarsCallBack;
import com.quabevik.libmarsview.event.LoginEvent;
import com.quabevik.libmarsview.utils.AppContext;
import com.quabevik.libmarsview.utils.FileChooseUtils;
import com.tencent.smtt.sdk.QbSdk;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide holder of login, location, sensor, screen and display settings. String fields start
 * as "", so their getters return null only after a setter stores null.
 */
public class MarsConfig {

    private String userId = "";
    private String userName = "";
    private String token = "";
    private String channel = "";
    private String phone = "";
    private String viewName = "mars_view";
    private int screenWidth;
    private int screenHeight;
    /**
     * Both stay 0 until a location is stored.
     */
    private double latitude = 0.0;
    private double longitude = 0;
    private float accelX = 0.0f;
    private float accelY = 0.0f;
    private float accelZ = 0.0f;
    private MarsCallBack callBack;
    private boolean debugModel;
    private static MarsConfig instance;
    /**
     * Defaults to 0, a fully transparent black whose luminance of 0 counts as dark in
     * BaseMarsActivity.
     */
    private int statusBarColor;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAccelX(float accelX) {
        this.accelX = accelX;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private MarsConfig() {

    }

    /**
     * No-op before the first getInstance. Clears id, name and phone but keeps token and channel.
     * Dropping the sticky LoginEvent stops a later activity from reloading as the old user.
     */
    public static void logout() {
        if (instance == null ) return;
        instance.setUserId("");
        instance.setUserName("");
        instance.setPhone("");
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
    }

    /**
     * A null application returns before the token is stored or anything is set up.
     */
    public static void init(Application application, String token) {
        if (application == null) {
            return;
        }
        MarsConfig.getInstance().setToken(token);
        Context appContext = application.getApplicationContext();
        // The callbacks only log; nothing here waits for the X5 core to finish.
        QbSdk.initX5Environment(appContext, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {

                    }

                    @Override
                    public void onViewInitFinished(boolean b) {
                        Log.d("app", " onViewInitFinished is " + b);
                    }
                });
        FileChooseUtils.init();
        AppContext.init(appContext);
    }


    /**
     * Ignored until getInstance has run once, so call init first. Fields are stored before the
     * event is posted, so receivers reading MarsConfig see the new values.
     */
    public static void updateLogin(String userId, String userName, String phone,String channel) {
        if (instance == null) return;
        instance.setUserId(userId);
        instance.setUserName(userName);
        instance.setPhone(phone);
        instance.setChannel(channel);
        postLoginEvent(userId,userName,phone,channel);
    }

    /**
     * The JVM initializes the holder class on first use, which makes creation thread-safe; the
     * cached field then returns that same object.
     */
    public static MarsConfig getInstance() {
        if (instance != null) return instance;
        instance = MarsConfigHolder.INSTANCE;
        return instance;
    }

    private static class MarsConfigHolder {
        private static final MarsConfig INSTANCE = new MarsConfig();
    }

    private static void postLoginEvent(String userId, String userName, String phone, String channel) {
        // Drops any earlier sticky LoginEvent first, so an older login is not delivered later.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUserId(userId);
        loginEvent.setUserName(userName);
        loginEvent.setPhone(phone);
        loginEvent.setChannel(channel);
        loginEvent.post();
    }

    public void setCallBack(MarsCallBack callBack) {
        this.callBack = callBack;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccelY(float accelY) {
        this.accelY = accelY;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccelZ(float accelZ) {
        this.accelZ = accelZ;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getViewName() {
        return viewName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public MarsCallBack getCallBack() {
        return callBack;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccelX() {
        return accelX;
    }

    public float getAccelY() {
        return accelY;
    }

    public float getAccelZ() {
        return accelZ;
    }

    public void  clearCallBack(){
        callBack = null;
    }

    public boolean isDebugModel() {
        return debugModel;
    }

    public String getChannel() {
        return channel;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /** Battery level in percent and charging state, kept by BatteryReceiver. */
    private int electricity;
    private boolean charging;

    public int getElectricity() {
        return electricity;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }
}
