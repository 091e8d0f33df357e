/*
 * Renders one video-style circle entry. setUpView hands the entity to the nested user-info,
 * comment-browse and comment views, shows its title text, and sizes a 16:9 cover from the screen
 * width. Videos and image URLs are merged into a preview list: its first item supplies the cover,
 * and the whole list is passed to the album screen when the cover area is tapped. Taps on the text
 * open the dynamic detail page, and taps on the card open the entity's target_url when it has one.
 * The constructors keep the given Context because one click handler starts an activity with it.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleNewVideoView extends LinearLayout {

    public ImageView coverImage;
    public ImageView playIcon;
    public TextView contentText;//动态内容
    private FrameLayout albumLayout;

    private BusinessCircleListUserInfoView userInfoView;
    private BusinessCircleCommentBrowseView commentBrowseView;
    private BusinessCircleListCommentView commentView;

    /**
     * Merged preview items for the current entity, videos first and then images. It is cleared and
     * refilled in place on each bind, and the album listener reads it at click time, so it sees
     * the latest bind's items.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();
    private Context context;


    public BusinessCircleNewVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public BusinessCircleNewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Puts content into contentText, or hides contentText when content is null or empty.
     */
    private void bindContent(String style, final String content, String stag) {
        if (!TextUtils.isEmpty(style)) {
            YmtTagsConfigManager.getInstance().getDynamicTagByType(style);
        }

        SpannableStringBuilder spanString = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            spanString.append(content);
        }

        SpannableString span = new SpannableString(spanString);


        if (!TextUtils.isEmpty(spanString.toString())) {
            contentText.setVisibility(VISIBLE);


            // When the text ends with the four-character suffix checked here, only those last four
            // characters (length - 4 to length) become a clickable span. The span is drawn in the
            // fixed color below without underline, and its click only records instrumentation and
            // a log entry.
            if (span.toString().endsWith("查看全文")) {
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget)) return;
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewVideoView$5");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {//显示特殊样式
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);
                        ds.setUnderlineText(false);
                    }
                }, span.length() - 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentText.setText(span);
            // A ClickableSpan receives taps only when the TextView has a LinkMovementMethod, so
            // this line is what makes the suffix respond.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentText.setVisibility(GONE);
        }
    }

    public TextView getContentView() {
        return contentText;
    }

    public void initView() {
        inflate(getContext(), R.layout.ll_business_circle_list_video, this);
        coverImage = (ImageView) findViewById(R.id.iv_video_cover);
        playIcon = (ImageView) findViewById(R.id.iv_play_icon);
        contentText = (TextView) findViewById(R.id.tv_content);
        albumLayout = (FrameLayout) findViewById(R.id.fl_album_layout);

        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.ll_user_info);
        commentBrowseView = (BusinessCircleCommentBrowseView) findViewById(R.id.comment_browse);
        commentView = (BusinessCircleListCommentView) findViewById(R.id.header_comment);
    }

    /**
     * Forwards the listener to the nested user-info view. Setting it before or after setUpView
     * both work, since setUpView does not touch it.
     */
    public void setBuyHotLinstener(BuyHotListener hotLinstener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(hotLinstener);
        }
    }

    /**
     * The nested views are bound first. The text shown here is the entity's title, with
     * entity.type passed as the style.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String source, final String position) {
        userInfoView.setData(entity, source);
        commentBrowseView.setData(entity, source, position);
        commentView.setUpView(entity, source);
        bindContent(entity.type, entity.title, entity.getStag());

        if (previewList == null) {
            previewList = new ArrayList<VideoPicPreviewEntity>();
        } else {
            previewList.clear();
        }


        // Videos go before images, so index 0, which supplies the cover, is the first video
        // whenever the entry has one.
        if (entity.video != null && entity.video.size() > 0) {
            previewList.addAll(entity.video);
        }

        if (entity.img != null && entity.img.size() > 0) {
            for (String img : entity.img) {
                VideoPicPreviewEntity v = new VideoPicPreviewEntity();
                v.setPre_url(img);
                previewList.add(v);
            }
        }

        //高清缩略图calculate
        int px_24 = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
        int px_18 = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);
        int px_108 = getContext().getResources().getDimensionPixelOffset(R.dimen.px_108);
        // The cover width is the screen width minus three fixed offsets, and the height is width *
        // 9 / 16 in integer math; for example, 640 px wide gives 640 * 9 / 16 = 360 px high.
        int coverWidth = DisplayUtil.getScreenWidth() - px_24 - px_18 - px_108;//具体px值
        int coverHeight = coverWidth * 9 / 16;

        // The cast requires coverImage to sit directly in a FrameLayout in the inflated layout.
        FrameLayout.LayoutParams coverLayoutParam = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        coverLayoutParam.width = coverWidth;
        coverLayoutParam.height = coverHeight;
        coverImage.setLayoutParams(coverLayoutParam);
        // The placeholder stays in place when no cover URL is found below, and shows until the
        // load replaces it.
        coverImage.setImageResource(R.drawable.bg_business_circle_image);


        // A cover is loaded and the album made tappable only when the first preview item has a
        // non-empty pre_url.
        if (previewList != null && previewList.size() > 0 && !TextUtils.isEmpty(previewList.get(0).getPre_url())) {
            String coverUrl = PicUtil.PicUrlParse(previewList.get(0).getPre_url(), coverWidth, coverHeight);
            ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);

            albumLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewVideoView$1");
                    StatServiceUtil.trackEventWithValidation("business_circle_album", "function", "video");
                    // Opens the album with the current preview list and the entity's title,
                    // location, view count, nickname, comment count, ids and stag.
                    PluginWorkHelper.goPhotoAlbum(previewList, entity.title, entity.location, String.valueOf(entity.check_time),
                            entity.nick_name, true, 0, entity.comment_num, entity.dynamic_id, "business_circle", entity.customer_id, entity.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // setOnClickListener marks a view clickable even when passed null, so
            // setClickable(false) follows to stop the empty album area from taking taps.
            albumLayout.setOnClickListener(null);
            albumLayout.setClickable(false);
        }

        setOnClickListener(new OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                                   NBSActionInstrumentation.onClickEventEnter(v);
                                   LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewVideoView$2");
                                   StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                                   // The detail activity gets the dynamic id through createIntent
                                   // and the stag as the "stag" extra, and is started from the
                                   // Context saved in the constructor.
                                   Intent intent = UserDynamicDetailActivity.createIntent(entity.dynamic_id);
                                   intent.putExtra("stag", entity.getStag());
                                   context.startActivity(intent);
                                   NBSActionInstrumentation.onClickEventExit();
                               }
                           }

        );

        // Tapping the text opens the detail page with the stag rather than a position.
        contentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewVideoView$3");
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                PluginWorkHelper.goDynamicDetails(entity.dynamic_id, entity.getStag());
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // Both branches replace the card listener set just above. The card opens target_url when
        // one exists; otherwise its listener is null.
        if (TextUtils.isEmpty(entity.target_url)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                                       NBSActionInstrumentation.onClickEventEnter(v);
                                       LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewVideoView$4");
                                       StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                                       PluginWorkHelper.jump(entity.target_url);
                                       NBSActionInstrumentation.onClickEventExit();
                                   }
                               }

            );
        }

    }

}
