/*
 * Declares one no-argument callback, onSystemNewsRead, for implementers to receive.
 */
package com.cyrotec.app.mass.user.listener;

public interface OnSystemNewsReadLinstener {
    void onSystemNewsRead();
}
