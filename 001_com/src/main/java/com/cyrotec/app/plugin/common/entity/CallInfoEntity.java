/*
 * Serializable holder for call display settings as integer codes, an optional phone number and an
 * optional list of dialog message strings.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class CallInfoEntity implements Serializable {
    public int display_type;
    public int source;
    public int display_time;
    public int handle_type;
    @Nullable
    public String phone;
    @Nullable
    public ArrayList<String> dialog_msg;
}
