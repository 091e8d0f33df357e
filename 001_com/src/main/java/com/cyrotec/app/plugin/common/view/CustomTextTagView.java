/*
 * Builds a row of small text tags from a list of TagWithText entries inside an inflated container.
 * setInfo clears the container and adds one TextView per entry, spacing every tag but the last.
 * createTagView sizes each tag and parses its text, border and fill color strings, falling back to
 * green when a string is empty or cannot be parsed. An empty or null list hides the whole view but
 * keeps its space.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.TagWithText;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class CustomTextTagView extends LinearLayout {

    /**
     * Kept for inflation, for creating the tag TextViews and for reading the margin resource.
     */
    private Context context;

    private LinearLayout tagContainer;

    public CustomTextTagView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CustomTextTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.common_custom_text_tag_view, this);
        tagContainer = (LinearLayout) findViewById(R.id.lll_content_container);
    }

    public void setInfo(ArrayList<TagWithText> tagWithTexts) {
        // INVISIBLE rather than GONE, so the view still takes up its layout space when there are
        // no tags.
        if (tagWithTexts == null || tagWithTexts.size() == 0) {
            this.setVisibility(View.INVISIBLE);
            return;
        }
        this.setVisibility(VISIBLE);

        if (tagContainer != null) {
            // Clearing first makes repeated calls replace the old tags instead of adding to them.
            tagContainer.removeAllViews();
        }

        for (int i = 0; i < tagWithTexts.size(); i++) {
            TagWithText tText = tagWithTexts.get(i);
            TextView tv = createTagView(tText);
            if (tv != null) {
                // Only tags before the last get a px_6 right margin, so there is no trailing gap
                // after the final tag.
                if (i != tagWithTexts.size() - 1) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (context.getResources() != null) {
                        lp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_6);
                    } else {
                        // A fixed 12 px is used as a fallback margin when resources are
                        // unavailable.
                        lp.rightMargin = 12;
                    }
                    tv.setLayoutParams(lp);
                }
                tagContainer.addView(tv);
            } else {
                setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Never returns null. Each color falls back to green on its own, so one bad string does not
     * affect the others.
     */
    private TextView createTagView(TagWithText tText) {
        TextView tv = new TextView(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30));//固定高度
        tv.setLayoutParams(lp);

        tv.setText(tText.text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));

        // Color.parseColor throws IllegalArgumentException for strings it cannot read. The catch
        // logs that and keeps the green default.
        int color = Color.GREEN;
        try {
            if (!TextUtils.isEmpty(tText.color))
                color = Color.parseColor(tText.color);
        } catch (Exception e1) {
            LocalLog.log(e1, "com/ymt360/app/plugin/common/view/CustomTextTagView");
        }
        tv.setTextColor(color);

        tv.setBackgroundResource(R.drawable.common_small_radius_tag_view);
        tv.setGravity(Gravity.CENTER);

        // mutate() gives this view its own drawable state, so the stroke and color set below do
        // not leak into other views using the same resource. The cast requires the resource to be
        // a GradientDrawable.
        GradientDrawable sd = (GradientDrawable) tv.getBackground().mutate();

        int border = Color.GREEN;
        try {
            if (!TextUtils.isEmpty(tText.border)) {
                border = Color.parseColor(tText.border);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/CustomTextTagView");
        }
        // Border width comes from px_1, and its color follows the same green fallback as the text.
        sd.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), border);


        int bg = Color.GREEN;
        try {
            if (!TextUtils.isEmpty(tText.bg)) {
                bg = Color.parseColor(tText.bg);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/CustomTextTagView");
        }

        sd.setColor(bg);

        return tv;
    }
}
