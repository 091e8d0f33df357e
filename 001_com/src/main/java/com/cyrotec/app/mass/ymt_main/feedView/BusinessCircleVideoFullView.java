/*
 * Shows one business-circle video post as a feed card. Both constructors call initView, which
 * inflates the layout and caches the child views; setUpView then binds a UserBusinessCircleEntity
 * to them. setUpView rebuilds mediaList from the entity's videos followed by its images, sizes the
 * video area to the screen width at 16:9, and loads the first entry's preview as the cover. It
 * sets click listeners on the avatar, comment, praise, cover and whole card, each guarded by
 * XClickUtil's fast-double-click check and logged through StatServiceUtil. A successful praise
 * request updates the entity and calls addPraise, which reads the supportCount that setUpView
 * stored.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 生意圈视频动态
 */
public class BusinessCircleVideoFullView extends LinearLayout {
    /**
     * Public so callers can reach the child views directly; all are assigned in initView and stay
     * null until it has run.
     */
    public FirstNameImageView avatarView;
    public TextView nickNameView;
    public TextView contentView;
    public TextView commentCountView, praiseCountView, viewCountView;
    public ImageView coverImage;
    public FrameLayout videoContainer;
    public LinearLayout avatarLayout, commentsLayout, commentLayout, praiseLayout;
    public ImageView praiseIcon, commentIcon;
    /**
     * Praise count from the last setUpView; addPraise displays this value plus one and never
     * changes it.
     */
    int supportCount;
    /**
     * Videos first, then images wrapped as preview-only entries; rebuilt on every setUpView, and
     * here only its first entry is read, for the cover.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();

    public BusinessCircleVideoFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BusinessCircleVideoFullView(Context context) {
        super(context);
        initView();
    }

    /**
     * Clears the container, then shows at most the last two comments, oldest first. An entry with
     * an empty sender name is skipped.
     */
    private void bindComments(LinearLayout v, ArrayList<BusinessCircleCommentEntity> comment) {
        if (v != null) {
            v.removeAllViews();
        }

        if (comment == null || comment.size() == 0) {
            return;
        }

        int startIx = 0;
        // With five comments startIx is 3, so indices 3 and 4 are shown; with two or fewer, every
        // comment is shown.
        if (comment.size() > 2) {
            startIx = comment.size() - 2;
        }

        for (int i = startIx; i < comment.size(); i++) {
            BusinessCircleCommentEntity commentEntity = comment.get(i);

            // Inflated with a null parent, so the container's addView supplies default layout
            // params instead of the row layout's root width and height.
            TextView textView = (TextView) LayoutInflater.from(this
                    .getContext()).inflate(
                    R.layout.adapter_business_circle_have_comment_item, null);

            StringBuilder stringBuilder = new StringBuilder();
            // This check comes after inflation, so the row built for a comment with no sender is
            // simply dropped and never added.
            if (TextUtils.isEmpty(commentEntity.from_customer_name)) {
                continue;
            }
            // Names go inside font tags that Html.fromHtml turns into coloured spans; sender A,
            // receiver B and content "hi" render as A, the reply literal, B, then ":hi".
            stringBuilder.append("<font color='#5e729a'>").append(commentEntity.from_customer_name).append("</font>");

            if (!TextUtils.isEmpty(commentEntity.to_customer_name)) {
                stringBuilder.append("回复<font color='#5e729a'>").append(commentEntity.to_customer_name).append("</font>");
            }
            if (!TextUtils.isEmpty(commentEntity.content)) {
                stringBuilder.append(":").append(commentEntity.content);
            }

            textView.setText(Html.fromHtml(stringBuilder
                    .toString()));

            v.addView(textView);
        }

    }

    /**
     * Shows supportCount + 1 without storing it, so repeated calls before the next setUpView keep
     * showing the same number.
     */
    public void addPraise() {
        if (praiseCountView != null) {
            praiseCountView.setText("" + (supportCount + 1));
            praiseCountView.setVisibility(VISIBLE);
        }
    }


