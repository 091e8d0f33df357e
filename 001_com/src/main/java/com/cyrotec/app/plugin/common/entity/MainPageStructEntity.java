/*
 * Describes one node of a main-page structure tree: style, title, action and target, red-dot value
 * and display settings, with child nodes in nodes. MainTabInfo.objectEquals reads five such
 * children and their displayDesc to build tab titles and icon urls.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class MainPageStructEntity implements Serializable {
    public int id;
    public int index;

    @Nullable
    public String style;
    @Nullable
    public String title;
    @Nullable
    public String action;
    @Nullable
    public String actionTarget;
    public int reddot = -231;//-1显示小红点，4-99显示数字，100显示99+

    @Nullable
    public String guideCate;

    @Nullable
    public List<MainPageStructEntity> nodes;
    @Nullable
    public int position = 0;
    @Nullable
    public DisplayDescEntity displayDesc;
}
