/*
 * Face OCR report: delta string, the FaceOcrImagesEntity image set, pay_no, ID number and real
 * name, each possibly null.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class FaceOcrReportEntity {

    @Nullable
    public String delta;
    @Nullable
    public FaceOcrImagesEntity images;
    @Nullable
    public String pay_no;
    @Nullable
    public String id_no;
    @Nullable
    public String realname;
}
