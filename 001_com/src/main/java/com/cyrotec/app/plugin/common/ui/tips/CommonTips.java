package com.cyrotec.app.plugin.common.ui.tips;

public class CommonTips {

}
