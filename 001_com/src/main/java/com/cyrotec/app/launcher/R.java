package com.cyrotec.app.launcher;

/**
 * 资源类
 */

public final class R {

    private R() {
    }

}
