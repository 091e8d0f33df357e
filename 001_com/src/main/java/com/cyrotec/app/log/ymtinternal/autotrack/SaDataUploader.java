package com.cyrotec.app.log.ymtinternal.autotrack;

import com.sensorsdata.analytics.android.sdk.DataUploader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.log.ymtinternal.LogApi;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 上报数据实现类
 **/
class SaDataUploader implements DataUploader {

    /**
     * 获取用户唯一 ID
     *
     * @return 用户 ID，获取失败时返回匿名 ID
     */
    @Override
    public String getDistinctId() {
        // Builds the same "app_uid_" form as identifyUser. A null uid, or an exception while
        // reading, falls back to the anonymous id.
        try {
            Object uid = BaseYMTApp.getInstance().getUserInfoProvider().getUid();
            if (uid == null) {
                return SensorsDataAPI.sharedInstance().getAnonymousId();
            }
            return  "app_uid_"+uid;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/log/ymtinternal/autotrack/SaDataUploader");
            e.printStackTrace();
            return SensorsDataAPI.sharedInstance().getAnonymousId();
        }
    }

    /**
     * 实现上报数据的方法
     * 注意：要采用同步实现
     *
     * @return 请求的 HTTP 状态，未上传时为 -1
     */
    @Override
    public int uploadData(String rawMessage, String isJsonString) {

        // Returns -1 (not uploaded) unless API.isInitialized() holds and A() equals 2.
        if (!API.isInitialized()) {
            return -1;
        }
        if (BaseYMTApp.getInstance().getReleaseType() != 2) {
            return -1;
        }
        LogUtil.log("sadatauploader",isJsonString);

        //注意要采用同步实现
        DataResponse result = APIManager.getInstance().fetchSynchronized(new LogApi.AutoTrackRequest(rawMessage), "");
        // A null response is reported as -1, the same as a skipped upload.
        if (result != null) {
            // 请求完成后，需要返回当前的上传结果码
            return result.httpStatusCode;
        }
        return -1;
    }
}
