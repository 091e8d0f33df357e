package com.cyrotec.app.plugin.common.view.swiper;

public interface ItemConfigurator<T> {

}
