/*
 * Serializable bean holding a merchant's name, an int signed-status code and an int credit level,
 * stored and returned unchanged.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class MerchantInfo implements Serializable {

    private String  name;
    private int is_user_signed;
    private int credit_level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_user_signed() {
        return is_user_signed;
    }

    public void setIs_user_signed(int is_user_signed) {
        this.is_user_signed = is_user_signed;
    }

    public int getCredit_level() {
        return credit_level;
    }


    public void setCredit_level(int credit_level) {
        this.credit_level = credit_level;
    }

}
