/*
 * Shows a horizontal row of tag chips built from tag-configuration entries that are looked up by
 * id. setInfo looks each supply id up in group 3, while setTagInfo looks up each group and type
 * pair. Both clear the container, build one chip per entry through createTagView and add it,
 * giving every chip except the last a right margin. The view turns INVISIBLE, keeping its space in
 * the layout, on empty input, on any failed lookup or build, or when no chip was added.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class OperationTagView extends LinearLayout {


    /**
     * Holds the chips; both setters clear it before each rebuild.
     */
    private LinearLayout tagContainer;
    @Nullable
    private Context context;

    public OperationTagView(Context context) {
        super(context);
        this.context = context;
        initView(context);

    }

    public OperationTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.include_operation_tag_view, this);
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);

    }

    /**
     * Builds one chip from the entry's full name, px_30 tall with px_22 text: text color from
     * color (green by default), fill from unauth_bg and a px_1 stroke from bg (both white by
     * default).
     */
    private TextView createTagView(YmtTagEntity ymtTagById) {

        TextView textView = new TextView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.px_30));

        textView.setLayoutParams(layoutParams);
        textView.setText(ymtTagById.getNameFull());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        int color = Color.GREEN;
        // Each color is parsed in its own try, so a string Color.parseColor rejects is logged and
        // only that color falls back to its default while the others still apply.
        try {
            if (!TextUtils.isEmpty(ymtTagById.color)) {
                color = Color.parseColor(ymtTagById.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/OperationTagView");
        }
        textView.setTextColor(color);
        textView.setBackgroundResource(R.drawable.rect_outer_corner_bg);
        textView.setGravity(Gravity.CENTER);
        // The cast requires rect_outer_corner_bg to load as a GradientDrawable; otherwise the
        // ClassCastException reaches the caller's catch and the view turns invisible.
        GradientDrawable bg = (GradientDrawable) textView.getBackground();

        int background = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(ymtTagById.unauth_bg)) {
                background = Color.parseColor(ymtTagById.unauth_bg);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/OperationTagView");
        }
        bg.setColor(background);

        int edage = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(ymtTagById.bg)) {
                edage = Color.parseColor(ymtTagById.bg);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/OperationTagView");
        }

        bg.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), edage);
        return textView;
    }

    /**
     * Null or empty input hides the view and returns without clearing the container, so previously
     * added chips stay inside the invisible view.
     */
    public void setInfo(ArrayList<Integer> supply_ids) {
        if (supply_ids != null && supply_ids.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
            return;
        }
        tagContainer.removeAllViews();
        // Orientation is forced to horizontal on every call, whatever the inflated layout
        // declares.
        tagContainer.setOrientation(HORIZONTAL);
        for (int i = 0; i < supply_ids.size(); i++) {
            try {
                int supply_id = supply_ids.get(i);
                // All ids are looked up in tag group 3.
                YmtTagEntity ymtTagById = YmtTagsConfigManager.getInstance().getYmtTagById(3, supply_id);
                TextView tagView = createTagView(ymtTagById);
                if (tagView != null) {
                    // The last chip keeps the params from createTagView; every other chip gets
                    // wrap_content params with a px_6 right margin, or 12 px if the context has no
                    // resources.
                    if (i != supply_ids.size() - 1) {
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = context.getResources() != null ? context.getResources().
                                getDimensionPixelSize(R.dimen.px_6) : 12;
                        tagView.setLayoutParams(layoutParams);
                    }
                    tagContainer.addView(tagView);
                } else {
                    setVisibility(INVISIBLE);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/view/OperationTagView");
                setVisibility(INVISIBLE);
                e.printStackTrace();
            }

        }
        // 没有标签时，隐藏该view
        if (tagContainer.getChildCount() == 0) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Works like setInfo, except that each lookup uses the entry's own group_id and type_id; a
     * null entry throws inside the try and hides the view.
     */
    public void setTagInfo(List<TagGroupTypeId> tagGroupTypeIds) {
        if (tagGroupTypeIds != null && tagGroupTypeIds.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
            return;
        }
        tagContainer.removeAllViews();
        tagContainer.setOrientation(HORIZONTAL);
        for (int i = 0; i < tagGroupTypeIds.size(); i++) {
            try {
                TagGroupTypeId tagGroupTypeId = tagGroupTypeIds.get(i);
                YmtTagEntity ymtTagById = YmtTagsConfigManager.getInstance().getYmtTagById(tagGroupTypeId.group_id, tagGroupTypeId.type_id);
                TextView tagView = createTagView(ymtTagById);
                if (tagView != null) {
                    // The last chip keeps the params from createTagView; every other chip gets
                    // wrap_content params with a px_6 right margin, or 12 px if the context has no
                    // resources.
                    if (i != tagGroupTypeIds.size() - 1) {
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = context.getResources() != null ? context.getResources().
                                getDimensionPixelSize(R.dimen.px_6) : 12;
                        tagView.setLayoutParams(layoutParams);
                    }
                    tagContainer.addView(tagView);
                } else {
                    setVisibility(INVISIBLE);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/view/OperationTagView");
                setVisibility(INVISIBLE);
                e.printStackTrace();
            }
        }
        // 没有标签时，隐藏该view
        if (tagContainer.getChildCount() == 0) {
            setVisibility(INVISIBLE);
        }
    }
}
