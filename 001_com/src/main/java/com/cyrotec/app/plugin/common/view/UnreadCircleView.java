package com.cyrotec.app.plugin.common.view;

public class UnreadCircleView extends androidx.appcompat.widget.AppCompatTextView {

}
