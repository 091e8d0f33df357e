/*
 * Binds a feed card of another topic style from a supply-list entity. setUpView shows the main
 * text after ToDBC converts its full-width characters. It paints a three-color diagonal gradient
 * when both colors are given and loads up to three images, each only when its URL is present. The
 * advert area jumps to the entity's target_url and records a stat event that includes the card
 * style.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Views are looked up once and reused across binds. Apart from mainText, which is hidden when
 * empty, a part the next entity omits keeps the previous content.
 */
@NBSInstrumented
public class TopicMoneyMakingFeedView extends LinearLayout {
    private View rootView;
    private AdvertFrameLayout advertLayout;
    private LinearLayout backgroundLayout;
    private RoundCornerImageView topicImage;
    private TextView mainText;
    private ImageView tagImage;
    private ImageView topicBannerImage;
    private YmtCardLayout cardLayout;

    public TopicMoneyMakingFeedView(Context context) {
        super(context);
        initViews();
    }

    public TopicMoneyMakingFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_money_making, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.card_root_layout);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        backgroundLayout = (LinearLayout) findViewById(R.id.background_layout);
        mainText = (TextView) findViewById(R.id.main_text);
        topicImage = (RoundCornerImageView)findViewById(R.id.topic_image);
        topicBannerImage = (ImageView) findViewById(R.id.topic_banner_image);
        tagImage = (ImageView)findViewById(R.id.iv_tag);
    }

    /**
     * Maps full-width characters to half-width ASCII. U+3000 becomes a plain space, and each char
     * strictly between U+FF00 and U+FF5F is shifted down by 65248 (0xFEE0), e.g. U+FF21 becomes
     * 'A' (U+0041). A null input throws on toCharArray.
     */
    public static String ToDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Same advert-area click action as the other topic card: a stat event labelled with the style,
     * then a jump to the URL.
     */
    private static void onCardClick(SupplyItemInSupplyListEntity itemEntity, String url, View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed\u4e3b\u9898\u5361\u7247", "function", "\u5361\u7247\u70b9\u51fb_" + itemEntity.style);
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(SupplyItemInSupplyListEntity entity){
        if(null == entity){
            return;
        }
        try {
            advertLayout.setData(entity, 1002);
            String targetUrl = entity.target_url;
            advertLayout.setOnClickListener(view -> onCardClick(entity,targetUrl,view));
            if(!TextUtils.isEmpty(entity.text_main)){
                // Converting before Html.fromHtml turns full-width brackets into ASCII '<' and
                // '>', which the HTML parser then reads as markup.
                mainText.setText(Html.fromHtml(ToDBC(entity.text_main)));
                mainText.setVisibility(View.VISIBLE);
            }else{
                mainText.setVisibility(View.GONE);
            }
            // Both colors are required; if either is missing the previous background stays. The
            // gradient runs top-left to bottom-right, from main_background_color through
            // transparent to text_main_color, with its center moved to 0.51. A malformed color
            // throws and skips the image loads below.
            if(!TextUtils.isEmpty(entity.main_background_color) && !TextUtils.isEmpty(entity.text_main_color)) {
                int[] colors = new int[]{Color.parseColor(entity.main_background_color), getResources().getColor(R.color.app_transparent), Color.parseColor(entity.text_main_color)};
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                drawable.setGradientCenter(0.51f, 0.51f);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                backgroundLayout.setBackground(drawable);
            }
            if(!TextUtils.isEmpty(entity.img_url)){
                // Requests the image at px_314 wide by px_334 tall, both in pixels.
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(entity.img_url, SizeUtil.px(R.dimen.px_314), SizeUtil.px(R.dimen.px_334)), topicImage);
                topicImage.setCornerRadius(SizeUtil.px(R.dimen.px_12));
            }
            if(!TextUtils.isEmpty(entity.img_topic_url)) {
                ImageLoadManager.loadImage(getContext(), entity.img_topic_url, topicBannerImage);
            }
            if(!TextUtils.isEmpty(entity.tag_img_url)){
                ImageLoadManager.loadImage(getContext(), entity.tag_img_url, tagImage);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicMoneyMakingFeedView");
            e.printStackTrace();
        }
    }
}
