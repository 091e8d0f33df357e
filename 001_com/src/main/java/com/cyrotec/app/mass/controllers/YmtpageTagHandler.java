package com.cyrotec.app.mass.controllers;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.manager.NativePageJumpManager;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class YmtpageTagHandler implements Html.TagHandler {
    public static final String TAG = "yp";
    private Context mContext;
    private int startIndex = 0;
    private String startHref;
    final HashMap<String, String> attributes = new HashMap<String, String>();


    public YmtpageTagHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // Runs for every tag, opening and closing, before the name check, so the map gathers
        // attributes from all tags. The map is cleared each time a link tag opens.
        if (opening && tag.toLowerCase().equals(TAG)) {
            attributes.clear();
        }
        processAttributes(xmlReader);
        // Matching ignores case, so "YP" and "Yp" are handled too.
        if (tag.toLowerCase().equals(TAG)) {
            if (opening) {
                start(tag, output, xmlReader);
            } else {
                end(tag, output, xmlReader);
            }
        }
    }

    public void start(String tag, Editable output, XMLReader xmlReader) {
        //get the start index of the object
        startIndex = output.length();
        startHref = attributes.get("href");
    }

    public void end(String tag, Editable output, final XMLReader xmlReader) {
        //get last index of the object
        int stopIndex = output.length();

        //get the href of the link
        String uuid = startHref;

        //create the clickable span
        YMTTextSpan span = new YMTTextSpan(uuid);

        //attach the span to the text
        output.setSpan(span, startIndex, stopIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private class YMTTextSpan extends ClickableSpan implements View.OnClickListener {
        private String url;

        public YMTTextSpan(String _url) {
            url = _url;
        }

        @Override
        public void onClick(View widget) {
            NBSEventTrace.onClickEvent(widget);
            // When no target intent is found, NullReturnException is thrown and no page opens.
            try {
                Intent intent = NativePageJumpManager.getInstance().getTargetIntent(mContext, url);
                intent.putExtra("jumpsFromChatting", true);
                mContext.startActivity(intent);
            } catch (NativePageJumpManager.NullReturnException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Html.TagHandler passes no attributes, so this reads the current tag's attributes through
     * private fields of the parser's XMLReader. If those fields are not found, control lands in
     * the catch, logs at debug level and leaves the map unchanged.
     */
    private void processAttributes(final XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField(
                    "theNewElement");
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

            for (int i = 0; i < len; i++) {
                // add the attributes
                // attributes come in as groups of 5 with offset+1 being att name and offset+4 being the value
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e);
        }
    }
}
