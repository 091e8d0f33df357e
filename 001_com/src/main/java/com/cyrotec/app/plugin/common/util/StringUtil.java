/*
 * Static helpers for text work across the app: showing fen amounts and other numbers, converting
 * between the integer unit codes 0, 4, 7 and 10, checking names, phone numbers and ID numbers by
 * character class or regex, parsing query strings and link markup, hashing, and Base64 object
 * serialization. Most methods stand alone and keep no state. The exceptions are three lookup
 * tables (status text, ten-day period names, locality endings), each built on first use or by an
 * explicit init call, and the precompiled link pattern. Unit text comes from UnitManager, file
 * lookups use the ImageConstants directories, and failures are reported through LocalLog.
 * splitBankAccountWithDivider is the one stateful piece: it attaches a TextWatcher that regroups
 * an EditText's digits as the user types.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.entity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.PropertyOptionEntityV5;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static final int TRANS_STATUS_START_OFFER_PRICE = 100; // 开始报价
    public static final int TRANS_STATUS_SELLER_BIDING_A = 200;   // 卖家报价阶段
    public static final int TRANS_STATUS_SELLER_BIDING_B = 300;   // 卖家报价阶段

    public static final int TRANS_STATUS_BUYER_HAS_LOCKED = 400;  // 交易已锁定
    public static final int TRANS_STATUS_SUCCESS = 500;           // 交易成功
    public static final int TRANS_STATUS_WAITING_CHECK = 2;       // 待审核
    public static final int TRANS_STATUS_REFUSED = 3;             // 拒绝
    public static final int TRANS_STATUS_SAVED = 3;               // 保存待跟进,与拒绝值一样，但是含义不一样

    /**
     * Characters the isValid* checks treat as symbols; each input char is tested with contains on
     * a one-char string. Hyphen, underscore and space are not listed, so they pass as ordinary
     * Basic Latin characters.
     */
    private static String asciiSymbols = "!\"#$%&'()*+,./:;<=>?@[\\]^`{|}~";

    /**
     * Eleven digits in all, the first being 1; String.matches must cover the whole input, so
     * longer strings or embedded numbers fail.
     */
    private static final String phoneNumberRegex = "^[1][0-9]{10}$";

    /**
     * Filled by initEndingChars4Locality and null until that is called.
     */
    private static ArrayList<String> localityEndingChars;

    /**
     * Status code to display text, built lazily by getStatusDesc through initStatus2Desc.
     */
    private static HashMap<Integer, String> statusDescriptions;

    /**
     * Maps the last digit of a date index (1, 2 or 3) to its ten-day period name; built on the
     * first getDateString call.
     */
    private static HashMap<Integer, String> tenDayPeriodNames;

    /**
     * The groups are non-greedy, so when a string holds several tags, group 1 stops at the first
     * closing quote-bracket and group 2 at the first </yp>.
     */
    private static String pageJumpRegex = "<yp href=\"(.*?)\">(.*?)</yp>";

    /**
     * compiled pattern
     */
    private static Pattern pageJumpPattern = Pattern.compile(pageJumpRegex);

    /**
     * Returns the whole 0, 4, 7, 10 group, in that order, when currentUnit is one of those codes,
     * and otherwise a one-element list holding currentUnit. For example, 7 gives [0, 4, 7, 10] and
     * 3 gives [3]. Compare getFullConversionUnit, which widens the list step by step.
     */
    public static List<Integer> getBiggerConversionUnit(int currentUnit) {
        List<Integer> units = new ArrayList<>();
        switch (currentUnit) {
            default:
                units.add(currentUnit);
                break;
            case 0:
            case 4:
            case 7:
            case 10:
                units.add(0);
                units.add(4);
                units.add(7);
                units.add(10);
                break;
        }
        return units;
    }

    /**
     * Java-serializes the object and Base64-encodes the bytes with DEFAULT flags, so the text may
     * contain line breaks; string2Object reverses this with the same flags. The object graph must
     * be Serializable or writeObject throws. The encoded text is logged only when the app reports
     * debug mode.
     */
    public static String Object2String(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        String string = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        if (BaseYMTApp.getInstance().isDebugMode()) {
            Log.d("Object2String", string);
        }
        return string;
    }

    /**
     * Joins the strings with s placed only between elements: [a, b, c] with "," gives "a,b,c". An
     * empty list gives "", and a null list or separator gives null.
     */
    @Nullable
    public static String StringlistToString(List<String> list, String s) {
        if (s == null || list == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        boolean appendDivider = false;
        for (String id : list) {
            if (appendDivider) {
                builder.append(s);
            } else {
                appendDivider = true;
            }
            builder.append(id);
        }

        return builder.toString();

    }

    /**
     * Same joining rule for integers: [1, 2] with "|" gives "1|2", an empty list gives "", and a
     * null list or separator gives null.
     */
    @Nullable
    public static String listToString(List<Integer> list, String s) {
        if (s == null || list == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        boolean appendDivider = false;
        for (Integer id : list) {
            if (appendDivider) {
                builder.append(s);
            } else {
                appendDivider = true;
            }
            builder.append(id);
        }

        return builder.toString();
    }

    /**
     * Builds the value text for one property's options. value_type 1 appends max_value and a
     * space. value_type 2 writes a range with "0" as an open end: min "0" and max "5" give 小于5,
     * min "3" and max "0" give 大于3, and 3 and 5 give 3~5. Options of any other type add nothing.
     */
    private static String formatOptionRange(List<PropertyOptionEntityV5> list) {

        StringBuilder sb = new StringBuilder();

        for(PropertyOptionEntityV5 optionEntity : list){
            switch (optionEntity.value_type){
                case 1:
                    sb.append(optionEntity.max_value).append(" ");
                    break;
                case 2:
                    if("0".equals(optionEntity.min_value)){
                        sb.append("小于").append(optionEntity.max_value);
                    }else if("0".equals(optionEntity.max_value)){
                        sb.append("大于").append(optionEntity.min_value);
                    }else{
                        sb.append(optionEntity.min_value).append("~").append(optionEntity.max_value);

                    }
            }
        }

        return sb.toString();

    }

    /**
     * True for NUL, tab, line feed, carriage return, and chars in 0x20–0xD7FF or 0xE000–0xFFFD.
     * Surrogate halves (0xD800–0xDFFF), 0xFFFE, 0xFFFF and the other control chars below 0x20
     * fail.
     */
    private static boolean isValidXmlChar(char current) {

        return current == 0x0 ||
                current == 0x9 ||
                current == 0xa ||
                current == 0xd ||
                current >= 0x20 && current <= 0xd7ff ||
                current >= 0xe000 && current <= 0xfffd ||
                current >= 0x10000 && current <= 0x10ffff;
    }

    /**
     * Scans one UTF-16 unit at a time. A character outside the Basic Multilingual Plane, as most
     * emoji are, is therefore caught because its surrogate halves fail isValidXmlChar. Control
     * characters other than NUL, tab, CR and LF also count. A null source throws.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidXmlChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the last path segment of the URL and looks for a regular file of that name, first in
     * the cached-video directory and then in the recorded-video directory; the first hit wins.
     * Paths are built by plain concatenation of the directory constant and the name. Returns null
     * when the URL is empty or neither file exists.
     */
    @Nullable
    public static String findFilePathFromURL(String sourceURL) {

        String fileName = getFileNameFromURL(sourceURL);
        if (!TextUtils.isEmpty(fileName)) {

            String cachedDir = ImageConstants.CACHED_VIDEOS_DIRECTORY;
            File cachedFile = new File(cachedDir + fileName);
            if (cachedFile.exists() && cachedFile.isFile()) {
                return cachedDir + fileName;
            }

            String recordedDir = ImageConstants.RECORDED_VIDEOS_DIRECTORY;
            File recordedFile = new File(recordedDir + fileName);
            if (recordedFile.exists() && recordedFile.isFile()) {
                return recordedDir + fileName;
            }
        }
        return null;
    }


    /**
     * price is in hundredths (fen) and is printed in yuan with only as many decimals as needed:
     * 1200 gives "12", 1250 gives "12.5", and 1234 gives "12.34". The two remainders pick the
     * format, and String.format uses the default locale.
     */
    public static String formatPrice(long price) {
        double priceYuan = price / 100.0;
        return (price % 100 == 0 ? String.format("%.0f", priceYuan) :
                price % 10 == 0 ? String.format("%.1f", priceYuan) : String.format("%.2f", priceYuan));
    }

    /**
     * 全部单位转化
     */
    public static List<Integer> getFullConversionUnit(int currentUnit) {

        // The result grows in tiers: 0 or 4 gives [0, 4], 7 gives [0, 4, 7], 10 gives all four,
        // and any other code gives just itself.
        List<Integer> units = new ArrayList<>();

        switch (currentUnit) {

            case 0:
            case 4:
                units.add(0);
                units.add(4);
                break;

            case 7:
                units.add(0);
                units.add(4);
                units.add(7);
                break;

            case 10:
                units.add(0);
                units.add(4);
                units.add(7);
                units.add(10);
                break;

            default:
                units.add(currentUnit);
                break;
        }

        return units;
    }

    /**
     * Puts 主要经营： in front and separates the items with 、, so [a, b] gives 主要经营：a、b. A null or
     * empty list gives an empty string rather than the bare prefix.
     */
    public static String getCategory(List<String> categorys) {
        if(categorys == null || categorys.isEmpty()) return "";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("主要经营：");
        for (int i = 0; i < categorys.size(); i++) {
            stringBuilder.append(categorys.get(i));
            if (i < categorys.size() - 1) {
                stringBuilder.append("、");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Maps a single digit 0–9 to its Chinese numeral; anything else, including 10 and negatives,
     * gives an empty string.
     */
    public static String getChineseCharacterByNumber(int n) {
        String str = "";
        switch (n) {
            case 0:
                return "零";
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            default:
                break;
        }

        return str;
    }


    /**
     * Linear search that returns the first entry whose key equals the given key, or null when the
     * list is null, empty or has no match.
     */
    @Nullable
    public static KeyValueEntity getDateEntity(ArrayList<KeyValueEntity> categoryList, String key) {
        if (categoryList != null && categoryList.size() > 0) {
            for (KeyValueEntity cate : categoryList) {
                if (cate.getKey().equals(key)) {
                    return cate;
                }
            }
        }
        return null;
    }

    /**
     * 获取所有的时间列表
     */
    public static ArrayList<KeyValueEntity> getDateList() {
        // Builds 36 entries, three per month, each keyed by month*10+period as text. Key "52" has
        // the label 5月中旬, and December yields keys 121, 122 and 123.
        ArrayList<KeyValueEntity> dateList = new ArrayList<>();

        for (int month = 1; month < 13; month++) {
            for (int tenDay = 1; tenDay < 4; tenDay++) {
                int index = month * 10 + tenDay;
                dateList.add(new KeyValueEntity("" + index, getDateString(index)));
            }
        }
        return dateList;
    }

    public static String getDateString(int index) {
        // An index of 0 is treated as 11, that is 1月上旬. The month is index/10 and the period is
        // index%10, so 123 gives 12月下旬; only last digits 1–3 have a name in the table.
        index = (index == 0) ? 11 : index;
        if (tenDayPeriodNames == null) {
            tenDayPeriodNames = new HashMap<>();
            tenDayPeriodNames.put(1, "上旬");
            tenDayPeriodNames.put(2, "中旬");
            tenDayPeriodNames.put(3, "下旬");
        }

        return index / 10 + "月" + tenDayPeriodNames.get(index % 10);
    }

    /**
     * 默认单位
     */
    public static int getDeflutUnit(){
        return 7;
    }

    /**
     * Returns everything after the last File.separator. With no separator, lastIndexOf gives -1
     * and the whole string comes back; a trailing separator gives an empty name.
     */
    @Nullable
    public static String getFileNameFromURL(String sourceURL) {
        if (TextUtils.isEmpty(sourceURL)) {
            return null;
        }

        String fileName = null;
        try {
            fileName = sourceURL.substring(sourceURL.lastIndexOf(File.separator) + 1);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/StringUtil");
        }

        return fileName;
    }

    /**
     * Divides by 100 and formats with comma grouping and exactly two decimals, so 123456 gives
     * "1,234.56" and 5 gives "0.05". Any formatting exception is logged and "0.00" is returned.
     */
    public static String getFormatMoney(double price) {

        try {
            DecimalFormat format = new DecimalFormat();
            format.applyPattern("###,###,###,###,###,##0.00");
            return format.format(price / 100);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/StringUtil");
            e.printStackTrace();
        }

        return "0.00";

    }

    public static String getFormatPriceString(double price) {
        // Uses Chinese-locale grouping, at most two decimals and the default HALF_EVEN rounding:
        // 1234.567 gives "1,234.57" and 12.5 gives "12.5".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);

        return nf.format(price);
    }

    public static String getFormatPriceStringWithDollar(double price) {
        // Currency format with the minimum fraction set to 0, so whole amounts drop their decimals
        // while other amounts still show up to two places.
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);
        return nf.format(price);
    }

    public static String getFormatPriceStringWithHeader(double price) {
        // Unlike the Dollar variant, this keeps the currency instance's own minimum fraction
        // digits, so whole amounts still print with decimals.
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);

        return nf.format(price);
    }

    public static String getNumberStringWithZeroTrimmed(double d) {
        // A whole value is printed through a long so that ".0" is dropped: 3.0 gives "3" and 3.5
        // gives "3.5".
        if (d % 1 == 0) {
            return "" + (long) d;
        } else {
            return "" + d;
        }
    }


    /** The price unit text, as getPriceUnit. */
    @NonNull
    public static String formatPriceUnit(int currentUnit) {
        return getPriceUnit(currentUnit);
    }

    @NonNull
    public static String getPriceUnit(int currentUnit) {
        // Asks UnitManager for the unit's text and yields 元/unit, or plain 元 when that text is
        // empty or null.
        String unit = UnitManager.getUnitManager().getPriceUnit(currentUnit);
        return "元" + (TextUtils.isEmpty(unit) ? "" : "/" + unit);
    }

    /**
     * Writes one segment per property, each "name : options unit " with a trailing space, where
     * the options come from formatOptionRange. A null or empty list leaves the text empty, so 规格不限
     * is returned.
     */
    public static String getPropertiesStr(List<PropertyItemEntity> properties) {
        String temp = "";
        if (properties != null) {
            StringBuilder propertyBuilder = new StringBuilder();
            for (PropertyItemEntity item : properties) {
                propertyBuilder.append(item.name);
                propertyBuilder.append(" : ");
                propertyBuilder.append(formatOptionRange(item.options));
                propertyBuilder.append(item.unit);
                propertyBuilder.append(" ");
            }
            temp = propertyBuilder.toString();
        }
        return TextUtils.isEmpty(temp) ? "规格不限" : temp;
    }

    /**
     * Treats price as hundredths. Below 1000000 it is divided by 100 and trailing zeros are
     * trimmed, so 1250 gives "12.5". From 1000000 up it is shown in units of 万, since 1000000
     * hundredths make 10000; for example, 2500000 gives "2.5万".
     */
    public static String getShortPrice(double price) {
        String temp = "";
        if (price < 1000000) {
            temp = "" + price / 100;
            return subZeroAndDot(temp);
        } else {
            temp = price / 1000000 + "";
            temp = subZeroAndDot(temp);
            return temp + "万";
        }
    }

    /**
     * 获取简化的省名称
     *
     * @param provinceName 省名称
     * @return 简化后的省名称
     */
    public static String getSimplifiedProvinceName(String provinceName) {

        // A trailing 省 is removed by cutting at its first occurrence, so 广东省 gives 广东. The
        // autonomous regions and the two special administrative regions are reduced to their short
        // names by prefix. Any other name, such as 北京市, comes back unchanged.
        if (TextUtils.isEmpty(provinceName)) {
            return "";
        } else {
            if (provinceName.endsWith("省")) {
                return provinceName.substring(0, provinceName.indexOf("省"));
            } else if (provinceName.startsWith("西藏")) {
                return "西藏";
            } else if (provinceName.startsWith("新疆")) {
                return "新疆";
            } else if (provinceName.startsWith("广西")) {
                return "广西";
            } else if (provinceName.startsWith("宁夏")) {
                return "宁夏";
            } else {
                if (provinceName.startsWith("内蒙古")) {
                    return "内蒙古";
                } else if (provinceName.startsWith("宁夏")) {
                    return "宁夏";
                } else if (provinceName.startsWith("香港")) {
                    return "香港";
                } else if (provinceName.startsWith("澳门")) {
                    return "澳门";
                } else {
                    return provinceName;
                }
            }
        }

    }

    @Nullable
    public static String getStatusDesc(int status) {

        // The table is built on first use, and unknown codes return null.
        if (statusDescriptions == null) {
            initStatus2Desc();
        }

        return statusDescriptions.get(status);
    }

    @Nullable
    public static String getUnit(int sellerUnit) {
        // Returns the raw unit text from UnitManager, without the 元/ prefix that getPriceUnit
        // adds.
        return UnitManager.getUnitManager().getPriceUnit(sellerUnit);
    }

    public static ArrayList<KeyValueEntity> getUnitList() {
        return UnitManager.getUnitManager().getAllUnits();
    }

    /**
     * 获取两个单位之间的转换倍数
     *
     * @param fromUnit 原单位
     * @param toUnit   目标单位
     * @return 转换倍数
     */
    public static double getUnitMultiple(int fromUnit, int toUnit) {

        // Factor between two of the codes 0, 4, 7 and 10. Opposite directions are reciprocals: 0→4
        // is 1000 and 4→0 is 0.001, and 7→0 is 2 while 0→7 is 0.5. An unknown toUnit gives 0, and
        // an unknown fromUnit gives 1 whatever toUnit is. Every inner case returns, so no case
        // falls through to the next.
        switch (fromUnit) {

            case 0:
                switch (toUnit) {
                    case 0:
                        return 1;
                    case 4:
                        return 1000;
                    case 7:
                        return 0.5;
                    case 10:
                        return 0.001;
                    default:
                        return 0;

                }

            case 4:
                switch (toUnit) {
                    case 0:
                        return 0.001;
                    case 4:
                        return 1;
                    case 7:
                        return 0.0005;
                    case 10:
                        return 0.000001;
                    default:
                        return 0;

                }

            case 7:
                switch (toUnit) {
                    case 0:
                        return 2;
                    case 4:
                        return 2000;
                    case 7:
                        return 1;
                    case 10:
                        return 0.002;
                    default:
                        return 0;

                }

            case 10:
                switch (toUnit) {
                    case 0:
                        return 1000;
                    case 4:
                        return 1000000;
                    case 7:
                        return 500;
                    case 10:
                        return 1;
                    default:
                        return 0;

                }

            default:
                return 1;
        }

    }

    public static String hashPsw(String pwd) {

        // Empty input gives an empty string. Otherwise the password plus a fixed salt is hashed
        // with SHA-256 to lowercase hex. The bytes of that hex text are then passed, with the
        // user's encryption key, to SecurityUtil.encryptBase64Bytes, and its result bytes become
        // the returned string.
        if (!TextUtils.isEmpty(pwd)) {
            String sha256Pwd = sha_256(pwd + "YOUR_PASSWORD_SALT");
            return new String(SecurityUtil.encryptBase64Bytes(sha256Pwd.getBytes(), BaseYMTApp.getInstance().getUserInfoProvider().getEncryptKey()));
        }
        return "";
    }

    /**
     * 有限制公共行政单元的结尾字符
     */
    public static void initEndingChars4Locality() {
        // Creates a fresh list on each call, replacing any earlier one; multi-character suffixes
        // such as 自治区 sit alongside single-character endings such as 区.
        localityEndingChars = new ArrayList<>();
        localityEndingChars.add("省");
        localityEndingChars.add("市");
        localityEndingChars.add("区");
        localityEndingChars.add("县");
        localityEndingChars.add("自治区");
        localityEndingChars.add("壮族自治区");
        localityEndingChars.add("回族自治区");
        localityEndingChars.add("维吾尔族自治区");
        localityEndingChars.add("地区");
        localityEndingChars.add("州");
        localityEndingChars.add("旗");
        localityEndingChars.add("盟");
        localityEndingChars.add("自治州");
        localityEndingChars.add("自治县");
        localityEndingChars.add("藏族自治州");
        localityEndingChars.add("蒙古族藏族自治州");
        localityEndingChars.add("蒙古族自治县");
        localityEndingChars.add("彝族自治县");
        localityEndingChars.add("彝族回族自治县");
        localityEndingChars.add("回族彝族自治县");
        localityEndingChars.add("彝族苗族自治县");
    }

    public static void initStatus2Desc() {

        // Builds a new map on each call. REFUSED and SAVED share the value 3, so the later 保存待跟进
        // put replaces 拒绝, and getStatusDesc(3) returns 保存待跟进.
        statusDescriptions = new HashMap<>();

        statusDescriptions.put(TRANS_STATUS_START_OFFER_PRICE, "开始报价");
        statusDescriptions.put(TRANS_STATUS_SELLER_BIDING_A, "卖家报价中");
        statusDescriptions.put(TRANS_STATUS_SELLER_BIDING_B, "卖家报价中");
        statusDescriptions.put(TRANS_STATUS_BUYER_HAS_LOCKED, "交易已锁定");
        statusDescriptions.put(TRANS_STATUS_SUCCESS, "交易成功");

        statusDescriptions.put(TRANS_STATUS_WAITING_CHECK, "待审核");
        statusDescriptions.put(TRANS_STATUS_REFUSED, "拒绝");
        statusDescriptions.put(TRANS_STATUS_SAVED, "保存待跟进");
    }

    public static boolean isAllChineseChars(String input) {

        if (TextUtils.isEmpty(input)) {
            return false;
        }

        // Only the main CJK Unified Ideographs block counts, so characters from its extension
        // blocks fail; the two middle-dot forms are accepted as well. Empty or null input gives
        // false.
        for (int i = 0; i < input.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(input.charAt(i));
            boolean isChinese = ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || input.charAt(i) == '•' || input.charAt(i) == '·';
            if (!isChinese) {
                return false;
            }
        }

        return true;
    }

    public static boolean isMatched(String filterString, String targetString) {
        if (null == targetString || null == filterString) {
            return false;
        } else {
            // Plain substring test. An empty filter matches any non-null target, because every
            // string contains the empty string.
            return targetString.contains(filterString);
        }
    }

    public static boolean isNumeric(String str) {
        // The star allows zero digits, so an empty string returns true. Only ASCII digits count,
        // and null throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断字符串的所有字符都是常见字符集
     *
     * @param input 待判断的字符串
     * @return 是否全部为常见字符
     */
    public static boolean isValidChars(String input) {

        if (TextUtils.isEmpty(input)) {
            return false;
        }

        for (int i = 0; i < input.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(input.charAt(i));
            // Accepts CJK ideographs; Basic Latin minus asciiSymbols (letters, digits, space,
            // hyphen, underscore and control characters); and everything in the CJK punctuation,
            // general punctuation, half/full-width forms and specials blocks.
            boolean isValid = ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.BASIC_LATIN && !asciiSymbols.contains("" + input.charAt(i))
                    || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || ub == Character.UnicodeBlock.SPECIALS;

            if (!isValid) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串的所有字符都是常见字符集,且不含有空字符
     *
     * @param input 待判断的字符串
     * @return 是否合法
     */
    public static boolean isValidCharsForName(String input) {

        if (TextUtils.isEmpty(input)) {
            return false;
        }

        for (int i = 0; i < input.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(input.charAt(i));
            boolean isValid = ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.BASIC_LATIN && !asciiSymbols.contains("" + input.charAt(i));

            // Narrower than isValidChars: only ideographs and non-symbol Basic Latin pass, and a
            // space fails even though Basic Latin includes it, so "ab c" is rejected.
            if (input.charAt(i) == ' ' || !isValid) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串的所有字符都是常见字符集,且不含有符号
     *
     * @param input 待判断的字符串
     * @return 是否合法
     */
    public static boolean isValidCharsWithoutSymbols(String input) {

        if (TextUtils.isEmpty(input)) {
            return false;
        }

        for (int i = 0; i < input.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(input.charAt(i));
            // Same character set as isValidCharsForName, but spaces pass, so "ab c" is accepted
            // here.
            boolean isValid = ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.BASIC_LATIN && !asciiSymbols.contains("" + input.charAt(i));

            if (!isValid) {
                return false;
            }
        }
        return true;
    }

    /** A person's name: common characters with no symbols or spaces. */
    public static boolean isValidName(String input) {
        return isValidCharsForName(input);
    }

    /** A bank branch name: common characters with no symbols. */
    public static boolean isValidBranchName(String input) {
        return isValidCharsWithoutSymbols(input);
    }

    /** Only ASCII letters and digits, at least one. */
    public static boolean isAlphanumeric(String input) {
        return input != null && input.matches("[0-9a-zA-Z]+");
    }

    public static boolean isValidInput(String input) {
        return com.cyrotec.app.mass.util.EditTextInputFilter.isValidInput(input);
    }

    /**
     * The amount in fen of a price typed in yuan, the reverse of formatPrice(long): "12.5" gives
     * 1250. Empty or unreadable text gives 0.
     */
    public static long parsePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            // movePointRight(2) shifts the decimal point exactly, and longValue drops any fraction
            // that remains: "12.345" gives 1234 and "-1.5" gives -150.
            return new BigDecimal(price.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isValidIdCardNo(String idCardNo) {
        if (idCardNo.length() != 15 && idCardNo.length() != 18) {
            return false;
        }

        idCardNo = idCardNo.toLowerCase();
        // Only the shape is checked. The length must be 15 or 18, and an x (of either case, after
        // lowering) may appear once and only as the last character. The second half of the test
        // catches a repeated x: even when the text ends with x, the first x then sits before the
        // end.
        if (idCardNo.contains("x") && (!idCardNo.endsWith("x") || idCardNo.indexOf("x") < idCardNo.length() - 1)) {
            return false;
        }

        return true;
    }

    //判断电话号码是否合法
    public static boolean isValidPhoneNumber(String cellphoneNumber) {
        if (cellphoneNumber == null) {
            return false;
        } else {
            return cellphoneNumber.matches(phoneNumberRegex);
        }
    }

    /**
     * 将 a=b&c=d 形式的参数串解析为键值对，值中可含有 "="
     */
    public static HashMap<String, String> makeParameters(String query) {
        HashMap<String, String> params = new HashMap<>();
        // query must not be null. Pairs are split on &, then on = with limit -1 so that empty
        // values are kept: "a=" maps a to "". A pair with no = is dropped. When there is more than
        // one =, everything after the first is rejoined, so "k=x=y" maps k to "x=y". A repeated
        // key keeps its last value.
        String[] pairs = query.split("\\&");
        if (pairs.length > 0) {
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                if (pair != null) {
                    String[] parts = pair.split("\\=", -1);
                    if (parts.length == 2) {
                        params.put(parts[0], parts[1]);
                    } else if (parts.length >= 3) {
                        String prefix = "";
                        for (int j = 1; j < parts.length - 1; j++) {
                            prefix += parts[j] + "=";
                        }
                        String value = prefix + parts[parts.length - 1];
                        params.put(parts[0], value);
                    }
                }
            }
        }
        return params;
    }

    /**
     * 获取子字符串第n次出现的位置
     *
     * @param allstr        源字符串
     * @param appearNubers  第几个
     * @param appearTagtstr 标签字符串
     * @return 出现的位置，未找到时为-1
     */
    public static int nthIndexOf(String allstr, String appearTagtstr, int appearNubers) {
        // Each later search starts one past the previous hit, so overlapping matches count: in
        // "aaa" the 2nd "aa" is at 1. An n of 1 or less returns the first index, and a result of
        // -1 ends the loop early.
        int nub = allstr.indexOf(appearTagtstr, 0);
        while (--appearNubers > 0 && nub != -1) {
            nub = allstr.indexOf(appearTagtstr, nub + 1);
        }
        return nub;
    }

    public static String numFormat(double d) {

        // Default-locale number format with grouping turned off and its default limit of three
        // fraction digits: 1234.5678 gives "1234.568".
        NumberFormat instance = NumberFormat.getInstance();
        instance.setGroupingUsed(false);
        return instance.format(d);
    }

    public static String numberFormat(double d) {
        // Up to two fraction digits with HALF_EVEN rounding and no forced zeros: 3.14159 gives
        // "3.14" and 2.0 gives "2".
        DecimalFormat format = new DecimalFormat("##.##");
        return format.format(d);
    }

    /**
     * Parses page jump url in specific format like <yp href="page_id?params">text</yp> into
     * a list of following:
     * 1. the whole pattern.
     * 2. the page ID.
     * 3. the text.
     */
    @Nullable
    public static ArrayList<String> parsePageJumpUrl(String url) {
        // Reads only the first tag. For <yp href="p1?x=1">Go</yp> the list is the whole tag,
        // "p1?x=1" and "Go". Input with no tag gives null.
        Matcher matcher = pageJumpPattern.matcher(url);

        if (matcher.find()) {
            ArrayList<String> items = new ArrayList<>();

            items.add(matcher.group(0));
            items.add(matcher.group(1));
            items.add(matcher.group(2));

            return items;
        } else {
            return null;
        }
    }

    public static String resplaceStringValue(String sourceStr, String paramName, String paramValue) {
        if (!TextUtils.isEmpty(sourceStr) && !TextUtils.isEmpty(paramValue)) {
            // Pattern.quote and quoteReplacement keep any regex or $ characters in the name or
            // value literal. Every name=… run up to the next & is replaced, so a=1&b=2 with b and
            // 9 gives a=1&b=9. An empty source or value leaves the text unchanged.
            String reg = "(" + Pattern.quote(paramName) + "=[^&]*)";
            String replacement = Matcher.quoteReplacement(paramName + "=" + paramValue);
            return sourceStr.replaceAll(reg, replacement);
        } else {
            return sourceStr;
        }

    }

    /**
     * Returns the SHA-1 of the default-charset bytes as 40 lowercase hex digits, with bytes under
     * 0x10 zero-padded. Empty or null input, or a missing algorithm, gives an empty string.
     */
    public static String sha_1(String info) {
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA-1");
            sha.update(info.getBytes());

            byte[] result = sha.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                int val = result[i] & 0xff;
                if (val < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/StringUtil");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same scheme as sha_1 but with SHA-256, giving 64 hex digits; hashPsw builds on this output.
     */
    public static String sha_256(String info) {
        String encodestr = "";
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(info.getBytes());
            byte[] result = messageDigest.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                String hex = Integer.toHexString(result[i] & 0xff);
                if (hex.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(hex);
            }
            encodestr = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/StringUtil");
            e.printStackTrace();
        }
        return encodestr;
    }

    /**
     * Formats typed digits into groups of four separated by divider, so 1234567890 with ' '
     * becomes "1234 5678 90". For each edit the three callbacks run in order and share the fields
     * below. beforeTextChanged clears buffer and counts the existing dividers, onTextChanged
     * copies the new text into buffer and flags a reformat, and afterTextChanged rebuilds the text
     * and places the cursor.
     */
    public static void splitBankAccountWithDivider(final EditText inputEditText, final char divider) {

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Nullable
            private char[] tempChars;
            // Length before the edit, compared with current to tell whether the length changed.
            private int before = 0;
            private int current = 0;
            // Set by onTextChanged when a reformat is due. It stays true while afterTextChanged
            // calls setText, which re-enters the watcher. The nested onTextChanged therefore
            // clears it instead of flagging another pass, which stops a reformat loop.
            private boolean isChanged = false;
            // Cursor position to restore after setText.
            private int dividerPosition = 0;
            private StringBuffer buffer = new StringBuffer();
            // Dividers present before the edit, used to work out how many new ones should push the
            // cursor right.
            private int dividerCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                before = s.length();
                // Clearing here limits buffer to the text of the current edit, because
                // onTextChanged appends rather than replaces.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }

                dividerCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == divider) {
                        dividerCount++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // Read before setText, which would otherwise move the cursor; the change in
                    // divider count then shifts it past any new dividers.
                    dividerPosition = inputEditText.getSelectionEnd();

                    // Strips every divider first; i advances only when nothing is deleted, so
                    // adjacent dividers are all removed.
                    for (int i = 0; i < buffer.length(); ) {
                        if (buffer.charAt(i) == divider) {
                            buffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }

                    int currentDividerCount = 0;
                    // Positions 4, 9, 14, 19 and 24 are checked on the growing buffer. Each insert
                    // lengthens it, so the next slot falls four digits after the previous divider.
                    // A fifth divider appears once there are more than 20 digits.
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
                            buffer.insert(i, divider);
                            currentDividerCount++;
                        }
                    }

                    // Only a rise in dividers moves the cursor; when dividers disappear on
                    // deletion, the position from getSelectionEnd is kept.
                    if (currentDividerCount > dividerCount) {
                        dividerPosition += (currentDividerCount - dividerCount);
                    }

                    tempChars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChars, 0);
                    String str = buffer.toString();
                    // Clamped so that setSelection never receives an index outside the new text.
                    if (dividerPosition > str.length()) {
                        dividerPosition = str.length();
                    } else if (dividerPosition < 0) {
                        dividerPosition = 0;
                    }
                    inputEditText.setText(str);
                    Selection.setSelection(inputEditText.getText(), dividerPosition);
                    isChanged = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                current = s.length();

                buffer.append(s.toString());
                // Only an edit that changes the length and leaves more than three characters
                // triggers formatting, since no divider is needed before the fifth character.
                // Returning here keeps isChanged true; every other path resets it, which is what
                // ends the nested pass started by setText.
                if (current != this.before && current > 3 && !isChanged) {
                    isChanged = true;
                    return;
                }
                isChanged = false;
            }
        });

    }

    public static HashMap<String, String> string2Map(String url) {
        // Only the part after the last ? is parsed, so both a full URL and a bare query work.
        if (url.contains("?")) {
            url = url.substring(url.lastIndexOf("?") + 1, url.length());
        }

        String[] params = url.split("&");
        HashMap<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            // split drops trailing empty strings, so "a=" is skipped. Only the first two pieces
            // are kept, so "a=b=c" maps a to "b". Later duplicates overwrite earlier ones.
            String[] item = param.split("=");
            if (item.length > 1) {
                map.put(item[0], item[1]);
            }
        }
        return map;
    }

    /**
     * Reverses Object2String: a Base64 DEFAULT decode, then a single readObject. The class must be
     * loadable, or ClassNotFoundException is thrown.
     */
    public static Object string2Object(String str) throws StreamCorruptedException, IOException, ClassNotFoundException {
        byte[] mobileBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois;

        ois = new ObjectInputStream(bis);

        Object object = ois.readObject();
        ois.close();
        return object;
    }

    /**
     * 提供String Extra转成int值的方法，提供默认值
     */
    public static int stringExtra2Integer(Intent intent, String name, int defaultValue) {
        try {
            // A missing extra makes getStringExtra return null, and parseInt(null) throws
            // NumberFormatException, so absent and non-numeric values both fall back to
            // defaultValue.
            return Integer.parseInt(intent.getStringExtra(name));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/StringUtil");
            return defaultValue;
        }
    }

    /**
     * 提供String Extra转成long的方法，提供默认值
     */
    public static long stringExtra2Long(Intent intent, String name, long defaultValue) {
        try {
            // Same fallback as stringExtra2Integer; values outside the long range also fail to
            // parse and yield defaultValue.
            return Long.parseLong(intent.getStringExtra(name));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/StringUtil");
        }
        return defaultValue;
    }

    public static String subZeroAndDot(String string) {
        // Only strings with a dot after the first character are trimmed, so "100" keeps its zeros.
        // The anchored pattern removes all trailing zeros and then a bare dot: "12.500" gives
        // "12.5" and "12.0" gives "12".
        if (string.indexOf(".") > 0) {
            string = string.replaceAll("0+?$", "");//去掉后面无用的零
            string = string.replaceAll("[.]$", "");//小数点后面无数字 去掉小数点
        }
        return string;
    }

    /**
     * formats Double value without grouping and with at most 7 fraction digits
     */
    public static String valueOf(Double value) {
        // A fresh instance is made per call, and the default locale decides the decimal separator.
        // In a locale that uses a dot, 1234567.125 gives "1234567.125", and 0.00000001 rounds to
        // "0".
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMinimumFractionDigits(0);
        instance.setMaximumFractionDigits(7);
        instance.setMaximumIntegerDigits(20);
        instance.setMinimumIntegerDigits(1);
        instance.setGroupingUsed(false);
        return instance.format(value);
    }

    /**
     * formats Long value without grouping
     */
    public static String valueOf(Long value) {
        // Same settings as the Double overload. A long has no fraction, so only the grouping and
        // integer-digit settings matter: 1234567 gives "1234567".
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMinimumFractionDigits(0);
        instance.setMaximumFractionDigits(7);
        instance.setMaximumIntegerDigits(20);
        instance.setMinimumIntegerDigits(1);
        instance.setGroupingUsed(false);
        return instance.format(value);
    }

    /**
     * 将一个表示钱的数字换成整数再转成String类型
     *
     * @param money 表示钱的数字
     * @return 钱的整数值
     */
    public static String multiplyBy100AndTrimZeros(float money) {
        // Goes through Float.toString so that the decimal text the float prints as is scaled, not
        // its binary value: 12.34f gives "1234" and 12.345f gives "1234.5". stripTrailingZeros
        // followed by toPlainString turns 1250.0 into "1250" without exponent notation.
        String temp = Float.toString(money);
        return new BigDecimal(temp).multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString().replaceAll("\\.0*$", "");//同时去掉小数点后面无用的零
    }

}
