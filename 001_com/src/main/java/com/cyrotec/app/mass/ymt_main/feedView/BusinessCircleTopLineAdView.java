/*
 * Binds a business-circle feed entity into a card and wires its tap targets. The card shows the
 * poster's avatar, name and location, role and badge tags, text, a 16:9 media area and a view
 * count. setUpView does all the binding; each call destroys the previous video player and creates
 * a new one. The player is the one piece of state kept between calls: visibility and window-focus
 * losses pause it, and releaseVideo tears it down until the next setUpView. Taps open the poster's
 * user card, follow the entity's target link, or, after a bound-phone check, follow the top-line
 * icon link.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 商圈头条 活动 带大图
 */
public class BusinessCircleTopLineAdView extends LinearLayout {
    CircleImageView avatarView;
    UserTypeViewV5 userTypeView;
    TextView nickNameView;
    TextView timeView;
    TextView locationView;
    TextView contentView;
    TextView viewCountView;
    TextView iconTextView;
    @Nullable
    public AbstractPlayer videoPlayer;
    FrameLayout playerContainer;
    ImageView coverImage;
    ImageView playIconView;
    ImageView topLineIconView;
    /**
     * Shows either the loaded avatar image or, when there is no avatar URL, a picture built from
     * the nick name. avatarView next to it only gets a background and the click handler.
     */
    FirstNameImageView firstNameAvatar;
    BusCircleUserTypeTagView certTagView;

