package com.cyrotec.app.plugin.common.apiEntity;

import java.util.List;

public class CertItemEntity {
    public String imgUrl;//图片url
    public String desc;//描述
    public String targetUrl;//点击url
    /**
     * value is a numeric string; parse it before any arithmetic and handle failures.
     */
    public String value;//对应值 数字
    public String valueUnit;//值的单位
    public List<VideoImgItemEntity> videoImgList;//视频图片列表
    public String certificationProgressEnum;//进度（已认证，待审核...）
}
