package com.cyrotec.app.plugin.common.ui.bar;

/**
 * Looks of a tab bar: the main first-level tabs, the main tabs of the list pages, and the
 * second-level tabs.
 */
public enum TabTheme {
    tabs_main_fc,
    tabs_main_ls,
    tabs_second_ls
}
