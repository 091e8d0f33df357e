/*
 * Holds a red-packet card's product id, seller id, message id, amount text, int status, type text
 * and a tip text.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

public class SupplyRedPacketMeta {
    public long product_id;
    public String content;
    public long sellerId;
    public String msgId;
    /**
     * The amount is kept as text. red_packet_status is a plain int that starts at 0.
     */
    public String red_packet_price;
    public int red_packet_status;
    public String red_packet_type;//供应 or 采购
    public String extra1;//供应、采购tips提示
}
