/*
 * Declares the request and reply types for the payment bank-card and account endpoints, and most
 * request classes carry their endpoint in a @Get or @Post annotation. Signed POST requests extend
 * BasePayRequest: subclasses set a payload, and toJSONObject first calls generateAT to stamp a
 * fresh client id, a time in seconds and a SHA-1 access token. That token covers a string that
 * buildPayloadStr builds by reflecting over the payload's own fields and its superclass's fields,
 * then sorting the names and joining key=value pairs with &. PaymentNewBankListRequest instead
 * signs a fixed string in its constructor.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**Api相关*/
public class PaymentApi {

    /**获取银行信息列表*/
    @Get(value = "ymtpay_account/ymt_bank_info")
    public static class PaymentBankListRequest extends YmtRequest<PaymentBankListResponse> {

        /**
         * Returns no body blob, since the bank list is fetched by GET and sends an empty JSON
         * object as its parameters.
         */
        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject();
        }
    }

    /**
     * Holds the bank list from the bank info endpoint; result is nullable, so callers must check
     * it before iterating.
     */
    public static class PaymentBankListResponse extends YmtResponse {
        @Nullable
        private List<YmtPaymentBankInfoEntity> result;

        @Nullable
        public List<YmtPaymentBankInfoEntity> getResult() {
            return result;
        }
    }

    /**
     * Unlike the BasePayRequest subclasses, this request signs in its constructor, so the token
     * uses the client_time passed in and the customer id read at construction.
     */
    @Post(value = "ymtpay_bankcard/collect/bank_list", useHttps = true)
    public static class PaymentNewBankListRequest extends BaseRepuest<PaymentNewBankListResponse> {
        /**
         * data is the merchant payload; its customer_id is taken from BaseParam when PayLoad is
         * built.
         */
        private PayLoad data;
        private String access_token;

        class PayLoad extends BaseParam {
            public int merchant_id;

            public PayLoad(int merchant_id) {
                this.merchant_id = merchant_id;
            }
        }

        /**
         * A null or empty merchant_id becomes 0; any other value must parse as an int, or
         * Integer.valueOf throws NumberFormatException. Example: customer 5, merchant "12" and
         * client_time 100 give "0" + "100" + "customer_id=5&merchant_id=12" + the secret key,
         * hashed with SHA-1. client_time only enters the token and is not kept in a field.
         */
        public PaymentNewBankListRequest(String merchant_id, long client_time) {
            if (TextUtils.isEmpty(merchant_id)) {
                data = new PayLoad(0);
            } else {
                data = new PayLoad(Integer.valueOf(merchant_id));
            }
            // The two keys are written by hand in sorted order, the same string buildPayloadStr
            // would give for PayLoad.
            String payloadStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId() +"&merchant_id=" + data.merchant_id;
            // The leading "0" is the same value BasePayRequest uses as its default app_key; the
            // secret key bytes become a String in the platform default charset before hashing.
            access_token = StringUtil.sha_1("0" + client_time + payloadStr + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSecretKey()));
        }
    }

    /**
     * data may be null; the list sits one level down under bank_list and is read through
     * Data.getResult.
     */
    public static class PaymentNewBankListResponse extends YmtResponse {
        @Nullable
        public Data data;

        public static class Data {
            @Nullable
            private List<YmtPaymentBankInfoEntity> bank_list;

            @Nullable
            public List<YmtPaymentBankInfoEntity> getResult() {
                return bank_list;
            }
        }
    }

    /**获取POS机列表*/
    public static class YmtPosListRequest implements IAPIRequest {

        /**
         * Implements IAPIRequest directly rather than YmtRequest and carries no endpoint
         * annotation in this class; it sends no body and an empty JSON object.
         */
        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject();
        }
    }

    /**
     * Parses its own reply instead of relying on YmtResponse, reading status and result from the
     * JSON.
     */
    public static class YmtPosListResponse implements IAPIResponse {

        private int status;

        @Nullable
        private List<YmtPaymentPosInfoEntity> result;

        @Override
        @Nullable
        public IAPIObject commonResponseData() {
            // No common response data is exposed for this reply.
            return null;
        }

        @Nullable
        public List<YmtPaymentPosInfoEntity> getResult() {
            return result;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public boolean isStatusError() {
            // Any nonzero status counts as an error; 0 is the only success value.
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Gson.fromJson builds a new object by matching the field names status and result, so
            // the two values are copied over into this instance. A reply without status leaves it
            // at 0, which reads as success.
            YmtPosListResponse response = new Gson().fromJson(jsonObject.toString(), YmtPosListResponse.class);
            this.status = response.status;
            this.result = response.result;
        }
    }

    /**通用银行列表*/
    @Get(value = "pub/v10/account/universal_banklist")
    public static class UniversalBankListRequest extends YmtRequest<UniversalBankListResponse> {
        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject();
        }
    }

    /**
     * Universal bank list, returned as an ArrayList that may be null.
     */
    public static class UniversalBankListResponse extends YmtResponse {
        @Nullable
        private ArrayList<UniversalBankEntity> result;

        @Nullable
        public ArrayList<UniversalBankEntity> getResult() {
            return result;
        }
    }

    /**
     * Binds a new bank card; the eight constructor arguments go into a Param that is signed and
     * sent as payload.
     */
    @Post(value = "ymtpay_bankcard/bind", useHttps = true)
    public static class AddBankAccountRequest extends BasePayRequest<AddBankAccountResponse> {
        public AddBankAccountRequest(String bank_account_name, String bankcard_no, String id_no, int bank_id, long location_id, String branch_bank_name, boolean isDefault, int pay_type) {
            payload = new Param(bank_account_name, bankcard_no, id_no, bank_id, location_id, branch_bank_name, isDefault, pay_type);
        }

        /**
         * Every field here is signed by buildPayloadStr. With customer_id from BaseParam the
         * sorted key order is bank_account_name, bank_id, bankcard_no, branch_bank_name,
         * customer_id, id_no, is_default, location_id, pay_type; a null or empty string such as an
         * empty branch_bank_name is left out of the signed string.
         */
        public class Param extends BaseParam {
            private String bank_account_name;
            private String bankcard_no;
            private String id_no;
            private int bank_id;
            private long location_id;
            private String branch_bank_name;
            private int pay_type;
            /**
             * Sent as 1 or 0 rather than a boolean, and signed in plain decimal like the other
             * ints.
             */
            private int is_default;

            public Param(String bank_account_name, String bankcard_no, String id_no, int bank_id, long location_id, String branch_bank_name, boolean isDefault, int pay_type) {
                this.bank_account_name = bank_account_name;
                this.bankcard_no = bankcard_no;
                this.id_no = id_no;
                this.bank_id = bank_id;
                this.location_id = location_id;
                this.branch_bank_name = branch_bank_name;
                this.pay_type = pay_type;
                if (isDefault) {
                    is_default = 1;
                } else {
                    is_default = 0;
                }
            }
        }
    }

    /**
     * payload carries the id of the newly bound card when present.
     */
    public static class AddBankAccountResponse extends YmtResponse{
        @Nullable
        public AddBankAccountResult payload;

        public class AddBankAccountResult{
            public long bankcard_id;
        }
    }

    /**
     * Changes the branch name and location of an existing card identified by bankcard_id.
     */
    @Post(value = "ymtpay_bankcard/change", useHttps = true)
    public static class EditBankAccountRequest extends BasePayRequest<EditBankAccountResponse> {
        public EditBankAccountRequest(long bankcard_id, String branch_bank_name, long location_id) {
            payload = new Param(bankcard_id, branch_bank_name, location_id);
        }

        /**
         * Example: bankcard_id 7, branch_bank_name "X", location_id 3 and customer_id 5 sign as
         * "bankcard_id=7&branch_bank_name=X&customer_id=5&location_id=3".
         */
        public class Param extends BaseParam {
            public long bankcard_id;
            public String branch_bank_name;
            public long location_id;

            public Param(long bankcard_id, String branch_bank_name, long location_id) {
                this.bankcard_id = bankcard_id;
                this.branch_bank_name = branch_bank_name;
                this.location_id = location_id;
            }
        }
    }

    /**
     * Adds no fields beyond YmtResponse.
     */
    public static class EditBankAccountResponse extends YmtResponse {
    }

    /**
     * Unbinds the card with the given id; only bankcard_id and customer_id are signed.
     */
    @Post(value = "ymtpay_bankcard/unbind", useHttps = true)
    public static class DeleteBankAccountRequest extends BasePayRequest<DeleteBankAccountResponse> {

        public DeleteBankAccountRequest(long bankcard_id) {
            payload = new Param(bankcard_id);
        }

        public class Param extends BaseParam {
            public long bankcard_id;

            public Param(long bankcard_id) {
                this.bankcard_id = bankcard_id;
            }
        }
    }

    public static class DeleteBankAccountResponse extends YmtResponse {
    }

    /**
     * Marks the given card as default; its payload signs as bankcard_id then customer_id.
     */
    @Post(value = "ymtpay_bankcard/setdefault", useHttps = true)
    public static class SetDefaultBankAccountRequest extends BasePayRequest<SetDefaultBankAccountResponse> {

        public SetDefaultBankAccountRequest(long bankcard_id) {
            payload = new Param(bankcard_id);
        }

        public class Param extends BaseParam {
            public long bankcard_id;

            public Param(long bankcard_id) {
                this.bankcard_id = bankcard_id;
            }
        }
    }

    public static class SetDefaultBankAccountResponse extends YmtResponse {
    }

    /**
     * Lists the user's receiving cards; the constructor fixes is_default at 0.
     */
    @Post(value = "ymtpay_bankcard/list", useHttps = true)
    public static class GetReceivingBankAccountRequest extends BasePayRequest<GetReceivingBankAccountResponse> {
        public GetReceivingBankAccountRequest() {
            payload = new Param(0);
        }

        public class Param extends BaseParam {
            public int is_default;

            public Param(int is_default) {
                this.is_default = is_default;
            }
        }
    }

    /**
     * payload.result holds the card list, and either level may be null.
     */
    public static class GetReceivingBankAccountResponse extends YmtResponse {
        @Nullable
        public Result payload;

        public class Result extends BaseResult {
            @Nullable
            public ArrayList<MyReceivingBankAccountEntity> result;
        }
    }

    /**
     * Sends a public key to validate_key; the reply's payload may carry a public_key back.
     */
    @Post(value = "ymtpay_account/validate_key", useHttps = true)
    public static class UpdatePublicKeyRequest extends BasePayRequest<UpdatePublicKeyResponse> {
        public UpdatePublicKeyRequest(String public_key) {
            payload = new Param(public_key);
        }

        /**
         * public_key is signed only when non-empty, so an empty key with customer 5 signs as just
         * "customer_id=5".
         */
        public class Param extends BaseParam {
            public String public_key;

            public Param(String public_key) {
                this.public_key = public_key;
            }
        }
    }

    public static class UpdatePublicKeyResponse extends YmtResponse {
        @Nullable
        public Result payload;

        public class Result extends BaseResult {
            @Nullable
            public String public_key;
        }
    }

    /**
     * The Param is held in data, not in payload, so payload stays null; generateAT then computes
     * no hash and access_token keeps its current value, "xx" until set otherwise.
     */
    @Post(value = "ymtpay_bankcardx/homepage", useHttps = true)
    public static class GetBankAccountRequest extends BasePayRequest<GetBankAccountResponse> {
        public BaseParam data = new Param();

        public class Param extends BaseParam {

        }
    }

    /**
     * The card detail is read from data.bankcard_detail; both levels may be null.
     */
    public static class GetBankAccountResponse extends YmtResponse {
        @Nullable
        public Result data;

        public class Result extends BaseResult {
            @Nullable
            public MyReceivingBankAccountEntity bankcard_detail;
        }
    }

    /**
     * customer_id is read from UserInfoManager when the param object is built, so a param keeps
     * the id current at its construction. Because it sits in the superclass, buildPayloadStr picks
     * it up in its second pass.
     */
    public static class BaseParam {
        public long customer_id = UserInfoManager.getInstance().getCustomerId();
    }

    /**
     * Base for signed POST requests: subclasses set payload in their constructors, and
     * toJSONObject refreshes client_id, client_time and access_token just before the JSON is
     * built.
     */
    public static class BasePayRequest<T extends IAPIResponse> extends BaseRepuest<T> {
        @Nullable
        public BaseParam payload;
        /**
         * app_key is the first part of the signed string; access_token starts as "xx" until
         * generateAT replaces it.
         */
        public String app_key = "0";
        public String client_id = "";
        public long client_time = 0;
        public String access_token = "xx";

        /**
         * 构建签名用的参数串
         */
        private String buildPayloadStr(Object payload) {
            // A null payload, including a null nested object reached by recursion, yields an empty
            // string, which the recursive caller then leaves out.
            if (null == payload) {
                return "";
            }

            ArrayList<String> keyList = new ArrayList<String>();
            HashMap<String, String> secMap = new HashMap<String, String>();
            // Only the payload's own class and its direct superclass are read; fields of any
            // deeper ancestor are not included.
            Field[] fields = payload.getClass().getDeclaredFields();
            Field[] parentField = payload.getClass().getSuperclass().getDeclaredFields();

            // Parallel arrays: the fallback branch below matches a field's type name against index
            // i of either array, ignoring case.
            String typeStringList[] = {"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
            String objectStringList[] = {"Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short", "java.lang.Byte"};
            /**
             * 收集所有参数，按key排序后用&拼接
             */
            for (int j = 0; j < fields.length; j++) {
                // i outlives the inner loop: it reaches typeStringList.length only when no simple
                // type matched, and that decides whether the field is signed as a nested object.
                int i = 0;
                fields[j].setAccessible(true);//获取属性的权限
                // Fields whose names start with shadow$_ are skipped so they never enter the
                // signed string.
                if(fields[j].getName().startsWith("shadow$_")){
                    continue;
                }
                // Doubles are formatted without grouping and with at most 5 fraction digits, so
                // 12.5 gives "12.5" and 3.0 gives "3"; since no integer digit is required, 0.5
                // gives ".5". A null boxed Double is skipped.
                if (fields[j].getType().getName().equalsIgnoreCase("double") || fields[j].getType().getName().equalsIgnoreCase("java.lang.Double")) {
                    try {
                        Double val1 = (Double) fields[j].get(payload);
                        if (val1 == null) continue;
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setMinimumFractionDigits(0);
                        nf.setMaximumFractionDigits(5);
                        nf.setMaximumIntegerDigits(11);
                        nf.setMinimumIntegerDigits(0);
                        nf.setGroupingUsed(false);//不用逗号分割

                        String val = nf.format(val1);
                        keyList.add(fields[j].getName());
                        secMap.put(fields[j].getName(), val);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[j].getType().getName().equalsIgnoreCase("long") || fields[j].getType().getName().equalsIgnoreCase("java.lang.Long")) {
                    try {
                        Long val = (Long) fields[j].get(payload);
                        if (val == null) continue;
                        keyList.add(fields[j].getName());
                        secMap.put(fields[j].getName(), BigDecimal.valueOf(val).toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[j].getType().getName().equalsIgnoreCase("int") || fields[j].getType().getName().equalsIgnoreCase("java.lang.Integer")) {
                    try {
                        Integer val = (Integer) fields[j].get(payload);
                        if (val == null) continue;
                        keyList.add(fields[j].getName());
                        secMap.put(fields[j].getName(), BigDecimal.valueOf(val).toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                }
                //String类型
                else if (fields[j].getType().getName().equalsIgnoreCase("java.lang.String")) {
                    try {
                        Object val = fields[j].get(payload);
                        if (val != null) {
                            String valstr = (String) val;
                            if (!TextUtils.isEmpty(valstr)) {
                                keyList.add(fields[j].getName());
                                secMap.put(fields[j].getName(), valstr);
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                }
                //List类型
                else if (fields[j].getType().getName().equalsIgnoreCase("java.util.ArrayList")) {
                    try {
                        Object val = fields[j].get(payload);
                        if (val != null) {
                            ArrayList<String> val1 = (ArrayList<String>) val;
                            if (val1.size() != 0) {
                                StringBuilder strList = new StringBuilder();
                                for (String one : val1) {
                                    strList.append(one).append(",");
                                }
                                //移除多余的,号
                                strList.deleteCharAt(strList.length() - 1);
                                keyList.add(fields[j].getName());
                                secMap.put(fields[j].getName(), strList.toString());
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                }
                //String数组类型
                else if (fields[j].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {
                    try {
                        Object val = fields[j].get(payload);
                        if (val != null) {
                            String[] val1 = (String[]) val;
                            if (val1.length != 0) {
                                StringBuilder strList = new StringBuilder();
                                for (String one : val1) {
                                    strList.append(one).append(",");
                                }
                                //移除多余的,号
                                strList.deleteCharAt(strList.length() - 1);
                                keyList.add(fields[j].getName());
                                secMap.put(fields[j].getName(), strList.toString());
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else {
                    // Other simple types such as boolean, char, float, short and byte are written
                    // with toString, so a boolean signs as "true" or "false"; the break leaves i
                    // below the array length.
                    for (; i < typeStringList.length; i++) {
                        if (fields[j].getType().getName().equalsIgnoreCase(typeStringList[i]) || fields[j].getType().getName().equalsIgnoreCase(objectStringList[i])) {
                            try {
                                if (fields[j].getType() != payload.getClass()) {
                                    keyList.add(fields[j].getName());
                                    Object val = fields[j].get(payload);
                                    secMap.put(fields[j].getName(), val.toString());
                                    break;
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                                e.printStackTrace();
                            }
                        }
                    }
                    //非基本类型的字段递归拼接
                    if (i >= typeStringList.length && fields[j].getType() != payload.getClass() && fields[j].getType().getSuperclass() != BasePayRequest.class && !fields[j].getName().startsWith("this$") && !fields[j].getName().startsWith("shadow$_")) {
                        try {
                            String paramStr = buildPayloadStr(fields[j].get(payload));
                            if (!TextUtils.isEmpty(paramStr)) {
                                keyList.add(fields[j].getName());
                                secMap.put(fields[j].getName(), paramStr);
                            }
                        } catch (IllegalAccessException e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Second pass over the direct superclass, such as BaseParam.customer_id; here only the
            // simple types in the arrays are written, with toString, so a long id signs as plain
            // digits.
            for (int j = 0; j < parentField.length; j++) {
                int i = 0;
                parentField[j].setAccessible(true);//获取属性的权限
                if(parentField[j].getName().startsWith("shadow$_")){
                    continue;
                }
                for (; i < typeStringList.length; i++) {
                    if (parentField[j].getType().getName().equalsIgnoreCase(typeStringList[i]) || parentField[j].getType().getName().equalsIgnoreCase(objectStringList[i])) {
                        try {
                            if (parentField[j].getType() != payload.getClass()) {
                                keyList.add(parentField[j].getName());
                                Object val = parentField[j].get(payload);
                                secMap.put(parentField[j].getName(), val.toString());
                                break;
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApi$BasePayRequest");
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Keys sort by String.compareTo, which orders by char code: "_" comes before letters,
            // so bank_id sorts ahead of bankcard_no.
            Collections.sort(keyList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });

            StringBuilder stringBuilder = new StringBuilder();
            // Pairs are joined as key=value with & and the trailing & is removed; with no keys the
            // result is an empty string.
            if (keyList.size() > 0) {
                for (String key : keyList) {
                    stringBuilder.append(key).append("=").append(secMap.get(key)).append("&");
                }
                stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
            }
            return stringBuilder.toString();
        }

        /**
         * Each call makes a new random client_id and a client_time in whole seconds, then hashes
         * app_key + client_id + client_time + the payload string + the secret key with SHA-1. With
         * a null payload only the id and time change, and access_token keeps its old value.
         */
        public void generateAT() {
            client_id = UUID.randomUUID() + "";
            client_time = System.currentTimeMillis() / 1000;
            if (payload != null) {
                access_token = StringUtil.sha_1(app_key + client_id + client_time + buildPayloadStr(payload) + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSecretKey()));
            }
        }

        /**
         * Signing runs on every serialization, so two calls give different client_id and
         * access_token values; generateAT runs first so the refreshed fields are in place before
         * super.toJSONObject is called.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            generateAT();
            return super.toJSONObject();
        }
    }

    /**
     * Reply whose payload is typed only as BaseResult, which declares no fields.
     */
    public static class BasePayResponse2 extends YmtResponse {
        @Nullable
        public BaseResult payload;
    }

    /**
     * Generic reply whose payload type is chosen by the caller through T.
     */
    public static class BasePayResponse<T> extends YmtResponse {
        @Nullable
        public T payload;
    }

    /**
     * Empty base for reply payloads; the Result classes above extend it.
     */
    public static class BaseResult {
    }
}
