/*
 * Describes a popup: a show_type, a payload (priority, cancel flag, texts, arbitrary content and a
 * list of link actions) and the time the object was created. All three classes are Serializable
 * and define equals and hashCode over their fields, so they can be compared or kept in hash-based
 * collections. Because createdTime is part of CommonPopupEntity's equality, two popups with
 * identical content created in different milliseconds are not equal.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonPopupEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int show_type;
    public PopPayloadEntity pop_payload;
    /**
     * Set when the object is constructed. Java deserialization does not rerun this initializer, so
     * a deserialized popup keeps the time from when it was first built.
     */
    private long createdTime = System.currentTimeMillis();

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1557, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1557, new Class[]{Object.class}, Boolean.TYPE);
        }

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommonPopupEntity that = (CommonPopupEntity) o;

        if (show_type != that.show_type) return false;
        if (createdTime != that.createdTime) return false;
        return pop_payload != null ? pop_payload.equals(that.pop_payload) : that.pop_payload == null;

    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1558, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1558, new Class[0], Integer.TYPE);
        }

        int result = show_type;
        result = 31 * result + (pop_payload != null ? pop_payload.hashCode() : 0);
        // Folds the 64-bit time into an int by XOR of its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (createdTime ^ (createdTime >>> 32));
        return result;
    }

    public static class PopPayloadEntity implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int priority;
        /**
         * cancelable defaults to true and the texts to empty strings instead of null, so a payload
         * that never sets them still has non-null texts.
         */
        public boolean cancelable = true;
        public String content_url = "";
        public String title = "";
        public String sub_title = "";
        /**
         * Untyped content. Its own equals and hashCode decide how payloads compare, so two
         * separately built payloads match only if their content objects have value equality.
         */
        public Object content;
        public ArrayList<PopPayloadLinkEntity> links;

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1559, new Class[]{Object.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1559, new Class[]{Object.class}, Boolean.TYPE);
            }

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PopPayloadEntity that = (PopPayloadEntity) o;

            if (priority != that.priority) return false;
            if (cancelable != that.cancelable) return false;
            if (content_url != null ? !content_url.equals(that.content_url) : that.content_url != null)
                return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (sub_title != null ? !sub_title.equals(that.sub_title) : that.sub_title != null)
                return false;
            if (content != null ? !content.equals(that.content) : that.content != null)
                return false;
            // List equality goes element by element in order, using PopPayloadLinkEntity.equals; a
            // null list equals only another null list.
            return links != null ? links.equals(that.links) : that.links == null;

        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1560, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1560, new Class[0], Integer.TYPE);
            }

            // Uses the same fields as equals, so equal payloads hash alike. A new payload with
            // priority 0, empty strings, and null content and links hashes to 31: every step stays
            // 0 until cancelable adds 1, and the last step multiplies that by 31.
            int result = priority;
            result = 31 * result + (content_url != null ? content_url.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (sub_title != null ? sub_title.hashCode() : 0);
            result = 31 * result + (content != null ? content.hashCode() : 0);
            result = 31 * result + (cancelable ? 1 : 0);
            result = 31 * result + (links != null ? links.hashCode() : 0);
            return result;
        }
    }

    public static class PopPayloadLinkEntity implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String text = "";
        public int action;
        public String target_url = "";

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1561, new Class[]{Object.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1561, new Class[]{Object.class}, Boolean.TYPE);
            }

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PopPayloadLinkEntity that = (PopPayloadLinkEntity) o;

            if (action != that.action) return false;
            if (text != null ? !text.equals(that.text) : that.text != null) return false;
            return target_url != null ? target_url.equals(that.target_url) : that.target_url == null;

        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1562, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1562, new Class[0], Integer.TYPE);
            }

            // A new link with empty text and target_url and action 0 hashes to 0, since an empty
            // string's hash is 0.
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + action;
            result = 31 * result + (target_url != null ? target_url.hashCode() : 0);
            return result;
        }
    }
}
