package com.garlevel.mobilebank.order;

/**
 * The order being paid through a bank channel, as the pay init reply gave it.
 */
public class OrderStore {
    private static String oidPartner;
    private static String userId;
    private static String noOrder;
    private static String moneyOrder;
    private static String oidPaybill;
    private static String nameGoods;
    private static String bankCode;
    private static String urlReturn;
    private static final PaySession paySession = new PaySession();

    public static String getOidPartner() {
        return oidPartner;
    }

    public static void setOidPartner(String value) {
        oidPartner = value;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String value) {
        userId = value;
    }

    public static String getNoOrder() {
        return noOrder;
    }

    public static void setNoOrder(String value) {
        noOrder = value;
    }

    public static String getMoneyOrder() {
        return moneyOrder;
    }

    public static void setMoneyOrder(String value) {
        moneyOrder = value;
    }

    public static String getOidPaybill() {
        return oidPaybill;
    }

    public static void setOidPaybill(String value) {
        oidPaybill = value;
    }

    public static String getNameGoods() {
        return nameGoods;
    }

    public static void setNameGoods(String value) {
        nameGoods = value;
    }

    public static String getBankCode() {
        return bankCode;
    }

    public static void setBankCode(String value) {
        bankCode = value;
    }

    /** The merchant's return address (url_return). */
    public static String getReturnUrl() {
        return urlReturn;
    }

    public static void setUrlReturn(String value) {
        urlReturn = value;
    }

    public static PaySession getPaySession() {
        return paySession;
    }
}
