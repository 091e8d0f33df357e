/*
 * Chart option item that reports its property key, one of the EchartsOption constants.
 */
package com.cyrotec.app.mass.flutter.echarts.entry;

public interface IEchartsItem {

    String getType();
}
