/*
 * Builds the request and response types for the payment calls: receiving bank accounts (list, set
 * default, delete, edit, add), the POS list and two bank-name lists. Signed requests extend
 * BasePayRequest. Their payload is a BaseParam subclass, and toJSONObject calls generateAT first.
 * generateAT stamps client_id and client_time, then signs access_token over a canonical string of
 * the payload. buildPayloadStr makes that string by reflection: field values in name order, as
 * name=value pairs joined by '&'. The unsigned IAPIRequest classes send an empty JSON object, and
 * their responses are parsed with Gson, where status 0 means success.
 */
package com.cyrotec.app.mass.order.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.entity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.order.entity.YmtPaymentPosInfoEntity;
import com.cyrotec.app.mass.order.util.ReflectUtil;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api 接口
 */
public class PaymentApi {

    /**
     * Root of every signed payload. buildPayloadStr reads the payload's direct superclass, so
     * customer_id is always part of the signed string when a Param extends this class directly.
     */
    public static class BaseParam {
        public long customer_id;
        
        /**
         * The customer id is captured when the Param is constructed, not when the request is sent.
         */
        public BaseParam() {
            customer_id = UserInfoManager.getInstance().getCustomerId();
        }
    }

    /**
     * Each subclass sets payload in its constructor. Signing reads payload, so it must be set
     * before toJSONObject is called.
     */
    public static class BasePayRequest<T extends IAPIResponse> extends YmtRequest<T> {

        /**
         * Goes into the signature as its literal text, so with the default "0" the signed string
         * starts with 0.
         */
        public String app_key = "0";
        public String client_id = "";
        public long client_time = 0;
        /**
         * Stays "xx" (or keeps its last signed value) whenever generateAT finds no user account or
         * no session key.
         */
        public String access_token = "xx";

        public BaseParam payload;

        /**
         * Computes access_token as StringUtil.sha_1 over app_key, client_id, client_time, the
         * payload string and the session key, joined with no separators. For example: "0" + uuid +
         * "1700000000" + "customer_id=5&is_default=0" + key.
         */
        public void generateAT() {

            // A fresh random id on every call, so two serialisations of the same request never
            // share a client_id or token.
            client_id = UUID.randomUUID() + "";
            // Seconds since the epoch, not milliseconds. The number is appended to the signed
            // string in decimal.
            client_time = System.currentTimeMillis() / 1000;
            // Starts true and is cleared only when a read of the user account actually yields
            // null.
            boolean hasAccount = true;
            try {
                OrderApp.getInstance();
                if (OrderApp.getApp().getUserAccount() == null) {
                    hasAccount = false;
                }
            } catch (Throwable e) {
                // userAccount not reachable directly; read it by reflection instead
                if (ReflectUtil.getFieldValue(OrderApp.getInstance(), "userAccount") == null) {
                    hasAccount = false;
                }
            }
            // Signing needs both an account and a session key. Without them the request still goes
            // out, carrying the unchanged access_token.
            if (hasAccount && OrderApp.getInstance().getSessionKey() != null) {
                access_token = StringUtil.sha_1(app_key + client_id + client_time + buildPayloadStr(payload) + OrderApp.getInstance().getSessionKey());
            }
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Signing first is what ties client_id, client_time and access_token to the body being
            // built. Every call regenerates all three.
            this.generateAT();
            return super.toJSONObject();
        }


