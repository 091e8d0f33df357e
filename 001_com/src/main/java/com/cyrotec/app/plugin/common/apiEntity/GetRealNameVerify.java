/*
 * Real-name check result: name and id fields, plus two separate status codes, each with its own
 * text fields.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class GetRealNameVerify {
    public @Nullable String real_name;
    public @Nullable String id_card_number;
    public int trade_verify_status_code;
    public @Nullable String trade_verify_reason;
    public @Nullable String trade_verify_err_msg;
    public int id_verify_status_code;
    public @Nullable String id_verify_status_info;
    public @Nullable String sfz_no;
}
