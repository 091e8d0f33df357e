/*
 * Holds fixed values shared by callers: a server host, a template name suffix and four consecutive
 * request codes.
 */
package com.cyrotec.app.mass.weex;

public class Constants {
    public final static String serverHost = "172.17.24.41";
    public final static String templateSuffix = "_wx_tpl";
    public final static int requestCodeOne = 0x111;
    public final static int requestCodeTwo = 0x112;
    public final static int requestCodeThree = 0x113;
    public final static int requestCodeFour = 0x114;
}
