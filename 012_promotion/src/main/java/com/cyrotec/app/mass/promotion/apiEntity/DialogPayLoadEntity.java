/*
 * Holds the arguments for a dialog as public fields, with no logic or checks of its own.
 */
package com.cyrotec.app.mass.promotion.apiEntity;

public class DialogPayLoadEntity {
    public String arg_name;
    public long arg_related_id;
    public String arg_title;
    public String arg_type;
    public String arg_avatar;
    public long arg_customer_id;//商家id
}
