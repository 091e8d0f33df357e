/*
 * Turns custom yp tags met while parsing HTML into clickable spans that open the tag's href.
 * During parsing, handleTag is called for every tag. It copies the current element's attributes
 * into a shared map by reflection. When a yp opens it stores the output length and href, and when
 * it closes it covers the text written since then with a span. Clicking the span sends action URLs
 * to the plugin helper and routes any other URL to an activity through the app router.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.controller;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class YmtpageTagHandler implements Html.TagHandler {
    public static final String PAGE_TAG = "yp";
    private Context context;
    /**
     * Output length when the last yp opened. Only one pending start is held, so a second opening
     * yp before a close replaces it.
     */
    private int spanStart = 0;
    private String spanUrl;

    /**
     * Maps attribute names to values. collectAttributes fills it for every tag, and it is read for
     * href when a yp opens. Keys from earlier tags stay until the next yp opens.
     */
    final HashMap<String, String> attributes = new HashMap<>();


    public YmtpageTagHandler(Context context) {
        this.context = context;
    }

    /**
     * Walks the parser's private current element to its attribute holder, then reads that holder's
     * flat data array and count, and copies each name and value into the map. Any failure, such as
     * a field not existing on this parser class, is logged and leaves the map as it was.
     */
    private void collectAttributes(final XMLReader xmlReader) {

        try {

            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            // Example: for attribute index 1 the name is at data[6] and the value at data[9].
            for (int i = 0; i < len; i++)
            {
                // 属性名（href）
                // attributes each have a 5-tuple: URI, local name, q name, type, and value
                attributes.put(data[i * 5 + 1],
                        // 属性值
                        data[i * 5 + 4]);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/controller/YmtpageTagHandler");
            Log.d(PAGE_TAG, "Exception: " + e);
        }
    }

    /**
     * The span runs from the recorded start to the current output length, so it covers the text
     * written between the tags. For "Hi <yp href=x>go</yp>" the start is 3 and the end is 5,
     * covering "go". Exclusive bounds stop text inserted at either edge from joining the link.
     */
    public void addLinkSpan(String tag, final Editable output, final XMLReader xmlReader) {
        int i = output.length();

        // Uses the href recorded at the opening yp. A null href gives a span whose click does nothing.
        String url = spanUrl;
        output.setSpan(new YMTTextSpan(url), spanStart, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void recordSpanStart(String tag, final Editable output, final XMLReader xmlReader) {
        spanStart = output.length();
        spanUrl = attributes.get("href");
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Runs for every tag, opening or closing, before the tag name is checked. The map is
        // cleared each time a link tag opens.
        if (opening && tag.toLowerCase().equals(PAGE_TAG)) {
            attributes.clear();
        }
        // Clearing must come before collecting, and collecting before recordSpanStart, so the href
        // read belongs to this yp tag and not to an earlier tag.
        collectAttributes(xmlReader);
        if (tag.toLowerCase().equals(PAGE_TAG)) {
            if (opening) {
                recordSpanStart(tag, output, xmlReader);
            } else {
                addLinkSpan(tag, output, xmlReader);
            }
        }
    }

    @NBSInstrumented
    private class YMTTextSpan extends ClickableSpan implements View.OnClickListener {

        private String url;

        public YMTTextSpan(String u) {
            url = u;
        }

        @Override
        public void onClick(View widget) {
            // A rejected fast repeat returns before the enter call, so no exit call is needed on
            // that path.
            if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(widget);
            LocalLog.log(widget, "com/cyrotec/app/sdk/chat/user/ymtinternal/controller/YmtpageTagHandler$YMTTextSpan");
            // Exit is called on each later return path so that it pairs with the enter call above.
            if (TextUtils.isEmpty(url)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Action URLs go to the plugin helper. Any other URL becomes an intent marked as
            // coming from chat, and nothing starts if the router returns no intent.
            if (url.startsWith("ymtaction://")) {
                PluginWorkHelper.jump(url);
            } else {
                Intent intent = YmtRouter.buildIntent(YmtpageTagHandler.this.context, url);
                if (intent != null) {
                    intent.putExtra("jumpsFromChatting", true);
                    YmtpageTagHandler.this.context.startActivity(intent);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the base link styling but turns off the underline.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
