/*
 * A feed card listing several articles, each shown as a row with title, author, counts and one
 * thumbnail, under an avatar. setUpView rebuilds all rows from the entity on each call using
 * createArticleView. The whole card and the avatar open the entity's target_url, while each row
 * opens its own article URL. Each click first passes a fast-double-click guard, then logs tracking
 * events, and then jumps.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleArticleListEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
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

public class BusinessCircleNewArticleListView extends LinearLayout {

    private LinearLayout articleContainer;
    private TextView titleView;
    /**
     * Public so callers can reach the avatar directly; setUpView resets its image and listener on
     * every bind.
     */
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
        inflate(getContext(), R.layout.list_new_article_list_view, this);

        articleContainer = (LinearLayout) findViewById(R.id.ll_article_list);
        titleView = (TextView) findViewById(R.id.tv_article_title);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
    }

    /**
     * A RuntimeException thrown while drawing children is logged and traced instead of crashing;
     * that frame's remaining child drawing is skipped.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleNewArticleListView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleNewArticleListView");
            e.printStackTrace();
        }
    }

    /**
     * Inflates a fresh row with the container as parent for layout params but not attached,
     * because setUpView adds it after wiring the click. The px_124 and px_88 sizes are only used
     * to request a scaled thumbnail URL.
     */
    private View createArticleView(UserBusinessCircleArticleListEntity entity) {
        int pandding = getContext().getResources().getDimensionPixelOffset(R.dimen.px_124);
        int picHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.px_88);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_new_article_list_view, articleContainer, false);

        // Only a row whose root is an AdvertFrameLayout receives the entity, with the value 1001.
        if (view instanceof AdvertFrameLayout) {
            ((AdvertFrameLayout) view).setData(entity, 1001);
        }

        TextView titleView = (TextView) view.findViewById(R.id.tv_article_title);
        ImageView pic = (ImageView) view.findViewById(R.id.iv_pic);

        TextView articleNickName = (TextView) view.findViewById(R.id.tv_article_nick_name);
        TextView articleViewCount = (TextView) view.findViewById(R.id.tv_article_view_count);
        TextView articleCommentCount = (TextView) view.findViewById(R.id.tv_article_comment_count);

        titleView.setText(entity.title);
        articleNickName.setText(entity.nick_name);

        // The counts show only when positive; zero or negative hides the label.
        if (entity.check_time > 0) {
            articleViewCount.setText(entity.check_time + "浏览");
            articleViewCount.setVisibility(View.VISIBLE);
        } else {
            articleViewCount.setVisibility(View.GONE);
        }

        if (entity.comment_num > 0) {
            articleCommentCount.setText(entity.comment_num + "评论");
            articleCommentCount.setVisibility(View.VISIBLE);
        } else {
            articleCommentCount.setVisibility(View.GONE);
        }

        // Videos come before images, and each image URL is wrapped as an entity holding only
        // pre_url. So a row with one video and two images takes its thumbnail from the video's
        // preview image.
        List<VideoPicPreviewEntity> mItems = new ArrayList<>();
        mItems.clear();
        if (entity.video != null && entity.video.size() > 0) {
            mItems.addAll(entity.video);
        }
        if (entity.img != null && entity.img.size() > 0) {
            for (String url : entity.img) {
                VideoPicPreviewEntity e = new VideoPicPreviewEntity();
                e.setPre_url(url);
                mItems.add(e);
            }
        }

        // The thumbnail is hidden only when there is no media. If the first item's pre_url is
        // empty, the picture view stays visible but nothing is loaded into it. Rows are always
        // newly inflated, so no earlier image can remain.
        if (mItems.size() > 0) {
            if (!TextUtils.isEmpty(mItems.get(0).getPre_url())) {
                String finalImageUrl = PicUtil.PicUrlParse(mItems.get(0).getPre_url(), pandding, picHeight);
                ImageLoadManager.loadImage(getContext(), finalImageUrl, pic);
            }
        } else {
            pic.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * A null entity returns at once and leaves the previous content and listeners in place.
     */
    public void setUpView(final UserBusinessCircleEntity businessCircleEntity, final String source, String isSampleLayoutMode) {
        if (businessCircleEntity == null) {
            return;
        }

        final UserBusinessCircleEntity item = businessCircleEntity;

        // With no articles the container is emptied and hidden.
        if (businessCircleEntity.article_list != null && businessCircleEntity.article_list.size() > 0) {
            articleContainer.setVisibility(VISIBLE);
            articleContainer.removeAllViews();
            for (int i = 0; i < businessCircleEntity.article_list.size(); i++) {
                final UserBusinessCircleArticleListEntity entity = businessCircleEntity.article_list.get(i);
                View articleView = createArticleView(entity);
                // The row click logs the item style with "_item" added, then jumps to that row's
                // own target_url rather than the card's.
                articleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleNewArticleListView$1");
                        StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", item.style + "_item", source, null);
                        PluginWorkHelper.jump(entity.target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                articleContainer.addView(articleView);
            }
        } else {
            articleContainer.removeAllViews();
            articleContainer.setVisibility(GONE);
        }

        // With an empty target_url the card and avatar listeners are cleared and the default icon
        // is shown.
        if (!TextUtils.isEmpty(businessCircleEntity.target_url)) {
            // The card click logs two events, "dynamic_go_click" and "click_sub_list" with the
            // target URL and source, before jumping.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleNewArticleListView$2");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", item.style, source, null);
                    StatServiceUtil.trackEventWithParams("click_sub_list", "source", businessCircleEntity.target_url, "function", source);
                    PluginWorkHelper.jump(businessCircleEntity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The default icon is set before loading, so a reused view does not show the previous
            // avatar while the new one loads or if it fails.
            avatarView.setImageResource(R.drawable.ymtc_icon);
            ImageLoadManager.loadAvatar(getContext(), businessCircleEntity.avatar_url, avatarView);
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleNewArticleListView$3");
                    // The avatar has its own event, "circle_click_avatar", but leads to the same
                    // target_url as the card.
                    StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", source, null);
                    StatServiceUtil.trackEventWithParams("click_sub_list", "source", businessCircleEntity.target_url, "function", source);
                    PluginWorkHelper.jump(businessCircleEntity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            setOnClickListener(null);
            avatarView.setImageResource(R.drawable.ymtc_icon);
            avatarView.setOnClickListener(null);
        }
    }
}
