// Stand-in for the Huawei HMS push SDK (not served by any registry): no token is issued (getToken answers empty); HmsMessageService gets onNewToken/onMessageReceived from the intents it is started with.
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
