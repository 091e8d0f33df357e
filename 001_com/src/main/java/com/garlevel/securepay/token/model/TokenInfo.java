package com.garlevel.securepay.token.model;

/**
 * The token of the current payment, taken from the gateway address.
 */
public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
