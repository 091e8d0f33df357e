/*
 * Holds one call record with caller, evaluation and tag details, and identifies it by the customer
 * id alone.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.util.Objects;

public class MyNewCall {

    public int call_flag;
    @Nullable
    public String call_reason;
    public int call_status;
    @Nullable
    public String call_str;
    public long call_time;
    @Nullable
    public String client_avatar;
    @Nullable
    public String client_name;
    @Nullable
    public Long customer_id;
    public int evaluate_status;
    @Nullable
    public String evaluate_txt;
    @Nullable
    public String evaluate_url;

    @Nullable
    public int[] user_cert_tags;
    @Nullable
    public int[] user_privilege_tags;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MyNewCall newCall = (MyNewCall) o;
        // Only customer_id counts: two records for the same customer with different call times are
        // equal, and so are two records whose customer_id is null.
        return Objects.equals(newCall.customer_id, customer_id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing customer_id only, which gives 0 when it is null.
        return Objects.hashCode(customer_id);
    }

}
