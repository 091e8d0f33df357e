package com.cyrotec.app.plugin.common.view;

public class TitleBar extends com.cyrotec.app.plugin.common.ui.bar.TitleBar {

}
