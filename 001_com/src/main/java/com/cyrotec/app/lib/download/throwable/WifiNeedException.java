/*
 * Unchecked exception that only passes its detail message to RuntimeException.
 */
package com.cyrotec.app.lib.download.throwable;

public class WifiNeedException extends RuntimeException {
    public WifiNeedException(String detailMessage) {
        super(detailMessage);
    }
}
