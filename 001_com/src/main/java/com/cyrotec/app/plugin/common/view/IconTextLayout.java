package com.cyrotec.app.plugin.common.view;

public class IconTextLayout extends android.widget.LinearLayout {

}
