/*
 * Public-field data for a private letter page: a nullable list of PrivateLetterTemplete entries,
 * peer details, urls, a publish flag, a dialog id and status, and two counters.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PrivateLetterPageEntity {
    @Nullable
    public ArrayList<PrivateLetterTemplete> templetes;
    @Nullable
    public String description;
    @Nullable
    public String peer_icon_url;
    @Nullable
    public String peer_name;
    @Nullable
    public String identity;
    @Nullable
    public String buy_url;
    public boolean publish_button;
    @Nullable
    public String dialog_id;
    public int dialog_status;//0未沟通 1沟通中 2沟通成功
    public int privacy_rights_num;
    public int focus_status;
}
