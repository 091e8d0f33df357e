/*
 * Response data carrying a single long account id, new_customer_id.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class AccountChangeEnableEntity {

    /**
     * 可查看的新账号id
     */
    public long new_customer_id;
}
