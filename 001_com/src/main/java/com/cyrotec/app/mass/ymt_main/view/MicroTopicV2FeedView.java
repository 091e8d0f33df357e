/*
 * Fills a second topic-card style from a SupplyItemInSupplyListEntity. The constructors inflate
 * its layout and cache the child views, and setUpView applies one item to them. The card
 * background comes from img_topic_url, loaded as a drawable through a callback; boundTopicUrl
 * holds the latest bind's URL so a callback for an older URL is ignored. Clicks on the advert
 * layout run onCardClick, which records an event tagged with the item's style, jumps to target_url
 * and then forwards the click to the caller's optional listener. Text, sub image, card image and
 * shadow are reset when their field is empty, and all of setup runs inside one catch.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class MicroTopicV2FeedView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    public YmtCardLayout cardLayout;
    public TextView mainText;
    public TextView subText;
    public RoundCornerImageView cardImage;
    public AdvertFrameLayout advertLayout;
    public TextView topicTitle;
    public ImageView subImage;
    public ImageView tagImage;
    /**
     * Holds the URL of the latest bind's topic background. The drawable callback compares against
     * it, so it must be set before the load starts.
     */
    private String boundTopicUrl;

    public MicroTopicV2FeedView(Context context) {
        super(context);

        initView();
    }

    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_topic_v2, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.topic_root);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advertLayout);
        cardImage = (RoundCornerImageView) findViewById(R.id.topic_img);
        subText = (TextView) findViewById(R.id.tv_sub);
        mainText = (TextView) findViewById(R.id.tv_main);
        topicTitle = findViewById(R.id.text_topic_title);
        tagImage = (ImageView) findViewById(R.id.img_tag);
        subImage = findViewById(R.id.img_sub);

    }

    public MicroTopicV2FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Runs in order: event, jump, then the caller's listener, which is skipped when null. The
     * style is appended to the event label, so style 3 gives a label ending in _3.
     */
    private static void onCardClick(SupplyItemInSupplyListEntity item,
                                    String target_url,
                                    final View.OnClickListener topicTrackListener, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击_" + item.style);
        PluginWorkHelper.jump(target_url);
        if (topicTrackListener != null) {
            topicTrackListener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setCardBackground(Drawable drawable) {
        cardLayout.setBackground(drawable);
    }


    /**
     * Looks up an R.dimen field by name by reflection. It returns 0, and logs the error, when the
     * field is missing or can't be read.
     */
    public int getResource(String name) {
        int resId = 0;
        try {
            Field idField = R.dimen.class.getField(name);

            resId = idField.getInt(name);

        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV2FeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV2FeedView");
        }
        return resId;
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV2FeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null item leaves the view unchanged. Any exception, such as from an unreadable color
     * string, is logged and stops the remaining steps: fields before the failure stay applied and
     * those after keep their previous values.
     */
    public void setUpView(final SupplyItemInSupplyListEntity item, final View.OnClickListener topicTrackListener) {
        if (item != null) {
            try {
                advertLayout.setData(item, 1002);
                final String target_url = item.target_url;
                advertLayout.setOnClickListener(v -> onCardClick(item, target_url, topicTrackListener, v));

                final String topicUrl = item.img_topic_url;
                // Set even when the URL is empty, so a pending callback from an earlier bind no
                // longer matches and is dropped. The card background itself is then left as it
                // was.
                boundTopicUrl = topicUrl;
                if (!TextUtils.isEmpty(topicUrl)) {
                    ImageLoadManager.loadDrawable(getContext(), topicUrl, drawable -> {
                        // TextUtils.equals accepts null, since boundTopicUrl may be null after a
                        // later bind without a topic URL.
                        if (TextUtils.equals(topicUrl, boundTopicUrl)) {
                            setCardBackground(drawable);
                        }
                    });
                }

                if (!TextUtils.isEmpty(item.img_sub_url)) {
                    subImage.setVisibility(VISIBLE);
                    ImageLoadManager.loadImage(getContext(), item.img_sub_url, subImage);
                } else {
                    subImage.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(item.text_main)) {
                    mainText.setText(Html.fromHtml(item.text_main));
                    mainText.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(item.text_main_color)) {
                        mainText.setTextColor(Color.parseColor(item.text_main_color));
                    }
                    if (!TextUtils.isEmpty(item.text_main_shadow) && !"transparent".equals(item.text_main_shadow)) {
                        mainText.setShadowLayer(1, 0, 0, Color.parseColor(item.text_main_shadow));
                    } else {
                        // The shadow is cleared in every other case, so a reused view doesn't keep
                        // the previous item's shadow.
                        mainText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                    }
                } else {
                    mainText.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(item.text_sub)) {
                    subText.setText(Html.fromHtml(item.text_sub));
                    subText.setVisibility(VISIBLE);
                } else {
                    subText.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(item.img_url)) {
                    ImageLoadManager.loadImage(getContext(), item.img_url, cardImage);
                    cardImage.setCornerRadius(SizeUtil.px(R.dimen.px_16));
                } else {
                    // Clearing the drawable keeps a reused card from showing the previous item's
                    // picture.
                    cardImage.setImageDrawable(null);
                }

                // Without a title the text is cleared.
                if (item.topic_title != null && !TextUtils.isEmpty(item.topic_title.text)) {
                    topicTitle.setText(Html.fromHtml(item.topic_title.text));
                } else {
                    topicTitle.setText("");
                }

                if (!TextUtils.isEmpty(item.tag_img_url)) {
                    ImageLoadManager.loadImage(getContext(), item.tag_img_url, tagImage);
                    tagImage.setVisibility(VISIBLE);
                } else {
                    tagImage.setVisibility(GONE);
                }

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV2FeedView");
                e.printStackTrace();
            }
        }
    }


}
