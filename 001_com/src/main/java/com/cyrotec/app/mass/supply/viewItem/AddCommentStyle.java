/*
 * Builds, entirely in code, a vertical block of a colored top spacer, a fixed title with a leading
 * icon, a horizontal RecyclerView filled by AddCommonAdapter, and a colored bottom spacer. Every
 * constructor calls initView, which adds the children in that order and then attaches the layout
 * manager and adapter through makeViewStyle. initData only forwards a non-empty list of supply
 * items to the adapter.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.AddCommonAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

public class AddCommentStyle extends LinearLayout {

    private RecyclerView contentRv;
    private AddCommonAdapter adapter;

    public AddCommentStyle(@NonNull Context context) {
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
        // The spacer's height is read in pixels from a dimension resource, and its width fills the
        // parent.
        LinearLayout.LayoutParams topParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_16));
        topMarginView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        topMarginView.setLayoutParams(topParams);
        addView(topMarginView);

        //标题
        TextView titleTv = new TextView(getContext());
        titleTv.setText("买了都说好");
        titleTv.setGravity(4);
        titleTv.setTextColor(Color.parseColor("#333333"));
        // setTextSize with a single float treats its argument as sp units.
        titleTv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_30));
        titleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.buy_recommend_icon,0,0,0);
        titleTv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_6));
        addView(titleTv);
        // The layout params are read only after addView, because addView is what gives the
        // TextView LinearLayout.LayoutParams. Before that the getter returns null, and the cast
        // and margin edits would fail.
        LinearLayout.LayoutParams titleParams = (LayoutParams) titleTv.getLayoutParams();
        titleParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_26);
        titleParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_16);
        titleParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_18);
        titleTv.setLayoutParams(titleParams);


        contentRv = new RecyclerView(getContext());

        addView(contentRv);
        LinearLayout.LayoutParams contentParams = (LayoutParams) contentRv.getLayoutParams();
        contentRv.setLayoutParams(contentParams);

        View bottomMarginView = new View(getContext());
        LinearLayout.LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_16));
        // The negative top margin pulls the bottom spacer up over the last px_12 of the list above
        // it.
        bottomParams.topMargin = -getResources().getDimensionPixelSize(R.dimen.px_12);
        bottomMarginView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        bottomMarginView.setLayoutParams(bottomParams);
        addView(bottomMarginView);

        // This runs last, once the RecyclerView is in the layout. Until it runs, adapter is null,
        // and initData relies on adapter having been set.
        makeViewStyle(contentRv);
    }

    private void makeViewStyle(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the same LinearLayoutManager that the RecyclerView uses.
        adapter = new AddCommonAdapter(getContext(), linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 2. 数据填充
     */
    public void initData(ArrayList<SupplyItemInSupplyListEntity> list) {
        // Null or empty lists are ignored, so the adapter keeps whatever it showed before.
        if (list != null && list.size() > 0) {
            adapter.updateData(list);
        }
    }

    public AddCommentStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddCommentStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
