/*
 * A LinearLayout that splits the items of the first list_data entry into two columns. The first
 * item goes left, the next right, and so on. setUpView fills it directly, and it also listens on
 * the RxEvents bus for "dynamic_data" updates, which it applies only when their model_id matches
 * the one last given to setUpView. The bus binding is made at construction, dropped when the
 * window becomes invisible and made again when it becomes visible.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.AverageAreaEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

public class MainPageAverageAreaView extends LinearLayout {
    public MainPageAverageAreaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageAverageAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private Context context;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    @Nullable private String modelId;
    /**
     * Null means there is no live bus subscription. updateRxBinding relies on this to avoid
     * binding twice.
     */
    @Nullable private UnBinder rxBinder;

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_main_page_average_area_view, this);
        leftColumn = findViewById(R.id.linear_root_left);
        rightColumn = findViewById(R.id.linear_root_right);
        // Binding here means events can arrive before setUpView has set modelId. getDynamicData
        // ignores them until then.
        rxBinder = RxEvents.getInstance().binding(this);
    }

    //默认初始化时就监听了, 需要在可见状态变化时解绑
    private void updateRxBinding(boolean visible) {
        if (visible) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            // The binder is only cleared after a real unbind, so the next visible state creates a
            // fresh subscription.
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
        }
    }

    @Receive(tag = "dynamic_data",thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity dynamicData) {
        // modelId stays null until setUpView gets a non-null entity, and equals(null) is false, so
        // nothing matches before that. For example, after setUpView with model_id 7, only events
        // with model_id 7 redraw the view.
        if (dynamicData != null && String.valueOf(dynamicData.model_id).equals(modelId)) {
            setUpView(dynamicData);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateRxBinding(visibility == View.VISIBLE);
    }

    public void setUpView(MainPageDataPageStructEntity entity) {
        if(entity != null){
            // modelId is recorded before the emptiness check, so an empty entity still decides
            // which later bus updates are accepted.
            this.modelId = String.valueOf(entity.model_id);
        }
        if (entity == null || ListUtil.isEmpty(entity.list_data) ||
                entity.list_data.get(0).item == null) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
        // A non-empty bg must be a string Color.parseColor accepts, or it throws. An empty bg
        // gives colour 0, which is fully transparent.
        findViewById(R.id.rl_root).setBackgroundColor(TextUtils.isEmpty(entity.list_data.get(0).bg) ? 0 : Color.parseColor(entity.list_data.get(0).bg));
        for (int i = 0; i < entity.list_data.get(0).item.size(); i++) {
            AverageAreaEntity average = entity.list_data.get(0).item.get(i);
            // Even indices go left and odd indices go right. With 5 items, items 0, 2 and 4 go
            // left and items 1 and 3 go right.
            if (i % 2 == 0) {
                leftColumn.addView(new MainPageAverageAreaViewItem(getContext(), average));
            } else {
                rightColumn.addView(new MainPageAverageAreaViewItem(getContext(), average));
            }
        }
    }
}
