/*
 * Binds one business-circle entry into a lesson card: a bordered container with a wide 16:9 cover,
 * a video badge, a picture-count badge, an HTML title and summary, and the nickname. setData
 * rebuilds picList from the entity's videos followed by its image URLs, sizes the cover from the
 * screen width, and loads the first entry's preview. The card gets a click handler only when the
 * entity has a target URL; a tap records a statistic and opens that URL. A RuntimeException while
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleLessonView extends LinearLayout {
    ImageView coverImage;
    TextView titleView;
    TextView extraTextView;
    TextView unusedTextView;
    TextView summaryView;
    TextView nickNameView;
    int supportCount;
    LinearLayout container;
    TextView imageCountView;
    /**
     * Reused across setData calls: it is cleared and refilled with videos first, then one preview
     * entity per image URL.
     */
    private List<VideoPicPreviewEntity> picList = new ArrayList<>();

    ImageView videoIcon;
    public BusinessCircleLessonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the card layout and caches its children; both constructors call it before any
     * setData.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.caller_business_circle_lesson, this);
        coverImage = (ImageView) findViewById(R.id.iv_business_circle);
        titleView = (TextView) findViewById(R.id.tv_business_lesson_title);
        extraTextView = (TextView) findViewById(R.id.tv_title_extra);
        unusedTextView = (TextView) findViewById(R.id.tv_comment_count);
        summaryView = (TextView) findViewById(R.id.tv_business_lesson_summary);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        videoIcon = (ImageView) findViewById(R.id.iv_video_icon);
        container = (LinearLayout) findViewById(R.id.ll_lesson_card);
        imageCountView = (TextView) findViewById(R.id.tv_image_count);
    }

    public BusinessCircleLessonView(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A RuntimeException from drawing children is logged and reported here instead of
            // propagating out of the draw pass.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLessonView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLessonView");
            e.printStackTrace();
        }
    }

    public void setData(final UserBusinessCircleEntity entity, final String source) {
        //边框
        GradientDrawable gradientDrawable = (GradientDrawable) container.getBackground();
        // The card background must be a GradientDrawable; its stroke is set to the px_1 width in
        // red on every bind.
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#DF2C2B"));
        int leftSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
        int rightSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);
        // The cover width is the screen width less the px_24 and px_18 side gaps, and the height
        // is 9/16 of it. Multiplying before dividing keeps precision: a width of 1000 gives 9000 /
        // 16 = 562.
        int width =DisplayUtil.getScreenWidth()-leftSpace-rightSpace;
        int height = width * 9 / 16;

        // The cast requires the cover's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);
        // The placeholder is shown before loading, so a reused card does not keep the previous
        // cover.
        coverImage.setImageResource(R.drawable.gray_home_page_2);
        if (picList == null) {
            picList = new ArrayList<>();
        } else {
            picList.clear();
        }

        // Videos are added whenever the list is non-null. The badge below depends only on whether
        // the first entry has a video URL, not on where it came from.
        if (entity.video != null) {
            picList.addAll(entity.video);
        }

        if (entity.img != null) {
            for (String str : entity.img) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(str);
                picList.add(videoPicPreviewEntity);
            }
        }
        if (picList != null && picList.size() > 0) {
            coverImage.setVisibility(View.VISIBLE);
            String coverUrl = PicUtil.PicUrlParse(picList.get(0).getPre_url(), width, height);
            ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);
            if(!TextUtils.isEmpty(picList.get(0).getV_url())){//视频预览
                videoIcon.setVisibility(VISIBLE);
            }else {
                videoIcon.setVisibility(GONE);
            }

            // The badge appears only for two or more entries. From 2 to 7 it shows the count with
            // the suffix for pictures, so 3 gives "3图"; 8 or more show the fixed many-pictures
            // text.
            if(picList.size()>1){
                imageCountView.setVisibility(VISIBLE);
                if(picList.size()<8){
                    imageCountView.setText(picList.size()+"图");
                }else {
                    imageCountView.setText("多图");
                }
            }else {
                imageCountView.setVisibility(GONE);
            }

        } else {
            // With no pictures, the cover and both badges are hidden, leaving a text-only card.
            coverImage.setVisibility(GONE);
            videoIcon.setVisibility(GONE);
            imageCountView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(Html.fromHtml(entity.title));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(entity.in_a_word)) {
            // The summary comes from in_a_word and, like the title, is rendered as HTML.
            summaryView.setText(Html.fromHtml(entity.in_a_word));
            summaryView.setVisibility(VISIBLE);
        } else {
            summaryView.setText("");
            summaryView.setVisibility(GONE);
        }

        supportCount = entity.support;

        if (!TextUtils.isEmpty(entity.nick_name)) {
            nickNameView.setText(entity.nick_name);
            nickNameView.setVisibility(VISIBLE);
        } else {
            nickNameView.setVisibility(GONE);
        }
        // With no target URL the listener is cleared, so a reused card does not keep opening the
        // previous entry's link.
        if(TextUtils.isEmpty(entity.target_url)){
            setOnClickListener(null);
        }else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hashCode() is the listener's own; a fast repeat tap returns before the
                    // instrumentation enter call.
                    if(XClickUtil.isFastDoubleClick(hashCode(),v)){//防止重复跳转
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLessonView$1");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source,null);
                    // Opens target_url exactly as given, with no stag appended.
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
