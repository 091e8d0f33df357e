package com.garlevel.mobilebank.order;

/**
 * The token of the order being paid through a bank channel.
 */
public class PaySession {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
