package com.quabevik.libmarsview.utils;

/**
 * Told when the permissions asked for under a request code were all granted.
 */
public interface PermissionsResult {
    void onUIRequestPermissionsGrantedResult(int requestCode);
}
