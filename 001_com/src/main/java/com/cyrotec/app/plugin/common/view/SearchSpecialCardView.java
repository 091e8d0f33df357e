/*
 * Renders one supply card with a looping, muted video or a still image, a title, tag rows, a price
 * row and a seller row. It pauses or resumes the video as the app goes to background or foreground
 * and as connectivity changes. initViews inflates the layout, builds the cover and play-icon views
 * in code, registers with the RxEvents bus and computes maxWidth. setData then rebuilds the media
 * area, replaces the connectivity receiver and fills the text rows through bindPriceRow and
 * bindSellerInfo, both of which measure text against maxWidth. The player, hasVideo and the cover
 * and icon visibility are shared by setData, onEvent and the receiver, and the owner calls release
 * to tear them down.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.apiEntity.StrengthenCardInfoEntity;
import com.cyrotec.app.plugin.common.entity.StrengthenSellerInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

/**
 * 货源卡片-活动卡片
 */
public class SearchSpecialCardView extends LinearLayout{

    private LinearLayout shopTagLayout;
    private TextView sellerPositionText;
    private TextView sellerNameText;
    private OperationTagViewV2 userTags;
    private OperationTagViewV2 rankingTags;
    private OperationTagViewV2 abilityTags;
    private OperationTagViewV2 shopTags;
    private TextView priceLabelText;
    private OperationTagViewV2 supplyPriceTags;
    private TextView unitText;
    private TextView batchText;
    private TextView priceText;
    private TextView supplyNameText;
    private RoundAngleFrameLayout videoContainer;
    private ImageView coverImage;
    private ImageView playIcon;
    private GifView rightGifView;
    private GifView leftGifView;

    /**
     * Pixel width available for text and tag rows. It is set once in initViews as the screen width
     * minus px_328 and serves as the budget for the batch text, the seller name and the tag rows.
     */
    private int maxWidth = 0;
    /**
     * Created afresh by setData for each card with a video URL. It is null before the first video
     * card and after release.
     */
    private AbstractPlayer player;
    /**
     * True only while the current data carries a video URL. The prepared listener, onEvent and the
     * network receiver all check it before touching the player.
     */
    private boolean hasVideo=false;
    /**
     * Registered on the application context rather than this view's context, so it stays
     * registered after the view detaches until release or the next setData unregisters it.
     */
    private BroadcastReceiver networkReceiver;
    private ConnectivityManager connectivityManager;
    /**
     * Subscription handle from the RxEvents binding in initViews. release unbinds it at most once
     * and then clears it.
     */
    private UnBinder eventBinder;

    /**
     * Every constructor ends in initViews, so child lookups, bus registration and maxWidth are
     * ready before setData is called.
     */
    public SearchSpecialCardView(Context context) {
        super(context);
        initViews();
    }

