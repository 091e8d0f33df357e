/*
 * Renders a row of tag labels from a list of integer ids. setInfo empties the inner container and
 * looks up each id through YmtTagsConfigManager. It builds one bordered TextView per tag with
 * createTagView and adds them left to right, with a gap after every tag but the last. The view is
 * made VISIBLE only at the start of a non-empty setInfo call. Any missing tag, exception or empty
 * result makes it INVISIBLE, and nothing in that call turns it back on.
 */
package com.cyrotec.app.mass.user_auth.view;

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

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class DynamicTagView extends LinearLayout {
    /**
     * Inner row from view_dynamic_tag that holds the tag TextViews; each non-empty setInfo call
     * clears it first, so repeated calls replace the tags rather than append to them.
     */
    private LinearLayout tagContainer;
    @Nullable
    private Context context;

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

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_tag, this);
        tagContainer = findViewById(R.id.container);
    }

    private TextView createTagView(YmtTagEntity tag) {
        TextView textView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30));
        textView.setLayoutParams(params);
        textView.setText(tag.getNameFull());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        // Green is used when the tag's color is empty or Color.parseColor throws on it; the same
        // color drives both the text and the border stroke.
        int color = Color.GREEN;
        try {
            if (!TextUtils.isEmpty(tag.color)) {
                color = Color.parseColor(tag.color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/DynamicTagView");
        }
        textView.setTextColor(color);
        // get背景的GradientDrawable，然后设置颜色
        textView.setBackgroundResource(R.drawable.dynamic_tag_bg);
        textView.setGravity(Gravity.CENTER);
        // mutate() gives this TextView its own drawable state, so setting the stroke color here
        // does not recolor other views that use dynamic_tag_bg.
        GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
        myGrad.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), color);
        return textView;
    }

    public void setInfo(ArrayList<Integer> producRecord) {
        if (producRecord.size() > 0) {
            this.setVisibility(VISIBLE);
            tagContainer.removeAllViews();
            tagContainer.setOrientation(HORIZONTAL);
            for (int i = 0; i < producRecord.size(); i++) {
                try {
                    int id = producRecord.get(i);
                    // A null lookup hides the whole view and stops the loop, but tags already
                    // added stay in the container.
                    YmtTagEntity tagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(7, id);
                    if(tagEntity == null){
                        this.setVisibility(INVISIBLE);
                        break;
                    }
                    View view = createTagView(tagEntity);
                    if(view != null) {
                        if(i != producRecord.size() - 1) {
                            // These params replace the px_30 fixed height set in createTagView, so
                            // only the last tag keeps that height while the others wrap their
                            // content.
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            if (context.getResources() != null) {
                                params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_6);
                            } else {
                                params.rightMargin = 12;
                            }
                            view.setLayoutParams(params);
                        }
                        tagContainer.addView(view);
                    }else{
                        this.setVisibility(INVISIBLE);
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/DynamicTagView");
                    // An exception on one id hides the view but lets the loop carry on, so later
                    // tags can still be added to the invisible container.
                    this.setVisibility(INVISIBLE);
                    e.printStackTrace();
                }
            }

            if (tagContainer.getChildCount() == 0) {
                this.setVisibility(INVISIBLE);
            }
        } else {
            this.setVisibility(INVISIBLE);
        }
    }
}
