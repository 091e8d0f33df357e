/*
 * Unread pending count with its description text; the count is 0 until set.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class UnreadEntity {
    public int unread_pending_cnt;
    public String unread_pending_desc;
}
