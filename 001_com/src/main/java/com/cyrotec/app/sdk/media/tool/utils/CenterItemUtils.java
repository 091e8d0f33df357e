/*
 * Picks the entry with the smallest differ from a list of position/differ pairs.
 */
package com.cyrotec.app.sdk.media.tool.utils;

import java.util.List;

public class CenterItemUtils {

    public static CenterViewItem getMinDifferItem(List<CenterViewItem> list) {
        // A null or empty list returns this fresh item with position 0 and differ 0.
        CenterViewItem minItem = new CenterViewItem(0, 0);

        if (list != null && list.size() > 0) {
            minItem = list.get(0);
            for (int i = 0; i < list.size(); i++) {
                // Because the test uses <=, a later tie wins: differs 3, 1, 1 return the item at
                // index 2.
                if (list.get(i).differ <= minItem.differ) {
                    minItem = list.get(i);
                }
            }
        }
        return minItem;
    }

    public static class CenterViewItem {

        public int position;
        public int differ;

        public CenterViewItem(int position, int differ) {
            this.position = position;
            this.differ = differ;
        }
    }
}
