package com.cyrotec.app.mass.flutter.echarts.entry;

import com.cyrotec.app.mass.flutter.echarts.annotation.EchartsOption;

public class YAxisEchartsItem extends BaseAxisEchartsItem<Float> {

    @Override
    public String getType() {
        return EchartsOption.YAXIS_KEY;
    }
}
