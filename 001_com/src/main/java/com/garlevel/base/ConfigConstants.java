package com.garlevel.base;

/**
 * Gateway address (with its "?token=" part) and the trader key of the current order.
 */
public class ConfigConstants {
    private static String gatewayUrl = "";
    private static String traderPriKey = "";

    public static String getGatewayUrl() {
        return gatewayUrl;
    }

    public static void setGatewayUrl(String url) {
        gatewayUrl = url == null ? "" : url;
    }

    public static String getTraderPriKey() {
        return traderPriKey;
    }

    public static void setTraderPriKey(String key) {
        traderPriKey = key == null ? "" : key;
    }
}
