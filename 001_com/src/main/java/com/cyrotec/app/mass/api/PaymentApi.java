/*
 * Declares the request and response types for the payment bank-list and bank-account endpoints.
 * The two list requests send an empty JSON object. Their responses parse themselves by running
 * Gson over the received JSON into a fresh instance, then copying status and result; any nonzero
 * status counts as an error. Each account request extends BasePayRequest and sets payload in its
 * constructor. toJSONObject then calls generateAT, which draws a new client_id and client_time
 * and, when a sign key exists, digests them with the sorted field string that buildSignString
 * builds from payload. So payload must be set before toJSONObject runs.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentApi {

    /**
     * GET for the payment bank list. It carries no parameters: toJSONObject gives an empty object
     * unless PatchProxy supplies one.
     */
    @Get("pub/v10/account/banklist")
    public static class PaymentBankListRequest extends YmtRequest<PaymentBankListResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1521, new Class[0], JSONObject.class);
            return patchProxyResult.isSupported ? (JSONObject) patchProxyResult.result : new JSONObject();
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * Answer to PaymentBankListRequest: a status code and the list of bank entries, filled only by
     * populateUsingJSONObject.
     */
    @NBSInstrumented
    public static class PaymentBankListResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int status;
        private List<YmtPaymentBankInfoEntity> result;

        @Override
        public void populateUsingJSONObject(JSONObject obj) throws JSONException {
            // If PatchProxy reports isSupported, the whole parse below is skipped and the fields
            // stay as they were.
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1522, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            Gson gson = new Gson();
            String json;
            // obj is declared JSONObject, so the instrumented toString below runs for any non-null
            // obj; a null obj reaches obj.toString() and throws NullPointerException.
            if(!(obj instanceof JSONObject)) {
                json = obj.toString();
            } else{
                json = NBSJSONObjectInstrumentation.toString(obj);
            }
            // Gson fills a second instance by matching JSON keys to the private field names. For
            // example, {"status":0,"result":[...]} gives status 0 and the list, while a missing
            // key leaves status 0 and result null. Only those two fields are then copied into
            // this.
            PaymentBankListResponse res = (PaymentBankListResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(json, PaymentBankListResponse.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, PaymentBankListResponse.class));

            this.status = res.status;
            this.result = res.result;
        }

        @Override
        public boolean isStatusError() {
            // Zero is success and every other value an error, so an answer without a status key
            // also reads as success.
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            // No shared response object is exposed; callers read getStatus and getResult instead.
            return null;
        }

        public int getStatus() {
            return status;
        }

        public List<YmtPaymentBankInfoEntity> getResult() {
            return result;
        }

    }

    /**
     * GET for the universal bank list. Like PaymentBankListRequest, it sends an empty JSON object
     * and no post blob.
     */
    @Get("pub/v10/account/universal_banklist")
    public static class UniversalBankListRequest extends YmtRequest<UniversalBankListResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1523, new Class[0], JSONObject.class);
            return patchProxyResult.isSupported ? (JSONObject) patchProxyResult.result : new JSONObject();
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    @NBSInstrumented
    public static class UniversalBankListResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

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
        public void populateUsingJSONObject(JSONObject obj) throws JSONException {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1524, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            Gson gson = new Gson();
            String json;
            if(!(obj instanceof JSONObject)) {
                json = obj.toString();
            } else{
                json = NBSJSONObjectInstrumentation.toString(obj);
            }
            // As above, the answer is parsed into a fresh instance and only status and result are
            // copied; a null obj throws before parsing.
            UniversalBankListResponse res = (UniversalBankListResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(json, UniversalBankListResponse.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, UniversalBankListResponse.class));
            this.status = res.status;
            this.result = res.result;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

    }

    /**
     * Empty base for response payload classes such as GetReceivingBankAccountResponse.Result.
     */
    public static class BaseResult{}

    public static class BasePayResponse<T> extends YmtResponse{
        public T payload;
    }

    public static class BasePayResponse2 extends YmtResponse {
        public BaseResult payload;
    }

    /**
     * Base of every request payload in this file: the three Param classes and AccountParam.
     */
    public static class BaseParam{
        /**
         * Read from UserInfoManager when the param is constructed, not when it is sent. As a long
         * on the parent class, it is picked up by the parent-field loop of buildSignString, for
         * example userId=42.
         */
        public long userId = UserInfoManager.getInstance().getUserId();
    }

    /**
     * Base of the account requests. It carries the signing fields next to payload and refreshes
     * them each time toJSONObject runs.
     */
    public static class BasePayRequest <T extends IAPIResponse> extends YmtRequest<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String app_key = "0";
        public String client_id = "";
        /**
         * Whole seconds, set by generateAT.
         */
        public long client_time = 0;
        /**
         * Keeps the placeholder "xx" unless generateAT finds a user info provider with a non-null
         * sign key.
         */
        public String access_token = "xx";
        /**
         * Set by each subclass constructor. buildSignString signs its fields, and a null payload
         * signs as an empty string.
         */
        public BaseParam payload;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1517, new Class[0], JSONObject.class);
            if (patchProxyResult.isSupported) {
                return (JSONObject) patchProxyResult.result;
            }
            // Runs before super.toJSONObject() so client_id, client_time and access_token are
            // refreshed first; calling toJSONObject twice gives two different UUIDs and tokens.
            generateAT();
            return super.toJSONObject();
        }

        public void generateAT() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1518, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A new random UUID on every call, turned into its standard text form by concatenation
            // with "".
            this.client_id = UUID.randomUUID()+"";
            // Milliseconds divided by 1000 with long division, so 1700000000999 becomes
            // 1700000000.
            this.client_time = System.currentTimeMillis()/1000l;

            // Both the provider and its sign key must be non-null; otherwise access_token keeps
            // its previous value.
            if (YMTApp.getApp().getUserInfoProvider() != null && YMTApp.getApp().getUserInfoProvider().getSignKey() != null) {
                // The digest input joins, with no separator and in this order: app_key, client_id,
                // client_time in decimal, the payload's sign string, and the sign key as a String.
                // For example: "0" + uuid + "1700000000" + "is_default=0&userId=42" + key.
                // Changing the order or any piece changes the token.
                this.access_token = StringUtil.digest(String.valueOf(this.app_key) +
                        this.client_id +
                        this.client_time +
                        buildSignString(this.payload) +
                        new String(YMTApp.getApp().getUserInfoProvider().getSignKey()));
            }
        }

        /**
         * Builds the "name=value&..." string of the object's fields, sorted by name, used for signing.
         */
        private String buildSignString(Object obj) {
            // If PatchProxy reports isSupported, the patch's string is used as the sign string.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1519, new Class[]{Object.class}, String.class);
            if (patchProxyResult.isSupported) {
                return (String) patchProxyResult.result;
            }
            // A null object signs as "", which makes the recursive branch below drop a null nested
            // field.
            if(obj == null) return "";
            List<String> keys = new ArrayList();
            Map<String, String> dic = new HashMap();
            // Only the class's own declared fields and those of its direct superclass are read;
            // fields of higher ancestors never enter the string.
            Field[] fields = obj.getClass().getDeclaredFields();
            Field[] parentFields = obj.getClass().getSuperclass().getDeclaredFields();
            // Parallel lists read by the same index; the fallback and parent-field loops take the
            // first index whose primitive or wrapper name matches the field type.
            String[] types = {"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
            String[] wtypes = {"Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short", "java.lang.Byte"};

            for (int j = 0; j < fields.length; j++) {
                // setAccessible lets private fields, such as those of AddBankAccountRequest.Param,
                // be read.
                fields[j].setAccessible(true);
                // Names starting with shadow$_ are never signed, in either loop.
                if(fields[j].getName().startsWith("shadow$_")) continue;
                Object v = null;

                // Double values: a null wrapper is left out. Otherwise the value is formatted with
                // 0 to 5 fraction digits, no grouping, at most 11 integer digits and half-even
                // rounding, so 3.0 gives "3", 1234.5 gives "1234.5" and 1.123456 gives "1.12346".
                // NumberFormat.getInstance() follows the default locale, so the decimal separator
                // can be a comma.
                if (fields[j].getType().getName().equalsIgnoreCase("double") || fields[j].getType().getName().equalsIgnoreCase("java.lang.Double")) {
                    try {
                        Double vv = (Double) fields[j].get(obj);
                        if (vv == null) continue;
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setMinimumFractionDigits(0);
                        nf.setMaximumFractionDigits(5);
                        nf.setMaximumIntegerDigits(11);
                        nf.setMinimumIntegerDigits(0);
                        nf.setGroupingUsed(false);
                        String formattedDouble = nf.format(vv);
                        keys.add(fields[j].getName());
                        dic.put(fields[j].getName(), formattedDouble);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                } else if (fields[j].getType().getName().equalsIgnoreCase("long") || fields[j].getType().getName().equalsIgnoreCase("java.lang.Long")) {
                    try {
                        Long vv = (Long) fields[j].get(obj);
                        if (vv == null) continue;
                        BigDecimal bigDecimal = BigDecimal.valueOf(vv.longValue());
                        keys.add(fields[j].getName());
                        dic.put(fields[j].getName(), bigDecimal.toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                } else if (fields[j].getType().getName().equalsIgnoreCase("int") || fields[j].getType().getName().equalsIgnoreCase("java.lang.Integer")) {
                    try {
                        Integer vv = (Integer) fields[j].get(obj);
                        if (vv == null) continue;
                        BigDecimal bigDecimal = BigDecimal.valueOf(vv.intValue());
                        keys.add(fields[j].getName());
                        dic.put(fields[j].getName(), bigDecimal.toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                } else if (fields[j].getType().getName().equalsIgnoreCase("java.lang.String")) {
                    try {
                        v = fields[j].get(obj);
                        if (v != null) {
                            String str = (String) v;
                            if (!TextUtils.isEmpty(str)) {
                                keys.add(fields[j].getName());
                                dic.put(fields[j].getName(), str);
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                } else if (fields[j].getType().getName().equalsIgnoreCase("java.util.ArrayList")) {
                    try {
                        v = fields[j].get(obj);
                        if (v != null) {
                            ArrayList<String> arrayList = (ArrayList<String>) v;
                            if (arrayList != null && arrayList.size() != 0) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (String str : arrayList) {
                                    stringBuilder.append(str);
                                    stringBuilder.append(",");
                                }
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                keys.add(fields[j].getName());
                                dic.put(fields[j].getName(), stringBuilder.toString());
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                } else if (fields[j].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {
                    try {
                        v = fields[j].get(obj);
                        if (v != null) {
                            String[] arrayList = (String[]) v;
                            if (arrayList != null && arrayList.length != 0) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (String str : arrayList) {
                                    stringBuilder.append(str);
                                    stringBuilder.append(",");
                                }
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                keys.add(fields[j].getName());
                                dic.put(fields[j].getName(), stringBuilder.toString());
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                } else {
                    // Remaining fields whose type matches a primitive or wrapper name (by now
                    // char, boolean, float, short, byte and their wrappers) are signed with
                    // toString, so true gives "true". isTypeIn records that the value was added.
                    boolean isTypeIn = false;
                    for (int i = 0; i < types.length; i++) {
                        if (fields[j].getType().getName().equalsIgnoreCase(types[i]) || fields[j].getType().getName().equalsIgnoreCase(wtypes[i])) {
                            try {
                                if (fields[j].getType() != obj.getClass()) {
                                    keys.add(fields[j].getName());
                                    String input = fields[j].get(obj).toString();
                                    dic.put(fields[j].getName(), input);
                                    isTypeIn = true;
                                }
                            } catch (Exception e) {
                                LocalLog.log(e);
                                e.printStackTrace();
                            }
                            // Stops at the first matching type name.
                            break;
                        }
                    }

                    // Other object fields are signed recursively
                    if (!isTypeIn && fields[j].getType() != obj.getClass() && fields[j].getType().getSuperclass()!= BasePayRequest.class) {

                        // this$ names are the hidden outer-instance fields of inner classes such
                        // as AddBankAccountRequest.Param, and they point back at the request;
                        // skipping them keeps the request itself out of the signature.
                        if (!fields[j].getName().startsWith("this$") && !fields[j].getName().startsWith("shadow$_")) {
                            try {
                                // The nested sign string becomes the value, so a field addr
                                // holding city and zip yields "addr=city=x&zip=1"; an empty result
                                // drops the field.
                                String input = buildSignString(fields[j].get(obj));
                                if (!TextUtils.isEmpty(input)) {
                                    keys.add(fields[j].getName());
                                    dic.put(fields[j].getName(), input);
                                }
                            } catch (IllegalAccessException e) {
                                LocalLog.log(e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Parent fields are signed only when their type is in the primitive or wrapper lists,
            // with no null or empty-string check; for every BaseParam subclass this adds userId.
            for (int j = 0; j < parentFields.length; j++) {
                parentFields[j].setAccessible(true);
                if(parentFields[j].getName().startsWith("shadow$_")) continue;
                for (int i = 0; i < types.length; i++) {
                    if (parentFields[j].getType().getName().equalsIgnoreCase(types[i]) || parentFields[j].getType().getName().equalsIgnoreCase(wtypes[i])) {
                        try {
                            if (parentFields[j].getType() != obj.getClass()) {
                                keys.add(parentFields[j].getName());
                                String input = parentFields[j].get(obj).toString();
                                dic.put(parentFields[j].getName(), input);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            // Names are sorted ascending with String.compareTo. A name declared in both the class
            // and its parent appears twice, and both entries print the parent's value, which was
            // stored last.
            Collections.sort(keys, new PaymentApi$BasePayRequest$1(this));
            StringBuilder allKey = new StringBuilder();
            // keys is never null here, and an empty list gives "". Otherwise the pairs are joined
            // with & and the last & deleted, so GetReceivingBankAccountRequest with userId 42
            // yields "is_default=0&userId=42".
            if(keys != null && keys.size() > 0) {
                for (String s : keys) {
                    allKey.append(s).append("=").append(dic.get(s)).append("&");
                }
                allKey.deleteCharAt(allKey.toString().length() - 1);
            }
            return allKey.toString();
        }
    }
    /**
     * Binds a bank card. The constructor chosen sets the payload form: either Param, with card and
     * identity numbers, or the older AccountParam.
     */
    @Post(value = "ymtpay_bankcard/bind", useHttps = true)
    public static class AddBankAccountRequest extends BasePayRequest<AddBankAccountResponse> {

        public AddBankAccountRequest(String bank_account_name, String bankcard_no, String id_no, int bank_id, long location_id, String branch_bank_name, boolean isDefault, int pay_type) {
            this.payload = new Param(bank_account_name, bankcard_no, id_no, bank_id, location_id, branch_bank_name, isDefault, pay_type);
        }

        public AddBankAccountRequest(String bank_account_name, String bank_account_no, int bank_id, int location_id, String branch_bank_name, int is_get_cash) {
            this.payload = new AccountParam(bank_account_name, bank_account_no, bank_id, location_id, branch_bank_name, is_get_cash);
        }

        /**
         * Inner class, so it holds a hidden this$ reference to its request, which signing skips.
         * Sorted for signing, its names run bank_account_name, bank_id, bankcard_no,
         * branch_bank_name, id_no, is_default, location_id, pay_type, then userId from the parent,
         * since '_' sorts below lowercase letters.
         */
        public class Param extends BaseParam {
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
                // The boolean becomes the int 1 or 0, so it signs as is_default=1 or is_default=0.
                if (isDefault) {
                    this.is_default = 1;
                } else {
                    this.is_default = 0;
                }
            }
        }
    }

    /**
     * Answer to a bind; payload holds the new card's id.
     */
    public static class AddBankAccountResponse extends YmtResponse {
        public AddBankAccountResult payload;

        public class AddBankAccountResult {
            public long bankcard_id;
        }

        /**
         * The new account's id; 0 when the answer carries none.
         */
        public long getCreatedBankAccountId() {
            return payload == null ? 0 : payload.bankcard_id;
        }
    }

    @Post(value = "ymtpay_bankcard/unbind", useHttps = true)
    public static class DeleteBankAccountRequest extends BasePayRequest<DeleteBankAccountResponse> {
        public DeleteBankAccountRequest(long bankcard_id) {
            // Reuses SetDefaultBankAccountRequest's Param, so unbind signs the same bankcard_id
            // and userId as setdefault. The temporary request is built only for its payload, whose
            // this$ reference points to it.
            this.payload = new SetDefaultBankAccountRequest(bankcard_id).payload;
        }
    }

    public static class DeleteBankAccountResponse extends YmtResponse {

    }

    @Post(value = "zf/bankcard/list", useHttps = true)
    public static class GetReceivingBankAccountRequest extends BasePayRequest<GetReceivingBankAccountResponse> {

        /**
         * Lists the receiving bank cards; the payload always carries is_default 0.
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

    public static class GetReceivingBankAccountResponse extends YmtResponse {
        public Result payload;

        public class Result extends BaseResult {
            public ArrayList<MyReceivingBankAccountEntity> result;
        }

        public ArrayList<MyReceivingBankAccountEntity> getMyBankAccounts() {
            // Gives null rather than an empty list when payload is missing.
            return payload == null ? null : payload.result;
        }

    }

    /**
     * Marks a card as default. Its Param, holding only bankcard_id, is also used by
     * DeleteBankAccountRequest.
     */
    @Post(value = "ymtpay_bankcard/setdefault", useHttps = true)
    public static class SetDefaultBankAccountRequest extends BasePayRequest<SetDefaultBankAccountResponse> {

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

    public static class SetDefaultBankAccountResponse extends YmtResponse {

    }

    /**
     * The older add-account form: the account as entered and whether it takes cash (is_get_cash).
     */
    public static class AccountParam extends BaseParam {
        public String bank_account_name, bank_account_no, branch_bank_name;
        /**
         * location_id is an int here but a long in AddBankAccountRequest.Param; both sign as plain
         * decimals. As a static nested class, it has no hidden outer reference, unlike the inner
         * Param classes.
         */
        public int bank_id, location_id, is_get_cash;

        public AccountParam(String bank_account_name, String bank_account_no, int bank_id, int location_id, String branch_bank_name, int is_get_cash) {
            this.bank_account_name = bank_account_name;
            this.bank_account_no = bank_account_no;
            this.bank_id = bank_id;
            this.location_id = location_id;
            this.branch_bank_name = branch_bank_name;
            this.is_get_cash = is_get_cash;
        }
    }

    /**
     * Replaces the user's receiving account with the one entered; it answers like an add.
     */
    @Post(value = "ymtpay_bankcard/replace", useHttps = true)
    public static class ReplaceBankAccountRequest extends BasePayRequest<ReplaceBankAccountResponse> {
        /**
         * Same AccountParam payload as the six-argument AddBankAccountRequest constructor, sent to
         * the replace endpoint.
         */
        public ReplaceBankAccountRequest(String bank_account_name, String bank_account_no, int bank_id, int location_id, String branch_bank_name, int is_get_cash) {
            this.payload = new AccountParam(bank_account_name, bank_account_no, bank_id, location_id, branch_bank_name, is_get_cash);
        }
    }

    /**
     * Inherits payload and getCreatedBankAccountId from AddBankAccountResponse.
     */
    public static class ReplaceBankAccountResponse extends AddBankAccountResponse {
    }
}
