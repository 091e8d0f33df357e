/*
 * Renders one feed entry as a compact quote card: a cover image, a title and a summary, with a
 * user header and a comment/praise bar. setUpView takes the cover, title and summary from the
 * original source when the entry is a forward, and from the entry itself otherwise. For a forward
 * it also shows the forward-chain text above the card; for an ordinary post that text is hidden.
 * The media list is rebuilt on each call only to choose the cover image. Every click listener is
 * cleared and re-registered on each call, so one view can be filled again with different entries.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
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
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class BCQuoteView extends LinearLayout {

    public ImageView coverImage;
    public ForwardTextView contentTextView;
    private TextView titleTextView;

    private TextView summaryTextView;

    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();

    private BusinessCircleListUserInfoView userInfoView;

    private BCForwardCommentPraiseView commentPraiseView;

    /**
     * Square side in pixels used to request a scaled cover image URL.
     */
    private int imageSize;

    private RelativeLayout clickContainer;

    public BCQuoteView(Context context) {
        super(context);
        initView();
    }

    public BCQuoteView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.view_bc_quote, this);

        coverImage = (ImageView) findViewById(R.id.image);
        contentTextView = (ForwardTextView) findViewById(R.id.content);
        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.businessCircleListUserInfoView);
        commentPraiseView = (BCForwardCommentPraiseView) findViewById(R.id.bc_forward_comment);
        titleTextView = (TextView) findViewById(R.id.title);
        summaryTextView = (TextView) findViewById(R.id.summary);
        imageSize = getContext().getResources().getDimensionPixelSize(R.dimen.px_160);
        clickContainer = (RelativeLayout) findViewById(R.id.click_container);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BCQuoteView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/feedView/BCQuoteView");
            e.printStackTrace();
        }
    }

    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener linstener) {
        if (commentPraiseView != null) {
            commentPraiseView.setHandleShieldForwardLinstener(linstener);
        }
    }

    /**
     * Clears the listeners from any earlier call before setting new ones. title and content start
     * as the post's own values and are swapped for the source's values when the post is a forward.
     */
    public void setUpView(final UserBusinessCircleEntity circle, final String stag, final String pageName) {
        userInfoView.setData(circle, pageName);
        contentTextView.setOnClickListener(null);
        contentTextView.setOnItemClickListener(null);
        BCQuoteView.this.setOnClickListener(null);
        clickContainer.setOnClickListener(null);
        commentPraiseView.setUpData(circle, pageName, stag);
        String title = circle.title;
        String content = circle.content;

        contentTextView.setVisibility(VISIBLE);

        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }
        StringBuffer sourceBuffer = new StringBuffer();

        // Only in the forward case does the text view show the post's content followed by its
        // forward chain.
        if (circle.source_info != null) {//如果被转发(源)
            sourceBuffer.append(circle.content);
            if (circle.forward_list != null && circle.forward_list.size() > 0) {
                for (BCForwardEntity forwardEntity : circle.forward_list) {
                    if (!TextUtils.isEmpty(forwardEntity.display_name)) {
                        String shopNameFormat = "//@" + forwardEntity.display_name + "：";
                        // Same budget as the chain built in BCNormalView: each "//@name：" is
                        // appended only while the total stays at or below 170. Otherwise "..." is
                        // added and the loop stops, and the result is then cut to 170, or to 140
                        // when there is no chain.
                        if (sourceBuffer.toString().length() + shopNameFormat.length() > 170) {
                            sourceBuffer.append("...");
                            break;
                        }
                        sourceBuffer.append(shopNameFormat);
                    }
                    sourceBuffer.append(forwardEntity.content);
                }
                contentTextView.setText(sourceBuffer.toString().length() > 170 ? sourceBuffer.toString().substring(0, 170) + "..." : sourceBuffer.toString());
            } else {
                contentTextView.setText(sourceBuffer.toString().length() > 140 ? sourceBuffer.toString().substring(0, 140) + "..." : sourceBuffer.toString());
            }
            contentTextView.setOnItemClickListener(new ForwardTextView.OnItemClickListener() {
                @Override
                public void onClick(String nickName) {
                    BCForwardEntity finder = new BCForwardEntity();
                    // The first and last characters of the clicked span are dropped. The result is
                    // used as display_name in a probe entity that List.indexOf matches through
                    // BCForwardEntity's equals.
                    finder.display_name = nickName.substring(1, nickName.length() - 1);
                    int index = circle.forward_list.indexOf(finder);
                    if (index != -1) {
                        PluginWorkHelper.showUserCard(circle.forward_list.get(index).customer_id,
                                BaseYMTApp.getInstance().getPageName(), circle.dynamic_id, circle.getStag());
                    }
                }
            });

            contentTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCQuoteView$2");
                    if (!TextUtils.isEmpty(circle.target_url)) {
                        PluginWorkHelper.jump(circle.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            if (circle.source_info.video != null) {
                mediaList.addAll(circle.source_info.video);
            }
            if (circle.source_info.img != null) {
                for (String url : circle.source_info.img) {
                    VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                    entity.setPre_url(url);
                    mediaList.add(entity);
                }
            }
            // In the forward case the card body shows the source's title and text rather than the
            // forwarding post's own.
            title = circle.source_info.title;
            content = circle.source_info.content;

            // In the forward case a tap on the card body opens the source's target_url, while a
            // tap on the forwarding text opens the post's own.
            clickContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCQuoteView$3");
                    if (!TextUtils.isEmpty(circle.source_info.target_url)) {
                        PluginWorkHelper.jump(circle.source_info.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // An ordinary post has no forward chain to show, so its content appears only as the
            // card summary below.
            contentTextView.setVisibility(GONE);

            if (circle.video != null) {
                mediaList.addAll(circle.video);
            }
            if (circle.img != null) {
                for (String url : circle.img) {
                    VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                    entity.setPre_url(url);
                    mediaList.add(entity);
                }
            }
            // For an ordinary post both the card body and the root open the post's own target_url.
            clickContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCQuoteView$4");
                    if (!TextUtils.isEmpty(circle.target_url)) {
                        PluginWorkHelper.jump(circle.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // The placeholder is set first, so a reused view does not keep the previous entry's cover
        // when the new one has no usable URL.
        coverImage.setImageResource(R.drawable.icon_default_320);

        // Only the first media item is used, and only when it has a pre_url. Videos come first in
        // the list, so a post with videos takes its cover from the first video's pre_url.
        if (mediaList != null && mediaList.size() > 0 && !TextUtils.isEmpty(mediaList.get(0).getPre_url())) {
            String url = PicUtil.PicUrlParse(mediaList.get(0).getPre_url(), imageSize, imageSize);
            ImageLoadManager.loadImage(getContext(), url, coverImage);
        }
        // The title and summary views are hidden when empty, so the card shrinks instead of
        // showing blank rows.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(VISIBLE);
        } else {
            titleTextView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            summaryTextView.setText(content);
            summaryTextView.setVisibility(VISIBLE);
        } else {
            summaryTextView.setVisibility(GONE);
        }
        // Unlike BCNormalView, a tap on the root here records no statistics event; it just opens
        // the post's own target_url.
        BCQuoteView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCQuoteView$5");
                if (!TextUtils.isEmpty(circle.target_url)) {
                    PluginWorkHelper.jump(circle.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Writes straight to the comment bar without a null check, so it must be called after
     * construction.
     */
    public void setbCommentInputView(BCommentInputView bCommentInputView) {
        commentPraiseView.setCommentInputView(bCommentInputView);
    }
}
