/*
 * Response data carrying a single long account id, old_cid.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class AccountCheckRespEntity {
    // 被修改账号的id
    public long old_cid;
}
