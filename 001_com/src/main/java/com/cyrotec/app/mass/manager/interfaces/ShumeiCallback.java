/*
 * Two-outcome callback: onSuccess, or onFailure with an error message.
 */
package com.cyrotec.app.mass.manager.interfaces;

public interface ShumeiCallback {
    void onSuccess();
    void onFailure(String errorMsg);
}
