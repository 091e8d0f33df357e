/*
 * Wraps an optional list of dynamic model view items, which may be null when absent.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.viewItem.DynamicModelViewItem;

import java.util.ArrayList;

public class UserCenterModelResultEntity {

    @Nullable
    public ArrayList<DynamicModelViewItem> dynamic_model;

}
