/*
 * Builds a request signature from an arbitrary request object. buildPayloadString reads, by
 * reflection, the fields declared on the object's class and those declared directly on its
 * superclass. It turns each usable value into a string, sorts the field names and joins them as
 * name=value pairs separated by "&". Nested objects are flattened the same way, recursively, and
 * embedded as a single value. signRequest appends the auth code from the app's user-info provider
 * to that string and returns its SHA-1 digest as lowercase hex, or "" when no auth code is
 * available or anything throws.
 */
package com.cyrotec.app.internet;

import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AccessTokenUtil {

    /**
     * 将对象的字段按名称排序后拼接为 key=value&... 形式的字符串
     */
    private static String buildPayloadString(Object o) {
        // A null object, including a null nested field reached by recursion, yields "", which the
        // recursive caller treats as no value and omits.
        if (o == null)
            return "";
        // Names go into the list so they can be sorted; values are looked up from the map by name
        // when joining.
        ArrayList<String> payloadList = new ArrayList<String>();
        HashMap<String, String> payloadMap = new HashMap<String, String>();
        Field[] fields = o.getClass().getDeclaredFields();
        // Only one level of superclass is read; fields declared on further ancestors never reach
        // the payload.
        Field[] fields2 = o.getClass().getSuperclass().getDeclaredFields();
        // Primitive and wrapper type names paired by index, used by the generic branch below for
        // types that none of the dedicated branches matched.
        String[] classTypes = {"int", "java.lang.String", "boolean", "char",
                "float", "double", "long", "short", "byte"};
        String[] classTypesW = {"Integer", "java.lang.String", "java.lang.Boolean",
                "java.lang.Character", "java.lang.Float", "java.lang.Double",
                "java.lang.Long", "java.lang.Short", "java.lang.Byte"};
        for (int j = 0; j < fields.length; j++) {
            fields[j].setAccessible(true);
            boolean attached = false;
            if (fields[j].getName().startsWith("shadow$_")) {
                continue;
            }
            if (fields[j].getType().getName().equalsIgnoreCase("double") || fields[j].getType().getName().equalsIgnoreCase("java.lang.Double")) {
                try {
                    java.lang.Double m = (Double) fields[j].get(o);
                    // A null boxed value leaves the field out entirely; a primitive field is boxed
                    // by get and is never null here.
                    if (m == null) {
                        continue;
                    }

                    // Doubles are rendered without grouping and with zero to five fraction digits,
                    // so 2.0 becomes "2", 1.5 stays "1.5" and 0.1234567 rounds to "0.12346";
                    // digits and separator follow the default locale.
                    NumberFormat nf = NumberFormat.getInstance();
                    //小数点后最少保留几位
                    nf.setMinimumFractionDigits(0);
                    //小数点后最多保留几位
                    nf.setMaximumFractionDigits(5);
                    //小数点前最多保留几位
                    nf.setMaximumIntegerDigits(11);
                    nf.setMinimumIntegerDigits(0);
                    nf.setGroupingUsed(false);

                    payloadList.add(fields[j].getName());
                    payloadMap.put(fields[j].getName(), nf.format(m));
                } catch (IllegalAccessException e) {
                    LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                    e.printStackTrace();
                }
                continue;
            } else if (fields[j].getType().getName().equalsIgnoreCase("long") || fields[j].getType().getName().equalsIgnoreCase("java.lang.Long")) {
                try {
                    Long l = (Long) fields[j].get(o);
                    if (l == null) {
                        continue;
                    }
                    payloadList.add(fields[j].getName());
                    // toPlainString avoids exponent notation, so 42L becomes "42".
                    payloadMap.put(fields[j].getName(), BigDecimal.valueOf(l).toPlainString());
                } catch (IllegalAccessException e) {
                    LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                    e.printStackTrace();
                }
                continue;
            } else if (fields[j].getType().getName().equalsIgnoreCase("int") || fields[j].getType().getName().equalsIgnoreCase("Integer")) {
                try {
                    Integer l = (Integer) fields[j].get(o);
                    if (l == null) {
                        continue;
                    }
                    payloadList.add(fields[j].getName());
                    payloadMap.put(fields[j].getName(), BigDecimal.valueOf(l).toPlainString());
                } catch (IllegalAccessException e) {
                    LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                    e.printStackTrace();
                }
                continue;
            } else if (fields[j].getType().getName().equalsIgnoreCase("java.lang.String")) {
                try {
                    Object str = fields[j].get(o);
                    if (str != null) {
                        String strr = (String) str;
                        // Empty strings are omitted just like null ones.
                        if (!TextUtils.isEmpty(strr)) {
                            payloadList.add(fields[j].getName());
                            payloadMap.put(fields[j].getName(), strr);
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                    e.printStackTrace();
                }

                continue;
            } else if (fields[j].getType().getName().equalsIgnoreCase("java.util.ArrayList")) {
                try {
                    Object object = fields[j].get(o);
                    if (object != null) {
                        ArrayList list = (ArrayList) object;
                        // Elements are joined with commas after the trailing one is dropped, so
                        // ["a","b"] gives "a,b"; an empty list is omitted, and a non-String
                        // element throws a ClassCastException that the catch absorbs, leaving the
                        // field out.
                        if (list.size() != 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String item : (ArrayList<String>) list) {
                                stringBuilder.append(item);
                                stringBuilder.append(",");
                            }
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            payloadList.add(fields[j].getName());
                            payloadMap.put(fields[j].getName(), stringBuilder.toString());
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                    e.printStackTrace();
                }
                continue;
            } else if (fields[j].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {
                try {
                    Object object = fields[j].get(o);
                    if (object != null) {
                        String[] attrIds = (String[]) object;
                        if (attrIds.length != 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String item : attrIds) {
                                stringBuilder.append(item);
                                stringBuilder.append(",");
                            }
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            payloadList.add(fields[j].getName());
                            payloadMap.put(fields[j].getName(), stringBuilder.toString());
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                    e.printStackTrace();
                }
                continue;
            }
            // Any other field whose type name matches an entry of either table is stringified with
            // toString, e.g. a boolean becomes "true"; attached marks it as handled so it is not
            // also recursed into below.
            for (int k = 0; k < classTypes.length; k++) {
                if (fields[j].getType().getName()
                        .equalsIgnoreCase(classTypes[k])
                        || fields[j].getType().getName()
                        .equalsIgnoreCase(classTypesW[k])) {
                    try {
                        if (fields[j].getType() != o.getClass()) {
                            payloadList.add(fields[j].getName());
                            payloadMap.put(fields[j].getName(), fields[j].get(o).toString());
                            attached = true;
                            break;
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                        e.printStackTrace();
                    }
                }
            }
            try {
                // 非基本类型的字段递归展开
                if (!attached) {
                    if (fields[j].getType() != o.getClass()
                            && fields[j].getType().getSuperclass() != YmtRequest.class
                            && !fields[j].getName().startsWith("this$")
                            && !fields[j].getName().startsWith("shadow$_")) {
                        String object = buildPayloadString(fields[j].get(o));
                        if (!TextUtils.isEmpty(object)) {
                            payloadList.add(fields[j].getName());
                            payloadMap.put(fields[j].getName(), object);
                        }
                    }
                }

            } catch (IllegalAccessException e) {
                LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                e.printStackTrace();
            }
        }

        // 父类中的基本类型字段
        for (int i = 0; i < fields2.length; i++) {
            fields2[i].setAccessible(true);
            if (fields2[i].getName().startsWith("shadow$_")) {
                continue;
            }
            for (int k = 0; k < classTypes.length; k++) {
                if (fields2[i].getType().getName()
                        .equalsIgnoreCase(classTypes[k])
                        || fields2[i].getType().getName()
                        .equalsIgnoreCase(classTypesW[k])) {
                    try {
                        if (fields2[i].getType() != o.getClass()) {
                            payloadList.add(fields2[i].getName());
                            payloadMap.put(fields2[i].getName(), fields2[i].get(o).toString());
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
                        e.printStackTrace();
                    }
                }
            }

        }

        // Names are ordered by String.compareTo, i.e. by UTF-16 code unit, so uppercase letters
        // sort before lowercase; the signature depends on this fixed order.
        Collections.sort(payloadList, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return first.compareTo(second);
            }

        });

        // Joins the sorted pairs and drops the final "&", e.g. fields b=2 and a=1 give "a=1&b=2";
        // an object with no usable fields gives "".
        StringBuilder strBuilder = new StringBuilder();
        if (payloadList.size() > 0) {
            for (String key : payloadList) {
                strBuilder.append(key);
                strBuilder.append("=");
                strBuilder.append(payloadMap.get(key));
                strBuilder.append("&");
            }
            strBuilder.deleteCharAt(strBuilder.toString().length() - 1);
        }

        if (BaseYMTApp.getInstance().isDebugMode()) {
            Log.d("PAY_REQUEST_HEADER",
                    "payload_str:" + strBuilder.toString());
        }

        return strBuilder.toString();
    }

    @SuppressLocalLog
    public static String signRequest(Object o) {
        // Stays "" when there is no user-info provider, no auth code, or any Throwable along the
        // way; otherwise the auth code is appended to the payload with no separator, e.g.
        // "a=1&b=2" followed directly by the code, before hashing.
        String signature = "";

        if (BaseYMTApp.getInstance().getUserInfoProvider() != null) {
            try {
                if (BaseYMTApp.getInstance().getUserInfoProvider().getAuthCode() != null) {
                    String payloadStr = buildPayloadString(o);
                    String curRandomKey = BaseYMTApp.getInstance().getUserInfoProvider()
                            .getAuthCode();
                    signature = sha1Hex(payloadStr + curRandomKey);
                }
            } catch (Throwable ignored) {
            }
        }

        return signature;
    }

    private static String sha1Hex(String str) {
        // An empty input yields "" rather than the digest of the empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // getBytes without an argument encodes with the platform default charset.
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF reads the byte as unsigned, so -1 becomes "ff" rather than a
                // sign-extended value; a one-digit result such as "a" is padded to "0a", giving 40
                // hex characters for the 20-byte digest.
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/internet/AccessTokenUtil");
            e.printStackTrace();
        }
        return "";
    }
}
