/*
 * Checked exception built from a message, optionally with a cause, so callers must declare or
 * catch it.
 */
package com.cyrotec.app.dynamicload.ymtinternal.execption;

/**
 * 安装插件遇到的异常
 *
 */
public class InstallPluginException extends Exception {

    public InstallPluginException(String message) {
        super(message);
    }

    public InstallPluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
