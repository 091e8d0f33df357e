/*
 * Shows one topic card in a feed by inflating its layout into itself and binding a
 * SupplyItemInSupplyListEntity through setUpView. Binding fills the main and sub text, the content
 * image, the title and the corner tag, and hands the entity to the advert frame. A tap on that
 * frame goes through onCardClicked, which records a stat event, jumps to the entity's target URL
 * and then calls the caller's listener. Binding can run again on the same view, so the last topic
 * image URL is stored and a late background load for an older entity is dropped. Any exception
 * during binding is logged and swallowed, so fields after the failing step stay as they were.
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
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * Feed列表中的主题卡片视图
 */
@NBSInstrumented
public class MicroTopicV4FeedView extends LinearLayout implements View.OnClickListener {

    public View rootView;

    public AdvertFrameLayout advertLayout;
    public YmtCardLayout cardLayout;

    public ImageView contentImage;
    public TextView subTextView;
    public TextView mainTextView;
    public TextView topicTitleView;
    public ImageView tagImage;//角标
    /**
     * Topic image URL of the most recent setUpView call. The async background callback compares
     * its own URL with this one, so only the load for the entity bound last can change the card
     * background. When the new entity has no topic URL, no load starts and the background is not
     * changed here.
     */
    private String boundTopicUrl;

    public MicroTopicV4FeedView(Context context) {
        super(context);
        initViews();
    }

    public MicroTopicV4FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        // Inflating with this as root attaches the layout as children of this LinearLayout, so
        // rootView is this view itself and every findViewById below searches the inflated
        // children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_ymt_microtopic_v4_feed, this);
        cardLayout = rootView.findViewById(R.id.card_layout);
        advertLayout = rootView.findViewById(R.id.advert_layout);
        contentImage = rootView.findViewById(R.id.content_image);
        subTextView = rootView.findViewById(R.id.sub_text_view);
        mainTextView = rootView.findViewById(R.id.main_text_view);
        topicTitleView = rootView.findViewById(R.id.topic_title_view);
        tagImage = rootView.findViewById(R.id.tag_image);


    }

    /**
     * 卡片点击方法
     *
     * @param entity
     * @param target_url
     * @param onClickListener
     * @param v
     */
    private static void onCardClicked(SupplyItemInSupplyListEntity entity, String target_url, OnClickListener onClickListener, View v) {
        // The steps run in a fixed order between the instrumentation enter and exit calls: the
        // stat event, then the jump, then the caller's listener. The event label ends with the
        // entity's style; for example, style 3 gives "卡片点击_3".
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击_" + entity.style);

        PluginWorkHelper.jump(target_url);
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setCardBackground(Drawable res) {
        cardLayout.setBackground(res);
    }

    /**
     * Looks up a field of R.dimen by name through reflection and returns its int resource id. For
     * example, "px_28" returns that dimen's id if the field exists. A missing or inaccessible
     * field is logged and 0 is returned. getInt ignores its argument here because R.dimen fields
     * are static.
     */
    public int getResource(String resourceName) {
        int resIdValue = 0;
        try {
            Field field = R.dimen.class.getField(resourceName);
            int resId_ = field.getInt(resourceName);
            resIdValue = resId_;
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV4FeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV4FeedView");
        }
        return resIdValue;
    }

    @Override
    public void onClick(View view) {
        // Guards against a repeat tap, keyed by this view's hashCode. A repeat tap returns before
        // any instrumentation or logging. The handler does nothing else.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV4FeedView");

        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(final SupplyItemInSupplyListEntity entity, final OnClickListener onClickListener) {
        try {
            if (entity != null) {
                final String target_url = entity.target_url;
                advertLayout.setData(entity, 1002);

                // The lambda captures this bind's entity, URL and listener, so each call to
                // setUpView replaces the click behaviour of a reused view.
                advertLayout.setOnClickListener(view -> onCardClicked(entity, target_url, onClickListener, view));
                final String topicUrl = entity.img_topic_url;
                // Set before the load starts, so a callback for an earlier URL, even one arriving
                // during this call, fails the equality check below.
                boundTopicUrl = topicUrl;
                if (!TextUtils.isEmpty(topicUrl)) {
                    ImageLoadManager.loadDrawable(getContext(), topicUrl, res -> {
                        if (TextUtils.equals(topicUrl, boundTopicUrl)) {
                            setCardBackground(res);
                        }
                    });

                }

                if (!TextUtils.isEmpty(entity.text_main)) {
                    mainTextView.setText(Html.fromHtml(entity.text_main));
                    mainTextView.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(entity.text_main_color)) {
                        // Color.parseColor throws on a string it cannot parse. The outer catch
                        // then ends binding, so the sub text, images, title and tag keep their
                        // previous values.
                        mainTextView.setTextColor(Color.parseColor(entity.text_main_color));
                    }
                    // An empty value or "transparent" clears the shadow. Any other value gives a
                    // radius-1 shadow with zero offset.
                    if (TextUtils.isEmpty(entity.text_main_shadow) || "transparent".equals(entity.text_main_shadow)) {
                        mainTextView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                    } else {
                        mainTextView.setShadowLayer(1, 0, 0, Color.parseColor(entity.text_main_shadow));
                    }
                } else {
                    mainTextView.setVisibility(GONE);
                }


                if (!TextUtils.isEmpty(entity.text_sub)) {
                    subTextView.setText(Html.fromHtml(entity.text_sub));
                    subTextView.setVisibility(VISIBLE);
                } else {
                    subTextView.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(entity.img_url)) {
                    ImageLoadManager.loadImage(getContext(), entity.img_url, contentImage);
                } else {
                    // Cleared when there is no URL, so a reused view doesn't keep showing the
                    // previous entity's image.
                    contentImage.setImageDrawable(null);
                }
                if (entity.topic_title != null && !TextUtils.isEmpty(entity.topic_title.text)) {
                    topicTitleView.setText(Html.fromHtml(entity.topic_title.text));
                } else {
                    // Reset to empty for the same reason when the title object or its text is
                    // missing.
                    topicTitleView.setText("");
                }

                if (!TextUtils.isEmpty(entity.tag_img_url)) {
                    ImageLoadManager.loadImage(getContext(), entity.tag_img_url, tagImage);
                    tagImage.setVisibility(VISIBLE);
                } else {
                    tagImage.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            // Logged and printed only, so the view stays partly bound and the exception does not
            // reach the caller.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroTopicV4FeedView");
            e.printStackTrace();
        }
    }
}
