/*
 * Flat comment record holding ids, names and target URLs for the sender and the recipient, plus an
 * object id.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class CommentSimpleEntity {
    public long id;
    public long from_customer_id;
    public String to_customer_name;
    public String from_customer_name;
    public String from_customer_target_url;
    public long to_customer_id;
    public String to_customer_target_url;
    public long object_id;
}
