/*
 * A nullable type string and a nullable data string, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class JsReturnEvent {
    @Nullable
    public String type;
    @Nullable
    public String data;
}
