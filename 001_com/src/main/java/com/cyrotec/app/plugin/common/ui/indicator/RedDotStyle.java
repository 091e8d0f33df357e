/*
 * Lists the display styles that a red-dot indicator can take.
 */
package com.cyrotec.app.plugin.common.ui.indicator;

public enum RedDotStyle {
    UNREAD,
    NUMBER,
    NEW,
    NUMBER_GREY,
    UNREAD_GREY
}
