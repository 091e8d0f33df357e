package com.cyrotec.app.sdk.chat.base;

public final class R {

    private R() {
    }
}