    public SearchSpecialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchSpecialCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 绑定商品价格信息
     */
    private void bindPriceRow(StrengthenCardInfoEntity info) {
        // Running total of the pixel widths of the visible pieces of the price row. The batch text
        // is shown only if it fits into what is left of maxWidth.
        float width = (float) 0;
        width += priceLabelText.getPaint().measureText(priceLabelText.getText().toString());
        if (!TextUtils.isEmpty(info.price)) {
            priceText.setText(info.price);
            priceText.setVisibility(View.VISIBLE);
            width += priceText.getPaint().measureText(priceText.getText().toString());
        } else {
            priceText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.unit_name)) {
            unitText.setText("/" + info.unit_name);
            unitText.setVisibility(View.VISIBLE);
            // The unit is shown with a leading slash, and its share of the width is the measured
            // text plus the px_8 dimension.
            width += unitText.getPaint().measureText(unitText.getText().toString()) + getContext().getResources().getDimensionPixelSize(R.dimen.px_8);
        } else {
            unitText.setVisibility(View.GONE);
        }
        if (!ListUtil.isEmpty(info.supply_price_tag)) {
            supplyPriceTags.setVisibility(VISIBLE);
            // The tag width is reset to zero before setTagInfo and read back afterwards, so the
            // amount added is whatever setTagInfo leaves in it.
            supplyPriceTags.setmWidth(0);
            supplyPriceTags.setTagInfo(info.supply_price_tag);
            width += supplyPriceTags.getmWidth();
        } else {
            supplyPriceTags.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(info.supply_batch)) {
            batchText.setText(info.supply_batch);
            // Example: with maxWidth 400 and price label, price, unit and tags measuring 150 in
            // total, 250 remains. A 200-pixel batch text is shown, and a 260-pixel one is hidden.
            if (maxWidth - width > batchText.getPaint().measureText(batchText.getText().toString())) {
                batchText.setVisibility(View.VISIBLE);
            } else {
                batchText.setVisibility(View.GONE);
            }
        } else {
            batchText.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out the seller row. User tags, the shop tag block and the seller position each take
     * width from maxWidth, and the seller name gets what remains, capped at its own measured
     * width. Does nothing when info or its seller_info is null.
     */
    private void bindSellerInfo(StrengthenCardInfoEntity info) {
        if (info != null && info.seller_info != null) {
            float tagWidth = (float) 0;
            float nameWidth = (float) 0;
            float shopTagWidth = (float) 0;
            // videoWidth ends up holding the measured seller position text plus px_12. It stays 0
            // when there is no position.
            float videoWidth = (float) 0;
            if (!ListUtil.isEmpty(info.seller_info.user_tags)) {
                userTags.setmWidth(0);
                userTags.setVisibility(VISIBLE);
                userTags.setTagInfo(info.seller_info.user_tags);
                tagWidth = userTags.getmWidth();
            } else {
                userTags.setVisibility(GONE);
            }
            if (!ListUtil.isEmpty(info.seller_info.user_shop_tags)) {
                // The first shop tag's text is blanked in the entity itself before it reaches the
                // tag view, and the change remains on the passed-in info.
                if (!TextUtils.isEmpty(info.seller_info.user_shop_tags.get(0).text)) {
                    info.seller_info.user_shop_tags.get(0).text = "";
                }
                shopTags.setmWidth(0);
                shopTags.setTagInfo(info.seller_info.user_shop_tags);
                shopTags.setVisibility(VISIBLE);
                shopTagWidth = shopTags.getmWidth() + getContext().getResources().getDimensionPixelSize(R.dimen.px_4);
                shopTagLayout.setPadding(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_6), 0);
                // When present, the first shop tag's color tints both the position text and the
                // name text. Color.parseColor throws IllegalArgumentException on a malformed color
                // string.
                sellerPositionText.setTextColor(!TextUtils.isEmpty(info.seller_info.user_shop_tags.get(0).color) ? Color.parseColor(info.seller_info.user_shop_tags.get(0).color) : getResources().getColor(R.color.black_5c));
                sellerNameText.setTextColor(!TextUtils.isEmpty(info.seller_info.user_shop_tags.get(0).color) ? Color.parseColor(info.seller_info.user_shop_tags.get(0).color) : getResources().getColor(R.color.black_5c));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(SizeUtil.px(R.dimen.px_4));
                // Without bg_color, the drawable has rounded corners but no fill color.
                if (!TextUtils.isEmpty(info.seller_info.user_shop_tags.get(0).bg_color)) {
                    drawable.setColor(Color.parseColor(info.seller_info.user_shop_tags.get(0).bg_color));
                }
                shopTagLayout.setBackground(drawable);
            } else {
                // Colors and background are reset here so that a card rebound without shop tags
                // does not keep the previous seller's styling.
                shopTags.setVisibility(GONE);
                sellerPositionText.setTextColor(getResources().getColor(R.color.black_5c));
                sellerNameText.setTextColor(getResources().getColor(R.color.black_5c));
                shopTagLayout.setBackground(null);
            }
            if (!TextUtils.isEmpty(info.seller_info.seller_position)) {
                sellerPositionText.setVisibility(VISIBLE);
                sellerPositionText.setText(info.seller_info.seller_position);
                videoWidth = sellerPositionText.getPaint().measureText(sellerPositionText.getText().toString()) + getContext().getResources().getDimensionPixelSize(R.dimen.px_12);
            } else {
                sellerPositionText.setVisibility(GONE);
            }
            // Example: maxWidth 500, tagWidth 120, shopTagWidth 84 and videoWidth 112 give
            // maxTextWidth 184.
            float maxTextWidth = maxWidth - tagWidth - shopTagWidth - videoWidth;
            if (!TextUtils.isEmpty(info.seller_info.seller_name)) {
                sellerNameText.setVisibility(VISIBLE);
                sellerNameText.setText(info.seller_info.seller_name);
                nameWidth = sellerNameText.getPaint().measureText(sellerNameText.getText().toString());
                // With that 184, a name measuring 250 is limited to 184 pixels, and one measuring
                // 150 keeps its own width of 150.
                sellerNameText.setMaxWidth((int) (nameWidth > maxTextWidth ? maxTextWidth : nameWidth));
            } else {
                sellerNameText.setVisibility(GONE);
            }
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.search_special_card_view, this);
        // The radius comes from the application context's resources, and all four corners of the
        // video container get the same value.
        int radius = BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_16);
        videoContainer = (RoundAngleFrameLayout) this.findViewById(R.id.special_video_view);
        videoContainer.configView(radius, radius, radius, radius);
        // The cover and play icon are built in code rather than inflated, and setData adds them to
        // videoContainer each time it rebuilds the media area.
        coverImage = new ImageView(getContext());
        int size = getContext().getResources().getDimensionPixelOffset(R.dimen.px_256);
        FrameLayout.LayoutParams coverImgLayoutParam = new FrameLayout.LayoutParams(size, size);
        coverImage.setLayoutParams(coverImgLayoutParam);
        coverImage.setImageResource(R.drawable.bg_weak_gray_top_radius_8);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

