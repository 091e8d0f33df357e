package com.cyrotec.app.sdk.media.image.entity;

import java.io.Serializable;

/**
 * Report payload for an oversized image, filled by GlideLargeImageListener when a warning is
 * raised.
 */
public class LargeImgConfigEntity implements Serializable {
    /**
     * Byte size parsed from the "_size" entry in imgInfoMap.
     */
    public long size;
    //大图路径
    public String path;
    //大图类型
    public String type;
    //大图的具体描述 item1 height item2 width item3 view_height item4 view_width
    public Number item1, item2, item3, item4;
    //大图描述信息
    public String brief;
    // 页面名称
    public String pageName;
    public long weexVersion;
    public String business;//business名称分类
}
