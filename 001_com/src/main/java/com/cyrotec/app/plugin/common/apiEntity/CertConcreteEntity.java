/*
 * Groups four certification sections, each a CertInfoItem that may be null.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class CertConcreteEntity {
    public CertInfoItem IdentityCert;//身份认证
    public CertInfoItem ShipmentsCert;//发货能力
    public CertInfoItem StrengthCert;//实力认证
    public CertInfoItem ServiceAbilityCert;//服务能力
}
