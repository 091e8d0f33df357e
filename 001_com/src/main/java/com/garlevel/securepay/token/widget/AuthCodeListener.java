package com.garlevel.securepay.token.widget;

/**
 * Events of the SMS code field: a complete code can be confirmed (enable), an incomplete one not
 * (disable), and the keyboard's done action confirms.
 */
public interface AuthCodeListener {
    void onConfirm();

    void onDisable();

    void onEnable();
}
