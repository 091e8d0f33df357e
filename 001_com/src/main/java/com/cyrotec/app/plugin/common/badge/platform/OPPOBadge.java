package com.cyrotec.app.plugin.common.badge.platform;

public class OPPOBadge extends com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface {

}
