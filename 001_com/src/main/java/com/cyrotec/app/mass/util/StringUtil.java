/*
 * Static helpers for a Chinese-language app. They shorten province names, join lists, format money
 * and numbers, and relate four unit codes (0, 4, 7, 10) by group and conversion factor. They also
 * name ten-day month periods, check phone numbers, ID numbers, character classes and XML
 * characters, serialize objects to Base64, hash to SHA-1 hex, find a cached or recorded video
 * file, and group EditText input with a separator. The status-name and month-period tables are
 * static maps that their getters build on first use; the suffix list is built only when
 * initAdministrativeSuffixes is called. Every public method after orEmpty forwards either to a
 * method above or to the StringUtil in plugin.common, so screens calling any of those names get
 * the same results.
 */
package com.cyrotec.app.mass.util;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntityV5.PropertyOptionEntityV5;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 公共方法类
 */
public class StringUtil {
    private static HashMap<Integer, String> cityCodesUnused;

    /**
     * A name ending in 省 is cut at its first 省, e.g. 广东省 gives 广东. Autonomous and special
     * administrative regions are matched by their leading characters, e.g. 新疆维吾尔自治区 gives 新疆.
     * Anything else, such as 北京市, comes back unchanged, and null or empty input gives an empty
     * string.
     */
    public static String shortenProvince(String provinceName) {
        if (TextUtils.isEmpty(provinceName)) {
            return "";
        } else if (provinceName.endsWith("省")) {
            return provinceName.substring(0, provinceName.indexOf("省"));
        } else if (provinceName.startsWith("西藏")) {
            return "西藏";
        } else if (provinceName.startsWith("新疆")) {
            return "新疆";
        } else if (provinceName.startsWith("广西")) {
            return "广西";
        } else if (provinceName.startsWith("宁夏")) {
            return "宁夏";
        } else if (provinceName.startsWith("内蒙古")) {
            return "内蒙古";
        }
        else if (provinceName.startsWith("宁夏")) {
            return "宁夏";
        }
        else if (provinceName.startsWith("香港")) {
            return "香港";
        }
        else if (provinceName.startsWith("澳门")) {
            return "澳门";
        }
        return provinceName;
    }

