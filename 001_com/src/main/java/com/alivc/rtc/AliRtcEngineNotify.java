package com.alivc.rtc;

/**
 * 主要用于 发布、订阅音视频流的通知 与 进入聊天频道后交互性的通知
 */
public interface AliRtcEngineNotify {

	/**
	 * 订阅关系改变，远端在onPublish或者onUnpublish之后，本端会收到这条通知，接收到这条通知后，本端调用startSubscribe可以订阅一个已经发布的音视频。
	 * @param audioTrack  远端用户的音频流
	 * @param videoTrack  远端用户的视频流
	 * @param userId       用户id
	 */
	void onSubscribeChangedNotify(String userId, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

	/**
	 * 远端用户发布了摄像头或者屏幕共享.
	 * @param userId    用户id
	 * @param audioTrack  音频流
	 * @param videoTrack  视频流
	 */
	void onRemoteTrackAvailableNotify(String userId, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

	/**
	 * 远端用户取消发布了摄像头或者屏幕共享
	 * @param engine AliRtcEngine对象
	 * @param userId 用户id
	 */
	void onRemoteUserUnPublish(AliRtcEngine engine, String userId);

	/**
	 * 远端用户上线.
	 * @param userId            用户id
	 */
	void onRemoteUserOnLineNotify(String userId);

	/**
	 * 远端用户下线.
	 * @param userId 用户id
	 */
	void onRemoteUserOffLineNotify(String userId);

	/**
	 * 被服务器踢出.
	 * @param reason            原因
	 */
	void onBye(int reason);
}
