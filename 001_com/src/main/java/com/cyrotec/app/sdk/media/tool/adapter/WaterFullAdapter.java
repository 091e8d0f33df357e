/*
 * Binds Draft records to cards in a two-column staggered grid, with a preview image, a description
 * prefixed by a template tag, a duration and a selection marker. The isEdit flag, set through
 * setEdit, decides whether the marker shows. In edit mode a tap toggles the draft's tags field
 * between SELECTED and empty and posts EVENT_SELECTED, and getSelectedIds later reads those tags
 * back. Tapping a card copies playback fields into the shared SavedPicPath draft, then jumps to
 * the draft's target URL with its id appended. The inner decoration and the attach hooks give
 * header rows full width and give the first row top spacing.
 */
package com.cyrotec.app.sdk.media.tool.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.TagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WaterFullAdapter extends BaseRecyclerViewAdapter {
    /**
     * Posted on RxEvents after every marker toggle with an empty payload, so listeners learn only
     * that selection changed and must query getSelectedIds themselves.
     */
    public static final String EVENT_SELECTED = "event_selected_change";
    public static final String EVENT_EDIT = "event_edit";
    /**
     * Written into a draft's tags field to mark it selected, which is the same field
     * configViewHolder parses as TagEntity JSON, so selecting replaces whatever the field held.
     */
    public static final String SELECTED = "selected";
    /**
     * When true, bound cards show the selection marker and getSelectedIds returns results; when
     * false, binding clears each bound draft's tags.
     */
    private boolean isEdit;

    public WaterFullAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);

    }

    /**
     * 清楚头部
     */
    public void clearHeaderView() {
        // headerViews belongs to the base class; the checks make this a no-op when it is null or
        // already empty.
        if (headerViews != null && !headerViews.isEmpty()) {
            headerViews.clear();
        }
    }

    /**
     * A null item leaves the holder untouched; otherwise the holder must be a SupplyViewHolder,
     * the only type initViewHolder creates.
     */
    public void configViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final Draft draft = (Draft) getItem(position);
        if (draft != null) {
            final SupplyViewHolder holder = ((SupplyViewHolder) viewHolder);
            holder.iv_preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A missing path, or one starting with "http" (so "https" too), loads the stored
            // thumbnail; any other path is loaded as a local file with the 0.1f argument.
            if (draft.getVideoPath() == null || draft.getVideoPath().startsWith("http")) {
                ImageLoadManager.loadImage(context, draft.getThumbPath(), holder.iv_preview);
            } else {
                ImageLoadManager.loadImage(context, new File(draft.getVideoPath()), holder.iv_preview, 0.1f);
            }
            // Captured before any reset below, and the edit-mode branch compares this captured
            // value.
            final String tags = draft.getTags();
            // When parsing yields null or an empty template_name, the prefix stays empty.
            TagEntity templateTag = JsonHelper.fromJson2(draft.getTags(), TagEntity.class);
            String prefix = "";
            if (templateTag != null && !TextUtils.isEmpty(templateTag.template_name)) {
                prefix = "#" + templateTag.template_name + " ";
            }
            // Example: template_name "Trip" and desc "Beach" give "#Trip  Beach" with two spaces,
            // while no template gives " Beach".
            holder.tv_desc.setText(prefix + " " + draft.getDesc());
            // Trimming keeps the lone separator space from counting as text, so an empty prefix
            // and an empty desc hide the view.
            if (!TextUtils.isEmpty(holder.tv_desc.getText().toString().trim())) {
                holder.tv_desc.setVisibility(View.VISIBLE);
            } else {
                holder.tv_desc.setVisibility(View.GONE);
            }
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns early when XClickUtil reports a fast repeat tap on this view.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    // createDraft must run before the getDraft calls below, which fill the fresh
                    // shared draft from this one.
                    SavedPicPath.createDraft();
                    SavedPicPath.getDraft().setVideoPath(draft.getVideoPath());
                    // Drafts saved at the editor step restore clip range, music and rotation;
                    // others reset rotation and set clip end to duration times 1000, e.g. 15
                    // becomes 15000.
                    if (draft.getStep() == Step.VIDEO_EDITOR.getStep()){
                        SavedPicPath.getDraft().setClipEndTime(draft.getClipEndTime());
                        SavedPicPath.getDraft().setClipStartTime(draft.getClipStartTime());
                        SavedPicPath.getDraft().setBgmPath(draft.getBgmPath());
                        SavedPicPath.getDraft().setRotation(draft.getRotation());
                    }else {
                        SavedPicPath.getDraft().setRotation(0);
                        SavedPicPath.getDraft().setClipEndTime(0);
                        SavedPicPath.getDraft().setClipEndTime(draft.getDuration() * 1000);
                    }

                    // Chooses the separator from the URL: "page?a=1" with id 7 becomes
                    // "page?a=1&id=7", and "page" becomes "page?id=7".
                    if (draft.getTargetUrl().contains("?")) {
                        PluginWorkHelper.jump(draft.getTargetUrl() + "&id=" + draft.getId());
                    } else {
                        PluginWorkHelper.jump(draft.getTargetUrl() + "?id=" + draft.getId());
                    }
                }
            });

            // In edit mode the marker mirrors the stored tag; outside it, binding clears the tag
            // so selections are dropped once edit mode ends.
            if (isEdit) {
                holder.tv_select.setVisibility(View.VISIBLE);
                if (SELECTED.equals(tags)) {
                    holder.tv_select.setImageResource(R.drawable.common_icon_round_selected);
                } else {
                    holder.tv_select.setImageResource(R.drawable.common_icon_round_unselected);
                }

            } else {
                draft.setTags("");
                holder.tv_select.setVisibility(View.GONE);
                holder.tv_select.setImageResource(R.drawable.common_icon_round_unselected);
            }


            holder.tv_duration.setText(draft.getDuration() + "s");
            // The toggle changes the draft object itself, so the choice survives rebinds for as
            // long as isEdit stays true.
            holder.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    if (SELECTED.equals(draft.getTags())) {
                        draft.setTags("");
                        holder.tv_select.setImageResource(R.drawable.common_icon_round_unselected);
                    } else {
                        draft.setTags(SELECTED);
                        holder.tv_select.setImageResource(R.drawable.common_icon_round_selected);
                    }
                    RxEvents.getInstance().post(EVENT_SELECTED, "");

                }
            });
        }


    }

    /**
     * Returns a new decoration on each call; space is the outer margin, in pixels, used for both
     * columns.
     */
    public RecyclerView.ItemDecoration getItemDecoration(int space) {
        return new WaterFullDecoration(space);
    }

    /**
     * Sets margins only for items with StaggeredGridLayoutManager params; other layouts get zero
     * side margins and an untouched top.
     */
    public class WaterFullDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public WaterFullDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;

            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Header positions, those below headerViews.size(), get no side margins, and only
                // position 0 gets the px_24 top gap.
                if (headerViews != null && parent.getChildAdapterPosition(view) < headerViews.size()) {
                    if (parent.getChildAdapterPosition(view) == 0) {

                        outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                    }
                    outRect.left = 0;
                    outRect.right = 0;
                } else if ((headerViews == null || headerViews.isEmpty()) && parent.getChildAdapterPosition(view) < 1) {
                    outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                    outRect.left = space;
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                } else if ((headerViews == null || headerViews.isEmpty()) && parent.getChildAdapterPosition(view) < 2) {
                    outRect.top = context.getResources().getDimensionPixelSize(R.dimen.px_24);
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                    outRect.right = space;
                } else {
                    // Items after the first row choose sides by span index parity: each column
                    // gets space on its outer edge and px_8 on its inner edge, so the gap between
                    // columns is twice px_8.
                    if (layoutParams.getSpanIndex() % 2 == 0) {      // 左列
                        outRect.left = space;
                        outRect.right = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                    } else {
                        outRect.left = context.getResources().getDimensionPixelSize(R.dimen.px_8);
                        outRect.right = space;
                    }
                }
            }
        }


    }


    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same card layout.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supply_review, parent, false);
        return new SupplyViewHolder(convertView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // When headers exist, position 0 spans both columns instead of being squeezed into one.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0
                && !(headerViews.isEmpty())) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    private class SupplyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout ll_item;
        public CommonRoundImageView iv_preview;
        public ImageView tv_select;
        public TextView tv_desc;
        public TextView tv_duration;
        public View root;

        /**
         * root is the whole item view, which serves as the tap target for opening the draft.
         */
        public SupplyViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            ll_item = itemView.findViewById(R.id.ll_item);
            iv_preview = itemView.findViewById(R.id.iv_preview);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_select = itemView.findViewById(R.id.tv_select);
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only changes the flag; cards show the new mode when they are next bound.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    /**
     * Collects ids only in edit mode, so outside it the list is empty even if tags remain set;
     * dataItemList must hold Draft items and each id is cast to int.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> selectedIds = new ArrayList<>();
        if (isEdit && dataItemList != null && dataItemList.size() > 0) {
            for (Draft draft : (List<Draft>) dataItemList) {
                if (SELECTED.equals(draft.getTags())){
                    selectedIds.add((int) draft.getId());
                }
            }
        }
        return selectedIds;
    }

    /**
     * Replaces the list by reference, with null becoming a new empty list, then notifies totalPage
     * items starting at requestCounter; this method only shows the empty view and never hides it.
     */
    public void updateData(List list, int requestCounter, int totalPage) {
        if (list == null) {
            dataItemList = new ArrayList<>();
        } else {
            dataItemList = list;
        }
        notifyItemRangeChanged(requestCounter, totalPage);
        if (emptyView != null && dataItemList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a GridLayoutManager, items of view type -3 take one span while headers exist, and
        // every other item spans the full row.
        if (manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = (GridLayoutManager) manager;

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == -3 && headerViews.size() > 0
                            ? 1 : gridManager.getSpanCount();
                }
            });
        }

    }
}
