/*
 * Receives a tapped function entry when that entry has no target URL to open.
 */
package com.cyrotec.app.sdk.chat.function;

public interface OnFunctionPanelListener {
    void onFunctionClicked(FunctionEntity entity);
}
