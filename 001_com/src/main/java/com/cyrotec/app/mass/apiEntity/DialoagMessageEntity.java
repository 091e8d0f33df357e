/*
 * A chat dialog summary whose natural order sorts by last message time, oldest first.
 */
package com.cyrotec.app.mass.apiEntity;

public class DialoagMessageEntity implements Comparable<DialoagMessageEntity> {

    public static final int MESSAGE_TYPE_NORMAL = 1;
    public static final int MESSAGE_TYPE_QUERY = 2;

    public int dialog_id = -1;
    public String icon_url = "";
    public String name = "";
    public int unread_msg_count;
    public String last_msg = "";
    public long last_msg_timestamp;
    public String ymtpage = "";
    public int message_type;

    @Override
    public int compareTo(DialoagMessageEntity dialoagMessage) {
        // A null argument makes this entry compare as larger, returning 1; example: timestamps 100
        // against 200 give -1, and equal timestamps give 0.
        if (dialoagMessage == null || this.last_msg_timestamp > dialoagMessage.last_msg_timestamp)
            return 1;
        else if (this.last_msg_timestamp < dialoagMessage.last_msg_timestamp)
            return -1;
        else
            return 0;
    }
}
