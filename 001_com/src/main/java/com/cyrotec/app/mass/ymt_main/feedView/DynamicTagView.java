/*
 * Shows a post's tags as a horizontal row of coloured, bordered text labels. setInfo looks up each
 * id in YmtTagsConfigManager and builds a label for it with createTagView. A missing tag, an
 * exception or an empty result makes the whole view INVISIBLE, which keeps its space in the layout
 * instead of collapsing it.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class DynamicTagView extends LinearLayout {
    private LinearLayout tagContainer;
    @Nullable
    private Context context;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ymt_main_item_dynamic_tag_information_flow, this);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tags);
    }

    public DynamicTagView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public DynamicTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * The label is px_30 high with px_22 text; text and border use the tag's colour, falling back
     * to Color.GREEN when the colour string is empty or Color.parseColor rejects it.
     */
    private TextView createTagView(YmtTagEntity tagEntity) {
        TextView tagView = new TextView(context);
        tagView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30)));
        tagView.setText(tagEntity.getNameFull());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        int color = Color.GREEN;
        try {
            if (!TextUtils.isEmpty(tagEntity.color)) {
                color = Color.parseColor(tagEntity.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/DynamicTagView");
        }
        tagView.setTextColor(color);
        tagView.setBackgroundResource(R.drawable.ymt_main_bg_dynamic_tag_information_flow_corner);
        tagView.setGravity(Gravity.CENTER);

        // mutate gives this label its own drawable state, so setting the stroke does not recolour
        // other views that use the same background resource; the cast requires that resource to be
        // a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), color);
        return tagView;
    }

    /**
     * A RuntimeException thrown while drawing the tags is logged and traced instead of propagated.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/DynamicTagView");
            Trace.debugTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/DynamicTagView");
            e.printStackTrace();
        }
    }

    /**
     * tagIdList must not be null, because size() is read first. Visibility is set to VISIBLE only
     * at the start, so once any step sets INVISIBLE the view stays hidden even if later tags are
     * added.
     */
    public void setInfo(ArrayList<Integer> tagIdList) {
        if (tagIdList.size() > 0) {
            setVisibility(VISIBLE);
            tagContainer.removeAllViews();
            tagContainer.setOrientation(HORIZONTAL);
            for (int i = 0; i < tagIdList.size(); i++) {
                try {
                    int tagId = tagIdList.get(i);
                    // Looked up with a first argument of 7 and the tag id; a null result ends the
                    // loop, so tags added before it stay in the container while the view is
                    // hidden.
                    YmtTagEntity tagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(7, tagId);
                    if (tagEntity == null) {
                        setVisibility(INVISIBLE);
                        break;
                    }
                    TextView tagView = createTagView(tagEntity);
                    if (tagView == null) {
                        setVisibility(INVISIBLE);
                    } else {
                        // Every tag but the last gets WRAP_CONTENT params with a px_6 right margin
                        // (12 when resources are unavailable), which replaces the px_30 height set
                        // in createTagView; the last tag keeps px_30.
                        if (i != tagIdList.size() - 1) {//不是最后一个
                            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            margin.rightMargin = context.getResources() != null ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
                            tagView.setLayoutParams(margin);
                        }
                        tagContainer.addView(tagView);
                    }
                } catch (Exception e) {
                    // A failure for one id hides the view, but the loop goes on with the next id.
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/DynamicTagView");
                    setVisibility(INVISIBLE);
                    e.printStackTrace();
                }
            }
            if (tagContainer.getChildCount() == 0) {
                setVisibility(INVISIBLE);
            }
        } else {
            setVisibility(INVISIBLE);
        }
    }


}
