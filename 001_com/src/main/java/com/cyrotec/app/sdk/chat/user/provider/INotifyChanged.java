/*
 * A one-method callback, with no arguments, used to signal a change.
 */
package com.cyrotec.app.sdk.chat.user.provider;

/**
 * 通知变更
 */
public interface INotifyChanged {
    void onChanged();
}
