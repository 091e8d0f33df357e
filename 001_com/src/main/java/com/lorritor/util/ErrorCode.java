/*
 * Holds the result codes a request can return, each as a string so that leading zeros survive, as
 * in SUCCESS, and comparison is by exact text with equals. The class has only constants, and no
 * two share a value, so a code maps back to at most one name. FormatMessage keeps its own literal
 * copy of some of these values rather than referring to them.
 */
package com.lorritor.util;

/**
 * 请求数据错误码
 */
public final class ErrorCode {
    /**
     * 签名串请求成功
     */
    public static final String SUCCESS = "000000";
    /**
     * Every 9000xx code in this class, together with 90001 and 500016, is also listed in
     * FormatMessage, which shows the message for these codes without a code prefix.
     */
    public static final String ERROR_USER_CANCEL = "900001";
    public static final String ERROR_CONNECT_TIMEOUT = "900002";
    public static final String ERROR_ORDER_NULL = "900003";
    public static final String ERROR_NAME_ILLEGAL = "900004";
    public static final String ERROR_ID_ILLEGAL = "900005";
    public static final String ERROR_PARAM_INVALID = "900006";
    public static final String ERROR_SYSTEM_EXCEPTION = "900007";
    /**
     * This value has five characters, not six; FormatMessage lists the same five-character string,
     * so a change here has to be repeated there to keep matching.
     */
    public static final String ERROR_INIT_ERROR = "90001";
    /**
     * Though it starts with 5, FormatMessage treats it like the 9000xx codes and drops the prefix.
     */
    public static final String ERROR_HAS_PASSED_RECORD = "500016";
    /**
     * 网络连接超时错误码
     */
    public static final String ERROR_NET_TIME_OUT = "900018";
    /**
     * 活体检测相关错误码
     */
    public static final String ERROR_LIVE_FACE_OUT = "900013";
    /**
     * 活体检测
     */
    public static final String ERROR_LIVE_OVER_TIMES = "900014";
    /**
     * 活体检测：提示错误的身份证
     */
    public static final String ERROR_LIVE_ID_ERROR = "900015";
    /**
     * 检测超时
     */
    public static final String ERROR_LIVE_TIME_OUT = "900012";

    /**
     * 未知错误
     */
    public static final String ERROR_UNKNOWN = "999999";
    /**
     * 已处于准入查询
     */
    public static final String ERROR_ALREADY_IN_MANUAL = "500004";
    /**
     * 请求服务无签名信息
     */
    public static final String ERROR_PARTNER_KEY = "200001";
    /**
     * 合作商户已停用
     */
    public static final String ERROR_PARTNER_STOP = "200004";
    /**
     * 交易IP地址不匹配
     */
    public static final String ERROR_TRANS_IP_ERROR = "700002";
    /**
     * 无认证结果
     */
    public static final String ERROR_NEVER_AUTH = "500005";
    /**
     * 最大认证交易次数
     */
    public static final String ERROR_MAX_AUTH_COUNT = "500009";
    /**
     * Follows 500009 numerically; the 5000xx codes are spread over the whole class, so search by
     * value rather than by position.
     */
    public static final String ERROR_MAX_TRANS_COUNT = "500010";
    /**
     * 生成认证key值失败
     */
    public static final String ERROR_GENERATE_AUTH_KEY = "501009";
    /**
     * 已经存在的订单
     */
    public static final String ERROR_ORDER_HAS_BEEN = "501010";
    /**
     * The 5010xx values are declared out of order: 501009, 501010, 501013, 501011, then 501012
     * further down.
     */
    public static final String ERROR_OID_ORDER_NONE = "501013";
    public static final String ERROR_LOCK_FAIL = "501011";
    public static final String ERROR_CHECK_HAS_BEEN = "500008";
    /**
     * 文件处理失败
     */
    public static final String ERROR_FILE_DEAL_FALL = "700001";
    /**
     * The 1000xx codes run from 100001 to 100005 but appear in the order 100001, 100002, 100005,
     * 100003, 100004.
     */
    public static final String ERROR_SDK_AUTH = "100001";
    /**
     * 参数格式非法
     */
    public static final String ERROR_PARTNER_PARAM = "100002";
    /**
     * 请求服务MD5校验错误
     */
    public static final String ERROR_PARTNER_MD5 = "100005";
    /**
     * 身份信息读取失败
     */
    public static final String ERROR_GET_USER_INFO = "500006";
    /**
     * 读取订单信息失败
     */
    public static final String ERROR_PROCESS_PRE = "500001";
    /**
     * 人工审核异常
     */
    public static final String ERROR_MANUAL = "200003";
    /**
     * 认证失败请重新识别
     */
    public static final String ERROR_OCR_TOME_OUT = "900017";
    /**
     * 签名串解析失败
     */
    public static final String ERROR_PARTNER_SERVICE_OVERTIME = "410001";
    /**
     * Shares the 5000xx range with ERROR_PROCESS_PRE at 500001 and ERROR_SUPER_AUTH at 500003.
     */
    public static final String ERROR_PROCESS = "500002";
    public static final String ERROR_ORDER_HAS_DEAL = "501012";
    public static final String ERROR_PARTNER_NOT_EXIST = "100003";
    /**
     * Token获取失败
     */
    public static final String ERROR_CACHE_TOKEN = "300001";
    /**
     * The token codes likewise appear as 300001, 300004, 300002, 300003.
     */
    public static final String ERROR_GET_TOKEN = "300004";
    public static final String ERROR_TOKEN_OVERTIME = "300002";
    public static final String ERROR_TOKEN = "300003";
    public static final String ERROR_SUPER_AUTH = "500003";
    public static final String ERROR_PARTNER_STATUS = "100004";
    /**
     * 交易权限不足
     */
    public static final String ERROR_AUTHORITY_FAILD = "900011";
    /**
     * The 6000xx group uses 600001, 600002, 600003, 600005, 600006 and, at the end, 600007; no
     * constant takes 600004.
     */
    public static final String ERROR_CHECK_LOGIN_ERROR = "600006";
    public static final String ERROR_CHECK_OPER_NONE = "600001";
    public static final String ERROR_CHECK_ORDER_ERROR = "600003";
    public static final String ERROR_CHECK_PASSPORD_ERROR = "600002";
    public static final String ERROR_CHECK_STAT_ERROR = "600005";
    /**
     * 人脸认证失败
     */
    public static final String ERROR_VIDEO_FACE_FAIL = "700004";
    /**
     * 文件地址无效
     */
    public static final String ERROR_FILE_URL_VALID = "700005";
    /**
     * base64解密失败
     */
    public static final String ERROR_BASE64 = "900016";
    /**
     * 文件不存在
     */
    public static final String ERROR_FILE_NOT_EXIST = "700003";
    /**
     * OSS上传失败
     */
    public static final String ERROR_IMAGE_UPLOAD = "200002";
    /**
     * 接口在交易时构建失败
     */
    public static final String ERROR_BUILD_RETURN = "400001";
    /**
     * 交易权限不足
     */
    public static final String ERROR_PARTNER_AUTHORITY = "200005";
    /**
     * 反面OCR识别错误！
     */
    public static final String ERROR_IDCARD_BACK_RECOGNITION = "410003";
    /**
     * 正面OCR识别错误！
     */
    public static final String ERROR_IDCARD_FRONT_RECOGNITION = "410004";
    /**
     * 您上传的身份证有问题！
     */
    public static final String ERROR_IDCARD_RECOGNITION = "410005";
    public static final String ERROR_TRADER_DATA_ERROR = "600007";
}
