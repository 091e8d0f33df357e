/*
 * Metadata for a guarantee message: peer user id, contract id and amount.
 */
package com.cyrotec.app.plugin.common.entity;

/**
 * 担保信息 Meta 数据
 */

public class AssuredMsgMeta {

    public long peer_uid;
    public long contract_id;
    public long amt;

}
