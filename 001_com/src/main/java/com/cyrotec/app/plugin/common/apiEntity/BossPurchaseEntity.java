/*
 * Wraps an optional WankebaoEntity together with an optional jump URL.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class BossPurchaseEntity {
    public @Nullable WankebaoEntity wankebao;

    public @Nullable String targetURl;
}
