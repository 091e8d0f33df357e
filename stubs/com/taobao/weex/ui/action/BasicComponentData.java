// Stand-in for the Weex SDK (com.taobao.weex): the ref, tag, styles, attributes and events a page gives a component.
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.dom.WXStyle;

import java.util.Collection;
import java.util.Map;

public class BasicComponentData {
    public String mRef;
    public String mComponentType;
    public String mParentRef;
    private final WXStyle mStyles = new WXStyle();
    private final WXAttr mAttributes = new WXAttr();
    private final WXEvent mEvents = new WXEvent();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public WXStyle getStyles() {
        return mStyles;
    }

    public WXAttr getAttrs() {
        return mAttributes;
    }

    public WXEvent getEvents() {
        return mEvents;
    }

    public void addStyle(Map<String, Object> styles) {
        if (styles != null) {
            mStyles.putAll(styles);
        }
    }

    public void addAttr(Map<String, Object> attrs) {
        if (attrs != null) {
            mAttributes.putAll(attrs);
        }
    }

    public void addEvent(Collection<String> events) {
        if (events != null) {
            for (String e : events) {
                if (!mEvents.contains(e)) {
                    mEvents.add(e);
                }
            }
        }
    }
}
