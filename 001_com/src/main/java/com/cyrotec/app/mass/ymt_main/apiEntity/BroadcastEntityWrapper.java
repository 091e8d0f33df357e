/*
 * Wraps a list of broadcast entries, each holding an id and text content.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BroadcastEntityWrapper {

    /**
     * Stays null until assigned, because no default list is created here.
     */
    public List<BroadcastEntity> broadcast;

    public static class BroadcastEntity {

        public static ChangeQuickRedirect changeQuickRedirect;

        public long broadcast_id;

        public String content;

        @Override
        public String toString() {
            // If an installed Robust patch handles this method, isSupported is true and its string
            // is returned instead of the default format below.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13647, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }

            // A null content is printed as the text null inside the quotes.
            return "BroadcastEntity{" +
                    "broadcast_id=" + broadcast_id +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

}
