/*
 * Unchecked exception that carries only a message, so throwers need not declare it.
 */
package com.cyrotec.app.mass.flutter.exception;

public class FlutterException extends RuntimeException {

    public FlutterException(String errorMessage) {
        super(errorMessage);
    }
}
