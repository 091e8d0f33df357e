package com.cyrotec.app.push.ymtpush;

/**
 * Callback contract for connection events: connected, incoming text message, exception, and close.
 */
public interface onReceiveListener {
    public void onConnected();

    public void onMessage(String message);

    public void onException(Exception e);

    public void onClose();
}
