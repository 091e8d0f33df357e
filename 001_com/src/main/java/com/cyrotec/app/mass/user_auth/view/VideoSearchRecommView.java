/*
 * Lays out a two-column grid of recommended tags. setUpData inflates one item per entry, shows its
 * icon and HTML-formatted tag name, and sends a tap to the entry's target URL. Items alternate
 * between the left and right columns, so the columns differ by at most one item.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoSearchRecommView extends LinearLayout {
    LinearLayout container;
    LinearLayout leftColumn;
    LinearLayout rightColumn;

    public VideoSearchRecommView(Context context) {
        super(context);
        initView();
    }

    public VideoSearchRecommView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.video_search_recommend_view, this);
        container = findViewById(R.id.ll_container);
        leftColumn = findViewById(R.id.ll_left_layout);
        rightColumn = findViewById(R.id.ll_right_layout);
    }

    /**
     * A null or empty list leaves the columns holding whatever they showed before; the entity
     * itself must not be null.
     */
    public void setUpData(TreasureListEntity entity) {
        if (container != null) {
            if (entity.list != null && entity.list.size() > 0) {

                // Both columns are cleared first, so repeated calls do not pile up duplicate
                // items.
                leftColumn.removeAllViews();
                rightColumn.removeAllViews();

                for (int i = 0; i < entity.list.size(); i++) {
                    TreasureListEntity item = entity.list.get(i);
                    // The item is inflated without a parent, so its root layout attributes are not
                    // applied, and addView later gives it the column's default layout params.
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.video_search_grid_item_layout, null);
                    TextView titleView = itemView.findViewById(R.id.tvTitle);
                    ImageView iconView = itemView.findViewById(R.id.iv_tagImg);

                    // Without an icon URL the icon view is hidden; each item is freshly inflated,
                    // so no hidden state carries over from an earlier call.
                    if (!TextUtils.isEmpty(item.icon_url)) {
                        ImageLoadManager.loadImage(getContext(), item.icon_url, iconView);
                    } else {
                        iconView.setVisibility(GONE);
                    }

                    // tag_name is parsed as HTML, so any markup in it is rendered rather than
                    // shown as text.
                    titleView.setText(Html.fromHtml(item.tag_name));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Two guards against rapid taps: one keyed on the listener's own
                            // hashCode, then a 500 ms check. Each early return after the enter
                            // call also calls the exit hook.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VideoSearchRecommView$1");
                            if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // An empty target URL makes the tap do nothing.
                            if (!TextUtils.isEmpty(item.target_url)) {
                                PluginWorkHelper.jump(item.target_url);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    // 偶数项放左列，奇数项放右列
                    if (i % 2 == 0) {
                        // With five items, indices 0, 2 and 4 land here, and 1 and 3 go to the
                        // right column.
                        leftColumn.addView(itemView);
                    } else {
                        rightColumn.addView(itemView);
                    }
                }
            }
        }

    }
}
