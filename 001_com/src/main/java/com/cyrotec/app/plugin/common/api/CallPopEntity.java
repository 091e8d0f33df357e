/*
 * Holds one list popup and three InpopEntity popups (in, yes and no) together.
 */
package com.cyrotec.app.plugin.common.api;

public class CallPopEntity {
    public ListPopupEntity listPop;
    public InpopEntity inPop;
    public InpopEntity yesPop;
    public InpopEntity noPop;
}
