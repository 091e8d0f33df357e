/*
 * Plain data holder with a dialog id and a long set time as public mutable fields.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.apiEntity;

public class SetTopEntity {
    public String dialog_id;
    public long set_time;
}
