/*
 * Single pushed item with a type, text content and sender customer_id; LivePushEntity carries
 * lists of these.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class PushEntity {
    public int type;
    public String content;
    public long customer_id;
    public long lianmai_id;
    public int lianmai_type; // 连麦类型

    /**
     * Starts true for every new instance; the constructor leaves lianmai_id and lianmai_type at 0.
     */
    public boolean show = true;

    public PushEntity(int type, String content, long customer_id) {
        this.type = type;
        this.content = content;
        this.customer_id = customer_id;
    }
}
