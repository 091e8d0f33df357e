/*
 * Serializable holder of int flags for call and chat, each paired with its own popup entity that
 * may be null.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ActionRightsEntity implements Serializable {
    public int call;
    public int chat;
    @Nullable
    public CommonPopupEntity call_popup;
    @Nullable
    public CommonPopupEntity chat_popup;
}
