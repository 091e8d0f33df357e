/*
 * Renders an aggregate card: a container of article rows plus an avatar. setUpView rebuilds the
 * rows from entity.article_list on every call. It inflates each row through createArticleView and
 * gives it a click that jumps to that article's target_url. The card and the avatar jump to the
 * entity's target_url. createArticleView fills a row's title, author and counters, plus a
 * thumbnail from the first video preview or image.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleArticleListEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新动态聚合
 */
public class BusinessCircleNewArticleListView extends LinearLayout {

    /**
     * Holds only the rows built in setUpView. It is emptied before every rebuild and when there
     * are no articles.
     */
    private LinearLayout articleContainer;
    private TextView titleView;
    public ImageView avatarView;

    public BusinessCircleNewArticleListView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleNewArticleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.business_circle_new_article_list_view, this);
        articleContainer = findViewById(R.id.ll_article_container);
        titleView = findViewById(R.id.tv_theme);
        avatarView = findViewById(R.id.iv_avatar);
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String from, String newsId) {
        // A null entity returns early, leaving whatever an earlier call displayed.
        if (entity == null) {
            return;
        }
        //文章
        if (entity.article_list != null && entity.article_list.size() > 0) {
            articleContainer.setVisibility(VISIBLE);
            // Clears old rows before adding, so calling setUpView again does not stack duplicate
            // rows.
            articleContainer.removeAllViews();
            for (int i = 0; i < entity.article_list.size(); i++) {
                final UserBusinessCircleArticleListEntity article = entity.article_list.get(i);

                //微动态条目
                View view = createArticleView(article);
                // A row click tracks the entity's style with "_item" appended, which keeps it
                // apart from the whole-card click below. It then jumps to this article's own
                // target_url.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//快速点击处理
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewArticleListView$1");
                        StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style + "_item", from, null);
                        PluginWorkHelper.jump(article.target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                articleContainer.addView(view);
            }
        } else {
            // With no articles, the container is emptied and collapsed, so no stale rows remain
            // visible.
            articleContainer.removeAllViews();
            articleContainer.setVisibility(GONE);
        }
        // The card click, the avatar image and the avatar click are set only when target_url is
        // present. Otherwise the clicks are cleared and the default avatar is shown.
        if (!TextUtils.isEmpty(entity.target_url)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//快速点击处理
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewArticleListView$2");
                    StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, from, null);
                    // The card click records two events: the style click and a click_sub_list
                    // event carrying target_url and from.
                    StatServiceUtil.trackEventWithParams("click_sub_list", "source", entity.target_url, "function", from);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Shows the default avatar before loading, so an avatar from an earlier bind does not
            // show while entity.avatar_url loads.
            avatarView.setImageResource(R.drawable.buyer_default_avatar);
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarView);
            avatarView.setOnClickListener(new OnClickListener() {//点击头像事件
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//快速点击处理
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewArticleListView$3");
                    StatServiceUtil.trackEvent("circle_click_avatar", "", "", from, null);
                    StatServiceUtil.trackEventWithParams("click_sub_list", "source", entity.target_url, "function", from);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            setOnClickListener(null);
            avatarView.setImageResource(R.drawable.buyer_default_avatar);
            avatarView.setOnClickListener(null);
        }

    }

    private View createArticleView(UserBusinessCircleArticleListEntity entity) {
        // Thumbnails are requested at px_124 wide by px_88 high.
        int picWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px_124);
        int picHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.px_88);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with articleContainer as the parent but not attached. This gives the row the
        // container's layout params, and setUpView adds the row itself.
        View view = inflater.inflate(R.layout.business_circle_article_item, articleContainer, false);
        if (view instanceof AdvertFrameLayout) {
            ((AdvertFrameLayout) view).setData(entity, 1001);
        }
        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_browse_num = view.findViewById(R.id.tv_browse_num);
        TextView tv_com_num = view.findViewById(R.id.tv_com_num);

        tv_title.setText(entity.title);
        tv_name.setText(entity.nick_name);
        // Only positive counts are shown; zero or negative values hide the label.
        if (entity.check_time > 0) {
            tv_browse_num.setText(entity.check_time + "浏览");
            tv_browse_num.setVisibility(View.VISIBLE);
        } else {
            tv_browse_num.setVisibility(View.GONE);
        }
        if (entity.comment_num > 0) {
            tv_com_num.setText(entity.comment_num + "评论");
            tv_com_num.setVisibility(View.VISIBLE);
        } else {
            tv_com_num.setVisibility(View.GONE);
        }

        // Media are merged in the order videos first, then one preview entry per image URL. For
        // example, one video and two images give three entries, and the first is the video.
        List<VideoPicPreviewEntity> videoPicList = new ArrayList<>();
        videoPicList.clear();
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
        // Only the first merged entry supplies the thumbnail. If its pre_url is empty, nothing is
        // loaded and iv_pic stays visible as inflated. With no media at all, the thumbnail is
        // hidden.
        if (videoPicList.size() > 0) {
            if (!TextUtils.isEmpty(videoPicList.get(0).getPre_url())) {
                String picUrl = PicUtil.PicUrlParse(videoPicList.get(0).getPre_url(), picWidth, picHeight);
                ImageLoadManager.loadImage(getContext(), picUrl, iv_pic);
            }
        } else {
            iv_pic.setVisibility(View.GONE);
        }
        return view;
    }

}
