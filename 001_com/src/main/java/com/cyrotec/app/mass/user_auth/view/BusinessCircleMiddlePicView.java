/*
 * Binds one feed card whose media sits in the middle. setData fills, from a
 * UserBusinessCircleEntity, the contract bar, the user info or nickname, a 16:9 video or first
 * image, the counters and the source tag, then sets the card click. Each setData call creates a
 * player into the player field, but attaches it to videoContainer only when the entry has a video.
 * The visibility and window-focus callbacks pause whatever player the field holds. releaseVideo
 * detaches and destroys that player and clears the field. addPraise reads the praiseCount that
 * setData stored.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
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
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片在中间的头条
 */
public class BusinessCircleMiddlePicView extends LinearLayout {

    BusinessCircleListUserInfoView userInfoView;

    TextView titleView;
    TextView browseCountView;
    TextView commentCountView;
    TextView praiseView;
    TextView imageCountView;
    TextView nickNameView;
    TextView sourceNameView;
    ImageView picView;
    ImageView coverView;

    FrameLayout videoContainer;

    UserContractView contractView;
    /**
     * Set by setData and cleared by releaseVideo. It is null before the first setData and after a
     * release, which is why every use checks it first.
     */
    @Nullable
    public AbstractPlayer player;

    /**
     * 已有点赞数
     */
    int praiseCount;

    public BusinessCircleMiddlePicView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleMiddlePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates with this view as the root, so the layout's children become children of this
        // view. Every findViewById below depends on this running first.
        View.inflate(getContext(), R.layout.business_circle_middle_pic_view, this);

        titleView = findViewById(R.id.tv_title);
        browseCountView = findViewById(R.id.tv_browse_count);
        commentCountView = findViewById(R.id.tv_conmment_count);
        praiseView = findViewById(R.id.tv_praise);

        sourceNameView = findViewById(R.id.tv_source);

        userInfoView = findViewById(R.id.vgroup_user_info);
        contractView = findViewById(R.id.cv_contract);
        imageCountView = findViewById(R.id.tv_image_count);
        nickNameView = findViewById(R.id.tv_nick_name);
        picView = findViewById(R.id.iv_image);
        coverView = findViewById(R.id.iv_cover);

