/*
 * A serializable tab description: title defaults to 全部 (all), titleSelected to empty, width and
 * height to -1, and displayDesc can nest a second TabEntity.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TabEntity implements Serializable{
        @Nullable public String img;
        @Nullable public String link;
        @Nullable public String title = "全部";
        @Nullable public String titleSelected = "";
        public int width = -1;
        public int height = -1;
        @Nullable public String style;
        @Nullable public String redDotKey;
        @Nullable public String redDotContent;

        @Nullable public TabEntity displayDesc;
}
