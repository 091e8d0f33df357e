package com.cyrotec.app.plugin.common.view;

public class Panel extends android.widget.LinearLayout {

}
