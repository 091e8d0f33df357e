/*
 * A schema string with an integer rate that starts at 0.
 */
package com.cyrotec.app.mass.api;

public class NativeChatData {
    public String schema;
    public int rate = 0;
}
