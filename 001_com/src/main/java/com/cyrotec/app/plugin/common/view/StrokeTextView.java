package com.cyrotec.app.plugin.common.view;

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {

}
