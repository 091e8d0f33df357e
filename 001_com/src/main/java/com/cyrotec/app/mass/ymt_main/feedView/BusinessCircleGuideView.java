/*
 * Shows a guide card with an optional title and a flow of tappable tag labels, one per entry in
 * the entity's table list. Each constructor inflates the layout into this view and caches the
 * title, flow layout and container. setUpView then rebinds them for one entity, so it can be
 * called again on the same view. Tapping a tag records a click statistic with the entity style and
 * the given source; if that tag has a URL, it is opened with the stag query parameter appended. A
 * RuntimeException while drawing children is logged and reported rather than thrown.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class BusinessCircleGuideView extends LinearLayout {
    public TextView titleView;
    public FlowLayout tagFlowLayout;
    public LinearLayout container;

    public BusinessCircleGuideView(Context context) {
        super(context);
        initView();
    }


    public BusinessCircleGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A RuntimeException thrown while drawing children is caught, logged and sent to the
            // trace reporter, so the failure does not propagate out of the draw pass.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleGuideView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleGuideView");
            e.printStackTrace();
        }
    }

    /**
     * Must run before setUpView, which uses the three cached views; both constructors call it.
     */
    public void initView() {
        View.inflate(getContext(), R.layout.caller_call_download_tips_layout, this);
        titleView = (TextView) findViewById(R.id.tv_incentive_tip_content);
        tagFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        container=(LinearLayout)findViewById(R.id.container);
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String source, final String stag) {
        // A null entity only hides the container and returns, so the previous title and tags stay
        // in the hidden views.
        if (entity == null) {
            container.setVisibility(GONE);
            return;
        }
        container.setVisibility(VISIBLE);
        // An empty title is hidden, and its text is also cleared so a reused view shows no stale
        // title.
        titleView.setVisibility(TextUtils.isEmpty(entity.title) ? GONE : VISIBLE);
        titleView.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
        // Tags from an earlier call are removed first, so rebinding the same view does not stack
        // labels.
        tagFlowLayout.removeAllViews();
        if (entity.table_list != null) {
            int sideSpace=getResources().getDimensionPixelOffset(R.dimen.px_24);
            int marginSpace=getResources().getDimensionPixelOffset(R.dimen.px_132);
            int itemWidth =(DisplayUtil.getScreenWidth()-sideSpace*3-marginSpace)/3;
            for (int i = 0; i < entity.table_list.size(); i++) {
                View itemView = View.inflate(getContext(), R.layout.caller_call_guide_item_layout, null);
                TextView textView = (TextView) itemView.findViewById(R.id.item_tv);
                textView.setHeight(getResources().getDimensionPixelSize(R.dimen.px_60));
                // Names longer than five characters get the smaller px_24 text size: "abcdef" (6)
                // shrinks, while "abcde" (5) keeps the layout's size. The empty check also keeps a
                // null name from reaching length().
                if(!TextUtils.isEmpty(entity.table_list.get(i).name)&&entity.table_list.get(i).name.length()>5){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px_24));
                }

                textView.setText(entity.table_list.get(i).name);
                // The loop counter changes, so the listener captures this final copy to look up
                // its own entry when tapped.
                final int index = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The unqualified hashCode() here is the listener's own. A fast repeat tap
                        // returns before the instrumentation enter call, so enter and exit stay
                        // paired on every path.
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {//防止重复跳转
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleGuideView$1");
                        // The click is counted even when the tag has no URL and nothing opens.
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source,null);
                        if (!TextUtils.isEmpty(entity.table_list.get(index).url)) {
                            // The stag is added as a query parameter, e.g. "p?a=1" becomes
                            // "p?a=1&stag=S" and "p" becomes "p?stag=S"; the entry keeps its url.
                            String jumpUrl = entity.table_list.get(index).url;
                            if (jumpUrl.contains("?")) {
                                jumpUrl += "&stag=" + stag;
                            } else {
                                jumpUrl += "?stag=" + stag;
                            }
                            PluginWorkHelper.jump(jumpUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        } else {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                    }
                });


                tagFlowLayout.addView(textView);
            }
        }
    }
}
