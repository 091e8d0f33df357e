/*
 * Builds the requests and responses for four real-name identity-check endpoints, each request
 * bound to its path by @Post or @Get and each response exposing an optional data entity. The three
 * POST requests fill a data payload and compute access_token as the SHA-1 of "0", the caller's
 * method string, a key=value string of some payload fields and the token salt from the app's user
 * info provider. The pre-auth response entity carries an auth_no, and the result query and the
 * report are both built from an auth_no. The scene request is a plain GET with only the scene
 * code.
 */
package com.cyrotec.app.sdk.ocr.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.ocr.entity.OcrAuthParamEntity;
import com.cyrotec.app.sdk.ocr.entity.OcrAuthParamRequestEntity;
import com.cyrotec.app.sdk.ocr.entity.OcrAuthResultRequestEntity;
import com.cyrotec.app.sdk.ocr.entity.OcrAuthResultResponseEntity;
import com.cyrotec.app.sdk.ocr.entity.OcrReportEntity;
import com.cyrotec.app.sdk.ocr.entity.SceneEntity;

import java.util.ArrayList;

/**
 * 实名认证接口列表
 */

public class OcrApi {

    //识别前获取认证所需凭证的接口
    public static final String IDENTITY_OCR_APP_PRE_AUTH_JSON = "npp-ras-web/person_auth/identify_pre_auth";
    //交易码认证接口
    public static final String IDENTITY_OCR_APP_CODE_AUTH_JSON = "npp-ras-web/auth/scene";
    //认证结果查询接口
    public static final String IDENTITY_OCR_IDENTIFY_RESULT_JSON = "npp-ras-web/person_auth/identify_result";
    //ocr结果上报
    public static final String IDENTITY_OCR_IDENTIFY_REPORT_JSON = "npp-ras-web/person_auth/identify_report";

    @Post(IDENTITY_OCR_APP_PRE_AUTH_JSON)
    public static class OcrAuthParamRequest extends YmtRequest<OcrAuthParamResponse> {

        public OcrAuthParamRequestEntity data;
        public String access_token;
        /**
         *
         * @param scene 认证场景
         * @param customer_id 请求用户id
         * @param method 参与签名的参数
         * @param realname 真实姓名
         * @param id_no 身份证号
         * @param metainfo 环境参数
         * @param local_channels 本地通道，为空时使用默认通道
         */
        public OcrAuthParamRequest(int scene, long customer_id, String method, String realname, String id_no, String metainfo, @Nullable ArrayList<String> local_channels) {
            super();
            data = new OcrAuthParamRequestEntity();
            data.scene = scene;
            data.customer_id = customer_id;
            // A null or empty list is replaced by a new list of two defaults, UNIONPAY then ALI; a
            // non-empty list is stored in data as the same reference, not a copy.
            if (null == local_channels || local_channels.size() == 0) {
                local_channels = new ArrayList<>();
                local_channels.add("UNIONPAY");
                local_channels.add("ALI");//阿里
            }
            data.local_channels = local_channels;

            data.realname = realname;
            data.id_no = id_no;
            data.metainfo = metainfo;
            // Joins the channels with commas and no trailing comma, so the defaults give
            // "UNIONPAY,ALI" and a one-item list gives just that item.
            StringBuilder channels = new StringBuilder();
            for (int i = 0; i < local_channels.size(); i++) {
                channels.append(local_channels.get(i));
                if (i < local_channels.size() - 1) {
                    channels.append(",");
                }
            }
            // This local String named data shadows the field for the rest of the constructor. Only
            // customer_id, the channel list and scene enter the hashed string; realname, id_no and
            // metainfo are sent but not hashed. For customer_id 42, scene 3 and the defaults it is
            // "customer_id=42&local_ocr_channel=UNIONPAY,ALI&scene=3".
            String data = "customer_id=" + customer_id +"&local_ocr_channel=" + channels.toString() + "&scene="
                    + scene;
            // The result is "0" + method + the key=value string + salt. BaseYMTApp's instance and
            // user info provider must already be available when the request is constructed.
            data = "0" + method + data + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt();
            access_token = StringUtil.sha_1(data);
        }
    }

    public static class OcrAuthParamResponse extends YmtResponse {

        @Nullable
        public OcrAuthParamEntity data;
    }

    /**
     * Unlike the POST requests, this one carries no access_token, only the scene code.
     */
    @Get(IDENTITY_OCR_APP_CODE_AUTH_JSON)
    public static class OcrAuthCodeRequest extends YmtRequest<OcrAuthCodeResponse> {

        public int scene;

        public OcrAuthCodeRequest(int scene) {
            super();
            this.scene = scene;
        }
    }

    public static class OcrAuthCodeResponse extends YmtResponse {

        @Nullable
        public SceneEntity data;
    }

    @Post(IDENTITY_OCR_IDENTIFY_RESULT_JSON)
    public static class OcrAuthResultRequest extends YmtRequest<OcrAuthResultResponse> {

        public OcrAuthResultRequestEntity data;
        public String access_token;

        public OcrAuthResultRequest(String auth_no, String method) {
            super();
            data = new OcrAuthResultRequestEntity();
            data.auth_no = auth_no;

            // For auth_no "A1" and method "m" the hashed string is "0mauth_no=A1" followed by the
            // token salt.
            String array = "auth_no=" + auth_no;
            array = "0" + method + array + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt();
            access_token = StringUtil.sha_1(array);
        }
    }

    public static class OcrAuthResultResponse extends YmtResponse {

        @Nullable
        public OcrAuthResultResponseEntity data;
    }

    @Post(IDENTITY_OCR_IDENTIFY_REPORT_JSON)
    public static class OcrAuthInfoRequest extends YmtRequest<OcrAuthInfoResponse> {

        public OcrReportEntity data;
        public String access_token;

        public OcrAuthInfoRequest(String auth_no, String identify_result, String method) {

            data = new OcrReportEntity();
            data.auth_no = auth_no;
            data.identify_result = identify_result;

            // identify_result takes "Y" or "N" per OcrReportEntity. For auth_no "A1" and "Y" the
            // string before the prefix and salt is "auth_no=A1&identify_result=Y".
            String array = "auth_no=" + auth_no + "&identify_result=" + identify_result;
            array = "0" + method + array + BaseYMTApp.getInstance().getUserInfoProvider().getTokenSalt();
            access_token = StringUtil.sha_1(array);
        }
    }

    /**
     * Declares no data field, so callers get only what YmtResponse itself holds.
     */
    public static class OcrAuthInfoResponse extends YmtResponse {
    }
}
