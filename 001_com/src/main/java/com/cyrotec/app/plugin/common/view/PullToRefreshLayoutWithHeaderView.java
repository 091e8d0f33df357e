package com.cyrotec.app.plugin.common.view;

public class PullToRefreshLayoutWithHeaderView extends android.widget.LinearLayout {

}
