/*
 * Turns text containing [name|url] markup into a Spanned in which each name replaces its bracket
 * and tapping it passes the url to PluginWorkHelper.jump. parseToSpanned resets the static
 * clickPositions and currentText. parseLinks then rewrites currentText one link at a time and
 * records each name's range, and those ranges become ClickableSpans. Because this state is static,
 * parseToSpanned is synchronized.
 */
package com.cyrotec.app.mass.user.util;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * YMTMarkDown 解析工具类
 */
public class YmtMarkDownParser {

    private final static char LEFT_BRACKET = '[';   // 左括号
    private final static char RIGHT_BRACKET = ']';  // 右括号
    private final static char DIVIDER = '|';        // 分割符
    /**
     * Half-open [start, end) ranges of link names in the final currentText, each with the url to
     * open.
     */
    private static ArrayList<ClickPosition> clickPositions = new ArrayList<>();
    /**
     * The text after every link rewrite so far; it ends as the displayed string.
     */
    private static String currentText = "";

    private static class ClickPosition {
        int start;
        int end;
        @Nullable
        String url;
    }

    private static void parse(String text) {
        parseLinks(text, 0);
    }

    private static void parseLinks(String text, int lastEnd) {
        int start = -1;
        int end = -1;
        for (int i = lastEnd; i < text.length(); i++) {
            if (text.charAt(i) == RIGHT_BRACKET) {
                if (start != -1 && start < i) {
                    end = i;
                }
            } else if (text.charAt(i) == LEFT_BRACKET) {
                start = i;
            }
            if (start != -1 && end != -1) {
                LogUtil.logDevOnly("start:" + start);
                LogUtil.logDevOnly("end:" + end);
                String substr = text.substring(start + 1, end);
                LogUtil.logDevOnly("substr:" + substr);
                // lastIndexOf lets the name itself contain '|'; only the text after the final
                // divider is the url.
                int divider_pos = substr.lastIndexOf(DIVIDER);
                LogUtil.logDevOnly("divider_pos:" + divider_pos);
                if (divider_pos != -1) {
                    String linkname = substr.substring(0, divider_pos);
                    String linkurl = substr.substring(divider_pos + 1);
                    LogUtil.logDevOnly("linkname:" + linkname);
                    LogUtil.logDevOnly("linkurl:" + linkurl);
                    Uri linkuri = null;
                    try {
                        linkuri = Uri.parse(linkurl);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/mass/user/util/YmtMarkDownParser");
                    }
                    // Otherwise, as when the divider is missing, the scan stops here, leaving this
                    // bracket and any later ones as literal text.
                    if (!TextUtils.isEmpty(linkname) && linkuri != null) {
                        currentText = text.substring(0, start) + linkname + (end >= text.length() ? "" : text.substring(end + 1));
                        LogUtil.logDevOnly("newtext:" + currentText);
                        ClickPosition clickPosition = new ClickPosition();
                        clickPosition.start = start;
                        // Later links are found at or after this end in the rewritten text, so
                        // ranges recorded earlier stay valid in the final string.
                        clickPosition.end = start + linkname.length();
                        clickPosition.url = linkurl;
                        clickPositions.add(clickPosition);
                        LogUtil.logDevOnly("position:" + JsonHelper.toJson3(clickPosition));
                        parseLinks(currentText, clickPosition.end);
                        start = -1;
                        break;
                    } else {
                        LogUtil.logDevOnly("newtext:" + text);
                        break;
                    }
                } else {
                    LogUtil.logDevOnly("newtext:" + text);
                    break;
                }
            }
        }
        if (start == -1) {
            LogUtil.logDevOnly("start:" + start);
        } else {
            if (end == -1) {
                LogUtil.logDevOnly("end:" + end);
            }
        }
    }

    public static synchronized Spanned parseToSpanned(String text) {
        // Null or empty input returns an empty span without touching the shared static state.
        if (TextUtils.isEmpty(text)) return new SpannableString("");
        clickPositions = new ArrayList<>();
        currentText = text;
        parse(text);
        Collections.reverse(clickPositions);
        SpannableString sp = new SpannableString(currentText);
        for (ClickPosition position : clickPositions) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Rapid repeat taps are filtered by XClickUtil, keyed on this span's hash
                    // code.
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) return;
                    NBSActionInstrumentation.onClickEventEnter(widget);
                    LocalLog.log(widget, "com/cyrotec/app/mass/user/util/YmtMarkDownParser$1");
                    LogUtil.logDevOnly("click url:" + position.url);
                    PluginWorkHelper.jump(position.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            sp.setSpan(clickableSpan, position.start, position.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
