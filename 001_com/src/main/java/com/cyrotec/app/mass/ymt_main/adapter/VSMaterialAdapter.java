/*
 * Lists cards in a RecyclerView in one of two looks chosen by displayType. "normal" uses one
 * layout with larger rounded corners, and any other value uses a second layout with smaller
 * corners. Each bind loads the cover image and pads the first card on the left. In the non-normal
 * look, the price line is shown only when both price and unit are present. Tapping a card that has
 * an action target logs a stat event named from pageId, then opens the target.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class VSMaterialAdapter extends BaseRecyclerViewAdapter {

    /**
     * Compared with equals in binding, inflation and holder creation, so it must be non-null.
     */
    private String displayType;

    public VSMaterialAdapter(Context context, LinearLayoutManager linearLayoutManager, String displayType) {
        super(context, linearLayoutManager);
        this.displayType = displayType;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (dataItemList == null) return;
        final MainPageStructEntity entity = (MainPageStructEntity) dataItemList.get(position);
        if (entity == null) return;
        final DisplayDescEntity desc = entity.displayDesc;
        ViewHolder viewHolder = (ViewHolder) holder;
        if (position == 0) {
            // The first card gets left padding and every other card gets zero. The reset stops a
            // recycled first-card holder from carrying its padding elsewhere.
            viewHolder.adContainer.setPadding((int)context.getResources().getDimension(R.dimen.px_24), 0, 0, 0);
        } else {
            viewHolder.adContainer.setPadding(0, 0, 0, 0);
        }
        if (desc != null) {
            // A null cover URL skips loading entirely.
            if (desc.coverImage != null) {
                ImageLoadManager.loadImage(context, desc.coverImage, viewHolder.coverView);
            }
            if (displayType.equals("normal")) {
                viewHolder.coverView.setRoundCircle((int) context.getResources().getDimension(R.dimen.px_24),
                        (int) context.getResources().getDimension(R.dimen.px_24), CommonRoundImageView.Type.TYPE_ALL);

            } else {
                viewHolder.coverView.setRoundCircle((int) context.getResources().getDimension(R.dimen.px_8),
                        (int) context.getResources().getDimension(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
                // priceLayout is only looked up when displayType is "category". For any other
                // non-normal value it stays null and the price section is skipped.
                if (viewHolder.priceLayout != null) {
                    // Both price and unit must be non-empty. For example, price "12.5" with unit
                    // "kg" shows "12.5" and "/kg", but an empty unit hides the whole line.
                    if (desc.showPrice == null || TextUtils.isEmpty(desc.showPrice)
                            || desc.showPriceUnit == null || TextUtils.isEmpty(desc.showPriceUnit)) {
                        viewHolder.priceLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.priceLayout.setVisibility(View.VISIBLE);
                        if (viewHolder.priceView != null && desc.showPrice != null) {
                            viewHolder.priceView.setText(desc.showPrice);
                        }
                        if (viewHolder.unitView != null && desc.showPriceUnit != null) {
                            viewHolder.unitView.setText("/" + desc.showPriceUnit);
                        }
                    }
                }
            }
        }
        viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce key is this listener's hash code, so fast repeat taps on one bound
                // card are ignored.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/VSMaterialAdapter$1");

                // Cards without an action target log nothing and do not navigate.
                if (entity.actionTarget != null) {
                    if (displayType.equals("normal")) {
                        // The label is "material" for normal cards and "category" otherwise. The
                        // source is the bound position as text. If setPageId was never called, the
                        // event name becomes "vs_page_null".
                        StatServiceUtil.trackEventWithParam("vs_page_" + pageId, "function", "material", "source", position + "");
                    } else {
                        StatServiceUtil.trackEventWithParam("vs_page_" + pageId, "function", "category", "source", position + "");
                    }
                    PluginWorkHelper.jump(entity.actionTarget);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Read only when a card is tapped, so it can be set after binding as long as that happens
     * before any tap.
     */
    String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int i) {
        // The layout choice here must match the branch in configViewHolder, since both key off the
        // same displayType.
        View itemView = displayType.equals("normal") ? LayoutInflater.from(context).inflate(2131493457, null) :
                LayoutInflater.from(context).inflate(2131493456, null);
        return new ViewHolder(itemView);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        CommonRoundImageView coverView;
        AdvertFrameLayout adContainer;
        //仅用于category 显示价格
        TextView priceView;
        TextView unitView;
        LinearLayout priceLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.plantImage);
            adContainer = itemView.findViewById(R.id.adImage);
            // Price views exist only in the "category" layout, so they are looked up only for that
            // type and otherwise left null.
            if (displayType.equals("category")) {
                priceView = itemView.findViewById(R.id.price);
                unitView = itemView.findViewById(R.id.unit);
                priceLayout = itemView.findViewById(R.id.priceContainer);
            }

        }
    }


}
