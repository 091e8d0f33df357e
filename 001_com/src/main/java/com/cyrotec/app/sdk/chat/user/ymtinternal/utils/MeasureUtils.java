/*
 * Text helpers for chat user screens. measureFilterText appends a '去看看' label to content and posts
 * the work to the TextView's thread. There it splits the text into two lines by measured character
 * widths and returns HTML for each line through FilterTextCallback. It relies on toHalfWidth,
 * which in turn calls normalizePunctuation. The other static methods cap strings at fixed or given
 * lengths, join up to two ids, strip spaces and format a message time relative to today. Most
 * methods first ask PatchProxy whether a patch takes over the call, and if so they return the
 * patch's result.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MeasureUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = MeasureUtils.class.getSimpleName();

    /**
     * 按 TextView 宽度把文本拆成两行，并在末尾拼接"去看看"高亮标签，结果通过回调返回
     */
    public static void measureFilterText(final WeakReference<TextView> textView1, String content, final FilterTextCallback filterCallback) {
        if (PatchProxy.proxy(new Object[]{textView1, content, filterCallback}, null, changeQuickRedirect, true, 24926, new Class[]{WeakReference.class, String.class, FilterTextCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // The label is appended before any measuring, so it is always the last text and takes part
        // in the line split. Null or empty content becomes just the label.
        content += "去看看";
        final String checkContent = "去看看";

        //将全角字符转换为半角字符
        final String contentResult = toHalfWidth(content);
        // Widths of the label plus a trailing dot; its last two entries set the room kept free on
        // the second line.
        final String checkResult = toHalfWidth(checkContent + ".");
        final float[] checkLength = new float[checkResult.length()];
        final float[] contentLength = new float[content.length()];
        //第一行和第二行文字
        final StringBuffer stringBuffer1 = new StringBuffer();
        final StringBuffer stringBuffer2 = new StringBuffer();
        // If the reference is null or already cleared, nothing is posted and the callback is never
        // called.
        if (textView1 != null && textView1.get() != null) {
            try {
                // Posting defers measuring until the view has been laid out, so getMeasuredWidth
                // and getLayout return real values. The callback therefore runs later on the
                // view's thread, not inside this call.
                textView1.get().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24935, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The view may have been collected between posting and running, so the
                        // reference is checked again.
                        if (textView1 == null || textView1.get() == null) {
                            return;
                        }
                        final TextView textView = textView1.get();
                        float textViewWidth = textView.getMeasuredWidth();
                        Layout layout = textView.getLayout();
                        // Without a layout or paint nothing is measured and filterCallback is not
                        // called.
                        if (layout != null && layout.getPaint() != null) {
                            Paint paint = layout.getPaint();
                            paint.getTextWidths(checkResult, 0, checkResult.length(), checkLength);
                            paint.getTextWidths(contentResult, 0, contentResult.length(), contentLength);
                            boolean falg = false;
                            boolean truncated = false;
                            float total = 0;
                            float currentWidth = 0;
                            float keyLastTwoStringWidth = 0;
                            float keyLastStringWidth = 0;
                            // keyLastStringWidth holds the width of the dot, and
                            // keyLastTwoStringWidth the width of the label's last character.
                            if (checkLength.length > 0) {
                                keyLastStringWidth = checkLength[checkLength.length - 1];
                                if (checkLength.length > 1) {
                                    keyLastTwoStringWidth = checkLength[checkLength.length - 2];
                                }
                            }

                            // A character goes to line one while the running total stays below the
                            // view width. The first character that reaches the width sets falg,
                            // and since total only grows, every later character goes to the
                            // line-two branch, including the one that overflowed. Example: width
                            // 100, every character 10 wide, dot 4: nine characters fill line one,
                            // and the tenth brings total to 100.
                            for (int i = 0; i < contentLength.length; i++) {
                                float elementWidth = contentLength[i];
                                total += elementWidth;

                                if (total < textViewWidth) {
                                    if (i < contentResult.length()) {
                                        stringBuffer1.append(contentResult.charAt(i));
                                    }
                                } else {
                                    falg = true;
                                }
                                //第二行需留出放下省略号的宽度
                                if (falg) {
                                    currentWidth += elementWidth;
                                    if (currentWidth + 3 * keyLastTwoStringWidth + 3 * keyLastStringWidth < textViewWidth) {
                                        if (i < contentResult.length()) {
                                            stringBuffer2.append(contentResult.charAt(i));
                                        }
                                    } else {
                                        truncated = true;
                                        break;
                                    }
                                }
                            }
                            if (truncated) {
                                stringBuffer2.append("...");
                            }

                            String firtline = stringBuffer1.toString();
                            String secondline = stringBuffer2.toString();
                            Log.d(TAG, " 第一行：" + firtline + " | 第二行：" + secondline);
                            //如果判断首行存在去看看
                            int firstIndex = firtline.indexOf(checkContent);
                            if (firstIndex != -1) {
                                String s1 = "<p><font color='#333333'>" + TextUtils.htmlEncode(firtline.substring(0, firstIndex)) + "</font><font color='#5EA7FF'>去看看</font></p>";
                                String s2 = "";
                                if (filterCallback != null) {
                                    filterCallback.filterResult(falg, s1, s2);
                                }
                                return;
                            }
                            //如果判断后面存在去看看
                            int secondIndex = secondline.indexOf(checkContent);
                            if (secondIndex != -1) {
                                String s1 = "<p><font color='#333333'>" + TextUtils.htmlEncode(firtline) + "</font></p>";
                                String s2 = "<p><font color='#333333'>" + TextUtils.htmlEncode(secondline.substring(0, secondIndex)) + "</font><font color='#5EA7FF'>去看看</font></p>";
                                if (filterCallback != null) {
                                    filterCallback.filterResult(falg, s1, s2);
                                }
                                return;
                            }
                            //在判断叠加的字符串是否存在完整的去看看
                            String totalResult = firtline + secondline;
                            int totalIndex = totalResult.indexOf(checkContent);
                            String s1 = "", s2 = "";
                            if (totalIndex != -1) {
                                s1 = "<p><font color='#333333'>" + TextUtils.htmlEncode(firtline.substring(0, totalIndex)) + "</font><font color='#5EA7FF'>" + TextUtils.htmlEncode(firtline.substring(totalIndex, firtline.length())) + "</font></p>";
                                s2 = "<p> </font><font color='#5EA7FF'>" + TextUtils.htmlEncode(secondline.substring(0, secondline.length())) + "</font></p>";
                            } else {
                                s1 = "<p><font color='#333333'>" + TextUtils.htmlEncode(firtline) + "</font></p>";
                                s2 = "<p><font color='#333333'>" + TextUtils.htmlEncode(secondline.substring(0, secondline.length())) + "</font><font color='#5EA7FF'>去看看</font></p>";
                            }

                            // falg tells the caller whether the text spilled past line one.
                            if (filterCallback != null) {
                                filterCallback.filterResult(falg, s1, s2);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/utils/MeasureUtils");
                if (filterCallback != null) {
                    filterCallback.filterResult(false, "", "");
                }
            }

        }

    }

    /**
     * 简化后的文案最多只能display四个字
     */
    public static String shortenText(String originName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originName}, null, changeQuickRedirect, true, 24927, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty gives ''. Text longer than four characters keeps three and adds '...', so
        // 'ABCDE' becomes 'ABC...'; text of exactly four characters comes back unchanged.
        if (TextUtils.isEmpty(originName)) return "";
        if (originName.length() > 4) {
            return originName.substring(0, 3) + "...";
        } else {
            return originName;
        }
    }

    public static String truncateText(String originName, int maxLength) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originName, new Integer(maxLength)}, null, changeQuickRedirect, true, 24928, new Class[]{String.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Text longer than maxLength keeps maxLength - 1 characters plus '...', so 'abcdefg' with
        // 5 becomes 'abcd...'. Non-empty text needs a maxLength of at least 1, because 0 gives
        // substring a negative end index, which throws.
        if (TextUtils.isEmpty(originName)) return "";
        if (originName.length() > maxLength) {
            return originName.substring(0, maxLength - 1) + "...";
        } else {
            return originName;
        }
    }

    public static String abbreviateText(String originName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originName}, null, changeQuickRedirect, true, 24929, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The same rule with a limit of six: '1234567' becomes '12345...', and six characters or
        // fewer come back unchanged.
        if (TextUtils.isEmpty(originName)) return "";
        if (originName.length() > 6) {
            return originName.substring(0, 5) + "...";
        } else {
            return originName;
        }
    }

    public static String joinIds(List<Integer> ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ids}, null, changeQuickRedirect, true, 24930, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty gives ''. Only the first two ids are joined, comma separated, so [7, 8, 9]
        // gives '7,8'. Reassigning the local ids to a subList leaves the caller's list unchanged.
        if (ids == null || ids.isEmpty()) return "";
        //只取前两项
        if (ids.size() > 2) {
            ids = ids.subList(0, 2);
        }
        StringBuilder strs = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            strs.append(ids.get(i));
            if (i != ids.size() - 1) strs.append(",");
        }
        return strs.toString();
    }

    /**
     * The name CustomerNotificationDetailActivity calls truncateText by.
     */
    public static String limitLength(String originName, int maxLength) {
        return truncateText(originName, maxLength);
    }

    /**
     * The name CustomerNotificationDetailActivity calls joinIds by.
     */
    public static String formatTags(List<Integer> ids) {
        return joinIds(ids);
    }

    public static String removeSpaces(String originStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originStr}, null, changeQuickRedirect, true, 24931, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // originStr must not be null. Only the ASCII space is removed; tabs and full-width spaces
        // stay.
        return originStr.replace(" ", "");
    }

    /**
     * 将字符串中的全角字符转换为半角字符
     *
     * @param input 需要转换的字符串
     * @return 转换后的字符串
     */
    public static String toHalfWidth(String input) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 24932, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // input must not be null. Characters from 65281 to 65374 are shifted down by 65248, so
        // 65281 becomes 33; all other characters except the full-width space are kept as they are.
        char[] charArray = input.toCharArray();
        
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == 12288) { // 全角空格
                charArray[i] = ' ';
            } else if (charArray[i] > 65280 && charArray[i] < 65375) { // 全角字符
                charArray[i] = (char) (charArray[i] - 65248);
            }
        }
        
        String result = new String(charArray);
        
        // 额外替换一些常见的特殊字符
        result = normalizePunctuation(result);
        return result;
    }
    
    /**
     * 规范化常见标点符号
     */
    private static String normalizePunctuation(String input) throws PatternSyntaxException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 24933, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // 替换常见的全角标点符号
        String replaced = input.replaceAll("【", "[")
                   .replaceAll("】", "]")
                   .replaceAll("！", "!");
        return Pattern.compile("[『』]").matcher(replaced).replaceAll("").trim();
    }

    /**
     * 格式化聊天时间显示
     *
     * @return 当天返回时分，前一天返回前缀加时分，一周内返回星期与时分，其余返回 "yyyy/MM/dd HH:mm"
     */
    public static String formatChatTime(final Context context, long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(time)}, null, changeQuickRedirect, true, 24934, new Class[]{Context.class, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Both calendars use the default time zone, and every comparison counts calendar days, not
        // elapsed hours: 23:50 yesterday read at 00:10 today counts as one day.
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());

        Calendar messageCal = Calendar.getInstance();
        messageCal.setTimeInMillis(time);
        
        // 时间格式化工具
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // timeStr is the HH:mm part shared by all the relative forms.
        String timeStr = sdf.format(new Date(time));
        
        // 比较年份
        if (messageCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
            // 同一年
            if (messageCal.get(Calendar.DAY_OF_YEAR) == currentCal.get(Calendar.DAY_OF_YEAR)) {
                // 同一天，只返回时分
                return timeStr;
            } else {
                // 不同天，比较天数差
                int dayDiff = currentCal.get(Calendar.DAY_OF_YEAR) - messageCal.get(Calendar.DAY_OF_YEAR);
                // Same-year example: a message on day 104 read on day 105 gives dayDiff 1 and the
                // string-resource prefix. Day 100 gives 5 and the weekday. Day 95 gives 10, which
                // leaves this chain and reaches the full date at the end.
                if (dayDiff == 1) {
                    // 昨天
                    return context.getString(2131690593) + " " + timeStr;
                } else if (dayDiff <= 7) {
                    // 一周内，返回星期几
                    String weekDay = TimeUtil.getWhatDay(time);
                    return weekDay + " " + timeStr;
                }
            }
        } else {
            // 不同年
            long minuteDiff = messageCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) - 1
                    ? currentCal.get(Calendar.DAY_OF_YEAR) + messageCal.getActualMaximum(Calendar.DAY_OF_YEAR) - messageCal.get(Calendar.DAY_OF_YEAR) - 1
                    : (System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24);
            // From the previous year this value is the calendar day difference minus one. Dec 31
            // 22:00 read on Jan 1 08:00 gives 0 and shows the yesterday prefix; 1 to 6 show the
            // weekday.
            if (minuteDiff == 0) {
                // 昨天
                return context.getString(2131690593) + " " + timeStr;
            } else if (minuteDiff < 7) {
                // 一周内，返回星期几
                String weekDay = TimeUtil.getWhatDay(time);
                // For messages two or more years back the value is whole days elapsed by the
                // clock, at least 365, so they fall through to the full date.
                return weekDay + " " + timeStr;
            }
        }
        
        // 其他情况返回完整日期
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * Receives the result of measureFilterText at most once per call. won is the overflow flag,
     * and string1 and string2 are HTML for the first and second lines; string2 is empty when the
     * label fits on line one.
     */
    public interface FilterTextCallback {
        void filterResult(boolean won, String string1, String string2);
    }
}
