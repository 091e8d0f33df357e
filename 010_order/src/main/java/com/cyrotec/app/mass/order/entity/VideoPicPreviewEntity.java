/*
 * Describes one item to preview, either a picture or a video, by a cover URL and a resource URL.
 * url_type is meant to take LOCAL_TYPE or NETWORK_TYPE, and file_type PIC_TYPE or VIDEO_TYPE. Both
 * ints default to 0, so a new instance reads as a local picture until they are set.
 */
package com.cyrotec.app.mass.order.entity;

import java.io.Serializable;

/**
 * 视频或者图片预览 实体类
 */
public class VideoPicPreviewEntity implements Serializable {
    //视频预览封面
    private String pre_url = "";
    //视频资源
    private String v_url = "";
    //url类型 0：本地路径 1：网络资源
    private int url_type;
    //播放文件类型 :0img,1video
    private int file_type;

    //url类型 本地资源
    public static final int LOCAL_TYPE = 0;

    //url类型 网络资源
    public static final int NETWORK_TYPE = 1;

    //文件类型：图片
    public static final int PIC_TYPE = 0;

    //文件类型：视频
    public static final int VIDEO_TYPE = 1;

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    /**
     * Stores any int as given, with no check against LOCAL_TYPE or NETWORK_TYPE.
     */
    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getPre_url() {
        return pre_url;
    }

    public String getV_url() {
        return v_url;
    }

    public int getUrl_type() {
        return url_type;
    }

    public int getFile_type() {
        return file_type;
    }
}
