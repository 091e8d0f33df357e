/*
 * Benchmarks AES encrypt/decrypt round trips and MD5 hashing on four weex script assets. Each
 * asset runs ten times, and every run plus the mean are logged in milliseconds.
 */
package com.cyrotec.app.mass.weex.util;

import com.taobao.weex.utils.WXFileUtils;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.zpath.MD5;

public class PerformenceTest {

    /**
     * Both tests loop over these asset names in this order and load each one through WXFileUtils
     * with the current activity.
     */
    public static final String[] TEST_ASSETS = {"50k.js", "100k.js", "200k.js", "navigator-demo.js"};

    public static void testAesPerformance() {
        for (String asset : TEST_ASSETS) {
            String content = WXFileUtils.loadAsset(asset, BaseYMTApp.getInstance().getCurrentActivity());
            LogUtil.d(asset);

            long total = 0;
            // The count 10 here must match the divisor in the average log below.
            for (int i = 0; i < 10; i++) {
                // currentTimeMillis has millisecond resolution, so a fast run can log 0.
                long startEncrypt = System.currentTimeMillis();
                String encrypted = AESToolsUtil.encryptWithDefaultKey(content);
                long endEncrypt = System.currentTimeMillis();
                LogUtil.d("第" + (i + 1) + "次加密：" + (endEncrypt - startEncrypt) + "毫秒");

                long startDecrypt = System.currentTimeMillis();
                AESToolsUtil.decryptWithDefaultKey(encrypted);
                long endDecrypt = System.currentTimeMillis();
                LogUtil.d("第" + (i + 1) + "次解密：" + (endDecrypt - startDecrypt) + "毫秒");

                // The total adds encryption and decryption times, so the average is per round
                // trip; e.g. runs of 30 + 20 ms ten times total 500, giving 50.
                total += (endEncrypt - startEncrypt) + (endDecrypt - startDecrypt);
            }
            // Integer division truncates, so a total of 95 logs an average of 9.
            LogUtil.d("平均时间：" + (total / 10) + "毫秒");
        }
    }

    public static void testMd5Performance() {
        for (String asset : TEST_ASSETS) {
            String content = WXFileUtils.loadAsset(asset, BaseYMTApp.getInstance().getCurrentActivity());
            LogUtil.d(asset);

            long total = 0;
            for (int i = 0; i < 10; i++) {
                long startEncrypt = System.currentTimeMillis();
                // getBytes uses the platform default charset. The digest is discarded; only the
                // elapsed time matters.
                MD5.hexDigest(content.getBytes());
                long endEncrypt = System.currentTimeMillis();
                total += endEncrypt - startEncrypt;
                LogUtil.d("第" + (i + 1) + "次：" + (endEncrypt - startEncrypt) + "毫秒");
            }
            LogUtil.d("平均时间：" + (total / 10) + "毫秒");
        }
    }
}
