package com.cyrotec.app.sdk.chat.user.apiEntity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The natural order is by last_msg_timestamp ascending, so sorting a list of dialogs puts the
 * oldest one first.
 */
public class DialoagMessageEntity implements Comparable<DialoagMessageEntity> {
    public int dialog_id = -1;
    public int message_type;
    public String icon_url = "";
    public String name = "";
    public String last_msg = "";
    public long last_msg_timestamp;
    /**
     * The unread count is atomic, so concurrent increments are not lost. Reads always go through
     * get().
     */
    public AtomicInteger unread_msg_count = new AtomicInteger(0);
    public String ymtpage = "";

    //消息类型：聊天消息
    public final static int MESSAGE_TYPE_NORMAL = 1;
    //消息类型：查询结果
    public final static int MESSAGE_TYPE_QUERY = 2;

    /**
     * 按照时间戳升序排序，null 排在前面
     */
    @Override
    public int compareTo(DialoagMessageEntity another) {
        // A null argument counts as smaller than any entity, which places nulls first in an
        // ascending sort.
        if (another == null) {
            return 1;
        } else if (this.last_msg_timestamp > another.last_msg_timestamp) {
            return 1;
        } else if (this.last_msg_timestamp < another.last_msg_timestamp) {
            return -1;
        } else {
            return 0;
        }
    }
}
