/*
 * Shows a titled row of image tiles, one per node, each sized from the design width and height in
 * displayDesc and scaled to the screen. Tapping a tile opens the node's action target, and the row
 * hides itself when either size is zero or there are no nodes.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class SearchSupplySlideTabView extends LinearLayout {

    private SearchSupplyTitleView titleView;
    private LinearLayout container;

    public SearchSupplySlideTabView(Context context) {
        super(context);
        initView();
    }

    public SearchSupplySlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(2131494400, this);
        titleView = (SearchSupplyTitleView) rootView.findViewById(2131299649);
        container = (LinearLayout) rootView.findViewById(2131298511);
    }

    public void setUpView(SupplyItemInSupplyListEntity entity) {
        // displayDesc must be non-null, since the title is set from it before any check; the zero
        // checks below also keep the later division from dividing by zero.
        titleView.setUpData(entity.displayDesc);


        if (entity.displayDesc.height == 0 || entity.displayDesc.width == 0 || entity.nodes == null || entity.nodes.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        int space = getResources().getDimensionPixelSize(R.dimen.px_6);

        // displayDesc sizes are given for a 750px wide design
        int itemWidth = entity.displayDesc.width * DisplayUtil.getScreenWidth() / 750;
        // Height follows the design aspect ratio, and multiplying before dividing limits integer
        // truncation. Example: width 345 and height 200 on a 1080 px screen give itemWidth 345 *
        // 1080 / 750 = 496 and itemHeight 496 * 200 / 345 = 287.
        int itemHeight = itemWidth * entity.displayDesc.height / entity.displayDesc.width;

        if (container != null) {
            container.removeAllViews();
        }
        for (int i = 0; i < entity.nodes.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParamsImageView = new LinearLayout.LayoutParams(itemWidth,
                    itemHeight);
            imageView.setLayoutParams(layoutParamsImageView);
            // Every tile but the last gets a right gap; the margin changes the params object
            // already set on the view and is picked up because the view joins the container only
            // afterwards.
            if (i != entity.nodes.size() - 1)
                layoutParamsImageView.setMargins(0, 0, space, 0);


            // Tiles without an image stay blank but still respond to taps.
            if (entity.nodes.get(i).displayDesc != null && !TextUtils.isEmpty(entity.nodes.get(i).displayDesc.img)) {
                String icon = PicUtil.PicUrlParse(entity.nodes.get(i).displayDesc.img, itemWidth, itemHeight);
                ImageLoadManager.loadImage(getContext(), icon, imageView);
            }

            final String actionTarget = entity.nodes.get(i).actionTarget;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when XClickUtil reports a fast repeat tap, keyed by this
                    // listener's hashCode.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchSupplySlideTabView$1");
                    if (!TextUtils.isEmpty(actionTarget)) {
                        PluginWorkHelper.jump(actionTarget);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            container.addView(imageView);
        }
    }
}
