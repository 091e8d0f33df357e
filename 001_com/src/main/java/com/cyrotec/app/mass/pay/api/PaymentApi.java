/*
 * Wraps the payment backend's bank-card, bank-list, public-key and POS-list calls as
 * request/response classes, most of which sign their parameters before sending. Each signed
 * request extends BasePayRequest and puts an inner Param, a BaseParam subclass, into payload from
 * its constructor. When toJSONObject runs, generateAT first flattens that payload by reflection
 * into a sorted key=value&… string through buildPayloadStr. It then hashes this with app_key, a
 * fresh client_id, client_time and the user's sign salt into access_token. The bank-list and
 * POS-list requests extend YmtRequest directly and send no parameters and no token.
 */
package com.cyrotec.app.mass.pay.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Get;
import com.google.gson.Gson;
import com.cyrotec.app.mass.pay.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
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

/**
 * 支付后台cgi请求封装
 * 公共参数作为基类
 */
public class PaymentApi {

    /**
     * 银行列表响应
     */
    public static class PaymentBankListResponse extends YmtResponse {
        /**
         * Nullable, so callers must check it before iterating the banks.
         */
        @Nullable
        private List<YmtPaymentBankInfoEntity> result;

        @Nullable
        public List<YmtPaymentBankInfoEntity> getResult() {
            return result;
        }
    }

