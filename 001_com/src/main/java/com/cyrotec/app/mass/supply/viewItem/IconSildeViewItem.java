/*
 * Shows a horizontal strip of category icons, each with an image and a caption, inside a
 * RecyclerView. The constructors inflate the layout and attach an adapter with no data. initData
 * then sets a horizontal layout manager and hands the list to the adapter. Tapping an icon with a
 * non-empty action target finishes the current activity and opens that target.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;

import java.util.List;

public class IconSildeViewItem extends LinearLayout {
    private RecyclerView rv_icon_silde;
    @Nullable
    private SildeAdapter adapter;

    /**
     * Run from both constructors; the adapter is attached before any layout manager, which
     * initData supplies later.
     */
    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_icon_silde, this);
        rv_icon_silde = findViewById(R.id.rv_icon_silde);
        adapter = new SildeAdapter(context);
        rv_icon_silde.setAdapter(adapter);
    }

    /**
     * Creates a new layout manager on every call and passes the list to adapter.updateData as
     * given.
     */
    public void initData(List<SearchCategoryEntity> iconList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_icon_silde.setLayoutManager(linearLayoutManager);
        adapter.updateData(iconList);
    }

    public IconSildeViewItem(Context context) {
        super(context);
        initView(context);
    }

    public IconSildeViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @NBSInstrumented
    private class SildeAdapter extends CommonRecyclerAdapter {

        public SildeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayouId() {
            return R.layout.item_search_icon_silde_item;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil util, int position) {
            // Creates new layout params on each bind, so a recycled holder never keeps the first
            // item's margin. Position 0 gets a px_16 left margin, every other position gets 0, and
            // all other margins stay 0.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            if (position == 0) {
                layoutParams.setMargins(IconSildeViewItem.this.getContext().getResources().getDimensionPixelOffset(R.dimen.px_16), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            } else {
                layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            // Items must be non-null SearchCategoryEntity objects, since displayDesc is read
            // directly.
            final SearchCategoryEntity item = (SearchCategoryEntity) getItem(position);
            View ll_item = util.getView(R.id.ll_item);
            ll_item.setLayoutParams(layoutParams);
            ImageView iv_icon = (ImageView) util.getView(R.id.iv_icon);
            // A null displayDesc clears this holder's image and text.
            if (item.displayDesc != null) {
                ImageLoader.getInstance().displayImage(item.displayDesc.img, iv_icon);
            } else {
                // Cancelling the pending load stops an image requested for an earlier item from
                // landing in this recycled view.
                ImageLoader.getInstance().cancelDisplayTask(iv_icon);
                iv_icon.setImageDrawable(null);
            }
            TextView tv_txt = (TextView) util.getView(R.id.tv_txt);
            if (item.displayDesc != null) {
                tv_txt.setText(item.displayDesc.title);
            } else {
                tv_txt.setText(null);
            }
            // The listener captures the item bound at this position; with an empty actionTarget, a
            // tap does nothing beyond instrumentation.
            ll_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if (!TextUtils.isEmpty(item.actionTarget)) {
                        // The current activity is finished before the jump to the target.
                        BaseYMTApp.getInstance().getCurrentActivity().finish();
                        PluginWorkHelper.jump(item.actionTarget);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
