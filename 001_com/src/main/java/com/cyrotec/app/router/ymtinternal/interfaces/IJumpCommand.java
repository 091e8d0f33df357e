package com.cyrotec.app.router.ymtinternal.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * Turns a page url into the intent that opens it.
 */
public interface IJumpCommand {

    Intent getIntent(Context context, String pageId) throws NullReturnException;

    /**
     * Thrown when no intent can be built for the url.
     */
    class NullReturnException extends Exception {
        public NullReturnException(String msg) {
            super(msg);
        }

        public NullReturnException(Throwable e) {
            super(e);
        }
    }
}
