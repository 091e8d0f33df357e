/*
 * Binds a suggestion card: an advert frame, a title, an optional icon and up to ten tappable
 * suggestion tags in a flow layout capped at five lines. Tapping a tag opens its url and records
 * an event. The icon is hidden until a bind supplies one, and the tags are rebuilt on every bind.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class SearchTipFeedView extends LinearLayout {
    private AdvertFrameLayout advertView;
    private TextView titleText;
    private FlowLayout flowLayout;
    private ImageView shootIcon;
    private String sourceTag;

    public SearchTipFeedView(Context context) {
        super(context);
        initView();
    }

    public SearchTipFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), 2131493775, this);
        advertView = findViewById(2131296349);
        titleText = findViewById(2131300274);
        flowLayout = findViewById(2131296938);
        flowLayout.setMaxLine(5);//限制为5行
        shootIcon = findViewById(2131297761);
        shootIcon.setVisibility(GONE);
    }

    public void setUpView(SupplyItemInSupplyListEntity supplyItem, int position, final String sourceTag) {
        // Stored before the null check, so a null item still updates it.
        this.sourceTag = sourceTag;
        if (supplyItem == null) {
            return;
        }
        advertView.setData(supplyItem, 1002);
        // A null title leaves the previous bind's text in place.
        if(supplyItem.title != null && titleText != null) {
            titleText.setText(supplyItem.title);
        }

        // Any non-null icon value shows the icon, an empty string as well.
        if(supplyItem.shoot_icon != null && shootIcon != null) {
            shootIcon.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), supplyItem.shoot_icon, shootIcon);
        } else if (shootIcon != null) {
            shootIcon.setVisibility(GONE);
        }

        // The old tags are cleared on every bind, also when the new list is empty.
        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        if (supplyItem.list != null && supplyItem.list.size() > 0 && flowLayout != null) {
            // Null entries are skipped but still use up one of the ten slots; if one of the first
            // ten of twelve is null, nine tags appear.
            for (int i = 0; i < Math.min(supplyItem.list.size(), 10); i++) {//最多容纳10个
                final SupplySuggestItem item = supplyItem.list.get(i);
                if(item != null){
                    final TextView textView = (TextView) View.inflate(getContext(), 2131493776, null);
                    textView.setText(item.name);
                    textView.setLetterSpacing(0.02f);
                    flowLayout.addView(textView);
                    // Each lambda captures its own item, so a tap acts on the tag it came from.
                    textView.setOnClickListener(v -> onSuggestClick(item, v));
                }
            }
        }
    }

    /**
     * Static, since it needs only the item and the tapped view.
     */
    private static void onSuggestClick(SupplySuggestItem item, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Without a url nothing opens and no event is recorded; the event also needs a non-null
        // name.
        if (item.url != null) {
            PluginWorkHelper.jump(item.url);
            if (item.name != null) {
                StatServiceUtil.trackEventWithParams("rows_quotes", "function", "换词搜索", "source", item.name == null ? "" : item.name);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
