/*
 * Renders one recommended entry of the main page list from a MainPageListDataEntity. Both
 * constructors inflate a fixed layout into this LinearLayout and cache its child views. setUpView
 * then fills the image, the texts, an image-type label and two tag rows, and attaches a click
 * handler. The handler logs a statistics event chosen by pageType and then opens the entity's
 * target_url through PluginWorkHelper. setUpView needs the lookups done by initViews, which each
 * constructor runs first, and drawing errors from children are caught in dispatchDraw and reported
 * instead of propagating.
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
import android.widget.RelativeLayout;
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
import com.cyrotec.app.plugin.common.view.MultipleTagView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageRecommendFristItemView extends LinearLayout {
    /**
     * Kept from the constructor only so initViews can build the LayoutInflater.
     */
    private Context context;
    /**
     * Root of the inflated item: it is hidden for a null entity and carries the click listener.
     */
    private RelativeLayout containerLayout;
    private ImageView imageView;
    private TextView imageTypeText;
    private TextView topText;
    private TextView middleLeftText1;
    private TextView middleLeftText2;
    private TextView middleRightText;
    private TextView bottomText;
    private MultipleTagView tagsUpView;
    private MultipleTagView tagsBottomView;
    private View lineView;
    private TextView extraText;
    private TextView labelText;
    private View dividerView;
    private TextView priceText;

    public MainPageRecommendFristItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MainPageRecommendFristItemView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById lookups below search that layout; an id missing from it leaves its field
        // null.
        LayoutInflater.from(context).inflate(R.layout.ymt_main_page_recommend_item_layout_first, this);
        containerLayout = findViewById(R.id.rl_container_layout);
        imageView = (ImageView) this.findViewById(R.id.iv_image);
        imageTypeText = (TextView) this.findViewById(R.id.tv_img_type_text);
        topText = (TextView) this.findViewById(R.id.tv_top_text);
        middleLeftText1 = (TextView) this.findViewById(R.id.tv_middle_left_text_1);
        middleLeftText2 = (TextView) this.findViewById(R.id.tv_middle_left_text_2);
        middleRightText = (TextView) this.findViewById(R.id.tv_middle_right_text);
        bottomText = (TextView) this.findViewById(R.id.tv_bottom_text);
        extraText = (TextView) this.findViewById(R.id.tv_extra_text);
        labelText = (TextView) this.findViewById(R.id.tv_label_text);
        tagsUpView = (MultipleTagView) this.findViewById(R.id.tags_up_info_view);
        tagsBottomView = (MultipleTagView) this.findViewById(R.id.tags_bottom_info_view);
        dividerView=findViewById(R.id.divider_view);
        priceText=findViewById(R.id.tv_price);
        lineView=findViewById(R.id.divider_inner_line);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException raised while drawing the children is logged locally, sent through
        // Trace with its message, then swallowed, so it does not leave this method.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendFristItemView");
            Trace.errorTraceDetail("dispatchDraw error"+getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/view/MainPageRecommendFristItemView");
            e.printStackTrace();
        }
    }

    /**
     * pageType and channel are read only when the item is clicked, through the listener built at
     * the end of this method.
     */
    public void setUpView(final MainPageListDataEntity entity, final int pageType, final String channel) {
        if (entity == null) {
            containerLayout.setVisibility(View.GONE);
            return;
        }
        containerLayout.setVisibility(View.VISIBLE);

        // Each image or text is set when its field is non-empty and cleared otherwise, so a reused
        // view does not keep an earlier entity's value.
        if (!TextUtils.isEmpty(entity.img)) {

            // The image URL goes through PicUtil.PicUrlParse with the px_200 dimension, resolved
            // to pixels, as both size arguments before the result reaches the image loader.
            ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.img, getResources().getDimensionPixelSize(R.dimen.px_200), getResources().getDimensionPixelSize(R.dimen.px_200)), imageView);
        } else {
            ImageLoader.getInstance().displayImage(null, imageView);
        }
        if (!TextUtils.isEmpty(entity.top_text)) {
            topText.setText(entity.top_text);
        } else {
            topText.setText("");
        }
        if (!TextUtils.isEmpty(entity.middle_text_left_1)) {
            middleLeftText1.setText(entity.middle_text_left_1);
        } else {
            middleLeftText1.setText("");
        }
        if (!TextUtils.isEmpty(entity.middle_text_left_2)) {
            middleLeftText2.setText(entity.middle_text_left_2);
        } else {
            middleLeftText2.setText("");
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
        // 2: multiple images, 3: video
        if (entity.img_type == 2) {
            imageTypeText.setVisibility(VISIBLE);
            imageTypeText.setText("多图");
        } else if (entity.img_type == 3) {
            imageTypeText.setVisibility(VISIBLE);
            imageTypeText.setText("视频");
        } else {
            // Any other img_type hides the label, so a reused view drops a label left from an
            // earlier entity.
            imageTypeText.setVisibility(GONE);
        }

        // Tag rows are replaced only when the entity carries a list; a null list leaves whatever
        // the row showed before.
        if (entity.tags_bottom != null) {
            tagsBottomView.setUpView(entity.tags_bottom);
        }


        if (entity.tags_up != null) {
            tagsUpView.setUpView(entity.tags_up);

        }

        // Each call installs a new anonymous listener in place of the previous one, capturing this
        // call's entity, pageType and channel.
        containerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click check is keyed by this listener's hashCode, and a click it
                // flags is dropped before any instrumentation or tracking runs.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                // onClickEventEnter and onClickEventExit bracket the handler; the try block below
                // keeps an exception from skipping the exit call.
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendFristItemView$1");
                try {
                    // pageType 2 reports under buyer_main_page and any other value under
                    // seller_home. The source value joins a prefix, the launch count and channel:
                    // launchCount 3 with channel "rec" gives "channel_3rec". entity.id becomes a
                    // string by appending "".
                    if (pageType == 2) {
                        StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + channel, "related_id", entity.id + "", "source", entity.target_url);
                    } else {
                        StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + channel, "related_id", entity.id + "", "source", entity.target_url);
                    }
                    // Navigation happens after the event is tracked; if tracking throws, the jump
                    // is skipped and the exception is only logged.
                    PluginWorkHelper.jump(entity.target_url);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageRecommendFristItemView$1");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }
}
