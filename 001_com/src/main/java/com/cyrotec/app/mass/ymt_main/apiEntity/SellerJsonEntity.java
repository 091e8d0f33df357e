/*
 * Pairs an untyped result list, which starts empty rather than null, with a mask list that may be
 * null.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.MaskListEntity;

import java.util.ArrayList;
import java.util.List;

public class SellerJsonEntity {
    public ArrayList<Object> result = new ArrayList<>();

    @Nullable
    public List<MaskListEntity> maskList;
}
