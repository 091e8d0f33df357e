/*
 * Binds one business-circle post to a simpler list item: the share text, with an optional tappable
 * trailing marker, a cover thumbnail from the post's media, an HTML title and content, and a
 * source label. Two setUpView overloads take a list entity or a detail response and run the same
 * steps through bindShareContent and the reused mediaList. The constructor inflates the layout and
 * looks up the views before any bind. No click listeners are set on the item or on jumpView here;
 * callers reach jumpView and getShareContentView directly.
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
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleListPublishView extends LinearLayout {

    private ImageView coverImage;
    private TextView titleView;
    private TextView contentView;
    private TextView sourceView;
    private RelativeLayout container;
    private ImageView videoIcon;
    /**
     * Public so callers can attach their own handler; this class only looks it up.
     */
    public View jumpView;
    private Context context;
    @Nullable
    private TextView hintView;
    private TextView shareContentText;
    /**
     * Holds video entries first, then image entries, for the bound post; the first entry supplies
     * the cover.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();
    /**
     * Pixel size of px_140, set in initViews and used as both width and height of the cover
     * request.
     */
    private int imageSize = 0;

    public BusinessCircleListPublishView(Context context) {
        super(context);
        // Set before initViews because initViews reads resources through this field.
        this.context = context;
        initViews();
    }

    public BusinessCircleListPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Shows share_content, or hides its view when the text is null or empty. A trailing
     * four-character marker gets a clickable, recolored span.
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

            // The span runs from length minus 4 to length; for a 6-character text that is indices
            // 2 to 6, exactly the marker.
            if (userFromTextCopy.toString().endsWith("查看全文")) {//add click to large text
                userFromTextCopy.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A repeat tap that arrives too fast returns before the instrumentation
                        // pair runs.
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListPublishView$1");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Starts from the default link paint, then sets an opaque ARGB color and
                        // turns off the underline.
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);
                        ds.setUnderlineText(false);
                    }
                }, userFromTextCopy.length() - 4, userFromTextCopy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            shareContentText.setText(userFromTextCopy);
            // Needed for the TextView to pass taps to the ClickableSpan.
            shareContentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            shareContentText.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Inflates into this LinearLayout, so the lookups below search the inflated children.
        inflate(getContext(), R.layout.business_circle_list_publish_item, this);
        coverImage = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.publish_title);
        contentView = findViewById(R.id.publish_content);
        sourceView = findViewById(R.id.publish_source);
        container = findViewById(R.id.rl_container);
        videoIcon = findViewById(R.id.iv_video_icon);
        jumpView = findViewById(R.id.ll_userInfo);
        shareContentText = (TextView) findViewById(R.id.tv_share_content);

        imageSize = context.getResources().getDimensionPixelSize(R.dimen.px_140);
    }


    public TextView getShareContentView() {
        return shareContentText;
    }


    /**
     * textBean must be non-null; staticTag is only passed on to bindShareContent.
     */
    public void setUpView(final UserBusinessCircleEntity textBean, final String staticTag) {
        bindShareContent(textBean.type, textBean.share_content, staticTag);
        // Clears the previous bind's media instead of allocating a new list.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }

        // Videos come before images, so videos [v1] and images [a, b] give [v1, a, b] and the
        // cover comes from v1.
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

        // The placeholder goes in first, so a rebound view does not show the previous cover when
        // this post has no usable first preview URL.
        coverImage.setImageResource(com.cyrotec.app.mass.user_auth.R.drawable.default_pic);
        if (mediaList != null && mediaList.size() > 0 && !TextUtils.isEmpty(mediaList.get(0).getPre_url())) {
            String url = mediaList.get(0).getPre_url();
            // Square request: imageSize for both width and height.
            String pic_url = PicUtil.PicUrlParse(url, imageSize, imageSize);
            ImageLoadManager.loadImage(getContext(), pic_url, coverImage);
        }

        if (!TextUtils.isEmpty(textBean.title)) {
            // Title and content are parsed as HTML; source_name is plain text.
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
    }

    /**
     * Runs the same steps as the entity overload, reading the identically named fields of the
     * detail response.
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
