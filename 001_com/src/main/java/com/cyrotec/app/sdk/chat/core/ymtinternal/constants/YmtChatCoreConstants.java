/*
 * Shared string constants (key names, an open value and a page address), all public static final,
 * so callers read them without creating an instance.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.constants;

public class YmtChatCoreConstants {
    public static final String LIAN_XI = "lianxi";
    public static final String CHANNEL_STRING = "channalString";
    public static final String STATUS = "status";
    public static final String OPEN = "open";
    public static final String PEER_UID = "peer_uid";
    /**
     * A page address under the ymtpage scheme, not a web URL.
     */
    public static final String PAGE_TAB_CHAT = "ymtpage://com.cyrotec.app.mass/tab_chat";

    public static final String EVALUATE = "evaluate";
    public static final String SERVICE_EVALUATE = "service_evaluate";

    public static final String IDS = "ids";
}
