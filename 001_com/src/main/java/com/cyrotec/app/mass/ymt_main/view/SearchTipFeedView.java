/*
 * A feed card for one search-tip item: the item's advert frame, a title, an optional shoot icon
 * and a flow of tappable tip chips. setUpView clears and rebuilds the chips on every call, so the
 * same view can be filled again with another item. Each chip jumps to its tip's target URL and
 * records two stat events.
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
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.SearchTipEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchTipFeedView extends LinearLayout {

    private ImageView shootIconView;
    private TextView titleView;
    private AdvertFrameLayout advertLayout;

    private FlowLayout tagsLayout;

    public SearchTipFeedView(Context context) {
        super(context);
        initView();
    }

    public SearchTipFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_search_tip, this);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        titleView = (TextView) findViewById(R.id.tv_search_tip_title);
        tagsLayout = (FlowLayout) findViewById(R.id.tags_container);
        shootIconView = (ImageView) findViewById(R.id.icon_shoot);
        // Hidden until an item supplies shoot_icon. setUpView hides it again for an item without
        // one.
        shootIconView.setVisibility(GONE);
    }

    /**
     * Looks up a dimension resource id by field name in the common plugin's R.dimen through
     * reflection; the field is static, so getInt ignores its argument. Returns 0 when the field is
     * missing or cannot be read.
     */
    public int getResource(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SearchTipFeedView");

            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SearchTipFeedView");

            return 0;
        }
    }

    public void setUpView(SupplyItemInSupplyListEntity item, int position) {
        if (item == null) {
            return;
        }
        advertLayout.setData(item, 1002);
        // A null title leaves the earlier item's text in place.
        if (item.title != null && titleView != null) {
            titleView.setText(item.title);
        }
        if (item.shoot_icon != null && shootIconView != null) {
            shootIconView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(getContext(), item.shoot_icon, shootIconView);
        } else if (shootIconView != null) {
            shootIconView.setVisibility(View.GONE);
        }

        // With no tips, the earlier tags are cleared from the layout before returning.
        if (item.search_tips == null || item.search_tips.size() <= 0) {
            if (tagsLayout != null) tagsLayout.removeAllViews();
            return;
        }
        if (tagsLayout == null) return;
        tagsLayout.removeAllViews();
        for (final SearchTipEntity tip : item.search_tips) {
            // Each tip inflates its own chip from step_cat_tab_item, with a letter spacing of 0.02
            // em.
            View view = View.inflate(getContext(), R.layout.step_cat_tab_item, null);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            titleView.setText(tip.text);
            titleView.setLetterSpacing(0.02f);
            OperationTagViewV2 operationTagView = view.findViewById(R.id.operation_tip);
            // The tag view is shown only for a tag icon with a positive width; a missing icon or a
            // zero width hides it.
            if (tip.tag_icon != null && tip.tag_icon.width > 0) {
                List<TagViewEntity> data = new ArrayList<>();
                data.add(tip.tag_icon);
                operationTagView.setTagInfo(data);
                operationTagView.setVisibility(VISIBLE);
            } else {
                operationTagView.setVisibility(GONE);
            }

            tagsLayout.addView(view);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hashCode() here is the anonymous listener's own, so each chip has its own
                    // fast-click key.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SearchTipFeedView$1");
                    // A tip without target_url is only logged, with no jump and no events.
                    if (tip.target_url != null) {
                        PluginWorkHelper.jump(tip.target_url);
                        String menu = "click_feed_card";
                        // The suffix depends only on whether tag_icon is non-null, so a tip whose
                        // icon has zero width counts as with_icon even though its tag view is
                        // hidden.
                        if (tip.tag_icon != null) {
                            menu += "_with_icon";
                        } else {
                            menu += "_no_icon";
                        }
                        StatServiceUtil.trackEventWithValidation("main_page", "function", menu);
                        StatServiceUtil.trackEventWithValidation("main_search", "function", "\u63a8\u8350\u8bcd");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

}
