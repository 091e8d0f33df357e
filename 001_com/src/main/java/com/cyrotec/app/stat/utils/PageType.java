/*
 * Lists page kinds, each with a fixed int code that value() returns.
 */
package com.cyrotec.app.stat.utils;

public enum  PageType {
    NATIVE_PAGE(0),
    FLUTTER_PAGE(1),
    NATIVE_FLUTTER_PAGE(2),
    ;

    private int value;

    PageType(int i) {
        value = i;
    }

    public int value() {
        return value;
    }
}
