package com.lorritor;

import com.lorritor.module.BaseResponse;
import com.lorritor.module.QualityResponse;

/**
 * Replies of the photo upload: the quality check, the result or its failure, and the loading state.
 */
public interface VehicleOcrCallback {
    void onQuality(QualityResponse response);

    void onResponse(BaseResponse response);

    void onFailure(BaseResponse response);

    void setLoading(boolean loading);

    void onReady();
}
