package com.cyrotec.app.sdk.chat.core;

public final class R {

    private R() {

    }

}
