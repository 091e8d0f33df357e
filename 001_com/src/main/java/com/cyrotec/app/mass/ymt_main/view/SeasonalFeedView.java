/*
 * Binds a seasonal theme card from a SupplyItemInSupplyListEntity: a cover image, a title, a
 * combined category and location line, and year and month-day texts. initView inflates
 * ymt_seasonal_feed_view into this layout and caches the child views, and setUpView then fills
 * them. setUpView also puts a click listener on advertLayout that hands off to the static
 * onCardClick for event tracking and navigation.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class SeasonalFeedView extends LinearLayout {

    public AdvertFrameLayout advertLayout;
    private ImageView coverImage;
    private TextView titleView, categoryView, yearView, dateView;
    public YmtCardLayout cardLayout;
    public View rootView;


    public SeasonalFeedView(Context context) {
        super(context);
        initView();
    }


    public SeasonalFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // When inflate is given a non-null root, it attaches the layout to that root and returns
        // the root, so rootView is this SeasonalFeedView itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ymt_seasonal_feed_view, this);
        cardLayout = findViewById(R.id.ymt_card_layout);
        advertLayout = findViewById(R.id.advertView);
        coverImage = findViewById(R.id.cover_image);
        titleView = findViewById(R.id.text_title);
        categoryView = findViewById(R.id.text_category);
        yearView = findViewById(R.id.text_year);
        dateView = findViewById(R.id.text_m_d);
    }

    public void setUpView(final SupplyItemInSupplyListEntity itemInSupplyListEntity) {
        // Any exception during binding is caught and logged below. That can leave the card partly
        // filled, with a mix of new and earlier values.
        try {
            if (itemInSupplyListEntity == null) {
                return;
            }
            advertLayout.setData(itemInSupplyListEntity, 1002);
            final String targetUrl = itemInSupplyListEntity.target_url;
            // The URL is read once at bind time, so a later change to the entity's target_url has
            // no effect until setUpView runs again.
            advertLayout.setOnClickListener(v -> onCardClick(itemInSupplyListEntity, targetUrl, v));
            if (itemInSupplyListEntity.text_title != null) {
                titleView.setText(itemInSupplyListEntity.text_title);
            }

            // The separator is added only when the category part is non-empty: "A" and "B" give "A
            // | B", a null category with "B" gives "B", and both null give "". An empty result
            // still clears the old text, while the title, year, date and image keep their earlier
            // values when their field is null.
            StringBuilder categoryStr = new StringBuilder();
            if (itemInSupplyListEntity.text_category != null) {
                categoryStr.append(itemInSupplyListEntity.text_category);
            }

            if (itemInSupplyListEntity.text_location != null) {
                if (!categoryStr.toString().isEmpty()) {
                    categoryStr.append(" | ");
                }
                categoryStr.append(itemInSupplyListEntity.text_location);
            }
            categoryView.setText(categoryStr.toString());

            if (itemInSupplyListEntity.text_year != null) {
                yearView.setText(itemInSupplyListEntity.text_year);
            }

            if (itemInSupplyListEntity.text_m_d != null) {
                dateView.setText(itemInSupplyListEntity.text_m_d);
            }

            if (itemInSupplyListEntity.img_url != null) {
                ImageLoaderManager.loadImage(getContext(), itemInSupplyListEntity.img_url, coverImage);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SeasonalFeedView");
            e.printStackTrace();
        }
    }

    private static void onCardClick(SupplyItemInSupplyListEntity item, String targetUrl, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The label is the fixed prefix, an underscore and the item's style, so cards of different
        // styles are counted apart.
        StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击" + "_" + item.style);
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }
}
