/*
 * Shared url schemes and package names: runAction strips ACTION_SCHEME and treats MASS_PACKAGE as
 * the prefix that marks a package-qualified action url.
 */
package com.cyrotec.app.component.ymtinternel;

public class InternalConstants {
    public static final String ACTION_SCHEME = "ymtaction://";
    public static final String PAGE_SCHEME = "ymtpage://";
    public static final String POPUP_SCHEME = "ymtpopup://";
    public static final String MP_SCHEME = "ymtmp://";
    public static final String HTTP_SCHEME = "http";

    public static final String MASS_PACKAGE = "com.cyrotec.app.mass";
    /**
     * Resolves to "com.cyrotec.app.mass.preload", the default target for action urls without a
     * package.
     */
    public static final String PRELOAD_PACKAGE = MASS_PACKAGE + ".preload";

    public static final String TAB_ONE_ID = "tabOneId";
    public static final String TAB_TWO_ID = "tabTwoId";
}
