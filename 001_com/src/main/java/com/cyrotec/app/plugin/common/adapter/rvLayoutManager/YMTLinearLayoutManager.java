package com.cyrotec.app.plugin.common.adapter.rvLayoutManager;

public class YMTLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

}
