package com.cyrotec.app.mass.apiEntity;

/**
 * client_name string	true	客户名称
 * client_avatar string	true	客户头像
 * customer_id string	true	客户ID
 * call_flag int	true	电话图标(po)
 * call_status
 * call_str
 * remark string	true	remark
 */

public class MyNewCall {
    public String client_name;
    public String client_avatar;
    public String customer_id;
    public int call_status;
    public String call_str;
    public int call_flag;
    public String remark;

    /**
     * Identity is customer_id alone: call fields and remark are ignored, and null ids compare
     * equal. hashCode keys on the same value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyNewCall myNewCall = (MyNewCall) o;

        return !(customer_id != null ? !customer_id.equals(myNewCall.customer_id) : myNewCall.customer_id != null);

    }

    @Override
    public int hashCode() {
        return customer_id != null ? customer_id.hashCode() : 0;
    }
}