        playIcon = new ImageView(getContext());
        int playIconSize = getContext().getResources().getDimensionPixelOffset(R.dimen.px_60);
        FrameLayout.LayoutParams playIconLayoutParam = new FrameLayout.LayoutParams(playIconSize, playIconSize);
        playIconLayoutParam.gravity = Gravity.CENTER;
        playIcon.setLayoutParams(playIconLayoutParam);
        playIcon.setImageResource(R.drawable.ic_video_play);

        abilityTags = (OperationTagViewV2) findViewById(R.id.ability_tags);
        supplyPriceTags = (OperationTagViewV2) findViewById(R.id.supply_price_tags);
        userTags = (OperationTagViewV2) findViewById(R.id.user_tags);
        rankingTags = (OperationTagViewV2) findViewById(R.id.ranking_tags);
        supplyNameText = (TextView) findViewById(R.id.text_title);
        priceText = (TextView) findViewById(R.id.price_text);
        unitText = (TextView) findViewById(R.id.unit_text);
        batchText = (TextView) findViewById(R.id.batch_text);
        sellerNameText = (TextView) findViewById(R.id.seller_name_text);
        sellerPositionText = (TextView) findViewById(R.id.seller_position_text);
        priceLabelText = (TextView) findViewById(R.id.price_label_text);
        shopTags = (OperationTagViewV2) findViewById(R.id.shop_tags);
        shopTagLayout = (LinearLayout) findViewById(R.id.shop_tag_layout);
        // Registers this view with the RxEvents bus, which matches the @Receive tags on onEvent.
        // The returned handle is what release uses to end the subscription.
        eventBinder = RxEvents.getInstance().binding(this);

