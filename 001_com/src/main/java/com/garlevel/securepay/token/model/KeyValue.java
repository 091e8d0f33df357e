/*
 * Holds one string key and its string value, both empty until set. BankItem and PaymentSession
 * keep lists of these pairs.
 */
package com.garlevel.securepay.token.model;

public class KeyValue {
    private String value = "";
    private String key = "";

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
