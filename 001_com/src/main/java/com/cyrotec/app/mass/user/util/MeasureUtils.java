/*
 * Text helpers. normalizeText folds full-width characters and brackets to ASCII, and several small
 * methods shorten or join values for labels. applyFilteredText appends the link word 去看看 to a
 * text, measures it against a TextView after layout, and splits it into at most two lines returned
 * as HTML. Measuring runs later through post, so results arrive only through FilterTextCallback.
 */
package com.cyrotec.app.mass.user.util;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MeasureUtils {
    public static final String logTag = "MeasureUtils";

    /**
     * Maps U+3000 (12288) to an ASCII space, and maps 65281 to 65374 to ASCII by subtracting
     * 65248; for example, full-width A (65313) becomes 65. text must not be null.
     * normalizeBrackets then drops 『』 and trims, so the result can be shorter than the input.
     */
    public static String normalizeText(String text) {
        //全角半角的转化
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == 12288) {
                chars[i] = (char) 32;
                continue;
            }

            if (c > 65280 && c < 65375) {
                chars[i] = (char) (c - 65248);
            }
        }

        text = new String(chars);

        //对带括号的文字如【】进行全角到半角的格式化
        text = normalizeBrackets(text);

        return text;
    }

    /**
     * Texts longer than 6 characters keep their first 5 plus "...", so "abcdefg" becomes
     * "abcde...". Null or empty input gives "".
     */
    public static String abbreviateLong(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        return original.length() > 6 ? original.substring(0, 5) + "..." : original;
    }

    /**
     * Same rule with a limit of 4: "abcde" becomes "abc...".
     */
    public static String abbreviateShort(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        return original.length() > 4 ? original.substring(0, 3) + "..." : original;
    }

    /**
     * Texts longer than length keep length - 1 characters plus "...", so length 5 turns "abcdefg"
     * into "abcd...". With non-empty text, length must be at least 1, or substring gets a negative
     * end.
     */
    public static String abbreviate(String original, int length) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        return original.length() > length ? original.substring(0, length - 1) + "..." : original;
    }

    /**
     * Joins at most the first two numbers with a comma, so [3, 5, 7] gives "3,5". subList returns
     * a view, so the caller's list is not changed.
     */
    public static String joinNumbers(List<Integer> numbers) {
        if (numbers == null || numbers.isEmpty()) {
            return "";
        }
        //只取两个
        if (numbers.size() > 2) {
            numbers = numbers.subList(0, 2);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numbers.size(); i++) {
            sb.append(numbers.get(i));
            if (i != numbers.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * haveMore tells whether the text overflowed the first line. Both lines are HTML fragments,
     * and the second may be empty.
     */
    public interface FilterTextCallback {
        void onResult(boolean haveMore, String firstLine, String secondLine);
    }
    /**
     * The callback fires at most once, after the posted Runnable runs. It never fires if the view
     * reference is null or cleared, or if the view has no layout or paint yet. Only the post call
     * sits inside the try, so exceptions thrown inside run do not reach the catch below.
     */
    public static void applyFilteredText(final WeakReference<TextView> textViewWeakReference , String str, FilterTextCallback filterTextCallback) {
        if (TextUtils.isEmpty(str)){
            str = "";
        }
        str = str + "去看看";
        final String ftext = normalizeText(str);
        // The last two characters of this sample, the dot and a 看, give the widths that size the
        // room reserved on the second line.
        final String ftest = normalizeText("去看看.");
        // 按格式化前的长度分配，多出的位置宽度为 0
        final float[] widths = new float[str.length()];
        final float[] testWidths = new float[ftest.length()];
        final StringBuffer firstLine = new StringBuffer();
        final StringBuffer secondLine = new StringBuffer();
        try {
            if (textViewWeakReference != null && textViewWeakReference.get() != null)
                textViewWeakReference.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (textViewWeakReference == null || textViewWeakReference.get() == null) {
                            return;
                        }

                        TextView tv = textViewWeakReference.get();

                        // This pixel width is the budget for each line. With a width of 0, no
                        // character fits: the first line stays empty and the second holds just
                        // "..." followed by the link.
                        float width = tv.getMeasuredWidth(); //  pixel
                        Layout layout = tv.getLayout();
                        if (layout == null || layout.getPaint() == null) {
                            return;
                        }

                        //获取每个字符的序列 width
                        Paint paint = layout.getPaint();

                        //获取特殊词语的文字序列 width
                        paint.getTextWidths(ftest, 0, ftest.length(), testWidths);
                        paint.getTextWidths(ftext, 0, ftext.length(), widths);
                        float oneChar = 0;
                        float twoChar = 0;
                        if (testWidths.length > 0) {
                            oneChar = testWidths[testWidths.length - 1];
                            if (testWidths.length > 1) {
                                twoChar = testWidths[testWidths.length - 2];
                            }
                        }

                        float cur = 0;
                        float secondCur = 0;
                        boolean haveMore = false;//是否有超出一行的内容
                        boolean haveNotShow = false; //是否有不能在第二行显示的内容
                        // Greedy fill: characters go to the first line while the running total
                        // stays below width. Once a character reaches width, cur never drops back,
                        // so that character and all later ones are tried on the second line. Slots
                        // past ftext.length() keep width 0 and add no text.
                        for (int i = 0; i < widths.length; i++) {
                            cur += widths[i];
                            if (cur < width) {
                                if (i < ftext.length()) {
                                    firstLine.append(ftext.charAt(i));
                                }
                            } else {
                                haveMore = true;
                            }

                            //特殊词语的宽度
                            if (haveMore) {
                                secondCur += widths[i];
                                // Reserves room for three dots and three 看-wide characters. For
                                // example, with width 300, oneChar 5 and twoChar 20, the reserve
                                // is 75, so the loop ends once the second line's own characters
                                // reach 225 pixels.
                                if (secondCur + oneChar * 3 + twoChar * 3 < width) {
                                    if (i < ftext.length()) {
                                        secondLine.append(ftext.charAt(i));
                                    }
                                } else {
                                    haveNotShow = true;
                                    break;
                                }
                            }
                        }

                        if (haveNotShow) {
                            secondLine.append("...");
                        }
                        String first = firstLine.toString();
                        String second = secondLine.toString();
                        Log.d(logTag, " 第一行："+first+" | 第二行："+second);
                        // Case 1: the whole link fits on the first line. The text before it gets
                        // the body color, the link gets blue, and the second line is empty.
                        // htmlEncode escapes only the user text.
                        if (first.indexOf("去看看") != -1) {
                            //第一种情况 这越界了就一句话 全部放到第一行
                            int posFirst = first.indexOf("去看看");
                            String firstHtml = "<p><font color='#333333'>" + TextUtils.htmlEncode(first.substring(0, posFirst)) + "</font><font color='#5EA7FF'>去看看</font></p>";
                            String secondHtml = "";

                            if (filterTextCallback != null) {
                                filterTextCallback.onResult(haveMore, firstHtml, secondHtml);
                            }
                        } else if (second.indexOf("去看看") != -1) {
                            //第二种情况 第二行有
                            int posSecond = second.indexOf("去看看");
                            String firstHtml = "<p><font color='#333333'>" + TextUtils.htmlEncode(first) + "</font></p>";
                            String secondHtml = "<p><font color='#333333'>" + TextUtils.htmlEncode(second.substring(0, posSecond)) + "</font><font color='#5EA7FF'>去看看</font></p>";

                            if (filterTextCallback != null) {
                                filterTextCallback.onResult(haveMore, firstHtml, secondHtml);
                            }
                        } else {
                            String firstHtml = null;
                            String secondHtml = null;

                            //两行都没有全
                            int pos = (first + second).indexOf("去看看");
                            if (pos != -1) {
                                firstHtml = "<p><font color='#333333'>" + TextUtils.htmlEncode(first.substring(0, pos)) + "</font><font color='#5EA7FF'>" + TextUtils.htmlEncode(first.substring(pos, first.length())) + "</font></p>";
                                secondHtml = "<p> </font><font color='#5EA7FF'>" + TextUtils.htmlEncode(second.substring(0, second.length())) + "</font></p>";
                            } else {
                                // No match means the loop stopped before reaching the link, so the
                                // second line ends with "..." and the full link is appended after
                                // it.
                                firstHtml = "<p><font color='#333333'>" + TextUtils.htmlEncode(first) + "</font></p>";
                                secondHtml = "<p><font color='#333333'>" + TextUtils.htmlEncode(second.substring(0, second.length())) + "</font><font color='#5EA7FF'>去看看</font></p>";
                            }
                            if (filterTextCallback != null) {
                                filterTextCallback.onResult(haveMore, firstHtml, secondHtml);
                            }
                        }
                    }
                });
        } catch (Exception e) {
            // Reached only if posting throws; the callback then gets no overflow and two empty
            // lines.
            LocalLog.log(e,"com/ymt360/app/mass/user/util/MeasureUtils");
            if (filterTextCallback != null) {
                filterTextCallback.onResult(false, "", "");
            }
        }
    }

    /**
     * Removes only ASCII spaces, so a full-width U+3000 space stays unless normalizeText ran
     * first.
     */
    public static String removeSpaces(String s) {
        return s.replace(" ", "");
    }

    /**
     * 将文本中的全角括号和感叹号转换成半角字符，并去掉『』
     */
    private static String normalizeBrackets(String ftext) throws PatternSyntaxException {
        ftext = ftext.replaceAll("【", "[");
        ftext = ftext.replaceAll("】", "]");
        ftext = ftext.replaceAll("！", "!");

        //将文本中的冗余双引号去掉
        Pattern patternOfDoubleQuote = Pattern.compile("[『』]");
        Matcher matcher = patternOfDoubleQuote.matcher(ftext);
        ftext = matcher.replaceAll("").trim();

        return ftext;
    }
}
