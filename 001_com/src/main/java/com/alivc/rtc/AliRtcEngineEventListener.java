package com.alivc.rtc;

/**
 * EventListener：用于本地状态及事件的通知
 */
public interface AliRtcEngineEventListener {
	
	/**
	 * 通知是否成功发出加频道请求
	 * @param result 错误码，0：成功，其他：失败
	 */
	void onJoinChatResult(int result);
	
	/**
	 * 通知错误.
	 * @param error error
	 */
	void onOccurError(int error);
	
	/**
	 * 通知警告.
	 * @param warn warn
	 */
	void onOccurWarning(int warn);
	
	/**
	 * 网络状态改变.
	 * @param quality
	 *          当前网络状态，针对本地而言，返回该用户的上行网络质量，针对远端而言，返回该用户的下行网络质量
	 */
	void onNetworkQualityChanged(AliRtcEngine.AliRtcNetworkQuality quality);

	/**
	 * 本地发布音视频
	 * @param result 错误码，0：成功，其他：失败
	 * @param userId  用户id
	 */
	void onPublishResult(int result, String userId);

	/**
	 * 取消本地音视频发布
	 * @param result 错误码，0：成功，其他：失败
	 */
	void onUnpublishResult(int result);

	/**
	 * 订阅远端用户发布的音视频的结果
	 * @param userId       用户id
	 * @param result   错误码，0：成功，其他：失败
	 * @param videoTrack  远端用户的视频流
	 * @param audioTrack  远端用户的音频流
	 */
	void onSubscribeResult(String userId, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack);


	/**
	 * 取消远端用户发布的音视频的结果
	 * @param result   错误码，0：成功，其他：失败
	 * @param userId  用户id
	 */
	void onUnsubscribeResult(int result, String userId);

}
