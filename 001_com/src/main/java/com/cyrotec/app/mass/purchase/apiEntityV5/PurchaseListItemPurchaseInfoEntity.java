/*
 * Holds one name and value pair, either of which may be null.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import androidx.annotation.Nullable;

public class PurchaseListItemPurchaseInfoEntity {
    @Nullable
    public String name;
    @Nullable
    public String value;
}
