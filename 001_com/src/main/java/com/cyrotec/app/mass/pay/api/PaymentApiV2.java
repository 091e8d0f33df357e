/*
 * Builds the signed envelope for payment API requests and the typed wrappers for their responses.
 * A request holds a parameter object in data. Just before the request becomes JSON, toJSONObject
 * calls generateAT, which picks a fresh client id and a time in seconds. It hashes these with
 * app_key, a canonical string of data's fields and a salt from the user info provider, and stores
 * the result in access_token. buildPayloadStr produces that canonical string: it reflects over the
 * parameter object's fields, formats each one by type, recurses into nested objects, and joins the
 * pairs sorted by name. Responses carry their payload either as a generic type or as BaseResult.
 */
package com.cyrotec.app.mass.pay.api;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付接口相关
 */

public class PaymentApiV2 {

    /**
     * Base for request parameters. customer_id is read from UserInfoManager when the object is
     * created, so a later change of user does not reach an existing instance.
     */
    public static class BaseParam {
        public long customer_id = UserInfoManager.getInstance().getCustomerId();

    }

    /**
     * Envelope sent to the payment API, where data is the parameter object whose fields are
     * signed. client_id, client_time and access_token start as placeholders and are overwritten by
     * generateAT.
     */
    public static class BasePayRequest<T extends IAPIResponse> extends BaseRepuest<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BaseParam data;
        public String app_key = "0";
        public String client_id = "";
        public long client_time = 0;
        public String access_token = "xx";

