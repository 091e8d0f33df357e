/*
 * Provides two lists to callers: Integers from getTypeCounts and Longs from getOfficialCounts.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.provider;

import java.util.List;

public interface IChatMainYmtProvider {

    List<Integer> getTypeCounts();

    List<Long> getOfficialCounts();
}
