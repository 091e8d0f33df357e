/*
 * One marketing entry with name, icon and url; MainPageListDataEntity keeps a list of them.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MarketOperationEntity implements Serializable {
    @Nullable
    public String name;
    @Nullable
    public String icon;
    @Nullable
    public String url;
}
