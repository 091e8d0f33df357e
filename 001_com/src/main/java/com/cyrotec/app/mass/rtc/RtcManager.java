/*
 * Wraps one AliRtcEngine, kept in a field, and a set of RPC calls for a call channel. initEngine
 * must run before any other engine method, because each engine method uses that field. The RPC
 * methods build a request object from RtcApi and pass it, together with the current page, to
 * RxAPI.fetch, then return the resulting Observable. requestLeaveChannel combines both parts: it
 * leaves the engine channel and then builds the leave request.
 */
package com.cyrotec.app.mass.rtc;

import android.content.Context;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.VideoTypeHelp;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.rtc.api.RtcApi;

import rx.Observable;

/**
 * 音视频通话SDK实现
 */

public class RtcManager {

	private AliRtcEngine engine;//Sdk客户端

	/**
	 * 创建SDK客户端
	 */
	public AliRtcEngine initEngine(Context context, AliRtcEngineEventListener eventListener, AliRtcEngineNotify engineNotify) {
		// Loads the native library before getInstance. On API 30 and above, or on the "R" preview,
		// RtcUtil.loadLibrary returns at once without loading anything.
		RtcUtil.loadLibrary("wukong_ua");
		engine = AliRtcEngine.getInstance(context);
		// These listeners stay in effect until setEventListener or setEngineNotify replaces them
		// on the same engine.
		engine.setRtcEngineEventListener(eventListener);
		engine.setRtcEngineNotify(engineNotify);
		engine.setLogLevel(AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelVerbose);
		// A single profile is applied to both video tracks.
		engine.setVideoProfile(VideoTypeHelp.getAliRtcVideoProfile(), AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
		return engine;
	}

	/**
	 * 使用鉴权信息加入频道
	 */
	public void joinChannel(AliRtcAuthInfo channelInfo, String userName) {
		engine.joinChannel(channelInfo, userName);
	}

	/**
	 * 开始本地预览
	 */
	public void startPreview() {
		engine.startPreview();
	}

	/**
	 * 设置本地预览窗口
	 */
	public void setLocalView(AliRtcEngine.AliVideoCanvas canvas, AliRtcEngine.AliRtcVideoTrack track) {
		engine.setLocalViewConfig(canvas, track);
	}

	/**
	 * 加入音视频通话rpc接口
	 */
	public Observable<RtcApi.JoinChannelResponse> fetchJoinChannel(String id) {
		// Unlike the methods below, this one takes the page from YMTSupportApp rather than from
		// the current activity.
		return RxAPI.fetch(new RtcApi.JoinChannelRequest(id), YMTSupportApp.getSupportApp().getCurrentPage());
	}

	/**
	 * 创建音视频通话rpc接口
	 */
	public Observable<RtcApi.CreateChannelResponse> createChannel(String userId, int mediaType) {
		// Precondition: the current activity must implement IStagPage, or the cast throws
		// ClassCastException. The same holds for each RPC method that follows.
		return RxAPI.fetch(new RtcApi.CreateChannelRequest(userId, mediaType),
				(IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
	}

	/**
	 * 离开频道并请求离开音视频通话
	 */
	public Observable<RtcApi.LeaveChannelResponse> requestLeaveChannel(String channelId, int mediaType, String error) {
		// The engine leaves the channel right away, when this method is called. This happens
		// before the request is built and whether or not the returned Observable is ever
		// subscribed.
		leaveChannel();
		return RxAPI.fetch(new RtcApi.LeaveChannelRequest(channelId, mediaType, error),
				(IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
	}

	/**
	 * 当前音视频通话的状态
	 */
	public Observable<RtcApi.RecordChannelResponse> recordChannel(String channelId, String selectedMediaType) {
		return RxAPI.fetch(new RtcApi.RecordChannelRequest(channelId),
				(IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
	}

	/**
	 * 业务进入通话状态上报
	 */
	public Observable<RtcApi.EnterRecordChannelResponse> enterRecordChannel(String channelId, int status) {
		return RxAPI.fetch(new RtcApi.EnterRecordChannelRequest(channelId, status),
				(IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
	}

	/**
	 * 业务结束音视频通话
	 */
	public Observable<RtcApi.CloseRecordChannelResponse> closeRecordChannel(String channelId) {
		return RxAPI.fetch(new RtcApi.CloseRecordChannelRequest(channelId),
				(IStagPage) BaseYMTApp.getInstance().getCurrentActivity());
	}

	/**
	 * 离开频道
	 */
	public void leaveChannel() {
		engine.leaveChannel();
	}

	/**
	 * 销毁SDK
	 */
	public void destroyEngine() {
		// The field still points at the destroyed engine afterwards, so initEngine must run again
		// before the engine is used.
		engine.destroy();
	}

	/**
	 * 设置远程视图
	 */
	public void setRemoteView(AliRtcEngine.AliVideoCanvas canvas, String userId, AliRtcEngine.AliRtcVideoTrack track) {
		engine.setRemoteViewConfig(canvas, userId, track);
	}

	/**
	 * 设置视频通话事件监听
	 */
	public void setEventListener(RtcEventListener eventListener) {
		engine.setRtcEngineEventListener(eventListener);
	}

	/**
	 * 设置视频通话事件回调
	 */
	public void setEngineNotify(RtcEngineNotify engineNotify) {
		engine.setRtcEngineNotify(engineNotify);
	}

	/**
	 * 关闭预览
	 */
	public void stopPreview() {
		engine.stopPreview();
	}

	/**
	 * 切换摄像头
	 */
	public void switchCamera() {
		engine.switchCamera();
	}

	/**
	 * 设置扬声器
	 */
	public void setSpeakerphone(boolean isOn) {
		engine.enableSpeakerphone(isOn);
	}

	/**
	 * 当前扬声器是否打开
	 */
	public boolean isSpeakerOn() {
		return engine.isSpeakerOn();
	}

	/**
	 * 设置手机变焦参数
	 */
	public void setCameraZoom(float zoom, boolean animatedZoom, boolean forceZoom) {
		engine.setCameraZoom(zoom, animatedZoom, forceZoom);
	}

	/**
	 * 设置纯视音频通话
	 *
	 * @param isAudio true:纯音频，false：音视频
	 */
	public void setAudioOnlyMode(boolean isAudio) {
		engine.setAudioOnlyMode(isAudio);
	}
}
