package com.cyrotec.app.plugin.common.view;

public class EllipsizeTextView extends androidx.appcompat.widget.AppCompatTextView {

}
