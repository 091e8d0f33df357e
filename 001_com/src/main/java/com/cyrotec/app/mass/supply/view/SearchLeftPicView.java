/*
 * Renders a picture on the left with a flow of tappable text tags, one per element of the entity's
 * list. A null entity or an empty list hides the view. Each setUpView call clears the flow layout
 * and rebuilds every tag from scratch. Tapping a tag records a statistics event and jumps to that
 * tag's url when it has one.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchLeftPicView extends LinearLayout {
    private ImageView picView;
    private FlowLayout tagFlowLayout;
    private int tagPaddingHorizontal;
    private int tagPaddingVertical;


    public SearchLeftPicView(Context context) {
        super(context);
        initView();
    }

    /**
     * Caches the tag padding in pixels, px_24 horizontal and px_11 vertical, so the loop below
     * doesn't read it for every tag.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_supply_suggest_left_pic, this);
        picView=findViewById(R.id.slp_iv);
        tagFlowLayout=findViewById(R.id.slp_fl);
        tagPaddingHorizontal=getResources().getDimensionPixelSize(R.dimen.px_24);
        tagPaddingVertical=getResources().getDimensionPixelSize(R.dimen.px_11);
    }

    public void setUpView(SupplyItemInSupplyListEntity entity) {
        if (entity == null || entity.list == null || entity.list.size()==0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            // The picture loads only for a non-empty left_pic. Otherwise the previous image stays.
            if (!TextUtils.isEmpty(entity.left_pic)) {
                ImageLoadManager.loadImage(getContext(), entity.left_pic, picView);
            }
            // Clearing first keeps repeated calls from appending a second set of tags to the
            // first.
            if (tagFlowLayout != null) {
                tagFlowLayout.removeAllViews();
            }

            // Each tag is a plain TextView styled in code. The text size uses COMPLEX_UNIT_PX
            // because getDimensionPixelSize already returns pixels, and passing it as sp would
            // scale it twice.
            for (int i = 0; i < entity.list.size(); i++) {
                TextView textView=new TextView(getContext());
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setBackgroundColor(getResources().getColor(R.color.color_d9));
                textView.setTextColor(getResources().getColor(R.color.color_8b));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
                textView.setPadding(tagPaddingHorizontal, tagPaddingVertical, tagPaddingHorizontal, tagPaddingVertical);
                textView.setText(entity.list.get(i).name);
                // The item and its name are copied into finals on each pass, so each listener
                // refers to its own tag, not to the loop index.
                final SupplySuggestItem item=entity.list.get(i);
                final String itemName=entity.list.get(i).name;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchLeftPicView$1");
                        // Logs the event left_pic_recommend/select with the tagged name and the
                        // entity's position as a string. This runs before the jump, so taps on
                        // tags without a url are counted too.
                        StatServiceUtil.trackEventWithParams("left_pic_recommend", "select",itemName, "position", entity.position+"");
                        if(!TextUtils.isEmpty(item.url)){
                            PluginWorkHelper.jump(item.url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                tagFlowLayout.addView(textView);
            }
        }
    }

    public SearchLeftPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
