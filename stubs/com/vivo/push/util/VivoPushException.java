// Stand-in for the Vivo push SDK (not served by any registry): the service is reported as unsupported; a broadcast intent (see OpenClientPushMessageReceiver) reaches the app's receiver.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
