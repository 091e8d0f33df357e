/*
 * Holds the string keys the SDK sends: mode names, numeric transcodes, endpoint path names, and
 * the base URLs from which getRequestUrl and getOCRRequestUrl build request addresses. DeviceUtil
 * writes the transcode values into each request's "transcode" field. Path names such as PHOTO_UP
 * or AUTH_KEY become the last path segment before the platform suffix. The URL fields are
 * non-final statics read at call time, so reassigning one changes every URL built afterwards.
 */
package com.lorritor.util;

import com.lorritor.api.AuthBuilder;

public class Constants {

    /**
     * Fixed transcode that DeviceUtil.putParams writes into request headers, whatever the
     * endpoint.
     */
    public static final String TRANSCODE_PHOTO_UP = "1000";

    public static final String TRANSCODE_QUERY_CONFIG = "1001";

    public static final String MODE_AUTH = "auth";

    public static final String MODE_QUERY = "query";

    public static final String MODE_AUTH_SIMPLE = "auth_simple";

    public static final String MODE_AUTH_SEPARATE_SIMPLE = "auth_separate_simple";

    public static final String MODE_SINGLE_AUTH = "single_auth";

    public static final String MODE_IDENTIFY = "identify";

    public static final String MODE_IDENTIFY_SPECIAL = "identify_special";

    public static final String TRANSCODE_SINGLE_AUTH = "1007";

    public static final String TRANSCODE_SIMPLE_AUTH = "1012";

    public static final String TRANSCODE_SUPER_AUTH = "1008";

    public static final String TRANSCODE_SIMPLE_PHOTO = "1013";

    public static final String TRANSCODE_SIMPLE_AUTH_SEPARATE = "1012";

    public static final String TRANSCODE_IDENTIFY = "1011";

    public static final String TRANSCODE_IDENTIFY_SPECIAL = "1018";

    // 视频人脸识别
    public static final String TRANSCODE_VIDEO_FACE_AUTH = "1023";
    public static final String TRANSCODE_VIDEO_UPLOAD = "1024";

    // 身份证识别
    public static final String MODE_ID_RECOGNIZE = "recognize";

    public static final String INFO_PRE = "idcardinfopre";

    public static final String INFO_BACK = "idcardinfoOcr";

    public static final String MODE_ID_SINGLE_RECOGNIZE = "idcardsingleocr";

    public static final String ID_SINGLE_RECOGNTION = "idcardsingleocr";

    public static final String TRANSCODE_ID_SINGLE_RECOGNTION = "1021";

    // 视频认证
    public static final String VIDEO_FACE_AUTH = "video_faceauth";

    public static final String VIDEO_VIDEO_UPLOAD = "video_upload";

    // 获取模型配置
    public static final String MODEL_CONFIG = "model_config";

    public static final String BANK_CARD_OCR = "bank_card_ocr";

    public static final String DRIVING_LICENCE_OCR = "driving_licence_ocr";

    public static final String IDCARD_QUALITY = "idcard_quality";

    public static final String VEHICLE_LICENCE_OCR = "vehicle_licence_ocr";



    public static final String MODE_BANK_CARD_OCR = "bank_card_ocr";

    public static final String MODE_DRIVE_LICENCE_OCR = "drive_licence_ocr";

    public static final String MODE_VEHICLE_LICENCE_OCR = "vehicle_licence_ocr";


    public static final String TRANS_CODE_BANK_OCR = "F20181023";

    public static final String TRANS_CODE_DRIVE_OCR = "F20181010";

    public static final String TRANS_CODE_VEHICLE_OCR = "F20181022";

    public static final String TRANS_CODE_MODEL_CONFIG = "20181203";

    public static final String TRANS_CODE_IDCARD_QUALITY = "F20190121";

    // SDK密钥获取
    public static final String AUTH_KEY = "api/authkey";

    //认证结果查询
    public static final String AUTH_QUERY = "api/orderauthquery";

