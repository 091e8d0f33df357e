package com.cyrotec.app.plugin.common.view;

public class FlowLayoutNew extends android.view.ViewGroup {

}
