/*
 * Keeps two parallel static lists read from YmtPluginPrefrences: one of user ids and one of
 * integer flags. A user id's position in the id list picks the flag at the same index, and a flag
 * of 1 marks that official account as pinned. Load calls append rather than replace, so loading
 * twice duplicates entries, and lookups use the first match.
 */
package com.cyrotec.app.mass.ymt_main.util;

import com.cyrotec.app.plugin.common.YmtPluginPrefrences;

import java.util.ArrayList;
import java.util.List;

public class OfficialAccountUtils {
    private static final List<Long> officialMsgSorts = new ArrayList<>();
    private static final List<Integer> officialCounts = new ArrayList<>();

    public static void loadOfficialMsgSorts() {
        List<Integer> temp = YmtPluginPrefrences.getInstance().getOfficialMsgSorts();
        if (temp != null) {
            officialCounts.addAll(temp);
        }
    }

    public static void loadOfficialCounts() {
        List<Long> temp = YmtPluginPrefrences.getInstance().getOfficialCounts();
        if (temp != null) {
            officialMsgSorts.addAll(temp);
        }
    }

    /**
     * False when the id is absent or the flag list has no entry at the id's index.
     */
    public static boolean isOfficialAccountPinned(long userId) {
        if(officialMsgSorts == null || officialMsgSorts.size() <= 0){
            return false;
        }
        int index = officialMsgSorts.indexOf(userId);
        if(index <=-1 || officialCounts == null || index >= officialCounts.size() ){
            return false;
        }

        return officialCounts.get(index)==1;
    }

    /**
     * Checks only membership in the id list; the flags play no part.
     */
    public static boolean containsOfficialAccount(long userId) {
        if(officialMsgSorts == null || officialMsgSorts.size() <= 0){
            return false;
        }

        return officialMsgSorts.contains(userId);
    }

}
