/*
 * Wraps the list of password-free agreements; agreements is null until set.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PswFreeListDataEntity {

    @Nullable
    public ArrayList<PswFreeEntity> agreements;

}
