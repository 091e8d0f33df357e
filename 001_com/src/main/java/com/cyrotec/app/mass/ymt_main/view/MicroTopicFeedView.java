/*
 * Builds a topic card inside a LinearLayout from one SupplyItemInSupplyListEntity. Both
 * constructors inflate one layout into this view and cache its child views; setUpView then copies
 * the item onto them. Each text and tag field fills and shows its view when present and hides it
 * when empty. The card image, border and tag background only change when their field is present,
 * so otherwise they keep what an earlier call set. Clicks on the advert layout go through
 * trackAndJump, and getResource turns a px_ dimen name into a resource id by reflection to size
 * the title background.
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

import java.lang.reflect.Field;

/**
 * 主题卡片
 */
@NBSInstrumented
public class MicroTopicFeedView extends LinearLayout implements View.OnClickListener {

    /**
     * Child views are looked up once in initView and reused by every later setUpView call.
     */
    public View rootView;
    public YmtCardLayout cardLayout;
    public TextView mainText;
    public TextView subText;
    public RoundCornerImageView cardImage;
    public AdvertFrameLayout advertLayout;
    public TextView imgTitle;
    public TextView topicTagText;
    public ImageView topicTagIcon;
    /**
     * Shown only when the item has both a title and a title background URL.
     */
    private ImageView titleBgImage;
    public LinearLayout topicTagLayout;
    public ImageView tagImage;


    public MicroTopicFeedView(Context context) {
        super(context);

        initView();
    }

    private void initView() {

        // Passing this as the root attaches the inflated layout to this view, which is why the
        // findViewById calls below find its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_topic_header, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.topic_root);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advertLayout);
        cardImage = (RoundCornerImageView) findViewById(R.id.topic_img);
        subText = (TextView) findViewById(R.id.tv_sub);
        mainText = (TextView) findViewById(R.id.tv_main);
        imgTitle = (TextView) findViewById(R.id.text_img_title);
        titleBgImage = (ImageView) findViewById(R.id.r5_img_title_sub);
        topicTagText = findViewById(R.id.text_topic_title);
        topicTagIcon = findViewById(R.id.icon_topic_tag);
        topicTagLayout = findViewById(R.id.ll_topic_tag);
        tagImage = (ImageView) findViewById(R.id.img_tag);


    }

