/*
 * Turns one custom HTML tag into Android text spans while Html parses markup. For the tag name
 * given at construction, each matching call reads the tag's attributes from the parser's internal
 * state by reflection. The opening call records where the tag's text begins in the output, and the
 * closing call colours and sizes the text added since then. The size maps to a dimension resource
 * named after the pixel value. spanStart and attributes persist between calls, so an opening tag
 * must be handled before its closing one.
 */
package com.cyrotec.app.plugin.common.controller;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
    /**
     * Markup prefixes for the standard font tag and the custom tag; MY_FONT is the handler name
     * that turns on size doubling in applyFontStyle.
     */
    public final static String FONT_LABEL = "<font ";
    public final static String FONT_LABEL_END = "</font>";
    public final static String FONT_CUSTOM_LABEL = "<myfont ";
    public final static String FONT_CUSTOM_LABEL_END = "</myfont>";
    public final static String MY_FONT = "myfont";

    private String tagName;
    private int spanStart = 0, spanEnd = 0;
    private Context context;
    /**
     * Attribute name to value for the tag most recently parsed; refilled on every matching call.
     */
    private final HashMap<String, String> attributes = new HashMap<String, String>();
    public HtmlTagHandler(Context context, String tagName) {
        this.tagName = tagName;
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Matching ignores case, so a handler built for myfont also handles MYFONT; every other
        // tag is ignored here.
        if (tag.equalsIgnoreCase(this.tagName)) {
            parseAttributes(xmlReader);
            if (opening) {
                recordSpanStart(tag, output, xmlReader);
            } else {
                applyFontStyle(tag, output, xmlReader);
            }
        }
    }

    /**
     * Covers the text from the recorded start to the current end of output. A size such as "14px"
     * is cut to "14", doubled to 28 for a handler named exactly myfont, then looked up as
     * dimension px_28, and the span uses that dimension's pixel size. A bad colour or size is
     * logged and only that span is skipped.
     */
    private void applyFontStyle(String tag, Editable output, XMLReader xmlReader) {
        spanEnd = output.length();
        String color = this.attributes.get("color");
        String sizeAttr = this.attributes.get("size");
        // split keeps the text before the first px; a value without px, such as "16", passes
        // through whole.
        String sizeStr = sizeAttr == null ? null : sizeAttr.split("px")[0];
        if (!TextUtils.isEmpty(color)) {
            try {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), spanStart, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/controller/HtmlTagHandler");
            }
        }
        if (!TextUtils.isEmpty(sizeStr)) {
            try {
                int size = Integer.parseInt(sizeStr);
                if (MY_FONT.equals(tagName)) {//自定义内容
                    size *= 2;
                }
                // If no matching px_ dimension exists, getResource returns 0 and
                // getDimensionPixelSize throws, so the catch below drops the size span.
                int resizedSize = context.getResources().getDimensionPixelSize(getResource("px_" + size));
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(resizedSize);
                output.setSpan(span, spanStart, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/controller/HtmlTagHandler");
                e.printStackTrace();
            }
        }
    }

    /**
     * Content is appended to output as it is parsed, so the current length is where this tag's
     * text starts.
     */
    private void recordSpanStart(String tag, Editable output, XMLReader xmlReader) {
        spanStart = output.length();
    }

    // Reads the attributes of the current element through the parser's private fields
    private void parseAttributes(XMLReader xmlReader) {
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
            // Cleared only once every reflective read has succeeded; if one fails, the previous
            // tag's attributes stay in place.
            attributes.clear();
            // The array keeps five strings per attribute in SAX AttributesImpl order, local name
            // at offset 1 and value at offset 4; the second attribute, for instance, reads data[6]
            // and data[9].
            for (int i = 0; i < len; i++) {
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/controller/HtmlTagHandler");
        }
    }

    /**
     * Looks up a dimension id by field name in R.dimen and returns 0 when no such field exists;
     * the argument to getInt is ignored because the field is static.
     */
    public int getResource(String resourceName) {
        int nResId = 0;
        try {
            nResId = R.dimen.class.getField(resourceName).getInt(resourceName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/controller/HtmlTagHandler");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/controller/HtmlTagHandler");
        }
        return nResId;
    }

}
