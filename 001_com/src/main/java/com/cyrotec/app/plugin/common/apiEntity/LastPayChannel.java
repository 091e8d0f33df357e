/*
 * Holds one channel name, set to an empty string instead of null.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class LastPayChannel {
    public String channel = "";
}
