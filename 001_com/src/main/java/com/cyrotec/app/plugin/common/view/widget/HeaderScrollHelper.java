package com.cyrotec.app.plugin.common.view.widget;

public class HeaderScrollHelper {

}
