/*
 * Holds one main-page tab's static setup: its id, name, hint and url suffix, the page structure,
 * lists of title entries for search guides, alternate suffixes and top buttons, and top-corner
 * data. The three plain strings start empty, while every list and top_corner_two start null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class MainPageStaticDataEntity implements Serializable{


    public int tab_id;
    public String tab_name = "";
    public String tab_hint = "";
    public String tab_url_suffix = "";

    @Nullable
    public ArrayList<MainPageDataPageStructEntity> page_struct;
    @Nullable
    public ArrayList<MainPageListTitleEntity> main_page_search_guide;
    @Nullable
    public ArrayList<MainPageListTitleEntity> tab_url_suffixv2;
    @Nullable
    public ArrayList<MainPageListTitleEntity> tab_url_suffixv3;
    @Nullable
    public TopConnerData top_corner_two;
    @Nullable
    public ArrayList<MainPageListTitleEntity> page_top_button;

    
}
