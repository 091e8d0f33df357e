/*
 * Renders one half-screen-wide video card. initView, which both constructors call, looks up the
 * child views once and fixes a cover size from the screen width. setUpView may then run many
 * times: it fills the cover, counters, text and avatar from a TreasureListEntity, and replaces the
 * avatar click listener so that it captures the latest entity, whose author card opens on tap.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class VideoChannelVideoView extends LinearLayout {


    private ImageView coverImage;
    private TextView timeView;
    private TextView supportView;
    private FirstNameImageView avatarView;
    private FirstNameImageView secondAvatarView;
    /**
     * Cover size in pixels, computed once in initView and reused by every setUpView call and by
     * the avatar margins.
     */
    private int itemWidth;
    private int itemHeight;
    private FrameLayout coverContainer;
    private TextView contentView;
    private RelativeLayout bottomLayout;

    public VideoChannelVideoView(Context context) {
        super(context);
        initView();
    }

    public VideoChannelVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.video_list_item_view, this);
        coverImage = findViewById(R.id.img_cover);
        timeView = findViewById(R.id.tv_time);
        supportView = findViewById(R.id.tv_support);
        avatarView = findViewById(R.id.fiv_avatar);
        secondAvatarView = findViewById(R.id.fiv_two_avatar);
        bottomLayout = findViewById(R.id.rl_bottom);
        contentView = findViewById(R.id.tv_content);

        int screenWidth = DisplayUtil.getScreenWidth();
        // Two cards share the screen width after px_32 is taken away, and the height keeps a
        // 351:495 width-to-height ratio; multiplying before dividing keeps integer precision. For
        // example a 1080-pixel screen with px_32 resolving to 32 gives a width of (1080-32)/2 =
        // 524 and a height of 495*524/351 = 738 after truncation.
        itemWidth = (screenWidth - getResources().getDimensionPixelSize(R.dimen.px_32)) / 2;
        itemHeight = 495 * itemWidth / 351;

        coverContainer = findViewById(R.id.rl_cover);

    }

    public void setUpView(final TreasureListEntity entity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        // The placeholder gradient is set before any image is requested, so a reused card drops
        // the previous item's cover straight away.
        coverImage.setImageResource(R.drawable.ic_video_channel_cover_gradient);
        coverImage.setLayoutParams(layoutParams);
        // A non-empty video list takes priority and its first entry's preview URL becomes the
        // cover. If that URL is empty, the image list is not consulted and the placeholder stays;
        // the first image is used only when there are no videos.
        if (entity.video != null && entity.video.size() > 0) {
            if (!TextUtils.isEmpty(entity.video.get(0).getPre_url())) {
                String coverImageUrl = PicUtil.PicUrlParse(entity.video.get(0).getPre_url(), itemWidth, itemHeight);

                ImageLoadManager.loadImage(getContext(), coverImageUrl, coverImage);
            }
        } else if (entity.img != null && entity.img.size() > 0) {
            if (!TextUtils.isEmpty(entity.img.get(0))) {
                String coverImageUrl = PicUtil.PicUrlParse(entity.img.get(0), itemWidth, itemHeight);
                ImageLoadManager.loadImage(getContext(), coverImageUrl, coverImage);
            }
        }

        // String.valueOf accepts whatever type these fields have; a null object would print as the
        // text null.
        timeView.setText(String.valueOf(entity.check_time));
        supportView.setText(String.valueOf(entity.support));
        contentView.setText(entity.content);

        // A real avatar URL is preferred, and otherwise the nickname goes to setFirstName. When
        // both are empty nothing is set, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarView);
        } else if (!TextUtils.isEmpty(entity.nick_name)) {
            avatarView.setFirstName(entity.nick_name);
        }
        // Top margins are measured from the top of the card and set just short of the cover
        // height, so both avatars sit over the cover's bottom edge. For example, with itemHeight
        // 738 and px_30 resolving to 30, the main avatar's top margin is 708.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        layoutParams1.setMargins(getResources().getDimensionPixelSize(R.dimen.px_22),
                itemHeight - getResources().getDimensionPixelSize(R.dimen.px_30), 0, 0);
        avatarView.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) secondAvatarView.getLayoutParams();
        layoutParams2.setMargins(getResources().getDimensionPixelSize(R.dimen.px_20),
                itemHeight - getResources().getDimensionPixelSize(R.dimen.px_32), 0, 0);
        secondAvatarView.setLayoutParams(layoutParams2);


        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unqualified hashCode() here resolves to the anonymous listener itself, so
                // this first rapid-tap guard is keyed on the listener; a second, 500 ms guard
                // follows.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                // Every return after this enter call also calls onClickEventExit, so the
                // instrumentation's enter and exit stay paired.
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VideoChannelVideoView$1");
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // An empty customer id makes the tap a no-op.
                if (TextUtils.isEmpty(entity.customer_id)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // customer_id must be a decimal number that fits in a long, otherwise
                // Long.parseLong throws; the current page name and dynamic_id are passed along
                // with it.
                PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getInstance().getPageName(), entity.dynamic_id, "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
