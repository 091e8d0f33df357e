package com.cyrotec.app.plugin.common.view.swiper;

public class SimpleIndicatorView extends android.view.View {

}
