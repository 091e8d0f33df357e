package com.cyrotec.app.plugin.common.view;

public class LocationFilterWindow {

}
