package com.chinaums.face.sdk.model;

import android.content.Context;

import com.chinaums.face.sdk.UmsFaceSdk;
import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.action.ValidateAction;
import com.chinaums.face.sdk.callback.FaceResultCallback;
import com.chinaums.opensdk.net.Timeout;
import com.chinaums.opensdk.net.UmsConnection;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * The face SDK's server calls, made with the appId and key that UmsFaceSdk registered. Face
 * operations (bind, identify, match, update) answer through a FaceResultCallback with the
 * server's code, message and token; a timeout answers "2000", a network failure "9999".
 */
public class UmsFaceHandler {
    public static String appId;
    public static String sdkKey;
    private static final UmsFaceHandler instance = new UmsFaceHandler();

    public static UmsFaceHandler getInstance() {
        return instance;
    }

    public <T extends BaseResponse> void doServerRequest(NormalActVerRequest request, Class<T> responseClass, IRequestCallback callback) {
        UmsConnection.doServerRequest(UmsFaceSdk.getCxt(), appId, request, null, Timeout.NORMAL, responseClass, false, callback);
    }

    public void queryStatus(QueryAction.Request request, IRequestCallback callback) {
        doServerRequest(request, QueryAction.Response.class, callback);
    }

    public void validateAction(ValidateAction.Request request, IRequestCallback callback) {
        doServerRequest(request, ValidateAction.Response.class, callback);
    }

    /**
     * Binds a face (a Base64 image, or the customer's face tag) to a customer.
     */
    public void bindLF(String faceOrCustomerId, String userOrFaceTag, String idNo, String customerName, String mobile, FaceResultCallback callback) {
        FaceRequest request = new FaceRequest("face/bindLF");
        request.image = faceOrCustomerId;
        request.userId = userOrFaceTag;
        request.idNo = idNo;
        request.customerName = customerName;
        request.mobile = mobile;
        send(request, callback);
    }

    public void bind(String userId, String token, String image, FaceResultCallback callback) {
        FaceRequest request = new FaceRequest("face/bind");
        request.userId = userId;
        request.token = token;
        request.image = image;
        send(request, callback);
    }

    public void identify(String image, FaceResultCallback callback) {
        FaceRequest request = new FaceRequest("face/identify");
        request.image = image;
        send(request, callback);
    }

    public void match(String userId, String image, FaceResultCallback callback) {
        FaceRequest request = new FaceRequest("face/match");
        request.userId = userId;
        request.image = image;
        send(request, callback);
    }

    public void updateFace(String userId, String token, String image, FaceResultCallback callback) {
        FaceRequest request = new FaceRequest("face/update");
        request.userId = userId;
        request.token = token;
        request.image = image;
        send(request, callback);
    }

    private void send(FaceRequest request, final FaceResultCallback callback) {
        doServerRequest(request, FaceResponse.class, new IRequestCallback() {
            @Override
            public void onSuccess(Context context, BaseResponse response) {
                FaceResponse resp = (FaceResponse) response;
                callback.onResult(resp.getErrorCode(), resp.errInfo, resp.token);
            }

            @Override
            public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                callback.onResult(errCode, errInfo, null);
            }

            @Override
            public void onTimeout(Context context) {
                callback.onResult("2000", "网络通讯超时", null);
            }

            @Override
            public void onNetError(Context context, String code, String message, int status) {
                callback.onResult("9999", "通讯错误(" + status + ")", null);
            }
        });
    }

    /**
     * A face operation's body.
     */
    public static class FaceRequest extends NormalActVerRequest {
        private final transient String actionUri;
        public String userId;
        public String token;
        public String image;
        public String idNo;
        public String customerName;
        public String mobile;

        FaceRequest(String actionUri) {
            this.actionUri = actionUri;
        }

        @Override
        public String getActionUri() {
            return actionUri;
        }

        @Override
        public String getActionVersion() {
            return "1.0";
        }
    }

    public static class FaceResponse extends NormalBaseResponse {
        public String token;
    }
}