    /**
     * 获取银行列表
     */
    @Get("ymtpay_account/ymt_bank_info")
    public static class PaymentBankListRequest extends YmtRequest<PaymentBankListResponse> {
        /**
         * No request body: the bank list is fetched with GET and no parameters, and it is unsigned
         * because the class extends YmtRequest rather than BasePayRequest.
         */
        @Override
        @Nullable
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject();
        }
    }

    /**
     * 基类参数
     */
    public static class BaseParam {
        /**
         * Read from UserInfoManager when the parameter object is built, not when it is sent.
         * buildPayloadStr picks this field up in its direct-superclass pass, which works because
         * each Param extends BaseParam directly.
         */
        public long customer_id = UserInfoManager.getInstance().getCustomerId();
    }

    /**
     * 请求响应基类
     */
    public static class BasePayResponse<T> extends YmtResponse {
        /**
         * Generic body holder, so one response class can carry a differently typed payload per
         * call.
         */
        @Nullable
        public T payload;
    }

    /**
     * 支付后台所有请求基类
     */
    public static class BasePayRequest<T extends IAPIResponse> extends BaseRepuest<T> {
        /**
         * app_key, client_id and client_time open the token input in that order. generateAT
         * replaces client_id and client_time on every call.
         */
        public String app_key = "0";
        public String client_id = "";
        public long client_time = 0;
        /**
         * Placeholder that stays in place while payload is null, because generateAT only
         * recomputes the token for a non-null payload.
         */
        public String access_token = "xx";
        /**
         * Set by each subclass constructor after super() returns, which is why the token cannot be
         * built in the constructor.
         */
        @Nullable
        public BaseParam payload;     //具体参数

        public BasePayRequest() {
        }

        /**
         * Flattens p into "key=value" pairs joined by "&" with keys sorted, for use as token
         * input. For p == null or when no field qualifies it returns "". Own fields go through
         * type-specific branches, and fields of another type recurse. Fields of the direct
         * superclass are added at the end.
         */
        private String buildPayloadStr(Object p) {
            if (p == null)
                return "";

            ArrayList<String> keys = new ArrayList<String>();
            HashMap<String, String> vals = new HashMap<String, String>();

            // Only the payload's own class and its direct superclass are read, so fields of any
            // deeper ancestor never reach the signature.
            Field[] fields = p.getClass().getDeclaredFields();
            Field[] fields_base = p.getClass().getSuperclass().getDeclaredFields();
            // Paired by index with data_type2 (primitive name, boxed name). Both lists drive the
            // fallback branch and the superclass pass.
            String[] data_type = {
                    "int", "java.lang.String", "boolean", "char",
                    "float", "double", "long", "short", "byte"
            };
            String[] data_type2 = {
                    "Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character",
                    "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short",
                    "java.lang.Byte"
            };
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                boolean found = false;
                // Names starting with shadow$_ are excluded here, in the superclass pass and in
                // recursion.
                if (fields[i].getName().startsWith("shadow$_"))
                    continue;
                // Doubles are formatted with no grouping and at most 5 fraction digits, so 12.5
                // gives "12.5" and 3.0 gives "3". A null boxed value is left out.
                if (fields[i].getType().getName().equalsIgnoreCase("double") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Double")) {
                    Double val;
                    try {
                        val = (Double) fields[i].get(p);
                        if (val == null) continue;
                        // NumberFormat.getInstance() follows the default locale, so the decimal
                        // separator is that locale's.
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setMinimumFractionDigits(0);
                        nf.setMaximumFractionDigits(5);
                        nf.setMaximumIntegerDigits(11);
                        nf.setMinimumIntegerDigits(0);
                        nf.setGroupingUsed(false);

                        keys.add(fields[i].getName());
                        vals.put(fields[i].getName(), nf.format(val));
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("long") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Long")) {
                    Long val;
                    try {
                        val = (Long) fields[i].get(p);
                        if (val == null) continue;
                        keys.add(fields[i].getName());
                        vals.put(fields[i].getName(), BigDecimal.valueOf(val).toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("int") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Integer")) {
                    Integer val;
                    try {
                        val = (Integer) fields[i].get(p);
                        if (val == null) continue;
                        keys.add(fields[i].getName());
                        BigDecimal bd = BigDecimal.valueOf(val.intValue());
                        vals.put(fields[i].getName(), bd.toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase(String.class.getName())) {
                    String val;
                    try {
                        Object obj = fields[i].get(p);
                        if (obj != null) {
                            val = (String) fields[i].get(p);
                            if (!TextUtils.isEmpty(val)) {
                                keys.add(fields[i].getName());
                                vals.put(fields[i].getName(), val);
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase(ArrayList.class.getName())) {
                    try {
                        Object obj = fields[i].get(p);
                        if (obj != null && ((ArrayList<String>) obj).size() != 0) {
                            ArrayList<String> val = (ArrayList<String>) fields[i].get(p);
                            StringBuilder sBuilder = new StringBuilder();
                            for (String s : val) {
                                sBuilder.append(s).append(",");
                            }
                            // Removes the trailing comma. The size check above guarantees at least
                            // one was appended.
                            sBuilder.deleteCharAt(sBuilder.length() - 1);
                            keys.add(fields[i].getName());
                            vals.put(fields[i].getName(), sBuilder.toString());
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {
                    try {
                        Object obj = fields[i].get(p);
                        if (obj != null && ((String[]) obj).length != 0) {
                            String[] val = (String[]) fields[i].get(p);
                            StringBuilder sBuilder = new StringBuilder();
                            for (String s : val) {
                                sBuilder.append(s).append(",");
                            }
                            sBuilder.deleteCharAt(sBuilder.length() - 1);
                            keys.add(fields[i].getName());
                            vals.put(fields[i].getName(), sBuilder.toString());
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                } else {
                    // Fallback for the remaining primitive or boxed types such as boolean, char,
                    // float, short and byte, written with toString, so true gives "true". found
                    // marks the field as handled so it is not recursed into.
                    for (int j = 0; j < data_type.length; j++) {
                        if (fields[i].getType().getName().equalsIgnoreCase(data_type[j])
                                || fields[i].getType().getName().equalsIgnoreCase(data_type2[j])) {
                            try {
                                if (fields[i].getType() == p.getClass()) {
                                    continue;
                                }
                                keys.add(fields[i].getName());
                                vals.put(fields[i].getName(), fields[i].get(p).toString());
                                found = true;
                                break;
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        if (!found) {
                            // For an inner Param, a field whose type's superclass is
                            // BasePayRequest is the link back to the enclosing request. Skipping
                            // it stops the signature from recursing into the request itself.
                            if (fields[i].getType() == p.getClass() || fields[i].getType().getSuperclass() == BasePayRequest.class) {
                                continue;
                            } else {
                                // Covers the hidden enclosing-instance reference of non-static
                                // inner classes, by name.
                                if (fields[i].getName().startsWith("this$")) {
                                    continue;
                                }
                                if (fields[i].getName().startsWith("shadow$_")) {
                                    continue;
                                }
                                // A nested object contributes its own flattened string as one
                                // value, e.g. "x=1&y=2". An empty result drops the key.
                                String rlt = buildPayloadStr(fields[i].get(p));
                                if (!TextUtils.isEmpty(rlt)) {
                                    keys.add(fields[i].getName());
                                    vals.put(fields[i].getName(), rlt);
                                }
                            }
                        }
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                        e.printStackTrace();
                    }
                }
            }


            // Superclass pass: only primitive, boxed and String fields are taken, with no skipping
            // of zero values. For every Param here this adds customer_id.
            for (int i = 0; i < fields_base.length; i++) {
                fields_base[i].setAccessible(true);
                if (fields_base[i].getName().startsWith("shadow$_"))
                    continue;
                for (int j = 0; j < data_type.length; j++) {
                    if (fields_base[i].getType().getName().equalsIgnoreCase(data_type[j])
                            || fields_base[i].getType().getName().equalsIgnoreCase(data_type2[j])) {
                        try {
                            if (fields_base[i].getType() == p.getClass()) {
                                continue;
                            }
                            keys.add(fields_base[i].getName());
                            vals.put(fields_base[i].getName(), fields_base[i].get(p).toString());
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApi$BasePayRequest");
                            e.printStackTrace();
                        }
                    }
                }
            }

            //对key进行排序
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });

            //拼接字符串
            StringBuilder b = new StringBuilder();
            if (keys.size() > 0) {
                for (String k : keys)
                    b.append(k).append("=").append(vals.get(k)).append("&");

                // Drops the final "&". It runs only when keys is non-empty, so at least one "&" is
                // present.
                b.deleteCharAt(b.toString().length() - 1);//最后的&不要
            }


            if (BaseYMTApp.getInstance().isDebugMode()) {
                Log.d("PAY_REQUEST_HEADER", "payload_str:" + b.toString());
            }
            return b.toString();
        }

        /**
         * Assigns a random UUID to client_id and the current Unix time in seconds to client_time.
         * For a non-null payload it sets access_token = sha_1(app_key + client_id + client_time +
         * buildPayloadStr(payload) + sign salt). Every call yields a new id, time and token.
         */
        public void generateAT() {
            client_id = "" + UUID.randomUUID();
            client_time = System.currentTimeMillis() / 1000;
            // With a null payload, client_id and client_time still change but access_token keeps
            // its previous value.
            if (payload != null)//payload可能是空，需要处理
            {
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    Log.e("token:", app_key + client_id + client_time + buildPayloadStr(payload));
                }
                /*token生成规则*/
                access_token = StringUtil.sha_1(app_key + client_id + client_time + buildPayloadStr(payload) + BaseYMTApp.getInstance().getUserInfoProvider().getSignSalt());
            }
        }

        /**
         * Regenerates the token before building the JSON. By this point the subclass constructor
         * has set payload, and each serialization gets its own client_id and time.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            //在request请求服务器之前生成token，而不是在构造函数中生成
            generateAT();
            return super.toJSONObject();
        }
    }

    /**
     * Empty base type for the nested result classes of the responses below.
     */
    public static class BaseResult {
    }

    @Post(value = "ymtpay_bankcard/bind", useHttps = true)
    public static class AddBankAccountRequest extends BasePayRequest<AddBankAccountResponse> {
        /**
         * Builds the signed payload in one step, so every value passed here is part of the token
         * input.
         */
        public AddBankAccountRequest(String bank_account_name, String bankcard_no, String id_no, int bank_id, long location_id, String branch_bank_name, boolean isDefault, int pay_type) {
            payload = new Param(bank_account_name, bankcard_no, id_no, bank_id, location_id, branch_bank_name, isDefault, pay_type);
        }

        /**
         * Non-static inner class, so it carries a reference to its request; buildPayloadStr skips
         * that reference when signing.
         */
        public class Param extends BaseParam {
            private String bank_account_name;
            private String bankcard_no;
            private String id_no;
            private int bank_id;
            private long location_id;
            private String branch_bank_name;
            private int pay_type;
            private int is_default;

            public Param(String bank_account_name, String bankcard_no, String id_no, int bank_id, long location_id, String branch_bank_name, boolean isDefault, int pay_type) {
                this.bank_account_name = bank_account_name;
                this.bankcard_no = bankcard_no;
                this.id_no = id_no;
                this.bank_id = bank_id;
                this.location_id = location_id;
                this.branch_bank_name = branch_bank_name;
                this.pay_type = pay_type;
                // Stored as 1 or 0, so it is signed and sent as a number: true gives is_default=1.
                if (isDefault) {
                    is_default = 1;
                } else {
                    is_default = 0;
                }
            }
        }
    }

    public static class AddBankAccountResponse extends YmtResponse{
        @Nullable
        public AddBankAccountResult payload;

        /**
         * Holds the id of the card just bound.
         */
        public class AddBankAccountResult{
            public long bankcard_id;
        }
    }

    @Post(value = "ymtpay_bankcard/unbind", useHttps = true)
    public static class DeleteBankAccountRequest extends BasePayRequest<DeleteBankAccountResponse> {

        /**
         * Signed input for bankcard_id 42 and customer 7 is "bankcard_id=42&customer_id=7".
         */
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

    @Post(value = "ymtpay_bankcard/change", useHttps = true)
    public static class EditBankAccountRequest extends BasePayRequest<EditBankAccountResponse> {
        /**
         * A null or empty branch_bank_name is omitted from the signature. Both long ids are signed
         * even when 0.
         */
        public EditBankAccountRequest(long bankcard_id, String branch_bank_name, long location_id) {
            payload = new Param(bankcard_id, branch_bank_name, location_id);
        }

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

    @Post(value = "ymtpay_bankcardx/homepage", useHttps = true)
    public static class GetBankAccountRequest extends BasePayRequest<GetBankAccountResponse> {
        /**
         * Parameters live in data, not payload. payload stays null, so generateAT leaves
         * access_token at its current value.
         */
        public BaseParam data = new Param();

        public class Param extends BaseParam {

        }
    }

    public static class GetBankAccountResponse extends YmtResponse {
        @Nullable
        public Result data;

        /**
         * Nullable wrapper around the account detail; callers check both levels.
         */
        public class Result extends BaseResult {
            @Nullable
            public MyReceivingBankAccountEntity bankcard_detail;
        }
    }

    @Post(value = "ymtpay_bankcard/list", useHttps = true)
    public static class GetReceivingBankAccountRequest extends BasePayRequest<GetReceivingBankAccountResponse> {
        /**
         * Always requests with is_default = 0; this constructor exposes no way to change it.
         */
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

    public static class GetReceivingBankAccountResponse extends YmtResponse {
        @Nullable
        public Result payload;

        public class Result extends BaseResult {
            @Nullable
            public ArrayList<MyReceivingBankAccountEntity> result;
        }
    }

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
     * Unsigned GET with no body and an empty JSON object, like PaymentBankListRequest.
     */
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

    public static class UniversalBankListResponse extends YmtResponse {
        @Nullable
        private ArrayList<UniversalBankEntity> result;

        @Nullable
        public ArrayList<UniversalBankEntity> getResult() {
            return result;
        }
    }

    @Post(value = "ymtpay_account/validate_key", useHttps = true)
    public static class UpdatePublicKeyRequest extends BasePayRequest<UpdatePublicKeyResponse> {
        /**
         * The key is a plain String field, so it is part of the signature unless null or empty.
         */
        public UpdatePublicKeyRequest(String public_key) {
            payload = new Param(public_key);
        }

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
     * Declared as POST but sends no blob and an empty JSON object, and carries no token.
     */
    @Post("ymtpay_account/ymt_pos_list")
    public static class YmtPosListRequest extends YmtRequest<YmtPosListResponse> {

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
     * Implements IAPIResponse itself rather than extending YmtResponse. It therefore parses its
     * own status and result and reports no common response data.
     */
    public static class YmtPosListResponse implements IAPIResponse {

        private int status;

        @Nullable
        private List<YmtPaymentPosInfoEntity> result;

        @Override
        @Nullable
        public IAPIObject commonResponseData() {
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
            // Any non-zero status, including one left at the default 0 only when the field was
            // absent, decides the error flag.
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Re-parses the whole JSON with Gson into a temporary instance and copies status and
            // result across. Fields of the JSON with other names are ignored.
            YmtPosListResponse response = new Gson().fromJson(jsonObject.toString(), YmtPosListResponse.class);
            this.status = response.status;
            this.result = response.result;
        }
    }

    public static class EditBankAccountResponse extends YmtResponse {
    }
}
