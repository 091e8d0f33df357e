package com.cyrotec.app.util;

/**
 * The picture url helpers under the host's util package, where the older screens import them;
 * they are plugin.common's PicUtil.
 */
public class PicUtil extends com.cyrotec.app.plugin.common.util.PicUtil {
}
