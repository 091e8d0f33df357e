package com.cyrotec.app.mass.apiEntity;

/**
 * relation int	true	客户类型(枚举）
 * client_name string	true	客户名称
 * client_avatar string	true	客户头像
 * customer_id string	true	客户ID
 * highlight int	true	0/1
 * call_flag int	true	电话图标(po)
 * click_flag int	true	点击图标
 * remark string	true	remark
 */

public class MyClinet {
    public int relation;
    public String client_name;
    public String client_avatar;
    public String customer_id;
    public int highlight;
    public int call_flag;
    public int click_flag;
    public String remark;

    /**
     * Identity is customer_id alone. Other fields are ignored, and two entries with a null
     * customer_id are equal. hashCode uses the same key, so a set holds one entry per customer.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyClinet myClinet = (MyClinet) o;

        return !(customer_id != null ? !customer_id.equals(myClinet.customer_id) : myClinet.customer_id != null);

    }

    @Override
    public int hashCode() {
        return customer_id != null ? customer_id.hashCode() : 0;
    }
}
