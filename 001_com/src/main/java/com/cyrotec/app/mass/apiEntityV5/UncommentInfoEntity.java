/*
 * Holds a type, a related id, a last call time and a payload of details.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class UncommentInfoEntity {
    public String type = "";
    public long related_id;
    public String last_call_time = "";
    public UncommentInfoPayloadEntity payload;
}
