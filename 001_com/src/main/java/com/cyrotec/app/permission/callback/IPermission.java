/*
 * Outcome callbacks for a permission request: all granted, denied with the denied permission
 * names, or cancelled.
 */
package com.cyrotec.app.permission.callback;

import java.util.List;

public interface IPermission {
    void ymtGanted();

    void onDenied(int requestCode, List<String> permissions);

    void onCancel(int requestCode);
}
