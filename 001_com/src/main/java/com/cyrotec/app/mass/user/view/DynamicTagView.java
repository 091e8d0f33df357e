package com.cyrotec.app.mass.user.view;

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

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 按tag id显示一排带边框的标签
 */
public class DynamicTagView extends LinearLayout {

    /**
     * Kept so that setInfo can build tag views and read the margin dimension.
     */
    @Nullable private Context context;
    private LinearLayout tagContainer; // 盛放tag的容器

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
        LayoutInflater.from(context).inflate(R.layout.item_dynamic_tags, this);
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);
    }

    /**
     * Builds one bordered tag with a fixed px_30 height. The text and the border share the tag's
     * color. An empty or unparseable color falls back to green, and the parse error is only
     * logged.
     */
    private TextView createTagView(YmtTagEntity ymtTagEntity) {
        TextView tagView;
        tagView = new TextView(context);
        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_30));
        tagView.setLayoutParams(childLayoutParams);
        tagView.setText(ymtTagEntity.getNameFull());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_22));
        int strokeColor =  Color.GREEN;
        try {
            if (!TextUtils.isEmpty(ymtTagEntity.color))
            {
                strokeColor = Color.parseColor(ymtTagEntity.color);
            }
        }catch (Exception e)
        {
            LocalLog.log(e,"com/ymt360/app/mass/user/view/DynamicTagView");
        }
        tagView.setTextColor(strokeColor);
        tagView.setBackgroundResource(com.cyrotec.app.mass.weex.R.drawable.physical_org_normal_bg);
        tagView.setGravity(Gravity.CENTER);
        // This cast needs physical_org_normal_bg to be a shape drawable. Any other type throws
        // here, and the catch in setInfo then hides the row.
        GradientDrawable myGrad = (GradientDrawable) tagView.getBackground().mutate();
        myGrad.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), strokeColor);
        return tagView;
    }

    /**
     * 根据传入的tags list设置所有的tag
     */
    public void setInfo(ArrayList<Integer> tags) {
        // An empty list hides the row and returns before clearing, so the old tags stay in the
        // container.
        if (tags.size() <= 0) {
            setVisibility(View.INVISIBLE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        tagContainer.removeAllViews();
        tagContainer.setOrientation(HORIZONTAL);
        for (int i = 0; i < tags.size(); i++)
        {
            try {
                int tagID = tags.get(i);
                View tagView = null;
                YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(7, tagID);
                if (ymtTagEntity !=  null)
                {
                    tagView = createTagView(ymtTagEntity);
                }
                if (tagView != null){
                    // Every tag except the last gets new WRAP_CONTENT params with a right gap,
                    // which replaces the fixed height from createTagView. The last tag keeps the
                    // fixed height.
                    if (i != tags.size() - 1) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Falls back to 12 px when the resources are unavailable.
                        layoutParams.rightMargin = context.getResources() != null ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
                        tagView.setLayoutParams(layoutParams);
                    }
                    tagContainer.addView(tagView);
                } else {
                    // An unknown tag id hides the whole row. The remaining tags are still added,
                    // but the row is not shown again in this call.
                    setVisibility(View.INVISIBLE);
                }
            }catch (Exception e)
            {
                LocalLog.log(e,"com/ymt360/app/mass/user/view/DynamicTagView");
                setVisibility(View.INVISIBLE);
                e.printStackTrace();
            }
        }
        if (tagContainer.getChildCount() == 0) {
            setVisibility(View.INVISIBLE);
        }
    }


}
