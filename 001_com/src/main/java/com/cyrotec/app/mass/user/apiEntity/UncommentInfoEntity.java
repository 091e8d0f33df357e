package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class UncommentInfoEntity {

    /**
     * These start as empty strings, while payload starts as null.
     */
    public String type = "";
    public String last_call_time = "";
    @Nullable
    public UncommentInfoPayloadEntity payload;
    public long  related_id;
}
