/*
 * Serializable holder of a user's real name, ID number and identity verification code. Four
 * predicates map the code to not verified, pending, passed or rejected.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class IdentityVerifyEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both strings start empty, but the constructor and setters store whatever they are given,
     * null included.
     */
    private String realName = "";   //用户真实姓名

    private String sfz_no = "";

    /**
     * 没认证
     */
    public boolean isNoVerify() {
        // True only for -1. The no-argument constructor leaves the code at 0, which none of the
        // four predicates match.
        return idVerifyCode == -1 ? true : false;
    }

    /**
     * 认证中
     */
    public boolean isVerifyIng() {
        return idVerifyCode == 1 ? true : false;
    }

    /**
     * 认证通过
     */
    public boolean isVerifySuccess() {
        return idVerifyCode == 2 ? true : false;
    }

    /**
     * 认证失败
     */
    public boolean isVerifyError() {
        return idVerifyCode == 3 ? true : false;
    }

    private int idVerifyCode;//-1:"未认证" 1:"等待审核" 2:"通过" 3:已驳回"

    public IdentityVerifyEntity() {
    }

    /**
     * Leaves sfz_no at its empty default; only setSfz_no changes it.
     */
    public IdentityVerifyEntity(String realName, int idVerifyCode) {
        this.realName = realName;
        this.idVerifyCode = idVerifyCode;
    }

    public int getIdVerifyCode() {
        return idVerifyCode;
    }

    public String getRealName() {
        return realName;
    }

    public String getSfz_no() {
        return sfz_no;
    }

    public void setIdVerifyCode(int idVerifyCode) {
        this.idVerifyCode = idVerifyCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSfz_no(String sfz_no) {
        this.sfz_no = sfz_no;
    }

}
