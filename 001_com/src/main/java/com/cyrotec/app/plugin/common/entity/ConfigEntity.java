/*
 * Describes one channel entry: supplier and channel ids, an enabled flag, display texts, a link,
 * an icon, a balance, a collection code, a corner mark and an optional popup; is_enable starts
 * false and the display strings start empty.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class ConfigEntity {
    public String channel_supplier;
    public String channel_id;
    public boolean is_enable = false;
    public String sub_title = "";
    public String link_url = "";
    public String link_title = "";
    public String icon = "";
    public String title;
    public long balance;
    public int collect_channel;
    @Nullable
    public String corner_mark;//角标文案
    @Nullable
    public CommonPopupEntity popup;
}
