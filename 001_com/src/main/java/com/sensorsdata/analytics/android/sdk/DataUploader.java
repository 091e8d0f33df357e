package com.sensorsdata.analytics.android.sdk;

/**
 * 数据上传接口
 *
 */
public interface DataUploader {

    /**
     * 数据上传
     *
     * @param endpoint   数据 URL
     * @param jsonStr    待上传的数据
     * @return 上传结果 code
     */
    int uploadData(String endpoint, String jsonStr);


    /**
     * @return 用户唯一标示
     */
    String getDistinctId();

}
