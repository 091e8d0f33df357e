/*
 * Holds a show flag and a list of activity topics, and returns that list sorted by seq.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainPageActivityFunctionEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int activity_show;
    public ArrayList<SpecialTopicEntity> activity;

    public ArrayList<SpecialTopicEntity> getActivityListBySeqAsc() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1579, new Class[]{}, ArrayList.class);
        if (patchResult.isSupported) {
            return (ArrayList) patchResult.result;
        }
        if (activity != null) {
            // Sorts the activity field in place and returns the same list, so seq 3, 1, 2 comes
            // back as 1, 2, 3 and the field stays reordered. Null entries compare as equal to
            // anything, and a null list is returned as null.
            Collections.sort(activity, new Comparator<SpecialTopicEntity>() {
                @Override
                public int compare(SpecialTopicEntity o1, SpecialTopicEntity o2) {
                    return o1 == null || o2 == null ? 0 :
                            o1.seq > o2.seq ? 1 :
                                    o1.seq < o2.seq ? -1 : 0;
                }
            });
        }
        return activity;
    }
}
