package com.cyrotec.app.sdk.chat.dao;

public final class R {
    private R() {
    }
}
