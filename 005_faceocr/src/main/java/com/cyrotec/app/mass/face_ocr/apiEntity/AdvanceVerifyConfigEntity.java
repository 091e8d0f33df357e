/*
 * Config reply body with a flag for whether OCR verification is enabled.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

public class AdvanceVerifyConfigEntity {

    /**
     * 是否开启ocr验证
     */
    public boolean is_ocr_enabled;

}
