/*
 * Pairs a purchaser or supplier type id with that type's user count, kept as a string rather than
 * a number, in a serializable object.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class BusinessUserNumberEntity implements Serializable {
    private int type_id;//采购商或者供应商类型id
    private String user_num;//采购商或者供应商用户数

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }
}
