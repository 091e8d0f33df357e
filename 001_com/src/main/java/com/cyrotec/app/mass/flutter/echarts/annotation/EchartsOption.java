/*
 * Holds the property keys used both as the chart items' getType values and as FlutterBridge names;
 * source retention drops the annotation itself after compilation.
 */
package com.cyrotec.app.mass.flutter.echarts.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})//作用位置
public @interface EchartsOption {

    String XAXIS_KEY = "data-xaxis";
    String YAXIS_KEY = "data-yaxis";
    String SERIES_KEY = "data-series";
    String TOOLTIP_KEY = "data-tooltip";
}
