package com.lorritor.module;

/**
 * The server's check of a card photo: how incomplete and how blurry it is.
 */
public class QualityResponse extends BaseResponse {
    public QualityResponse(String text) {
        super(text);
    }

    public String getIncomplete() {
        return json.optString("incomplete", null);
    }

    public String getBlurry() {
        return json.optString("blurry", null);
    }
}
