package com.cyrotec.app.plugin.common.view;

public class IcsLinearLayout extends com.cyrotec.app.mass.supply.view.IcsLinearLayout {

}
