/*
 * A tappable guide image with optional left and right dividers. setUpView hides the content when
 * the entity or its title_info is missing. Otherwise it loads the icon, sets the divider mode and
 * installs a debounced click handler. On a click the handler records a stat event and then opens
 * target_url, either as an in-app page or as a web page depending on its prefix. Runtime
 * exceptions thrown while drawing children are logged rather than propagated.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageSingleImageView extends LinearLayout {

    private Context context;
    private ImageView iconView;
    private View leftDivider;
    private View rightDivider;
    private LinearLayout containerLayout;

    public MainPageSingleImageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * A value other than 0, 1 or 2 leaves both dividers as they were.
     */
    private void updateDividers(int dividervalue) {
        /*
         *divider 分割线位置 0无分割线 1左上 2两侧
         * */
        if (dividervalue == 0) {
            leftDivider.setVisibility(GONE);
            rightDivider.setVisibility(GONE);
        } else if (dividervalue == 1) {
            leftDivider.setVisibility(VISIBLE);
            rightDivider.setVisibility(GONE);
        } else if (dividervalue == 2) {
            leftDivider.setVisibility(VISIBLE);
            rightDivider.setVisibility(VISIBLE);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_main_page_image_view, this);

        iconView = (ImageView) findViewById(R.id.icon);
        leftDivider = findViewById(R.id.left_divider);
        rightDivider = findViewById(R.id.right_divider);
        containerLayout = (LinearLayout) findViewById(R.id.ll_content);
    }

    private void handleGuideClick(String targetUrl, String sourceName, int pageType) {
        try {
            if (!TextUtils.isEmpty(targetUrl)) {
                if (pageType == 1) {
                    StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.currentTabId + "_guide_image", "function", sourceName, "source", targetUrl);
                } else {
                    StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + "_guide_image", "function", sourceName, "source", targetUrl);
                }
                // Trimming happens after tracking, so the stat event records the URL as given,
                // spaces included.
                targetUrl = targetUrl.trim();
                if (targetUrl.startsWith("ymtpage://"))
                    PluginWorkHelper.jump(targetUrl);
                else if (targetUrl.startsWith("http")) {
                    PluginWorkHelper.jumpWebPage(targetUrl);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSingleImageView");
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSingleImageView");
            Trace.d(
                    "dispatchDraw error" + getClass().getName(),
                    e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageSingleImageView");
            e.printStackTrace();
        }
    }

    public MainPageSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setUpView(final MainPageDataPageStructEntity entity, int pagetype) {
        if (entity == null || entity.title_info == null) {
            containerLayout.setVisibility(GONE);
            return;
        }

        containerLayout.setVisibility(VISIBLE);

        // The image is loaded asynchronously by the image loader.
        ImageLoader.getInstance().displayImage(entity.title_info.icon_url, iconView);

        // Each call installs a new listener in place of the previous one.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The debounce key is this listener's hash, so repeated taps are grouped per
                // listener instance.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageSingleImageView$1");
                // title_info is read at click time from the entity captured in this call.
                handleGuideClick(entity.title_info.target_url, entity.title_info.left_text, pagetype);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        updateDividers(entity.divider);
    }
}