        leftGifView = (GifView) findViewById(R.id.left_fire_view);
        rightGifView = (GifView) findViewById(R.id.right_fire_view);
        leftGifView.setGifResource(R.drawable.special_fire);
        // Each fire animation plays once, because looping is off and the listener pauses it on
        // completion. setData restarts both with play().
        leftGifView.setGifListener(new GifView.GifListener() {
            @Override
            public void onComplete(GifView gifView) {
                leftGifView.pause();
            }
        });
        leftGifView.setLoop(false);
        rightGifView.setGifResource(R.drawable.special_feng_du);
        rightGifView.setGifListener(new GifView.GifListener() {
            @Override
            public void onComplete(GifView gifView) {
                rightGifView.pause();
            }
        });
        rightGifView.setLoop(false);
        // 文字区域可用宽度
        maxWidth = DisplayUtil.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.px_328);
    }

    /**
     * Only the background and foreground tags act here, and logout and session-key tags arrive and
     * are ignored. Going to background rewinds the video to the start and swaps back to cover and
     * play icon. Coming to foreground resumes playback only when the network is available and the
     * card has a video.
     */
    @Receive(tag = {"AppActivityManagerAppBackgroundedEvent", "AppActivityManagerAppForegroundedEvent", "logout", "event_session_key_update"})
    public void onEvent(String tag) {
        switch (tag) {
            case "AppActivityManagerAppBackgroundedEvent":
                if (player != null && hasVideo) {
                    player.pause();
                    player.seek(0);
                    player.setVisibility(INVISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.VISIBLE);
                }
                break;
            case "AppActivityManagerAppForegroundedEvent":
                if (player != null && NetUtil.isNetworkAvailable() && hasVideo) {
                    player.start();
                    player.setVisibility(View.VISIBLE);
                    coverImage.setVisibility(INVISIBLE);
                    playIcon.setVisibility(INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tears down what this view holds outside itself: the receiver on the application context, the
     * player and the bus subscription. After release the gif fields are null, so setData skips
     * them.
     */
    public void release() {
        if (networkReceiver != null) {
            BaseYMTApp.getAppContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (player != null) {
            // The player is taken out of the container before it is paused and destroyed.
            if (videoContainer != null) {
                videoContainer.removeAllViews();
            }
            player.pause();
            player.onDestroy();
            player = null;
        }
        // The isUnbind check keeps a second release from unbinding again. The field is cleared at
        // the end either way.
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }
        if (leftGifView != null) {
            leftGifView.pause();
            leftGifView = null;
        }
        if (rightGifView != null) {
            rightGifView.pause();
            rightGifView = null;
        }
        eventBinder = null;
    }

    /**
     * Each bind restarts both fire animations from wherever the listeners paused them.
     */
    public void setData(StrengthenCardInfoEntity info) {
        if (rightGifView != null){
            rightGifView.play();
        }
        if (leftGifView != null){
            leftGifView.play();
        }
        // The media area is emptied and rebuilt on each call, so the addView order below decides
        // stacking: cover at the bottom, then the play icon, then the player on top.
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        // hasVideo is reset before the branch, so a card rebound from video data to image data
        // stops reacting in the listeners.
        hasVideo = false;
        if (info.supply_video != null && !TextUtils.isEmpty(info.supply_video.getV_url())) {
            hasVideo = true;
            // Any earlier player is destroyed before a new one is created, so one card holds at
            // most one player.
            if (player != null) {
                player.onDestroy();
                player = null;
            }
            player = AbstractPlayer.VideoPlayerFactor.createPlayer(BaseYMTApp.getAppContext());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The prepared callback re-checks the network and hasVideo, because either may
                    // change before preparation finishes. Only then is the player revealed over
                    // the cover and started.
                    if (NetUtil.isNetworkAvailable() && hasVideo) {
                        player.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(INVISIBLE);
                        playIcon.setVisibility(INVISIBLE);
                        player.start();
                    }
                }
            });
            player.setVideoURI(Uri.parse(info.supply_video.getV_url()));
            player.setPreSrc(PicUtil.PicUrl4Scale(info.supply_video.getPre_url(), SizeUtil.px(R.dimen.px_256), SizeUtil.px(R.dimen.px_256)));
            player.setIsCirclePlay(true);
            player.setAutoPlay(true);
            player.setSilencePattern(true);
            player.hidePauseIcon(true);
            // Until preparation, the play icon is shown and the player kept invisible. With no
            // pre_url, no cover is added, so only the icon and the invisible player fill the
            // container.
            playIcon.setVisibility(VISIBLE);
            player.setVisibility(INVISIBLE);
            if (!TextUtils.isEmpty(info.supply_video.getPre_url())) {
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrl4Scale(info.supply_video.getPre_url(), SizeUtil.px(R.dimen.px_256), SizeUtil.px(R.dimen.px_256)), coverImage);
                coverImage.setVisibility(View.VISIBLE);
                videoContainer.addView(coverImage);
            }
            videoContainer.addView(playIcon);
            videoContainer.addView(player);
        } else if (!TextUtils.isEmpty(info.supply_img)) {
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrl4Scale(info.supply_img, SizeUtil.px(R.dimen.px_256), SizeUtil.px(R.dimen.px_256)), coverImage);
            playIcon.setVisibility(INVISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            videoContainer.addView(coverImage);
        }
        // The previous receiver is unregistered before a new one is made, so repeated setData
        // calls keep a single registration.
        if (networkReceiver != null) {
            BaseYMTApp.getAppContext().unregisterReceiver(networkReceiver);
        }
        // Listens for the connectivity-change broadcast. When connected it resumes and shows the
        // video, and otherwise it rewinds, shows cover and icon, and pauses.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (player != null && hasVideo) {
                    if (NetUtil.isNetworkAvailable()) {
                        player.start();
                        player.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(INVISIBLE);
                        playIcon.setVisibility(INVISIBLE);
                    } else {
                        player.seek(0);
                        player.setVisibility(INVISIBLE);
                        coverImage.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.VISIBLE);
                        player.pause();
                    }
                }
            }
        };
        BaseYMTApp.getAppContext().registerReceiver(networkReceiver, filter);
        if (!ListUtil.isEmpty(info.supply_ability_tags)) {
            abilityTags.setVisibility(View.VISIBLE);
            // Both tag rows are given maxWidth as their maximum picture width.
            abilityTags.setMaxPicWidth(maxWidth);
            abilityTags.setTagInfo(info.supply_ability_tags);
        } else {
            abilityTags.setVisibility(View.GONE);
        }
        if (!ListUtil.isEmpty(info.ranking_tag)) {
            rankingTags.setVisibility(View.VISIBLE);
            rankingTags.setMaxPicWidth(maxWidth);
            rankingTags.setTagInfo(info.ranking_tag);
        } else {
            rankingTags.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.supply_name)) {
            supplyNameText.setText(info.supply_name);
            supplyNameText.setVisibility(VISIBLE);
        } else {
            supplyNameText.setVisibility(GONE);
        }
        // The price and seller rows are bound last. Both measure text with the current paint and
        // depend on the maxWidth computed in initViews.
        bindPriceRow(info);
        bindSellerInfo(info);
    }
}
