package com.cyrotec.app.plugin.common.apiEntity;

/**
 * 认证和 点赞和 足迹 数据
 *
 */
public class CertInfoArea extends BasePraiseAndCertInfo{
    /**
     * Adds certs to the display fields inherited from BasePraiseAndCertInfo.
     */
    public CertConcreteEntity certs;
}
