package com.cyrotec.app.plugin.common.view.widget;

public class HeaderViewPager extends android.widget.LinearLayout {

}
