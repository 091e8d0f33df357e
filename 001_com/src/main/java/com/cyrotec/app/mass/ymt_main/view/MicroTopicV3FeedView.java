/*
 * Fills a third topic-card style much like the V2 card. The constructors inflate its layout and
 * cache child views, setUpView applies one item, and a click on the advert layout runs
 * onCardClick. The main text is a StrokeTextView set as plain text, and its text color is also
 * passed as the stroke color. currentTopicUrl records the latest bound background URL so a
 * drawable callback from an older bind does not overwrite the card. When bg_color is given, the
 * topic title gets a rounded background tinted with it.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.cyrotec.app.plugin.common.view.StrokeTextView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class MicroTopicV3FeedView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    public YmtCardLayout cardLayout;
    public StrokeTextView mainText;
    public TextView subText;
    public RoundCornerImageView cardImage;
    public AdvertFrameLayout advertLayout;
    public TextView topicTitle;
    public ImageView tagImage;
    /**
     * Holds the latest bound background URL. It may be null or empty, and then every earlier
     * pending callback fails its match.
     */
    private String currentTopicUrl;

    public MicroTopicV3FeedView(Context context) {
        super(context);

        initView();
    }

    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_topic_v3, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.topic_root);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advertLayout);
        cardImage = (RoundCornerImageView) findViewById(R.id.topic_img);
        subText = (TextView) findViewById(R.id.tv_sub);
        mainText = (StrokeTextView) findViewById(R.id.tv_main);
        topicTitle = findViewById(R.id.text_topic_title);
        tagImage = (ImageView) findViewById(R.id.img_tag);

    }

    public MicroTopicV3FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Records the event with the item's style as a suffix, jumps to target_url, then calls the
     * optional listener, all inside one instrumentation enter/exit pair.
     */
    private static void onCardClick(SupplyItemInSupplyListEntity item, String target_url, final View.OnClickListener topicTrackListener, View view) {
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
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV3FeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV3FeedView");
        }
        return resId;
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV3FeedView");
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * A null item leaves the view unchanged. Any exception, such as from an unreadable color, is
     * logged and skips the remaining steps, so later views keep their previous content.
     */
    public void setUpView(final SupplyItemInSupplyListEntity item, final View.OnClickListener topicTrackListener) {
        if (item != null) {
            try {
                advertLayout.setData(item, 1002);
                final String target_url = item.target_url;
                advertLayout.setOnClickListener(v -> onCardClick(item, target_url, topicTrackListener, v));

                final String topicUrl = item.img_topic_url;
                currentTopicUrl = topicUrl;
                if (!TextUtils.isEmpty(topicUrl)) {
                    ImageLoadManager.loadDrawable(getContext(), topicUrl, drawable -> {
                        // topicUrl is never null here because the load only starts for a non-empty
                        // URL, so equals can't throw; a null currentTopicUrl simply fails the
                        // match.
                        if (topicUrl.equals(currentTopicUrl)) {
                            setCardBackground(drawable);
                        }
                    });
                }

                if (!TextUtils.isEmpty(item.text_main)) {
                    // Set as plain text, unlike the sub text, so any markup is not interpreted.
                    mainText.setText(item.text_main);
                    mainText.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(item.text_main_color)) {
                        mainText.setTextColor(Color.parseColor(item.text_main_color));
                        // The same parsed color goes to setStrokeColorId. Without text_main_color,
                        // both text and stroke keep their earlier colors.
                        mainText.setStrokeColorId(Color.parseColor(item.text_main_color));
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
                    cardImage.setImageDrawable(null);
                }


                // Without a title, the text is cleared and the background stays. Without bg_color,
                // only the text changes.
                if (item.topic_title != null && !TextUtils.isEmpty(item.topic_title.text)) {
                    topicTitle.setText(Html.fromHtml(item.topic_title.text));
                    if (!TextUtils.isEmpty(item.topic_title.bg_color)) {
                        // mutate() gives this view its own copy of the shape, so setting its color
                        // doesn't tint other views that use the same resource. The cast assumes
                        // the resource inflates to a GradientDrawable.
                        GradientDrawable gd = (GradientDrawable) ContextCompat.getDrawable(getContext(),R.drawable.shape_radius_16dp).mutate();
                        gd.setColor(Color.parseColor(item.topic_title.bg_color));
                        topicTitle.setBackground(gd);
                    }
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
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV3FeedView");
                e.printStackTrace();
            }
        }
    }


}
