package com.cyrotec.app.plugin.common.adapter.rvLayoutManager;

public class StickyHeadersLinearLayoutManager<T extends androidx.recyclerview.widget.RecyclerView.Adapter & StickyHeaders> extends androidx.recyclerview.widget.LinearLayoutManager {

}