    /**
     * A RuntimeException thrown while drawing the children is logged locally, traced and printed,
     * then swallowed so drawing does not propagate it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleVideoFullView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleVideoFullView");
            e.printStackTrace();
        }
    }

    /**
     * Must run before setUpView, which dereferences these fields without null checks; if the
     * layout lacks one of these ids, that field stays null.
     */
    public void initView() {
        View.inflate(getContext(), R.layout
                .adapter_item_business_circle_video_full, this);
        avatarView = ((FirstNameImageView) findViewById
                (R.id.iv_avatar));
        nickNameView = ((TextView) findViewById(2131301296));
        contentView = ((TextView) findViewById(R.id
                .tv_content));
        commentCountView = ((TextView) findViewById(R.id
                .tv_item_business_circle_comment));
        praiseCountView = ((TextView) findViewById(2131300616));
        viewCountView = ((TextView) findViewById(R.id
                .tv_view_count));
        contentView = ((TextView) findViewById(R.id
                .tv_content));
        commentIcon = ((ImageView) findViewById
                (R.id.iv_item_business_circle_comment));
        coverImage = findViewById(2131297925);
        videoContainer = findViewById(R.id.fl_video);
        praiseLayout = findViewById(R.id.ll_praise);
        commentLayout = findViewById(R.id.ll_comment);
        avatarLayout = findViewById(R.id.ll_right);
        commentsLayout = findViewById(R.id.ll_comments);
        praiseIcon = findViewById(R.id.iv_praise);
    }

