/*
 * A vertical strip of up to three optional rows (paid guide, query-with-tag, and tag), kept hidden
 * until setView decides from an item entity which to show. setOptionEntityImp must be called
 * before setView, because without an option entity setView only paints the background. Once set,
 * the entity is handed to the query and tag rows before they receive their data. getViewHeight
 * reports the strip's height from fixed dimensions of the visible rows.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.manager.OptionEntityImp;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;

/**
 * 粘性悬停框
 */
public class HeadStickyView extends LinearLayout {
    private SupplyFragmentQueryWithTagView queryWithTagView;
    private SupplyFragmentQueryTag2 tagView;
    private ISpecCallBack specCallBack;
    private SupplyFragmentPaidGuideView paidGuideView;

    public HeadStickyView(Context context) {
        super(context);
        initViews();
    }

    public HeadStickyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeadStickyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeadStickyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    protected void initViews() {
        // Children are added in the order paid guide, query, tag, which is their top-to-bottom
        // order on screen.
        setOrientation(LinearLayout.VERTICAL);
        paidGuideView = new SupplyFragmentPaidGuideView(getContext());
        paidGuideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(paidGuideView);

        queryWithTagView = new SupplyFragmentQueryWithTagView(getContext());
        queryWithTagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(queryWithTagView);

        tagView = new SupplyFragmentQueryTag2(getContext());
        tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(tagView);

        // All three rows start hidden, so the strip reports zero height until setView runs.
        paidGuideView.setVisibility(View.GONE);
        queryWithTagView.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE); //默认不显示

    }

    /**
     * Adds a fixed dimension for each visible row instead of using measured heights. The result is
     * 0 with all rows hidden, or px_88 + px_74 with the query and tag rows shown.
     */
    public int getViewHeight() {
        int height = 0;
        if (queryWithTagView.getVisibility() == View.VISIBLE)
            height += getContext().getResources().getDimensionPixelSize(R.dimen.px_88);
        if (tagView.getVisibility() == View.VISIBLE)
            height += getContext().getResources().getDimensionPixelSize(R.dimen.px_74);
        if (paidGuideView.getVisibility() == View.VISIBLE)
            height += getContext().getResources().getDimensionPixelSize(R.dimen.px_76);
        return height;
    }

    /**
     * Protected so subclasses can read it; null until setOptionEntityImp is called.
     */
    @Nullable
    protected OptionEntityImp optionEntity;

    public void setOptionEntityImp(OptionEntityImp optionEntity) {
        this.optionEntity = optionEntity;
    }

    public void setView(SupplyItemInSupplyListEntity itemEntity) {
        // The gray background is applied before the null check, so it is set even when setView
        // returns early with row visibility unchanged.
        setBackground(getResources().getDrawable(R.color.ymt_supply_gray_EEEEEE));
        if (optionEntity == null) {
            return;
        }
        // itemEntity is read without a null check, so callers must pass a non-null entity.
        // isAddView true hides the query row; otherwise the row gets the option entity before its
        // data.
        if (itemEntity.isAddView) {
            queryWithTagView.setVisibility(View.GONE);
        } else {
            queryWithTagView.setVisibility(View.VISIBLE);
            queryWithTagView.setOptionEntityImp(optionEntity);
            queryWithTagView.setView(itemEntity);
        }

        //根据同款入口来决定是否显示
        if (itemEntity.sameStyleEntry != null) {
            // The option entity is set on the tag row before setUpView receives the same-style
            // entry.
            tagView.setVisibility(View.VISIBLE);
            tagView.setOptionEntityImp(optionEntity);
            tagView.setUpView(itemEntity.sameStyleEntry);
        } else {
            tagView.setVisibility(View.GONE);
        }

        //根据推广引导入口来决定是否显示
        if (itemEntity.paidGuideEntity != null) {
            paidGuideView.setVisibility(View.VISIBLE);
            paidGuideView.setView(itemEntity.paidGuideEntity);
        } else {
            paidGuideView.setVisibility(View.GONE);
        }
    }
}