    /**
     * 拼接字符串
     *
     * @param list
     * @param separator
     * @return
     */
    public static String join(List<String> list, String separator) {
        // A null list or separator gives null rather than an empty string, while an empty list
        // gives "".
        if (separator == null || list == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // first starts false and turns true after the first item, so the separator goes only
        // before the second and later items: ["a","b","c"] with "," gives a,b,c. Null items are
        // appended as the text null.
        boolean first = false;

        for (String item : list) {
            if (!first) {
                first = true;
            } else {
                stringBuilder.append(separator);
            }

            stringBuilder.append(item);
        }

        return stringBuilder.toString();
    }

    /**
     * 格式化千分位金额
     *
     * @param price
     * @return
     */
    public static String formatCurrency(double price) {
        // The China locale adds its currency symbol and thousands grouping, and at most two
        // fraction digits are kept, so 1234.567 shows as 1,234.57 after the symbol. Currency
        // formats keep two decimals by default, so whole amounts keep .00 here, unlike
        // formatCurrencyNoFraction.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(price);
    }

    /**
     * 判断一个字符串是否包含另一个字符串
     *
     * @param sub
     * @param str
     * @return
     */
    public static boolean contains(String sub, String str) {
        // The argument order is the reverse of String.contains: the first argument is searched for
        // inside the second. Either argument null gives false, and an empty sub inside a non-null
        // str gives true.
        boolean result = false;

        if (str == null || sub == null) {
            result = false;
        } else if (str.indexOf(sub) < 0) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public static int getSeven() {
        return 7;
    }

    /**
     * 将等价单位转为同一单位(根据单位代码判断)
     *
     * @param ccode0
     * @return
     */
    public static List<Integer> getCompatibleCodes(int ccode0) {
        List<Integer> ret = new ArrayList<Integer>();

        // The codes 0, 4, 7 and 10 form one family, and any of them returns all four. Any other
        // code returns a one-element list holding itself, e.g. 5 gives [5].
        switch (ccode0) {
            case 0:
            case 4:
            case 7:
            case 10:
                ret.add(0);
                ret.add(4);
                ret.add(7);
                ret.add(10);
                break;
            default:
                ret.add(ccode0);
                break;
        }

        return ret;
    }

    /**
     * 根据单位代码获取所属的单位代码组
     *
     * @param ccode0
     * @return
     */
    public static List<Integer> getCodeGroup(int ccode0) {
        List<Integer> ret = new ArrayList<Integer>();

        // Each code in the family returns the members up to and including itself in the order 0,
        // 4, 7, 10, except that 0 also returns 4. So 7 gives [0, 4, 7] and 10 gives all four,
        // while unknown codes return only themselves.
        switch (ccode0) {
            case 0:
                ret.add(0);
                ret.add(4);
                break;
            case 4:
                ret.add(0);
                ret.add(4);
                break;
            case 7:
                ret.add(0);
                ret.add(4);
                ret.add(7);
                break;
            case 10:
                ret.add(0);
                ret.add(4);
                ret.add(7);
                ret.add(10);
                break;
            default:
                ret.add(ccode0);
                break;
        }

        return ret;
    }

    /**
     * 两个单位代码之间的换算系数，未知的目标单位返回0，未知的源单位返回1
     *
     * @param ccode0
     * @param ccode1
     * @return
     */
    public static double getConversionFactor(int ccode0, int ccode1) {
        // Starting at 1 means an unknown source code returns 1 whatever the target, while a known
        // source with an unknown target falls to an inner default of 0. The table is reciprocal:
        // (0, 4) is 1000 and (4, 0) is 0.001, and (7, 0) is 2 while (0, 7) is 0.5. Chains agree
        // too: (0, 4) times (4, 7) is 1000 × 0.0005 = 0.5, the same as (0, 7).
        double factor = 1;
        switch (ccode0) {
            case 0:
                switch (ccode1) {
                    case 0:
                        factor = 1;
                        break;
                    case 4:
                        factor = 1000;
                        break;
                    case 7:
                        factor = 0.5;
                        break;
                    case 10:
                        factor = 0.001;
                        break;
                    default:
                        factor = 0;
                        break;
                }
                break;
            case 4:
                switch (ccode1) {
                    case 0:
                        factor = 0.001;
                        break;
                    case 4:
                        factor = 1;
                        break;
                    case 7:
                        factor = 0.0005;
                        break;
                    case 10:
                        factor = 0.000001;
                        break;
                    default:
                        factor = 0;
                        break;
                }
                break;
            case 7:
                switch (ccode1) {
                    case 0:
                        factor = 2;
                        break;
                    case 4:
                        factor = 2000;
                        break;
                    case 7:
                        factor = 1;
                        break;
                    case 10:
                        factor = 0.002;
                        break;
                    default:
                        factor = 0;
                        break;
                }
                break;
            case 10:
                switch (ccode1) {
                    case 0:
                        factor = 1000;
                        break;
                    case 4:
                        factor = 1000000;
                        break;
                    case 7:
                        factor = 500;
                        break;
                    case 10:
                        factor = 1;
                        break;
                    default:
                        factor = 0;
                        break;
                }
                break;
            default:
                break;
        }

        return factor;
    }

    /**
     * 以万元为单位呈现
     *
     * @param price
     * @return
     */
    public static String formatMoneyUnit(double price) {
        // Below 1000000 the value is divided by 100 and shown without the 万 suffix, e.g. 25000
        // gives 250. From 1000000 up it is divided by 1000000 and 万 is added, e.g. 2500000 gives
        // 2.5万. Both paths go through trimTrailingZeros because Double.toString always prints a
        // decimal, such as 250.0.
        if (price < 1000000) {
            return "" + trimTrailingZeros("" + (price / 100.0));
        } else {

            return trimTrailingZeros("" + (price / 1000000.0)) + "万";
        }

    }

    /**
     * 去掉小数末尾多余的0
     * @param price
     * @return
     */
    public static String trimTrailingZeros(String price) {

        // Only strings holding a point after their first character are changed, so integers such
        // as 100 keep their zeros, and a string starting with the point comes back unchanged. The
        // $ anchor makes the reluctant 0+? still take the whole trailing run, and the second regex
        // drops a point left at the end: 12.500 becomes 12.5, and 3.0 becomes 3. and then 3.
        if (price.indexOf(".") > 0) {
            //only when string includes '.'
            price = price.replaceAll("0+?$", "");//去掉多余的0
            price = price.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return price;
    }

    /**
     *
     * 行政区划后缀
     */
    private static ArrayList<String> administrativeSuffixes;

    /**
     * 初始化行政区划后缀
     */
    public static void initAdministrativeSuffixes() {
        // Each call replaces the list with a fresh one, so repeated calls do not add duplicates.
        administrativeSuffixes = new ArrayList<String>();
        administrativeSuffixes.add("省");
        administrativeSuffixes.add("市");
        administrativeSuffixes.add("区");
        administrativeSuffixes.add("县");
        administrativeSuffixes.add("自治区");
        administrativeSuffixes.add("壮族自治区");
        administrativeSuffixes.add("回族自治区");
        administrativeSuffixes.add("维吾尔族自治区");
        administrativeSuffixes.add("地区");
        administrativeSuffixes.add("州");
        administrativeSuffixes.add("旗");
        administrativeSuffixes.add("盟");
        administrativeSuffixes.add("自治州");
        administrativeSuffixes.add("自治县");
        administrativeSuffixes.add("藏族自治州");
        administrativeSuffixes.add("蒙古族藏族自治州");
        administrativeSuffixes.add("蒙古族自治县");
        administrativeSuffixes.add("彝族自治县");
        administrativeSuffixes.add("彝族回族自治县");
        administrativeSuffixes.add("回族彝族自治县");
        administrativeSuffixes.add("彝族苗族自治县");
    }

    /**
     * Accepts exactly eleven digits starting with 1; spaces, a plus sign or a country prefix make
     * the check fail.
     */
    private final static String PHONE_REGEX = "^[1][0-9]{10}$";

    /**
     * 判断手机号格式是否正确
     *
     * @param phone 手机号码
     * @return
     */
    public static boolean isMobileNumber(String phone) {
        if (phone == null) return false;
        return phone.matches(PHONE_REGEX);
    }

    private static HashMap<Integer, String> statusNames;

    /**
     * 初始化交易状态名称
     */
    public static void initStatusNames() {
        // Each call builds a new map, and getStatusName calls this only while the map is still
        // null. Codes with no entry, such as 0, make getStatusName return null.
        statusNames = new HashMap<Integer, String>();
        statusNames.put(100, "开始报价");
        statusNames.put(200, "卖家报价中");
        statusNames.put(300, "卖家报价中");
        statusNames.put(400, "交易已锁定");
        statusNames.put(500, "交易成功");
        statusNames.put(2, "待审核");
        statusNames.put(3, "拒绝");
        statusNames.put(3, "保存待跟进");
    }

    /**
     * 获取交易状态名称
     *
     * @param status
     * @return
     */
    public static String getStatusName(int status) {
        // The map is built lazily on the first lookup, so callers need not call initStatusNames
        // first.
        if (statusNames == null) {
            initStatusNames();
        }
        return statusNames.get(status);
    }

    /**
     * 判断字符串是否只包含数字
     *
     * @param str
     * @return
     */
    public static boolean isDigitsOnly(String str) {
        // The pattern uses *, so an empty string counts as digits only and returns true. The
        // pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * 构建完整的月旬keyvalues表
     * @return
     */
    public static ArrayList<KeyValueEntity> buildMonthKeyValues() {
        ArrayList<KeyValueEntity> keyValues = new ArrayList<KeyValueEntity>();
        // Twelve months times three parts gives 36 entries in calendar order. The key is computed
        // as the int i * 10 + j before "" turns it into text, so month 12 part 3 gives key "123"
        // and name 12月下旬, and month 1 part 1 gives "11" and 1月上旬.
        for (int i = 1; i < 13; i++) {//月
            for (int j = 1; j < 4; j++) {//旬
                keyValues.add(new KeyValueEntity(i * 10 + j + "", getMonthPeriodName(i * 10 + j)));
            }
        }
        return keyValues;
    }

    /**
     *根据key从keyValues里面取值
     * @param keyValues
     * @param key
     * @return
     */
    public static KeyValueEntity findByKey(ArrayList<KeyValueEntity> keyValues, String key) {
        // Keys are compared with equals and the first matching entry is returned. A null or empty
        // list, or no match, gives null.
        if (keyValues != null && keyValues.size() > 0) {
            for (KeyValueEntity kv : keyValues) {
                if (kv.getKey().equals(key)) {
                    return kv;
                }
            }
        }
        return null;
    }

    private static HashMap<Integer, String> monthPeriodNames;

    /**
     * 获取具体的月份 时间段/ 示例：1月上旬
     *
     * @param monthPeriod
     * @return
     */
    public static String getMonthPeriodName(int monthPeriod) {
        // The value packs month * 10 + part, where part 1, 2 or 3 stands for 上旬, 中旬 or 下旬, and 0
        // is taken as 11, i.e. 1月上旬. For 52, 52 / 10 gives month 5 and 52 % 10 gives part 2, so
        // the result is 5月中旬.
        if (monthPeriod == 0) {
            monthPeriod = 11;
        }
        // The part-name map is built on first use and shared by all later calls.
        if (monthPeriodNames == null) {
            monthPeriodNames = new HashMap<Integer, String>();
            monthPeriodNames.put(1, "上旬");
            monthPeriodNames.put(2, "中旬");
            monthPeriodNames.put(3, "下旬");
        }
        return monthPeriod / 10 + "月" + monthPeriodNames.get(monthPeriod % 10);
    }

    /**
     * 从intent获取int类型参数
     *
     * @param intent
     * @param name
     * @param defaultVal
     * @return
     */

    public static int getIntExtra(Intent intent, String name, int defaultVal) {


        int val = defaultVal;
        try {
            // A missing extra makes getStringExtra return null, and Integer.parseInt(null) throws
            // NumberFormatException. So a missing value and a non-numeric one both get logged and
            // leave defaultVal as the result.
            val = Integer.parseInt(intent.getStringExtra(name));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }
        return val;
    }

    /**
     * 从intent获取long类型参数
     *
     * @param intent
     * @param name
     * @param defaultVal
     * @return
     */
    public static long getLongExtra(Intent intent, String name, long defaultVal) {


        long val = defaultVal;
        try {
            // This parses the same way as getIntExtra but with Long.parseLong, which also throws
            // NumberFormatException for null, so a missing or non-numeric extra returns
            // defaultVal.
            val = Long.parseLong(intent.getStringExtra(name));
        } catch (NumberFormatException e) {
            LocalLog.log(e);
        }
        return val;
    }

    /**
     * 定位出现第n次的位置
     *
     * @param str
     * @param c
     * @param index
     * @return 定位第n次出现位置
     */
    public static int indexOfOccurrence(String str, String c, int index) {
        // index counts from 1: the first search finds occurrence 1, and each loop pass moves to
        // the next, so an index of 1 or less returns the first position. Searching again from
        // offset + 1 lets matches overlap: for "aaa", "aa", 2 the first match is at 0 and the next
        // search from 1 finds 1. When no further match exists, -1 is returned.
        int offset = str.indexOf(c, 0);
        while (--index > 0 && offset != -1) {
            offset = str.indexOf(c, offset + 1);
        }
        return offset;
    }


    /**
     * 字符串是否为合法的身份证
     *
     * @param idcard
     * @return
     */
    public static boolean isValidIdCard(String idcard) {
        // Only the shape is checked: a length of 15 or 18, with an x or X allowed only as the last
        // character. The other characters are not examined.
        if (idcard.length() == 15 || idcard.length() == 18) {
            String tmpStr = idcard.toLowerCase();
            if (tmpStr.contains("x")) {
                // indexOf finds the first x, so the test fails when any x sits before the last
                // position, even if another x ends the string.
                if (!tmpStr.endsWith("x") || tmpStr.indexOf("x") < tmpStr.length() - 1) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 将java对象串行化为base64
     *
     * @param object
     * @return
     * @throws java.io.IOException
     */
    public static String serialize(Object object) throws java.io.IOException {
        // Base64.DEFAULT inserts line breaks into the text, which deserialize accepts because it
        // decodes with the same flag. The object and everything it references must be
        // Serializable, or writeObject throws.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 将base64还原为java对象
     *
     * @param serializedObjectBase64
     * @return
     * @throws java.io.StreamCorruptedException
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     */
    public static Object deserialize(String serializedObjectBase64) throws java.io.StreamCorruptedException, java.io.IOException, java.lang.ClassNotFoundException {
        // Input must be text produced by serialize. ClassNotFoundException is thrown when the
        // stored object's class is not on the class path.
        byte b[] = Base64.decode(serializedObjectBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bi = new ByteArrayInputStream(b);
        ObjectInputStream si = new ObjectInputStream(bi);
        Object obj = si.readObject();
        si.close();
        return obj;
    }

    public static String getFileName(String pathandname) {
        String fileName = null;
        if (!TextUtils.isEmpty(pathandname)) {
            try {
                // lastIndexOf returns -1 when there is no separator, so the + 1 makes the whole
                // string the name. "a/b/c.mp4" gives "c.mp4", and a path ending in a separator
                // gives "". Null or empty input returns null.
                fileName = pathandname.substring(pathandname.lastIndexOf(File.separator) + 1);
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }

        return fileName;
    }

    public static String findLocalFile(String url) {
        String fileName = StringUtil.getFileName(url);
        // Only the name part of the url is used, so urls ending in the same name map to the same
        // local file. The cached videos are tried before the recorded ones, and a directory of
        // that name does not count.
        if (!TextUtils.isEmpty(fileName)) {
            // The directory constants are joined to the name by plain concatenation, and the
            // returned path is the same string that was checked.
            File file = new File(BaseAppConstants.MASS_CACHED_VIDEO_DIRECTORY + fileName);
            if (file.exists() && file.isFile()) {
                return BaseAppConstants.MASS_CACHED_VIDEO_DIRECTORY + fileName;
            }

            File cropFile = new File(BaseAppConstants.MASS_RECORDED_VIDEO_DIRECTORY + fileName);
            if (cropFile.exists() && cropFile.isFile()) {
                return BaseAppConstants.MASS_RECORDED_VIDEO_DIRECTORY + fileName;
            }
        }
        return null;
    }

    public static String formatNumber(double number) {
        // Unlike formatCurrency there is no currency symbol, and number formats have no minimum
        // fraction digits, so 1234.567 gives 1,234.57 and 1234.0 gives 1,234.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.CHINA);
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(number);

    }


    /**
     * 格式化千位货币单位，不算货币单位后面的0
     *
     * @param price
     * @return
     */
    public static String formatCurrencyNoFraction(double price) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        numberFormat.setMaximumFractionDigits(2);
        // Setting the minimum to 0 drops the .00 the currency format would otherwise add, so 1234
        // shows as the symbol then 1,234, and 1234.5 shows as 1,234.5.
        numberFormat.setMinimumFractionDigits(0);
        return numberFormat.format(price);
    }

    public static String formatDecimal(Double number) {
        // The default locale's symbols are used, with no grouping and up to seven decimals, so
        // 1234567.125 prints as 1234567.125 and 2.0 as 2. More than 20 integer digits would be cut
        // to the lowest 20.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(7);
        numberFormat.setMaximumIntegerDigits(20);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(number);
    }

    public static String formatLong(Long number) {
        // The settings match formatDecimal, but for a Long the fraction settings have no effect,
        // so 1234567 prints as 1234567.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(7);
        numberFormat.setMaximumIntegerDigits(20);
        numberFormat.setMinimumIntegerDigits(1);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(number);
    }

    public static String formatDoubleSimple(double number) {
        // number % 1 is zero for whole values, which are cast to long to drop the .0. So 3.0 gives
        // 3, while 3.25 keeps Double.toString's form 3.25.
        if (number % 1 == 0) {
            return "" + (long) number;
        } else {
            return "" + number;
        }
    }

    /**
     * 给没空格的edittext添加分隔符
     *
     * @param edittext
     */
    public static void addSeparatorWatcher(final EditText edittext, final char separator) {
        // The three callbacks share the watcher's fields. beforeTextChanged clears buffer and
        // records the old length and separator count, onTextChanged copies the whole new text into
        // buffer, and afterTextChanged rewrites the field. Each call of this method adds another
        // watcher to the same EditText.
        edittext.addTextChangedListener(new TextWatcher() {
            private int lengthBefore = 0;
            private int lengthAfter = 0;
            private boolean shouldFormat = false;
            private char[] chars;
            private int cursorPosition = 0;
            private StringBuffer buffer = new StringBuffer();
            private int separatorCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBefore = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                separatorCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == separator) {
                        separatorCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lengthAfter = s.length();
                buffer.append(s.toString());
                // shouldFormat is toggled, not set, because afterTextChanged calls setText, which
                // runs these callbacks again while shouldFormat is still true. That nested change
                // flips it to false, so the nested afterTextChanged skips formatting and the field
                // is rewritten once per user edit. Texts of three characters or fewer, and edits
                // that keep the length, are never formatted.
                if (lengthAfter != lengthBefore) {
                    if (lengthAfter > 3) {
                        if (!shouldFormat) {
                            shouldFormat = true;
                        } else {
                            shouldFormat = false;
                        }
                    } else {
                        shouldFormat = false;
                    }
                } else {
                    shouldFormat = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (shouldFormat) {
                    // The cursor is read before setText replaces the text, so it can be restored
                    // afterwards.
                    cursorPosition = edittext.getSelectionEnd();
                    //找出buffer中已有的分隔符，并删之
                    for (int i = 0; i < buffer.length(); i++) {
                        // All old separators are removed first so the groups are rebuilt from
                        // scratch after an edit in the middle. The i-- keeps the index on the
                        // character that slides into the deleted place.
                        if (buffer.charAt(i) == separator) {
                            buffer.deleteCharAt(i);
                            i--;
                        }
                    }
                    int separatorCountAfter = 0;
                    // Inserting at indexes 4, 9, 14, 19 and 24 puts a separator after every four
                    // characters, up to five separators. Each insert shifts the text, so the next
                    // index again lands four characters later: with a space, 123456789 becomes
                    // 1234 5678 9.
                    for (int i = 0; i < buffer.length(); i++) {
                        //每4个字符后添加分隔符
                        if ((i == 4) || (i == 9) || (i == 14) || (i == 19) || (i == 24)) {
                            buffer.insert(i, separator);
                            separatorCountAfter++;
                        }
                    }
                    //光标后移
                    if (separatorCountAfter > separatorCount) {
                        // The cursor moves right by the number of separators gained. Typing the
                        // fifth character of 12345 leaves the cursor at 5, one separator is added,
                        // and it moves to 6, after 1234 5. When separators are lost, as on
                        // deletion, it stays put.
                        cursorPosition = cursorPosition + separatorCountAfter - separatorCount;
                    }
                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    // The position is clamped to the new text so setSelection never gets an index
                    // outside it.
                    if (cursorPosition > str.length()) {
                        cursorPosition = str.length();
                    } else if (cursorPosition < 0) {
                        cursorPosition = 0;
                    }
                    edittext.setText(str);
                    Editable etable = edittext.getText();
                    Selection.setSelection(etable, cursorPosition);
                    shouldFormat = false;
                }
            }
        });
    }

    /**
     * Basic Latin characters listed here are rejected by the character checks below. Letters,
     * digits, space, - and _ are not listed, so they pass.
     */
    private static String punctuationChars = "!\"#$%&'()*+,./:;<=>?@[\\]^`{|}~";

    public static boolean isChineseText(String str) {
        boolean bRet = false;
        // A null or empty string returns false; otherwise every character must fall in an accepted
        // block, and the first one outside them ends the loop with false. The accepted blocks are
        // CJK ideographs, Basic Latin apart from punctuationChars, CJK and general punctuation,
        // half-width and full-width forms, and Specials. So 你好，world passes, while Greek letters
        // or emoji fail.
        if (!TextUtils.isEmpty(str)) {
            bRet = true;
            for (int i = 0; i < str.length(); ++i) {
                char c = str.charAt(i);
                Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
                if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                        (ub == Character.UnicodeBlock.BASIC_LATIN && !punctuationChars.contains("" + c)) ||
                        ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                        ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                        ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                        ub == Character.UnicodeBlock.SPECIALS) {
                    // 允许的字符
                } else {
                    bRet = false;
                    break;
                }
            }
        }
        return bRet;
    }

    public static boolean isCjkIdeographOrDot(String name) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(name)) {
            bRet = true;
            for (int i = 0; i < name.length(); ++i) {
                char c = name.charAt(i);
                // Only CJK unified ideographs and the dots • and · pass, so 阿·木 is accepted, while
                // a space, digit or Latin letter makes the result false. Null or empty input gives
                // false.
                boolean isCjkOrDot = (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || (c == '•') || (c == '·');
                if (!isCjkOrDot) {
                    bRet = false;
                    break;
                }
            }
        }
        return bRet;
    }

    public static boolean isChineseOrAllowedSymbols(String str) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(str)) {
            bRet = true;
            for (int i = 0; i < str.length(); ++i) {
                char c = str.charAt(i);
                Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
                // This is narrower than isChineseText: only CJK ideographs and Basic Latin outside
                // punctuationChars pass, so full-width punctuation such as ， fails here.
                if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                        (ub == Character.UnicodeBlock.BASIC_LATIN && !punctuationChars.contains("" + c))) {
                    // 允许的字符
                } else {
                    bRet = false;
                    break;
                }
            }
        }
        return bRet;
    }

    public static boolean isChineseOrLetters(String str) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(str)) {
            bRet = true;
            for (int i = 0; i < str.length(); ++i) {
                char c = str.charAt(i);
                Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
                // This matches isChineseOrAllowedSymbols except that the space is also rejected,
                // so 张 三 fails while 张三abc passes. Digits pass too, since they are Basic Latin and
                // not in punctuationChars.
                if (c != ' ' &&
                        (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                        (ub == Character.UnicodeBlock.BASIC_LATIN && !punctuationChars.contains("" + c)))) {
                    // 允许的字符
                } else {
                    bRet = false;
                    break;
                }
            }
        }
        return bRet;
    }

    public static String formatDecimalShort(double number) {
        // The pattern keeps at most two decimals, without grouping or trailing zeros, rounding
        // half-even: 3.14159 gives 3.14, 2.0 gives 2 and 12345.678 gives 12345.68.
        return new DecimalFormat("##.##").format(number);
    }

    public static String formatPlain(double number) {
        // Apart from grouping the default settings stay, so at most three decimals are printed:
        // 1234567.8912 gives 1234567.891.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(number);
    }


    public static boolean hasInvalidXmlChar(String str) {
        int n = str.length();
        for (int i = 0; i < n; i++) {
            // A surrogate pair makes one supplementary code point, which XML allows, so the extra
            // i++ skips its second half. A lone surrogate is not supplementary and reaches
            // isValidXmlChar, which rejects it, just as it rejects control characters such as 0x1.
            // An empty string returns false.
            if (Character.isSupplementaryCodePoint(str.codePointAt(i))) {
                i++;
                continue;
            }
            if (!isValidXmlChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidXmlChar(char c) {
        // These ranges follow XML 1.0's Char production: tab, line feed, carriage return, and the
        // Basic Multilingual Plane outside the surrogates, 0xFFFE and 0xFFFF.
        return c == 0x9
                || c == 0xA
                || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }

    /**
     * The rules match join: a null list or separator gives null, an empty list gives "", and null
     * items print as null. [1, 2, 3] with "-" gives 1-2-3.
     */
    public static String joinIntegers(List<Integer> list, String separator) {
        if (separator == null || list == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        boolean first = false;

        for (Integer item : list) {
            if (!first) {
                first = true;
            } else {
                stringBuilder.append(separator);
            }

            stringBuilder.append(item);
        }

        return stringBuilder.toString();
    }

    public static String sha1(String originString) {
        // Null or empty input returns "" without hashing, the same value returned when SHA-1 is
        // unavailable.
        if (TextUtils.isEmpty(originString)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            md.update(originString.getBytes());
            byte[] messageDigest = md.digest();

            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255 before hex conversion, and
                // values below 16 get a leading 0. So 0x0A becomes 0a, and the result is 40
                // lowercase hex characters.
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return "";
    }


    public static String describeProperties(List<PropertyItemEntity> propertyEntities) {
        StringBuilder sb = new StringBuilder();
        if (propertyEntities != null) {
            // Each property becomes its name, " : ", its described options, its unit and a
            // trailing space. A null or empty list gives 规格不限. For example, name 长度 with one range
            // option from 10 to 20 and unit cm gives 长度 : 10~20cm followed by a space.
            for (PropertyItemEntity entity : propertyEntities) {

                sb.append(entity.name).append(" : ").append(describeOptions(entity.options)).append(entity.unit).append(" ");
            }
        }
        return TextUtils.isEmpty(sb.toString()) ? "规格不限" : sb.toString();
    }


    private static String describeOptions(List<PropertyOptionEntityV5> options) {
        StringBuilder sb = new StringBuilder();
        for (PropertyOptionEntityV5 option : options) {
            // value_type 1 prints max_value then a space, value_type 2 prints a range, and other
            // types add nothing. In a range, a min_value of "0" prints 小于 plus the max, a
            // max_value of "0" prints 大于 plus the min, and otherwise min~max is printed, e.g. 10
            // and 20 give 10~20.
            if (option.value_type == 1) {
                sb.append(option.max_value).append(" ");
            } else if (option.value_type == 2) {
                if ("0".equals(option.min_value)) {
                    sb.append("小于").append(option.max_value);
                } else if ("0".equals(option.max_value)) {
                    sb.append("大于").append(option.min_value);
                } else {
                    sb.append(option.min_value).append("~").append(option.max_value);
                }

            }
        }
        return sb.toString();
    }

    // Units, prices and checks under the names the host's screens call; the unit names come from
    // UnitManager through plugin.common's StringUtil.

    private static String orEmpty(String s) {
        // getUnitText uses this so unit names are never null; getPriceUnitText does not pass its
        // result through it.
        return s == null ? "" : s;
    }

    /**
     * The unit's name, e.g. 斤.
     */
    public static String getUnitText(int unit) {
        // Delegates to plugin.common and turns a null name into "".
        return orEmpty(com.cyrotec.app.plugin.common.util.StringUtil.getUnit(unit));
    }

    /**
     * getUnitName, getUnitLabel, getAmountUnit, getAmountUnitText and formatUnit all return
     * getUnitText's value, so none of them returns null.
     */
    public static String getUnitName(int unit) {
        return getUnitText(unit);
    }

    public static String getUnitLabel(int unit) {
        return getUnitText(unit);
    }

    public static String getAmountUnit(int unit) {
        return getUnitText(unit);
    }

    public static String getAmountUnitText(int unit) {
        return getUnitText(unit);
    }

    public static String formatUnit(int unit) {
        return getUnitText(unit);
    }

    /**
     * The price unit, e.g. 元/斤.
     */
    public static String getPriceUnitText(int unit) {
        // The text is returned exactly as plugin.common gives it, without the null-to-empty step
        // used for unit names.
        return com.cyrotec.app.plugin.common.util.StringUtil.getPriceUnit(unit);
    }

    public static String getPriceUnit(int unit) {
        return getPriceUnitText(unit);
    }

    public static String getPriceUnitString(int unit) {
        return getPriceUnitText(unit);
    }

    /**
     * The units a price in this unit can be given in instead.
     */
    public static List<Integer> getPriceUnitOptions(int unit) {
        // The list from plugin.common is returned unchanged.
        return com.cyrotec.app.plugin.common.util.StringUtil.getFullConversionUnit(unit);
    }

    public static int getDefaultUnit() {
        return com.cyrotec.app.plugin.common.util.StringUtil.getDeflutUnit();
    }

    public static ArrayList<KeyValueEntity> getUnitKeyValueList() {
        return com.cyrotec.app.plugin.common.util.StringUtil.getUnitList();
    }

    public static ArrayList<KeyValueEntity> getDateList() {
        return com.cyrotec.app.plugin.common.util.StringUtil.getDateList();
    }

    /**
     * A ten-day period (month * 10 + part) as text, e.g. 5月上旬.
     */
    public static String getDateKey(int index) {
        return com.cyrotec.app.plugin.common.util.StringUtil.getDateString(index);
    }

    /**
     * Gives the same text as getDateKey for the same packed month and part.
     */
    public static String formatDate(int index) {
        return getDateKey(index);
    }

    public static String formatPrice(double price) {
        // The formatting is done in plugin.common, and formatAmount gives the same text for an
        // amount.
        return com.cyrotec.app.plugin.common.util.StringUtil.getFormatPriceString(price);
    }

    public static String formatAmount(double amount) {
        return formatPrice(amount);
    }

    public static boolean isChinese(String str) {
        return com.cyrotec.app.plugin.common.util.StringUtil.isAllChineseChars(str);
    }

    public static boolean isValidName(String name) {
        return com.cyrotec.app.plugin.common.util.StringUtil.isValidName(name);
    }

    public static boolean isValidBranchName(String name) {
        return com.cyrotec.app.plugin.common.util.StringUtil.isValidBranchName(name);
    }

    /**
     * isValidAccountName and isValidRealName both call isValidCharsForName, so they accept exactly
     * the same strings.
     */
    public static boolean isValidAccountName(String name) {
        return com.cyrotec.app.plugin.common.util.StringUtil.isValidCharsForName(name);
    }

    public static boolean isValidRealName(String name) {
        return com.cyrotec.app.plugin.common.util.StringUtil.isValidCharsForName(name);
    }

    public static boolean isIdCardNumber(String idCard) {
        // Only isValidIdCard's checks of length and x position apply.
        return isValidIdCard(idCard);
    }

    /**
     * Text that holds characters an input may not take.
     */
    public static boolean isIllegal(String str) {
        return !com.cyrotec.app.plugin.common.util.StringUtil.isValidInput(str);
    }

    public static void formatWithDivider(EditText editText, char divider) {
        // Same effect as addSeparatorWatcher, including one more watcher on the field per call.
        addSeparatorWatcher(editText, divider);
    }

    public static String hash(String str) {
        // hash and digest both give sha1's 40-character lowercase hex, or "" for empty input.
        return sha1(str);
    }

    public static String digest(String str) {
        return sha1(str);
    }

    /**
     * The local copy of a video url, or null when none is kept.
     */
    public static String getCachedVideoPath(String url) {
        // getCachedVideoPath and getLocalVideoPath run the same lookup, so either name finds a
        // recorded video as well as a cached one.
        return findLocalFile(url);
    }

    public static String getLocalVideoPath(String url) {
        return findLocalFile(url);
    }

    public static String formatUrl(String url) {
        // Returns only the part after the last separator, e.g. a/b/c.mp4 gives c.mp4, rather than
        // a reformatted url.
        return getFileName(url);
    }
}