    // 查询API身份认证结果
    public static final String SIMPLE_AUTH_USER = "identityauthquery";

    // 渠道信息获取
    public static final String AUTH_ID = "identityauthsdk";

    // 渠道信息获取
    public static final String AUTH_WELCOME = "api/authInviteCode";

    // 活体检测
    public static final String IDENTIFY = "livingfacerealauth";

    // 活体检测——认证查询
    public static final String TRANSCODE_SIMPLE_AUTH_USER = "1016";

    // 不带指令的单张活体检测
    public static final String IDENTIFY_SPECIAL = "simplefacecompare";

    // 拍照上传
    public static final String PHOTO_UP = "photoup";

    // 单张人脸比对
    public static final String SINGLE_AUTH = "singlecomparerealauth";

    // 单张人脸比对（含照片上传）
    public static final String SIMPLE_AUTH_PHOTO = "simplesuperauthphoto";

    // 二张人脸比对（含照片上传）
    public static final String SUPER_AUTH = "superrealauth";

    // 简易分段计费认证
    public static final String SIMPLE_AUTH_SEPARATE = "sectionalchargesimpleauth";

    // 简易认证（含照片上传）
    public static final String SIMPLE_AUTH = "simplesuperrealauth";

    // 配置查询接口
    public static final String QUERY_CONFIG = "queryconfig";

    public static String DFP_URL = "https://fingerprint.sdk.example/front/4.0/";

    private static final String DEBUG_OUT_URL = "https://auth.sdk.example/front/4.0/";

    /**
     * Base for every getRequestUrl result; if replaced, it must end with "/" and contain no "%",
     * because the whole concatenation is passed to String.format.
     */
    public static String SERVER_URL = DEBUG_OUT_URL;

    private static final String REST_API = "api/";

    private static final String REST_SDK = "sdk/";

    /**
     * Its single %s is filled with AuthBuilder.AUTH_KEY when getRequestUrl formats the full URL.
     */
    private static final String URL_SUFFIX = "/platform/android/pub_key/%s";

    public static String DFP_APP_KEY = "YOUR_DFP_APP_KEY";

    /**
     * Sent as "ver_sdk" in the headers and request bodies that DeviceUtil builds.
     */
    public static String VER_SDK = "V4.0.LL190912.20200109";

    private static final String OCR_RELEASE_URL = "https://auth.sdk.example/front/1.0/ocr-sdk/%s/platform/android/pub_key/%s";

    /**
     * Must keep exactly two %s placeholders: the first takes the OCR path name, the second
     * AuthBuilder.AUTH_KEY.
     */
    public static String OCR_SERVER_URL = OCR_RELEASE_URL;

    /**
     * Names that already start with "api/" are used as they are; any other name gets "sdk/" in
     * front. For example, PHOTO_UP yields SERVER_URL + "sdk/photoup/platform/android/pub_key/" +
     * key, and AUTH_KEY yields SERVER_URL + "api/authkey/platform/android/pub_key/" + key. A null
     * apiName throws NullPointerException at startsWith.
     */
    public static String getRequestUrl(String apiName) {
        String sdkUrl = (!apiName.startsWith(REST_API)) ? REST_SDK : "";
        String apiErlName = SERVER_URL + sdkUrl + apiName + URL_SUFFIX;
        // Formatting happens after concatenation, so a "%" inside apiName would be read as a
        // format specifier.
        return String.format(apiErlName, AuthBuilder.AUTH_KEY);
    }

    /**
     * For example, BANK_CARD_OCR puts "bank_card_ocr" in the first slot of the OCR pattern and the
     * auth key in the second.
     */
    public static String getOCRRequestUrl(String ocrErlName) {
        return String.format(OCR_SERVER_URL, ocrErlName, AuthBuilder.AUTH_KEY);
    }

    /**
     * Throwing here blocks instantiation even through reflection, so the class only serves its
     * statics.
     */
    private Constants() {
        throw new java.lang.AssertionError();
    }
}
