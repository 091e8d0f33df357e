package com.cyrotec.app.plugin.common.view;

public class FlowLayout extends android.view.ViewGroup {

}
