/*
 * Wraps the agreement list; the list itself may be null.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PswFreeListDataEntity {
    @Nullable
    public ArrayList<PswFreeEntity> agreements;
}
