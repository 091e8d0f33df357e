/*
 * Shows a horizontal row of tag labels for a list of tag ids. setInfo looks up each id in the tag
 * config, with 3 as the first argument, builds a centered TextView for it through createTagView,
 * and adds it to the inflated container. Text, fill and stroke colors come from the tag's color
 * strings, and each falls back to a preset color when its string is empty or cannot be parsed. The
 * view becomes invisible when the list is empty, when any tag fails, or when no tag was added.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class OperationTagView extends LinearLayout {

    @Nullable
    private Context context;
    private LinearLayout container;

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
        View view = LayoutInflater.from(context).inflate(R.layout.view_operation_tag, this);
        container = (LinearLayout) view.findViewById(R.id.container);
    }

    private TextView createTagView(YmtTagEntity ymtTagEntity) {
        TextView v = new TextView(context);
        // The height is fixed at px_30, but setInfo replaces these params on every tag except the
        // last.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30));
        v.setLayoutParams(params);
        v.setText(ymtTagEntity.getNameFull());
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));

        int textColor = 0xFF00FF00;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.color))
                textColor = Color.parseColor(ymtTagEntity.color);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagView");
        }
        v.setTextColor(textColor);

        // The background is cast to GradientDrawable below, so shape_stroke_rect must inflate to a
        // shape drawable or the cast throws.
        v.setBackgroundResource(R.drawable.shape_stroke_rect);
        v.setGravity(Gravity.CENTER);

        int bgColor = 0xFFFFFFFF;
        int bgStrokeColor = 0xFFFFFFFF;
        GradientDrawable gd = ((GradientDrawable) v.getBackground());

        try {
            // unauth_bg sets the tag's fill and bg sets its px_1 stroke color. A bad color string
            // is logged and the default is kept.
            if (!TextUtils.isEmpty(ymtTagEntity.unauth_bg))
                bgColor = Color.parseColor(ymtTagEntity.unauth_bg);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagView");
        }

        gd.setColor(bgColor);
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.bg))
                bgStrokeColor = Color.parseColor(ymtTagEntity.bg);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagView");
        }

        gd.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), bgStrokeColor);


        return v;
    }

    public void setInfo(ArrayList<Integer> tagIds) {
        // A null list throws here. An empty one only hides the view and leaves any earlier tags in
        // container.
        if (tagIds.size() <= 0) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            container.removeAllViews();
            container.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < tagIds.size(); i++) {
                try {
                    int tagId = tagIds.get(i);

                    // If the lookup returns null, createTagView throws when it reads the name, and
                    // the catch below hides the view.
                    TextView ui = createTagView(YmtTagsConfigManager.getInstance().getYmtTagById(3, tagId));

                    if (ui != null) {

                        // Every tag but the last gets a px_6 right margin, or 12 px if resources
                        // are null. The new params use WRAP_CONTENT height, so only the last tag
                        // keeps the px_30 height set in createTagView.
                        if (i != tagIds.size() - 1) {
                            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            lp.rightMargin = context.getResources() != null ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
                            ui.setLayoutParams(lp);
                        }
                        container.addView(ui);
                    } else {
                        setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/view/OperationTagView");
                    // This stays hidden for the rest of the call, because nothing sets VISIBLE
                    // again after the loop, even if other tags are added.
                    setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }
            if (container.getChildCount() == 0) {
                setVisibility(View.INVISIBLE);
            }
        }
    }
}
