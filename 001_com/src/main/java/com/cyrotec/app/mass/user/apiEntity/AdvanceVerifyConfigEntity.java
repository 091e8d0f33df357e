/*
 * Holds one flag telling whether OCR is enabled for advanced verification.
 */
package com.cyrotec.app.mass.user.apiEntity;

public class AdvanceVerifyConfigEntity {

    public boolean is_ocr_enabled;
}
