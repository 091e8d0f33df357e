/*
 * Static text helpers for a payment module: money formatting from fen (hundredths of a yuan) to
 * yuan text, grouped numbers or Chinese words; character-class checks on names, ID cards, phone
 * numbers and XML text; SHA-1/SHA-256 hex digests and a salt-hash-then-RSA path; Base64 object
 * serialization; and an EditText watcher that groups input in fours. Unit codes 0, 4, 7 and 10
 * (公斤, 吨, 斤, 克) link the unit-name maps, getConversionRate and the two stage-list methods. The
 * unit-name maps and the ten-day period map are static fields left null until their getters first
 * build them. administrativeSuffixes is set only by initAdministrativeSuffixes.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关的工具类
 */
public class StringUtil {

    /**
     * Indexed by a digit's place counted from the right. intToChineseWords takes p % 4 for the
     * in-group unit (十, 百, 千) and the full index p only at p = 4 or 8 for 万 or 亿.
     */
    static String[] chinesePlaceValues = new String[]{"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};

    /**
     * Indexed by digit value, so chineseDigits[7] is '七'.
     */
    static char[] chineseDigits = new char[]{'零', '一', '二', '三', '四',
            '五', '六', '七', '八', '九'};

    /**
     * Stays null until initAdministrativeSuffixes runs, which swaps in a new list on every call.
     */
    private static ArrayList<String> administrativeSuffixes;

    /**
     * Divides fen by 100 and formats with comma grouping and exactly two decimals, e.g. 123456
     * gives "1,234.56" and 5 gives "0.05". DecimalFormat rounds half-even. If formatting throws,
     * the "0.00" preset is returned.
     */
    public static String formatYuanAmount(double priceInFen) {
        String yuan = "0.00";
        try {
            DecimalFormat df = new DecimalFormat();
            // The "##0.00" end forces at least one integer digit and two fraction digits; the
            // commas give groups of three.
            df.applyPattern("###,###,###,###,###,##0.00");
            yuan = df.format(priceInFen / 100);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/StringUtil");
            e.printStackTrace();
        }
        return yuan;
    }

    /**
     * China-locale grouping with at most two decimals and trailing zeros dropped, e.g. 1234.5
     * gives "1,234.5".
     */
    public static String formatChineseLocaleNumber(double d) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.CHINA);
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(d);
    }

    /**
     * Locale currency symbol with zero to two decimals, so 12 prints without a fraction and 12.5
     * with one digit.
     */
    public static String formatChineseCurrency(double d) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(0);
        return numberFormat.format(d);
    }

    /**
     * The 1,000,000-fen threshold is 10,000 yuan. Below it the yuan value is printed with trailing
     * zeros trimmed (150050 gives "1500.5"). At or above it the value is shown in units of 10,000
     * yuan plus 万 (12000000 gives 12.0, then "12万"). Negative input takes the first branch.
     */
    public static String formatWanAmount(double priceInFen) {
        String amountText = "";
        if (priceInFen < 1000000) {
            amountText = priceInFen / 100 + "";
            amountText = removeTrailingZeros(amountText);
        } else {
            amountText = priceInFen / 1000000 + "";
            amountText = removeTrailingZeros(amountText) + "万";
        }
        return amountText;
    }

    /**
     * True only for non-empty text whose every char is a CJK unified ideograph or one of the two
     * middle-dot characters. Checks run per char, so an ideograph stored as a surrogate pair fails
     * the block test. Null or empty gives false.
     */
    public static boolean isAllChinese(String targetString) {
        if (TextUtils.isEmpty(targetString)) {
            return false;
        }
        for (int i = 0; i < targetString.length(); i++) {
            char target = targetString.charAt(i);
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(target);
            if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || target == '•' || target == '·') {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    // 判断字符是否为允许的字符
    private static boolean isValidXmlChar(char c) {
        // A char is at most 0xFFFF, so surrogate halves (0xD800–0xDFFF) fall outside every range
        // here. Valid surrogate pairs are skipped by containsInvalidXmlChar before this check
        // runs.
        return c == 0x9 || c == 0xA || c == 0xD
                || c >= 0x20 && c <= 0xD7FF
                || c >= 0xE000 && c <= 0xFFFD
                || c >= 0x10000 && c <= 0x10FFFF;
    }

    /**
     * 检查字符串是否包含非法XML字符（返回true表示有非法字符）
     *
     * @param input 要检查的字符串
     * @return 是否包含非法字符
     */
    public static boolean containsInvalidXmlChar(String input) {
        // Null input throws here.
        int length = input.length();

        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            // codePointAt returns the full supplementary code point only when a valid high/low
            // pair starts at i. The extra i++ then steps over the low half. For "a" followed by an
            // emoji pair, i jumps from 1 to 3. A lone surrogate is not supplementary and reaches
            // isValidXmlChar, which rejects it.
            if (Character.isSupplementaryCodePoint(input.codePointAt(i))) {
                i++;
                continue;
            }
            if (!isValidXmlChar(c)) {
                return true; // 发现第一个非法字符就返回true
            }
        }
        return false; // 所有字符均合法
    }

    /**
     * With matches() and "*", the empty string returns true. Null throws. The pattern is compiled
     * on every call.
     */
    public static boolean isDigitsOnly(String s) {
        Pattern pattern = Pattern.compile("[0-9]*");

        Matcher matcher = pattern.matcher(s);

        return matcher.matches();
    }

    /**
     * ASCII punctuation that the Basic Latin checks reject. Space, '-', '_' and ASCII control
     * characters are not listed, so those callers let them through.
     */
    private static String specialPunctuationChars = "!\"#$%&'()*+,./:;<=>?@[\\]^`{|}~";

    /**
     * Despite the name, plain ASCII letters and digits pass. Allowed are CJK ideographs, Basic
     * Latin minus specialPunctuationChars, CJK symbols such as 。and 、, general punctuation such as
     * curly quotes, full-width forms such as ，, and the Specials block. Empty or null gives false.
     */
    public static boolean isChineseText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
            boolean isChinese = (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                    || ((ub == Character.UnicodeBlock.BASIC_LATIN) && (!specialPunctuationChars.contains(c + ""))) || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || ub == Character.UnicodeBlock.SPECIALS;
            if (!isChinese) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same test as isChineseOrAlphanumeric, plus a rejection of the space character. '-' and '_'
     * still pass, because they are not in specialPunctuationChars.
     */
    public static boolean isChineseOrAlphanumericNoSpace(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
            boolean isChinese = (c != ' ') && ((ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || ((ub == Character.UnicodeBlock.BASIC_LATIN) && (!specialPunctuationChars.contains(c + ""))));
            if (!isChinese) {
                return false;
            }
        }
        return true;
    }


    /**
     * Accepts CJK ideographs and Basic Latin characters outside specialPunctuationChars, so "张三
     * abc-1" passes, space included.
     */
    public static boolean isChineseOrAlphanumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
            boolean isChinese = (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || ((ub == Character.UnicodeBlock.BASIC_LATIN) && (!specialPunctuationChars.contains(c + "")));
            if (!isChinese) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only shape: length 15 or 18, and at most one x (either case), which must be the last
     * character. Other characters are not tested, so 18 letters with no x pass. Null throws.
     */
    public static boolean isValidIdCardNumber(String idcard) {
        if (!(idcard.length() == 15 || idcard.length() == 18)) {
            return false;
        }
        String ixCard = idcard.toLowerCase();
        if (ixCard.contains("x")) {
            if (!ixCard.endsWith("x")) {
                return false;
            }
            // The first x must sit at the last index. Combined with endsWith, this allows exactly
            // one x, e.g. "12x…x" ends in x but its first x at index 2 fails.
            if (!(ixCard.indexOf("x") >= ixCard.length() - 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exactly eleven digits, the first being 1.
     */
    private static final String PHONE_PATTERN_STRING = "^[1][0-9]{10}$";

    public static boolean isMobilePhone(String phone) {
        // Null returns false instead of reaching the matcher.
        if (phone == null) return false;
        Pattern pattern = Pattern.compile(PHONE_PATTERN_STRING);//正则表达式编译
        Matcher matcher = pattern.matcher(phone);       //正则匹配
        return matcher.matches();
    }

    /**
     * True only for non-empty text with no CJK ideograph and no ASCII letter, e.g. "123-45" gives
     * true and "12a" gives false. Letters of other scripts do not count as letters here.
     */
    public static boolean containsNoChineseOrLetters(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
            boolean isChinese = (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
            if (isChinese) {
                return false;
            }
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                return false;
            }
        }
        return true;
    }

    // 用分隔符拼接整数列表
    @Nullable
    public static String joinIntegers(List<Integer> list, String separator) {
        // A null list or separator yields null. An empty list yields "", and [1, 2, 3] with ","
        // yields "1,2,3".
        if (separator == null || list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // A null element is appended as the text "null".
        for (Integer item : list) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Each search restarts one char past the previous hit, so overlapping matches count: "aaa",
     * "aa", 2 gives 1. For "a,b,c", ",", 2 the offsets go 1, then 3. An nth of 1 or less returns
     * the first hit. Running out of matches gives -1.
     */
    public static int indexOfNth(String str, String value, int nth) {
        int offset = str.indexOf(value, 0);
        for (int i = 0; i < nth - 1; i++) {
            if (offset == -1) {
                return -1;
            }
            offset = str.indexOf(value, offset + 1);
        }
        return offset;
    }

    /**
     * Default-locale format without grouping. The default instance keeps at most three fraction
     * digits, so 1234567.8912 gives "1234567.891".
     */
    public static String formatNumberNoGrouping(double d) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    /**
     * Up to two decimals with trailing zeros dropped and no minimum integer digit, so 12345.678
     * gives "12345.68" and 0.5 gives ".5". Separators follow the default locale.
     */
    public static String formatTwoDecimals(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        return decimalFormat.format(d);
    }

    /**
     * Lazy groups capture the href value (group 1) and the inner text (group 2) up to the first
     * closing tag. '.' does not match line breaks, so a tag spanning lines is not found.
     */
    private static String htmlTagPatternString = "<yp href=\"(.*?)\">(.*?)</yp>";

    private static Pattern htmlTagPattern = Pattern.compile(htmlTagPatternString);

    @Nullable
    public static ArrayList<String> extractHtmlTag(String inputString) {
        // Stays null when nothing matches. Otherwise only the first match is used, as [whole tag,
        // href, text].
        ArrayList<String> list = null;
        Matcher matcher = htmlTagPattern.matcher(inputString);

        if (matcher.find()) { // find next match
            list = new ArrayList<>();
            list.add(matcher.group(0));
            list.add(matcher.group(1));
            list.add(matcher.group(2));
        }

        return list;
    }

    /**
     * Commas are removed before parsing, then Math.round scales to cents, so "1,234.56" gives
     * 123456. Null or unparsable text is caught and gives 0. Values past Integer.MAX_VALUE cents
     * keep only the low 32 bits in the long-to-int cast.
     */
    public static int parseCentsFromYuan(String priceInWan) {
        double priceInWanDouble = 0;

        try {
            priceInWanDouble = Double.parseDouble(priceInWan.replace(",", ""));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/StringUtil");
            return 0;
        }

        return (int) Math.round(priceInWanDouble * 100);
    }

    /**
     * Null or empty input gives "". The result is 40 lowercase hex chars over the platform-default
     * encoding of the string. If SHA-1 is unavailable, the exception comes before any hex is
     * built, so "" is returned.
     */
    public static String sha1Hex(String input) {
        if (TextUtils.isEmpty(input)) return "";
        String hex = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a signed byte to 0–255: byte -1 becomes "ff", and byte 10
                // becomes "a", which the next check pads to "0a".
                hex = Integer.toHexString(0xFF & messageDigest[i]);
                if (hex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(hex);
            }
            hex = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/StringUtil");
            e.printStackTrace();
        }
        return hex;
    }

    public static String sha256Hex(String inputString) {
        // Null input throws here; only the empty string takes this shortcut.
        if (inputString.isEmpty()) {
            return "";
        }
        //初始化MessageDigest的对象
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-256");
            //传入一个需要摘要的字符串
            alga.update(inputString.getBytes());
            //传换成byte类型的数组
            byte[] bts = alga.digest();
            // Builds 64 lowercase hex chars the same way as sha1Hex, padding single-digit bytes
            // with a leading 0.
            StringBuffer sb = new StringBuffer();
            String tmpStr = null;
            //遍历bts,将byte类似转换为数字
            for (int i = 0; i < bts.length; i++) {
                //利用Integer.toHexString(int i)方法,将int类型的值转换为16进制
                tmpStr = Integer.toHexString(0xFF & bts[i]);
                if (tmpStr.length() < 2) {
                    //如果生成的16进制的长度小于2,需要在前面补"0"
                    sb.append(0);
                }
                sb.append(tmpStr);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/StringUtil");
            e.printStackTrace();
        }
        return "";
    }

    // 加盐后做SHA-256摘要，再用RSA公钥加密
    public static String hashAndEncrypt(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // The fixed suffix is appended before hashing. The 64-char hex digest text, not the raw
        // digest bytes, is passed to RSAUtils.encryptWithPublicKey with the embedded Base64 key.
        // The output format is whatever that method returns.
        return RSAUtils.encryptWithPublicKey(sha256Hex(input + "YOUR_SALT"),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCDf+AvKcQcsH+YPONMcXm/aLfYlrsym/ewtaTWjBSxOY1mUWE/Y/e5ejkYmNxQuWHMGfL9ylMN1ePjimBZanHzFyCEFusI0Bo8by0BH+jAd5ECQkGh45oUe2ULYg1miZONglTSjNQ6c16WNHvQ6SJFBr4RS4TJrno6z8LcOVEBIQIDAQAB");
    }

    /**
     * 每4位插入一个分隔符
     */
    public static void addGroupSeparatorWatcher(final EditText inputEditText, final char separator) {
        // beforeTextChanged records the old length and separator count. onTextChanged copies the
        // new text into buffer and arms editing. afterTextChanged, when armed, strips all
        // separators and re-inserts them every four chars. It then writes the text back and moves
        // the cursor. The write-back fires this watcher again, and the editing flag stops that
        // nested pass.
        TextWatcher textWatcher = new TextWatcher() {
            // Text length before the current change, read by onTextChanged.
            private int previousLength = 0;//输入框之前内容长度
            private int currentLength = 0; // 输入之后内容长度

            // True between an armed onTextChanged and the end of the matching afterTextChanged,
            // including the nested callbacks caused by setText.
            private boolean editing = false;//避免死循环

            // Cursor end position read after the edit, shifted by any added separators, then
            // clamped to the new text length.
            private int cursor = 0; // 位置
            @Nullable
            private char[] chars;

            // Holds only the text of the current change: cleared in beforeTextChanged, then filled
            // in onTextChanged.
            private StringBuffer buffer = new StringBuffer();
            // Separators in the text before the change, compared later with how many were
            // inserted.
            private int separatorCount = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                previousLength = charSequence.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                separatorCount = 0;
                // Counting the old separators lets afterTextChanged tell how far inserting new
                // ones pushes the cursor.
                for (int index = 0; index < charSequence.length(); index++) {
                    if (charSequence.charAt(index) == separator) {
                        separatorCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                currentLength = charSequence.length();
                buffer.append(charSequence.toString());
                // Skips when the length did not change, when the text has at most three chars (no
                // separator is due before the fifth), or on the nested call from setText. That
                // last case also clears editing, so the nested afterTextChanged does nothing.
                if (currentLength == previousLength || currentLength <= 3 || editing) {
                    editing = false;
                    return;
                }
                editing = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editing) {
                    // 在监控器内修改输入框会递归调用，设置编辑中标记避免递归
                    // 设置新的光标所在位置

                    cursor = inputEditText.getSelectionEnd();// 获取光标所在位置
                    int curLen = 0;
                    int index = 0;
                    // index is not advanced after a deletion, because the next char slides into
                    // the same slot.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == separator) {
                            buffer.deleteCharAt(index);
                            continue;
                        }
                        index++;
                    }
                    // buffer grows as separators go in, so positions 4, 9, 14, 19 and 24 each
                    // leave four chars between separators. For example "123456789" becomes "1234
                    // 5678 9". Chars past the fifth separator stay in one open-ended group.
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
                            buffer.insert(i, separator);
                            curLen++;
                        }
                    }
                    // Only a net gain in separators moves the cursor right. Typing the fifth digit
                    // of "1234" adds one separator, so cursor 5 becomes 6. A loss leaves the
                    // cursor alone, and the clamp below handles any overshoot.
                    if (curLen > separatorCount) {
                        cursor = cursor + (curLen - separatorCount);
                    }
                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    //防止光标越界
                    String str = buffer.toString();
                    // Keeps the cursor inside the new text before setSelection, which rejects
                    // out-of-range positions.
                    if (cursor > str.length()) {
                        cursor = str.length();
                    } else if (cursor < 0) {
                        cursor = 0;
                    }
                    // Re-enters this watcher while editing is still true, so the nested
                    // onTextChanged returns early and clears the flag.
                    inputEditText.setText(str);
                    Editable ea = inputEditText.getText();
                    // Restores the computed cursor, since setText does not keep the user's
                    // previous position.
                    Selection.setSelection(ea, cursor);
                    // Clears the flag so the next user edit is handled from scratch.
                    editing = false;
                }
            }
        };
        inputEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Inverse of serializeToBase64: decodes Base64 (DEFAULT flags) and reads one serialized
     * object, which the caller must cast. Text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException. The stream is closed only when readObject succeeds.
     */
    public static Object deserializeFromBase64(String str) throws StreamCorruptedException, IOException, ClassNotFoundException {
        byte[] base64Bytes = android.util.Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
        Object obj = ois.readObject();
        ois.close();

        return obj;
    }

    /**
     * Reads the extra as a String and parses it. A missing extra, or one stored under another
     * type, gives null, and parseInt(null) throws NumberFormatException, so defvalue is returned.
     * A null Intent is not caught.
     */
    public static int getIntExtraOrDefault(Intent i, String key, int defvalue) {
        try {
            defvalue = Integer.parseInt(i.getStringExtra(key));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/StringUtil");
        }
        return defvalue;

    }


    /**
     * Same contract as getIntExtraOrDefault, using Long.parseLong.
     */
    public static long getLongExtraOrDefault(Intent i, String key, long defvalue) {
        try {
            defvalue = Long.parseLong(i.getStringExtra(key));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/StringUtil");
        }
        return defvalue;

    }

    public static String removeTrailingZeros(String s) {
        // Trims only when a '.' appears after the first char. "12.00" becomes "12." and then "12",
        // "10.50" becomes "10.5", and "100" is untouched. The lazy "0+?$" still takes the whole
        // trailing run, because the match must reach the end of the string.
        if (s.indexOf(".") > 0) {
            //去掉多余的0
            s = s.replaceAll("0+?$", "");
            //如最后一位是.则去掉
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Up to seven decimals, no grouping, at least one integer digit. For example 1.23456789 gives
     * "1.2345679" (half-even rounding). Integer parts longer than 20 digits keep only the low 20.
     * A null Double throws.
     */
    public static String formatDecimalNoGroup(Double d) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(7);
        nf.setMaximumIntegerDigits(20);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    /**
     * Same settings as formatDecimalNoGroup. A Long has no fraction, so only the integer-digit
     * limits and the missing grouping matter.
     */
    public static String formatLongDecimal(Long d) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(7);
        nf.setMaximumIntegerDigits(20);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    /**
     * obj and everything it references must be Serializable, or writeObject throws. DEFAULT Base64
     * inserts line breaks, which deserializeFromBase64 accepts.
     */
    public static String serializeToBase64(Object obj) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(obj);
        return android.util.Base64.encodeToString(bo.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Note the argument order: the needle comes first. A null on either side gives false, and an
     * empty substring gives true.
     */
    public static boolean containsSafe(String substring, String fullString) {
        if (fullString == null || substring == null) return false;
        return fullString.indexOf(substring) >= 0;
    }

    /**
     * Reads the decimal text digit by digit, using chineseDigits. A negative value fails on the
     * '-' sign with NumberFormatException. Examples: 105 gives 一零五, 1005 gives 一零五, 50 gives 五,
     * and 0 gives "".
     */
    public static String intToChineseDigits(int target) {
        char[] c = String.valueOf(target).toCharArray();
        int n = c.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            int b = Integer.valueOf("" + c[i]);
            if (b == 0) {
                // Simplifies to "not the last digit, and the next digit is not 0". A run of zeros
                // therefore writes one 零, just before the next non-zero digit, and trailing zeros
                // write nothing.
                if ((i + 1 > n - 1 || '0' != c[i + 1]) && i + 1 <= n - 1) {
                    sb.append(chineseDigits[b]);
                }
            } else {
                sb.append(chineseDigits[b]);
            }
        }
        return sb.toString();
    }

    /**
     * Spells an integer in Chinese words. For 10203: 一万, then 零 for the zero before 2, then 二百,
     * then 零, then 三, giving 一万零二百零三. Leading 1s keep their digit, so 10 gives 一十. Zero gives "",
     * and a negative value throws on '-'.
     */
    public static String intToChineseWords(int target) {
        char[] c = String.valueOf(target).toCharArray();
        int n = c.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            int b = Integer.valueOf("" + c[i]);
            // p is the place index from the right, 0 for the ones digit.
            int p = n - i - 1;
            String weiIndex = chinesePlaceValues[p % 4];
            // At p = 4 or 8, the four digits ending at i form the group whose lowest digit this
            // is. 万 or 亿 is added unless they are all zero, so 100000000 gives 一亿, not 一亿万. In
            // 200000, the digit at p = 4 is 0 but its group "20" is non-zero, so 万 still appears:
            // 二十万.
            String groupUnit = (p > 0 && p % 4 == 0
                    && !new String(c, Math.max(0, i - 3), Math.min(4, i + 1)).matches("0+"))
                    ? chinesePlaceValues[p] : "";
            if (b == 0) {
                sb.append(groupUnit);
                // Zero digits take the same single-零 rule as intToChineseDigits, after any group
                // unit.
                if ((i + 1 > n - 1 || '0' != c[i + 1]) && i + 1 <= n - 1) {
                    sb.append(chineseDigits[b]);
                }
            } else {
                sb.append(chineseDigits[b]).append(weiIndex).append(groupUnit);
            }
        }
        return sb.toString();
    }

    public static String formatYuanChinese(double priceInYuan) {
        // BigDecimal.valueOf goes through Double.toString, so 12.05 stays "12.05". toPlainString
        // removes any exponent.
        String priceInYuanString = BigDecimal.valueOf(priceInYuan).toPlainString();
        int dotIndex = priceInYuanString.indexOf(".");
        // Large whole values such as 1.0E10 come out with no dot. Appending ".0" gives the split
        // below a zero fraction.
        if (dotIndex < 0) {
            priceInYuanString += ".0";
            dotIndex = priceInYuanString.indexOf(".");
        }
        // Integer and fraction are parsed as separate ints, so an integer part beyond int range
        // throws. A negative integer part makes intToChineseWords throw on '-'.
        int intValue = Integer.valueOf(priceInYuanString.substring(0, dotIndex));
        int degreeValue = Integer.valueOf(priceInYuanString.substring(dotIndex + 1));
        String wan = "元";
        // Examples: 12.0 gives 一十二元整, 12.5 gives 一十二点五元, and 12.05 gives 一十二点零五元 through the
        // leading-zero branch. With 0.5 the integer words are empty, giving 点五元.
        if (degreeValue <= 0) {
            return StringUtil.intToChineseWords(intValue) + wan + "整";
        } else if (priceInYuanString.substring(dotIndex + 1).startsWith("0")) {
            return StringUtil.intToChineseWords(intValue) + "点" + "零" + intToChineseDigits(degreeValue) + wan;
        }
        return StringUtil.intToChineseWords(intValue) + "点" + intToChineseDigits(degreeValue) + wan;
    }

    /**
     * 拆分阶段号，处理复合阶段
     *
     * @param currentStage
     * @return
     */
    public static List<Integer> getStageOffsets(int currentStage) {
        // Any of the weight codes 0, 4, 7 or 10 expands to all four, so 7 gives [0, 4, 7, 10]. Any
        // other code gives a one-element list.
        List<Integer> stages = new ArrayList<>();
        if (currentStage == 0
                || currentStage == 4
                || currentStage == 7
                || currentStage == 10) {
            stages.add(0);
            stages.add(4);
            stages.add(7);
            stages.add(10);
        } else {
            stages.add(currentStage);
        }
        return stages;
    }

    /**
     * Same logic as removeTrailingZeros.
     */
    public static String stripTrailingZeros(String s) {
        if (s.indexOf(".") > 0) {
            //去掉多余的0
            s = s.replaceAll("0+?$", "");
            //如最后一位是.则去掉
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static String formatPlainNumber(double d) {
        // A zero remainder means a whole value, printed through long without ".0" (3.0 gives "3").
        // Otherwise Double.toString is used, so 3.25 gives "3.25". NaN and infinities give a NaN
        // remainder and print as "NaN" or "Infinity".
        double extraction = d % 1;
        if (extraction == 0) {
            return (long) d + "";
        } else {
            return d + "";
        }
    }

    /**
     * Price-unit labels keyed by unit code, built on first use by initUnitNamesWithPrefix.
     */
    private static HashMap<Integer, String> unitNamesWithPrefixMap;

    private static HashMap<Integer, String> unitNamesMap;
    private static HashMap<Integer, String> unusedIntegerStringMap;
    /**
     * Built lazily by getMonthPeriodName; maps 1, 2 and 3 to the first, middle and last ten days
     * of a month.
     */
    private static HashMap<Integer, String> tenDayPeriodNames;

    @Nullable
    public static String getUnitNameWithPrefix(int key) {
        if (unitNamesWithPrefixMap == null) {
            initUnitNamesWithPrefix();
        }
        // A missing code gives "" rather than null, because TextUtils.isEmpty treats a null lookup
        // as empty.
        return TextUtils.isEmpty(unitNamesWithPrefixMap.get(key)) ? "" : unitNamesWithPrefixMap.get(key);
    }


    public static ArrayList<KeyValueEntity> getAllUnitNamesWithPrefix() {
        // One KeyValueEntity per code, with the code as decimal text. Order follows HashMap
        // iteration.
        ArrayList<KeyValueEntity> keyValueEntities = new ArrayList();
        if (unitNamesWithPrefixMap == null) {
            initUnitNamesWithPrefix();
        }
        for (Map.Entry<Integer, String> entry : unitNamesWithPrefixMap.entrySet()) {
            KeyValueEntity entity = new KeyValueEntity(entry.getKey() + "", entry.getValue());
            keyValueEntities.add(entity);
        }
        return keyValueEntities;
    }


    @Nullable
    public static String getUnitName(int key) {
        if (unitNamesMap == null) {
            initUnitNames();
        }
        // A missing code gives "". Code 2's name carries a trailing space.
        return TextUtils.isEmpty(unitNamesMap.get(key)) ? "" : unitNamesMap.get(key);
    }

    public static ArrayList<KeyValueEntity> getAllUnitNames() {
        // Same listing as getAllUnitNamesWithPrefix, without the 元/ prefix.
        ArrayList<KeyValueEntity> keyValueEntities = new ArrayList();
        if (unitNamesMap == null) {
            initUnitNames();
        }
        for (Map.Entry<Integer, String> entry : unitNamesMap.entrySet()) {
            KeyValueEntity entity = new KeyValueEntity(entry.getKey() + "", entry.getValue());
            keyValueEntities.add(entity);
        }
        return keyValueEntities;
    }


    /**
     * Returns the size of one `to` unit measured in `from` units. A price per `from` unit times
     * this rate gives the price per `to` unit, e.g. 2 元/公斤 × 1000 = 2000 元/吨, and 1 元/斤 × 2 = 2
     * 元/公斤. An unknown `from` gives 1.0. A known `from` with an unknown `to` breaks out to 0.0.
     */
    public static double getConversionRate(int from, int to) {
        switch (from) {
            case 0://  公斤
                switch (to) {
                    case 0://  公斤;
                        return 1.0;
                    case 4://  吨;
                        return 1000.0;
                    case 7://  斤;
                        return 0.5;
                    case 10://  克;
                        return 0.001;
                }
                break;
            case 10://  克;
                switch (to) {
                    case 0://  公斤;
                        return 1000.0;
                    case 4://  吨;
                        return 1000000.0;
                    case 7://  斤;
                        return 500.0;
                    case 10://  克;
                        return 1.0;
                }
                break;
            case 4://  吨;
                switch (to) {
                    case 0://  公斤;
                        return 0.001;
                    case 4://  吨;
                        return 1.0;
                    case 7://  斤;
                        return 0.0005;
                    case 10://  克;
                        return 0.000001;
                }
                break;
            case 7://  斤;
                switch (to) {
                    case 0://  公斤;
                        return 2.0;
                    case 4://  吨;
                        return 2000;
                    case 7://  斤;
                        return 1.0;
                    case 10://  克;
                        return 0.002;
                }
                break;
            // An unlisted source unit is treated as needing no conversion.
            default:
                return 1.0;
        }
        // Reached only when `from` is one of the four weight codes and `to` is not.
        return 0.0;
    }

    /**
     * Codes 0–29 give price-per-unit labels. The codes match initUnitNames, so getUnitName(k) and
     * getUnitNameWithPrefix(k) name the same unit. Entry 2 has a trailing space.
     */
    private static void initUnitNamesWithPrefix() {
        unitNamesWithPrefixMap = new HashMap<>();
        unitNamesWithPrefixMap.put(0, "元/公斤");
        unitNamesWithPrefixMap.put(1, "元/棵");
        unitNamesWithPrefixMap.put(2, "元/株 ");
        unitNamesWithPrefixMap.put(3, "元/头");
        unitNamesWithPrefixMap.put(4, "元/吨");
        unitNamesWithPrefixMap.put(5, "元/尾");
        unitNamesWithPrefixMap.put(6, "元/件");
        unitNamesWithPrefixMap.put(7, "元/斤");
        unitNamesWithPrefixMap.put(8, "元/只");
        unitNamesWithPrefixMap.put(9, "元/个");
        unitNamesWithPrefixMap.put(10, "元/克");
        unitNamesWithPrefixMap.put(11, "元/袋");
        unitNamesWithPrefixMap.put(12, "元/粒");
        unitNamesWithPrefixMap.put(13, "元/包");
        unitNamesWithPrefixMap.put(14, "元/盒");
        unitNamesWithPrefixMap.put(15, "元/千粒");
        unitNamesWithPrefixMap.put(16, "元/罐");
        unitNamesWithPrefixMap.put(17, "元/平方米");
        unitNamesWithPrefixMap.put(18, "元/盆");
        unitNamesWithPrefixMap.put(19, "元/支");
        unitNamesWithPrefixMap.put(20, "元/扎");
        unitNamesWithPrefixMap.put(21, "元/亩");
        unitNamesWithPrefixMap.put(22, "元/箱");
        unitNamesWithPrefixMap.put(23, "元/瓶");
        unitNamesWithPrefixMap.put(24, "元/千克");
        unitNamesWithPrefixMap.put(25, "元/根");
        unitNamesWithPrefixMap.put(26, "元/市斤");
        unitNamesWithPrefixMap.put(27, "元/公分");
        unitNamesWithPrefixMap.put(28, "元/捆");
        unitNamesWithPrefixMap.put(29, "元/片");
    }

    private static void initUnitNames() {
        // Bare unit names keyed by the same codes as unitNamesWithPrefixMap, with the same
        // trailing space on code 2.
        unitNamesMap = new HashMap<>();
        unitNamesMap.put(0, "公斤");
        unitNamesMap.put(1, "棵");
        unitNamesMap.put(2, "株 ");
        unitNamesMap.put(3, "头");
        unitNamesMap.put(4, "吨");
        unitNamesMap.put(5, "尾");
        unitNamesMap.put(6, "件");
        unitNamesMap.put(7, "斤");
        unitNamesMap.put(8, "只");
        unitNamesMap.put(9, "个");
        unitNamesMap.put(10, "克");
        unitNamesMap.put(11, "袋");
        unitNamesMap.put(12, "粒");
        unitNamesMap.put(13, "包");
        unitNamesMap.put(14, "盒");
        unitNamesMap.put(15, "千粒");
        unitNamesMap.put(16, "罐");
        unitNamesMap.put(17, "平方米");
        unitNamesMap.put(18, "盆");
        unitNamesMap.put(19, "支");
        unitNamesMap.put(20, "扎");
        unitNamesMap.put(21, "亩");
        unitNamesMap.put(22, "箱");
        unitNamesMap.put(23, "瓶");
        unitNamesMap.put(24, "千克");
        unitNamesMap.put(25, "根");
        unitNamesMap.put(26, "市斤");
        unitNamesMap.put(27, "公分");
        unitNamesMap.put(28, "捆");
        unitNamesMap.put(29, "片");
    }

    /**
     * 拆分阶段号，处理复合阶段
     *
     * @param currentStage
     * @return
     */
    public static List<Integer> getStageOffsetsNested(int currentStage) {
        // Unlike getStageOffsets, the weight codes expand cumulatively: 0 and 4 give [0, 4], 7
        // gives [0, 4, 7], 10 gives [0, 4, 7, 10]. Other codes give a one-element list.
        List<Integer> stages = new ArrayList<>();
        switch (currentStage) {
            case 0:
                stages.add(0);
                stages.add(4);
                break;
            case 4:
                stages.add(0);
                stages.add(4);
                break;
            case 7:
                stages.add(0);
                stages.add(4);
                stages.add(7);
                break;
            case 10:
                stages.add(0);
                stages.add(4);
                stages.add(7);
                stages.add(10);
                break;
            default:
                stages.add(currentStage);
                break;
        }
        return stages;
    }

    /**
     * 计算日期xx月xx旬名称
     *
     * @param period
     * @return
     */
    public static String getMonthPeriodName(int period) {
        // period is month × 10 + third of month (1–3), so 52 gives 5月中旬. Zero is remapped to 11,
        // giving 1月上旬. A last digit outside 1–3 finds no entry and concatenates as "null".
        if (period == 0) {
            period = 11;
        }
        if (tenDayPeriodNames == null) {
            tenDayPeriodNames = new HashMap<>();
            tenDayPeriodNames.put(1, "上旬");
            tenDayPeriodNames.put(2, "中旬");
            tenDayPeriodNames.put(3, "下旬");
        }
        String monthPeriod = period / 10 + "月";
        return monthPeriod + tenDayPeriodNames.get(period % 10);
    }

    public static ArrayList<KeyValueEntity> getMonthPeriodOptions() {
        // Builds 36 entries in month order with keys "11" to "123"; for example, month 12's last
        // third is 123.
        ArrayList<KeyValueEntity> options = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            for (int j = 1; j < 4; j++) {
                KeyValueEntity item = new KeyValueEntity(i * 10 + j + "", StringUtil.getMonthPeriodName(i * 10 + j));
                options.add(item);
            }
        }
        return options;
    }

    public static int getDefaultCount() {
        return 7;
    }

    public static void initAdministrativeSuffixes() {
        // Each call builds a new list of 21 region suffixes in the order added. Several entries
        // are endings of longer ones, e.g. 区 of 自治区 and 县 of 自治县.
        administrativeSuffixes = new ArrayList<>();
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

    @Nullable
    public static String getFileNameFromPath(String filename) {
        // Null or empty paths give null.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        try {
            // With no separator, lastIndexOf gives -1 and the whole string is returned. A trailing
            // separator yields "".
            int index = filename.lastIndexOf(File.separator);
            return filename.substring(index + 1);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/StringUtil");
            return null;
        }
    }

}
