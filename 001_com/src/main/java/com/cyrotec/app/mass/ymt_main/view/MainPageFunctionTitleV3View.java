/*
 * Renders a module's title row: a left text, an optional tappable right text, and up to two
 * divider lines chosen by the module's divider code. setupView hides the whole row when there is
 * no title info, and hides both texts when the left text is empty. Tapping the right text, unless
 * it repeats too fast, logs a statistics event named by the source argument. It then opens
 * target_url as an in-app page or a web page, chosen by its prefix.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 功能Title
 */

public class MainPageFunctionTitleV3View extends LinearLayout {

    /**
     * Kept for inflating the layout in initView.
     */
    private Context context;

    private TextView leftTextView;
    private TextView rightTextView;
    private View firstDivider;
    private View secondDivider;

    public MainPageFunctionTitleV3View(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 0 hides both lines, 1 shows only the first, 2 shows both; any other code leaves them as they
     * were.
     */
    private void updateDividers(int divider){
        if (divider == 0) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
        } else if (divider == 1) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
        } else if (divider == 2) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
        }
    }

    private void initView(){
        // Inflating with this as root attaches the layout's views to this row before the
        // findViewById lookups run.
        LayoutInflater.from(context).inflate(R.layout.view_main_page_function_title_v3, this);
        leftTextView = (TextView) findViewById(R.id.tv_left);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        firstDivider = findViewById(R.id.v_line_inside);
        secondDivider = findViewById(R.id.v_line_outside);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A runtime exception while drawing children is logged and traced rather than allowed to
        // crash, possibly leaving the row partly drawn.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageFunctionTitleV3View");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageFunctionTitleV3View");
            e.printStackTrace();
        }
    }

    /**
     * source 1 reports taps under "seller_home"; any other value uses "buyer_main_page".
     */
    public void setupView(MainPageDataPageStructEntity model, final int source) {
        if(model == null || model.title_info == null){
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        final MainPageListDataEntity titleInfo = model.title_info;
        updateDividers(model.divider);
        // The right text can show only together with a non-empty left text.
        if (titleInfo != null && !TextUtils.isEmpty(titleInfo.left_text)) {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(titleInfo.left_text);
            if (!TextUtils.isEmpty(titleInfo.right_text)) {
                rightTextView.setVisibility(VISIBLE);
                rightTextView.setText(titleInfo.right_text);
                // Each call sets a new listener that captures this call's titleInfo and source.
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The unqualified hashCode() here is the anonymous listener's own, so the
                        // fast-double-click check is scoped to this listener.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageFunctionTitleV3View$1");
                        try {
                            // With an empty target_url a tap does nothing beyond instrumentation.
                            if (!TextUtils.isEmpty(titleInfo.target_url)) {
                                if (source == 1){
                                    // The label carries the launch count, e.g. launchCount 3 gives
                                    // "channel_3_more_function"; it is sent before the prefix
                                    // check, so a URL that opens nothing is still logged.
                                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_more_function", "function", titleInfo.left_text, "source", titleInfo.target_url);
                                }else{
                                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_more_function", "function", titleInfo.left_text, "source", titleInfo.target_url);
                                }

                                // Trimmed first so surrounding spaces do not defeat the prefix
                                // tests; "http" also covers "https", and any other scheme is
                                // ignored.
                                String targetUrl = titleInfo.target_url.trim();
                                if (targetUrl.startsWith("ymtpage://")) {
                                    PluginWorkHelper.jump(targetUrl);
                                } else if (targetUrl.startsWith("http")) {
                                    PluginWorkHelper.jumpWebPage(targetUrl);
                                }
                            }
                        } catch (Exception e) {
                            // A failing jump is only logged, so onClickEventExit still runs
                            // afterward.
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageFunctionTitleV3View$1");
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                rightTextView.setVisibility(GONE);
            }
        } else {
            leftTextView.setVisibility(GONE);
            rightTextView.setVisibility(GONE);
        }

    }

    public MainPageFunctionTitleV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
}
