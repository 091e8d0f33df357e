/*
 * Renders a row of product tag labels with one selected label highlighted. getItemView sets
 * margins by position and clears the recycled view's text, background and click listener. For a
 * valid product it then sets the text, sizes the label to the text and colors it by selectedIndex.
 * A tap records a stat event and hands the product and position to the callback. The click itself
 * does not move the highlight: setSelectedIndex must be called, and it rebinds every row.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.entity.ProductEntity;
import com.cyrotec.app.mass.ymt_main.listener.ProductCallBack;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class QuotedItemAdapaer extends CommonRecyclerAdapter {

    /**
     * May be null; then taps neither record the stat nor report a selection.
     */
    private ProductCallBack callback;

    public QuotedItemAdapaer(Context context, ProductCallBack callback) {
        super(context);
        this.callback = callback;
    }

    private void onItemClick(ProductEntity item,int position,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (callback != null) {
            StatServiceUtil.trackEventWithValidation("首页分类", "function", item.productName);
            callback.onProductSelected(item, position);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Defaults to 0, so the first label is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void getItemView(RecyclerViewHolderUtil viewHolder, int position) {

        // New margin params on every bind, so margins from the view's previous position never
        // carry over.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置每个item之间的差距
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) layoutParams)
                    .setMargins(context.getResources().getDimensionPixelOffset(R.dimen.px_32),
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin,
                            0,
                            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin);
        } else if (position == getItemCount() - 1) {
            ((ViewGroup.MarginLayoutParams) layoutParams)
                    .setMargins(context.getResources().getDimensionPixelOffset(R.dimen.px_24),
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin,
                            context.getResources().getDimensionPixelOffset(R.dimen.px_32),
                            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin);
        } else {
            ((ViewGroup.MarginLayoutParams) layoutParams)
                    .setMargins(context.getResources().getDimensionPixelOffset(R.dimen.px_24),
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin,
                            0,
                            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin);
        }
        viewHolder.getView(R.id.rl_tag).setLayoutParams(layoutParams);
        ProductEntity productEntity = (ProductEntity) getItem(position);

        TextView tvContent = (TextView) viewHolder.getView(R.id.tv_content);
        // Old state is cleared before the early returns because views are recycled, so an invalid
        // product never shows a previous row's label or click.
        tvContent.setText("");
        tvContent.setBackground(null);
        viewHolder.getView(R.id.rl_tag).setOnClickListener(null);

        // Products with no entity, an id ≤ 0 or an empty name return here after the margins are
        // set. Their text, background and click listener have been cleared above.
        if (productEntity == null || productEntity.productId <= 0) {
            return;
        }

        if (productEntity.productName == null || TextUtils.isEmpty(productEntity.productName)) {
            return;
        }


        tvContent.setText(productEntity.productName);

        float fTextWidth = tvContent.getPaint().measureText(productEntity.productName);

        ViewGroup.LayoutParams p = tvContent.getLayoutParams();
        // Width is the measured text width plus the px_72 dimension: if the text measures 100 px
        // and px_72 is 72 px, the label is 172 px wide.
        p.width = (int)fTextWidth+context.getResources().getDimensionPixelOffset(R.dimen.px_72);

        //设置默认不选中的颜色,和选中的背景图片
        tvContent.setTextColor(ContextCompat.getColor(context, selectedIndex == position ? R.color.white : R.color.standard_gray53));
        tvContent.setBackground(context.getResources().getDrawable(selectedIndex == position ?
                R.drawable.ic_index_tag_label_selected : R.drawable.ic_index_tag_label_unselected));

        // Reassigning the params after changing the width makes the view lay out again at the new
        // size.
        tvContent.setLayoutParams(p);

        // The listener captures this bind's position; after setSelectedIndex, notifyDataSetChanged
        // rebinds every row, which refreshes it.
        viewHolder.getView(R.id.rl_tag).setOnClickListener(view -> onItemClick(productEntity,position, view));

    }

    @Override
    protected int getLayouId() {
        return R.layout.row_index_quoted_item;
    }
}
