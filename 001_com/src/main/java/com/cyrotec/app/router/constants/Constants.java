package com.cyrotec.app.router.constants;

import com.cyrotec.app.BaseAppConstants;

public class Constants extends BaseAppConstants {
    public static final String pageScheme = "ymtpage://";
    public static final String actionScheme="ymtaction://";
    public static final String tabOneKey = "tabOneId";
    public static final String tabTwoKey = "tabTwoId";
    /** Query key telling the web page whether it was opened from a chat. */
    public static final String IS_OUTTALK = "is_outtalk";
    /**
     * Marks a page opened from a notification.
     */
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
    /**
     * Unlike the other constants this is not final, so it can be reassigned at runtime.
     */
    public static String go2MainActivityTag = "GO2MAINACTIVITY";
}
