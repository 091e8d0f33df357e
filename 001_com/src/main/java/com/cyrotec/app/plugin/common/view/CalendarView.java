package com.cyrotec.app.plugin.common.view;

public class CalendarView extends com.cyrotec.app.plugin.common.ui.time.CalendarView {

}
