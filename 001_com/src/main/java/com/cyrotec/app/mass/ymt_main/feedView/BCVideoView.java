/*
 * Renders one business-circle feed entry as a video card. The constructors inflate a fixed layout
 * and cache its child views, and setUpView then fills them from a UserBusinessCircleEntity.
 * setUpView first clears the click listeners it may set later, so a recycled view keeps no handler
 * from an earlier entry. It then builds the text from the entry's content and forward chain, and
 * takes its media either from the forwarded source or from the entry itself. Finally it loads the
 * first preview into a 16:9 cover and wires taps that open target URLs or user cards through
 * PluginWorkHelper. previewList is reused across calls and refilled each time.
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
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.entity.BCForwardEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.plugin.common.view.ForwardTextView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈 视频
 */
public class BCVideoView extends LinearLayout {
    /**
     * Public so callers can reach the views directly; contentView shows the entry text plus its
     * forward chain, sourceTextView the forwarded source text.
     */
    public ForwardTextView contentView;
    public ForwardTextView sourceTextView;
    public ImageView coverImage;
    public ImageView videoPlayIcon;
    private FrameLayout albumContainer;
    private LinearLayout sourceContainer;
    /**
     * Media previews for the current entry, refilled on every setUpView; only element 0 is drawn
     * as the cover.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();
    private BusinessCircleListUserInfoView userInfoView;
    private BCForwardCommentPraiseView commentPraiseView;
    /**
     * Held for callers that register it; may stay null.
     */
    @Nullable
    private OnImageVideoClickListener imageVideoClickListener;
    private Context context;


