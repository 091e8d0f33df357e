/*
 * A peer's avatar, name and customer id, plus a transfer flag and target URL.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class WanPiEntity {
    public String peer_avatar;
    public String peer_name;
    public boolean is_transfered;
    public String target_url;
    public long peer_customer_id;
}
