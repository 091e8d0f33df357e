/*
 * Builds a titled vertical block in code: a colored top spacer, a replaceable title, a horizontal
 * list filled by AladingItemAdapter, and a colored bottom spacer that overlaps the list slightly.
 * Every constructor runs initView, which adds the children in order and then wires the layout
 * manager and adapter. initData pushes a non-empty list, its tracking entity and an optional title
 * in one step. The list is a HorizontalRecyclerView, which decides on each touch move whether a
 * scrolling parent may take the gesture. Mostly sideways swipes scroll the cards, and mostly
 * vertical drags go to the parent.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.AladingItemAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * @Desc : 阿拉丁最近更新主界面组件
 */
public class AladingItemView extends LinearLayout {

    private RecyclerView contentRv;
    private AladingItemAdapter adapter;
    /**
     * The title is kept as a field, unlike in AddCommentStyle, so that initData can replace the
     * built-in title text.
     */
    private TextView titleTv;

    public AladingItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * 1. 初始化自定义style view
     */
    @SuppressLint("ResourceAsColor")
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        View topMarginView = new View(getContext());
        LinearLayout.LayoutParams topParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_16));
        topMarginView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        topMarginView.setLayoutParams(topParams);
        addView(topMarginView);

        //最近更新title
        titleTv = new TextView(getContext());
        titleTv.setText("最近更新");
        titleTv.setGravity(4);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32));
        addView(titleTv);
        // The params are read after addView, which is what assigns LinearLayout.LayoutParams.
        // Before that the getter returns null.
        LinearLayout.LayoutParams titleParams = (LayoutParams) titleTv.getLayoutParams();
        titleParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_26);
        titleParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_16);
        titleParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_18);
        titleTv.setLayoutParams(titleParams);


        // This custom subclass keeps a vertically scrolling ancestor from taking over horizontal
        // swipes on the cards.
        contentRv = new HorizontalRecyclerView(getContext());

        addView(contentRv);
        LinearLayout.LayoutParams contentParams = (LayoutParams) contentRv.getLayoutParams();
        contentRv.setLayoutParams(contentParams);

        View bottomMarginView = new View(getContext());
        LinearLayout.LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_16));
        // The negative margin lifts the bottom spacer over the last px_12 of the list.
        bottomParams.topMargin = -getResources().getDimensionPixelSize(R.dimen.px_12);
        bottomMarginView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        bottomMarginView.setLayoutParams(bottomParams);
        addView(bottomMarginView);

        makeViewStyle(contentRv);
    }

    private void makeViewStyle(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AladingItemAdapter(getContext(), linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 2. 数据填充
     */
    public void initData(ArrayList<SupplyItemInSupplyListEntity> list, String title, YaTrackEntity trackStat) {
        // A null or empty list changes nothing, not even the title or the tracking data, even when
        // a new title is passed.
        if (list != null && list.size() > 0) {
            adapter.updateData(list);
            adapter.setTrackStat(trackStat);
            // An empty title keeps the current text, which stays the built-in default until a
            // non-empty title is set.
            if (titleTv!=null && !TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
        }
    }

    public AladingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AladingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    class HorizontalRecyclerView extends RecyclerView{

        public HorizontalRecyclerView(Context context) {
            super(context);
        }

        public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * These hold the raw screen coordinates of the previous event. They are updated on every
         * down and move, so each move compares only the step since the last event, not the total
         * distance since the finger went down.
         */
        int lastX = 0;
        int lastY = 0;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {

            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The list claims the gesture at once, so the parent cannot intercept before
                    // the direction is known.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int deltaX = x - lastX + 0;
                    final int deltaY = y - lastY + 0;
                    // Ties go to the list. A step of dx=10, dy=4, or of dx=5, dy=5, keeps the
                    // parent out, while dx=3, dy=8 lets the parent intercept and scroll
                    // vertically.
                    if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }else{
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastX = x;
                    lastY = y;
                     break;
                     default:
                         break;
                }
                // The event is always passed on to RecyclerView's own handling, whatever was
                // decided for the parent.
                return super.dispatchTouchEvent(ev);
        }
    }
}
