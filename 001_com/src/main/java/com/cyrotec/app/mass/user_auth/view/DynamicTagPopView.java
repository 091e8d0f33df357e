/*
 * A pop-up panel that lists tags in a flow layout and reports the tapped tag to an
 * OnTagTypeSelectListener. setUpView rebuilds one TextView per entity and resets the selection.
 * Each tag's click handler restyles every child so only the tapped one looks selected, then
 * notifies the listener and records selectedIndex. The close button hides the whole panel with
 * GONE, while taps on the mask are consumed without closing it.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.linstener.OnTagTypeSelectListener;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class DynamicTagPopView extends LinearLayout {

    @Nullable
    OnTagTypeSelectListener listener;

    public DynamicTagPopView(Context context) {
        super(context);
        initViews();
    }

    LinearLayout maskLayout;
    ImageView closeButton;

    public DynamicTagPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Nullable
    public OnTagTypeSelectListener getListener() {
        return listener;
    }

    /**
     * Must be set before any tag is tapped, because the tag click handler calls the listener
     * directly.
     */
    public void setListener(OnTagTypeSelectListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.layout_dynamic_tag_pop, this);
        tagContainer = (FlowLayout) findViewById(R.id.fl_tags);
        maskLayout = (LinearLayout) findViewById(R.id.ll_mask);
        // This handler only logs, so a tap on the mask is consumed here and neither closes the
        // panel nor reaches the views behind it.
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here belongs to the anonymous listener, so fast-click filtering is
                // keyed to each listener instance.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/DynamicTagPopView$1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/DynamicTagPopView$2");
                        DynamicTagPopView.this.setVisibility(GONE);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        );
    }

    FlowLayout tagContainer;

    public void setUpView(List<YmtTagEntity> list) {
        // A null or empty list returns before anything is cleared, so the tags and selection
        // already shown stay in place.
        if (list == null || list.size() == 0 || tagContainer == null) {
            return;
        }
        tagContainer.removeAllViews();
        // Reset along with the old children, so a stale index cannot make a new tag at the same
        // position skip restyling.
        selectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            final YmtTagEntity YmtTagEntity = list.get(i);
            final int index = i;
            // Inflated without a parent, so the root layout params in the item XML are dropped and
            // FlowLayout supplies default ones when the view is added.
            TextView text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_tags, null);
            text.setText(YmtTagEntity.name_full);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/DynamicTagPopView$3");
                    // Tapping the tag that is already selected skips restyling but still notifies
                    // the listener. Each child can be cast to TextView because only this loop adds
                    // children after removeAllViews.
                    if (index != selectedIndex) {
                        for (int j = 0; j < tagContainer.getChildCount(); j++) {
                            TextView tag = (TextView) tagContainer.getChildAt(j);
                            if (index == j) {
                                tag.setTextColor(getResources().getColor(R.color.main_color));
                                tag.setBackgroundResource(R.drawable.round_common_selected_bg);
                            } else {
                                tag.setTextColor(getResources().getColor(R.color.ymt_common_color));
                                tag.setBackgroundResource(R.drawable.round_common_bg);
                            }
                        }
                    }
                    listener.onTagTypeSelect(YmtTagEntity);
                    selectedIndex = index;
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tagContainer.addView(text);
        }
    }

    /**
     * -1 means no tag is selected. The tag click handler sets it after the listener returns.
     */
    int selectedIndex = -1;
}
