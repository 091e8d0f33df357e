/*
 * Lazy holder singleton: the single instance is built on the first getInstance call, and it holds
 * no state.
 */
package com.cyrotec.app.plugin.common.util;

public class QiyukfUtil {

    public static QiyukfUtil getInstance() {
        return SingletonHolder.instance;
    }

    private QiyukfUtil() {
    }

    private static class SingletonHolder {
        private static final QiyukfUtil instance = new QiyukfUtil();
    }
}
