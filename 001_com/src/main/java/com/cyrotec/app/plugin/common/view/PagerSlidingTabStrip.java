package com.cyrotec.app.plugin.common.view;

public class PagerSlidingTabStrip extends android.widget.HorizontalScrollView {

}