    public BCVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Drawing children can throw; the RuntimeException is logged, traced and swallowed so it does
     * not leave the draw pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView");
            e.printStackTrace();
        }
    }


    public TextView getContentView() {
        return contentView;
    }

    /**
     * Inflates video_view into this layout and caches children by id; each cast needs the layout
     * to hold a view of that type under that id, and setUpView uses these fields without null
     * checks.
     */
    public void initView() {
        View.inflate(getContext(), R.layout.video_view, this);
        coverImage = (ImageView) findViewById(R.id.img_video_cover);
        videoPlayIcon = (ImageView) findViewById(R.id.img_org_video_play);
        contentView = (ForwardTextView) findViewById(R.id.tv_org_text_content);
        sourceTextView = (ForwardTextView) findViewById(R.id.tv_dynamic_business_circle_source_content);
        albumContainer = (FrameLayout) findViewById(R.id.rl_org_single_pic_image);
        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.view_user_info_business_circle);
        commentPraiseView = (BCForwardCommentPraiseView) findViewById(R.id.view_bc_comment_praise);
        sourceContainer = (LinearLayout) findViewById(R.id.ll_dynamic_source_container);

    }

    /**
     * Only forwards to the user-info child, so it has effect only after initView has found that
     * child.
     */
    public void setBuyHotLinstener(BuyHotListener linstener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(linstener);
        }
    }

    /**
     * Passes the shield/forward popup listener on to the comment and praise child.
     */
    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener linstener) {
        if (commentPraiseView != null) {
            commentPraiseView.setHandleShieldForwardLinstener(linstener);
        }
    }

    public void setOnImageVideoClickListener(OnImageVideoClickListener imageVideoClickListener) {
        this.imageVideoClickListener = imageVideoClickListener;
    }


    /**
     * Must run after construction, since it reads every view cached by initView; stag is handed
     * only to the comment and praise child.
     */
    public void setUpView(final UserBusinessCircleEntity circle, final String pageName, String stag) {
        userInfoView.setData(circle, pageName);
        //重置click事件
        contentView.setOnClickListener(null);
        // Several listeners below are set only under conditions, so clearing them here keeps a
        // reused view from firing the previous entry's handler; sourceTextView is shown again
        // because the branch without a source hides it.
        sourceTextView.setOnClickListener(null);
        sourceTextView.setVisibility(View.VISIBLE);
        setOnClickListener(null);
        sourceContainer.setOnClickListener(null);
        albumContainer.setOnClickListener(null);

        commentPraiseView.setUpData(circle, pageName, stag);

        // Cover width is screen width minus the padding dimension, and height is 9/16 of it in
        // integer math, e.g. a 1080 screen with 64 padding gives 1016 by 571 (9144 / 16 = 571.5,
        // truncated).
        int totalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.px_64);
        int pic_width = DisplayUtil.getScreenWidth() - totalPadding;
        int pic_height = pic_width * 9 / 16;
        FrameLayout.LayoutParams coverImageLayoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        coverImageLayoutParams.width = pic_width;
        coverImageLayoutParams.height = pic_height;
        coverImage.setLayoutParams(coverImageLayoutParams);
        // Placeholder stays until an image load replaces it.
        coverImage.setImageResource(R.drawable.image_default_square);


        //主题+源内容组合
        StringBuffer buffer = new StringBuffer();
        if (circle != null) {
            if (circle.content != null) {
                buffer.append(circle.content);
            }
        }

        if (circle.forward_list != null && circle.forward_list.size() > 0) {
            for (BCForwardEntity forwardEntity : circle.forward_list) {
                if (!TextUtils.isEmpty(forwardEntity.display_name)) {
                    String user = "//@" + forwardEntity.display_name + "：";
                    if (buffer.toString().length() + user.length() > 170) {
                        buffer.append("...");
                        break;
                    }
                    buffer.append(user);
                }
                if (forwardEntity.content != null) {
                    buffer.append(forwardEntity.content);
                }
            }
            // Text with forwards is capped at 170 chars plus "...", text without forwards at 140.
            contentView.setText(buffer.toString().length() > 170 ? buffer.toString().substring(0, 170) + "..." : buffer.toString());
            // Drops the first and last character of the tapped text to get a display name, e.g.
            // "@Tom：" gives "Tom", then finds that forward with indexOf; whether it matches
            // depends on how BCForwardEntity defines equals.
            contentView.setOnItemClickListener(new ForwardTextView.OnItemClickListener() {
                @Override
                public void onClick(String text) {
                    BCForwardEntity temp = new BCForwardEntity();
                    temp.display_name = text.substring(1, text.length() - 1);
                    if (circle != null) {
                        if (circle.forward_list != null && circle.forward_list.indexOf(temp) != -1) {
                            int index = circle.forward_list.indexOf(temp);
                            if (circle.dynamic_id != null) {
                                PluginWorkHelper.showUserCard(circle.forward_list.get(index).customer_id, BaseYMTApp.getInstance().getPageName(), circle.dynamic_id, circle.getStag());
                            }
                        }
                    }

                }
            });
        } else {
            contentView.setText(buffer.toString().length() > 140 ? buffer.toString().substring(0, 140) + "..." : buffer.toString());
        }
        contentView.setVisibility(View.VISIBLE);

        // An empty text hides the content view altogether.
        if (!TextUtils.isEmpty(buffer.toString())) {
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inside the anonymous listener, hashCode() is the listener's own, so each
                    // handler is throttled on its own key.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$2");

                    if (!TextUtils.isEmpty(circle.target_url)) {
                        PluginWorkHelper.jump(circle.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            contentView.setVisibility(GONE);
        }


        // Emptied before refilling so media from the previous entry is not shown.
        if ( previewList == null) {
            previewList = new ArrayList<>();
        } else {
            previewList.clear();
        }
        StringBuffer sourceBuffer = new StringBuffer();
        // A forwarded entry takes its text and media from source_info and tints the source area;
        // the text reads "@nick：content", capped at 140 chars plus "...".
        if (circle.source_info != null) {//转发或原创
            sourceContainer.setBackgroundResource(R.color.dynamic_source_resourc_bg);
            if (circle.source_info != null) {
                sourceBuffer.append("@" + circle.source_info.nick_name + "：");
                if (circle.source_info.content != null) {
                    sourceBuffer.append(circle.source_info.content);
                }
            }
            sourceTextView.setText(sourceBuffer.toString().length() > 140 ? sourceBuffer.toString().substring(0, 140) + "..." : sourceBuffer.toString());
            sourceTextView.setOnItemClickListener(new ForwardTextView.OnItemClickListener() {
                @Override
                public void onClick(String text) {
                    if (circle != null && circle.source_info != null && circle.source_info.customer_id != null) {
                        if (circle.dynamic_id != null) {
                            // A non-numeric customer_id makes parseLong throw
                            // NumberFormatException inside the tap handler.
                            long customerId = Long.parseLong(circle.source_info.customer_id);
                            PluginWorkHelper.showUserCard(customerId, BaseYMTApp.getInstance().getPageName(), circle.dynamic_id, circle.getStag());
                        }
                    }
                }
            });
            sourceTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$4");
                    if (circle != null && circle.source_info != null && !TextUtils.isEmpty(circle.source_info.target_url)) {
                        PluginWorkHelper.jump(circle.source_info.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Videos are added before images, so when both exist a video's preview becomes the
            // cover.
            if (circle.source_info.video != null) {//有视频
                previewList.addAll(circle.source_info.video);

            }
            if (circle.source_info.img != null) {//有图片
                for (String single_img : circle.source_info.img) {
                    VideoPicPreviewEntity ent = new VideoPicPreviewEntity();
                    ent.setPre_url(single_img);
                    previewList.add(ent);
                }
            }
            // Tapping anywhere in the source area opens the source's target_url, if it has one.
            sourceContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$5");
                    if (circle != null && circle.source_info != null && !TextUtils.isEmpty(circle.source_info.target_url)) {
                        PluginWorkHelper.jump(circle.source_info.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();

                }
            });
        } else {
            // An original entry hides the source text, uses a white background and takes media
            // from the entry itself.
            sourceTextView.setVisibility(GONE);
            sourceContainer.setBackgroundResource(R.color.white);

            if (circle.video != null) {//有视频
                previewList.addAll(circle.video);
            }

            if (circle.img != null) {//有图片
                for (String single_img : circle.img) {
                    VideoPicPreviewEntity ent = new VideoPicPreviewEntity();
                    ent.setPre_url(single_img);
                    previewList.add(ent);
                }
            }

            // This tap opens the entry's own target_url without an emptiness check.
            sourceContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$6");
                    PluginWorkHelper.jump(circle.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
        sourceContainer.setVisibility(VISIBLE);
        coverImage.setImageResource(R.drawable.image_default_square);
        // The cover image and the album tap are set only when the first preview has a pre_url.
        // With no media, the container hides only in the original-entry case, because the
        // forwarded branch always writes "@nick：" into sourceBuffer.
        if (previewList != null && previewList.size() > 0) {

            if (!TextUtils.isEmpty(previewList.get(0).getPre_url())) {
                // Builds the thumbnail URL from the preview URL and the cover size computed above.
                String thumbnail_url = PicUtil.PicUrlParse(previewList.get(0).getPre_url(), pic_width, pic_height);
                ImageLoadManager.loadImage(getContext(), thumbnail_url, coverImage);
                albumContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$7");
                        // Records an album tap with a video label before jumping to the entry.
                        StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "video");
                        if (!TextUtils.isEmpty(circle.target_url)) {
                            PluginWorkHelper.jump(circle.target_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else if (TextUtils.isEmpty(sourceBuffer.toString())) {
            sourceContainer.setVisibility(GONE);
        }

        //原始内容点击查看
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$8");
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", circle.style, pageName, null);
                if (!TextUtils.isEmpty(circle.target_url)) {
                    PluginWorkHelper.jump(circle.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The whole card is tappable only when the entry has a target_url.
        if (TextUtils.isEmpty(circle.target_url)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCVideoView$9");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", circle.style, pageName, null);
                    PluginWorkHelper.jump(circle.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * Hands the shared comment input view to the comment and praise child; needs initView to have
     * found that child.
     */
    public void setbCommentInputView(BCommentInputView bCommentInputView) {
        commentPraiseView.setCommentInputView(bCommentInputView);
    }
}
