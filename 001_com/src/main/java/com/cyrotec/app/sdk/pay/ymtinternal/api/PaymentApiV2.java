/*
 * Builds signed payment requests. Just before a request is turned into JSON, it stamps a fresh
 * random client id and a time in seconds. It then hashes the app key, client id, time, a canonical
 * string of its parameter object and the user's sign key together with SHA-1 into access_token.
 * The canonical string comes from reflection over the parameter object's own fields and its direct
 * superclass's fields: numbers, strings and lists are rendered as text, nested objects are walked
 * recursively, and the key=value pairs are joined with & in sorted key order. The response classes
 * only add a nullable payload on top of YmtResponse.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PaymentApiV2 {
    /**
     * Base for signed parameter objects. customer_id is read from UserInfoManager once, when the
     * object is built, and as a long it is picked up by the superclass pass of buildPayloadStr.
     */
    public static class BaseParam {
        public long customer_id= UserInfoManager.getInstance().getCustomerId();
    }
    public static class BaseResult{

    }
    /**
     * Its payload is typed as the empty BaseResult, while the generic BasePayResponse lets each
     * call choose the payload type.
     */
    public static class BasePayResponse2 extends YmtResponse {
        @Nullable
        public BaseResult payload;
    }

    /**
     * @param <T> payload 对应的实体
     */
    public static class BasePayResponse<T> extends YmtResponse {
        @Nullable
        public T payload;
    }


    /**
     * Signs itself from five inputs: app_key, client_id, client_time, the parameter string built
     * from data, and the sign key, concatenated in that order.
     */
    public static class BasePayRequest<T extends IAPIResponse> extends BaseRepuest<T> {
        /**
         * First piece of the signed string, so changing it changes every token.
         */
        public String app_key = "0";
        /**
         * 安全校验
         */
        public String client_id = "";//uuid
        /**
         * 客户端发送请求时间
         * 单位：秒
         */
        public long client_time = 0;//秒
        /**
         * 安全验证字段
         */
        public String access_token = "xx";
        /**
         * 对应的实体
         */
        @Nullable
        public BaseParam data;

        /**
         * 根据对象的自动生成法则，请勿修改
         */
        public void generateAT() {
            // A new id and time are made on every call, so two calls give different tokens even
            // when data is equal.
            client_id = UUID.randomUUID() + "";
            // Milliseconds are cut down to whole seconds; for example 12345678 ms gives 12345.
            client_time = System.currentTimeMillis() / 1000;
            // With no data the token is left as it was, which is the default "xx" on a new
            // request.
            if (data != null) {
                // The parts are joined with no separators. For example, app key 0, time 12345 and
                // data a=1&b=2 give "0" + uuid + "12345a=1&b=2" + key, which is then hashed.
                String s = app_key + client_id + client_time + buildPayloadStr(data) + new String(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey());
                access_token = StringUtil.sha_1(s);
            }
        }

        /**
         * 按字段名排序，拼接成 key=value&key=value 形式的参数串
         */
        private String buildPayloadStr(Object payload) {
            // A null nested value gives an empty string, which the recursion step below treats as
            // absent.
            if (payload == null) {
                return "";
            }
            // keyList keeps the names in the order they are found until the sort, and paramsMap
            // keeps the text value for each name.
            ArrayList<String> keyList = new ArrayList<String>();
            HashMap<String, String> paramsMap = new HashMap<>();
            Field[] fields = payload.getClass().getDeclaredFields();
            // Only the immediate superclass is read, so fields declared higher up never enter the
            // signature.
            Field[] fieldsBase = payload.getClass().getSuperclass().getDeclaredFields();
            // Parallel tables in which index j pairs a primitive type name with its boxed or
            // String counterpart, so simple types that the explicit branches below do not handle
            // can be matched.
            String[] typeNames = new String[]{"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
            String[] typeNamesNew = new String[]{"Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short", "java.lang.Byte"};

            for (int i = 0; i < fields.length; ++i) {
                fields[i].setAccessible(true);
                // Names with this prefix are skipped in both passes, so they never enter the
                // signed string.
                if (fields[i].getName().startsWith("shadow$_")) {
                    continue;
                }
                //Primitive double
                if (fields[i].getType().getName().equalsIgnoreCase("double") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Double")) {
                    try {
                        Double primitive = (Double) fields[i].get(payload);
                        // Null boxed values are left out of the string entirely.
                        if (primitive == null) continue;
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMinimumFractionDigits(0);
                        numberFormat.setMaximumFractionDigits(5);
                        // With more than 11 integer digits, NumberFormat drops the leading digits
                        // and keeps the low 11.
                        numberFormat.setMaximumIntegerDigits(11);
                        numberFormat.setMinimumIntegerDigits(0);
                        numberFormat.setGroupingUsed(false);
                        keyList.add(fields[i].getName());
                        paramsMap.put(fields[i].getName(), numberFormat.format(primitive));
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("long") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Long")) {
                    try {
                        Long primitive = (Long) fields[i].get(payload);
                        if (primitive == null) continue;
                        keyList.add(fields[i].getName());
                        // Written as a plain decimal, so 1500 becomes "1500".
                        paramsMap.put(fields[i].getName(), BigDecimal.valueOf(primitive).toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("int") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Integer")) {
                    try {
                        Integer primitive = (Integer) fields[i].get(payload);
                        if (primitive == null) continue;
                        keyList.add(fields[i].getName());
                        paramsMap.put(fields[i].getName(), BigDecimal.valueOf((int)primitive).toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                }
                else if (fields[i].getType().getName().equalsIgnoreCase("java.lang.String")) {
                    try {
                        Object value = fields[i].get(payload);
                        if (value == null) {
                            continue;
                        }
                        String strValue = (String) value;
                        // Empty strings are left out like nulls, so an empty value and a missing
                        // value sign the same.
                        if (TextUtils.isEmpty(strValue)) {
                            continue;
                        }
                        keyList.add(fields[i].getName());
                        paramsMap.put(fields[i].getName(), strValue);
                    } catch (Exception e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("java.util.ArrayList")) {
                    try {
                        Object value = fields[i].get(payload);
                        if (value == null) {
                            continue;
                        }
                        @SuppressWarnings("unchecked")
                        ArrayList<String> array = (ArrayList<String>) value;
                        if (array.size() == 0) {
                            continue;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (String item : array) {
                            sb.append(item);
                            sb.append(",");
                        }
                        // Removes the trailing comma; the list is known to be non-empty here.
                        sb.deleteCharAt(sb.length() - 1);
                        keyList.add(fields[i].getName());
                        paramsMap.put(fields[i].getName(), sb.toString());
                    } catch (Exception e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {
                    try {
                        Object value = fields[i].get(payload);
                        if (value == null) {
                            continue;
                        }
                        @SuppressWarnings("unchecked")
                        String[] array = (String[]) value;
                        if (array.length == 0) {
                            continue;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (String item : array) {
                            sb.append(item);
                            sb.append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        keyList.add(fields[i].getName());
                        paramsMap.put(fields[i].getName(), sb.toString());
                    } catch (Exception e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else {
                    boolean isPrimitive=false;
                    for (int j = 0; j < typeNames.length; j++) {
                        if (fields[i].getType().getName().equalsIgnoreCase(typeNames[j]) || fields[i].getType().getName().equalsIgnoreCase(typeNamesNew[j])) {
                            try {
                                // Stops at a field of the payload's own type; isPrimitive then
                                // stays false, and the check below also refuses to follow it.
                                if (fields[i].getType()==payload.getClass()){
                                    break;
                                }
                                keyList.add(fields[i].getName());
                                // A null boxed value throws here after its key was already added.
                                // The name stays in keyList with no map entry and later prints as
                                // name=null.
                                paramsMap.put(fields[i].getName(), fields[i].get(payload).toString());
                                isPrimitive=true;
                                break;
                            } catch (Exception e) {
                                LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                                e.printStackTrace();
                            }

                        }
                    }
                    try {
                        // Nested objects are signed recursively and stored as their own key=value
                        // string; for example a field addr holding x=1 and y=2 adds addr=x=1&y=2.
                        // The recursion does not follow fields of the payload's own type, types
                        // whose superclass is BasePayRequest, or this$ fields, which hold an inner
                        // class's outer instance.
                        if (!isPrimitive && fields[i].getType() != payload.getClass() && fields[i].getType().getSuperclass()!=BasePayRequest.class  && !fields[i].getName().startsWith("this$") &&!fields[i].getName().startsWith("shadow$_")) {//inner class参数过滤
                            String subParams = buildPayloadStr(fields[i].get(payload));
                            if (!TextUtils.isEmpty(subParams)) {
                                keyList.add(fields[i].getName());
                                paramsMap.put(fields[i].getName(), subParams);
                            }
                        }
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }

                }


            }
            // Only simple table types are taken from the superclass, so BaseParam's customer_id is
            // signed there. A name declared in both classes appears twice in keyList, and both
            // copies print the superclass value because its put runs last.
            for (int i = 0; i < fieldsBase.length; ++i) {
                fieldsBase[i].setAccessible(true);
                if (fieldsBase[i].getName().startsWith("shadow$_")) {
                    continue;
                }
                for (int j = 0; j < typeNames.length; j++) {
                    if (fieldsBase[i].getType().getName().equalsIgnoreCase(typeNames[j]) || fieldsBase[i].getType().getName().equalsIgnoreCase(typeNamesNew[j])) {
                        try {
                            if (fieldsBase[i].getType()==payload.getClass()){
                                break;
                            }
                            keyList.add(fieldsBase[i].getName());
                            paramsMap.put(fieldsBase[i].getName(), fieldsBase[i].get(payload).toString());
                            break;
                        } catch (Exception e) {
                            LocalLog.log(e,"com/cyrotec/app/sdk/pay/ymtinternal/api/PaymentApiV2$BasePayRequest");
                            e.printStackTrace();
                        }

                    }
                }

            }
            // Sorting fixes the order, since getDeclaredFields gives none. compareTo orders by
            // UTF-16 code units, so uppercase names come before lowercase ones.
            Collections.sort(keyList, new Comparator<String>() {
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            StringBuilder sb = new StringBuilder();
            if (keyList.size() > 0) {
                for (String k : keyList) {
                    sb.append(k);
                    sb.append("=");
                    sb.append(paramsMap.get(k));
                    sb.append("&");
                }
                // Removes the trailing &; the list is known to be non-empty here.
                sb.deleteCharAt(sb.toString().length() - 1);
            }
            return sb.toString();
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Signing runs on every serialization, so the token matches the current data. If data
            // changes after serializing, the request must be serialized again for the token to
            // match it.
            generateAT();
            return super.toJSONObject();
        }
    }
}
