/*
 * Plain holder whose type and last_call_time start as empty strings, so they are non-null unless
 * assigned null, while payload may be null.
 */
package com.cyrotec.app.mass.user.apiEntity;

import com.cyrotec.app.mass.apiEntityV5.UncommentInfoPayloadEntity;

import androidx.annotation.Nullable;

public class UncommentInfoEntity {

    public String type = "";
    public String last_call_time = "";
    @Nullable
    public UncommentInfoPayloadEntity payload;
    public long  related_id;
}
