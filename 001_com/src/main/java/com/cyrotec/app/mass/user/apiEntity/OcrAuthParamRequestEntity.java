/*
 * Request fields for fetching Ocr auth parameters; customer_id and scene default to 0, and the
 * other fields stay null until set.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class OcrAuthParamRequestEntity {
    public long customer_id;
    public int scene;
    @Nullable
    public List<String> local_channels;
    @Nullable
    public String metainfo;
    @Nullable
    public String id_no;
    @Nullable
    public String realname;
}
