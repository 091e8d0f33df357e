package com.cyrotec.app.plugin.common.view;

public abstract class PanelFilterView<T> extends android.widget.LinearLayout {

}
