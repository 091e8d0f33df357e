/*
 * Builds a vertical list of special-topic rows from a list of entities. initView inflates the
 * layout, hides the placeholder and forces the list container to vertical. setupView then clears
 * the container and asks MainPageManager to build one LinearLayout per row. It adds the rows in
 * order, with a 1 dp divider between neighbours.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.SpecialTopicEntity;
import com.cyrotec.app.mass.ymt_main.manager.MainPageManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

/**
 * 首页专题列表View
 */

public class MainPageSpecialTopicsV5View extends LinearLayout {

    private Context context;
    private LinearLayout listContainer;
    private LinearLayout placeholderLayout;
    private final int spanCount = 2;

    public MainPageSpecialTopicsV5View(Context context) {
        super(context);
        initView(context);
    }

    public MainPageSpecialTopicsV5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_special_topics, this);
        placeholderLayout = findViewById(R.id.ll_place_holder);
        placeholderLayout.setVisibility(View.GONE);
        listContainer = findViewById(R.id.ll_list_container);
        listContainer.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/view/MainPageSpecialTopicsV5View");
            Trace.d("dispatchDraw error" + this.getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/view/MainPageSpecialTopicsV5View");
            e.printStackTrace();
        }
    }

    public void setupView(List<SpecialTopicEntity> data) {
        // Null or empty data, or views that were not found, return early and leave earlier content
        // and placeholder state as they were.
        if (data == null || data.size() <= 0) {
            return;
        }
        if (listContainer == null || placeholderLayout == null) {
            return;
        }
        //数据填充
        listContainer.removeAllViews();
        // The placeholder is hidden from initView until the first non-empty bind shows it.
        placeholderLayout.setVisibility(View.VISIBLE);
        List<LinearLayout> rowViews = MainPageManager.getInstance().buildSpecialTopicViews(context, data);
        int rowsSize = rowViews.size();
        for (int i = 0; i < rowsSize; i++) {
            LinearLayout rowV = rowViews.get(i);
            listContainer.addView(rowV);
            // For three rows, the container ends up with row, divider, row, divider, row: five
            // children in total.
            if (i != (rowsSize - 1)) {
                //最后一行分割线不显示
                View view = LayoutInflater.from(context).inflate(R.layout.view_special_divider, null);
                if (view != null) {
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(1.0F));
                    view.setLayoutParams(params);
                    listContainer.addView(view);
                }
            }
        }
    }
}