        /**
         * Canonical form of a payload object. Each supported field becomes name=value, empty
         * results are dropped, and the names are sorted. Nested objects are rendered recursively
         * into a single value. A null object gives "".
         */
        private String buildPayloadStr(Object paramObj) {
            if (paramObj == null) {
                return "";
            }
            ArrayList<String> fieldList = new ArrayList<String>();
            Map<String, String> fieldNV = new HashMap<String, String>();
            // Declared fields of the object's own class, including private ones, which
            // setAccessible below unlocks.
            Field[] fields = paramObj.getClass().getDeclaredFields();
            // Only the immediate superclass is read. Fields further up the hierarchy never enter
            // the string.
            Field[] parentFields = paramObj.getClass().getSuperclass().getDeclaredFields();
            // These parallel arrays match the types not caught by the branches below (boolean,
            // char, float, short, byte and their wrappers). Matching accepts either the primitive
            // or the wrapper name.
            String[] targets = {"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
            String[] targetNames = {"Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short", "java.lang.Byte"};
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                // Fields with this prefix are skipped in both the own-field and parent-field
                // loops.
                if(fields[i].getName().startsWith("shadow$_")){
                    continue;
                }
                // Doubles are rendered with at most 5 fraction digits and no grouping, so
                // 12.3456789 becomes "12.34568" and 3.0 becomes "3". A null Double field is left
                // out.
                if (fields[i].getType().getName().equalsIgnoreCase("double") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Double")) {
                    try {
                        Double double_value = (Double) fields[i].get(paramObj);
                        if (double_value == null) continue;
                        // The format comes from NumberFormat.getInstance(), so its symbols follow
                        // the device's default locale.
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMinimumFractionDigits(0);
                        numberFormat.setMaximumFractionDigits(5);
                        // With at most 11 integer digits, any larger magnitude keeps only its
                        // low-order 11 digits in the signed text.
                        numberFormat.setMaximumIntegerDigits(11);
                        numberFormat.setMinimumIntegerDigits(0);
                        numberFormat.setGroupingUsed(false);
                        fieldList.add(fields[i].getName());
                        fieldNV.put(fields[i].getName(), numberFormat.format(double_value));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("long") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Long")) {
                    try {
                        Long long_value = (Long) fields[i].get(paramObj);
                        // A null boxed Long is skipped rather than rendered. Primitive long fields
                        // are boxed by get() and are never null.
                        if (long_value == null) continue;
                        fieldList.add(fields[i].getName());
                        // toPlainString keeps the digits without exponent notation. For example,
                        // 10000000000 becomes "10000000000".
                        fieldNV.put(fields[i].getName(), BigDecimal.valueOf(long_value).toPlainString());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("int") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Integer")) {
                    try {
                        Integer int_value = (Integer) fields[i].get(paramObj);
                        if (int_value != null) {
                            fieldList.add(fields[i].getName());
                            fieldNV.put(fields[i].getName(), BigDecimal.valueOf(int_value).toPlainString());
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("java.lang.String")) {
                    try {
                        Object str = fields[i].get(paramObj);
                        if (str != null) {
                            String str_value = (String) str;
                            if (!TextUtils.isEmpty(str_value)) {
                                fieldList.add(fields[i].getName());
                                fieldNV.put(fields[i].getName(), str_value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (fields[i].getType().getName().equalsIgnoreCase("java.util.ArrayList")) {
                    try {
                        Object list = fields[i].get(paramObj);
                        if (list != null) {
                            ArrayList<String> list_value = (ArrayList<String>) list;
                            if (list_value != null && list_value.size() != 0) {
                                StringBuilder list_str = new StringBuilder();
                                for (String item : list_value) {
                                    list_str.append(item).append(",");
                                }
                                // Removes the trailing comma that the loop leaves after the last
                                // item.
                                list_str.deleteCharAt(list_str.length() - 1);
                                fieldList.add(fields[i].getName());
                                fieldNV.put(fields[i].getName(), list_str.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {
                    try {
                        Object stringArray = fields[i].get(paramObj);
                        if (stringArray != null) {
                            String[] stringArray_value = (String[]) stringArray;
                            if (stringArray_value != null && stringArray_value.length != 0) {
                                StringBuilder list_str = new StringBuilder();
                                for (String item : stringArray_value) {
                                    list_str.append(item).append(",");
                                }
                                list_str.deleteCharAt(list_str.length() - 1);
                                fieldList.add(fields[i].getName());
                                fieldNV.put(fields[i].getName(), list_str.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Set only when a target type matched. If no target matched, the field is
                    // treated as a nested object below.
                    boolean isProcessed = false;
                    for (int j = 0; j < targets.length; j++) {
                        if (fields[i].getType().getName().equalsIgnoreCase(targets[j])
                                || fields[i].getType().getName().equalsIgnoreCase(targetNames[j])
                                ) {
                            try {
                                // A field whose type is the payload's own class is never rendered
                                // here. That rule also applies to the nested-object case and the
                                // parent loop.
                                if ((fields[i].getType() != paramObj.getClass())) {
                                    fieldList.add(fields[i].getName());
                                    fieldNV.put(fields[i].getName(), fields[i].get(paramObj).toString());
                                    isProcessed = true;
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    try {
                        if (!isProcessed) {
                            // Recursion skips fields of the payload's own type and fields whose
                            // type directly extends BasePayRequest. It also skips the
                            // outer-instance field (this$...) that each inner Param class holds,
                            // so the enclosing request is not walked.
                            if ((fields[i].getType() != paramObj.getClass()) && (fields[i].getType().getSuperclass() != BasePayRequest.class) && !fields[i].getName().startsWith("this$") && !fields[i].getName().startsWith("shadow$_")) {
                                // A nested object becomes one value. A field inner holding a=1 and
                                // b=2 contributes "inner=a=1&b=2".
                                String otherString = buildPayloadStr(fields[i].get(paramObj));
                                if (!TextUtils.isEmpty(otherString)) {
                                    fieldList.add(fields[i].getName());
                                    fieldNV.put(fields[i].getName(), otherString);
                                }
                            }
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }


                }
            }
            // Parent fields take only the target types, using plain toString. An empty String here
            // is not filtered out, unlike the own-field String branch.
            for (int i = 0; i < parentFields.length; i++) {
                parentFields[i].setAccessible(true);
                if(parentFields[i].getName().startsWith("shadow$_")){
                    continue;
                }
                for (int j = 0; j < targets.length; j++) {
                    if (parentFields[i].getType().getName().equalsIgnoreCase(targets[j])
                            || parentFields[i].getType().getName().equalsIgnoreCase(targetNames[j])
                            ) {
                        try {
                            if ((parentFields[i].getType() != paramObj.getClass())) {
                                fieldList.add(parentFields[i].getName());
                                fieldNV.put(parentFields[i].getName(), parentFields[i].get(paramObj).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            // Lexicographic by String.compareTo, so '_' sorts before lowercase letters. For
            // AddBankAccountRequest the order is bank_account_name, bank_id, bankcard_no,
            // branch_bank_name, customer_id, id_no, is_default, location_id, pay_type.
            Collections.sort(fieldList, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });

            // For GetReceivingBankAccountRequest this yields "customer_id=<id>&is_default=0".
            StringBuilder sb = new StringBuilder();
            if (fieldList != null && fieldList.size() > 0) {
                for (String key : fieldList) {
                    sb.append(key).append("=").append(fieldNV.get(key)).append("&");
                }
                // Strips the final '&'. When no field qualified, the builder is left untouched and
                // "" is returned.
                sb.deleteCharAt(sb.toString().length() - 1);
            }

            return sb.toString();
        }


    }

    /**
     * Generic response whose payload type is chosen by the subclass or caller.
     */
    public static class BasePayResponse<T> extends YmtResponse {
        public T payload;
    }

    public static class BaseResult {
    }

    /**
     * Uses the empty BaseResult as payload, for calls whose result body carries no fields.
     */
    public static class BasePayResponse2 extends YmtResponse {
        public BaseResult payload;
    }

    /**
     * The list of accounts sits in payload.result.
     */
    public static class GetReceivingBankAccountResponse extends YmtResponse {
        public Result payload;

        public class Result extends BaseResult {
            public ArrayList<MyReceivingBankAccountEntity> result;
        }

    }

    //获取收款银行账户列表
    @Post(value = "zf/bankcard/list", useHttps = true)
    public static class GetReceivingBankAccountRequest extends BasePayRequest<GetReceivingBankAccountResponse> {

        /**
         * Always asks with is_default = 0. No constructor here lets a caller pick another value.
         */
        public GetReceivingBankAccountRequest() {
            this.payload = new Param(0);
        }

        public class Param extends BaseParam {
            public int is_default;

            public Param(int is_default) {
                this.is_default = is_default;
            }
        }
    }

    //设置默认账号
    public static class SetDefaultBankAccountResponse extends YmtResponse {

    }

    @Post(value = "ymtpay_bankcard/setdefault", useHttps = true)
    public static class SetDefaultBankAccountRequest extends BasePayRequest<SetDefaultBankAccountResponse> {

        /**
         * The card id is the only request-specific field. Together with customer_id it makes up
         * the signed payload.
         */
        public SetDefaultBankAccountRequest(long bankcard_id) {
            this.payload = new Param(bankcard_id);
        }

        public class Param extends BaseParam {
            public long bankcard_id;

            public Param(long bankcard_id){
                this.bankcard_id = bankcard_id;
            }
        }


    }

    //删除银行账号
    public static class DeleteBankAccountResponse extends YmtResponse {

    }

    /**
     * Reuses the parent's Param (bankcard_id only). It declares no annotation of its own, and
     * through the parent's type parameter its response type is SetDefaultBankAccountResponse.
     */
    public static class DeleteBankAccountRequest extends SetDefaultBankAccountRequest {
        public DeleteBankAccountRequest(long bankcard_id) {
            super(bankcard_id);
        }
    }

    //编辑银行账户
    public static class EditBankAccountResponse extends YmtResponse {

    }

    @Post(value = "ymtpay_bankcard/change", useHttps = true)
    public static class EditBankAccountRequest extends BasePayRequest<EditBankAccountResponse> {

        /**
         * bankcard_id and location_id are signed as plain digits. branch_bank_name is dropped from
         * the signature when null or empty.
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

        public EditBankAccountRequest(long bankcard_id, String branch_bank_name, long location_id) {
            this.payload = new Param(bankcard_id, branch_bank_name, location_id);
        }
    }

    //添加银行卡
    public static class AddBankAccountResponse extends YmtResponse {
        public AddBankAccountResult payload;

        public class AddBankAccountResult {
            public long bankcard_id;
        }
    }

    /**
     * Declared with a raw BasePayRequest, so no response type is bound here.
     */
    public static class AddBankAccountRequest extends BasePayRequest {

        public AddBankAccountRequest(String bank_account_name, String bankcard_no, String id_no, int bank_id, long location_id, String branch_bank_name, boolean isDefault, int pay_type) {
            this.payload = new Param(bank_account_name, bankcard_no, id_no, bank_id, location_id, branch_bank_name, isDefault, pay_type);
        }

        public class Param extends BaseParam {
            /**
             * These fields are private but still signed, because buildPayloadStr makes every field
             * accessible. Passing null or "" for one of them omits it from the signature.
             */
            private String bank_account_name = "", bankcard_no = "", id_no = "", branch_bank_name = "";
            private int bank_id;
            private long location_id;
            private int is_default;
            private int pay_type;

            public Param(String bank_account_name, String bankcard_no, String id_no, int bank_id, long location_id, String branch_bank_name, boolean isDefault, int pay_type) {
                this.bank_account_name = bank_account_name;
                this.bankcard_no = bankcard_no;
                this.id_no = id_no;
                this.bank_id = bank_id;
                this.location_id = location_id;
                this.branch_bank_name = branch_bank_name;
                this.pay_type = pay_type;
                // The boolean is sent as an int flag, 1 for default and 0 otherwise, so it signs
                // as "is_default=1" or "is_default=0".
                if (isDefault) {
                    this.is_default = 1;
                } else {
                    this.is_default = 0;
                }
            }
        }
    }

    //获取选择POS列表
    public static class YmtPosListResponse implements IAPIResponse {
        /**
         * Filled only by populateUsingJSONObject.
         */
        private int status;
        private List<YmtPaymentPosInfoEntity> result;

        public int getStatus() {
            return status;
        }

        public List<YmtPaymentPosInfoEntity> getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Parses the whole JSON into a temporary instance and copies its two fields, so the
            // response object can be populated in place.
            Gson gson = new Gson();
            YmtPosListResponse response = gson.fromJson(jsonObject.toString(), YmtPosListResponse.class);
            this.status = response.status;
            this.result = response.result;
        }

        @Override
        public boolean isStatusError() {
            // Only 0 is success. A body with no status field leaves it at Gson's default of 0 and
            // so counts as success.
            if (status == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Unsigned call: the body is an empty JSON object and there is no raw blob.
     */
    public static class YmtPosListRequest implements IAPIRequest {
        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject();
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //获取全部银行名称
    public static class PaymentBankListResponse implements IAPIResponse {
        private int status;
        private List<YmtPaymentBankInfoEntity> result;

        public int getStatus() {
            return status;
        }

        public List<YmtPaymentBankInfoEntity> getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            // Gson fills status and result by field name from the JSON. The values are copied in
            // because this instance is populated in place.
            PaymentBankListResponse response = gson.fromJson(jsonObject.toString(), PaymentBankListResponse.class);
            this.status = response.status;
            this.result = response.result;
        }

        @Override
        public boolean isStatusError() {
            if (status == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Sends no parameters and carries no signature, unlike the BasePayRequest subclasses.
     */
    public static class PaymentBankListRequest implements IAPIRequest {
        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject();
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //全国支持银行列表
    public static class UniversalBankListResponse implements IAPIResponse {
        private int status;
        private ArrayList<UniversalBankEntity> result;

        public int getStatus() {
            return status;
        }

        public ArrayList<UniversalBankEntity> getResult() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            UniversalBankListResponse response = gson.fromJson(jsonObject.toString(), UniversalBankListResponse.class);
            this.status = response.status;
            this.result = response.result;
        }

        @Override
        public boolean isStatusError() {
            if (status == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Sends an empty JSON body and no blob, like the other list requests.
     */
    public static class UniversalBankListRequest implements IAPIRequest {
        @Override
        public JSONObject toJSONObject() throws JSONException {
            return new JSONObject();
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }


}
