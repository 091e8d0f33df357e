/*
 * Shows one page module's entries as a single-column vertical RecyclerView with an optional
 * divider and an empty view. setUpView builds a fresh adapter from the module and records its
 * model_id as modelKey. Afterwards the list can be replaced by a "dynamic_data" bus event or by an
 * Intent passed to onEvent, each applied only when it names the same module. A bus subscription is
 * opened during construction and held in an UnBinder that the window-focus handler releases.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MainPageFixedListItemAdapter;
import com.cyrotec.app.mass.ymt_main.fragment.MainSubPageFragment;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.interfaces.IEventCallback;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageFixedListView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    @Nullable
    private GridLayoutManager layoutManager;
    @Nullable
    private MainPageFixedListItemAdapter adapter;
    private View dividerView;
    @Nullable
    private View emptyView;
    private LinearLayout container;
    private int listType;
    @Nullable
    private String modelKey;

    /**
     * Handle to the bus subscription made in initView; set to null once unbound, so it is released
     * only once.
     */
    @Nullable
    UnBinder binder ;

    public MainPageFixedListView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    /**
     * Only code 2 shows the outer divider; 0 and 1 hide it, and any other code leaves the current
     * visibility unchanged.
     */
    private void updateDividerVisibility(int divider){
        if (divider == 0) {
            dividerView.setVisibility(View.GONE);
        } else if (divider == 1) {
            dividerView.setVisibility(View.GONE);
        } else if (divider == 2) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Inflated without a parent, so fill-parent layout params are set explicitly; the
     * network-error block and icon are hidden, and the view is also kept in emptyView.
     */
    private View createEmptyView() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_item, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.findViewById(R.id.ll_network_error).setVisibility(GONE);
        emptyView.findViewById(R.id.icon_img).setVisibility(GONE);
        return emptyView;
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_main_page_fixed_list, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        dividerView = findViewById(R.id.v_line_outside);
        container = (LinearLayout) findViewById(R.id.ll_container);
        // Subscribing here means events can arrive before setUpView; getDynamicData then finds no
        // match because modelKey is still null.
        binder = RxEvents.getInstance().binding(this);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageFixedListView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageFixedListView");
            e.printStackTrace();
        }
    }

    @Receive(tag = "dynamic_data" , thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity socketData) {
        // A non-null event always posts "banner_visible", even when it belongs to another module
        // and the list is left alone.
        if (socketData != null){

            // Compared as text because modelKey holds String.valueOf(model_id).
            if(String.valueOf(socketData.model_id).equals(modelKey)){
                adapter.updateData(socketData.list_data);
            }
            RxEvents.getInstance().post("banner_visible","");
        }
    }
   /**
    * On a match, the page entity serialized under MainSubPageFragment.DYNAMIC_DATA_KEY replaces
    * the list, and the callback gets true even if that extra is absent; an Intent for another
    * module gets no callback.
    */
   public void  onEvent(IEventCallback<Intent,Boolean> callback) {
       Intent socketData = callback.getEvent();
       if (socketData == null) return;
        if( socketData.getAction().equals(modelKey)){
            MainPageDataPageStructEntity info =   (MainPageDataPageStructEntity) socketData.getSerializableExtra(MainSubPageFragment.DYNAMIC_DATA_KEY);
           if (info != null) {adapter.updateData(info.list_data);}
           callback.onCallback(true);
       }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus){
            // Unbinding and clearing the field make later calls skip the release.
            if(binder != null && !binder.isUnbind()) {
                binder.unbind(); binder = null;
            }
        }else{
            if(binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }

    }

    public MainPageFixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    private boolean initialized = false;

    /**
     * A null model hides the container and leaves any earlier adapter in place; otherwise each
     * call replaces the layout manager and adapter, dropping earlier list state.
     */
    public void setUpView(MainPageDataPageStructEntity model, int nestedListType) {
        if(model == null){
            container.setVisibility(GONE);
            return;
        }else {
            container.setVisibility(VISIBLE);
        }
        updateDividerVisibility(model.divider);
        listType = nestedListType;
        modelKey = String.valueOf(model.model_id);
        // One span in vertical orientation makes the grid behave as a plain list.
        layoutManager = new YMTGridLayoutManager(context, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new MainPageFixedListItemAdapter(context, layoutManager, listType);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // The empty view is attached before the first data is loaded into the new adapter.
        adapter.setEmptyView(createEmptyView());
        adapter.updateData(model.list_data);
    }

}
