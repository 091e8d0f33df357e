package com.cyrotec.app.mass.weex.entity;

/**
 * An error a weex page ran into, reported to the crash log with the page's name and version.
 */
public class WeexException extends Exception {
    public WeexException(String message) {
        super(message);
    }
}
