/*
 * Renders a second style of recommended entry for the main page list from a
 * MainPageListDataEntity, with the same flow as the first-style item. Both constructors inflate a
 * fixed layout and cache its children, and setUpView fills an image, texts and two tag views, then
 * installs a click handler. This layout has one left middle text, rendered as HTML. It also has a
 * CustomTextTagView fed from tags_with_text instead of an image-type label and an upper tag row.
 * Clicking logs a statistics event picked by pageType and opens target_url through
 * PluginWorkHelper, and drawing errors in children are caught and reported.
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
import com.cyrotec.app.plugin.common.view.CustomTextTagView;
import com.cyrotec.app.plugin.common.view.MultipleTagView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageRecommendSecondItemView extends LinearLayout {
    private Context context;
    private ImageView imageView;
    private TextView topText;
    private CustomTextTagView tagWithTextView;
    private TextView middleLeftText;
    private TextView middleRightText;
    private TextView bottomText;
    private MultipleTagView tagsBottomView;
    /**
     * Root of the inflated layout: it is hidden for a null entity and is the target of the click
     * listener.
     */
    private LinearLayout containerLayout;

    public MainPageRecommendSecondItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MainPageRecommendSecondItemView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Attaches the layout's views under this view, so the lookups below must run after it; an
        // id missing from the layout leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.ymt_main_page_recommend_item_layout_second, this);
        imageView = (ImageView) this.findViewById(R.id.iv_image);
        topText = (TextView) this.findViewById(R.id.tv_top_text);
        tagWithTextView = (CustomTextTagView) this.findViewById(R.id.tags_view);
        middleLeftText = (TextView) this.findViewById(R.id.tv_middle_left_text);
        middleRightText = (TextView) this.findViewById(R.id.tv_middle_right_text);
        bottomText = (TextView) this.findViewById(R.id.tv_bottom_text);
        tagsBottomView = (MultipleTagView) this.findViewById(R.id.tags_bottom_info_view);
        containerLayout = (LinearLayout) this.findViewById(R.id.ll_container_layout);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException from drawing children is logged to LocalLog and Trace and then
        // swallowed, so it does not leave this method.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendSecondItemView");
            Trace.errorTraceDetail("dispatchDraw error"+getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/view/MainPageRecommendSecondItemView");
            e.printStackTrace();
        }
    }

    public void setUpView(final MainPageListDataEntity entity, final int pageType, final String channel) {
        if (entity == null) {
            containerLayout.setVisibility(View.GONE);
            return;
        }
        containerLayout.setVisibility(View.VISIBLE);

        // The image and text fields are applied when non-empty and cleared otherwise. The tag
        // views are applied only when non-null and otherwise keep their previous content.
        if (!TextUtils.isEmpty(entity.img)) {
            // px_200 is resolved to pixels and passed as both size arguments to PicUrlParse before
            // the result is handed to the image loader.
            ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.img, getResources().getDimensionPixelSize(R.dimen.px_200),
                    getResources().getDimensionPixelSize(R.dimen.px_200)),
                    imageView);
        } else {
            ImageLoader.getInstance().displayImage(null, imageView);
        }
        if (!TextUtils.isEmpty(entity.top_text)) {
            topText.setText(entity.top_text);
        } else {
            topText.setText("");
        }

        if (!TextUtils.isEmpty(entity.middle_text_left_1)) {

            // Only this field is parsed as HTML, so markup in middle_text_left_1 becomes styled
            // text while the other texts are set literally; this layout does not show
            // middle_text_left_2.
            middleLeftText.setText(Html.fromHtml(entity.middle_text_left_1));
        } else {
            middleLeftText.setText("");
        }
        if (!TextUtils.isEmpty(entity.middle_text_right)) {
            middleRightText.setText(entity.middle_text_right);
        } else {
            middleRightText.setText("");
        }

        if (!TextUtils.isEmpty(entity.bottom_text)) {
            bottomText.setText(entity.bottom_text);
        } else {
            bottomText.setText("");
        }

        if (entity.tags_with_text != null) {
            tagWithTextView.setInfo(entity.tags_with_text);
        }


        if (entity.tags_bottom != null) {
            tagsBottomView.setUpView(entity.tags_bottom);
        }


        // Each call installs a fresh listener holding this call's entity, pageType and channel,
        // replacing the earlier one.
        containerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click flagged by the fast-double-click check is ignored; the check is keyed by
                // this listener's hashCode.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendSecondItemView$1");
                try {
                    // The event name is buyer_main_page for pageType 2 and seller_home otherwise.
                    // For example, launchCount 5 with channel "x" gives a source value of
                    // "channel_5x".
                    if (pageType == 2) {
                        StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + channel, "related_id", entity.id + "", "source", entity.target_url);
                    } else {
                        StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + channel, "related_id", entity.id + "", "source", entity.target_url);
                    }
                    // Any exception from tracking or the jump is caught and logged, so
                    // onClickEventExit below still pairs with onClickEventEnter.
                    PluginWorkHelper.jump(entity.target_url);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendSecondItemView$1");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }
}
