package com.cyrotec.app.plugin.common.interfaces;

/**
 * A fragment that may handle the back key itself; true when it did.
 */
public interface INotifyBack {
    boolean notifyBack();
}
