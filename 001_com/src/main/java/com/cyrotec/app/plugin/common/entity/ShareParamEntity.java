/*
 * Holds a dynamic_id and a source string, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

public class ShareParamEntity {
    public long dynamic_id;
    public String source;
}
