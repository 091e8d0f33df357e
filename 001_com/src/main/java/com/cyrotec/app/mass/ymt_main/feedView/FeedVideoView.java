/*
 * Shows a feed item as a video card: content text, an info line of nickname, like count and time,
 * and a 16:9 cover spanning the screen width less px_64. The constructors store the context and
 * call initView to inflate the layout and cache the views. setUpView fills the texts, rebuilds the
 * entities list from videos and then images, sizes the cover and loads the first entry's preview.
 * When target_url is present, a tap records a "dynamic_go_click" event with entity.style and the
 * source argument and then opens that URL; otherwise the click listener is cleared.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告视频类型
 */
public class FeedVideoView extends LinearLayout {

    /**
     * 封面背景
     */
    public ImageView coverImageView;

    public ImageView videoIconView;

    /**
     * 标题
     */
    public TextView contentView;

    /**
     * 昵称、点赞数和时间
     */
    public TextView infoView;

    /**
     * Cleared and refilled on each setUpView call; only its first entry drives the cover image.
     */
    private List<VideoPicPreviewEntity> entities = new ArrayList<VideoPicPreviewEntity>();

    private Context context;

    private FrameLayout container;

    /**
     * Looked up by id in initView; setBuyHotLinstener checks it for null before use.
     */
    private BusinessCircleListUserInfoView userInfoView;

    public TextView getContentView() {
        return contentView;
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FeedVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Public, and also called by both constructors; a second call would inflate another copy of
     * the layout into this view.
     */
    public void initView() {

        View.inflate(getContext(), R.layout.view_feed_bulletin_video, this);
        coverImageView = (ImageView) findViewById(R.id.cover_image_view);
        videoIconView = (ImageView) findViewById(R.id.video_icon_view);
        contentView = (TextView) findViewById(R.id.tv_title);
        infoView = (TextView) findViewById(R.id.tv_desc);
        container = (FrameLayout) findViewById(R.id.v_container);

        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.v_user_info);
    }


    /**
     * Does nothing when the user-info view was not found in the layout.
     */
    public void setBuyHotLinstener(BuyHotListener buyHotLinstener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(buyHotLinstener);
        }
    }


    @Nullable
    private OnImageVideoClickListener clickListener;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A failing child draw is logged and traced instead of propagating up the hierarchy.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FeedVideoView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/FeedVideoView");
            e.printStackTrace();
        }
    }

    public void setOnImageVideoClickListener(OnImageVideoClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Call with a non-null entity; source is captured by the click listener and sent with the
     * click event.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String source, String from) {

        // The content is set as plain text, with no HTML parsing.
        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(entity.content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(entity.nick_name)) {
            // A name over 10 characters is cut to 10 plus "..." with no space, so "abcdefghijkl"
            // with 5 likes reads "abcdefghij...5点赞 "; shorter names get a trailing space.
            sb.append(entity.nick_name.length() > 10 ? entity.nick_name.substring(0, 10) + "..." : entity.nick_name + " ");
        }
        sb.append(entity.support + "点赞 ");

        // A null time is skipped, leaving the line ending with the like count and its trailing
        // space.
        String time = entity.time;
        if (time != null) {
            sb.append(time);
        }
        infoView.setText(sb.toString());

        if (entities == null) {
            entities = new ArrayList<>();
        } else {
            entities.clear();
        }

        //视频和图片整合到一起，格式适配一下
        if (entity.video != null) {
            // Videos come first, so a video's preview wins over any image for the cover.
            entities.addAll(entity.video);
        }

        if (entity.img != null) {

            for (String pic : entity.img) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(pic);
                entities.add(videoPicPreviewEntity);
            }
        }


        // Example: a 1080 px screen with px_64 at 64 px gives a width of 1016 and a height of 1016
        // × 9 / 16 = 571 after integer division.
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.px_64);
        int width = DisplayUtil.getScreenWidth() - margin;
        int height = width * 9 / 16;

        // The cast requires the cover's parent to be a FrameLayout; the size is applied again on
        // every bind.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverImageView.setLayoutParams(layoutParams);

        coverImageView.setImageResource(2131231995);
        String url = "";
        // Loads only when the first entry has a non-empty preview URL; an empty one leaves the
        // image set just above, even if later entries have URLs.
        if (entities != null && entities.size() > 0 && !TextUtils.isEmpty(entities.get(0).getPre_url())) {
            url = PicUtil.PicUrlParse(entities.get(0).getPre_url(), width, height);
            ImageLoadManager.loadImage(getContext(), url, coverImageView);
        }

        //图片点击事件
        if (TextUtils.isEmpty(entity.target_url)) {
            // Clearing the listener keeps a reused view from opening the URL of an entity bound
            // earlier.
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rapid repeat returns before the event is tracked or the jump made.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedVideoView$1");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style,
                            source, null);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

}