    public BusinessCircleTopLineAdView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleTopLineAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), 2131493898, this);
        firstNameAvatar = (FirstNameImageView) findViewById(R.id.first_name_avatar);
        // A fixed drawable is set at creation, so the avatar is not blank before the first bind.
        firstNameAvatar.setImageResource(2131230909);
        avatarView = (CircleImageView) findViewById(R.id.view_avatar);
        userTypeView = (UserTypeViewV5) findViewById(R.id.utv_user_type);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        locationView = (TextView) findViewById(R.id.tv_location);
        viewCountView = (TextView) findViewById(R.id.tv_view_count);
        certTagView = (BusCircleUserTypeTagView) findViewById(R.id.cert_tag_view);
        contentView = (TextView) findViewById(R.id.tv_content);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        playIconView = (ImageView) findViewById(R.id.iv_play_icon);
        iconTextView = (TextView) findViewById(R.id.tv_icon_text);
        topLineIconView = (ImageView) findViewById(R.id.iv_top_line);
        playerContainer = (FrameLayout) findViewById(R.id.video_player_container);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView");
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Pauses when this view or an ancestor stops being VISIBLE. Any exception from the player
        // is logged and swallowed, so it does not escape the visibility callback.
        if (visibility != VISIBLE && videoPlayer != null) {
            try {
                videoPlayer.pause();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus also pauses playback. Nothing here resumes it when focus returns.
        if (!hasWindowFocus && videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * The steps run in order: pause, detach from playerContainer, destroy, then clear the
     * reference so the pause callbacks skip it. Because of the null check, calling it again does
     * nothing.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            playerContainer.removeView(videoPlayer);
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String source) {

        // If the entity or its customer_id is missing, the card is hidden and nothing else is
        // bound, so earlier text and listeners stay on the hidden view.
        if (null == entity || TextUtils.isEmpty(entity.customer_id)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }


        // With an avatar URL, the placeholder drawable is set again before the URL is handed to
        // ImageLoadManager.
        if (TextUtils.isEmpty(entity.avatar_url)) {
            firstNameAvatar.setFirstName(entity.nick_name);
        } else {
            firstNameAvatar.setImageResource(2131230909);
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, firstNameAvatar);
        }

        // Empty strings are written explicitly so a view bound more than once does not keep the
        // previous entity's text.
        if (!TextUtils.isEmpty(entity.nick_name)) {
            nickNameView.setText(entity.nick_name);
        } else {
            nickNameView.setText("");
        }

        if (!TextUtils.isEmpty(entity.location)) {
            locationView.setText(entity.location);
        } else {
            locationView.setText("");
        }

        //角色标签
        if (entity.user_privilege_tags != null && entity.user_privilege_tags.size() > 0) {
            // Only the first privilege tag is shown. It becomes a string through + "" and is
            // passed with the fixed arguments 5 and 0 as UserTypeViewV5 expects them.
            userTypeView.setInfo(entity.user_privilege_tags.get(0) + "", 5, 0);
            userTypeView.setVisibility(VISIBLE);
        } else {
            userTypeView.setVisibility(GONE);
        }

        //认证 勋章 影响力标签
        ArrayList<TagGroupTypeId> list = new ArrayList<>();
        // One TagGroupTypeId is built per tag, keeping list order: cert tags get group 1, medal
        // tags group 2, news tags group 15. For example, cert [a] with news [b, c] gives (1,a),
        // (15,b), (15,c).
        if (entity.user_cert_tags != null && entity.user_cert_tags.size() > 0){
            for (int i = 0; i < entity.user_cert_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 1;
                tagGroupTypeId.type_id = entity.user_cert_tags.get(i);
                list.add(tagGroupTypeId);
            }
        }

        if (entity.user_medal_tags != null && entity.user_medal_tags.size() > 0) {
            for (int i = 0; i < entity.user_medal_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 2;
                tagGroupTypeId.type_id = entity.user_medal_tags.get(i);
                list.add(tagGroupTypeId);
            }
        }

        if (entity.user_news_tags != null && entity.user_news_tags.size() > 0) {
            for (int i = 0; i < entity.user_news_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 15;
                tagGroupTypeId.type_id = entity.user_news_tags.get(i);
                list.add(tagGroupTypeId);
            }
        }

        // The badge row appears only when at least one tag exists in any of the three groups.
        if (list.size() > 0) {

            certTagView.setInfo(list);
            certTagView.setVisibility(VISIBLE);
        } else {

            certTagView.setVisibility(GONE);
        }


        avatarView.setBackgroundDrawable(getContext().getResources().getDrawable(2131230917));

        // This is always true here, because a missing customer_id returned above. Both avatar and
        // name taps open stag_url_usercard when it is present, or else the in-app user card; only
        // the avatar tap records circle_click_avatar.
        if (!TextUtils.isEmpty(entity.customer_id)) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$1");
                    StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", source, null);
                    if (!TextUtils.isEmpty(entity.stag_url_usercard)) {//跳转链接
                        PluginWorkHelper.jump(entity.stag_url_usercard, "");
                    } else {
                        // customer_id must hold a decimal long here, because Long.parseLong throws
                        // NumberFormatException otherwise.
                        PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getInstance().getPageName(),
                                entity.dynamic_id, entity.getStag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            nickNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$2");
                    if (!TextUtils.isEmpty(entity.stag_url_usercard)) {//跳转链接
                        PluginWorkHelper.jump(entity.stag_url_usercard, "");
                    } else {
                        PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getInstance().getPageName(),
                                entity.dynamic_id, entity.getStag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // The time row is hidden on every bind. Its text is still updated below, so only its
        // visibility needs to change to show it.
        timeView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(entity.time)) {
            timeView.setText(entity.time);
        } else {
            timeView.setText("");
        }

        //显示内容
        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(entity.content);

        } else {
            contentView.setText("");
        }


        // Media width is the screen width minus the px_64 dimension, and height keeps 16:9 with
        // integer division. If px_64 resolves to 64 pixels on a 1080-pixel screen, width is 1016
        // and height is 1016*9/16 = 571.
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.px_64);
        int width = DisplayUtil.getScreenWidth() - padding;
        int heigh = width * 9 / 16;

        // The cast requires coverImage's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = heigh;
        coverImage.setLayoutParams(layoutParams);
        coverImage.setImageResource(2131231995);

        // A player left from an earlier bind is detached and destroyed before the new one is made,
        // so the card holds at most one player.
        if (videoPlayer != null) {
            playerContainer.removeView(videoPlayer);
            videoPlayer.onDestroy();
            videoPlayer = null;
        }

        videoPlayer = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());

        // Player, cover and play icon all start hidden, and the branches below reveal either the
        // player or the cover. With no video and no image, the new player is never added to
        // playerContainer and only the text shows.
        playIconView.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        //显示视频
        if (entity.video != null && entity.video.size() > 0) {
            // Only the first video is used. It loops silently, and its preview image is requested
            // at the same width and height as the cover.
            playerContainer.addView(videoPlayer);

            videoPlayer.setVideoURI(Uri.parse(entity.video.get(0).getV_url()));
            videoPlayer.setPreSrc(PicUtil.PicUrl4Scale(entity.video.get(0).getPre_url(), width, heigh));
            videoPlayer.setIsCirclePlay(true);
            videoPlayer.setSilencePattern(true);
            videoPlayer.setVisibility(VISIBLE);
            coverImage.setVisibility(View.GONE);


        } else {
            //显示图片 取第一张
            if (entity.img != null && entity.img.size() > 0) {
                // Only the first image is shown. Its URL goes through PicUtil.PicUrlParse, while
                // the video preview goes through PicUtil.PicUrl4Scale.
                String imgUrl = PicUtil.PicUrlParse(entity.img.get(0), width, heigh);
                ImageLoadManager.loadImage(getContext(), imgUrl, coverImage);
                videoPlayer.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
            }
        }

        // A nonzero check_time is shown as the number followed by 浏览, so 120 becomes "120浏览"; zero
        // hides the count.
        if (entity.check_time != 0) {
            viewCountView.setText(entity.check_time + "浏览");
            viewCountView.setVisibility(View.VISIBLE);
        } else {
            viewCountView.setVisibility(View.GONE);
        }

        // A whole-card tap records dynamic_go_click with the entity's style and the caller's
        // source. It then follows target_url only if that is non-empty, so an empty URL makes the
        // tap a record only.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$3");
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style,
                        source, null);

                if (!TextUtils.isEmpty(entity.target_url)) {//跳转链接
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // After recording top_line_click, a user with no bound phone number is sent to SMS
        // verification and the handler stops there. Only a bound user follows icon_target_url.
        topLineIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$4");

                StatServiceUtil.trackEventWithValidation("top_line_click", "function", "go_top_line");
                boolean isBindPhone = PhoneNumberManager.getInstance().isPhoneNumberBound();
                if (!isBindPhone) {
                    // isBindPhone is always false at this point.
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), isBindPhone);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(entity.icon_target_url)) {//跳转链接
                    PluginWorkHelper.jump(entity.icon_target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Same behavior as the top-line icon: the event is recorded, then the phone check runs,
        // then icon_target_url is followed.
        iconTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$5");
                StatServiceUtil.trackEventWithValidation("top_line_click", "function", "go_top_line");
                boolean isBindPhone = PhoneNumberManager.getInstance().isPhoneNumberBound();
                if (!isBindPhone) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), isBindPhone);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(entity.icon_target_url)) {//跳转链接
                    PluginWorkHelper.jump(entity.icon_target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
