/*
 * Renders a data area: a one-row grid with one cell per child node, where a click on the outer
 * area jumps to the parent node's URL. DataAreaAdapter turns each node's type string into a
 * view-type index based on the order types are first seen, and maps that index back to a layout
 * when creating and filling holders. "alone" cells show the first grandchild's number, unit,
 * title, subtitle and icon, and restore the subtitle's default style on reuse. "blend" cells show
 * the titles and numbers of the first two grandchildren. Any other type yields an empty cell.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerDataAreaChildDisplay;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据区
 */
@NBSInstrumented
public class DataAreaViewItem extends LinearLayout {
    private LinearLayout ll_total_area;
    private RecyclerView rv_data_display;
    @Nullable
    private UnBinder binder;
    @Nullable
    private DataAreaAdapter areaAdapter;

    public DataAreaViewItem(Context context) {
        super(context);
        initView();
    }

    public DataAreaViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * nodes and its child list must be non-null and the list non-empty: the span count equals the
     * number of children, so every cell sits in one row, and a grid needs at least one span.
     */
    public void initData(final Node nodes) {
        //数据区
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), nodes.getNodes().size());
        rv_data_display.setLayoutManager(layoutManager);
        // The cast is valid because GridLayoutManager is a LinearLayoutManager, which is the type
        // the adapter's constructor takes.
        areaAdapter = new DataAreaAdapter(getContext(), (GridLayoutManager) layoutManager);
        rv_data_display.setAdapter(areaAdapter);
        areaAdapter.updateData(nodes.getNodes());

        // Clicking the whole area jumps to the parent node's display URL, separately from the
        // per-cell clicks.
        ll_total_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginWorkHelper.jump(nodes.getDisplayDesc().getUrl());

            }
        });
    }

    public void initView() {
        inflate(getContext(), R.layout.data_area, this);
        ll_total_area = (LinearLayout) findViewById(R.id.ll_total_area);
        rv_data_display = (RecyclerView) findViewById(R.id.rv_data_display);
    }

    @NBSInstrumented
    class DataAreaAdapter extends BaseRecyclerViewAdapter {
        /**
         * A view type is the index of a type string in this list, assigned in first-seen order:
         * types alone, blend, alone give 0, 1, 0.
         */
        List<String> typeList = new ArrayList<>();

        public DataAreaAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        /**
         * Adds a type not seen before, then returns its index. A null type returns -1.
         */
        @Override
        protected int getDataViewType(int position) {
            String key = ((Node) dataItemList.get(position)).getType();
            if (typeList != null && key != null && !typeList.contains(key)) {
                typeList.add(key);
            }
            return (typeList != null && key != null) ? typeList.indexOf(key) : -1;
        }

        /**
         * Reports two view types, matching the two type strings the holder code handles.
         */
        @Override
        protected int getDataViewTypeCount() {
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // An index of -1 or an unrecognised type falls to the empty string, which matches no
            // case, so the holder wraps a blank View.
            String type = viewType < 0 ? "" : typeList.get(viewType);
            View view = new View(parent.getContext());
            switch (type) {
                case "alone":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_area_item_alone, null);
                    TextView subTitle = (TextView) view.findViewById(R.id.alone_tv_sub_title);
                    // Saves the layout's original typeface and text size on the subtitle, so that
                    // a recycled cell that was made bold can be restored later.
                    subTitle.setTag(R.id.alone_tv_sub_title, new Object[]{subTitle.getTypeface(), subTitle.getTextSize()});
                    break;
                case "blend":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_area_item_blend, null);
                    break;
            }
            return new RecyclerViewHolderUtil(view);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Recomputes the type from the same position; the index already exists in typeList, so
            // the list does not grow.
            int viewType = getDataViewType(position);
            String type = viewType < 0 ? "" : typeList.get(viewType);
            final RecyclerViewHolderUtil holderUtil = (RecyclerViewHolderUtil) holder;
            switch (type) {
                case "alone":
                    // An "alone" cell needs at least one child; otherwise the holder is left
                    // showing whatever it held before.
                    if (((Node) dataItemList.get(position)).getNodes().size() < 1) {
                        return;
                    }
                    ((TextView) holderUtil.getView(R.id.tv_content_num)).setText(String.valueOf(
                            ((SellerDataAreaChildDisplay) ((Node) dataItemList.
                                    get(position)).getNodes().get(0).getDisplayDesc()).getData_area_num()));
                    ((TextView) holderUtil.getView(R.id.tv_content_unit)).setText(String.valueOf(((
                            SellerDataAreaChildDisplay) ((Node) dataItemList
                            .get(position)).getNodes().get(0).getDisplayDesc()).getData_area_unit()));
                    ((TextView) holderUtil.getView(R.id.tv_content_title)).setText(((Node) dataItemList.get(position)).getNodes().get(0).getDisplayDesc().getTitle());
                    String tips = ((SellerDataAreaChildDisplay) ((Node) dataItemList.get(position)).
                            getNodes().get(0).getDisplayDesc()).getData_contrast_title();
                    // Setting "" for empty tips keeps a recycled holder from showing the previous
                    // cell's subtitle.
                    if (TextUtils.isEmpty(tips)) {
                        ((TextView) holderUtil.getView(R.id.alone_tv_sub_title)).setText("");
                    } else {
                        ((TextView) holderUtil.getView(R.id.alone_tv_sub_title)).setText(tips);
                    }
                    // Newly added data gets a bold subtitle at px_26; otherwise the typeface and
                    // size saved as a tag in initViewHolder are put back.
                    if (((SellerDataAreaChildDisplay) ((Node) dataItemList.get(position)).
                            getNodes().get(0).getDisplayDesc()).getIs_new_add()) {
                        ((TextView) holderUtil.getView(R.id.alone_tv_sub_title)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((TextView) holderUtil.getView(R.id.alone_tv_sub_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DataAreaViewItem.this.getResources().getDimension(R.dimen.px_26));
                    } else {
                        TextView subTitle = (TextView) holderUtil.getView(R.id.alone_tv_sub_title);
                        Object[] defaults = (Object[]) subTitle.getTag(R.id.alone_tv_sub_title);
                        subTitle.setTypeface((Typeface) defaults[0]);
                        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) defaults[1]);
                    }
                    String img = ((SellerDataAreaChildDisplay) ((Node) dataItemList.get(position)).
                            getNodes().get(0).getDisplayDesc()).getIcon();
                    // The icon is hidden when there is no image URL and loaded otherwise.
                    if (TextUtils.isEmpty(img)) {
                        ((ImageView) holderUtil.getView(R.id.iv_icon)).setVisibility(GONE);
                    } else {
                        ((ImageView) holderUtil.getView(R.id.iv_icon)).setVisibility(VISIBLE);
                        ImageLoadManager.loadImage(DataAreaViewItem.this.getContext(), img, (ImageView) holderUtil.getView(R.id.iv_icon));
                    }
                    // Only the last cell hides its bottom divider.
                    if (position == dataItemList.size() - 1) {
                        holderUtil.getView(R.id.bottom_divider).setVisibility(GONE);
                    } else {
                        holderUtil.getView(R.id.bottom_divider).setVisibility(VISIBLE);
                    }
                    // An "alone" click jumps to the first child's URL and tracks that child's
                    // title.
                    holderUtil.getView(R.id.ll_item_root).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PluginWorkHelper.jump(((Node) dataItemList.get(position)).getNodes().get(0).getDisplayDesc().getUrl());
                            StatServiceUtil.trackEventWithValidation("data_area", "function", ((Node) dataItemList.get(position)).getNodes().get(0).getDisplayDesc().getTitle());
                        }
                    });
                    break;
                case "blend":
                    // A "blend" cell needs at least two children, since it reads indexes 0 and 1.
                    if (((Node) dataItemList.get(position)).getNodes().size() < 2) {
                        return;
                    }
                    ((TextView) holderUtil.getView(R.id.tv_title_1)).setText(((Node) dataItemList.get(position)).
                            getNodes().get(0).getDisplayDesc().getTitle());
                    ((TextView) holderUtil.getView(R.id.tv_num_1)).setText(String.valueOf(((SellerDataAreaChildDisplay) ((Node) dataItemList.get(position)).
                            getNodes().get(0).getDisplayDesc()).getData_area_num()));
                    ((TextView) holderUtil.getView(R.id.tv_title_2)).setText(((Node) dataItemList.get(position)).
                            getNodes().get(1).getDisplayDesc().getTitle());
                    ((TextView) holderUtil.getView(R.id.tv_num_2)).setText(String.valueOf(((SellerDataAreaChildDisplay) ((Node) dataItemList.get(position)).
                            getNodes().get(1).getDisplayDesc()).getData_area_num()));
                    if (position == dataItemList.size() - 1) {
                        holderUtil.getView(R.id.bottom_divider).setVisibility(GONE);
                    } else {
                        holderUtil.getView(R.id.bottom_divider).setVisibility(VISIBLE);
                    }
                    // Unlike "alone", a "blend" click uses the cell node's own URL and title, not
                    // a child's.
                    holderUtil.getView(R.id.ll_item_root).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PluginWorkHelper.jump(((Node) dataItemList.get(position)).getDisplayDesc().getUrl());
                            StatServiceUtil.trackEventWithValidation("data_area", "function", ((Node) dataItemList.get(position)).getDisplayDesc().getTitle());
                        }
                    });
                    break;
            }
        }
    }
}