    /**
     * entity must be non-null because it is read at once; source is sent with the stat events, and
     * extraJson goes to the praise request.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String source, final String extraJson) {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }
        // Videos are added before images, so a post with both uses the first video's preview as
        // its cover.
        if (entity.video != null && entity.video.size() > 0) {
            mediaList.addAll(entity.video);
        }

        if (entity.img != null && entity.img.size() > 0) {
            for (String url : entity.img) {
                VideoPicPreviewEntity item = new VideoPicPreviewEntity();
                item.setPre_url(url);
                mediaList.add(item);
            }
        }
        supportCount = entity.support;
        // A count of zero shows the label text in place of "0".
        praiseCountView.setText(entity.support == 0 ? "点赞" : entity.support + "");
        commentCountView.setText(entity.comment_num == 0 ? "评论" : entity.comment_num + "");
        final int screenWidth = DisplayUtil.getScreenWidth();
        final int width = screenWidth;
        // Integer division truncates: a 1080-pixel screen gives 1080 * 9 / 16 = 607 pixels of
        // height.
        final int height = width * 9 / 16;
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        videoContainer.setLayoutParams(params);

        // The cast requires the cover's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);

        // The placeholder is set first, so a reused card shows no earlier cover while the new one
        // loads or when there is no preview URL.
        coverImage.setImageResource(R.drawable.bg_default_pic_radius);

        if (mediaList != null && mediaList.size() > 0 && !TextUtils.isEmpty(mediaList.get(0).getPre_url())) {
            String url = PicUtil.PicUrlParse(mediaList.get(0).getPre_url(), width, height);
            ImageLoadManager.loadImage(getContext(), url, coverImage);
        }

        nickNameView.setText(entity.nick_name);
        // With no avatar URL the view shows the nickname's first character; otherwise the default
        // head is shown until the image loader replaces it.
        if (TextUtils.isEmpty(entity.avatar_url)) {
            avatarView.setFirstName(entity.nick_name);
        } else {
            avatarView.setImageResource(R.drawable.def_head);
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarView);
        }
        // With no customer_id the listener is removed and the layout made unclickable, so a reused
        // card does not keep an earlier post's handler.
        if (!TextUtils.isEmpty(entity.customer_id)) {
            avatarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", source,
                            null);
                    // A user-card URL wins; otherwise customer_id must parse as a long, or
                    // Long.parseLong throws NumberFormatException.
                    if (!TextUtils.isEmpty(entity.stag_url_usercard)) {
                        PluginWorkHelper.jump(entity.stag_url_usercard, "");
                    } else {
                        long customerId = Long.parseLong(entity.customer_id);
                        String pageName = BaseYMTApp.getInstance().getPageName();
                        PluginWorkHelper.showUserCard(customerId, pageName, entity.dynamic_id, entity.getStag());
                    }
                }
            });
        } else {
            avatarLayout.setOnClickListener(null);
            avatarLayout.setClickable(false);
        }
        viewCountView.setText(entity.check_time + "次浏览");
        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(entity.content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // Only 0 counts as not praised; any other value gets the selected icon, background and red
        // text.
        if (entity.is_praise == 0) {
            praiseIcon.setImageResource(R.drawable.icon_feed_details_like);
            praiseLayout.setBackgroundResource(R.drawable.common_shape_bg_corner_12_e5e6eb);
            praiseCountView.setTextColor(getResources().getColor(R.color.text_dark));
        } else {
            praiseIcon.setImageResource(R.drawable.icon_feed_details_like_seleted);
            praiseLayout.setBackgroundResource(R.drawable.comment_praise_corner_backround);
            praiseCountView.setTextColor(getResources().getColor(R.color.text_red_cc_dd0000));
        }
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                if (!TextUtils.isEmpty(entity.target_url)) {
                    // The zone is appended with "&", so the URL is expected to already contain a
                    // query string.
                    PluginWorkHelper.jump(entity.target_url + "&click_zone=" + "comment");
                }
            }
        });
        praiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                // The click is logged before the login check, so it is counted even when the user
                // is sent to SMS verification.
                StatServiceUtil.trackEventWithValidation("praise_click", "function", entity.style);

                // A customer id of 0 together with no bound phone number means no usable account,
                // so no request is sent.
                if (UserInfoManager.getInstance().getCustomerId() == 0 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BusinessCircleVideoFullView.this.getContext(), false);
                    return;
                }

                // The request below parses customer_id, so an empty value stops here, before the
                // progress dialog appears.
                if (TextUtils.isEmpty(entity.customer_id)) {
                    return;
                }

                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
                try {
                    // The parse result is discarded; on failure it is only logged, and the request
                    // below is sent either way.
                    JsonHelper.fromJson2(extraJson, Object.class);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleVideoFullView$3");
                    e.printStackTrace();
                }
                // customer_id and dynamic_id must both be numeric strings for Long.parseLong.
                API.fetchWithCallback(new UserInfoApi.BusinessCircleAddPraiseRequest(Long.parseLong(entity
                                .customer_id), Long.parseLong
                                (entity.dynamic_id)),
                        new APICallback<UserInfoApi
                                .BusinessCircleAddPraiseResponse>() {

                            // The progress dialog is dismissed before the checks below, so it also
                            // closes when the response is an error.
                            @Override
                            public void completedResponse(IAPIRequest req,
                                                          UserInfoApi
                                                                  .BusinessCircleAddPraiseResponse
                                                                  rsp) {
                                ((YmtPluginActivity) BaseYMTApp
                                        .getInstance
                                                ().getCurrentActivity())
                                        .dismissProgressDialog();
                                // A response for another request type, a null response or an error
                                // status leaves the praise display unchanged.
                                if (req instanceof
                                        UserInfoApi.BusinessCircleAddPraiseRequest) {
                                    if (rsp == null || rsp
                                            .isStatusError()) {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                                // Written back to the entity so that binding it again shows the
                                // post as praised.
                                entity.is_praise = 1;
                                praiseIcon.setImageResource(R.drawable.icon_feed_details_like_seleted);
                                praiseLayout.setBackgroundResource(R.drawable.comment_praise_corner_backround);
                                praiseCountView.setTextColor(getResources().getColor(R.color.text_red_cc_dd0000));
                                ToastUtil.showInCenter("+1赞");
                                // With supportCount 4 the entity stores 5 and addPraise shows "5";
                                // supportCount itself stays 4.
                                entity.support = supportCount + 1;
                                addPraise();
                            }

                        }, extraJson);
            }
        });
        // Same tracking and navigation as the comment area, with the zone parameter set to video.
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url + "&click_zone=" + "video");
                }

            }
        });

        bindComments(commentsLayout, entity.comment);
        // The whole card navigates to target_url with no click_zone parameter, and only while
        // target_url is non-empty.
        if (TextUtils.isEmpty(entity.target_url)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                    PluginWorkHelper.jump(entity.target_url);
                }
            });
        }
    }


}