        videoContainer = findViewById(R.id.video_container);

    }

    /**
     * Shows one more than the praiseCount stored by setData, without changing that count. With
     * support 0, it shows "1赞" and reveals the view that setData had hidden.
     */
    public void addPraise() {
        if (praiseView != null) {
            praiseView.setText(praiseCount + 1 + "赞");
            praiseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE pauses playback, whether INVISIBLE or GONE, and changedView
        // may be an ancestor. A failure while pausing is logged and not rethrown.
        if (visibility != View.VISIBLE) {
            if (player != null) {
                try {
                    player.pause();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessCircleMiddlePicView");
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Pauses when the window loses focus. Nothing here resumes playback when focus returns.
        if (!hasWindowFocus) {
            if (player != null) {
                player.pause();
            }
        }
    }

    //去释放video
    public void releaseVideo() {
        // Pauses, removes the player from the container, destroys it, then nulls the field so the
        // callbacks above skip it. If setData took the image branch, the player was never added
        // and removeView has nothing to remove.
        if (player != null) {
            player.pause();
            videoContainer.removeView(player);
            player.onDestroy();
            player = null;
        }
    }

    public void setBuyHotLinstener(BuyHotListener buyHotLinstener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(buyHotLinstener);
        }
    }

    private List<VideoPicPreviewEntity> videoPicList = new ArrayList<>();

    public void setData(final UserBusinessCircleEntity dataList, final String pageUrl) {
        // Only the exact value 1 shows the contract bar; any other value hides it.
        if (dataList.show_contract_bar == 1) {
            contractView.setVisibility(VISIBLE);
            contractView.setData(dataList);
        } else {
            contractView.setVisibility(GONE);
        }
        // A virtual entry (is_virtual 1) hides the user info block; the nickname text further down
        // appears only in this case.
        if (dataList.is_virtual == 1) {
            userInfoView.setVisibility(GONE);
        } else {
            userInfoView.setVisibility(VISIBLE);
            userInfoView.setData(dataList, pageUrl);
        }

        //来源标签
        GradientDrawable gradientDrawable = (GradientDrawable) sourceNameView.getBackground();
        // The background of sourceNameView must be a GradientDrawable, or this cast throws. The
        // stroke is one px_1 dimension wide, in gray.
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1),
                Color.parseColor("#999999"));

        // The media width is the screen width minus px_64, and the height keeps 16:9. For example,
        // a 1080 screen with px_64 at 64 gives width 1016 and height 1016*9/16 = 571 in integer
        // division.
        int picWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px_64);
        int width = DisplayUtil.getScreenWidth() - picWidth;
        int pre_height = width * 9 / 16;

        //设置高度16:9
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) picView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = pre_height;
        picView.setLayoutParams(layoutParams);

        // Resets to the failure placeholder first, so an image from an earlier bind does not
        // linger while the new one loads.
        picView.setImageResource(R.drawable.pic_lode_failure_view_400_);

        if (videoPicList == null) {
            videoPicList = new ArrayList<>();
        } else {
            videoPicList.clear();
        }
        player = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());

        // All media views start hidden and one branch below reveals one of them. If the entry has
        // neither video nor images, all stay hidden.
        coverView.setVisibility(GONE);
        player.setVisibility(GONE);
        picView.setVisibility(GONE);
        imageCountView.setVisibility(GONE);

        // Only the first video entry is used. Its pre_url, scaled to width by pre_height, becomes
        // the preview. Only this branch adds the player to videoContainer.
        if (dataList.video != null && dataList.video.size() > 0) {
            videoContainer.addView(player);
            player.setVideoURI(Uri.parse(dataList.video.get(0).getV_url()));
            player.setPreSrc(PicUtil.PicUrl4Scale(dataList.video.get(0).getPre_url(), width, pre_height));
            player.setIsCirclePlay(true);
            player.setSilencePattern(true);
            player.setVisibility(VISIBLE);
            picView.setVisibility(GONE);
        } else if (dataList.img != null && dataList.img.size() > 0) {
            String picUrl = PicUtil.PicUrlParse(dataList.img.get(0), width, pre_height);
            ImageLoadManager.loadImage(getContext(), picUrl, picView);
            player.setVisibility(GONE);
            picView.setVisibility(VISIBLE);
            // The count label shows only for two or more images. For 2 to 7 images it reads, for
            // example, "3图"; for 8 or more it reads "多图".
            if (dataList.img.size() > 1) {
                imageCountView.setVisibility(VISIBLE);
                if (dataList.img.size() < 8) {
                    imageCountView.setText(dataList.img.size() + "图");
                } else {
                    imageCountView.setText("多图");
                }
            }
        }

        // The title is parsed as HTML. An empty title clears the text and hides the view.
        if (!TextUtils.isEmpty(dataList.title)) {
            titleView.setText(Html.fromHtml(dataList.title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
        // A zero browse or comment count hides its label instead of showing "0".
        if (dataList.check_time != 0) {
            browseCountView.setText(dataList.check_time + "浏览");
            browseCountView.setVisibility(View.VISIBLE);
        } else {
            browseCountView.setVisibility(View.GONE);
        }
        if (dataList.comment_num != 0) {
            commentCountView.setText(dataList.comment_num + "评论");
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }
        // Stored even when 0, so that addPraise always counts from this entry's value.
        praiseCount = dataList.support;
        if (dataList.support != 0) {
            praiseView.setText(dataList.support + "赞");
            praiseView.setVisibility(View.VISIBLE);
        } else {
            praiseView.setVisibility(View.GONE);
        }
        if (dataList.is_virtual == 1 && !TextUtils.isEmpty(dataList.nick_name)) {
            nickNameView.setText(dataList.nick_name);
            nickNameView.setVisibility(View.VISIBLE);
        } else {
            nickNameView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(dataList.source_name)) {
            sourceNameView.setVisibility(View.GONE);
        } else {
            sourceNameView.setVisibility(View.VISIBLE);
            sourceNameView.setText(dataList.source_name);
        }

        // Without target_url, the listener is cleared, so a view bound again does not jump to an
        // earlier entry's target. A click tracks the event with style and pageUrl, then jumps with
        // target_url and title.
        if (!TextUtils.isEmpty(dataList.target_url)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result ends the click before instrumentation, tracking or navigation.
                    // The key is the anonymous listener's own hashCode.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//快速点击处理
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleMiddlePicView$1");
                    StatServiceUtil.trackEvent("dynamic_go_click", "click", dataList.style, pageUrl, null);
                    PluginWorkHelper.jump(dataList.target_url, dataList.title);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            setOnClickListener(null);

        }
    }
}
