package com.cyrotec.app.internet.entity;

/**
 * Why a request failed on the client side (no network, timeout, unreadable answer...). The code
 * and the message are readable under both names the callers use.
 */
public class ClientError {
    public int code;
    public int errorCode;
    public String message;
    public String errorMessage;

    public ClientError(int code, String message) {
        this.code = code;
        this.errorCode = code;
        this.message = message;
        this.errorMessage = message;
    }

    @Override
    public String toString() {
        return "ClientError{code=" + code + ", message=" + message + "}";
    }
}
