/*
 * Keeps two static parallel lists filled from the provider: account ids, and flags that match
 * those ids by position. setProvider has to run before the two load methods, or they do nothing.
 * Each load call appends with addAll and never clears, so calling one twice duplicates its
 * entries. isOfficialAccount only checks whether the id is in the list. isOfficialAccountEnabled
 * finds the id's index and reads the flag at that same index.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import com.cyrotec.app.sdk.chat.main.ymtinternal.provider.IChatMainYmtProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里存储官方账号id和开关的对应关系
 * 注意需要使用两个list同步维护
 */
public class OfficialAccountUtils {

    private static final List<Long> officialAccountTypes = new ArrayList<>();
    private static final List<Integer> officialAccountFlags = new ArrayList<>();

    public static IChatMainYmtProvider provider = null;

    public static void loadOfficialAccountFlags() {
        IChatMainYmtProvider provider = OfficialAccountUtils.provider;
        if (provider != null) {
            List<Integer> typeCounts = provider.getTypeCounts();
            if (typeCounts != null) {
                // Appended flags must line up index by index with the ids loaded by
                // loadOfficialAccountIds.
                officialAccountFlags.addAll(typeCounts);
            }
        }
    }

    public static void loadOfficialAccountIds() {
        IChatMainYmtProvider provider = OfficialAccountUtils.provider;
        if (provider != null) {
            List<Long> officialCounts = provider.getOfficialCounts();
            if (officialCounts != null) {
                officialAccountTypes.addAll(officialCounts);
            }
        }
    }

    public static boolean isOfficialAccountEnabled(long platFormId) {
        boolean enabled = true;
        if (officialAccountTypes != null && officialAccountTypes.size() > 0) {
            // indexOf boxes the long to a Long and returns the first matching position, or -1.
            int i = officialAccountTypes.indexOf(platFormId);
            // Example: with ids [100, 200] and flags [1, 0], id 200 maps to index 1, whose flag is
            // 0, so the result is false. Id 300 is not found, and an id whose index has no flag
            // entry also stays enabled.
            if (i > -1 && officialAccountFlags != null && i < officialAccountFlags.size()
                    && officialAccountFlags.get(i) != 1) {
                enabled = false;
            }
        }
        return enabled;
    }

    public static boolean isOfficialAccount(long platFormId) {

        // With no ids loaded, every id counts as not official.
        if (officialAccountTypes != null && officialAccountTypes.size() > 0) {
            return officialAccountTypes.contains(platFormId);
        }
        return false;
    }

    public static void setProvider(IChatMainYmtProvider provider) {
        OfficialAccountUtils.provider = provider;
    }
}
