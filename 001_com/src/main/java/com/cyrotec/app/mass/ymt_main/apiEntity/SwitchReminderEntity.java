/*
 * Holds one optional reminder text.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class SwitchReminderEntity {
    @Nullable
    public  String reminder_text;
}
