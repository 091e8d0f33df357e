// Stand-in for the Tencent QQ open SDK (not served by any registry): share requests are kept, nothing reaches QQ; results come back as cancel.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int REQUEST_LOGIN = 11101;
}
