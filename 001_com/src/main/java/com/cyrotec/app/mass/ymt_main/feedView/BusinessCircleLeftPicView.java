/*
 * Binds one business-circle entry into a row with a fixed-size cover picture, an optional video
 * badge, an HTML title, a source tag, a nickname, and comment and like counts. Both setData
 * overloads rebuild the shared picList from the entity's videos followed by its image URLs, then
 * load the first entry's preview as the cover. The two-argument overload also draws a red border
 * around the source tag and installs a click handler. That handler records a statistic, then opens
 * the target URL or, when there is none, the dynamic's detail page. A RuntimeException while
 * drawing children is logged and reported rather than thrown.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleLeftPicView extends LinearLayout {
    private ImageView coverImage;
    private TextView titleView;
    private TextView sourceNameView;
    private TextView commentCountView;
    private TextView supportCountView;
    private TextView nickNameView;
    /**
     * Reused across setData calls: it is cleared and refilled each time, with videos first, then
     * one preview entity per image URL.
     */
    private List<VideoPicPreviewEntity> picList = new ArrayList<>();
    private ImageView videoIcon;


    public BusinessCircleLeftPicView(Context context) {
        super(context);
        initView();
    }


    public BusinessCircleLeftPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the item layout into this view and caches its children; both constructors call it,
     * and setData relies on these references.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.caller_business_circle_left_pic_item, this);
        coverImage = (ImageView) findViewById(R.id.iv_business_circle);
        videoIcon = (ImageView) findViewById(R.id.iv_video_icon);
        titleView = (TextView) findViewById(R.id.tv_business_left_pic_title);

        sourceNameView = (TextView) findViewById(R.id.tv_source_name);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        supportCountView = (TextView) findViewById(R.id.tv_agree_count);

        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A RuntimeException from drawing children is logged and reported here instead of
            // propagating out of the draw pass.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLeftPicView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLeftPicView");
            e.printStackTrace();
        }
    }


    /**
     * This overload binds the content only; it sets no border on the source tag and no click
     * handler.
     */
    public void setData(UserBusinessCircleEntity entity) {
        // The cover slot is fixed at the px_124 by px_88 dimensions. The same size is passed to
        // PicUrlParse, so the requested picture matches the slot.
        int pictureWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px_124);
        int pictureHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.px_88);
        // The gray placeholder is shown first, so a reused view does not keep the previous entry's
        // cover while the new one loads or when the entry has no pictures.
        coverImage.setImageResource(R.drawable.gray_home_page);

        // The cast requires the cover's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = pictureWidth;
        layoutParams.height = pictureHeight;
        coverImage.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(entity.source_name)) {
            sourceNameView.setText(entity.source_name);
            sourceNameView.setVisibility(VISIBLE);
        } else {
            sourceNameView.setText("");
            sourceNameView.setVisibility(GONE);
        }
        if (picList == null) {
            picList = new ArrayList<>();
        } else {
            picList.clear();
        }
        coverImage.setImageResource(R.drawable.gray_home_page);

        // Only a non-empty video list shows the video icon. Its entries go ahead of the images, so
        // a video's preview becomes the cover.
        if (entity.video != null && entity.video.size() > 0) {
            picList.addAll(entity.video);
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        if (entity.img != null) {
            for (String str : entity.img) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(str);
                picList.add(videoPicPreviewEntity);
            }
        }
        // The cover comes from the first entry. For video [v1] and img [a, b], the list is [v1, a,
        // b] and v1's preview URL is loaded. With an empty list the placeholder stays and the
        // cover's visibility is left as it was.
        if (picList != null && picList.size() > 0) {
            String coverUrl = PicUtil.PicUrlParse(picList.get(0).getPre_url(), pictureWidth, pictureHeight);
            ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);
            coverImage.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(entity.title)) {
            // The title is parsed as HTML, so tags in it render as styling instead of showing as
            // text.
            titleView.setText(Html.fromHtml(entity.title));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(entity.nick_name)) {
            nickNameView.setText(entity.nick_name);
            nickNameView.setVisibility(VISIBLE);
        } else {
            nickNameView.setVisibility(GONE);
        }

        // A zero count hides the label; otherwise the number is followed by the suffix for
        // comments, so 12 becomes "12评论".
        if (entity.comment_num != 0) {
            commentCountView.setText(entity.comment_num + "评论");
            commentCountView.setVisibility(VISIBLE);
        } else {
            commentCountView.setVisibility(GONE);
        }
        // Same rule for likes: 3 becomes "3赞", and 0 hides the label.
        if (entity.support != 0) {
            supportCountView.setText(entity.support + "赞");
            supportCountView.setVisibility(VISIBLE);
        } else {
            supportCountView.setVisibility(GONE);
        }
    }

    /**
     * Performs the same binding as the one-argument overload, plus a border on the source tag and
     * a click handler built from this entity and source.
     */
    public void setData(final UserBusinessCircleEntity entity, final String source) {
        int pictureWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px_124);
        int pictureHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.px_88);
        coverImage.setImageResource(R.drawable.gray_home_page);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = pictureWidth;
        layoutParams.height = pictureHeight;
        coverImage.setLayoutParams(layoutParams);

        //边框
        GradientDrawable gradientDrawable = (GradientDrawable) sourceNameView.getBackground();
        // The source tag's background must be a GradientDrawable. Its stroke is set to the px_1
        // width in red before the text is bound.
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#ff2828"));

        if (!TextUtils.isEmpty(entity.source_name)) {
            sourceNameView.setText(entity.source_name);
            sourceNameView.setVisibility(VISIBLE);
        } else {
            sourceNameView.setText("");
            sourceNameView.setVisibility(GONE);
        }
        if (picList == null) {
            picList = new ArrayList<>();
        } else {
            picList.clear();
        }
        coverImage.setImageResource(R.drawable.gray_home_page);

        if (entity.video != null && entity.video.size() > 0) {
            picList.addAll(entity.video);
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        if (entity.img != null) {
            for (String str : entity.img) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(str);
                picList.add(videoPicPreviewEntity);
            }
        }
        if (picList != null && picList.size() > 0) {
            String coverUrl = PicUtil.PicUrlParse(picList.get(0).getPre_url(), pictureWidth, pictureHeight);
            ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);
            coverImage.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(Html.fromHtml(entity.title));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(entity.nick_name)) {
            nickNameView.setText(entity.nick_name);
            nickNameView.setVisibility(VISIBLE);
        } else {
            nickNameView.setVisibility(GONE);
        }

        if (entity.comment_num != 0) {
            commentCountView.setText(entity.comment_num + "评论");
            commentCountView.setVisibility(VISIBLE);
        } else {
            commentCountView.setVisibility(GONE);
        }
        if (entity.support != 0) {
            supportCountView.setText(entity.support + "赞");
            supportCountView.setVisibility(VISIBLE);
        } else {
            supportCountView.setVisibility(GONE);
        }
        // Each call installs a new listener in place of the previous one, capturing this call's
        // entity and source.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() is the listener's own; a fast repeat tap returns before the
                // instrumentation enter call, keeping enter and exit paired.
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){//防止重复跳转
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLeftPicView$1");
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source,null);
                // Without a target URL, the detail page is opened by dynamic id and the entity's
                // stag. Otherwise the target URL is opened as given, with no stag added.
                if(TextUtils.isEmpty(entity.target_url)){
                    PluginWorkHelper.goDynamicDetails(entity.dynamic_id,entity.getStag());
                }else{
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
