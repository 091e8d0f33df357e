/*
 * Renders one business-circle post card that can be filled from a detail response or from a list
 * entity, through three setUpView overloads. initView inflates the layout once and caches the
 * child views, and all later binding reuses them. Each setUpView clears and refills the same media
 * list object that was handed to the grid adapter's constructor, with videos first and then one
 * preview entry per image URL. It then sizes the grid from the item count, shows or hides the
 * source, topic and jump labels, and wires taps to the detail screen or other targets.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.UserClassifyDynamicActivity;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity;
import com.cyrotec.app.mass.user_auth.adapter.BusCircleDynamicGridViewAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no post state of its own beyond the media list and the last expansion flag, so callers
 * must call a setUpView overload each time the card is rebound to a new post.
 */
public class BusinessCircleListForwardView extends LinearLayout {
	private BusinessCircleListUserInfoView userInfoView;
	private BusinessCircleCommentBrowseView commentBrowseView;
	private BusinessCircleListCommentView commentView;
	private ForwardTextView contentTextView;

	private Context context;
	/**
	 * Initialized at declaration so it is already non-null when initView passes it to the adapter;
	 * the setUpView overloads clear it instead of replacing it, so the object given to the
	 * adapter's constructor is the one that gets refilled.
	 */
	private List<VideoPicPreviewEntity> mediaList = new ArrayList<VideoPicPreviewEntity>();
	private LinearLayout containerLayout;

	private TextView sourceView;
	private TextView jumpView;
	private TextView topicView;
	private BusCircleDynamicGridViewAdapter gridAdapter;

	private boolean isChecked;

	/**
	 * Last expansion state pushed to the adapter, compared in the list-entity setUpView to skip
	 * redundant refreshes.
	 */
	private boolean isExpanded;
	private ExpandableHeightGridView imageGridView;
	/**
	 * Cached from the grid in initView and mutated in place, so each setUpView only changes its
	 * width before reapplying it.
	 */
	private LinearLayout.LayoutParams gridLayoutParams;

	/**
	 * Type value that makes the detail-response setUpView show the jump label; any other type
	 * hides it.
	 */
	private static String publishType = "hangqing_publish";

