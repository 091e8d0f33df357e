/*
 * Public-field holder for one video item: its URL, a preview image taken at recording and one
 * returned by the server, duration, upload progress, caption, click-through link and draft, with a
 * one-line toString for logs.
 */
package com.cyrotec.app.mass.weex.entity;

public class MarketVideoMeta {
    public String video_url;
    public String preview_url_recorded; //录制的时候首帧预览图
    public String preview_url_uploaded; //后台返回的首帧预览图
    public String duration;
    public float progress;
    public String content;//作品集注释
    public String target_url; //点击视频跳转的链接
    public String draft; //草稿

    @Override
    public String toString() {
        return "MarketVideoMeta{" +
                "video_url='" + video_url + '\'' +
                ", preview_url_recorded='" + preview_url_recorded + '\'' +
                ", preview_url_uploaded='" + preview_url_uploaded + '\'' +
                ", duration='" + duration + '\'' +
                ", progress=" + progress +
                ", content='" + content + '\'' +
                ", draft=" + draft +
                '}';
    }
}
