/*
 * Shows the article rows held inside one business-circle entry. The constructors inflate the
 * layout so that `listContainer` exists before `setUpView` runs. For each article, `setUpView`
 * builds a row with `createItemView` and adds it to the container. It also attaches a click
 * listener that records a stat event tagged with the entry's style and jumps to that article's
 * target URL. A null entry returns at once. An entry whose article list is null or empty leaves
 * the container as it was.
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
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈文章列表视图
 */
public class BusinessCircleArticleListView extends LinearLayout {
	/**
	 * Holds one inflated row per article and is rebuilt on each bind that has articles.
	 */
	private LinearLayout listContainer;
	private TextView titleView;


	public BusinessCircleArticleListView(Context context) {
		super(context);
		initView();
	}

	public BusinessCircleArticleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}


	private View createItemView(final UserBusinessCircleArticleListEntity entity) {
		int itemWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px_124);
		int itemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.px_88);
		// Fixed style code handed to `AdvertFrameLayout.setData` together with the entity.
		int style = 1001;

		// The row is inflated against `listContainer` so it gets that parent's layout params. It
		// is not attached here, because `setUpView` adds it after wiring its click listener.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_advert_365_list2, listContainer, false);
		// The entity reaches the row's own `setData` only when the layout root is an
		// `AdvertFrameLayout`.
		if (view instanceof AdvertFrameLayout) {
			((AdvertFrameLayout) view).setData(entity, style);
		}

		TextView title = (TextView) view.findViewById(R.id.tv_title);
		ImageView img = (ImageView) view.findViewById(R.id.iv_logo);
		TextView mobile = (TextView) view.findViewById(R.id.tv_mobile_number);
		TextView check_time = (TextView) view.findViewById(R.id.tv_check_time);
		TextView comment_num = (TextView) view.findViewById(R.id.tv_comment_num);


		title.setText(entity.title);
		mobile.setText(entity.nick_name);

        // A positive view count shows with "浏览" appended (12 gives "12浏览"), and zero or less hides
        // it.
        if (entity.check_time > 0) {
            check_time.setText(entity.check_time + "浏览");
            check_time.setVisibility(VISIBLE);
        } else {
            check_time.setVisibility(GONE);
        }

        // Comment count follows the same rule, with "评论" appended.
        if (entity.comment_num > 0) {
            comment_num.setText(entity.comment_num + "评论");
            comment_num.setVisibility(VISIBLE);
        } else {
            comment_num.setVisibility(GONE);
        }

		// Built fresh per row, with videos first and then image URLs wrapped as preview-only
		// entities, so only the first item decides the logo.
		List<VideoPicPreviewEntity> mediaList = new ArrayList();
		mediaList.clear();

		if (entity.video != null && entity.video.size() > 0)
			mediaList.addAll(entity.video);
		if (entity.img != null && entity.img.size() > 0) {
			for (String url : entity.img) {
				VideoPicPreviewEntity practicePicPreviewEntity = new VideoPicPreviewEntity();
				practicePicPreviewEntity.setPre_url(url);
				mediaList.add(practicePicPreviewEntity);
			}
		}

		// A first item with an empty preview URL leaves the logo as the layout set it, while an
		// empty list hides the logo.
		if (mediaList.size() > 0) {
			if (!TextUtils.isEmpty(mediaList.get(0).getPre_url())) {
				String picUrl = mediaList.get(0).getPre_url();
				ImageLoadManager.loadImage(getContext(), picUrl, img);
			}
		} else {
			img.setVisibility(GONE);
		}
		return view;
	}

	private void initView() {
		inflate(getContext(), R.layout.view_business_circle_list, this);
		listContainer = (LinearLayout) findViewById(R.id.ll_list_container);
		titleView = (TextView) findViewById(R.id.tv_title);
	}


	public void setUpView(final UserBusinessCircleEntity entity, final String fromPage_id, final String fromPage) {
		if (entity == null) {
			return;
		}
		if (entity.article_list != null && entity.article_list.size() > 0) {
			listContainer.setVisibility(VISIBLE);
			// Old rows are removed first so that rebinding the same view does not stack duplicate
			// rows.
			listContainer.removeAllViews();
			for (int i = 0; i < entity.article_list.size(); i++) {
				// Captured per pass, so each row's listener jumps to its own article rather than
				// the last one.
				final UserBusinessCircleArticleListEntity articleVo = entity.article_list.get(i);
				View item_view = createItemView(articleVo);
				item_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
						NBSActionInstrumentation.onClickEventEnter(view);
						LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleArticleListView$1");
						// The label joins the entry's style with "_item" (style 3 gives "3_item")
						// and is logged against `fromPage_id`.
						StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style + "_item", fromPage_id, null);
						PluginWorkHelper.jump(articleVo.target_url);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
				listContainer.addView(item_view);
			}
		}
	}

}
