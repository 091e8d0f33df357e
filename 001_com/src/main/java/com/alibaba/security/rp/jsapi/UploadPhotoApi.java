/*
 * Uploads a stored photo to OSS using temporary federation credentials passed in from JavaScript,
 * streams progress events to the web view, and reports the resulting OSS source URL or an error
 * through the bridge callback. execute parses the parameters into fields and resolves the file
 * path and signature from PhotoManager by photoId. registerResultReceiver then builds an
 * OSSClient, or reports PARAMS_MISSING and returns null. Only on a non-null client does
 * uploadPhoto start an asynchronous put. The fields are shared state between these steps and the
 * asynchronous callbacks, so uploadPhoto needs ossClient to have been set first. The running task
 * is registered with UploadTaskManager under photoId, and the success handler removes it.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.security.rp.report.ErrorReporter;
import com.alibaba.security.rp.utils.PhotoManager;
import com.alibaba.security.rp.utils.UploadTaskManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload PHotoApis
 */
public class UploadPhotoApi extends BridgeApi {

    /**
     * 日志TAG
     */
    static final String TAG = UploadPhotoApi.class.getSimpleName();

    private static final String NO_INFO_CODE = "NO_INFO";

    /**
     * 图片类型
     */
    String photoType;

    /**
     * 图片id
     */
    String photoId;

    /**
     * 上传用的凭证
     */
    String accessKey;

    /**
     * 上传用凭证
     */
    String accessSecret;

    /**
     * 上传用凭证
     */
    String accessToken;

    /**
     * 上传目的地
     */
    String bucketName;

    /**
     * 过期时间
     */
    String expiration;

    /**
     * 目标文件的前缀
     */
    String path;

    /**
     * 待上传文件的文件名
     */
    String fileName;

    /**
     * 请求地址
     */
    private String endPoint;


    /**
     * Set only by registerResultReceiver. uploadPhoto dereferences it, so it must follow a
     * non-null return from that method.
     */
    private OSSClient ossClient;

    /**
     * 待上传文件的绝对路径
     */
    private String filePath;

    /**
     * 图片签名
     */
    String signature;

    @Override
    protected boolean execute(String paramString) {
        Log.i(TAG, "rpApiImpl.params received");
        try {
            JSONObject paramsObj = new JSONObject(paramString);
            photoType = "" + paramsObj.getString("photoType");
            Log.i(TAG, "photoType=" + photoType);
            photoId = paramsObj.getString("photoId");
            /*
             * OSS上传凭证
             */
            accessKey = paramsObj.getString("accessKey");
            // The key is read exactly as spelled, "accessSecurect".
            accessSecret = paramsObj.getString("accessSecurect");
            accessToken = paramsObj.getString("accessToken");
            bucketName = paramsObj.getString("bucketName");
            expiration = paramsObj.getString("expiration");
            endPoint = paramsObj.getString("endPoint");
            // The path is optional, and optString yields "" when it is absent, so the object key
            // is then just the file name.
            path = paramsObj.optString("path");
        } catch (JSONException e) {
            // A missing required key stops parsing at that key, and execution continues.
            // Credentials left null are caught by the checks in registerResultReceiver.
            e.printStackTrace();
        }
        // photoId selects both the local file and its signature, so both come from the same
        // PhotoManager entry.
        filePath =
            PhotoManager.getInstance().getFilePath(photoId);
        signature =
            PhotoManager.getInstance().getSignature(photoId);
        /*
         * 取得文件名的后半部
         */
        fileName = getFileName(filePath);
        // This value is only logged and plays no part in the upload.
        String virtualPath =
            PhotoManager.getInstance().getPhotoUrl(photoId);
        Log.i(TAG, "file.virtualPath:" + virtualPath);
        /*
         * 创建OSS客户端
         */
        if (registerResultReceiver() != null) {
            /*
             * 上传文件到服务器上
             */
            uploadPhoto();
        }
        // Returns true even when parameters are missing, because that failure is delivered through
        // the callback instead.
        return true;
    }

