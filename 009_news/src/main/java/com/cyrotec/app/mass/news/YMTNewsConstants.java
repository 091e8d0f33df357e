/*
 * Shared string constants for the news plugin: a page address, a page scheme, intent and event
 * keys, and a path.
 */
package com.cyrotec.app.mass.news;

public class YMTNewsConstants {

    public static final String supplyAdUrl = "http://m.market.example/zt/supply_ad?no_head=1";

    public static final String pageScheme="ymtpage://";
	public static final String messageIdKey="message_id";

    /**
     * Used as the second argument of the main-page trackEventV5 call in NewsActivity.onCreateBody.
     */
    public static final String actionKey="action";
    public static final String tabOneIdKey="tabOneId";
    public static final String tabTwoIdKey="tabTwoId";

    public static final String signedSellerLevelPath ="/signedseller/level";


}
