package com.cyrotec.app.plugin.common.view;

public class SwipeRefreshLayoutWithHeaderView extends android.widget.LinearLayout {

}
