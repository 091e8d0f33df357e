/*
 * Holds five public angle-bracketed tag strings as constants for the Flutter module, one of them
 * for the voice quotation map view.
 */
package com.cyrotec.app.mass.flutter;

public class FlutterConstants {

    public static final String lineChartTag = "<line-chart>";

    public static final String bannerTag = "<banner>";

    public static final String dailyTaskTag = "<daily-task>";

    public static final String supplySearchMapTag = "<supply_search_map>";

    public static final String voiceQuotationMapViewTag = "<voice_quotation_map_view>";//语音报价地图

}
