package com.cyrotec.app.plugin.common.view;

public class TransparentHoleView extends android.widget.FrameLayout {

}
