/*
 * Keeps the state of one payment flow in static fields, so every part of the process reads and
 * writes a single shared copy through static getters and setters. Order, merchant, user and
 * signing values are plain strings that start as null and become empty strings after reset. The
 * token taken from a token URL is held in a TokenInfo, and the user's cards and the banks to
 * choose from are held as lists. parseTokenUrl replaces the TokenInfo each time it runs, and reset
 * clears every field except bankList.
 */
package com.garlevel.securepay.token.model;

import java.util.ArrayList;
import java.util.List;

public class PaymentSession {
    private static String serviceName;
    private static List<KeyValue> extraParams;
    private static String tokenUrl;
    private static String userId;
    private static String merchantName;
    private static String merchantId;
    private static String orderNo;
    private static String orderAmount;
    private static String expireTime;
    private static String remark;
    private static String orderDesc;
    private static String extra;
    private static String token;
    private static String giftCode;
    private static String language;
    private static String cardNo;
    private static String currency;
    private static String bankCode;
    private static String nonce;
    private static String timestamp;
    private static String version;
    private static String signType;
    private static String sign;
    private static String returnUrl;
    private static String payType;
    private static String platform;
    private static String notifyUrl;
    private static String channel;

    /**
     * These start as an empty TokenInfo and an empty list, but reset sets both to null. Callers of
     * getTokenInfo and getCards after a reset must handle null until parseTokenUrl or setCards
     * runs.
     */
    private static TokenInfo tokenInfo = new TokenInfo();
    private static List<BankCard> cards = new ArrayList<>();

    public static void setSign(String sign) {
        PaymentSession.sign = sign;
    }

    public static void setUserPhone(String userPhone) {
        PaymentSession.userPhone = userPhone;
    }

    public static void setUserName(String userName) {
        PaymentSession.userName = userName;
    }

    /**
     * Keeps everything after the first "?token=" as the token, including any later parameters:
     * "pay?token=ab12&x=1" gives "ab12&x=1". The parameter shadows the static field, so the field
     * is reached as PaymentSession.tokenInfo. A null argument throws NullPointerException at
     * indexOf.
     */
    public static void parseTokenUrl(String tokenInfo) {
        // The TokenInfo is replaced before the search. Input without the marker therefore leaves a
        // new TokenInfo on which setToken was never called, not the previous token.
        PaymentSession.tokenInfo = new TokenInfo();
        // Everything after "?token=" is taken as the token
        int beginIndex = tokenInfo.indexOf("?token=");
        if (beginIndex < 0) {
            return;
        }
        // Adding the marker's length, 7, skips past the marker itself. A marker at the very end of
        // the string yields an empty token.
        tokenInfo = tokenInfo.substring(beginIndex + "?token=".length());
        PaymentSession.tokenInfo.setToken(tokenInfo);
    }

    /**
     * Unlike the initial state, strings become "" instead of null, while tokenInfo, cards and
     * extraParams become null. bankList is not touched, so banks set for one flow remain for the
     * next.
     */
    public static void reset() {
        PaymentSession.tokenInfo = null;
        PaymentSession.cards = null;
        PaymentSession.userName = "";
        PaymentSession.userPhone = "";
        PaymentSession.userId = "";
        PaymentSession.tokenUrl = "";
        PaymentSession.merchantId = "";
        PaymentSession.merchantName = "";
        PaymentSession.orderNo = "";
        PaymentSession.orderAmount = "";
        PaymentSession.expireTime = "";
        PaymentSession.remark = "";
        PaymentSession.orderDesc = "";
        PaymentSession.extra = "";
        PaymentSession.token = "";
        PaymentSession.giftCode = "";
        PaymentSession.language = "";
        PaymentSession.cardNo = "";
        PaymentSession.currency = "";
        PaymentSession.bankCode = "";
        PaymentSession.nonce = "";
        PaymentSession.timestamp = "";
        PaymentSession.version = "";
        PaymentSession.signType = "";
        PaymentSession.returnUrl = "";
        PaymentSession.payType = "";
        PaymentSession.notifyUrl = "";
        PaymentSession.channel = "";
        PaymentSession.sign = "";
        PaymentSession.platform = "";
        PaymentSession.extraParams = null;
        PaymentSession.serviceName = "";
    }

    /**
     * These are declared after reset, but static fields are initialized with the class, so the
     * methods above can use them.
     */
    private static String userName;
    private static String userPhone;

