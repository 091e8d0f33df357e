package com.cyrotec.app.plugin.common.view;

public class AutofitTextView extends androidx.appcompat.widget.AppCompatTextView {

}