    /**
     * 获取OssService实例
     *
     * @return OSS实例，凭证参数缺失时为null
     */
    public OSS registerResultReceiver() {
        // Only the four credential fields are checked here. bucketName and endPoint are not.
        if (null == accessKey || null == accessSecret || null == accessToken
            || null == expiration) {
            if (null != callback) {
                WVResult wvResult = new WVResult();
                wvResult.addData("errorMsg", "PARAMS_MISSING");
                wvResult.addData("photoType", photoType);
                wvResult.addData("photoId", photoId);
                callback.error(wvResult);
            }
            return null;
        }
        // The provider builds a fresh token from the current field values each time the SDK asks
        // for one.
        OSSFederationCredentialProvider credentialProvider =
            new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return new OSSFederationToken(accessKey, accessSecret, accessToken,
                                                  expiration);
                }
            };
        // Uses 15-second connection and socket timeouts, at most 5 concurrent requests, and up to
        // 2 retries after an error.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        ossClient = new OSSClient(context, endPoint, credentialProvider, conf);
        return ossClient;
    }

    /**
     * 上传文件到服务器
     */
    public void uploadPhoto() {
        Log.i(TAG, "oss =" + ossClient);
        // The object key is path and fileName joined directly. For example, path "rp/" and
        // filePath "/data/x/img_1.jpg" give the key "rp/img_1.jpg".
        PutObjectRequest put = new PutObjectRequest(bucketName, path + fileName, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(Object sender, long byteProgress, long byteTotal) {
                reportProgress((PutObjectRequest) sender, byteProgress, byteTotal);
            }

            public void reportProgress(PutObjectRequest sender, long byteProgress,
                                       long byteTotal) {
                Log.d("PutObject", "currentSize: " + byteProgress + " totalSize: " + byteTotal);
                WVResult wvResult = new WVResult();
                wvResult.addData("totalBytesSent",
                                 String.valueOf(byteProgress));
                wvResult.addData("totalBytesExpectedToSend",
                                 String.valueOf(byteTotal));
                wvResult.setSuccess();
                // Progress is pushed to the page as an "rpUploadProgress" event with byte counts
                // as strings, only while a web view is attached. For example, 51200 of 204800
                // bytes gives totalBytesSent "51200".
                if (null != webView) {
                    WVStandardEventCenter.postNotificationToJS(webView, "rpUploadProgress",
                                                               wvResult.toJsonString());
                }
            }
        });
        /*
         * 文件类型
         */
        ObjectMetadata pObjectMetadata = new ObjectMetadata();
        // 指定上传的内容类型
        pObjectMetadata.setContentType("image/jpeg");
        // The content type is always declared as image/jpeg, whatever the file holds.
        put.setMetadata(pObjectMetadata);
        @SuppressWarnings("unchecked") OSSAsyncTask task =
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                    handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
                }

                @Override
                public void onFailure(OSSRequest request, ClientException clientExcepion,
                                      ServiceException serviceException) {
                    handleFailure((PutObjectRequest) request, clientExcepion, serviceException);
                }

                public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");
                    // Drops the tracked task for this photoId once the upload has finished.
                    UploadTaskManager.getInstance().removeTask(photoId);
                    String sourceUrl = "oss://" + bucketName + ':' + path + fileName;
                    if (null != signature) {
                        // The whole "sign=..." string is URL-encoded, so '=' becomes "%3D".
                        // Signature "abc" therefore appends "@sign%3Dabc".
                        String signatureStr = "sign=" + signature;
                        try {
                            signatureStr = URLEncoder.encode(signatureStr, "UTF-8");
                        } catch (UnsupportedEncodingException e) {

                        }
                        sourceUrl += "@" + signatureStr;
                    }
                    // The result JSON is built by string concatenation and passed to the callback
                    // as text.
                    String wvResult = "{\"photoType\":\"" + photoType +
                        "\",\"sourceUrl\":\"" + sourceUrl + "\"}";
                    Log.i(TAG, "onSuccess.wvResult:" + wvResult);
                    callback.success(wvResult);
                }

                public void handleFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                    // The error callback is sent first. The client and service exceptions are then
                    // each logged and reported separately, since both may be present.
                    WVResult wvResult = new WVResult();
                    wvResult.addData("photoType", "" + photoType);
                    wvResult.addData("photoId", photoId);
                    callback.error(wvResult);
                    if (clientException != null) {
                        // 本地异常
                        clientException.printStackTrace();
                        ErrorReporter.report("RPException",
                                             "RPUpload",
                                             "oss upload fail.", "local exception",
                                             clientException.getMessage(), null);
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        ErrorReporter.report("RPException",
                                             "RPUpload",
                                             "oss upload fail.", "service exception",
                                             serviceException.getErrorCode(), null);
                    }
                }
            });
        // Registered after asyncPutObject returns, keyed by photoId, so UploadTaskManager holds
        // the task handle while the upload runs.
        UploadTaskManager.getInstance().addTask(photoId, task);
    }

    /**
     * 取得文件名
     *
     * @param src 文件路径
     *
     * @return 最后一个"/"之后的部分，没有"/"时为整个路径
     */
    public String getFileName(String src) {
        // For example, "/sdcard/rp/img_1.jpg" gives "img_1.jpg", and a path without '/' is
        // returned whole.
        int offset = src.lastIndexOf("/");
        if (offset != -1) {
            return src.substring(offset + 1);
        }
        return src;
    }
}
