/*
 * Declares the request and response shapes for coupon taking, order placing, cashier
 * configuration, order signing, channel pay content and channel result notices, with the concrete
 * request classes bound to endpoints through @Post. Requests built on BasePayRequest sign
 * themselves when serialized: toJSONObject first calls generateAT, which sets a fresh client_id
 * and client_time and hashes them together with a sorted key=value string, built by reflection
 * from the payload, and the user's sign key. PayConfigYMTRequest instead computes its token once
 * in its constructor, from a fixed field list and a caller-given time.
 * PayConfigResponse.updateConfig copies the returned default pay way and channel list into static
 * fields of AppConstants, which the rest of the app shares. Payload parameter objects read the
 * current customer id from UserInfoManager when they are constructed.
 */
package com.cyrotec.app.plugin.common.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.AppConstants;
import com.cyrotec.app.plugin.common.entity.ConfigEntity;
import com.cyrotec.app.plugin.common.entity.SplitInfo;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class YMTPayApi {

    /**
     * Takes the coupon of the given plan; plan_id is the request's only field, and the response
     * carries nothing beyond the base response.
     */
    @Post("coupons/info/take_coupon.json")
    public static class TakeCouponRequest extends YmtRequest<TakeCouponResponse>{
        private int plan_id;
        public TakeCouponRequest(int plan_id) {
            this.plan_id = plan_id;
        }
    }

    public static class TakeCouponResponse extends YmtResponse {

    }

    /**
     * 统一支付下单
     *
     */
    @Post(value = "order/v3/place_order", useHttps = true)
    public static class GetPlaceOrderRequest extends BasePayRequest<GetSignResponse> {

        /**
         * Mall order variant: its payload also carries direct_pay_no, merchant_id and
         * trans_category, so those enter the signed string too, and an empty or null string among
         * them is left out. With amt 100, currency CNY, customer_id 7, merchant_id M, order_id A1,
         * trans_category 2 and an empty direct_pay_no, the string is
         * amt=100&currency=CNY&customer_id=7&merchant_id=M&order_id=A1&trans_category=2.
         */
        public GetPlaceOrderRequest(String order_id, int amt, String direct_pay_no, String merchant_id, int trans_category,
                                    String currency ) {
            super();
            this.payload = new PayLoad_mall( order_id,  amt,  direct_pay_no,  merchant_id,  trans_category, currency);
        }

        /**
         * Plain order variant; payload must be set before serialization, because generateAT signs
         * whatever payload holds at that moment.
         */
        public GetPlaceOrderRequest(String order_id, int amt,String currency) {
            super();
            this.payload = new PayLoad( order_id,  amt, currency );
        }

        /**
         * Non-static inner class, so it also holds a hidden reference to the enclosing request;
         * buildPayloadStr skips that field both by its this$ name and because its type's
         * superclass is BasePayRequest. customer_id comes from BaseParam.
         */
        public class PayLoad extends BaseParam{
            public String order_id;
            public int amt;
            public String currency;
            public PayLoad(String order_id, int amt,String currency) {
                this.order_id = order_id;
                this.amt = amt;
                this.currency = currency;
            }
        }

        /**
         * Field names are the keys of the signed string, so renaming or adding a field changes the
         * signature.
         */
        public class PayLoad_mall extends BaseParam{
            public String order_id;
            public int amt;
            public String direct_pay_no;
            public String merchant_id;
            public int trans_category;
            public String currency;

            public PayLoad_mall(String order_id, int amt, String direct_pay_no, String merchant_id, int trans_category,
                                String currency) {
                this.order_id = order_id;
                this.amt = amt;
                this.direct_pay_no = direct_pay_no;
                this.merchant_id = merchant_id;
                this.trans_category = trans_category;
                this.currency = currency;
            }

        }

    }


    /**
     * Answer to both the place-order and the sign requests; payload and each of its fields may be
     * null, so callers must check each one.
     */
    public static class GetSignResponse extends YmtResponse {
        @Nullable
        public Result payload;

        public class Result{
            @Nullable
            public String sign;
            @Nullable
            public String trans_no;
        }

    }


    /**
     * Asks for the cashier config of an order; unlike BasePayRequest, its token is computed once
     * in the constructor and is not refreshed at serialization.
     */
    @Post(value = "ymtpay_cashierx/config", useHttps = true)
    public static class PayConfigYMTRequest extends YmtRequest<PayConfigResponse> {
        /**
         * Null when the request is built with the no-argument constructor, as is access_token.
         */
        private Param data;
        private String access_token;

        /**
         * The pay channels configured for the user, with no order in view.
         */
        public PayConfigYMTRequest() {
        }

        /**
         * Delegates with related_pay_no and cashier_type set to null; neither is part of the
         * hashed string, so the token comes out the same either way.
         */
        public PayConfigYMTRequest(String trade_order,
                                   int amt,
                                   int merchant_id,
                                   int trans_category,
                                   String currency,
                                   long client_time) {

            this(trade_order,
                    amt,
                    merchant_id,
                    trans_category,
                    currency,
                    client_time,
                    null,
                    null);
        }

        public PayConfigYMTRequest(String trade_order,
                                   int amt,
                                   int merchant_id,
                                   int trans_category,
                                   String currency,
                                   long client_time,
                                   String related_pay_no,
                                   String cashier_type) {

            super();
            this.data = new Param(trade_order,
                        amt,
                        merchant_id,
                        trans_category,
                        currency,
                        related_pay_no,
                        cashier_type);

            // access_token = sha1("0" + client_time + payload_str + 签名key)
            final String app_key = "0";
            // Keys are written in fixed alphabetical order with no sorting step, and buyer_id
            // comes from Param. With amt 100, buyer_id 7, currency CNY, merchant_id 3, trade_order
            // A1 and trans_category 2 this gives
            // amt=100&buyer_id=7&currency=CNY&merchant_id=3&trade_order=A1&trans_category=2.
            String payload_str = "amt=" + data.amt
                    + "&buyer_id=" + data.buyer_id
                    + "&currency=" + currency
                    + "&merchant_id=" + data.merchant_id
                    + "&trade_order=" + data.trade_order
                    + "&trans_category=" + data.trans_category;

            // Unlike generateAT, no client_id enters the hash; client_time is used only here and
            // is not kept as a field of the request.
            access_token = StringUtil.sha_1(app_key + client_time + payload_str
                    + BaseYMTApp.getInstance().getUserInfoProvider().getSignKey());
        }


        /**
         * Every constructor reads buyer_id from UserInfoManager, so it holds the customer id
         * current at the moment the request is built.
         */
        public class Param {
            public String trade_order;//订单号
            public int amt;//金额
            public int merchant_id;//接入方id
            public int trans_category;//交易类型
            public long buyer_id;//当前用户id
            public String currency;
            @Nullable
            public String related_pay_no; //可选参数 ，关联父支付单号
	        @Nullable
            public String cashier_type; //收银类型
			
            /**
             * The three constructors differ only in which optional fields they set; the fields
             * they are not given stay null.
             */
            public Param(String trade_order, int amt, int merchant_id, int trans_category, String currency) {
                this.trade_order = trade_order;
                this.amt = amt;
                this.merchant_id = merchant_id;
                this.trans_category = trans_category;
                this.buyer_id = UserInfoManager.getInstance().getCustomerId();
                this.currency = currency;
            }


            public Param(String trade_order, int amt, int merchant_id, int trans_category, String currency, String related_pay_no) {
                this.trade_order = trade_order;
                this.amt = amt;
                this.merchant_id = merchant_id;
                this.trans_category = trans_category;
                this.buyer_id = UserInfoManager.getInstance().getCustomerId();
                this.currency = currency;
                this.related_pay_no = related_pay_no;
            }
			
            public Param(String trade_order, int amt, int merchant_id, int trans_category, String currency, String related_pay_no, String cashier_type) {
                this.trade_order = trade_order;
                this.amt = amt;
                this.merchant_id = merchant_id;
                this.trans_category = trans_category;
                this.buyer_id = UserInfoManager.getInstance().getCustomerId();
                this.currency = currency;
                this.related_pay_no = related_pay_no;
                this.cashier_type = cashier_type;
            }
        }
    }

    /**
     * Response of the cashier config; data and every field of Result may be null.
     */
    public static class PayConfigResponse extends YmtResponse{
        @Nullable
        public Result data;

        /**
         * 将config的信息缓存起来,包括默认支付方式和支付渠道
         */
        public void updateConfig() {
            // Nothing in AppConstants changes when data is missing.
            if(data == null){
                return;
            }
            // An empty or missing default_pay_way keeps whatever DEF_PAYWAY held before.
            if (!TextUtils.isEmpty(data.default_pay_way)) {

                AppConstants.DEF_PAYWAY = data.default_pay_way;
            }
            if (data.pay_ordered_list != null && data.pay_ordered_list.size() >0) {
                // A new LinkedHashMap replaces the shared map, so the channels keep the server's
                // list order; code still holding the old map keeps seeing the old channels.
                AppConstants.CHANNEL_MAP = new LinkedHashMap<String, ConfigEntity>();

                for (int i = 0; i < data.pay_ordered_list.size(); i++) {
                    // Keyed by channel_id: a repeated id overwrites the earlier entry's value but
                    // keeps that entry's first position in iteration order.
                    AppConstants.CHANNEL_MAP.put(data.pay_ordered_list.get(i).channel_id,
                            data.pay_ordered_list.get(i));
                }
            } else {
                // With no channel list, the shared map is reset to a new empty map.
                AppConstants.CHANNEL_MAP = new LinkedHashMap<String, ConfigEntity>();
                ConfigEntity configEntity = new ConfigEntity();
                configEntity.collect_channel = 4;
                configEntity.channel_supplier = "ALIPAY";
                configEntity.channel_id = "";
                configEntity.title = "";
                configEntity.is_enable = true;
                configEntity.sub_title = "";
                configEntity.link_title = "";
                configEntity.link_url = "";
            }

        }

        /**
         * cashier_type and split_pay_info are parsed here, but updateConfig does not cache them.
         */
        public class Result{
            @Nullable
            public ArrayList<ConfigEntity> pay_ordered_list;
            @Nullable
            public String default_pay_way;
            @Nullable
            public String cashier_type;
            @Nullable
            public SplitInfo split_pay_info;
        }
    }



    /**
     * Base for requests whose app_key, client_id, client_time and access_token fields carry a
     * signature over payload; the signature is filled in only when the request is turned into
     * JSON.
     */
    public static class BasePayRequest <T extends IAPIResponse> extends YmtRequest<T> {
        /**
         * Fixed first part of the hashed string.
         */
        public String app_key = "0";
        public BaseParam payload;
        public String client_id = "";
        public long client_time = 0;
        /**
         * Keeps this initial value when generateAT finds no sign key.
         */
        public String access_token = "xx";

        public BasePayRequest() {
            super();
        }

        /**
         * Each toJSONObject call regenerates client_id, client_time and access_token before the
         * superclass reads the fields, so serializing the same request twice gives two different
         * tokens.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            generateAT();
            return super.toJSONObject();
        }
        public void generateAT() {
            // A random UUID on every call makes each hashed string distinct, even for an unchanged
            // payload.
            this.client_id =  ""+ UUID.randomUUID();
            // Seconds since the epoch, truncated by the integer division.
            this.client_time = System.currentTimeMillis()/ 1000;
            BaseYMTApp.getInstance().isDebugMode();
            if (BaseYMTApp.getInstance().getUserInfoProvider().getSignKey() != null) {
                // The hash input is app_key, client_id, client_time, the sorted payload string and
                // the sign key joined with no separators, e.g. "0" + uuid + seconds +
                // "amt=100&..." + key; a null payload contributes an empty string.
                access_token = StringUtil.sha_1(app_key + client_id + client_time + buildPayloadStr(payload)
                        + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
            }
        }


        // 按字段名排序拼接成 key=value&key=value 形式的待签名串
        private String buildPayloadStr(Object o) {
            // A null object, whether no payload or a null nested field met during recursion,
            // contributes an empty string, which callers treat as absent.
            if(o == null){
                return "";
            }
            // Holds values by field name, while list_properties holds the names to be sorted; each
            // branch adds a name to both or to neither.
            HashMap<String, String> sys_paramMap = new HashMap<>();

            ArrayList<String> list_properties = new ArrayList<>();

            // Only the object's own class and its direct superclass are read; fields declared
            // further up are ignored.
            Field[] properties = o.getClass().getDeclaredFields();
            Field[] superProperties = o.getClass().getSuperclass().getDeclaredFields();
            // Paired by index with type2; a field matches an entry when its type name equals
            // either one, ignoring case.
            String[] type = {"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
            String[] type2 = {"Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short", "java.lang.Byte"};

            // Set when the scalar loop below records a field, so the recursive step skips that
            // field; cleared after each field.
            boolean flag = false;
            for (int i = 0; i < properties.length; i++) {
                // Lets private fields be read; fields whose names start with shadow$_ are then
                // kept out of the signed string.
                properties[i].setAccessible(true);
                //跳过shadow$_字段
                if(properties[i].getName().startsWith("shadow$_")){
                    continue;
                }
                //处理double类型
                if(properties[i].getType().getName().equalsIgnoreCase("double") ||
                        properties[i].getType().getName().equalsIgnoreCase("java.lang.Double")
                        ){
                    // Doubles use no grouping, at most 5 fraction digits and 11 integer digits,
                    // with the default locale's symbols: 12.5 gives 12.5, 3.0 gives 3, and
                    // 0.1234567 gives 0.12346.
                    NumberFormat formatter = NumberFormat.getInstance();
                    formatter.setMinimumFractionDigits(0);
                    formatter.setMaximumFractionDigits(5);
                    formatter.setMaximumIntegerDigits(11);
                    formatter.setMinimumIntegerDigits(0);
                    formatter.setGroupingUsed(false);
                    try {
                        Double ddd = (Double) properties[i].get(o);
                        String dddd = formatter.format(ddd);
                        list_properties.add(properties[i].getName());
                        sys_paramMap.put(properties[i].getName(), dddd);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                        e.printStackTrace();
                    }
                    continue;
                }
                if(properties[i].getType().getName().equalsIgnoreCase("long") ||
                        properties[i].getType().getName().equalsIgnoreCase("java.lang.Long")
                        ){

                    try {
                        // Longs and ints go through BigDecimal.toPlainString, which prints plain
                        // digits with no exponent, e.g. 7 gives 7.
                        Long ddd = (Long) properties[i].get(o);
                        String dddd = BigDecimal.valueOf(ddd).toPlainString();
                        list_properties.add(properties[i].getName());
                        sys_paramMap.put(properties[i].getName(), dddd);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                        e.printStackTrace();
                    }
                    continue;
                }
                if(properties[i].getType().getName().equalsIgnoreCase("int") ||
                        properties[i].getType().getName().equalsIgnoreCase("Integer")){
                    try {
                        Integer ddd = (Integer) properties[i].get(o);
                        String dddd = BigDecimal.valueOf(ddd).toPlainString();
                        list_properties.add(properties[i].getName());
                        sys_paramMap.put(properties[i].getName(), dddd);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                        e.printStackTrace();
                    }
                    continue;
                }
                // Strings are included only when non-null and non-empty, so an empty value adds
                // neither key nor value to the signed string.
                if(properties[i].getType().getName().equalsIgnoreCase("java.lang.String")){
                    try {
                        Object que_str = properties[i].get(o);
                        if(que_str != null){
                            String que_str_tmp = (String) que_str;

                            //判断是否空值
                            if (!TextUtils.isEmpty(que_str_tmp)) {
                                list_properties.add(properties[i].getName());
                                sys_paramMap.put(properties[i].getName(), que_str_tmp);
                            }
                        }

                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                        e.printStackTrace();
                    }
                    continue;
                }

                // Lists are joined with commas and the last comma is removed, so [a, b] gives a,b;
                // an empty or null list leaves the key out.
                if(properties[i].getType().getName().equalsIgnoreCase("java.util.ArrayList")){
                    try {
                        Object que_str = properties[i].get(o);
                        if(que_str != null){
                            @SuppressWarnings("unchecked")
                            ArrayList<String> arrayList = (ArrayList<String>) que_str;
                            if(arrayList.size() != 0){
                                StringBuilder valueBuilder = new StringBuilder();
                                for (String value: arrayList) {
                                    valueBuilder.append(value).append(",");
                                }
                                valueBuilder.deleteCharAt(valueBuilder.length()-1);
                                list_properties.add(properties[i].getName());
                                sys_paramMap.put(properties[i].getName(), valueBuilder.toString());
                            }
                        }

                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                        e.printStackTrace();
                    }
                    continue;
                }

                if (properties[i].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {
                    try {
                        Object que_str = properties[i].get(o);
                        if (que_str != null) {
                            String[] strings = (String[]) que_str;
                            if (strings.length != 0) {
                                StringBuilder strBuilder = new StringBuilder();
                                for (String str : strings) {
                                    strBuilder.append(str).append(",");
                                }
                                strBuilder.deleteCharAt(strBuilder.length() - 1);
                                list_properties.add(properties[i].getName());
                                sys_paramMap.put(properties[i].getName(), strBuilder.toString());
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                        e.printStackTrace();
                    }
                    continue;
                }

                // Other listed primitive and boxed types are written with toString. A null boxed
                // value throws here, is logged, and then reaches the recursive step as null, which
                // adds nothing.
                for (int j = 0; j < type.length; j++) {
                    if(properties[i].getType().getName().equalsIgnoreCase(type[j]) || properties[i].getType().getName().equalsIgnoreCase(type2[j])){
                        try {
                            if(properties[i].getType() != o.getClass()){
                                list_properties.add(properties[i].getName());
                                sys_paramMap.put(properties[i].getName(), properties[i].get(o).toString());
                                flag = true;
                                break;
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                            e.printStackTrace();
                        }
                    }
                }

                // 其他类型的字段递归处理
                try {
                    // Any other field is flattened recursively, and its whole key=value string
                    // becomes this field's value, so a nested object with x=1 and y=2 under field
                    // info gives info=x=1&y=2. Fields of the object's own type, references to
                    // BasePayRequest subclasses and this$ outer references are skipped so the walk
                    // never loops back into the request.
                    if(!flag
                            && properties[i].getType() != o.getClass()
                            && properties[i].getType().getSuperclass() != BasePayRequest.class
                            && !properties[i].getName().startsWith("this$")
                            && !properties[i].getName().startsWith("shadow$_")){
                        String tmp_str = buildPayloadStr(properties[i].get(o));
                        if(!TextUtils.isEmpty(tmp_str)){
                            list_properties.add(properties[i].getName());
                            sys_paramMap.put(properties[i].getName(), tmp_str);
                        }
                    }
                    // Cleared so the next field starts unflagged.
                    flag = false;
                } catch (IllegalAccessException e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                    e.printStackTrace();
                }
            }

            // Superclass fields, such as customer_id from BaseParam, enter only when their type is
            // among the listed scalar types; a string there is included even when empty, and a
            // null value is logged and left out.
            for (int i = 0; i < superProperties.length; i++) {
                superProperties[i].setAccessible(true);

                //跳过shadow$_字段
                if(superProperties[i].getName().startsWith("shadow$_")){
                    continue;
                }

                for (int j = 0; j < type.length; j++) {
                    if(superProperties[i].getType().getName().equalsIgnoreCase(type[j]) || superProperties[i].getType().getName().equalsIgnoreCase(type2[j])){
                        try {
                            if(superProperties[i].getType() != o.getClass()){
                                list_properties.add(superProperties[i].getName());
                                sys_paramMap.put(superProperties[i].getName(), superProperties[i].get(o).toString());
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/api/YMTPayApi$BasePayRequest");

                            e.printStackTrace();
                        }
                    }
                }
            }


            //按字段名排序
            Collections.sort(list_properties, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Keys are ordered by String.compareTo, which is case-sensitive, so "Zeta"
                    // sorts before "amt". PayLoad gives
                    // "amt=100&currency=CNY&customer_id=7&order_id=A1".
                    return lhs.compareTo(rhs);
                }
            });

            // Sorted names are joined as name=value with & between them; an empty list yields an
            // empty string.
            StringBuilder payload_str = new StringBuilder();
            if (list_properties.size() > 0) {

                for (String str : list_properties) {
                    payload_str.append(str)
                            .append("=").append(sys_paramMap.get(str))
                            .append("&");
                }
                //去掉最后的"&"
                payload_str.deleteCharAt(payload_str.toString().length() - 1);
            }

            // In debug mode the unhashed payload string is written to logcat under the
            // PAY_REQUEST_HEADER tag.
            if (BaseYMTApp.getInstance().isDebugMode()) {
                Log.d("PAY_REQUEST_HEADER", "payload_str:" + payload_str.toString());
            }


            return payload_str.toString();
        }

    }

    /**
     * Empty payload type used by BasePayResponse2.
     */
    public static class BaseResult{

    }

    /**
     * Response whose payload type is chosen by the caller through T.
     */
    public static class BasePayResponse<T> extends YmtResponse{
        public T payload;
    }

    public static class BasePayResponse2 extends YmtResponse{

        public BaseResult payload;
    }

    /**
     * Base of PayLoad and PayLoad_mall; customer_id is read at construction and, through the
     * superclass pass of buildPayloadStr, appears in their signed string.
     */
    public static class BaseParam{
        public long customer_id;
        public BaseParam() {
            super();
            this.customer_id = UserInfoManager.getInstance().getCustomerId();
        }
    }

    /**
     * The older pay flow (mass.util.YMTPayUtil): sign an order for a channel, ask the channel's pay
     * content, tell the pay core the channel's result.
     */
    @Post("ymtpay_paycorex/tradeorder/sign")
    public static class GetSignRequest extends YmtRequest<GetSignResponse> {
        /**
         * Order to sign plus its pay type; it is answered with GetSignResponse, like
         * GetPlaceOrderRequest.
         */
        public String order_id;
        public int pay_type;

        public GetSignRequest(String order_id, int pay_type) {
            this.order_id = order_id;
            this.pay_type = pay_type;
        }
    }

    /**
     * Carries a previously obtained sign together with version, service code and payload entity;
     * subclasses only fix the endpoint and the response type.
     */
    public static class SDKPayRequest<T extends IAPIResponse> extends YmtRequest<T> {
        public String sign;
        public String version;
        public String service_code;
        public com.cyrotec.app.mass.apiEntityV5.YMTPayLoadEntity payload;

        public SDKPayRequest(String sign, String version, String service_code, com.cyrotec.app.mass.apiEntityV5.YMTPayLoadEntity payload) {
            this.sign = sign;
            this.version = version;
            this.service_code = service_code;
            this.payload = payload;
        }
    }

    /** LianLian pay content. */
    @Post(value = "ymtpay_paycorex/tradeorder/pay", useHttps = true)
    public static class LLSDKPayRequest extends SDKPayRequest<LLSDKPayResponse> {
        public LLSDKPayRequest(String sign, String version, String service_code, com.cyrotec.app.mass.apiEntityV5.YMTPayLoadEntity payload) {
            super(sign, version, service_code, payload);
        }
    }

    /** Alipay pay content; answered in the same shape as LianLian's. */
    @Post(value = "ymtpay_paycorex/tradeorder/pay", useHttps = true)
    public static class ALIPayRequest extends SDKPayRequest<LLSDKPayResponse> {
        /**
         * Same endpoint, fields and response type as LLSDKPayRequest; the two classes differ only
         * in name.
         */
        public ALIPayRequest(String sign, String version, String service_code, com.cyrotec.app.mass.apiEntityV5.YMTPayLoadEntity payload) {
            super(sign, version, service_code, payload);
        }
    }

    /**
     * content_pay and resp_no may each be null.
     */
    public static class LLSDKPayResponse extends YmtResponse {
        @Nullable
        public Result payload;

        public class Result {
            @Nullable
            public String content_pay;
            @Nullable
            public String resp_no;
        }
    }

    /**
     * Carries the channel SDK's result; payload is created by its field initializer, which runs
     * before the constructor body, so resp_no and return_pay can be set on it directly.
     */
    public static class NotityYMTRequest<T extends IAPIResponse> extends YmtRequest<T> {
        public String sign;
        public String version;
        public String service_code;
        public com.cyrotec.app.mass.apiEntityV5.NotityYMTRequestEntity payload = new com.cyrotec.app.mass.apiEntityV5.NotityYMTRequestEntity();

        public NotityYMTRequest(String sign, String version, String service_code, String resp_no, String return_pay) {
            this.sign = sign;
            this.version = version;
            this.service_code = service_code;
            payload.resp_no = resp_no;
            payload.return_pay = return_pay;
        }
    }

    /** The LianLian SDK's result, handed on to the pay core. */
    @Post(value = "ymtpay_clearing/lianlianpay/verify_sign/lianlianquickpay", useHttps = true)
    public static class LLNotityYMTRequest extends NotityYMTRequest<NotityYMTResponse> {
        /**
         * Differs from ALINotityYMTRequest only in the endpoint it posts to.
         */
        public LLNotityYMTRequest(String sign, String version, String service_code, String resp_no, String return_pay) {
            super(sign, version, service_code, resp_no, return_pay);
        }
    }

    /** The Alipay SDK's result, handed on to the pay core. */
    @Post(value = "ymtpay_clearing/alipay/verify_sign/alimobilepay", useHttps = true)
    public static class ALINotityYMTRequest extends NotityYMTRequest<NotityYMTResponse> {
        public ALINotityYMTRequest(String sign, String version, String service_code, String resp_no, String return_pay) {
            super(sign, version, service_code, resp_no, return_pay);
        }
    }

    /**
     * Carries nothing beyond the base response fields.
     */
    public static class NotityYMTResponse extends YmtResponse {
    }
}
