package com.cyrotec.app.plugin.common.apiEntity;

/**
 * Pairs a video link with its cover image; fileType names the media kind.
 */
public class VideoImgItemEntity {
    public String vUrl;//"vUrl": "http://flv.bdstatic.com/hou/043234e3f2cafec5a34ec6e47fe270motion/pt/ji2cmqws.mp4", // 视频加密连接（长）
    public String fileType;//"fileType": "ENCRYPT_VIDEO",
    public String pUrl;//"pUrl": "http://flv.bdstatic.com/hou/043234e3f2cafec5a34ec6e47fe270motion/pt/ji2cmqws.mp4.jpg" // 视频封面连接

}
