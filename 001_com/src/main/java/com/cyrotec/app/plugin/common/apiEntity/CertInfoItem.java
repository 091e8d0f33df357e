/*
 * One certification section: type, icon, summary text and its detail entries.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.List;

public class CertInfoItem {
    public String type;//身份认证，基本实力，店铺实力，发货能力，服务能力，其他实力
    public String icon;//图标url
    public String content;//认证字段描述
    public List<CertItemEntity> data;

}
