/*
 * Serializable call record with a nullable phone number, integer codes for source, display type
 * and handling, a display time, and a nullable list of dialog lines.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class CallInfoEntity implements Serializable {
    @Nullable
    public String phone;
    public int source;
    public int display_type;
    public int display_time;
    public int handle_type;
    @Nullable
    public ArrayList<String> dialog_msg;
}
