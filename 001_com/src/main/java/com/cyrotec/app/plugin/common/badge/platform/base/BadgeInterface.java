package com.cyrotec.app.plugin.common.badge.platform.base;

public abstract class BadgeInterface {

}