    public MicroTopicFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }


    /**
     * Reads a static int field of R.dimen by name and returns its value. If no field has that name
     * or it can't be read, the failure is logged and 0 is returned instead of thrown. The argument
     * given to getInt is ignored because the field is static.
     */
    public int getResource(String name) {
        int resId = 0;
        try {
            Field idField = R.dimen.class.getField(name);
            resId = idField.getInt(name);

        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicFeedView");
        }
        return resId;
    }

    @Override
    public void onClick(View v) {
        // A click that XClickUtil treats as a fast repeat returns before the instrumentation enter
        // call, so enter and exit stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MicroTopicFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing for a null item. No exception is caught here, so a color string that
     * Color.parseColor can't read throws out of this method and the steps after it don't run.
     */
    public void setUpView(final SupplyItemInSupplyListEntity item) {
        if (item != null) {
            advertLayout.setData(item, 1002);
            final String target_url = item.target_url;
            // The listener captures target_url at bind time, and binding another item replaces it.
            advertLayout.setOnClickListener(v -> trackAndJump(target_url, v));

            if (!TextUtils.isEmpty(item.text_main)) {
                mainText.setText(Html.fromHtml(item.text_main));
                mainText.setVisibility(VISIBLE);
            } else {
                mainText.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(item.text_sub)) {
                subText.setText(Html.fromHtml(item.text_sub));
                subText.setVisibility(VISIBLE);
            } else {
                subText.setVisibility(GONE);
            }

            // With an empty img_url, the image and its corner radius stay as an earlier call left
            // them.
            if (!TextUtils.isEmpty(item.img_url)) {
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(item.img_url,
                        SizeUtil.px(R.dimen.px_330),
                        SizeUtil.px(R.dimen.px_330)), cardImage);
                cardImage.setCornerRadius(SizeUtil.px(R.dimen.px_12));
            }

            if (!TextUtils.isEmpty(item.sideline_color)) {
                // Builds a white rounded background with a 1 pixel border in sideline_color, since
                // setStroke takes pixels. Without that color the card keeps its current
                // background.
                GradientDrawable gd = new GradientDrawable();
                //设置背景色
                gd.setColor(Color.WHITE);
                //设置边框宽度和颜色
                gd.setStroke(1, Color.parseColor(item.sideline_color));
                gd.setCornerRadius(SizeUtil.px(R.dimen.px_16));
                cardLayout.setBackground(gd);
            }

            // The tag row shows only when topic_tags exists and has text. Its text background is
            // replaced only when text_bg_color is set.
            if (item.topic_tags != null && !TextUtils.isEmpty(item.topic_tags.text)) {
                topicTagLayout.setVisibility(VISIBLE);
                topicTagText.setText(Html.fromHtml(item.topic_tags.text));

                if (!TextUtils.isEmpty(item.topic_tags.text_bg_color)) {
                    float r = getResources().getDimensionPixelSize(R.dimen.px_16);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor(item.topic_tags.text_bg_color));
                    // Each corner takes an x and y radius in the order top-left, top-right,
                    // bottom-right, bottom-left, so only the two left corners are rounded by
                    // px_16.
                    float[] rds = new float[]{r, r, 0, 0, 0, 0, r, r};
                    gradientDrawable.setCornerRadii(rds);
                    topicTagText.setBackground(gradientDrawable);
                }

                ImageLoadManager.loadImage(getContext(), item.topic_tags.tag_img_url, topicTagIcon);
            } else {
                topicTagLayout.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(item.tag_img_url)) {
                ImageLoadManager.loadImage(getContext(), item.tag_img_url, tagImage);
                tagImage.setVisibility(VISIBLE);
            } else {
                tagImage.setVisibility(GONE);
            }


            if (!TextUtils.isEmpty(item.img_title)) {
                imgTitle.setText(item.img_title);

                if (!TextUtils.isEmpty(item.img_title_color)) {
                    imgTitle.setTextColor(Color.parseColor(item.img_title_color));
                }
                // Applies a shadow of radius 1 with no offset unless the value is empty or the
                // literal "transparent". In those cases a shadow set by an earlier call stays.
                if (!TextUtils.isEmpty(item.img_title_shadow) && !"transparent".equals(item.img_title_shadow)) {
                    imgTitle.setShadowLayer(1, 0, 0, Color.parseColor(item.img_title_shadow));
                }
                imgTitle.setVisibility(VISIBLE);
                // The title background depends on the title: it is hidden whenever img_title is
                // empty, even if img_title_bg_url is set.
                if (!TextUtils.isEmpty(item.img_title_bg_url)) {
                    ImageLoadManager.loadImage(getContext(), item.img_title_bg_url, titleBgImage);
                    RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) titleBgImage.getLayoutParams();
                    // Width and height name a px_ dimen; for example, img_title_bg_width 120 reads
                    // R.dimen.px_120. An unmatched name gives id 0, and that side keeps its
                    // current size.
                    int widthId = getResource("px_" + item.img_title_bg_width);
                    int heightId = getResource("px_" + item.img_title_bg_height);
                    int imgWidth = widthId != 0 ? getContext().getResources().getDimensionPixelSize(widthId) : relativeParam.width;
                    int imgHeight = heightId != 0 ? getContext().getResources().getDimensionPixelSize(heightId) : relativeParam.height;
                    // Both sides are written back and the params reassigned, so the layout picks
                    // up the new size.
                    relativeParam.height = imgHeight;
                    relativeParam.width = imgWidth;
                    titleBgImage.setLayoutParams(relativeParam);
                    titleBgImage.setVisibility(VISIBLE);
                } else {
                    titleBgImage.setVisibility(GONE);
                }

            } else {
                imgTitle.setVisibility(GONE);
                titleBgImage.setVisibility(GONE);
            }

        }
    }

    /**
     * Records the click event and then jumps to target_url, with the instrumentation enter and
     * exit calls around both.
     */
    private static void trackAndJump(String target_url,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击");
        PluginWorkHelper.jump(target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

}
