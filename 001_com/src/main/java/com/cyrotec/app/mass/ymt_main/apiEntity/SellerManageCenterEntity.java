/*
 * Holds two optional lists of manage-center items plus an ad_post_id, which reads 0 when not set.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class SellerManageCenterEntity {

    @Nullable
    public List<SellerManageCenterItem> list_one;
    @Nullable
    public List<SellerManageCenterItem> list_two;
    public int ad_post_id;
}
