package com.cyrotec.app.plugin.common.ui.time.base;

public class MonthWheelView {

}
