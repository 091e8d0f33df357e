package com.cyrotec.app.plugin.common.view.widget;

public class PagerSlidingTabStrip extends android.widget.HorizontalScrollView {

}
