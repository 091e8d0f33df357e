/*
 * Binds one feed card from a SupplyItemInSupplyListEntity into an inflated layout: cover, avatar,
 * names, praise state, and either a promotion tag or a video topic, release time and function tag.
 * A card click opens the target URL and records the supply id in clickedSupplyId and clickPending.
 * When a RelativeLayout later becomes visible, onVisibilityChanged uses that id to fetch praise
 * data, refreshes the count and icon, and clears the pending state. getResource looks up dimension
 * resource ids by name through reflection so tag images can be sized from server-given numbers.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class TopicVideoFeedView extends LinearLayout {
    public View rootView;
    public RelativeLayout container;
    public AdvertFrameLayout advertLayout;
    private ImageView coverImage;
    private CircleImageView avatarView;
    private TextView nickNameText;
    private TextView supplyNameText;
    private TextView subtitleText;
    private TextView praiseCountText;
    private ImageView praiseIcon;
    private TextView videoTopicText;
    private ImageView functionTagImage;
    private TextView releaseTimeText;
    private FrameLayout promotionTagLayout;
    private TextView promotionText;
    private ImageView promotionImage;
    private LinearLayout promotionTagTextLayout;
    /**
     * Shared between onCardClick, which sets them, and onVisibilityChanged, which consumes them
     * after a successful praise fetch.
     */
    private long clickedSupplyId;
    private boolean clickPending = false;

    public TopicVideoFeedView(Context context) {
        super(context);
        initViews();
    }

    public TopicVideoFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout as a child, so the lookups below
        // search that inflated tree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_video_feeds, this);
        container = rootView.findViewById(R.id.rl_container);
        advertLayout = rootView.findViewById(R.id.layout_advertisement);
        coverImage = rootView.findViewById(R.id.img_cover);
        avatarView = rootView.findViewById(R.id.circle_avatar);
        supplyNameText = rootView.findViewById(R.id.tv_supply_name);
        nickNameText = rootView.findViewById(R.id.tv_nick_name);
        subtitleText = rootView.findViewById(R.id.tv_subtitle_name);
        praiseIcon = rootView.findViewById(R.id.topic_praise_icon);
        praiseCountText = rootView.findViewById(R.id.tv_praise_count);
        releaseTimeText = rootView.findViewById(R.id.release_time);
        functionTagImage = rootView.findViewById(R.id.iv_function_tag);
        videoTopicText = rootView.findViewById(R.id.tv_video_topic);
        promotionImage = rootView.findViewById(R.id.iv_promotion_img);
        promotionText = rootView.findViewById(R.id.tv_promotion_text);
        promotionTagLayout = rootView.findViewById(R.id.promotion_tag);
        promotionTagTextLayout = rootView.findViewById(R.id.rl_promotion_tag);
    }

    /**
     * Opens the target URL and records the clicked supply id so the praise state can be refreshed
     * later. It then tracks the click and passes it to the outer listener only when the entry is
     * not flagged is_add_view.
     */
    private void onCardClick(String targetUrl, SupplyItemInSupplyListEntity feeds, View.OnClickListener listener, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(targetUrl);
        clickPending = true;
        clickedSupplyId = feeds.supply_id;
        StatServiceUtil.trackEventWithValidation("挑战主题视频","function","卡片点击");
        if (listener != null && !feeds.is_add_view) {
            listener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends a praise request for the id with source "feed" and the given page, inside the current
     * page; the success callback does nothing with the response.
     */
    private void praiseBuyerCard(long id, String page) {
        API.fetchInPage(new MainPageApi.MainPageBuyerCardPraiseRequest(id, "feed", page), new APICallback<MainPageApi.MainPageBuyerCardPraiseResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MainPageApi.MainPageBuyerCardPraiseResponse response) {

            }

            @Override
            public void failedResponse(int errorCode, String message, Header[] headers) {
                super.failedResponse(errorCode, message, headers);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Shortens text by removing characters from its middle until it fits widthRatio times the view
     * width. For example, a width of 100 and a ratio of 2 allow 200 px; with a 12 px ellipsis, the
     * remaining parts must fit within 188 px. Each failed step drops one more character from each
     * side of the center. If nothing fits before either index runs off the text, the view shows
     * "..." alone.
     */
    private void ellipsizeText(TextView textView, CharSequence text, int widthRatio) {
        // 获取TextView的宽度
        int textViewWidth = textView.getWidth();

        // A width of 0 means the view has not been laid out yet, so the full text is set without
        // measuring.
        if (textViewWidth <= 0 || text == null || text.length() == 0) {
            textView.setText(text);
            return;
        }

        // 获取文本的当前宽度
        Paint paint = textView.getPaint();
        float textWidth = paint.measureText(text.toString());

        // 最大宽度为控件宽度乘以倍数
        float maxWidth = textViewWidth * widthRatio;

        if (textWidth <= maxWidth) {
            // 文本宽度未超过限制宽度，直接显示
            textView.setText(text);
            return;
        }

        // 计算省略号的宽度
        float ellipsisWidth = paint.measureText("...");

        // 计算可以显示的文本宽度
        float availableWidth = maxWidth - ellipsisWidth;

        // 从文本中间开始截取文本，直到满足宽度要求
        int midIndex = text.length() / 2;
        int startIndex = midIndex;
        int endIndex = midIndex + 1;
        SpannableStringBuilder ssb = new SpannableStringBuilder("...");
        while (startIndex >= 0 && endIndex < text.length()) {
            CharSequence startText = text.subSequence(0, startIndex);
            CharSequence endText = text.subSequence(endIndex, text.length());
            float currentWidth = paint.measureText(startText.toString()) + ellipsisWidth + paint.measureText(endText.toString());

            if (currentWidth <= availableWidth) {
                ssb.clear();
                ssb.append(startText).append("...").append(endText);
                break;
            } else {
                startIndex--;
                endIndex++;
            }
        }

        // 设置最终显示的文本
        textView.setText(ssb);
    }

    /**
     * Reads the static R.dimen field with the given name, for example "px_21", and returns its
     * resource id. The argument to getInt is ignored for a static field. It returns 1 when the
     * name does not exist, and callers compare against 1 to detect that.
     */
    public int getResource(String stringId){
        try {
            Class cls = R.dimen.class;//资源文件位置
            Field field = cls.getField(stringId);
            return field.getInt(stringId);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicVideoFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicVideoFeedView");
        }
        return 1;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires only when a card click is pending, the supply id is positive, and the view whose
        // visibility changed is a RelativeLayout that is now visible.
        if (clickedSupplyId > 0 && visibility == VISIBLE && clickPending && (changedView instanceof RelativeLayout)) {
            API.fetchInPage(new MainPageApi.getPraiseDataRequest(clickedSupplyId), new APICallback<MainPageApi.getPraiseDataResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, MainPageApi.getPraiseDataResponse response) {
                    if (response.result != null) {
                        // Counts below 1 show the "赞" label instead of a number.
                        praiseCountText.setText((response.result.praise_num < 1) ? "赞" : ("" + response.result.praise_num));
                        if (response.result.is_praise) {
                            praiseIcon.setImageResource(R.drawable.mass_root_icon_praise_6x);
                        } else {
                            praiseIcon.setImageResource(R.drawable.mass_root_icon_praise_0x);
                        }
                    }
                    // The pending state is cleared only on success, so a failed fetch is tried
                    // again on the next matching visibility change.
                    clickedSupplyId = 0;
                    clickPending = false;
                }

                @Override
                public void failedResponse(int errorCode, String message, Header[] headers) {
                    super.failedResponse(errorCode, message, headers);
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        }
    }

    @SuppressLint("SetTextI18n")
    public void setUpView(SupplyItemInSupplyListEntity feeds, View.OnClickListener listener) {
        if (feeds == null) return;
        try {
            advertLayout.setData(feeds, 1002);
            String targetUrl = feeds.target_url;
            // The lambda captures the URL, entry and listener of this bind; binding again replaces
            // it with a new click listener.
            container.setOnClickListener(v -> {
                onCardClick(targetUrl, feeds, listener, v);
            });
            List<ImageUrlEntity> video = feeds.video;

            // Only the first video's preview URL is used, scaled to the px_346 by px_420
            // dimensions.
            if (null != video && !ListUtil.isEmpty(video)) {
                ImageUrlEntity imageUrlEntity = feeds.video.get(0);
                if (imageUrlEntity.pre_url != null && coverImage != null) {
                    ImageLoadManager.loadImage(getContext(), PicUtil.forcePicUrl4Scale(imageUrlEntity.pre_url, SizeUtil.px(R.dimen.px_346), SizeUtil.px(R.dimen.px_420)), coverImage);
                }
            }

            if (!TextUtils.isEmpty(feeds.avatar_url)) {
                ImageLoadManager.loadImage(getContext(), feeds.avatar_url, avatarView);
            }

            if (!TextUtils.isEmpty(feeds.nick_name)) {
                nickNameText.setText(Html.fromHtml(feeds.nick_name));
                nickNameText.setVisibility(VISIBLE);
            } else {
                nickNameText.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(feeds.subtitle_name)) {
                subtitleText.setText(feeds.subtitle_name);
                subtitleText.setVisibility(VISIBLE);
            } else {
                subtitleText.setVisibility(GONE);
            }

            // Newlines are removed and the name trimmed. Without a supply name, the subtitle moves
            // into the supply-name slot and the separate subtitle row is hidden.
            if (!TextUtils.isEmpty(feeds.supply_name)) {
                supplyNameText.setText(feeds.supply_name.replace("\n", "").trim());
            } else {
                supplyNameText.setText(feeds.subtitle_name);
                subtitleText.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(feeds.praise_text)) {
                praiseCountText.setText(feeds.praise_text);
            } else {
                praiseCountText.setText("赞");
            }

            if (feeds.is_praise) {
                praiseIcon.setImageResource(R.drawable.mass_root_icon_praise_6x);
            } else {
                praiseIcon.setImageResource(R.drawable.mass_root_icon_praise_0x);
            }

            //推广标签
            if(promotionTagLayout != null && feeds.promotion_tags2 != null && feeds.promotion_tags2.size() > 0){
                // When a promotion tag is present, it replaces the text tag row. Its name and
                // image are each shown only when present.
                ImageUrlEntity imageUrlEntity = feeds.promotion_tags2.get(0);
                if( imageUrlEntity != null){
                    promotionTagTextLayout.setVisibility(GONE);
                    promotionTagLayout.setVisibility(VISIBLE);
                    //设置标签文案
                    if( !TextUtils.isEmpty(imageUrlEntity.name)){
                        promotionText.setVisibility(VISIBLE);
                        promotionText.setText(imageUrlEntity.name);
                    }else{
                        promotionText.setVisibility(GONE);
                    }
                    //设置标签图片
                    if(!TextUtils.isEmpty(imageUrlEntity.url)){
                        // The image defaults to px_21 square. It takes the tag's own size only
                        // when both "px_<width>" and "px_<height>" resolve to dimension resources;
                        // for example, width 60 and height 20 look up px_60 and px_20.
                        int height = SizeUtil.px(R.dimen.px_21);
                        int width = SizeUtil.px(R.dimen.px_21);
                        if(imageUrlEntity.height > 0 && imageUrlEntity.width > 0){
                            int widthRes = getResource("px_"+imageUrlEntity.width);
                            int heightRes = getResource("px_"+imageUrlEntity.height);
                            if (widthRes != 1 && heightRes != 1) {
                                width = getResources().getDimensionPixelSize(widthRes);
                                height = getResources().getDimensionPixelSize(heightRes);
                            }
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) promotionImage.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = width;
                        promotionImage.setLayoutParams(layoutParams);
                        ImageLoadManager.loadImage(getContext(), imageUrlEntity.url, promotionImage, R.drawable.mass_icon_holder_bg);
                    }
                }
                // Returning here skips the video topic, release time and function tag steps, so
                // those views stay as they were before this bind.
                return;
            }
            // Without a promotion tag, the tag row is hidden and the text tag row is shown.
            promotionTagLayout.setVisibility(GONE);
            promotionTagTextLayout.setVisibility(VISIBLE);


            // The video topic and release time are shown only when the entry has no function tag.
            if (videoTopicText != null && feeds.video_topic != null && !TextUtils.isEmpty(feeds.video_topic) && feeds.function_tags2 == null) {
                videoTopicText.setText(feeds.video_topic);
                videoTopicText.setVisibility(View.VISIBLE);
            } else {
                videoTopicText.setVisibility(View.GONE);
            }

            if (releaseTimeText != null && feeds.release_time != null && feeds.function_tags2 == null) {
                releaseTimeText.setVisibility(View.VISIBLE);
                releaseTimeText.setText(feeds.release_time);
            } else {
                releaseTimeText.setVisibility(View.GONE);
            }

            // The function tag image needs a URL and a positive width and height. Each size is
            // turned into a "px_<n>" dimension id through getResource and then converted by
            // SizeUtil.px.
            if (functionTagImage == null || feeds.function_tags2 == null || TextUtils.isEmpty(feeds.function_tags2.url) ||
                    feeds.function_tags2.width <= 0 || feeds.function_tags2.height <= 0) {
                functionTagImage.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) functionTagImage.getLayoutParams();
                layoutParams.width = SizeUtil.px(getResource("px_" + feeds.function_tags2.width));
                layoutParams.height = SizeUtil.px(getResource("px_" + feeds.function_tags2.height));
                functionTagImage.setLayoutParams(layoutParams);
                ImageLoadManager.loadImage(getContext(), feeds.function_tags2.url, functionTagImage);
                functionTagImage.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // Any exception during binding is logged and printed, leaving the views partly bound.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicVideoFeedView");
            e.printStackTrace();
        }
    }
}