        @Override
        public JSONObject toJSONObject() throws JSONException {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3203, new Class[0], JSONObject.class);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
            // The token comes from the current field values. Changing data after this call would
            // leave the serialised JSON and the signature out of step.
            this.generateAT();//在转换json之前，生成access_token
            return super.toJSONObject();

        }

        /**
         * Each call yields a new client_id and time, so two serialisations of the same request
         * carry different tokens.
         */
        public void generateAT() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3204, new Class[0], Void.TYPE).isSupported) return;
            client_id = UUID.randomUUID() + "";
            // Seconds, not milliseconds: for example, 1700000123456 ms becomes 1700000123.
            client_time = System.currentTimeMillis() / 1000;
            if (BaseYMTApp.getApp().isDebug()) {
                // Debug builds log the hash input without the salt.
                Log.e("token:", app_key + client_id + client_time + buildPayloadStr(data));
            }
            // The hash input is app_key, client_id, client_time, the payload string and the salt,
            // joined with no separators. Any change to this order, or to how buildPayloadStr
            // formats values, changes the token.
            access_token = StringUtil.sha_1(app_key + client_id + client_time + buildPayloadStr(data) +
                    BaseYMTApp.getApp().getUserInfoProvider().getSignSalt());
        }


        /**
         * Returns "" for null. Otherwise it returns key=value pairs for the object's own declared
         * fields and for its direct superclass's declared fields, sorted by key and joined with &.
         * Only one superclass level is read.
         */
        private String buildPayloadStr(Object object) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 3205, new Class[]{Object.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            if (null == object) return "";

            List<String> field_key_list = new ArrayList<>(); //把声明的成员变量名字保存起来
            Map<String, String> field_map = new HashMap<>();
            // getDeclaredFields does not return inherited fields, which is why the superclass is
            // read in a separate pass.
            Field[] fields = object.getClass().getDeclaredFields();
            Field[] superFields = object.getClass().getSuperclass().getDeclaredFields();

            // Parallel arrays: entry idx of priType pairs with entry idx of objetType, and a field
            // matches if its type name equals either one.
            String[] priType = new String[]{"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
            String[] objetType = new String[]{"Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short",
                    "java.lang.Byte",};

            // 遍历内部类中声明的成员变量和继承而得的成员变量
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true); //设置些属性是可以访问的
                // Fields whose names start with shadow$_ are skipped in both passes.
                if (fields[i].getName().startsWith("shadow$_")) {
                    continue;
                } else if (fields[i].getType().getName().equalsIgnoreCase("double") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Double")) {
                    try {
                        Double value = (Double) fields[i].get(object);
                        if (value == null) continue;
                        // Uses the default locale's NumberFormat with at most five fraction digits
                        // and no grouping. In a locale with "." as the decimal separator,
                        // 12.3456789 gives "12.34568" and 3.0 gives "3". Null Double values are
                        // left out.
                        NumberFormat formater = NumberFormat.getInstance();
                        // 小数最少0位，最多5位，整数最多11位，不分组
                        formater.setMinimumFractionDigits(0);
                        formater.setMaximumFractionDigits(5);
                        formater.setMaximumIntegerDigits(11);
                        formater.setMinimumIntegerDigits(0);
                        formater.setGroupingUsed(false);
                        field_key_list.add(fields[i].getName());
                        field_map.put(fields[i].getName(), formater.format(value));
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("long") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Long")) {
                    try {
                        /**
                         * bigdecimal方法转换，确保不转换为科学计数法
                         */
                        Long value = (Long) fields[i].get(object);
                        if (value == null) continue;
                        field_key_list.add(fields[i].getName());
                        // toPlainString gives plain digits, so 42L gives "42". Null boxed values
                        // are left out.
                        field_map.put(fields[i].getName(), BigDecimal.valueOf(value).toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("int") || fields[i].getType().getName().equalsIgnoreCase("java.lang.Integer")) {
                    try {
                        /**
                         * bigdecimal方法转换，确保不转换为科学计数法
                         */
                        Integer value = (Integer) fields[i].get(object);
                        if (value == null) continue;
                        field_key_list.add(fields[i].getName());
                        field_map.put(fields[i].getName(), BigDecimal.valueOf(value).toPlainString());
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("java.lang.String")) {
                    try {
                        Object object1 = fields[i].get(object);
                        if (object1 == null) continue;
                        String value;
                        value = (String) object1;
                        // Null and empty strings are dropped from the payload completely rather
                        // than written as a bare key=.
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        field_key_list.add(fields[i].getName());
                        field_map.put(fields[i].getName(), value);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else if (fields[i].getType().getName().equalsIgnoreCase("java.util.ArrayList")) {//ArrayList类型的处理
                    try {
                        Object object1 = fields[i].get(object);
                        if (object1 == null) continue;
                        ArrayList<String> as;
                        as = (ArrayList<String>) object1;
                        if (as == null || as.size() == 0) {
                            continue;
                        }
                        // Elements are joined with commas, so [a, b] gives "a,b". Empty lists were
                        // skipped above, so deleteCharAt always has a trailing comma to remove.
                        StringBuilder sb = new StringBuilder();
                        for (String item : as) {
                            sb.append(item);
                            sb.append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        field_key_list.add(fields[i].getName());
                        field_map.put(fields[i].getName(), sb.toString());
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }

                } else if (fields[i].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {//String[]类型的处理
                    try {
                        Object object1 = fields[i].get(object);
                        if (object1 == null) continue;
                        String[] as;
                        as = (String[]) object1;
                        if (as == null || as.length == 0) {
                            continue;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (String item : as) {
                            sb.append(item);
                            sb.append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        field_key_list.add(fields[i].getName());
                        field_map.put(fields[i].getName(), sb.toString());
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                        e.printStackTrace();
                    }
                } else {
                    // Types in the two lists that the earlier branches did not take, such as
                    // boolean, char, float, short and byte and their boxes, are written with
                    // toString.
                    boolean isPri = false;
                    for (int idx = 0; idx < priType.length; idx++) {
                        if (fields[i].getType().getName().equalsIgnoreCase(priType[idx]) || fields[i].getType().getName().equalsIgnoreCase(objetType[idx])) {
                            try {
                                // A field whose type is the object's own class is not written.
                                if (fields[i].getType() != object.getClass()) { //去掉object类内嵌类，当前类
                                    field_key_list.add(fields[i].getName());
                                    field_map.put(fields[i].getName(), fields[i].get(object).toString());
                                    isPri = true;
                                    break;
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                                e.printStackTrace();
                            }
                        }
                    }
                    // Any other field is treated as a nested object and signed with its recursive
                    // payload string. For example, a field pos holding x=1 and y=2 adds pos with
                    // the value x=1&y=2. Excluded are fields of the object's own type, types that
                    // directly extend BasePayRequest, and this$ fields that refer to an enclosing
                    // instance, so recursion does not climb back up.
                    if (!isPri && fields[i].getType() != object.getClass() && !(fields[i].getType().getSuperclass() == BasePayRequest.class)
                            && !fields[i].getName().startsWith("this$") && !fields[i].getName().startsWith("shadow$_")) { //内部类处理
                        try {
                            final String ss = buildPayloadStr(fields[i].get(object));

                            // A nested object that produces an empty string, including a null one,
                            // adds no key.
                            if (!TextUtils.isEmpty(ss)) {
                                field_key_list.add(fields[i].getName());
                                field_map.put(fields[i].getName(), ss);
                            }
                        } catch (IllegalAccessException e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                            e.printStackTrace();
                        }
                    }
                }

            }
            // Superclass pass: only types in the simple-type lists are included, and unlike the
            // first pass, empty strings are not skipped. For a BaseParam subclass, this is where
            // customer_id enters the payload.
            for (int i = 0; i < superFields.length; i++) {
                //继承而来
                superFields[i].setAccessible(true); //设置些属性是可以访问的
                if (superFields[i].getName().startsWith("shadow$_")) {
                    continue;
                }
                for (int j = 0; j < priType.length; j++) {
                    if (superFields[i].getType().getName().equalsIgnoreCase(priType[j]) || superFields[i].getType().getName().equalsIgnoreCase(objetType[j])) {
                        try {
                            if (superFields[i].getType() != object.getClass()) { //去掉object类内嵌类，当前类
                                field_key_list.add(superFields[i].getName());
                                field_map.put(superFields[i].getName(), superFields[i].get(object).toString());
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/pay/api/PaymentApiV2$BasePayRequest");
                            e.printStackTrace();
                        }
                    }
                }
            }
            /**
             * 排序
             */
            Collections.sort(field_key_list, new Comparator<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(String lhs, String rhs) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 3206, new Class[]{String.class, String.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    return lhs.compareTo(rhs);
                }
            });
            StringBuilder stringBuilder = new StringBuilder();
            // Example: amount=1.5 and customer_id=7 give "amount=1.5&customer_id=7". With no
            // fields the result is "", and removing the trailing & is skipped.
            if (field_key_list.size() > 0) {
                for (String key : field_key_list) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(field_map.get(key));
                    stringBuilder.append("&"); //拼接为key1=value1&key2=value2，按key排序
                }
                stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
            }
            if (BaseYMTApp.getApp().isDebug()) {
                Log.d("PAY_REQUEST_HEADER", "payload_str:" + stringBuilder.toString());
            }
            return stringBuilder.toString(); //用于生成access_token的签名串
        }
    }

    public static class BaseResult {

    }

    /**
     * Response whose payload is parsed into the type given as T.
     */
    public static class BasePayResponse<T> extends YmtResponse {

        public T payload;
    }

    /**
     * Response variant whose payload is the field-less BaseResult.
     */
    public static class BasePayResponse2 extends YmtResponse {

        public BaseResult payload;
    }
}
