/*
 * Fills a horizontal strip with tappable cards, one per entry in the given list, each showing a
 * name and an icon, and hides the strip when there is nothing to show. Tapping a card logs an
 * event and opens the card's url when it has one.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchSlideView extends LinearLayout {

    LinearLayout container;
    HorizontalScrollView scrollView;

    public SearchSlideView(Context context) {
        super(context);
        initView();

    }

    public SearchSlideView(Context context, AttributeSet attributes) {
        super(context, attributes);
        initView();
    }

    /**
     * Size the icon URL is requested at; the card itself is laid out at a different height.
     */
    int itemWidth;
    int itemHeight;

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(2131494391, this);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_view);
        container = (LinearLayout) rootView.findViewById(2131298510);


        itemWidth = getResources().getDimensionPixelSize(R.dimen.px_180);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.px_100);
    }


    /**
     * Clears and rebuilds the strip on every call, so it can be rebound with new data. A null
     * entity, a null list or an empty list hides the view instead.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity) {

        if (entity == null || entity.list == null || entity.list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (container != null) {
            container.removeAllViews();
        }

        for (int i = 0; i < entity.list.size(); i++) {
            // Inflated without a parent, so the item's root layout params are dropped; a fixed
            // size and a right gap between cards are set explicitly below.
            View itemView = LayoutInflater.from(getContext()).inflate(2131494456, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_180), getResources().getDimensionPixelSize(R.dimen.px_144));
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_14), 0);
            itemView.setLayoutParams(layoutParams);
            ImageView iconImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_text);

            final String name = entity.list.get(i).name;
            if (name != null) {
                textView.setText(name);
            }


            String picUrl = entity.list.get(i).icon;
            if (picUrl != null && !TextUtils.isEmpty(picUrl)) {
                // The URL is rewritten for the width and height read in initView before the image
                // is loaded.
                String icon = PicUtil.PicUrlParse(picUrl, itemWidth, itemHeight);
                ImageLoadManager.loadImage(getContext(), icon, iconImageView);
            }


            final SupplySuggestItem item = entity.list.get(i);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when XClickUtil reports a fast repeat tap, keyed by this
                    // listener's hashCode.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchSlideView$1");
                    // Records the card name and the entity's position field as a string.
                    StatServiceUtil.trackEventWithParams("slide_recommend", "select", name, "position", entity.position + "");

                    if (!TextUtils.isEmpty(item.url)) {
                        PluginWorkHelper.jump(item.url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            container.addView(itemView);
        }
    }

}
