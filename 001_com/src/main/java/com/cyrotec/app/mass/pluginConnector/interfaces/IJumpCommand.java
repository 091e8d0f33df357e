/*
 * Matches native page actions and turns a jump command string into an Intent, with a checked
 * exception for the failure case.
 */
package com.cyrotec.app.mass.pluginConnector.interfaces;

import android.content.Context;
import android.content.Intent;

public interface IJumpCommand {

    boolean matchNativePageAction(int app_page, String app_action);
    /**
     * NullReturnException is checked, so every caller must catch or declare it.
     */
    Intent getTargetIntent(Context ctx, String jumpCommand) throws NullReturnException;

    /**
     * Offers the three usual Exception constructors: empty, with a message, or with a cause.
     */
    class NullReturnException extends Exception {
        public NullReturnException() {
        }

        public NullReturnException(String message) {
            super(message);
        }

        public NullReturnException(Throwable cause) {
            super(cause);
        }
    }
}
