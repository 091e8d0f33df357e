/*
 * Plain Serializable record for one titled entry with text, icons, links, a type and selection
 * flags; MainPageStaticDataEntity and MainPageListDataEntity hold lists of it.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MainPageListTitleEntity implements Serializable{
    @Nullable
    public String icon;
    public int login;
    @Nullable
    public String text;
    @Nullable
    public String url;
    @Nullable
    public String list_type;
    public int is_default = 0;
    public boolean isSelected = false;
    public int tag;
    @Nullable
    public String target_url;
    public String source_name = "main_my_circle";
    @Nullable
    public String title;
    @Nullable
    public String sub_title;

}
