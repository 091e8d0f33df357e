/*
 * Plain mutable result holder with public fields: code, message, failure reason, video path and
 * device token.
 */
package com.aliyun.aliyunface.api;

public class ZIMResponse {

    /**
     * 结果码
     */
    public int code;
    /**
     * 回调消息
     */
    public String msg;
    /**
     * 失败原因
     */
    public String reason;

    /**
     * 视频文件路径
     */
    public String videoFilePath;

    /**
     * device token
     */
    public String deviceToken;
}
