/*
 * Wraps the tag status list for the auth center as a nullable list of AuthCenterInfoViewItem
 * objects, so the parsed data maps directly onto view items.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.viewItem.AuthCenterInfoViewItem;

import java.util.ArrayList;

/**
 * 功能描述：实体表
 */
public class AuthUserTagEntity {
    public @Nullable
    ArrayList<AuthCenterInfoViewItem> center_tags_status;
}