    public static String getServiceName() {
        return serviceName;
    }

    public static List<KeyValue> getExtraParams() {
        return extraParams;
    }

    public static String getTokenUrl() {
        return tokenUrl;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getMerchantName() {
        return merchantName;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static String getOrderAmount() {
        return orderAmount;
    }

    public static TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public static String getExpireTime() {
        return expireTime;
    }

    public static String getToken() {
        return token;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getCardNo() {
        return cardNo;
    }

    public static String getCurrency() {
        return currency;
    }

    public static String getBankCode() {
        return bankCode;
    }

    public static String getNonce() {
        return nonce;
    }

    public static String getTimestamp() {
        return timestamp;
    }

    public static String getSignType() {
        return signType;
    }

    public static String getReturnUrl() {
        return returnUrl;
    }

    public static String getPayType() {
        return payType;
    }

    public static String getPlatform() {
        return platform;
    }

    public static String getNotifyUrl() {
        return notifyUrl;
    }

    public static String getUserPhone() {
        return userPhone;
    }

    public static String getUserName() {
        return userName;
    }

    public static List<BankCard> getCards() {
        return cards;
    }

    public static void setServiceName(String serviceName) {
        PaymentSession.serviceName = serviceName;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are visible through
     * getExtraParams. setCards and setBankList keep their arguments the same way.
     */
    public static void setExtraParams(List<KeyValue> extraParams) {
        PaymentSession.extraParams = extraParams;
    }

    public static void setTokenUrl(String tokenUrl) {
        PaymentSession.tokenUrl = tokenUrl;
    }

    public static void setCards(List<BankCard> cards) {
        PaymentSession.cards = cards;
    }

    public static void setUserId(String userId) {
        PaymentSession.userId = userId;
    }

    public static void setMerchantName(String merchantName) {
        PaymentSession.merchantName = merchantName;
    }

    public static void setMerchantId(String merchantId) {
        PaymentSession.merchantId = merchantId;
    }

    public static void setOrderNo(String orderNo) {
        PaymentSession.orderNo = orderNo;
    }

    public static void setOrderAmount(String orderAmount) {
        PaymentSession.orderAmount = orderAmount;
    }

    public static void setExpireTime(String expireTime) {
        PaymentSession.expireTime = expireTime;
    }

    public static void setRemark(String remark) {
        PaymentSession.remark = remark;
    }

    public static void setOrderDesc(String orderDesc) {
        PaymentSession.orderDesc = orderDesc;
    }

    public static void setExtra(String extra) {
        PaymentSession.extra = extra;
    }

    public static void setToken(String token) {
        PaymentSession.token = token;
    }

    public static void setGiftCode(String giftCode) {
        PaymentSession.giftCode = giftCode;
    }

    public static void setLanguage(String language) {
        PaymentSession.language = language;
    }

    public static void setCardNo(String cardNo) {
        PaymentSession.cardNo = cardNo;
    }

    public static void setCurrency(String currency) {
        PaymentSession.currency = currency;
    }

    public static void setBankCode(String bankCode) {
        PaymentSession.bankCode = bankCode;
    }

    public static void setNonce(String nonce) {
        PaymentSession.nonce = nonce;
    }

    public static void setVersion(String version) {
        PaymentSession.version = version;
    }

    public static void setTimestamp(String timestamp) {
        PaymentSession.timestamp = timestamp;
    }

    public static void setSignType(String signType) {
        PaymentSession.signType = signType;
    }

    public static void setReturnUrl(String returnUrl) {
        PaymentSession.returnUrl = returnUrl;
    }

    public static void setPayType(String payType) {
        PaymentSession.payType = payType;
    }

    public static void setPlatform(String platform) {
        PaymentSession.platform = platform;
    }

    public static void setChannel(String channel) {
        PaymentSession.channel = channel;
    }

    public static void setNotifyUrl(String notifyUrl) {
        PaymentSession.notifyUrl = notifyUrl;
    }

    /**
     * Banks the card form may sign; empty until set.
     */
    private static List<BankInfo> bankList = new ArrayList<>();

    public static List<BankInfo> getBankList() {
        return bankList;
    }

    /**
     * Keeps the given reference. A null argument makes getBankList return null, and reset does not
     * restore an empty list.
     */
    public static void setBankList(List<BankInfo> bankList) {
        PaymentSession.bankList = bankList;
    }
}
