/*
 * Holds process-wide mutable settings and builds the union page URL from them. buildUrl picks the
 * production or test base URL by useTestServer and appends the current appKey, token and a channel
 * flag as query parameters. The static setters must run before buildUrl, or it sends the empty
 * defaults.
 */
package com.dorritro.android.app.configs;

public class SdkConfigs {

    public static final String EMPTY_STRING = "";

    public static final String PROD_UNION_URL = "https://union.loanportal.example/v3/union";

    public static final String TEST_UNION_URL = "http://shop.test.loanportal.example/v3/union";

    public static boolean useTestServer = false;

    public static int status = -1;

    public static final String ALIFACE_SCHEME = "unionloan://aliface";

    public static final String ALIPAY_SCHEME = "unionloan://alipay";

    public static String buildUrl(String channelFlag) {

        String url;

        if (!useTestServer) {
            url = PROD_UNION_URL;
        } else {
            url = TEST_UNION_URL;
        }

        // Values go in as given, with no URL encoding, and a null value appears as the text
        // "null".
        return String.format("%s?appKey=%s&token=%s&cf=%s",
                url,
                appKey,
                token,
                channelFlag);
    }

    private static String appKey = EMPTY_STRING;
    private static String token = EMPTY_STRING;

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        SdkConfigs.appKey = appKey;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        SdkConfigs.token = token;
    }
}
