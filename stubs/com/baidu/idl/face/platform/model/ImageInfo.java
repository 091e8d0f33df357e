// Stand-in for the Baidu face platform's captured image: Base64 JPEG and its quality score.
package com.baidu.idl.face.platform.model;

public class ImageInfo {
    private String base64;
    private float quality;

    public ImageInfo(String base64, float quality) {
        this.base64 = base64;
        this.quality = quality;
    }

    public String getBase64() {
        return base64;
    }

    public float getQuality() {
        return quality;
    }
}
