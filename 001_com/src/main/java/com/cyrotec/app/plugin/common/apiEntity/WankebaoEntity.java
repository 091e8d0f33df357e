/*
 * Pairs one store SPU description with its list of purchasable SKU entries; either field may be
 * null.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;

import java.util.ArrayList;

public class WankebaoEntity {
    @Nullable
    public SpuDomain storeSpuDTO;
    @Nullable
    public ArrayList<BossRightsBuyEntity> subSkuDomain;
}
