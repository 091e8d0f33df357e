/*
 * Describes a popup as a show_type plus a nullable payload holding title, content, a cancelable
 * flag and a list of links. Every level defines value equality, and the outer entity also compares
 * createdTime, so two popups built at different moments are unequal even with identical payloads.
 * The payload and link classes are inner classes, so each of their instances holds a reference to
 * an enclosing CommonPopupEntity.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonPopupEntity implements Serializable {
    @Nullable
    public PopPayloadEntity pop_payload;

    public int show_type;

    /**
     * Stamped with the current time in milliseconds when the instance is built. Because equals and
     * hashCode include it, popups built in different milliseconds never compare equal.
     */
    private long createdTime = System.currentTimeMillis();

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CommonPopupEntity that = (CommonPopupEntity) o;

        if (show_type != that.show_type)
            return false;
        if (createdTime != that.createdTime)
            return false;
        return pop_payload != null ? pop_payload.equals(that.pop_payload) : that.pop_payload == null;
    }

    @Override
    public int hashCode() {
        int result = show_type;
        result = 31 * result + (pop_payload != null ? pop_payload.hashCode() : 0);
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (createdTime ^ (createdTime >>> 32));
        return result;
    }

    /**
     * content is typed as Object, so its equality depends on the runtime type it holds; two maps,
     * for example, compare entry by entry. cancelable starts true until set otherwise.
     */
    public class PopPayloadEntity implements Serializable {

        public String content_url = "";
        public int priority;
        public String title = "";
        public String sub_title = "";
        @Nullable
        public Object content;

        public boolean cancelable = true;

        @Nullable
        public ArrayList<PopPayloadLinkEntity> links;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            PopPayloadEntity that = (PopPayloadEntity) o;

            if (priority != that.priority)
                return false;
            if (cancelable != that.cancelable)
                return false;
            if (content_url != null ? !content_url.equals(that.content_url) : that.content_url != null)
                return false;
            if (title != null ? !title.equals(that.title) : that.title != null)
                return false;
            if (sub_title != null ? !sub_title.equals(that.sub_title) : that.sub_title != null)
                return false;
            if (content != null ? !content.equals(that.content) : that.content != null)
                return false;
            // The link lists compare element by element in order, using
            // PopPayloadLinkEntity.equals.
            return links != null ? links.equals(that.links) : that.links == null;
        }

        @Override
        public int hashCode() {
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

    /**
     * One link in a popup: display text, a target URL and an int action, all three used in
     * equality and the hash.
     */
    public class PopPayloadLinkEntity implements Serializable {

        public String text = "";
        public String target_url = "";
        public int action;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            PopPayloadLinkEntity that = (PopPayloadLinkEntity) o;

            if (action != that.action)
                return false;
            if (text != null ? !text.equals(that.text) : that.text != null)
                return false;
            return target_url != null ? target_url.equals(that.target_url) : that.target_url == null;
        }

        @Override
        public int hashCode() {
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + action;
            result = 31 * result + (target_url != null ? target_url.hashCode() : 0);
            return result;
        }
    }
}
