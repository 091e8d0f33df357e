/*
 * Binds one promoted feed entry: avatar, name, location, privilege and tag badges, text, a view
 * count, and either an inline video player or a preview image. Taps open the user card, the
 * entry's target_url, or the icon target after a phone-binding check. The player is the one piece
 * of state that lasts past a call. setUpView destroys any earlier player and makes a new one,
 * releaseVideo tears it down, and the visibility and window-focus callbacks pause it. initView
 * must run first, and both constructors call it.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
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
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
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

public class BusinessCircleTopLineAdView extends LinearLayout {
    FirstNameImageView avatarView;
    CircleImageView circleAvatarView;
    UserTypeViewV5 userTypeView;
    TextView nameView;
    TextView timeView;
    TextView locationView;
    TextView contentView;
    TextView topLineTextView;

    TextView viewCountView;

    BusCircleUserTypeTagView tagView;
    ImageView previewImageView;
    ImageView playIconView;
    ImageView topLineIconView;

    /**
     * Null until setUpView passes its customer_id check, and null again after releaseVideo. Each
     * such setUpView replaces it, even when the entry has no video.
     */
    @Nullable
    public AbstractPlayer videoPlayer;
    /**
     * The player is added here only for entries with a video, and it is removed before it is
     * destroyed.
     */
    FrameLayout videoContainer;


    private void initView() {
        View.inflate(getContext(), R.layout.business_circle_ad_item_new, this);
        avatarView = (FirstNameImageView) findViewById(R.id.civ_bct_avatar);
        // The default avatar shows until setUpView loads an image or draws initials.
        avatarView.setImageResource(R.drawable.avatar_default);


        circleAvatarView = (CircleImageView) findViewById(R.id.civ_bct_circle_avatar);
        userTypeView = (UserTypeViewV5) findViewById(R.id.user_type);
        nameView = (TextView) findViewById(R.id.tv_bct_nick_name);
        timeView = (TextView) findViewById(R.id.tv_bct_time);
        locationView = (TextView) findViewById(R.id.tv_bct_location);
        viewCountView = (TextView) findViewById(R.id.tv_view_count);
        tagView = (BusCircleUserTypeTagView) findViewById(R.id.cert_tag_view);
        contentView = (TextView) findViewById(R.id.tv_bct_content);
        previewImageView = (ImageView) findViewById(R.id.iv_bct_img);
        playIconView = (ImageView) findViewById(R.id.img_play);
        topLineTextView = (TextView) findViewById(R.id.tv_top_line);
        topLineIconView = (ImageView) findViewById(R.id.iv_top_line);
        videoContainer = (FrameLayout) findViewById(R.id.player_item);
    }

    /**
     * Called when this view or an ancestor changes visibility. Any state other than VISIBLE pauses
     * the player, and an exception from pause is logged rather than thrown.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE && null != videoPlayer) {
            try {
                videoPlayer.pause();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessCircleTopLineAdView");
            }

        }
    }

    /**
     * Losing window focus pauses playback. Regaining focus does not resume it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus && null != videoPlayer) {
            videoPlayer.pause();
        }
    }

    /**
     * The order is pause, detach from the container, then destroy. The field is then cleared so
     * the callbacks and the next setUpView see no player. A second call does nothing because of
     * the null check.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoContainer.removeView(videoPlayer);
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
    }

    /**
     * The source value is passed on to the analytics calls. A null entry, or one without a
     * customer_id, hides the view and leaves the text, listeners and any existing player from an
     * earlier call untouched.
     */
    public void setUpView(final UserBusinessCircleEntity topLine, final String source) {
        if (topLine == null || TextUtils.isEmpty(topLine.customer_id)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        final UserBusinessCircleEntity entity = topLine;
        // Without an avatar URL, the view draws from nick_name. Otherwise the default image
        // replaces the previous entry's avatar while the new one loads.
        if (TextUtils.isEmpty(entity.avatar_url)) {
            avatarView.setFirstName(entity.nick_name);
        } else {
            avatarView.setImageResource(R.drawable.avatar_default);
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarView);
        }

        if (!TextUtils.isEmpty(entity.nick_name)) {
            nameView.setText(entity.nick_name);
        } else {
            nameView.setText("");
        }

        if (!TextUtils.isEmpty(entity.location)) {
            locationView.setText(entity.location);
        } else {
            locationView.setText("");
        }


        //用户类型
        if (entity.user_privilege_tags != null && entity.user_privilege_tags.size() > 0) {
            // Only the first privilege tag is shown, turned into a string.
            userTypeView.setInfo(entity.user_privilege_tags.get(0) + "", 5, 0);
            userTypeView.setVisibility(VISIBLE);
        } else {
            userTypeView.setVisibility(View.GONE);
        }

        //用户认证
        ArrayList<TagGroupTypeId> typeId = new ArrayList<>();

        // Cert, medal and news tags are merged in that order with group ids 1, 2 and 15. For
        // example, two cert tags a and b plus one news tag c give [(1,a),(1,b),(15,c)].
        if (entity.user_cert_tags != null && entity.user_cert_tags.size() > 0) {
            for (int i = 0; i < entity.user_cert_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 1;
                tagGroupTypeId.type_id = entity.user_cert_tags.get(i);
                typeId.add(tagGroupTypeId);
            }
        }

        if (entity.user_medal_tags != null && entity.user_medal_tags.size() > 0) {
            for (int i = 0; i < entity.user_medal_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 2;
                tagGroupTypeId.type_id = entity.user_medal_tags.get(i);
                typeId.add(tagGroupTypeId);
            }
        }

        if (entity.user_news_tags != null && entity.user_news_tags.size() > 0) {
            for (int i = 0; i < entity.user_news_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 15;
                tagGroupTypeId.type_id = entity.user_news_tags.get(i);
                typeId.add(tagGroupTypeId);
            }
        }


        // The badge view is hidden when all three tag lists are null or empty.
        if (typeId.size() > 0) {
            tagView.setInfo(typeId);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }

        // The ad marker drawable is set as the circle view's background on every bind.
        circleAvatarView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_circle_tag_ad));


        // The marker and the name both open the user card. A non-empty stag_url_usercard wins;
        // otherwise customer_id is parsed as a long, so a non-numeric id throws
        // NumberFormatException on tap.
        if (!TextUtils.isEmpty(entity.customer_id)) {
            circleAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防重复点击
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleTopLineAdView$1");
                    StatServiceUtil.trackEventFull("circle_click_avatar", "", "", source, null);
                    if (!TextUtils.isEmpty(entity.stag_url_usercard)) {
                        PluginWorkHelper.jump(entity.stag_url_usercard, "");
                    } else {
                        PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getInstance().getCurrentPage(),
                                entity.dynamic_id, entity.getStag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Same routing as the marker, but without the circle_click_avatar analytics event.
            nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防重复点击
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleTopLineAdView$2");
                    if (!TextUtils.isEmpty(entity.stag_url_usercard)) {
                        PluginWorkHelper.jump(entity.stag_url_usercard, "");
                    } else {
                        PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getInstance().getCurrentPage(),
                                entity.dynamic_id, entity.getStag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // The time text is kept current while its view stays hidden.
        timeView.setVisibility(GONE);
        if (!TextUtils.isEmpty(entity.time)) {
            timeView.setText(entity.time);
        } else {
            timeView.setText("");
        }

        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(entity.content);
        } else {
            contentView.setText("");
        }

        //图片视频处理
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.px_64);
        // Media spans the screen width minus px_64 at 16:9. For example, 1016 px wide gives
        // 1016*9/16 = 571 px tall with integer division.
        int itemWidth = DisplayUtil.getScreenWidth() - width;
        int itemHeight = itemWidth * 9 / 16;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewImageView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        previewImageView.setLayoutParams(layoutParams);
        previewImageView.setImageResource(R.drawable.ic_default_v5);

        // An earlier player is detached and destroyed before the new one is made, so the container
        // never holds two.
        if (videoPlayer != null) {
            videoContainer.removeView(videoPlayer);
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
        // 创建播放器
        videoPlayer = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());

        // Everything starts hidden. With neither a video nor an image, all three stay hidden and
        // the new player is never added to the container.
        playIconView.setVisibility(GONE);
        videoPlayer.setVisibility(GONE);
        previewImageView.setVisibility(GONE);

        // Only the first video is used: its v_url is the source, and its pre_url, scaled to the
        // media size, is the preview. setIsCirclePlay and setSilencePattern are both turned on.
        if (entity.video != null && entity.video.size() > 0) {
            videoContainer.addView(videoPlayer);
            videoPlayer.setVideoURI(Uri.parse(entity.video.get(0).getV_url()));
            videoPlayer.setPreSrc(PicUtil.PicUrl4Scale(entity.video.get(0).getPre_url(), itemWidth, itemHeight));
            videoPlayer.setIsCirclePlay(true);
            videoPlayer.setSilencePattern(true);
            videoPlayer.setVisibility(VISIBLE);
            previewImageView.setVisibility(View.GONE);
        } else if (entity.img != null && entity.img.size() > 0) {
            // The first image loads into the preview view, while the player stays hidden and
            // unattached.
            String picUrl;
            picUrl = PicUtil.PicUrlParse(entity.img.get(0), itemWidth, itemHeight);
            ImageLoadManager.loadImage(getContext(), picUrl, previewImageView);
            videoPlayer.setVisibility(GONE);
            previewImageView.setVisibility(VISIBLE);
        }


        //浏览数
        if (entity.check_time != 0) {
            // Any non-zero check_time, including a negative one, is shown. For example, 12 shows
            // as "12浏览".
            viewCountView.setText(entity.check_time + "浏览");
            viewCountView.setVisibility(VISIBLE);
        } else {
            viewCountView.setVisibility(GONE);
        }

        // A tap on the whole view logs dynamic_go_click with the entity's style and the source,
        // then opens target_url when it is set.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //防重复点击
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleTopLineAdView$3");

                StatServiceUtil.trackEventFull("dynamic_go_click", "click", entity.style, source, null);

                if (!TextUtils.isEmpty(entity.target_url))
                    PluginWorkHelper.jump(entity.target_url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // When no phone number is bound, the tap goes to SMS verification and stops; otherwise it
        // opens icon_target_url. The exit call before the early return keeps each enter call
        // paired with an exit.
        topLineIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //防重复点击
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleTopLineAdView$4");
                StatServiceUtil.trackEventWithValidation("top_line_click", "function", "go_top_line");
                //验证注册状态
                boolean is_bond_new = PhoneNumberManager.getInstance().isPhoneNumberBound();
                if (!is_bond_new) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), is_bond_new);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(entity.icon_target_url))
                    PluginWorkHelper.jump(entity.icon_target_url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The text label uses the same flow as the icon: it logs the click, checks the phone
        // binding, and then opens icon_target_url.
        topLineTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //防重复点击
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleTopLineAdView$5");
                StatServiceUtil.trackEventWithValidation("top_line_click", "function", "go_top_line");
                //验证注册状态
                boolean is_bond_new = PhoneNumberManager.getInstance().isPhoneNumberBound();
                if (!is_bond_new) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), is_bond_new);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(entity.icon_target_url))
                    PluginWorkHelper.jump(entity.icon_target_url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public BusinessCircleTopLineAdView(Context context) {
        super(context);
        initView();
    }


    public BusinessCircleTopLineAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

}
