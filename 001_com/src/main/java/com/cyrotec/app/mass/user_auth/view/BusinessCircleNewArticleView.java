/*
 * Binds an article card. setUpView passes the entity to the user info, the comment and browse
 * counts, and the comment list sub-views. It then fills a title that starts with an inline tag
 * drawable, the HTML content, and a 16:9 cover from the first video preview or image. Each call
 * resets the cover to a placeholder. The cover is hidden when there is no media or when the image
 * load reports an error through onLoadError. The card click is set only when target_url is
 * present.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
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
 * 新文章视图
 */
public class BusinessCircleNewArticleView extends LinearLayout {

    private BusinessCircleListUserInfoView userInfoView;//用户信息
    private BusinessCircleCommentBrowseView commentBrowseView;//评论、浏览等
    private BusinessCircleListCommentView commentListView;//评论列表

    public TextView titleView;
    public TextView contentView;
    public ImageView coverView;

    /**
     * Reused across setUpView calls and rebuilt each time: videos first, then one entry per image
     * URL.
     */
    private List<VideoPicPreviewEntity> videoPicList = new ArrayList<>();

    public BusinessCircleNewArticleView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleNewArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.business_circle_article_view, this);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        coverView = findViewById(R.id.iv_cover);
        userInfoView = findViewById(R.id.vgroup_user_info);
        commentBrowseView = findViewById(R.id.vgroup_comment_browse);
        commentListView = findViewById(R.id.vgroup_comment_list);

    }

    public void setBuyHotLinstener(BuyHotListener buyHotLinstener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(buyHotLinstener);
        }
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String from, String newsId) {
        // The sub-views take their data straight from the entity; from is passed as the page
        // source and newsId only to the comment and browse view.
        userInfoView.setData(entity, from);

        commentBrowseView.setData(entity, from, newsId);

        commentListView.setUpView(entity, from);

        // An earlier call may have hidden the cover, through no media or a load error, so it is
        // shown again before this entry decides.
        coverView.setVisibility(VISIBLE);


        // dy is half the leading between line height and text size. For example, line height 60
        // and text size 42 give dy 9. It is used below to place the tag drawable vertically.
        int dy = (titleView.getLineHeight() - (int) titleView.getTextSize()) / 2;

        if (!TextUtils.isEmpty(entity.title)) {

            // The img src is the drawable resource id as a decimal string. The getter turns it
            // back into an int to load the resource.
            Spanned span = Html.fromHtml("<img src='" + R.drawable.weekly_tag + "'/>" + " " + entity.title, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // Every <img> in the markup reaches this getter, including any in
                    // entity.title. Only the tag's own src is resolved; others get no drawable.
                    if (!String.valueOf(R.drawable.weekly_tag).equals(source)) {
                        return null;
                    }
                    int id = Integer.parseInt(source);
                    //根据id从资源文件中获取图片对象
                    Drawable d = getResources().getDrawable(id);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    URLDrawable urlDrawable = new URLDrawable();
                    urlDrawable.wrappedDrawable = d;
                    // The drawable's bounds are made dy pixels taller than its intrinsic size, and
                    // the wrapper gets an offset of -dy.
                    Rect rect = new Rect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    rect.bottom += dy;
                    urlDrawable.setBounds(rect);
                    urlDrawable.setOffsetY(-dy);
                    return urlDrawable;
                }
            }, null);
            titleView.setText(span);
        } else {
            titleView.setText("");
        }

        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(Html.fromHtml(entity.content));
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setText("");
            contentView.setVisibility(View.GONE);
        }


        if (videoPicList == null) {
            videoPicList = new ArrayList<>();
        } else {
            videoPicList.clear();
        }

        if (entity.video != null && entity.video.size() > 0) {
            videoPicList.addAll(entity.video);
        }
        if (entity.img != null && entity.img.size() > 0) {
            for (String img : entity.img) {
                VideoPicPreviewEntity entity1 = new VideoPicPreviewEntity();
                entity1.setPre_url(img);
                videoPicList.add(entity1);
            }
        }

        // The cover width is the screen width minus px_24, px_18 and px_108, and the height is
        // 9/16 of that. A 1080 screen with those at 24, 18 and 108 gives 930 by 523.
        int cpadding = getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
        int coverPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);
        int picWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px_108);
        int width = DisplayUtil.getScreenWidth() - cpadding - coverPadding - picWidth;
        int pre_height = width * 9 / 16;

        //设置高度16:9
        LinearLayout.LayoutParams layoutParams = (LayoutParams) coverView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = pre_height;
        coverView.setLayoutParams(layoutParams);

        // Resets the cover to the failure placeholder before any load, so an earlier entry's image
        // does not remain.
        coverView.setImageResource(R.drawable.pic_lode_failure_view_400_);

        if (videoPicList != null && videoPicList.size() > 0) {
            if (!TextUtils.isEmpty(videoPicList.get(0).getPre_url())) {
                final String picUrl = PicUtil.PicUrlParse(videoPicList.get(0).getPre_url(), width, pre_height);
                // Only the first merged entry's pre_url is loaded. A load error routes to
                // onLoadError, which hides the cover.
                ImageLoadManager.loadImage(getContext(), picUrl, coverView)
                        .onError(error -> onLoadError(error));
            }
        } else {
            coverView.setVisibility(View.GONE);
        }
        // Clearing the listener when there is no target keeps a view bound again from jumping to a
        // previous entry's target.
        if (TextUtils.isEmpty(entity.target_url)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//快速点击处理
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewArticleView$2");
                    StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, from, null);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Hides the cover so a failed load leaves no placeholder in the layout. The throwable itself
     * is not used.
     */
    private void onLoadError(Throwable throwable) {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }
}
