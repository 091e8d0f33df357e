package com.cyrotec.app.plugin.common.view.swiper;

public class Swiper<T> {

}
