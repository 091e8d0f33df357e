/*
 * Wraps a BaseDisplay that is created eagerly, so getDisplayDesc returns non-null unless the field
 * is replaced.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;

public class DisplayNode {

    private BaseDisplay displayDesc = new BaseDisplay();

    public BaseDisplay getDisplayDesc() {
        return displayDesc;
    }

    public @Nullable
    String getType() {
        // Falls back to an empty string only when displayDesc is null; otherwise returns
        // BaseDisplay.getType, which may itself be null.
        return displayDesc != null ? displayDesc.getType() : "";
    }
}
