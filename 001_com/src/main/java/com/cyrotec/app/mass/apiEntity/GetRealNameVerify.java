/*
 * Plain response holder for real-name and trade verification results. Every String field is
 * nullable, while the two status codes default to 0 when absent.
 */
package com.cyrotec.app.mass.apiEntity;

import androidx.annotation.Nullable;

public class GetRealNameVerify {

    @Nullable
    public String real_name;//真实姓名

    @Nullable
    public String id_card_number;//身份证号

    public int id_verify_status_code;   //身份认证状态

    @Nullable
    public String id_verify_status_info;    //身份认证状态说明

    public int trade_verify_status_code;    //交易用途实名认证的审核状态

    @Nullable
    public String trade_verify_err_msg; //信息审核错误提示

    @Nullable
    public String trade_verify_reason;

    @Nullable
    public String sfz_no;
}
