/*
 * A HeadStickyView that adds one more child, a TextSildeViewItem, below the parent's paid-guide,
 * query and tag rows. The parent constructor builds its rows through initViews first; this class's
 * initView then adds the slide view, hidden. The two methods have different names, so neither
 * replaces the other. setChildView shows the slide view only when given complete data, and
 * getViewHeight adds its fixed height while it is shown.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.viewItem.TextSildeViewItem;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

public class HeadStickyFeedView extends HeadStickyView {
    private TextSildeViewItem textSlideView;

    public HeadStickyFeedView(Context context) {
        super(context);
        initView();
    }

    public HeadStickyFeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeadStickyFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeadStickyFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    protected void initView() {
        textSlideView = new TextSildeViewItem(getContext());
        textSlideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textSlideView);
        textSlideView.setVisibility(View.GONE);
    }

    @Override
    public int getViewHeight() {
        // Adds px_104 to the parent's sum only while the slide view is visible. For example, with
        // only the query row shown the result is px_88 + px_104.
        int height = super.getViewHeight();
        if (textSlideView.getVisibility() == View.VISIBLE) {
            height += getContext().getResources().getDimensionPixelSize(R.dimen.px_104);
        }

        return height;
    }

    public void setChildView(SupplyItemInSupplyListEntity itemEntity, SupplyOptionEntity optionEntity) {
        // The item, its nodes and the option entity must all be non-null for the slide view to
        // show; any null hides it again.
        if (itemEntity != null && itemEntity.nodes != null && optionEntity != null) {
            textSlideView.setVisibility(View.VISIBLE);
            textSlideView.initData(itemEntity.nodes, optionEntity);
            textSlideView.setBackgroundResource((R.color.ymt_color_white));
        } else {
            textSlideView.setVisibility(View.GONE);
        }
    }
}
