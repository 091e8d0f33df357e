/*
 * X-axis item with String data entries that reports the x-axis property key.
 */
package com.cyrotec.app.mass.flutter.echarts.entry;

import com.cyrotec.app.mass.flutter.echarts.annotation.EchartsOption;

public class XAxisEchartsItem extends BaseAxisEchartsItem<String> {

    @Override
    public String getType() {
        return EchartsOption.XAXIS_KEY;
    }
}
