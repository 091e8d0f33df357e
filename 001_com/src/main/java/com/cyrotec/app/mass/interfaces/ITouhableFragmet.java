/*
 * Lets a fragment hand its scrollable ListView to a caller.
 */
package com.cyrotec.app.mass.interfaces;

import android.widget.ListView;

/**
 * 代理获取可滑动的表格如ListView
 */
public interface ITouhableFragmet {
    ListView getTouchView();
}
