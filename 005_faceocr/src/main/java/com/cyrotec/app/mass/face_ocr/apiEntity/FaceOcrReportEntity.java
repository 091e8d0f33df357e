/*
 * Payload for the face OCR upload: pay_no, delta, name, ID number and images.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

public class FaceOcrReportEntity {
    public String pay_no;
    public String delta;
    public String realname;
    public String id_no;
    public FaceOcrImagesEntity images;
}
