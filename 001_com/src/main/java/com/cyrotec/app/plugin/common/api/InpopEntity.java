/*
 * Plain data holder for a popup's title, text and button labels.
 */
package com.cyrotec.app.plugin.common.api;

import java.util.List;

public class InpopEntity {
    public String title;//标题
    public String content;//弹窗内容
    public List<String> button;//按钮
}