    public BusinessCircleListForwardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Stored before initView runs because initView builds the adapter with this context.
		this.context = context;
		initView();
	}

	public BusinessCircleListForwardView(Context context) {
		super(context);

		this.context = context;
		initView();
	}

	private void initView() {
		// Inflates with this view as the root, so the layout's children become children of this
		// LinearLayout and findViewById below can resolve them.
		inflate(getContext(), R.layout.layout_business_list_forward_view,
				this);

		contentTextView = (ForwardTextView) findViewById(R.id.tv_content);

		imageGridView = (ExpandableHeightGridView) findViewById(R.id.grid_image);
		containerLayout = (LinearLayout) findViewById(R.id.rl_container);
		sourceView = (TextView) findViewById(R.id.tv_source);
		jumpView = (TextView) findViewById(R.id.tv_jump);
		topicView = (TextView) findViewById(R.id.tv_topic);
		// Casting to LinearLayout.LayoutParams requires the grid's parent in the inflated layout
		// to be a LinearLayout, otherwise this throws ClassCastException.
		gridLayoutParams = (LinearLayout.LayoutParams) imageGridView.getLayoutParams();
		gridAdapter = new BusCircleDynamicGridViewAdapter(mediaList,context);
		imageGridView.setAdapter(gridAdapter);

		userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.userinfo_view);
		commentBrowseView = (BusinessCircleCommentBrowseView) findViewById(R.id.view_comment_browse);
		commentView = (BusinessCircleListCommentView) findViewById(R.id.comment_view);
	}


	public TextView getContentView(){
		return contentTextView;
	}

	/**
	 * Shows the title as spannable text, or hides the content view when the title is null or
	 * empty.
	 */
	private void bindContent(String type,String title,String pageSource) {
		YmtTagEntity ymtTagEntity = null;
		if (!TextUtils.isEmpty(type)) {
			ymtTagEntity = YmtTagsConfigManager.getInstance().getDynamicTagByType(type);
		}

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(title)) {
			spannableStringBuilder.append(title);
		}

		// Copies the builder into a SpannableString so a span can be attached before it is set on
		// the text view.
		SpannableString spannableString = new SpannableString(spannableStringBuilder);

		if(!TextUtils.isEmpty(spannableStringBuilder.toString())) {
			ForwardTextView textView = contentTextView;

			// Only a title ending in this four-character suffix gets a clickable span, and the
			// span covers exactly those last four characters; for example a 10-character title
			// gets a span over indices 6 to 10.
			if(spannableString.toString().endsWith("查看全文")) {
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						if (XClickUtil.isFastDoubleClick(this.hashCode(), widget)) {
							return;
						}
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Overrides the default link styling with a fixed colour and no underline.
						ds.setColor(0xFF5E729A);
						ds.setUnderlineText(false);
					}
				}, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(spannableString);
			textView.setVisibility(View.VISIBLE);
			// LinkMovementMethod is what routes taps to ClickableSpan, so without it the span
			// would render but never receive clicks.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			contentTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a '#'-prefixed topic label taken from the tag config for the given type, coloured with
	 * that tag's colour; the label is hidden when no tag or no full name is found.
	 */
	private void bindTopic(String type,String pageSource){

		YmtTagEntity ymtTagEntity = null;
		if(!TextUtils.isEmpty(type)) {
			ymtTagEntity = YmtTagsConfigManager.getInstance().getDynamicTagByType(type);
		}

		StringBuilder topicStr = new StringBuilder();

		String color = null;
		if(ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.name_full)) {
			topicStr.append("#" + ymtTagEntity.name_full );
			color = ymtTagEntity.color;
		}

		if(topicStr.length() > 0) {
			topicView.setVisibility(View.VISIBLE);
			topicView.setText(topicStr);
			topicView.setTextColor(Color.parseColor(color));
			// Copied into final locals so the anonymous listener can capture them.
			final String tagId = type;
			final String sourceTag = pageSource;
			topicView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The listener's own hashCode keys the double-click guard, so rapid repeat
					// taps on this label are ignored.
					if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
						return;
					}
					if(!TextUtils.isEmpty(tagId)) {
						// Logs the tap before opening the tag's dynamic list, passing the page
						// source through to the new screen.
						StatServiceUtil.trackEventWithValidation("topic_click","function",tagId);
						context.startActivity(UserClassifyDynamicActivity.createTagIntent(tagId,sourceTag));
					}

				}
			});
		} else {
			topicView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns 0 when there is no adapter rather than failing.
	 */
	public int getAdapterCommentNum(){
		if(gridAdapter != null){
			return gridAdapter.getCommentCount();
		}
		return 0;
	}

	public void setAdapterCommentNum(int commentNum){
		if(gridAdapter != null){
			gridAdapter.setCommentCount(commentNum);
		}
	}

	public void setBuyHotLinstener(BuyHotListener buyHotLinstener) {
		if(userInfoView != null){
			userInfoView.setBuyHotListener(buyHotLinstener);
		}
	}

	/**
	 * Binds a detail response: it sets up the topic, media grid, source and jump label, then shows
	 * the title as plain text. The user info and comment views are left untouched.
	 */
	public void setUpView(final UserInfoApi.BusinessCircleDynamicDetailResponse businessCircleEntity, String pageSource){

		bindTopic(businessCircleEntity.type,pageSource);

		if(mediaList == null){
			mediaList = new ArrayList<VideoPicPreviewEntity>();
		}else {
			mediaList.clear();
		}
		// Videos are added before images, so a post with both shows its videos in the first grid
		// cells.
		if(businessCircleEntity.video != null){
			mediaList.addAll(businessCircleEntity.video);
		}
		if(businessCircleEntity.img != null){
			for (String imageUrl : businessCircleEntity.img) {
				VideoPicPreviewEntity mediaItem = new VideoPicPreviewEntity();
				mediaItem.setPre_url(imageUrl);
				mediaList.add(mediaItem);
			}
		}

		imageGridView.setVisibility(View.VISIBLE);
		// The grid is made visible first and hidden again only when there is no media, so a card
		// rebound from a media post to a text-only post does not keep stale cells on screen.
		if (mediaList == null || mediaList.size() == 0) {
			imageGridView.setVisibility(View.GONE);
		} else {
			// Column count and width come from the item count: 1 item gives one column, 4 items
			// give a 2x2 grid, and any other count (for example 2, 3 or 5) gives three columns.
			if(mediaList.size() == 1){
				imageGridView.setNumColumns(1);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
			}else if(mediaList.size() == 4){
				imageGridView.setNumColumns(2);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
			}else {
				// 三列
				imageGridView.setNumColumns(3);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
			}
			// Reapplying the params is needed for the changed width to take effect on the next
			// layout pass.
			imageGridView.setLayoutParams(gridLayoutParams);
			if (gridAdapter == null) {
				gridAdapter = new BusCircleDynamicGridViewAdapter(mediaList,context);
				imageGridView.setAdapter(gridAdapter);
			}
		}

		// The adapter takes a UserBusinessCircleEntity, so the response's fields are copied into a
		// fresh one; only these seven fields are carried over.
		UserBusinessCircleEntity circleEntity = new UserBusinessCircleEntity();
		circleEntity.title = businessCircleEntity.title;
		circleEntity.location = businessCircleEntity.location;
		circleEntity.check_time = businessCircleEntity.check_time;
		circleEntity.nick_name = businessCircleEntity.nick_name;
		circleEntity.comment_num = businessCircleEntity.comment_num;
		circleEntity.dynamic_id = businessCircleEntity.dynamic_id;
		circleEntity.customer_id = businessCircleEntity.customer_id;
		gridAdapter.setCircleEntity(circleEntity);
		// Detail cards are always selectable, unlike the list overload, which follows the
		// expansion flag.
		gridAdapter.setSelectable(true);
		gridAdapter.notifyDataSetChanged();

		if (!TextUtils.isEmpty(businessCircleEntity.source_name)) {
			sourceView.setVisibility(View.VISIBLE);
			sourceView.setText(businessCircleEntity.source_name);
		} else {
			sourceView.setVisibility(View.GONE);
		}

		// The jump label appears only for the publish type; target_url is read when the label is
		// tapped, and an empty URL makes the tap do nothing.
		if(!TextUtils.isEmpty(businessCircleEntity.type) && publishType.equals(businessCircleEntity.type)) {
			jumpView.setVisibility(View.VISIBLE);

			jumpView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
						return;
					}

					if (!TextUtils.isEmpty(businessCircleEntity.target_url)) {
						PluginWorkHelper.jump(businessCircleEntity.target_url);
					}
				}
			});
		} else {
			jumpView.setVisibility(View.GONE);
		}


		// The title is set as plain text here rather than through bindContent, so no clickable
		// suffix span is added in the detail view.
		if (!TextUtils.isEmpty(businessCircleEntity.title)){
			contentTextView.setText(businessCircleEntity.title);
			contentTextView.setVisibility(View.VISIBLE);
		} else {
			contentTextView.setVisibility(View.GONE);
		}
	}


	/**
	 * Binds a list entity: it fills the user info and comment views, the content text, source and
	 * media, always hides the jump and topic labels, and makes both the card and its text open the
	 * detail screen.
	 */
	public void setUpView(final UserBusinessCircleEntity businessCircleEntity, boolean isExpanded, boolean isForce,String pageSource, String pageTag) {

		userInfoView.setData(businessCircleEntity,pageTag);
		commentBrowseView.setData(businessCircleEntity,pageTag,pageSource);
		commentView.setUpView(businessCircleEntity,pageTag);


		// Content goes through bindContent, so a title with the trailing suffix gets its clickable
		// span here.
		bindContent(businessCircleEntity.type,businessCircleEntity.title,pageSource);

		if(!TextUtils.isEmpty(businessCircleEntity.source_name)) {
			sourceView.setVisibility(View.VISIBLE);
			sourceView.setText(businessCircleEntity.source_name);
		} else {
			sourceView.setVisibility(View.GONE);
		}

		if(mediaList == null){
			mediaList = new ArrayList<VideoPicPreviewEntity>();
		}else {
			mediaList.clear();
		}
		if(businessCircleEntity.video != null){
			mediaList.addAll(businessCircleEntity.video);
		}
		if(businessCircleEntity.img != null){
			for (String imageUrl : businessCircleEntity.img) {
				VideoPicPreviewEntity mediaItem = new VideoPicPreviewEntity();
				mediaItem.setPre_url(imageUrl);
				mediaList.add(mediaItem);
			}
		}

		imageGridView.setVisibility(View.VISIBLE);
		if (mediaList == null || mediaList.size() == 0) {
			imageGridView.setVisibility(View.GONE);
		} else {
			if(mediaList.size() == 1){
				imageGridView.setNumColumns(1);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
			}else if(mediaList.size() == 4){
				imageGridView.setNumColumns(2);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
			}else {
				// 三列
				imageGridView.setNumColumns(3);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
			}
			imageGridView.setLayoutParams(gridLayoutParams);
			if (gridAdapter == null) {
				gridAdapter = new BusCircleDynamicGridViewAdapter(mediaList,context);
				imageGridView.setAdapter(gridAdapter);
			}
			// The adapter's entity and comment count are only updated when there is media; a post
			// without media leaves the adapter holding the previous post's values.
			gridAdapter.setCircleEntity(businessCircleEntity);
			setAdapterCommentNum(businessCircleEntity.comment_num);

			// Refreshes when the expansion state changed or when the caller does not force; for
			// example isForce true with the same isExpanded skips the refresh, while isForce false
			// always refreshes.
			if (this.isExpanded != isExpanded || !isForce) {
				this.isExpanded = isExpanded;
				gridAdapter.setSelectable(isExpanded);
				gridAdapter.notifyDataSetChanged();
			}
		}

		// Both labels are always hidden in list mode whatever the post's type.
		jumpView.setVisibility(View.GONE);
		topicView.setVisibility(View.GONE);

		//跳转到详情页

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
					return;
				}
				//埋点
				StatServiceUtil.trackEventFull("dynamic_go_click", "click",businessCircleEntity.style,pageTag,null);
				// Opens the detail screen for this dynamic_id and passes the entity's stag as an
				// extra; the entity is captured as final so the listener uses the values from the
				// last bind.
				Intent intent = UserDynamicDetailActivity.createIntent(businessCircleEntity.dynamic_id);
				intent.putExtra("stag",businessCircleEntity.getStag());
				context.startActivity(intent);
			}
		});

		// The text view gets the same handler as the card, so a tap on the text opens the same
		// detail screen and logs the same event.
		contentTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
					return;
				}
				//埋点
				StatServiceUtil.trackEventFull("dynamic_go_click", "click",businessCircleEntity.style,pageTag,null);
				Intent intent = UserDynamicDetailActivity.createIntent(businessCircleEntity.dynamic_id);
				intent.putExtra("stag",businessCircleEntity.getStag());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Binds a list entity without an expansion flag: the grid is always refreshed, and the topic
	 * and jump labels are left in whatever state they were in before.
	 */
	public void setUpView(final UserBusinessCircleEntity businessCircleEntity, String pageSource, final String pageTag) {
		userInfoView.setData(businessCircleEntity,pageTag);
		commentBrowseView.setData(businessCircleEntity,pageTag,pageSource);
		commentView.setUpView(businessCircleEntity,pageTag);

		contentTextView.setText("//@张三:受到罚款的时间分开了电视机//@李四:双方当时发生的//@王五:似懂非懂舒服时代上翻");
		// Taps on an item inside the forward text show that item's text in a centred toast.
		contentTextView.setOnItemClickListener(new ForwardTextView.OnItemClickListener() {
			@Override
			public void onClick(String generatedTagText) {
				ToastUtil.showInCenter(generatedTagText);
			}
		});

		if(mediaList == null){
			mediaList = new ArrayList<VideoPicPreviewEntity>();
		}else {
			mediaList.clear();
		}
		if(businessCircleEntity.video != null){
			mediaList.addAll(businessCircleEntity.video);
		}
		if(businessCircleEntity.img != null){
			for (String imageUrl : businessCircleEntity.img) {
				VideoPicPreviewEntity mediaItem = new VideoPicPreviewEntity();
				mediaItem.setPre_url(imageUrl);
				mediaList.add(mediaItem);
			}
		}

		imageGridView.setVisibility(View.VISIBLE);
		if (mediaList == null || mediaList.size() == 0) {
			imageGridView.setVisibility(View.GONE);
		} else {
			if(mediaList.size() == 1){
				imageGridView.setNumColumns(1);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
			}else if(mediaList.size() == 4){
				imageGridView.setNumColumns(2);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
			}else {
				// 三列
				imageGridView.setNumColumns(3);
				gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
			}
			imageGridView.setLayoutParams(gridLayoutParams);
			if (gridAdapter == null) {
				gridAdapter = new BusCircleDynamicGridViewAdapter(mediaList,context);
				imageGridView.setAdapter(gridAdapter);
			}
			// As in the other list overload, the entity and comment count reach the adapter only
			// when the post has media.
			gridAdapter.setCircleEntity(businessCircleEntity);
			setAdapterCommentNum(businessCircleEntity.comment_num);
			gridAdapter.notifyDataSetChanged();
		}

		if (!TextUtils.isEmpty(businessCircleEntity.source_name)) {
			sourceView.setVisibility(View.VISIBLE);
			sourceView.setText(businessCircleEntity.source_name);
		} else {
			sourceView.setVisibility(View.GONE);
		}

		//跳转到详情页
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
					return;
				}
				//埋点
				StatServiceUtil.trackEventFull("dynamic_go_click", "click",businessCircleEntity.style,pageTag,null);

				Intent intent = UserDynamicDetailActivity.createIntent(businessCircleEntity.dynamic_id);
				intent.putExtra("stag",businessCircleEntity.getStag());
				context.startActivity(intent);
			}
		});

		// Mirrors the card's click handler so a tap on the content text behaves the same as a tap
		// on the card.
		contentTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
					return;
				}
				//埋点
				StatServiceUtil.trackEventFull("dynamic_go_click", "click",businessCircleEntity.style,pageTag,null);

				Intent intent = UserDynamicDetailActivity.createIntent(businessCircleEntity.dynamic_id);
				intent.putExtra("stag",businessCircleEntity.getStag());
				context.startActivity(intent);
			}
		});
	}
}
