/*
 * Stacks up to three sub-views vertically: a paid guide, a query-with-tag row and a second tag
 * row. Each is created in code and starts hidden. setView decides which to show from one list
 * entity, but only once setOptionEntityImp has supplied a non-null handler. Before that, setView
 * changes nothing but the background. getViewHeight then adds fixed heights for whichever children
 * are visible, so it reflects the latest setView call.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.manager.OptionEntityImp;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

public class SearchFilterView extends LinearLayout {

    @Nullable
    protected OptionEntityImp optionEntityImp;
    private SupplyFragmentQueryTag2 queryTag2View;
    private SupplyFragmentQueryWithTagView queryWithTagView;
    private SupplyFragmentPaidGuideView paidGuideView;
    private String cutWords;
    @Nullable
    private SupplyOptionEntity supplyOptionEntity;

    public SearchFilterView(Context context) {
        super(context);
        initView();
    }

    /**
     * Prefers breed_id and falls back to product_id only when breed_id is -1. With no option
     * entity it returns -1. For example, breed 0 returns 0, and breed -1 with product 42 returns
     * 42.
     */
    private long getTargetId() {
        long targetId = -1;
        if (supplyOptionEntity != null) {
            targetId = supplyOptionEntity.breed_id;
            if (targetId == -1) {
                targetId = supplyOptionEntity.product_id;
            }
        }
        return targetId;
    }

    /**
     * The addView order fixes the top-to-bottom order: guide, then query row, then tag row. All
     * three start GONE, so the container is empty until setView shows one.
     */
    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);
        paidGuideView = new SupplyFragmentPaidGuideView(getContext());
        paidGuideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(paidGuideView);
        queryWithTagView = new SupplyFragmentQueryWithTagView(getContext());
        queryWithTagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(queryWithTagView);
        queryTag2View = new SupplyFragmentQueryTag2(getContext());
        queryTag2View.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(queryTag2View);
        paidGuideView.setVisibility(GONE);
        queryWithTagView.setVisibility(GONE);
        queryTag2View.setVisibility(GONE);
    }

    /**
     * Sums fixed pixel dimensions rather than measured heights. For example, with the query and
     * tag rows visible and the guide hidden, the result is px_88 + px_74. With all three hidden it
     * is 0. These values must stay in step with the children's real heights.
     */
    public int getViewHeight() {
        int height = 0;
        if (queryWithTagView.getVisibility() == VISIBLE) {
            height += getContext().getResources().getDimensionPixelSize(R.dimen.px_88);
        }
        if (queryTag2View.getVisibility() == VISIBLE) {
            height += getContext().getResources().getDimensionPixelSize(R.dimen.px_74);
        }
        if (paidGuideView.getVisibility() == VISIBLE) {
            height += getContext().getResources().getDimensionPixelSize(R.dimen.px_76);
        }
        return height;
    }

    public void setCutWords(String cutWords) {
        this.cutWords = cutWords;
    }

    public void setOptionEntityImp(OptionEntityImp entityImp) {
        this.optionEntityImp = entityImp;
    }

    /**
     * The background is set even when no handler is present. suppliesEntity is dereferenced
     * without a check once a handler exists, so it must be non-null then.
     */
    public void setView(SupplyItemInSupplyListEntity suppliesEntity) {
        this.setBackground(getResources().getDrawable(R.color.color_d4));
        if (optionEntityImp != null) {
            // isAddView true hides the query row. Otherwise the row receives the handler before it
            // binds the entity.
            if (suppliesEntity.isAddView) {
                queryWithTagView.setVisibility(GONE);
            } else {
                queryWithTagView.setVisibility(VISIBLE);
                queryWithTagView.setOptionEntityImp(optionEntityImp);
                queryWithTagView.setView(suppliesEntity);
            }
            // The second tag row is shown only when sameStyleEntry exists and is bound to that
            // entry alone.
            if (suppliesEntity.sameStyleEntry != null) {
                queryTag2View.setVisibility(VISIBLE);
                queryTag2View.setOptionEntityImp(optionEntityImp);
                queryTag2View.setUpView(suppliesEntity.sameStyleEntry);
            } else {
                queryTag2View.setVisibility(GONE);
            }
            // The guide is shown only when paidGuideEntity is non-null.
            if (suppliesEntity.paidGuideEntity != null) {
                paidGuideView.setVisibility(VISIBLE);
                paidGuideView.setView(suppliesEntity.paidGuideEntity);
            } else {
                paidGuideView.setVisibility(GONE);
            }
        }
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
