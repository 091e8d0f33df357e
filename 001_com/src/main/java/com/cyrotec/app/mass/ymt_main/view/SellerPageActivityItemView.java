/*
 * A compound view that shows one activity entry, made of an image, a top line and an
 * HTML-formatted middle line, all inflated into this layout when the view is built. setUpView
 * fills these from a list entity and hides the container when the entity is null. When the entity
 * has a target URL, setUpView also attaches a click listener that records a statistics event and
 * then opens an in-app page or a web page, chosen by the URL prefix. Drawing errors are logged
 * instead of crashing the view.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SellerPageActivityItemView extends LinearLayout {
    private Context context;
    private TextView topText;
    private TextView middleText;
    private ImageView image;
    private LinearLayout container;


    /**
     * Both constructors run initViews, so the child view fields are set before setUpView can be
     * called.
     */
    public SellerPageActivityItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SellerPageActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root places the layout's children inside this
        // LinearLayout, which the findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.seller_page_activity_item_layout, this);

        topText = findViewById(R.id.top_text);
        middleText = findViewById(R.id.middle_text);
        image = findViewById(R.id.image);
        container = findViewById(R.id.container);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException thrown while drawing the children is logged locally and to the trace
        // with this class path as its tag, then swallowed, so that frame may be only partly drawn.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageActivityItemView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/SellerPageActivityItemView");
            e.printStackTrace();
        }
    }

    /**
     * 设置数据
     *
     * @param entity
     * @param pageType
     * @param sourceSuffix
     */
    public void setUpView(final MainPageListDataEntity entity, final int pageType, final String sourceSuffix) {
        // A null entity only hides the container; the earlier text, image and listener stay on the
        // child views.
        if (entity == null) {
            container.setVisibility(GONE);
            return;
        }
        container.setVisibility(VISIBLE);


        // Each field is set only when its value is non-empty, so an empty value keeps whatever an
        // earlier setUpView call showed on this same view.
        if (!TextUtils.isEmpty(entity.img)) {
            // The px_120 dimension is passed as both width and height, so a square image of that
            // size is requested.
            ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.img, getResources().getDimensionPixelSize(R.dimen.px_120), getResources().getDimensionPixelSize(R.dimen.px_120)), image);
        }

        if (!TextUtils.isEmpty(entity.top_text)) {
            topText.setText(entity.top_text);
        }


        if (!TextUtils.isEmpty(entity.middle_text_left_1)) {
            middleText.setText(Html.fromHtml(entity.middle_text_left_1));
        }

        // The listener is attached only for a non-empty URL, so a listener from an earlier entity
        // stays in place otherwise.
        if (!TextUtils.isEmpty(entity.target_url)) {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are dropped, using this listener's own hash code as the
                    // key.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SellerPageActivityItemView$1");
                    try {
                        // Page type 2 logs under buyer_main_page and any other value logs under
                        // seller_home; with launchCount 3 and suffix "_x", the source is
                        // "channel_3_x".
                        if (pageType == 2) {
                            StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + sourceSuffix,
                                    "related_id", entity.id + "", "source", entity.target_url);
                        } else {
                            StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + sourceSuffix,
                                    "related_id", entity.id + "", "source", entity.target_url);
                        }

                        String target_url = entity.target_url;
                        if (target_url.startsWith("ymtpage://")) {
                            PluginWorkHelper.jump(target_url);
                        } else if (target_url.startsWith("http")) {
                            PluginWorkHelper.jumpWebPage(target_url);
                        }
                    } catch (Exception e) {
                        // A failure in tracking or navigation is logged and swallowed, so the exit
                        // hook below still runs.
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageActivityItemView$1");
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }
}
