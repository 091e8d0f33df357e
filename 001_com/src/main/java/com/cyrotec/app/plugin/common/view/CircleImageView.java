package com.cyrotec.app.plugin.common.view;

public class CircleImageView extends androidx.appcompat.widget.AppCompatImageView {

}
