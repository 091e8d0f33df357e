/*
 * Callback that lets an implementer handle a back press and return a boolean.
 */
package com.cyrotec.app.sdk.media.tool.linstener;

public interface IOnBackPressed {
    boolean onBackPressed();
}
