/*
 * Builds signed request bodies for risk-control endpoints that handle face and ID OCR: placing an
 * order, uploading face images, querying and reporting the result, reading the config, and account
 * actions such as unbinding a card, changing the login mobile and resetting the password. Each
 * request with a constructor fills a payload entity into `data`. It then sets `access_token` to
 * the SHA-1 of "0" + salt + a key=value string built from the payload + `FaceOCRApp`'s session
 * key. The `@Post` annotation gives each request its endpoint path and names the matching response
 * type, some of which carry a typed `data` entity.
 */
package com.cyrotec.app.mass.face_ocr.api;

import android.util.Base64;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.face_ocr.FaceOCRApp;
import com.cyrotec.app.mass.face_ocr.apiEntity.AccountChangeEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.AdvanceVerifyConfigEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.FaceDelBankCardEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.FaceOcrImagesEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.FaceOcrReportEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.OcrAuthParamEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.OcrAuthParamRequestEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.OcrAuthResultRequestEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.OcrAuthResultResponseEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.OcrReportEntity;
import com.cyrotec.app.mass.face_ocr.apiEntity.PswResetByOcrEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用户信息获取相关
 */
public class UserInfoApi {

    /**
     * 上传人脸ocr
     */
    @Post(value = "zf/riskcontrol/ocr/detect")
    public static class FaceOcrInfoRequest extends YmtRequest<FaceOcrInfoResponse> {
        /**
         * Holds the same values that the signature below covers, so any field changed after
         * construction no longer matches `access_token`.
         */
        public FaceOcrReportEntity data;
        public String access_token;

        /**
         * Reads five keys from `images`: image_best, image_env and image_action1 to image_action3.
         * Each key is converted by `getBase64Image`.
         */
        public FaceOcrInfoRequest(String pay_no, String delta, Map<String, byte[]> images, String salt,
                                  String realname,
                                  String id_no) {
            FaceOcrReportEntity ocrReportEntity = new FaceOcrReportEntity();
            ocrReportEntity.pay_no = pay_no;
            ocrReportEntity.delta = delta;
            ocrReportEntity.images = new FaceOcrImagesEntity();
            ocrReportEntity.images.image_best = getBase64Image(images.get("image_best"));
            ocrReportEntity.images.image_env = getBase64Image(images.get("image_env"));
            // Always holds exactly three entries in action order 1, 2, 3. The signature reads
            // indices 0 to 2 by position.
            ocrReportEntity.images.image_actions = new ArrayList<>();
            ocrReportEntity.images.image_actions.add(getBase64Image(images.get("image_action1")));
            ocrReportEntity.images.image_actions.add(getBase64Image(images.get("image_action2")));
            ocrReportEntity.images.image_actions.add(getBase64Image(images.get("image_action3")));
            ocrReportEntity.realname = realname;
            ocrReportEntity.id_no = id_no;
            data = ocrReportEntity;

            // The signed string uses a fixed key order and fixed separators, and the three action
            // images sit under the nested key image_actions, joined by commas. Changing the order,
            // a key name or a separator changes the hash.
            StringBuilder secret = new StringBuilder();
            secret.append("delta=").append(delta);
            secret.append("&id_no=").append(id_no);
            secret.append("&images=image_actions=").append(ocrReportEntity.images.image_actions.get(0))
                    .append(",").append(ocrReportEntity.images.image_actions.get(1)).append(",").append
                    (ocrReportEntity.images.image_actions.get(2));
            secret.append("&image_best=").append(ocrReportEntity.images.image_best);
            secret.append("&image_env=").append(ocrReportEntity.images.image_env);
            secret.append("&pay_no=").append(pay_no);
            secret.append("&realname=").append(realname);
            // The salt goes in front after a literal "0", and the session key goes at the end. All
            // request classes here use this same wrapping.
            String sign = StringUtil.sha_1("0" + salt + secret + FaceOCRApp.getInstance().getSessionKey());
            this.access_token = sign;
        }

