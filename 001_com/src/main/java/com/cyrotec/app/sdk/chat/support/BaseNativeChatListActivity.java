/*
 * Base activity for native chat list screens that holds optional helper managers for images,
 * location, video, recording, sensors, voice playback and calls. Subclasses pick which managers to
 * create through the init methods; most of them register this activity as the manager's message
 * factory and UI listener. The public send and handle methods forward to the matching manager and
 * do nothing if it was never created. initManagers creates only the image, location and video
 * managers, and onDestroy releases the call manager's receiver.
 */
package com.cyrotec.app.sdk.chat.support;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.cyrotec.app.plugin.common.mvp.BaseActivity;
import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseNativeChatListAdapter;
import com.cyrotec.app.sdk.chat.support.basic.IMessageFactory;
import com.cyrotec.app.sdk.chat.support.basic.IMessageUpdateUIListener;
import com.cyrotec.app.sdk.chat.support.basic.image.YmtImageManager;
import com.cyrotec.app.sdk.chat.support.basic.location.YmtLocationManager;
import com.cyrotec.app.sdk.chat.support.basic.rtc.YmtRtcManager;
import com.cyrotec.app.sdk.chat.support.basic.video.YmtVideoManager;
import com.cyrotec.app.sdk.chat.support.basic.voice.YmtRecordManager;
import com.cyrotec.app.sdk.chat.support.basic.voice.YmtSensorManager;
import com.cyrotec.app.sdk.chat.support.basic.voice.YmtVoiceManager;

public abstract class BaseNativeChatListActivity<Adapter extends BaseNativeChatListAdapter, V extends IView, P extends IPresenter<V>> extends BaseActivity<V, P> implements IMessageFactory, IMessageUpdateUIListener {

    @SuppressFieldNotInitialized
    protected Adapter adapter;

    @Nullable
    protected YmtVideoManager videoManager;
    @Nullable
    protected YmtVoiceManager voiceManager;
    @Nullable
    protected YmtRecordManager recordManager;
    @Nullable
    protected YmtLocationManager locationManager;
    @Nullable
    protected YmtSensorManager sensorManager;
    @Nullable
    protected YmtImageManager imageManager;
    @Nullable
    protected YmtRtcManager rtcManager;


    protected void initLocationManager() {
        locationManager = YmtLocationManager.create();
        locationManager.setMessageFactory(this);
        locationManager.setUiListener(this);
    }

    protected void initImageManager() {
        imageManager = YmtImageManager.create();
        imageManager.setMessageFactory(this);
        imageManager.setUiListener(this);
    }

    /**
     * Gets only the activity and an init call, with no message factory or listener; create it
     * before initVoiceManager, which captures sensorManager at creation time and otherwise
     * receives null.
     */
    protected void initSensorManager() {
        sensorManager = YmtSensorManager.create(this);
        sensorManager.init();
    }

    protected void initRecordManager() {
        recordManager = YmtRecordManager.create(this);
        recordManager.setMessageFactory(this);
        recordManager.setUpdateUIListener(this);
    }

    /**
     * Registers a receiver here that onDestroy unregisters, so the two calls stay paired over the
     * activity's life.
     */
    protected void initRtcManager() {
        rtcManager = YmtRtcManager.create(this);
        rtcManager.setMessageFactory(this);
        rtcManager.setUpdateUIListener(this);
        rtcManager.registerReceiver();
    }

    /**
     * Must run after adapter is assigned, or it throws a NullPointerException; the sensor manager
     * in effect at this moment is the one the voice manager keeps.
     */
    protected void initVoiceManager(String targetId) {
        if (adapter == null)
            throw new NullPointerException("YmtVoiceManager must be initialize mAdapter");
        voiceManager = YmtVoiceManager.create(this, adapter, sensorManager, targetId);
    }

    protected void initVideoManager() {
        videoManager = YmtVideoManager.create();
        videoManager.setMessageFactory(this);
        videoManager.setUpdateUIListener(this);
    }

    /**
     * Creates three managers only; recording, sensor, voice and call managers need their own init
     * calls.
     */
    protected void initManagers() {
        initImageManager();
        initLocationManager();
        initVideoManager();
    }

    protected void stopLocation() {
        if (locationManager != null) {
            locationManager.stopLocating();
        }
    }

    /**
     * Like the other forwarding methods, this is a silent no-op when the manager has not been
     * created.
     */
    public void sendPhoto(String url, boolean needCompress, boolean isOriginal) {
        if (imageManager != null)
            imageManager.sendImage(url, needCompress, isOriginal);
    }

    public void handleImageMessage(YmtMessage webSocketMsg, boolean isOriginal) {
        if (imageManager != null)
            imageManager.uploadMessageImage(webSocketMsg, isOriginal);
    }

    public void sendLocation(String shortTitle, String detailAddress, double latitude, double longitude) {
        if (locationManager != null)
            locationManager.sendLocationMessage(shortTitle, detailAddress, latitude, longitude);
    }

    public void sendVideo(String videoUrl, String coverUrl, String fileName, boolean isOriginal) {
        if (videoManager != null)
            videoManager.prepareVideoMessage(videoUrl, coverUrl, fileName, isOriginal);
    }

    /**
     * Finishes a video message already prepared, given the uploaded video and cover addresses,
     * unlike sendVideo, which starts from local files.
     */
    public void handleVideoMessage(YmtMessage webSocketMsg, String videoUrl, String coverUrl) {
        if (videoManager != null) {
            videoManager.sendVideoMessage(webSocketMsg, videoUrl, coverUrl);
        }
    }

    /**
     * Unregisters the call receiver after the base teardown; nothing happens if initRtcManager was
     * never called.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rtcManager != null) {
            rtcManager.unregisterReceiver();
        }
    }
}
