/*
 * Binds one business-circle post to a list item: the share text, with an optional tappable
 * trailing marker, a cover thumbnail taken from the post's media, an HTML title and content, and a
 * source label. Two setUpView overloads take either a list entity or a detail response. The list
 * overload also fills three child views (user info, comment browse, comment) and sets tap handlers
 * on the whole item and on jumpView. Both overloads go through bindShareContent and reuse the
 * mediaList buffer, which is cleared on every bind so one instance can be rebound to another post.
 * Every bind writes to views that the constructor's initViews looked up.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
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

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleListNewPublishView extends LinearLayout {

    private ImageView coverImage;
    private TextView titleView;
    private TextView contentView;
    private TextView sourceView;
    private RelativeLayout container;
    private ImageView videoIcon;
    public View jumpView;
    Context context;
    @Nullable
    private TextView hintView;
    private TextView shareContentText;
    /**
     * Holds the bound post's video entries first, then its image entries; the first entry supplies
     * the cover thumbnail.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();
    /**
     * Pixel size of the px_140 dimension, read once in initViews and used as both width and height
     * of the cover request; it stays 0 until then.
     */
    private int imageSize = 0;

    private BusinessCircleListUserInfoView userInfoView;
    private BusinessCircleCommentBrowseView commentBrowseView;
    private BusinessCircleListCommentView commentView;

    public BusinessCircleListNewPublishView(Context context) {
        super(context);
        // Set before initViews runs because initViews reads resources through this field; in the
        // reverse order that read would find a null context.
        this.context = context;
        initViews();
    }

    public BusinessCircleListNewPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same ordering as the one-argument constructor; the attribute set only goes to the
        // superclass.
        this.context = context;
        initViews();
    }

    /**
     * Shows share_content in shareContentText, or hides that view when the text is null or empty.
     * When the text ends with the four-character marker, the last four characters get a clickable,
     * recolored span.
     */
    private void bindShareContent(String tagType, String share_content, final String staticTag) {
        if (!TextUtils.isEmpty(tagType)) {
            YmtTagsConfigManager.getInstance().getDynamicTagByType(tagType);
        }

        SpannableStringBuilder userFromText = new SpannableStringBuilder();


        if (!TextUtils.isEmpty(share_content)) {
            userFromText.append(share_content);
        }

        SpannableString userFromTextCopy = new SpannableString(userFromText);
        if (!TextUtils.isEmpty(userFromText.toString())) {
            shareContentText.setVisibility(View.VISIBLE);

            // The span starts at length minus 4, which is the marker's length, so it covers
            // exactly the marker; a 10-character text gets a span over indices 6 to 10.
            if (userFromTextCopy.toString().endsWith("查看全文")) {//add click to large text
                userFromTextCopy.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The check is keyed by this span's hashCode, so a rapid repeat tap
                        // returns before the instrumentation enter/exit pair runs.
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewPublishView$3");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);
                        ds.setUnderlineText(false);
                    }
                }, userFromTextCopy.length() - 4, userFromTextCopy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            shareContentText.setText(userFromTextCopy);
            // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so
            // the span would never fire.
            shareContentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            shareContentText.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Attaches the layout's children to this LinearLayout, so the findViewById calls below
        // search that inflated tree; the casts assume each id maps to the cast type.
        inflate(getContext(), R.layout.business_circle_list_publish_new_item, this);
        coverImage = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.publish_title);
        contentView = findViewById(R.id.publish_content);
        sourceView = findViewById(R.id.publish_source);
        container = findViewById(R.id.rl_container);
        videoIcon = findViewById(R.id.iv_video_icon);
        jumpView = findViewById(R.id.ll_userInfo);
        shareContentText = (TextView) findViewById(R.id.tv_share_content);

        imageSize = context.getResources().getDimensionPixelSize(R.dimen.px_140);

        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.v_user_info);

        commentBrowseView = (BusinessCircleCommentBrowseView) findViewById(R.id.v_business_circle_comment_browse);
        commentView = (BusinessCircleListCommentView) findViewById(R.id.v_business_circle_comment);
    }


    public TextView getShareContentView() {
        return shareContentText;
    }

    /**
     * Passes the listener to the user-info child, and does nothing if that child was not found in
     * the layout.
     */
    public void setBuyHotLinstener(BuyHotListener linstener) {

        if (userInfoView != null) {
            userInfoView.setBuyHotListener(linstener);
        }
    }


    /**
     * Rebinds every part of the item from a list entity. pos goes to the child views and to both
     * click trackers. textBean must be non-null because its fields are read directly.
     */
    public void setUpView(final UserBusinessCircleEntity textBean, final String staticTag, final String pos) {
        bindShareContent(textBean.type, textBean.share_content, staticTag);

        userInfoView.setData(textBean, pos);

        commentBrowseView.setData(textBean, pos, staticTag);

        commentView.setUpView(textBean, pos);

        // Clearing instead of replacing keeps one list per view while dropping the media of the
        // previous bind.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }

        // Videos are added before images, so videos [v1] and images [a, b] give [v1, a, b], and
        // the cover comes from v1's preview URL.
        if (textBean.video != null && textBean.video.size() > 0) {
            mediaList.addAll(textBean.video);
            videoIcon.setVisibility(View.VISIBLE);
        } else videoIcon.setVisibility(View.GONE);


        if (textBean.img != null && textBean.img.size() > 0) {
            for (String urlStr : textBean.img) {
                VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                entity.setPre_url(urlStr);
                mediaList.add(entity);
            }
        }

        // Reset to the placeholder first, so a rebound view does not keep the previous post's
        // cover when this post has no media or an empty first preview URL.
        coverImage.setImageResource(com.cyrotec.app.mass.user_auth.R.drawable.default_pic);
        if (mediaList != null && mediaList.size() > 0 && !TextUtils.isEmpty(mediaList.get(0).getPre_url())) {
            String url = mediaList.get(0).getPre_url();
            // Requests the thumbnail at imageSize by imageSize, a square.
            String pic_url = PicUtil.PicUrlParse(url, imageSize, imageSize);
            ImageLoadManager.loadImage(getContext(), pic_url, coverImage);
        }

        if (!TextUtils.isEmpty(textBean.title)) {
            // Title and content are parsed as HTML; source_name is set as plain text.
            titleView.setText(Html.fromHtml(textBean.title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(textBean.content)) {
            contentView.setText(Html.fromHtml(textBean.content));
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(textBean.source_name)) {
            sourceView.setText(textBean.source_name);
            sourceView.setVisibility(View.VISIBLE);
        } else {
            sourceView.setVisibility(View.GONE);
        }

        // The listener captures textBean and pos, so each bind replaces it with one tied to the
        // current post.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning before onClickEventEnter means a dropped tap produces neither enter
                // nor exit.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewPublishView$1");
                // 点击统计
                StatServiceUtil.trackEventFull("dynamic_go_click", "click", textBean.style, pos, null);
                // Opens the detail screen for dynamic_id and passes the entity's stag under the
                // "stag" extra, using the Context given at construction.
                context.startActivity(UserDynamicDetailActivity.createIntent(textBean.dynamic_id).putExtra("stag", textBean.getStag()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // jumpView gets a listener only when target_url is non-empty. Otherwise its listener is
        // cleared.
        if (!TextUtils.isEmpty(textBean.target_url)) {
            jumpView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewPublishView$2");
                    // Tracking and the jump share one try, so an exception from either is logged
                    // and swallowed, and the exit call below still runs.
                    try {
                        StatServiceUtil.trackEventFull("circle_click_dest", "", "", pos, textBean.target_url);
                        PluginWorkHelper.jump(textBean.target_url);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewPublishView$2");
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            jumpView.setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so clickability has
            // to be turned off after that call, not before it.
            jumpView.setClickable(false);
        }
    }

    /**
     * Binds a detail response with the same share text, media, cover, title, content and source
     * steps as the list overload. It leaves the three child views and both click listeners as they
     * were.
     */
    public void setUpView(UserInfoApi.BusinessCircleDynamicDetailResponse bean, final String staticTag) {
        bindShareContent(bean.type, bean.share_content, staticTag);
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }

        if (bean.video != null && bean.video.size() > 0) {
            mediaList.addAll(bean.video);
            videoIcon.setVisibility(View.VISIBLE);
        } else videoIcon.setVisibility(View.GONE);


        if (bean.img != null && bean.img.size() > 0) {
            for (String urlStr : bean.img) {
                VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                entity.setPre_url(urlStr);
                mediaList.add(entity);
            }
        }

        coverImage.setImageResource(com.cyrotec.app.mass.user_auth.R.drawable.default_pic);
        if (mediaList != null && mediaList.size() > 0 && !TextUtils.isEmpty(mediaList.get(0).getPre_url())) {
            String url = mediaList.get(0).getPre_url();
            String pic_url = PicUtil.PicUrlParse(url, imageSize, imageSize);
            ImageLoadManager.loadImage(getContext(), pic_url, coverImage);
        }

        if (!TextUtils.isEmpty(bean.title)) {
            titleView.setText(Html.fromHtml(bean.title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.content)) {
            contentView.setText(Html.fromHtml(bean.content));
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.source_name)) {
            sourceView.setText(bean.source_name);
            sourceView.setVisibility(View.VISIBLE);
        } else {
            sourceView.setVisibility(View.GONE);
        }

    }

}
