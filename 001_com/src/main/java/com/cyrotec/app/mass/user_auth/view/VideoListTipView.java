/*
 * Shows a title above a row of tabs built from ListTabEntity items, tracks which tab is
 * highlighted and reports taps to an optional listener. setUpData rebuilds the row and seeds
 * selectedIndex from the items' is_active flags. A tap then hands the tab's type to the listener
 * and moves the highlight through updateSelection, which happens only while a listener is set.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.ListTabEntity;
import com.cyrotec.app.mass.user_auth.linstener.OnListTipClickLinstener;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class VideoListTipView extends LinearLayout {
    TextView titleView;
    LinearLayout tabContainer;
    /**
     * Index of the highlighted tab, or -1 when there is none; it is reset on every rebuild.
     */
    int selectedIndex;
    @Nullable
    OnListTipClickLinstener clickListener;

    public void setOnListTipClickLinstener(OnListTipClickLinstener clickListener) {
        this.clickListener = clickListener;
    }

    public VideoListTipView(Context context) {
        super(context);
        initView();
    }

    public VideoListTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Does nothing when the index is already selected; otherwise it highlights only the child at
     * that index and clears every other one. Each child is cast to VideoTagListTabView, so the
     * container must hold nothing else.
     */
    private void updateSelection(int index) {
        if (index == selectedIndex) {
            return;
        }

        selectedIndex = index;
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                VideoTagListTabView tabView = (VideoTagListTabView) tabContainer.getChildAt(i);
                if (i == index) {
                    tabView.isSelect(true);
                } else {
                    tabView.isSelect(false);
                }
            }
        }

    }

    private void initView() {
        inflate(getContext(), R.layout.video_list_tip_view, this);
        titleView = findViewById(R.id.tv_content);
        tabContainer = findViewById(R.id.ll_container);
    }

    /**
     * Sets only the title; the tab row is left as it is.
     */
    public void setUpData(TreasureListEntity entity) {
        titleView.setText(entity.content);
    }

    public void setUpData(String title, List<ListTabEntity> list) {
        titleView.setText(title);
        // Old tabs are removed and the selection is cleared before rebuilding, so an index from a
        // previous list never survives.
        tabContainer.removeAllViews();
        selectedIndex = -1;

        // A null or empty list hides the tab row and leaves selectedIndex at -1.
        if (list == null || list.size() == 0) {
            tabContainer.setVisibility(GONE);
            return;
        }
        tabContainer.setVisibility(VISIBLE);

        for (int i = 0; i < list.size(); i++) {
            ListTabEntity entity = list.get(i);
            VideoTagListTabView tabView = new VideoTagListTabView(getContext());
            tabView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_22), 0, getResources().getDimensionPixelSize(R.dimen.px_10));
            tabView.setChannelTitle(entity.title);
            // The tab's type is kept as the view tag and read back as a String on click.
            tabView.setTag(entity.type);
            if (entity.is_active == 1) {
                tabView.isSelect(true);
                // If several tabs are active, selectedIndex keeps the last one. If none is active,
                // it stays -1.
                selectedIndex = i;
            } else {
                tabView.isSelect(false);
            }
            // This is a per-iteration copy of i for the listener, which uses it to move the
            // highlight.
            int position = i;

            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VideoListTipView$1");
                    // Without a listener the tap is ignored entirely, highlight included; with
                    // one, the callback runs before the selection moves. For example, with tabs A,
                    // B and C where B is active, selectedIndex starts at 1, and tapping C reports
                    // C's type and then updateSelection(2) highlights only C.
                    if (clickListener != null) {
                        clickListener.onListTipClick((String) tabView.getTag());
                        updateSelection(position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tabContainer.addView(tabView);
        }
    }
}
