/*
 * Binds a forwarded post into a card: a thumbnail and HTML text of the forwarded item, its reply
 * count, and the reposter's own text, with inline HTML images filled in after they load. The list
 * overload also fills the header, comment-browse and comment-list child views and makes both the
 * card and the forwarded area clickable. The detail overload hides those three child views and
 * makes only the forwarded area clickable. The constructors call initView, which must run before
 * either setUpView because it fills every view and size field. A null forward_info hides the whole
 * card.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 转发
 */

public class BusinessCircleForwardView extends LinearLayout {
    BusinessCircleListUserInfoView userInfoView;
    ImageView forwardImage;
    TextView forwardContent;
    TextView replyCountText;
    TextView contentText;
    BusinessCircleCommentBrowseView commentBrowseView;
    BusinessCircleListCommentView commentListView;
    /**
     * Pixel sizes read once from dimension resources in initView; marginTop also serves as the
     * right margin in every setMargins call here.
     */
    int marginLeft;
    int marginTop;
    int contentTopMargin;
    int imageSize;
    int emojiSize;
    RelativeLayout forwardContainer;

    public BusinessCircleForwardView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // Inflates with this as the root, so the child lookups below search this view's own
        // subtree.
        View.inflate(getContext(), R.layout.view_forward, this);
        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.userInfoView);
        forwardImage = (ImageView) findViewById(R.id.forwardImage);
        forwardContent = (TextView) findViewById(R.id.forwardContent);
        replyCountText = (TextView) findViewById(R.id.replyCount);
        contentText = (TextView) findViewById(R.id.content);
        commentBrowseView = (BusinessCircleCommentBrowseView) findViewById(R.id.commentBrowseView);
        commentListView = (BusinessCircleListCommentView) findViewById(R.id.commentListView);
        forwardContainer = (RelativeLayout) findViewById(R.id.forward_container);
        imageSize = getResources().getDimensionPixelSize(R.dimen.px_144);
        marginLeft = getResources().getDimensionPixelSize(R.dimen.px_132);
        marginTop = getResources().getDimensionPixelSize(R.dimen.px_24);
        contentTopMargin = getResources().getDimensionPixelSize(R.dimen.px_16);
        emojiSize = getResources().getDimensionPixelSize(R.dimen.px_30);
    }

    /**
     * 买热线监听
     */
    public void setBuyHotLinstener(BuyHotListener buyHotListener) {
        // Hands the listener to the header view, and does nothing if the layout has no such view.
        if (null != userInfoView) {
            userInfoView.setBuyHotListener(buyHotListener);
        }
    }

    /**
     * List binding; entity must be non-null because forward_info is read at once, and stag reaches
     * only the comment-browse view.
     */
    public void setUpView(final UserBusinessCircleEntity entity, String stag, final String source) {
        if (null == entity.forward_info) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // The cast assumes the forwarded container sits in a LinearLayout; its margins become left
        // marginLeft, top and right marginTop, bottom 0.
        final LinearLayout.LayoutParams lp = (LayoutParams) forwardContainer.getLayoutParams();
        lp.setMargins(marginLeft, marginTop, marginTop, 0);
        forwardContainer.setLayoutParams(lp);
        userInfoView.setData(entity, source);
        commentBrowseView.setData(entity, source,stag);
        commentListView.setUpView(entity,source);
        // Resets to the placeholder first, so a reused card never shows the previous item's
        // picture while the new one loads or when no image is given.
        forwardImage.setImageResource(R.drawable.img_loading_default);
        if (!TextUtils.isEmpty(entity.forward_info.imag)) {
            forwardImage.setVisibility(VISIBLE);
            // Requests a square image of imageSize pixels on each side.
            String imgUrl = PicUtil.PicUrlParse(entity.forward_info.imag, imageSize, imageSize);
            ImageLoadManager.loadImage(getContext(), imgUrl, forwardImage);
        } else {
            forwardImage.setVisibility(GONE);
        }
        // Half the gap between line height and font size; for example, a line height of 40 px and
        // a text size of 30 px give an offset of 5.
        final int lineOffset = (forwardContent.getLineHeight() - (int) forwardContent.getTextSize()) / 2;
        if (!TextUtils.isEmpty(entity.forward_info.content)) {
            // Html.fromHtml calls this once per img tag and needs a drawable at once, so an empty
            // URLDrawable is returned now and filled when the bitmap arrives.
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    final URLDrawable urlDrawable = new URLDrawable();
                    final LevelListDrawable drawable1 = new LevelListDrawable();
                    // The bitmap is decoded for a 50 x 50 target, and it is scaled later by the
                    // bounds set below.
                    ImageLoader.getInstance().loadImage(source, new ImageSize(50, 50),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String source, View view, Bitmap img) {
                                    BitmapDrawable bd = new BitmapDrawable(img);
                                    // The bitmap is registered for level 1 only, and setLevel(1)
                                    // then selects it.
                                    drawable1.addLevel(1, 1, bd);
                                    drawable1.setBounds(0, 0, emojiSize, emojiSize);
                                    drawable1.setLevel(1);
                                    urlDrawable.wrappedDrawable = drawable1;
                                    // The box is emojiSize wide and emojiSize plus lineOffset
                                    // tall; with emojiSize 30 and an offset of 5 this gives (0, 0,
                                    // 30, 35) and a Y offset of -5.
                                    Rect rect = new Rect(0, 0, emojiSize, emojiSize);
                                    rect.bottom += lineOffset;
                                    urlDrawable.setBounds(rect);
                                    urlDrawable.setOffsetY(-lineOffset);
                                    // Setting the current text again makes the TextView lay out
                                    // and draw once more, so the image span picks up the new
                                    // bounds.
                                    CharSequence text = forwardContent.getText();
                                    forwardContent.setText(text);
                                    forwardContent.refreshDrawableState();
                                }

                                @Override
                                public void onLoadingFailed(java.lang.String failSource, View view, FailReason failReason) {
                                }
                            });
                    return urlDrawable;
                }
            };
            Spanned htmlSpan = Html.fromHtml(entity.forward_info.content, imageGetter, null);
            forwardContent.setText(htmlSpan);
        } else {
            // Clears text left over from an earlier binding when the forwarded item has none.
            forwardContent.setText("");
        }
        if (entity.forward_info.reply_count > 0) {
            // A count of 3 shows "3回复"; zero or a negative count leaves the field empty.
            replyCountText.setText(entity.forward_info.reply_count + "回复");
        } else {
            replyCountText.setText("");
        }
        //内容
        if (!TextUtils.isEmpty(entity.content)) {
            contentText.setText(entity.content);
            // Gives the reposter's text the same left and right insets as the forwarded container,
            // with a smaller top margin.
            LayoutParams layoutParams = (LayoutParams) contentText.getLayoutParams();
            layoutParams.setMargins(marginLeft, contentTopMargin, marginTop, 0);
            contentText.setLayoutParams(layoutParams);
            contentText.setVisibility(VISIBLE);
        } else {
            contentText.setVisibility(GONE);
        }
        // A tap on the card opens the post's own target_url and logs a stat event. The forwarded
        // container has its own listener, so taps inside it are handled there instead.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that the double-click check rejects is dropped before any tracking or
                // navigation.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleForwardView$2");
                // With an empty target_url the tap is logged but goes nowhere.
                if (!TextUtils.isEmpty(entity.target_url)) {
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A tap on the forwarded area opens the forwarded item's URL and sends no stat event.
        forwardContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleForwardView$3");
                if (!TextUtils.isEmpty(entity.forward_info.target_url)) {
                    PluginWorkHelper.jump(entity.forward_info.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Detail binding: it sets no margins, does not make the card visible, and leaves the forwarded
     * text unchanged when forward_info.content is empty.
     */
    public void setUpView(final UserInfoApi.BusinessCircleDynamicDetailResponse entity) {
        if (null == entity.forward_info) {
            this.setVisibility(GONE);
            return;
        }
        // The header and comment views are hidden because the detail page shows these parts
        // elsewhere.
        userInfoView.setVisibility(GONE);
        commentBrowseView.setVisibility(GONE);
        commentListView.setVisibility(GONE);
        forwardImage.setImageResource(R.drawable.img_loading_default);
        if (!TextUtils.isEmpty(entity.forward_info.imag)) {
            forwardImage.setVisibility(VISIBLE);
            String imgUrl = PicUtil.PicUrlParse(entity.forward_info.imag, imageSize, imageSize);
            ImageLoadManager.loadImage(getContext(), imgUrl, forwardImage);
        } else {
            forwardImage.setVisibility(GONE);
        }
        final int lineOffset = (forwardContent.getLineHeight() - (int) forwardContent.getTextSize()) / 2;
        if (!TextUtils.isEmpty(entity.forward_info.content)) {
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    final URLDrawable urlDrawable = new URLDrawable();
                    final LevelListDrawable drawable1 = new LevelListDrawable();
                    ImageLoader.getInstance().loadImage(source, new ImageSize(50, 50),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String source, View view, Bitmap img) {
                                    BitmapDrawable bd = new BitmapDrawable(img);
                                    drawable1.addLevel(1, 1, bd);
                                    drawable1.setBounds(0, 0, emojiSize, emojiSize);
                                    drawable1.setLevel(1);
                                    urlDrawable.wrappedDrawable = drawable1;
                                    Rect rect = new Rect(0, 0, emojiSize, emojiSize);
                                    rect.bottom += lineOffset;
                                    urlDrawable.setBounds(rect);
                                    urlDrawable.setOffsetY(-lineOffset);
                                    CharSequence text = forwardContent.getText();
                                    forwardContent.setText(text);
                                    forwardContent.refreshDrawableState();
                                }

                                @Override
                                public void onLoadingFailed(java.lang.String failSource, View view, FailReason failReason) {
                                }
                            });
                    return urlDrawable;
                }
            };
            Spanned htmlSpan = Html.fromHtml(entity.forward_info.content, imageGetter, null);
            forwardContent.setText(htmlSpan);
        }
        if (entity.forward_info.reply_count > 0) {
            replyCountText.setText(entity.forward_info.reply_count + "回复");
        } else {
            replyCountText.setText("");
        }
        //内容
        if (!TextUtils.isEmpty(entity.content)) {
            contentText.setText(entity.content);
            contentText.setVisibility(VISIBLE);
        } else {
            contentText.setVisibility(GONE);
        }
        // Only the forwarded area responds to taps here, and no listener is set on the whole card.
        forwardContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleForwardView$5");
                if (!TextUtils.isEmpty(entity.forward_info.target_url)) {
                    PluginWorkHelper.jump(entity.forward_info.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
