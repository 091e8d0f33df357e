/*
 * One button with normal and selected labels, a target URL and a selection state.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class OperateButtonEntity {
    public String selectButtonName;
    public String buttonName;
    public String targetUrl;
    public boolean isSelect;
}
