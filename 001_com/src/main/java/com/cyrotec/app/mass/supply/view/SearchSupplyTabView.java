/*
 * Builds a row of same-sized image tabs from a supply item's child nodes, with a shared title row
 * above them. setUpView works out each image's size from the screen width, the column count and
 * the item's aspect ratio, then loads each node's image and makes a tap record an event and jump
 * to that node's action target. Each bind clears the container first, so one view can be rebound
 * to another item. The row is hidden when the column count, width or height is zero, or when there
 * are no nodes.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class SearchSupplyTabView extends LinearLayout {

    /**
     * Gets the item's own displayDesc, so the title and the tab sizing come from the same entity.
     */
    private SearchSupplyTitleView titleView;
    private LinearLayout tabContainer;

    public SearchSupplyTabView(Context context) {
        super(context);
        initView();
    }

    public SearchSupplyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so the child fields are set before any setUpView call.
     */
    private void initView() {
        inflate(getContext(), 2131494402,this);

        titleView = findViewById(2131299650);
        tabContainer = findViewById(2131298542);
    }

    public void setUpView(final SupplyItemInSupplyListEntity supplyItem) {
        // The title is filled in before the zero checks, so it is already set even when the row is
        // then hidden.
        titleView.setUpData(supplyItem.displayDesc);

        DisplayDescEntity entity = supplyItem.displayDesc;
        final int displayRowCount = supplyItem.displayDesc.count;

        // A zero count would divide by zero in the width formula, and a zero width would do the
        // same in the height formula.
        if (displayRowCount == 0 || entity.height == 0 || entity.width == 0) {
            setVisibility(View.GONE);
            return;
        }

        if ((supplyItem.nodes) == null || (supplyItem.nodes).size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            final int spacing = getResources().getDimensionPixelSize(R.dimen.px_6);
            // Splits the screen into count columns with count-1 gaps; if spacing were 6 px on a
            // 1080 px screen with count 3, this gives (1080 - 12) / 3 = 356, and integer division
            // drops any remainder.
            final int itemWidth = (DisplayUtil.getScreenWidth() - spacing * (displayRowCount - 1)) / displayRowCount;
            DisplayDescEntity displayDesc = (supplyItem.displayDesc);

            // Keeps the described aspect ratio; for a 750 x 300 description and width 356, this
            // gives 356 * 300 / 750 = 142. Multiplying before dividing keeps precision in integer
            // math.
            final int itemHeight = itemWidth * displayDesc.height / displayDesc.width;

            if (tabContainer != null) {
                tabContainer.removeAllViews();
            }

            for (int i = 0; i < supplyItem.nodes.size(); i++) {
                final ImageView tabImg = new ImageView(getContext());
                // LayoutParams here is LinearLayout's nested class, a MarginLayoutParams, so the
                // margin set below changes the same object the image already holds.
                ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
                tabImg.setLayoutParams(layoutParams);
                // Only the gaps between images get a right margin, so with exactly count nodes the
                // row matches the width formula above.
                if (i != supplyItem.nodes.size() - 1) {
                    layoutParams.setMargins(0, 0, spacing, 0);
                }


                // A node with no image still gets an empty, clickable image view of full size.
                if (supplyItem.nodes.get(i).displayDesc != null
                        && !TextUtils.isEmpty(supplyItem.nodes.get(i).displayDesc.img)) {
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(supplyItem.nodes.get(i).displayDesc.img,
                            itemWidth, itemHeight), tabImg);
                }

                // Copied per pass so each listener keeps its own node's target.
                final String actionTarget = supplyItem.nodes.get(i).actionTarget;
                tabImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unqualified hashCode() is the anonymous listener's own, so the
                        // fast-click check is keyed to each tab.
                        if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchSupplyTabView$1");
                        // The event is recorded even when the target is empty and no jump follows.
                        StatServiceUtil.trackEventWithParams("tab_recommend", "source", supplyItem.displayDesc.title, "source", actionTarget);

                        if (!TextUtils.isEmpty(actionTarget)) {
                            PluginWorkHelper.jump(actionTarget);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                tabContainer.addView(tabImg);


            }


        }
    }

}
