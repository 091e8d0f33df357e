package com.cyrotec.app.mass.tools;

/**
 * Intent extra keys shared by the tool pages.
 */
public class ToolsConstant {
    /**
     * Boolean: the web page is shown full screen.
     */
    public static final String FULL_SCREEN_KEY = "full_screen";
    /**
     * Boolean: closing the web page returns to the main page.
     */
    public static final String EXIT_TO_MAIN = "exit_to_main";
}