        /**
         * `Base64.DEFAULT` wraps its output with newline characters. Those newlines stay in both
         * the payload and the signed string.
         */
        private String getBase64Image(byte[] imageData) {
            byte[] baseImage = Base64.encode(imageData, Base64.DEFAULT);
            return new String(baseImage);
        }

    }

    public static class FaceOcrInfoResponse extends YmtResponse {
    }

    /**
     * 下单，获取ocr认证参数
     */
    @Post(value = "zf/riskcontrol/ocr/placeorder")
    public static class OcrAuthParamRequest extends YmtRequest<OcrAuthParamResponse> {
        public OcrAuthParamRequestEntity data;
        public String access_token;

        public OcrAuthParamRequest(int scenario, long customer_id, String salt) {
            OcrAuthParamRequestEntity entity = new OcrAuthParamRequestEntity();
            entity.scenario = scenario;
            entity.customer_id = customer_id;
            // FACEID is always the first channel. UDUN is added only when `PluginManager` returns
            // a package for "com.cyrotec.app.mass.ocr".
            ArrayList<String> ocrChannelInfos = new ArrayList<>();
            ocrChannelInfos.add("FACEID");
            if (PluginManager.getInstance().getPluginPackage("com.cyrotec.app.mass.ocr") != null) {
                ocrChannelInfos.add("UDUN");
            }

            entity.local_channels = ocrChannelInfos;
            data = entity;
            // Joins the channels with commas and no trailing comma. For example, ["FACEID","UDUN"]
            // becomes "FACEID,UDUN", and a list with only FACEID becomes "FACEID".
            StringBuilder characterInfo = new StringBuilder();
            for (int i = 0; i < ocrChannelInfos.size(); i++) {
                characterInfo.append(ocrChannelInfos.get(i));
                if (i < ocrChannelInfos.size() - 1) {
                    characterInfo.append(",");
                }
            }
            // The signature uses the key local_ocr_channel for the joined list. For example,
            // customer_id 42, scenario 1 and FACEID only hash "0" + salt +
            // "customer_id=42&local_ocr_channel=FACEID&scenario=1" + session key.
            String sign = StringUtil.sha_1("0" + salt + "customer_id=" + customer_id + "&local_ocr_channel="
                    + characterInfo + "&scenario=" + scenario + FaceOCRApp.getInstance().getSessionKey());
            this.access_token = sign;
        }
    }

    public static class OcrAuthParamResponse extends YmtResponse {
        /**
         * Filled from the placeorder reply and holds the OCR parameters returned for the order.
         */
        public OcrAuthParamEntity data;
    }

    /**
     * 请求认证结果
     */
    @Post(value = "zf/riskcontrol/ocr/identify_result")
    public static class OcrAuthResultRequest extends YmtRequest<OcrAuthResultResponse> {
        public OcrAuthResultRequestEntity data;
        public String access_token;

        public OcrAuthResultRequest(String pay_no, String salt) {
            OcrAuthResultRequestEntity entity = new OcrAuthResultRequestEntity();
            entity.pay_no = pay_no;
            data = entity;
            // Only pay_no is signed. For pay_no "P1" and salt "s", the hashed input is "0sP1"
            // framed as "0s" + "pay_no=P1" + session key.
            String sign = StringUtil.sha_1("0" + salt + "pay_no=" + pay_no + FaceOCRApp.getInstance()
                    .getSessionKey());
            this.access_token = sign;
        }
    }

    public static class OcrAuthResultResponse extends YmtResponse {
        /**
         * Holds the integer result for the queried pay_no.
         */
        public OcrAuthResultResponseEntity data;
    }

    /**
     * 上报身份认证结果
     */
    @Post(value = "zf/riskcontrol/ocr/identify_report")
    public static class OcrAuthInfoRequest extends YmtRequest<OcrAuthInfoResponse> {
        public OcrReportEntity data;
        public String access_token;

