/*
 * Shows a themed new-year goods card in the home feed: two tag images, a cover picture, a bottom
 * icon, and main and bottom texts. initView inflates the layout and caches the children in public
 * fields. setUpView passes the message to the advert frame and puts the click handling there: a
 * tap records a stats event named after the message style and opens the message's target URL. The
 * two tag images get one of two position layouts depending on the style. Binding runs inside one
 * try block, so the first exception stops it and the views not yet handled keep their earlier
 * state.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 首页 feed 主题卡片 (新年货)
 */
@NBSInstrumented
public class NewYearGoodsFeedView extends LinearLayout implements View.OnClickListener {
    /**
     * Child views are public fields, so code outside this class can read or change them directly
     * after initView.
     */
    public View rootView;
    public TextView textMain, bottomText;
    public YmtCardLayout cardLayout;
    public ImageView tagImage1, tagImage2, bottomIcon;
    public RoundCornerImageView coverImage;
    public AdvertFrameLayout advert;

    public NewYearGoodsFeedView(Context context) {
        super(context);
        this.initView();
    }

    public NewYearGoodsFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        // Inflating with a parent attaches the layout to this view and returns that parent, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_near_new_year_goods, this);
        cardLayout = findViewById(R.id.root);
        advert = findViewById(R.id.advert);
        coverImage = findViewById(R.id.goods_img);
        tagImage1 = findViewById(R.id.ad_tag_img);
        tagImage2 = findViewById(R.id.ad_title_img);
        textMain = findViewById(R.id.tag_price_tv);
        bottomText = findViewById(R.id.name_tv);
        bottomIcon = findViewById(R.id.icon_tv);
    }

    /**
     * Static, so the handler works only from its arguments. The event name adds the style to a
     * fixed prefix: style "new_year_goods_1" gives "卡片点击_new_year_goods_1". The jump then opens
     * targetUrl, and both steps are wrapped in the instrumentation enter and exit calls.
     */
    private static void trackCardClick(SupplyItemInSupplyListEntity message, String targetUrl,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击_" + message.style);
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onClick(View v) {
        // Only guards against fast repeat taps and logs the view. Navigation for this card is done
        // by the advert listener set in setUpView.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/NewYearGoodsFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(SupplyItemInSupplyListEntity message) {
        if (message != null) {
            try {
                advert.setData(message,1002);
                // Read into a final local so the lambda keeps this bind's URL. A later setUpView
                // installs a new listener with the new URL.
                final String targetUrl = message.target_url;
                advert.setOnClickListener(view -> {
                    trackCardClick(message, targetUrl,view);
                });

                if (message.tag_img_url1 != null && !TextUtils.isEmpty(message.tag_img_url1)) {
                    tagImage1.setVisibility(VISIBLE);
                    ImageLoadManager.loadImage(getContext(), message.tag_img_url1, tagImage1);
                } else {
                    tagImage1.setVisibility(GONE);
                }
                if (message.tag_img_url2 != null && !TextUtils.isEmpty(message.tag_img_url2)) {
                    tagImage2.setVisibility(VISIBLE);
                    ImageLoadManager.loadImage(getContext(), message.tag_img_url2, tagImage2);
                } else {
                    tagImage2.setVisibility(GONE);
                }
                // Style "new_year_goods_1" centres both tags horizontally, gives them top margins
                // from px_118 and px_12, and sets the second tag's height from px_36. Any other
                // style removes the centring rule (addRule with 0) and left-aligns both tags with
                // the px_14 margin. It also sets the second tag's height from px_44 and gives it a
                // negative top margin from px_4, which pulls it up toward the first tag.
                if ("new_year_goods_1".equals(message.style)) {
                    RelativeLayout.LayoutParams pr1 = (RelativeLayout.LayoutParams) this.tagImage1.getLayoutParams();
                    pr1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    pr1.topMargin = SizeUtil.px(R.dimen.px_118);
                    RelativeLayout.LayoutParams pr2 = (RelativeLayout.LayoutParams) this.tagImage2.getLayoutParams();
                    pr2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    pr2.topMargin = SizeUtil.px(R.dimen.px_12);
                    pr2.height = SizeUtil.px(R.dimen.px_36);
                    tagImage1.setLayoutParams(pr1);
                    tagImage2.setLayoutParams(pr2);
                } else {
                    RelativeLayout.LayoutParams pr1 = (RelativeLayout.LayoutParams) this.tagImage1.getLayoutParams();
                    pr1.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    pr1.leftMargin = SizeUtil.px(R.dimen.px_14);
                    pr1.topMargin = SizeUtil.px(R.dimen.px_118);
                    RelativeLayout.LayoutParams pr2 = (RelativeLayout.LayoutParams) this.tagImage2.getLayoutParams();
                    pr2.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    pr2.leftMargin = SizeUtil.px(R.dimen.px_14);
                    pr2.height = SizeUtil.px(R.dimen.px_44);
                    pr2.topMargin = -SizeUtil.px(R.dimen.px_4);
                    tagImage1.setLayoutParams(pr1);
                    tagImage2.setLayoutParams(pr2);
                }
                // The cover is requested through PicUrlParse at the px_314 dimension for both
                // sides, then given px_12 rounded corners, and the card is given a px_16 radius.
                // Without an img_url the drawable is cleared, so a reused card shows no old
                // picture.
                if (!TextUtils.isEmpty(message.img_url)) {
                    ImageLoadManager.loadImage(getContext(),
                            PicUtil.PicUrlParse(message.img_url, SizeUtil.px(R.dimen.px_314), SizeUtil.px(R.dimen.px_314)),
                            coverImage);
                    coverImage.setCornerRadius(SizeUtil.px(R.dimen.px_12));
                    cardLayout.setRadius(SizeUtil.px(R.dimen.px_16));
                } else {
                    coverImage.setImageDrawable(null);
                }

                if (message.bottom_icon != null && !TextUtils.isEmpty(message.bottom_icon)) {
                    bottomIcon.setVisibility(VISIBLE);
                    ImageLoadManager.loadImage(getContext(), message.bottom_icon, bottomIcon);
                } else {
                    bottomIcon.setVisibility(GONE);
                }

                // An empty text_main or bottom_text only hides its view. The old text stays in the
                // view until a later bind sets new text.
                if (message.text_main != null && !TextUtils.isEmpty(message.text_main)) {
                    textMain.setVisibility(VISIBLE);
                    textMain.setText(message.text_main);
                } else {
                    textMain.setVisibility(GONE);
                }

                if (message.bottom_text != null && !TextUtils.isEmpty(message.bottom_text)) {
                    bottomText.setVisibility(VISIBLE);
                    bottomText.setText(message.bottom_text);
                } else {
                    bottomText.setVisibility(GONE);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/NewYearGoodsFeedView");
                e.printStackTrace();
            }

        }
    }

}
