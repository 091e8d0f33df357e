/*
 * Builds a request signature: toSignString flattens an object's fields into a sorted
 * name=value&... string, and getSign appends the current user's access token and hashes the result
 * with StringUtil.hash. Fields are read by reflection from the object's class and its direct
 * superclass, with per-type formatting for doubles, longs, strings and lists, and recursion into
 * other nested objects. KeyComparator fixes the order of names. With no account, no token or any
 * Throwable, getSign returns an empty string; every method first defers to PatchProxy.
 */
package com.cyrotec.app.mass.util;

import com.cyrotec.app.mass.manager.UserAccountManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class AccessTokenUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getSign(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 2546, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String sign = "";
        // An account counts as present if UserAccountManager yields an instance; if that lookup
        // throws, a reflective read of the app's "userAccount" field is the fallback check.
        boolean hasUser = false;
        try {
            YMTApp.getInstance();
            if (UserAccountManager.getInstance() != null) {
                hasUser = true;
            }
        } catch (Throwable e) {
            LocalLog.log(e);
            if (ReflectUtil.getField(YMTApp.getInstance(), "userAccount") != null) {
                hasUser = true;
            }
        }
        try {
            // Both the account check and a non-null token are required, otherwise nothing is
            // hashed and sign stays empty. Any Throwable here, including from getAccessToken, is
            // logged and also leaves it empty.
            if (hasUser && UserAccountManager.getInstance().getAccessToken() != null) {
                // The token follows the field string with no separator, e.g. "id=7&name=x"
                // followed directly by the token.
                String source = toSignString(obj) + UserAccountManager.getInstance().getAccessToken();
                sign = StringUtil.hash(source);
            }
        } catch (Throwable e) {
            LocalLog.log(e);
        }
        return sign;
    }

    // Joins the object's set fields as name=value pairs sorted by name.
    private static String toSignString(Object obj) {
        int matched;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 2547, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (obj == null) {
            return "";
        } else {
            ArrayList keys = new ArrayList();
            HashMap values = new HashMap();
            // Only the class's own fields and those of its direct superclass are read; fields of
            // further ancestors never enter the signature.
            Field[] declaredFields = obj.getClass().getDeclaredFields();
            Field[] superFields = obj.getClass().getSuperclass().getDeclaredFields();
            // Parallel tables for the fallback branch and the superclass loop: index j pairs a
            // primitive type name with a boxed one.
            String[] primitiveTypes = {"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
            String[] boxedTypes = {"Integer", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.lang.Long", "java.lang.Short", "java.lang.Byte"};
            for (int i = 0; i < declaredFields.length; i++) {
                // setAccessible lets private fields be read; names starting with shadow$_ are
                // skipped so they never appear in the string.
                declaredFields[i].setAccessible(true);
                if (!declaredFields[i].getName().startsWith("shadow$_")) {
                    if (declaredFields[i].getType().getName().equalsIgnoreCase("double") || declaredFields[i].getType().getName().equalsIgnoreCase("java.lang.Double")) {
                        try {
                            Double d = (Double) declaredFields[i].get(obj);
                            // Formats without grouping, at most 5 fraction digits and no forced
                            // integer digit: 3.0 gives "3", 12.345678 gives "12.34568" and 0.5
                            // gives ".5". The decimal separator follows the default locale.
                            NumberFormat instance = NumberFormat.getInstance();
                            instance.setMinimumFractionDigits(0);
                            instance.setMaximumFractionDigits(5);
                            instance.setMaximumIntegerDigits(11);
                            instance.setMinimumIntegerDigits(0);
                            instance.setGroupingUsed(false);
                            // A null boxed Double leaves the field out entirely rather than
                            // writing an empty value.
                            if (d != null) {
                                keys.add(declaredFields[i].getName());
                                values.put(declaredFields[i].getName(), instance.format(d));
                            }
                        } catch (IllegalAccessException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    } else if (declaredFields[i].getType().getName().equalsIgnoreCase("long") || declaredFields[i].getType().getName().equalsIgnoreCase("java.lang.Long")) {
                        try {
                            Long l = (Long) declaredFields[i].get(obj);
                            if (l != null) {
                                keys.add(declaredFields[i].getName());
                                // toPlainString keeps every digit with no exponent, e.g.
                                // 1234567890123 stays "1234567890123".
                                values.put(declaredFields[i].getName(), BigDecimal.valueOf(l.longValue()).toPlainString());
                            }
                        } catch (IllegalAccessException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    } else if (declaredFields[i].getType().getName().equalsIgnoreCase("int") || declaredFields[i].getType().getName().equalsIgnoreCase("Integer")) {
                        try {
                            Integer number = (Integer) declaredFields[i].get(obj);
                            // Int fields are added unconditionally, so a zero value still appears
                            // as "0".
                            keys.add(declaredFields[i].getName());
                            values.put(declaredFields[i].getName(), BigDecimal.valueOf(number.intValue()).toPlainString());
                        } catch (IllegalAccessException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    } else if (declaredFields[i].getType().getName().equalsIgnoreCase("java.lang.String")) {
                        try {
                            String value = (String) declaredFields[i].get(obj);
                            // Null and empty strings are both left out, so a field set to an empty
                            // string signs the same as an unset one.
                            if (value != null && !TextUtils.isEmpty(value)) {
                                keys.add(declaredFields[i].getName());
                                values.put(declaredFields[i].getName(), value);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    } else if (declaredFields[i].getType().getName().equalsIgnoreCase("java.util.ArrayList")) {
                        try {
                            ArrayList items = (ArrayList) declaredFields[i].get(obj);
                            // Elements are cast to String and joined by commas, and deleteCharAt
                            // drops the trailing comma, so ["a","b"] yields "a,b". Null or empty
                            // lists are omitted.
                            if (items != null && items.size() != 0) {
                                StringBuilder sb = new StringBuilder();
                                Iterator it = items.iterator();
                                while (it.hasNext()) {
                                    sb.append((String) it.next());
                                    sb.append(",");
                                }
                                sb.deleteCharAt(sb.length() - 1);
                                keys.add(declaredFields[i].getName());
                                values.put(declaredFields[i].getName(), sb.toString());
                            }
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    } else if (declaredFields[i].getType().getName().equalsIgnoreCase("[Ljava.lang.String")) {
                        try {
                            String[] array = (String[]) declaredFields[i].get(obj);
                            if (array != null && array.length != 0) {
                                StringBuilder sb = new StringBuilder();
                                for (String s : array) {
                                    sb.append(s);
                                    sb.append(",");
                                }
                                sb.deleteCharAt(sb.length() - 1);
                                keys.add(declaredFields[i].getName());
                                values.put(declaredFields[i].getName(), sb.toString());
                            }
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    } else {
                        // Tries the nine type pairs in order; on the first match the field's
                        // toString value is stored and matched becomes 1, otherwise the loop ends
                        // with matched 0. This branch handles char, float, boolean, short, byte
                        // and their boxed forms.
                        int j = 0;
                        while (true) {
                            if (j < primitiveTypes.length) {
                                if ((declaredFields[i].getType().getName().equalsIgnoreCase(primitiveTypes[j]) || declaredFields[i].getType().getName().equalsIgnoreCase(boxedTypes[j])) && declaredFields[i].getType() != obj.getClass()) {
                                    try {
                                        keys.add(declaredFields[i].getName());
                                        values.put(declaredFields[i].getName(), declaredFields[i].get(obj).toString());
                                        matched = 1;
                                        break;
                                    } catch (Exception e) {
                                        LocalLog.log(e);
                                        e.printStackTrace();
                                    }
                                }
                                j++;
                            } else {
                                matched = 0;
                                break;
                            }
                        }
                        // Nested objects are flattened into their own signature string.
                        if (matched == 0) {
                            try {
                                // Recursion skips fields of the object's own type, types whose
                                // superclass is YmtRequest, and this$ references to an enclosing
                                // instance, which stops direct self-reference; an empty nested
                                // result is not added. A nested value such as "city=x&zip=5" is
                                // stored whole under the field name, so its & and = appear inside
                                // the outer string.
                                if (declaredFields[i].getType() != obj.getClass() && declaredFields[i].getType().getSuperclass() != YmtRequest.class && !declaredFields[i].getName().startsWith("this$") && !declaredFields[i].getName().startsWith("shadow$_")) {
                                    String signString = toSignString(declaredFields[i].get(obj));
                                    if (!TextUtils.isEmpty(signString)) {
                                        keys.add(declaredFields[i].getName());
                                        values.put(declaredFields[i].getName(), signString);
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                LocalLog.log(e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Superclass fields pass only the nine-pair type test with plain toString, so a double
            // there reads "3.0" rather than "3", and list or nested fields are left out. A name
            // added from both classes appears twice in keys, and both entries print the superclass
            // value since it was put last.
            for (int i = 0; i < superFields.length; i++) {
                superFields[i].setAccessible(true);
                if (!superFields[i].getName().startsWith("shadow$_")) {
                    for (int j = 0; j < primitiveTypes.length; j++) {
                        if ((superFields[i].getType().getName().equalsIgnoreCase(primitiveTypes[j]) || superFields[i].getType().getName().equalsIgnoreCase(boxedTypes[j])) && superFields[i].getType() != obj.getClass()) {
                            try {
                                keys.add(superFields[i].getName());
                                values.put(superFields[i].getName(), superFields[i].get(obj).toString());
                            } catch (Exception e) {
                                LocalLog.log(e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Sorting by name makes the output independent of the order getDeclaredFields returns,
            // which it does not guarantee.
            Collections.sort(keys, new KeyComparator());
            StringBuilder result = new StringBuilder();
            if (keys != null && keys.size() > 0) {
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    result.append(key);
                    result.append("=");
                    String value = (String) values.get(key);
                    result.append(value);
                    result.append("&");
                }
                // Removes the final &, e.g. keys a and b give "a=1&b=x"; with no keys the result
                // is empty.
                result.deleteCharAt(result.toString().length() - 1);
            }
            return result.toString();
        }
    }

    /**
     * Orders keys by String.compareTo, that is by UTF-16 code unit, so uppercase sorts before
     * lowercase: "Zip" comes before "age".
     */
    static final class KeyComparator implements Comparator<String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        KeyComparator() {
        }

        @Override
        public int compare(String first, String second) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 2548, new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            return first.compareTo(second);
        }
    }
}
