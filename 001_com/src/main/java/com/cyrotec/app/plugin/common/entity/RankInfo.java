/*
 * Holds a rank name, its number and a nullable target URL.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class RankInfo {

    @Nullable
    public String rank_name;
    public int rank_num;
    @Nullable
    public String target_url;

}
