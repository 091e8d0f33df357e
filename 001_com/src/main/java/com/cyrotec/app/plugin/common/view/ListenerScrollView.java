package com.cyrotec.app.plugin.common.view;

public class ListenerScrollView extends androidx.core.widget.NestedScrollView {

}
