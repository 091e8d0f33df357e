package com.cyrotec.app.plugin.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 防快速点击，双击注解，用在方法上
 */
@Target({ElementType.METHOD})
public @interface DoubleCLick {
}