        public OcrAuthInfoRequest(String pay_no, String identify_result, String salt) {
            OcrReportEntity entity = new OcrReportEntity();
            entity.pay_no = pay_no;
            entity.identify_result = identify_result;
            data = entity;
            // Signs identify_result before pay_no, in the same order as the keys appear in the
            // string.
            String sign = StringUtil.sha_1("0" + salt + "identify_result=" + identify_result
                    + "&pay_no=" + pay_no + FaceOCRApp.getInstance().getSessionKey());
            this.access_token = sign;
        }
    }

    public static class OcrAuthInfoResponse extends YmtResponse {
    }

    /**
     * 获取风控验证配置
     */
    public static class AdvanceVerifyConfigResponse extends YmtResponse{
        public AdvanceVerifyConfigEntity data;
    }
    /**
     * Carries no fields and no `access_token`, so the request sends no signed payload. The reply's
     * `data` holds the is_ocr_enabled flag.
     */
    @Post("zf/riskcontrol/config")
    public static class AdvanceVerifyConfigRequest extends YmtRequest<AdvanceVerifyConfigResponse> {
    }

    /**
     * 解绑银行卡
     */
    @Post(value = "zf/bankcard/unbind_ocr")
    public static class FaceDelBankCardRequest extends YmtRequest<FaceDelBankCardResponse> {
        public FaceDelBankCardEntity data;
        public String access_token;

        /**
         * Signs the same way as `OcrAuthResultRequest`: only "pay_no=" + pay_no sits between the
         * salt and the session key.
         */
        public FaceDelBankCardRequest(String pay_no, String salt) {
            FaceDelBankCardEntity entity = new FaceDelBankCardEntity();
            entity.pay_no = pay_no;
            data = entity;
            String sign = StringUtil.sha_1("0" + salt + "pay_no=" + pay_no + FaceOCRApp.getInstance()
                    .getSessionKey());
            this.access_token = sign;
        }
    }

    public static class FaceDelBankCardResponse extends YmtResponse {
    }

    /**
     * 变更登录手机号
     */
    @Post(value = "zf/account/change_login_mobile_ocr")
    public static class AccountChangeRequest extends YmtRequest<AccountChangeResponse> {
        public AccountChangeEntity data;
        public String access_token;

        /**
         * Signs new_customer_id, old_mobile and pay_no in that order, with the long written in
         * decimal.
         */
        public AccountChangeRequest(long new_customer_id, String old_mobile, String pay_no, String
                salt) {
            AccountChangeEntity entity = new AccountChangeEntity();
            entity.new_customer_id = new_customer_id;
            entity.old_mobile = old_mobile;
            entity.pay_no = pay_no;
            data = entity;
            String sign = StringUtil.sha_1("0" + salt + "new_customer_id=" + new_customer_id +
                    "&old_mobile=" + old_mobile + "&pay_no=" + pay_no + FaceOCRApp.getInstance().getSessionKey());
            this.access_token = sign;
        }

    }

    public static class AccountChangeResponse extends YmtResponse {
    }

    /**
     * 重置登录密码
     */
    @Post(value = "zf/account/reset_password_ocr", xEncode = 3, useHttps = true)
    public static class PswResetByOcrRequest extends YmtRequest<PswResetByOcrResponse> {
        public PswResetByOcrEntity data;
        public String access_token;

        /**
         * The annotation on this request is the only one here that sets `xEncode = 3` and
         * `useHttps = true`. The password goes into both the payload and the hashed string.
         */
        public PswResetByOcrRequest(String password, String pay_no, String salt) {
            PswResetByOcrEntity entity = new PswResetByOcrEntity();
            entity.password = password;
            entity.pay_no = pay_no;
            data = entity;
            String sign = StringUtil.sha_1("0" + salt + "password=" + password + "&pay_no=" + pay_no +  FaceOCRApp
                    .getInstance().getSessionKey());
            this.access_token = sign;
        }
    }

    public static class PswResetByOcrResponse extends YmtResponse {
    }

}
