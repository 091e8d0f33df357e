/*
 * Renders the footer of a feed card from a UserFollowCardEntity passed to setUpData: the time,
 * view count and delete link, the names or avatars of users who praised the card, and its first
 * comments. Praising, commenting and replying change that bound entity in place and adjust the
 * views locally. The changed entity is then handed back, with the stored list position, to
 * whichever of four host activity types the context is. Praises and further comment pages go
 * through server requests, while comment input uses the host activity's shared input view. An
 * event-bus binding for hiding the pop is held while the view is attached and dropped when it
 * detaches.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;
import com.cyrotec.app.mass.ymt_main.util.BCDetailUtils;
import com.cyrotec.app.mass.ymt_main.view.CommentTextView;
import com.cyrotec.app.mass.ymt_main.view.FollowCommentInputView;
import com.cyrotec.app.mass.ymt_main.view.TopicTextView;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

@NBSInstrumented
public class FollowCommentPraiseView extends LinearLayout {
	/**
	 * Tag on which onHidePop receives events; it matches the tag the event binder subscribes to,
	 * so changing one without the other stops the pop from hiding.
	 */
	public static final String HIDE_POP_LAYOUT_EVENT = "hide_pop_layout";
	/**
	 * Number of comments requested per server page, and also the most rows added from the local
	 * list on one more-comments tap.
	 */
	public static final int PAGE_SIZE = 10;
	/**
	 * How many comments setUpData renders at first; setLimitComment changes it, and the new value
	 * takes effect on the next setUpData call.
	 */
	public int commentLimit = 5;

	private Context context;
	LinearLayout commentContainer;
	private LinearLayout commentsWrapper;
	TopicTextView praiseTopicView;
	private TextView showCountView;
	TextView timeView, deleteView;
	/**
	 * Entity currently shown. The praise, comment and reply handlers mutate it in place and pass
	 * it back to the host activity, so most handlers assume setUpData has already run.
	 */
	private UserFollowCardEntity boundEntity;
	int support;
	LinearLayout popLayout;
	private LinearLayout praiseAvatarLayout;
	@Nullable
	UserFollowCardEntity feedEntity;
	TextView moreCommentsView;
	View dividerView;
	ImageView praiseIcon;
	TextView praiseCountView;
	private TextView commentCountView;
	private ImageView commentIcon;
	private LinearLayout commentBar;
	private RelativeLayout commentEntry;

	/**
	 * Index of the bound entity in the host's list, passed back with the entity after a praise or
	 * comment so the host can refresh that item.
	 */
	int position = 0;
	/**
	 * Server comment total captured in setUpData. It decides whether more comments remain to be
	 * paged in, and it is not raised when the user adds a comment.
	 */
	private int commentTotal;

	@Nullable
	private UnBinder rxBinder;

	public FollowCommentPraiseView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FollowCommentPraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Callback fired when the user confirms deletion of the bound card in the delete dialog.
	 */
	public interface onClickDelMoment {
		void delMoment(UserFollowCardEntity entity);
	}

	private onClickDelMoment listener;
	/**
	 * Origin label sent with the praise request. showPraisePop sets it from the host activity type
	 * before calling praise, and it keeps its previous value for other hosts.
	 */
	private String source = "";

	public void setOnClickDelMoment(onClickDelMoment listener) {
		this.listener = listener;
	}

	/**
	 * Listener for taps on the avatar row; see onPraiseListClick.
	 */
	public void setShowPraiseList(IShowPraiseList listener) {
		this.praiseListListener = listener;
	}

	/**
	 * Binds an entity to the view and rebuilds the praise and comment areas from scratch, so a
	 * reused view shows no leftover rows.
	 */
	public void setUpData(UserFollowCardEntity entity, String title, String data, int position) {

		// A null entity leaves every view, the bound entity and the delete listener as they were.
		if (entity == null) {
			return;
		}

		//设置评论区功能
		updateCommentArea(entity);

		//设置浏览量
		if(!TextUtils.isEmpty(entity.show_count)){
			showCountView.setVisibility(VISIBLE);
			showCountView.setText(entity.show_count);
		}else{
			showCountView.setVisibility(GONE);
		}

		boundEntity = entity;
		this.position = position;
		this.commentTotal = entity.comment_num;
		//点赞列表数据
		if (entity.praise_list != null && !entity.praise_list.isEmpty()) {
			// Up to eight praisers are listed as tappable names. With more, the view switches to
			// an avatar row ending in praise_num, so nine praisers show five avatars and then the
			// count.
			if (entity.praise_list.size() <= 8) {

				praiseTopicView.setTopics(entity.praise_list);
				praiseTopicView.setVisibility(VISIBLE);
				praiseAvatarLayout.setVisibility(GONE);
			} else {
				showPraiseAvatars(boundEntity);
				praiseTopicView.setVisibility(GONE);
			}
		} else {
			praiseTopicView.setText("");
			praiseTopicView.setVisibility(GONE);
			praiseAvatarLayout.setVisibility(GONE);
		}

		//评论列表数据
		if (entity.comment != null && !entity.comment.isEmpty()) {
			// The container is cleared first because the view may be rebound to another entity.
			commentContainer.removeAllViews();
			commentContainer.setVisibility(VISIBLE);
			// Renders at most commentLimit comments. With the default of 5 and seven comments,
			// indices 0 to 4 are added and the more-comments link is shown with comment_num in its
			// text.
			for (int i = 0; i < entity.comment.size() && i < commentLimit; i++) {
				addCommentView(entity.comment.get(i));
			}

			if (entity.comment.size() <= commentLimit) {
				moreCommentsView.setVisibility(GONE);
			} else {
				moreCommentsView.setText("全部" + entity.comment_num + "条评论");
				moreCommentsView.setVisibility(VISIBLE);
			}
		} else {
			commentContainer.removeAllViews();
			commentContainer.setVisibility(GONE);
			moreCommentsView.setVisibility(GONE);
		}

		//设置分割线显示状态
		if(commentContainer.getVisibility() == VISIBLE && (praiseTopicView.getVisibility() == VISIBLE || praiseAvatarLayout.getVisibility() == VISIBLE)){
			// The divider separates praise from comments, so it shows only when the comment
			// container and one of the two praise displays are both visible.
			dividerView.setVisibility(VISIBLE);
		}else{
			dividerView.setVisibility(GONE);
		}

		//设置整个评论区域的显示状态
		if(commentContainer.getVisibility() == VISIBLE || praiseTopicView.getVisibility() == VISIBLE || praiseAvatarLayout.getVisibility() == VISIBLE){
			// The wrapper collapses when neither comments nor praise are shown.
			commentsWrapper.setVisibility(VISIBLE);
		}else{
			commentsWrapper.setVisibility(GONE);
		}

		feedEntity = entity;

		support = entity.support;
		timeView.setText(entity.time);

		// Delete is offered only when the card's customer_id equals the logged-in customer id
		// turned into a string.
		if (entity.customer_id != null && entity.customer_id.equals(String.valueOf(UserInfoManager.getInstance().getCustomerId()))) {
			deleteView.setVisibility(VISIBLE);
		} else {
			deleteView.setVisibility(GONE);
		}

		// A new listener is set on every bind, so it closes over the current entity.
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps return before any logging or dialog.
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$5");

				// The stat page key depends on the host activity type; other hosts log nothing.
				if (getContext() instanceof BusinessCircleListActivity) {
					StatServiceUtil.trackEventWithParams("bc_list", "function", entity.id, "source", "删除");
				} else if (getContext() instanceof SquareActivity) {
					StatServiceUtil.trackEventWithParams("bc_square", "function", boundEntity.id, "source", "删除");
				} else if (getContext() instanceof SquareSearchListActivity) {
					StatServiceUtil.trackEventWithParams("bc_square_search", "function", boundEntity.id, "source", "删除");
				} else if (getContext() instanceof SellerMainActivity) {
					StatServiceUtil.trackEventWithParams("bc_seller_main", "function", boundEntity.id, "source", "删除");
				}

				// Deletion happens only through the dialog's confirm button, which passes the
				// entity to the listener given to setOnClickDelMoment; that listener must be set
				// by then.
				YMTDialogUtil
						.showDialog_202(BaseYMTApp.getInstance().getCurrentActivity(), "确定删除该动态吗？", null, "删除", (dialog, which) -> {
							listener.delMoment(entity);
						}, "取消", (dialog, which) -> {

						}, false, null, true, null, null);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	//显示点赞列表的回调接口
	public interface IShowPraiseList {
		void showPraiseList(UserFollowCardEntity mEntity);
	}

	private IShowPraiseList praiseListListener;

	/**
	 * Inflates the layout into this view, subscribes to the event bus, looks up every child view
	 * and wires the clicks. bindClickListeners must run after the lookups because it uses
	 * popLayout, commentBar, commentEntry, praiseTopicView and moreCommentsView.
	 */
	private void initView() {
		inflate(getContext(), R.layout.feed_comment_praise, this);
		// Binding here lets the view receive hide-pop events before it is attached;
		// onAttachedToWindow then finds a non-null binder and does not bind a second time.
		rxBinder = RxEvents.getInstance().binding(this);
		timeView = (TextView) findViewById(R.id.tv_feed_time);
		deleteView = (TextView) findViewById(R.id.tv_delete);
		praiseTopicView = (TopicTextView) findViewById(R.id.view_feed_topic);
		showCountView = (TextView) findViewById(R.id.show_count);
		commentContainer = (LinearLayout) findViewById(R.id.container_comment);
		moreCommentsView = (TextView) findViewById(R.id.tv_more_comments);
		dividerView = findViewById(R.id.dividerView);
		commentsWrapper = (LinearLayout) findViewById(R.id.layout_comments_wrapper);
		commentEntry = (RelativeLayout) findViewById(R.id.comment_entry);
		commentBar = (LinearLayout) findViewById(R.id.ll_comment_bar);
		praiseCountView = (TextView) findViewById(R.id.tv_praise_count);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		commentIcon = (ImageView) findViewById(R.id.iv_comment_icon);
		praiseIcon = (ImageView) findViewById(R.id.iv_praise_icon);
		popLayout = (LinearLayout) findViewById(R.id.ll_show_pop);
		praiseAvatarLayout = (LinearLayout) findViewById(R.id.ll_praise_avatars);
		praiseAvatarLayout.setOnClickListener(v -> {
			onPraiseListClick(v);
		});
		findViewById(R.id.iv_pop_hide).setOnClickListener(v -> {
			onPopHideClick(v);
		});

		bindClickListeners();

		findViewById(R.id.iv_feed_praise_icon).setOnClickListener(v -> {
			onPraiseIconClick(v);
		});
		findViewById(R.id.iv_feed_comment_icon).setOnClickListener(v -> {
			onCommentIconClick(v);
		});

		if (getContext() instanceof SellerMainActivity && boundEntity != null && boundEntity.target_url != null && !TextUtils.isEmpty(boundEntity.target_url)) {
			commentContainer.removeAllViews();
			commentContainer.setVisibility(GONE);
			moreCommentsView.setVisibility(GONE);
			dividerView.setVisibility(GONE);
		}
	}

	/**
	 * On a seller page the comment icon opens the card's detail page through target_url instead of
	 * acting in place; other hosts open the comment input.
	 */
	private void onCommentIconClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view);
		if (getContext() instanceof SellerMainActivity) {
			BCDetailUtils.jumpToDetail(getContext(), boundEntity.target_url);
		} else {
			showCommentInput();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Same split as onCommentIconClick: seller pages open the detail page, and other hosts praise
	 * directly.
	 */
	private void onPraiseIconClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view);
		if (getContext() instanceof SellerMainActivity) {
			BCDetailUtils.jumpToDetail(getContext(), boundEntity.target_url);
		}else {
			showPraisePop();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Even the pop's close button opens the detail page on a seller page; elsewhere it only hides
	 * the pop.
	 */
	private void onPopHideClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view);
		if (getContext() instanceof SellerMainActivity) {
			BCDetailUtils.jumpToDetail(getContext(), boundEntity.target_url);
		}else {
			if (popLayout != null) {
				popLayout.setVisibility(GONE);
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Asks the listener set with setShowPraiseList to show the full praise list; with no listener
	 * the tap does nothing.
	 */
	private void onPraiseListClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view);
		if (praiseListListener != null) {
			praiseListListener.showPraiseList(boundEntity);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Both pop actions hide the pop before running, so it is not left open over the input or after
	 * praising.
	 */
	private void onPopPraiseClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view);
		popLayout.setVisibility(GONE);
		showPraisePop();
		NBSActionInstrumentation.onClickEventExit();
	}

	private void onPopCommentClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view);
		popLayout.setVisibility(GONE);
		showCommentInput();
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Wires the pop, the comment entry, the praiser names and the more-comments link. Both the pop
	 * and the count bar start hidden until updateCommentArea picks a layout.
	 */
	private void bindClickListeners() {
		popLayout.findViewById(R.id.tv_pop_praise).setOnClickListener(v -> {
			onPopPraiseClick(v);
		});
		popLayout.findViewById(R.id.tv_pop_comment).setOnClickListener(v -> {
			onPopCommentClick(v);
		});

		popLayout.setVisibility(GONE);

		commentBar.setVisibility(GONE);

		// The comment entry toggles the praise/comment pop. A tap while it is visible hides it;
		// otherwise the pop shows with a flip animation and a stat event is tracked.
		commentEntry.setOnClickListener(new OnClickListener() {
			@Override
			@DoubleCLick
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$2");
				if (popLayout.getVisibility() == VISIBLE) {
					popLayout.setVisibility(GONE);
				} else {
					Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.flip_horizontal_out);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						// Visibility is set before the animation starts so the flip is drawn, and
						// set again when it ends.
						@Override
						public void onAnimationEnd(Animation animation) {
							popLayout.setVisibility(VISIBLE);
						}

					});
					popLayout.setVisibility(VISIBLE);
					popLayout.startAnimation(animation);

					if (getContext() instanceof BusinessCircleListActivity) {
						StatServiceUtil.trackEventWithParams("bc_list", "function", boundEntity.id, "source", "点赞评论icon");
					} else if (getContext() instanceof SquareActivity) {
						StatServiceUtil.trackEventWithParams("bc_square", "function", boundEntity.id, "source", "点赞评论icon");
					} else if (getContext() instanceof SquareSearchListActivity) {
						StatServiceUtil.trackEventWithParams("bc_square_search", "function", boundEntity.id, "source", "点赞评论icon");
					} else if (getContext() instanceof SellerMainActivity) {
						StatServiceUtil.trackEventWithParams("bc_seller_main", "function", boundEntity.id, "source", "点赞评论icon");
					}
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Tapping a praiser's name opens that user's card.
		praiseTopicView.setTextTopicClickListener((view, payload) -> onPraiserTopicClick(view, payload));

		moreCommentsView.setOnClickListener(v -> {
            onMoreCommentsClick(v);
        });
	}

	/**
	 * Counts below 10000 print as plain digits. Larger ones are divided by 10000, rounded half-up
	 * to one decimal and suffixed with 万. For example, 12345 gives 1.2345 and so "1.2万", and 10000
	 * gives "1.0万".
	 */
	private String formatCount(int count) {
		if (count < 10000) return "" + count;
		BigDecimal bgData = new BigDecimal(count / 10000f);
		return bgData.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "万";
	}

	/**
	 * Picks one of two layouts. For comment_type "normal" it shows a bar with praise and comment
	 * counts, where a zero count shows a word label instead of 0 and the praise icon follows
	 * is_praised. Any other or empty type shows the entry that opens the pop.
	 */
	private void updateCommentArea(UserFollowCardEntity entity) {
		if (!TextUtils.isEmpty(entity.comment_type) && entity.comment_type.equals("normal")) {
			commentEntry.setVisibility(GONE);
			commentBar.setVisibility(VISIBLE);
			commentCountView.setText(entity.comment_num > 0 ? (formatCount(entity.comment_num)) : "评论");
			praiseCountView.setText(entity.praise_num > 0 ? (formatCount(entity.praise_num)) : "点赞");
			if (entity.is_praised == 1) {
				praiseIcon.setImageResource(R.drawable.business_seal_praise);
			} else {
				praiseIcon.setImageResource(R.drawable.business_icon_praise_gray);
			}
		} else {
			commentEntry.setVisibility(VISIBLE);
			commentBar.setVisibility(GONE);
		}

	}

	/**
	 * Opens the host activity's shared comment input for the bound card, with the same steps for
	 * each of the four host types: parse the ids, record the screen y of the last comment row,
	 * track a stat, clear the text and show the input with a callback. Nothing happens for other
	 * hosts or when the entity or its ids are missing.
	 */
	private void showCommentInput() {
		if (getContext() instanceof BusinessCircleListActivity && boundEntity != null && !TextUtils.isEmpty(boundEntity.customer_id) && !TextUtils.isEmpty(boundEntity.id)) {
            long customerId;
            long id;
            // Non-numeric ids are logged and end the call before any offset is stored or the input
            // is touched.
            try {
                customerId = Long.parseLong(boundEntity.customer_id);
                id = Long.parseLong(boundEntity.id);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView");
                return;
            }

            // The y position comes from the last comment row, or from the empty container when
            // there are no rows, and is handed to the host activity.
            int[] positionInScreen = new int[2];
            if(commentContainer.getChildCount() <= 0){
                commentContainer.getLocationOnScreen(positionInScreen);
            }else{
                commentContainer.getChildAt(commentContainer.getChildCount() - 1).getLocationOnScreen(positionInScreen);
            }
            StatServiceUtil.trackEvent("bc_list", "function", "comment_pop");

            ((BusinessCircleListActivity) getContext()).setPendingScrollOffset(positionInScreen[1]);
            FollowCommentInputView inputView = ((BusinessCircleListActivity) getContext()).getCommentInputView();
            inputView.setText("");
            inputView.setHint("评论");
            // On submit, the text is appended through addComment as a top-level comment.
            inputView.showWithInfo(id, customerId,(content, object_id)->{
                sendCommentFromList(content, object_id);
            });

		} else if (getContext() instanceof SquareActivity && boundEntity != null && !TextUtils.isEmpty(boundEntity.customer_id) && !TextUtils.isEmpty(boundEntity.id)) {
			long customerId;
			long id;
			try {
				customerId = Long.parseLong(boundEntity.customer_id);
				id = Long.parseLong(boundEntity.id);
			} catch (Exception e) {
				LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView");
				return;
			}

			int[] positionInScreen = new int[2];
			if(commentContainer.getChildCount() <= 0){
				commentContainer.getLocationOnScreen(positionInScreen);
			}else{
				commentContainer.getChildAt(commentContainer.getChildCount() - 1).getLocationOnScreen(positionInScreen);
			}
			((SquareActivity) getContext()).setScrollOffset(positionInScreen[1]);
			StatServiceUtil.trackEvent("bc_square", "function", "comment_pop");
			FollowCommentInputView inputView = ((SquareActivity) getContext()).getCommentInputView();
			inputView.setText("");
			inputView.setHint("评论");
			inputView.showWithInfo(id, customerId,(content, object_id)->{
				sendCommentFromSquare(content, object_id);
			});
		} else if (getContext() instanceof SquareSearchListActivity && boundEntity != null && !TextUtils.isEmpty(boundEntity.customer_id) && !TextUtils.isEmpty(boundEntity.id)) {
			long customerId;
			long id;
			try {
				customerId = Long.parseLong(boundEntity.customer_id);
				id = Long.parseLong(boundEntity.id);
			} catch (Exception e) {
				LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView");
				return;
			}

			int[] positionInScreen = new int[2];
			if(commentContainer.getChildCount() <= 0){
				commentContainer.getLocationOnScreen(positionInScreen);
			}else{
				commentContainer.getChildAt(commentContainer.getChildCount() - 1).getLocationOnScreen(positionInScreen);
			}
			((SquareSearchListActivity) getContext()).setScrollOffset(positionInScreen[1]);
			StatServiceUtil.trackEvent("bc_square_search", "function", "comment_pop");
			FollowCommentInputView inputView = ((SquareSearchListActivity) getContext()).getCommentInputView();
			inputView.setText("");
			inputView.setHint("评论");
			inputView.showWithInfo(id, customerId,(content, object_id)->{
				sendCommentFromSearch(content, object_id);
			});
		} else if (getContext() instanceof SellerMainActivity && boundEntity != null && !TextUtils.isEmpty(boundEntity.customer_id) && !TextUtils.isEmpty(boundEntity.id)) {
			long customerId;
			long id;
			try {
				customerId = Long.parseLong(boundEntity.customer_id);
				id = Long.parseLong(boundEntity.id);
			} catch (Exception e) {
				LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView");
				return;
			}

			int[] positionInScreen = new int[2];
			if(commentContainer.getChildCount() <= 0){
				commentContainer.getLocationOnScreen(positionInScreen);
			}else{
				commentContainer.getChildAt(commentContainer.getChildCount() - 1).getLocationOnScreen(positionInScreen);
			}
			((SellerMainActivity) getContext()).setPendingTabIndex(positionInScreen[1]);
			StatServiceUtil.trackEvent("bc_seller_main", "function", "comment_pop");
			FollowCommentInputView inputView = ((SellerMainActivity) getContext()).getCommentInputView();
			inputView.setText("");
			inputView.setHint("评论");
			inputView.showWithInfo(id, customerId,(content, object_id)->{
                sendCommentFromSeller(content, object_id);
			});
		}
	}

	/**
	 * Sets source from the host type and tracks a stat, then praises.
	 */
	private void showPraisePop() {
		if (getContext() instanceof BusinessCircleListActivity) {
			source = "moment";
			StatServiceUtil.trackEvent("bc_list", "function", "praise_pop");
		} else if (getContext() instanceof SquareActivity) {
			source = "square";
			StatServiceUtil.trackEvent("bc_square", "function", "praise_pop");
		} else if (getContext() instanceof SquareSearchListActivity) {
			source = "square";
			StatServiceUtil.trackEvent("bc_square_search", "function", "praise_pop");
		} else if (getContext() instanceof SellerMainActivity) {
			source = "seller_main";
			StatServiceUtil.trackEvent("bc_seller_main", "function", "praise_pop");
		}
		praise();
	}

	/**
	 * Sends a praise for the bound card. On success it updates the icon, count, praise display and
	 * entity, then notifies the host. Only the first success per card changes counts: if
	 * is_praised is already 1, it stops after setting the icon.
	 */
	private void praise() {
		// With customer id 0 a not-logged-in toast is shown. The call stops and opens SMS login
		// only when no phone number is bound; otherwise it goes on to the request.
		if (UserInfoManager.getInstance().getCustomerId() == 0) {
			ToastUtil.show("您还未登录，无法点赞！");
			if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
				PhoneNumberManagerHelp.getInstance().setLoginWay("动态列表点赞");
				PluginWorkHelper.jump("sms_login");
				return;
			}
		}
		// The card must have both ids. They are parsed as longs, and a parse failure is logged and
		// ends the call.
		if (boundEntity == null || TextUtils.isEmpty(boundEntity.id) || TextUtils.isEmpty(boundEntity.customer_id)) {
			ToastUtil.showToast("动态异常，点赞失败");
			return;
		}

		long id;
		long customerId;
		try {
			id = Long.parseLong(boundEntity.id);
			customerId = Long.parseLong(boundEntity.customer_id);
		} catch (Exception e) {
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView");
			return;
		}

		// The card id is passed twice, along with the owner id and source.
		API.fetchWithCallback(new UserInfoApi.AddBusinessCircleFavorRequest(id, customerId, id, source), new APICallback<YmtResponse>() {
			@Override
			public void completedResponse(IAPIRequest req, YmtResponse resp) {

				// Status errors are ignored, so the UI changes only after the server accepts the
				// praise.
				if (!resp.isStatusError()) {
					// Builds the current user's praise-list entry from the stored name, id and
					// avatar.
					UserSimpleEntity entity = new UserSimpleEntity(UserInfoManager.getInstance().getUserName(), UserInfoManager.getInstance().getCustomerId());
					entity.avatar = UserInfoManager.getInstance().getAvatarUrl();

					if (praiseIcon != null) {
						praiseIcon.setImageResource(R.drawable.business_seal_praise);
					}
					// For example, praise_num 3 becomes 4 and the label reads "4". If is_praised
					// was already 1, nothing below runs.
					if (boundEntity.is_praised == 0) {
						boundEntity.is_praised = 1;
						boundEntity.praise_num++;
						praiseCountView.setText(boundEntity.praise_num > 0 ? (formatCount(boundEntity.praise_num)) : "点赞");
					} else {
						return;
					}


					// With no earlier praisers the user's name is added as the first topic, and
					// the divider follows whether any comment rows exist.
					if (boundEntity.praise_list == null || boundEntity.praise_list.isEmpty()) {

						if (commentContainer != null && commentContainer.getChildCount() > 0) {
							dividerView.setVisibility(VISIBLE);
						} else {
							dividerView.setVisibility(GONE);
						}

						//先前无点赞列表且自己是第一个点赞的
						praiseTopicView.addTopic(entity, true);
					} else {
						// Checks the new praise_num: at 9 or more the names give way to the avatar
						// row; otherwise the name is appended.
						if (boundEntity.praise_num <= 8) {
							praiseTopicView.addTopic(entity, false);
						} else {
							showPraiseAvatars(boundEntity);
							praiseTopicView.setVisibility(GONE);
						}
					}

					// The entity's list is created if absent, and the user is appended only after
					// the display update.
					if (boundEntity.praise_list == null) {
						boundEntity.praise_list = new ArrayList<>();
					}

					boundEntity.praise_list.add(entity);

					commentsWrapper.setVisibility(VISIBLE);

					// Names become visible unless the avatar row has taken over.
					if (praiseAvatarLayout.getVisibility() != VISIBLE) {
						praiseTopicView.setVisibility(VISIBLE);
					}

					// The mutated entity goes back to the host at position, through each host
					// type's own update method.
					if (getContext() instanceof BusinessCircleListActivity) {
						((BusinessCircleListActivity) getContext()).updateFollowItem(position, boundEntity);
					} else if (getContext() instanceof SquareActivity) {
						((SquareActivity) getContext()).updateFollowCard(position, boundEntity);
					} else if (getContext() instanceof SquareSearchListActivity) {
						((SquareSearchListActivity) getContext()).updateCard(position, boundEntity);
					} else if (getContext() instanceof SellerMainActivity) {
						((SellerMainActivity) getContext()).updateFollowCard(position, boundEntity);
					}
				}
			}
		}, StagManager.getCurrentStag());
	}

	/**
	 * The four send methods are identical; each adds a top-level comment with no reply target.
	 */
	private void sendCommentFromSeller(String content, long object_id) {
		addComment(content, object_id, 0, "");
	}

	private void sendCommentFromSquare(String content, long object_id) {
		addComment(content, object_id, 0, "");
	}

	private void sendCommentFromSearch(String content, long object_id) {
		addComment(content, object_id, 0, "");
	}

	private void sendCommentFromList(String content, long object_id) {
		addComment(content, object_id, 0, "");
	}

	/**
	 * Appends a comment to the bound entity and, when possible, to the visible rows, then raises
	 * comment_num, refreshes the count label and notifies the host. A to_customer_id of 0 with an
	 * empty name means a top-level comment.
	 */
	private void addComment(String content, long object_id, long to_customer_id, String to_customer_name) {
		BusinessCircleCommentEntity comment = new BusinessCircleCommentEntity();
		comment.id = object_id;
		comment.content = content;
		comment.from_customer_id = UserInfoManager.getInstance().getCustomerId();
		comment.from_customer_name = UserInfoManager.getInstance().getUserName();
		comment.to_customer_id = to_customer_id;
		comment.to_customer_name = to_customer_name;
		// Requires boundEntity to be set.
		comment.oStag = boundEntity.getStag();

		if (boundEntity.comment == null) {
			boundEntity.comment = new ArrayList<>();
		}

		// When the more-comments link is hidden, every known comment is already shown, so the new
		// one gets a row and joins the list. Otherwise it gets no row, and joins the list only
		// once the list holds at least commentTotal comments. With 12 stored of 30 total it is
		// neither shown nor stored, though comment_num still rises.
		if (moreCommentsView.getVisibility() != VISIBLE) {
			CommentTextView commentTextView = (CommentTextView) LayoutInflater.from(context).inflate(R.layout.notes_comment, null);
			commentTextView.setReply(comment);
			commentContainer.addView(commentTextView);

			boundEntity.comment.add(comment);
		} else {
			if (commentTotal <= boundEntity.comment.size()) {
				boundEntity.comment.add(comment);
			}
		}

		commentsWrapper.setVisibility(VISIBLE);
		commentContainer.setVisibility(VISIBLE);

		// At most one row means this was the first comment, so the divider is reset by whether a
		// praise display is visible.
		if (commentContainer.getChildCount() <= 1) {
			// 添加第一条评论后的处理
			if (praiseTopicView.getVisibility() == VISIBLE || praiseAvatarLayout.getVisibility() == VISIBLE) {
				dividerView.setVisibility(VISIBLE);
			} else {
				dividerView.setVisibility(GONE);
			}
		}

		// comment_num rises but commentTotal does not, so paging keeps using the total from
		// setUpData.
		boundEntity.comment_num++;

		if (commentCountView != null) {
			commentCountView.setText(boundEntity.comment_num > 0 ? (formatCount(boundEntity.comment_num)) : "评论");
		}

		if (getContext() instanceof BusinessCircleListActivity) {
			((BusinessCircleListActivity) getContext()).updateFollowItem(position, boundEntity);
		} else if (getContext() instanceof SquareActivity) {
			((SquareActivity) getContext()).updateFollowCard(position, boundEntity);
		} else if (getContext() instanceof SquareSearchListActivity) {
			((SquareSearchListActivity) getContext()).updateCard(position, boundEntity);
		} else if (getContext() instanceof SellerMainActivity) {
			((SellerMainActivity) getContext()).updateFollowCard(position, boundEntity);
		}
	}

	/**
	 * Adds one comment row whose reply tap opens the host's input, addressed to the comment's
	 * author. Null comments are skipped, and boundEntity must be set because its stag and
	 * customer_id are read.
	 */
	void addCommentView(BusinessCircleCommentEntity comment) {
		if (comment == null || commentContainer == null) {
			return;
		}
		CommentTextView commentTextView = (CommentTextView) LayoutInflater.from(context).inflate(R.layout.notes_comment, null);
		comment.oStag = boundEntity.getStag();
		commentTextView.setReply(comment);
		// The card owner's id is captured now and parsed as a long when a reply opens.
		String bind_id = boundEntity.customer_id;

		commentTextView.setListener(new CommentTextView.BlankClickListener() {
			@Override
			public void onReplyClick(View v, BusinessCircleCommentEntity comment) {
				// For each host type the handler hands the tapped row's screen y to the host,
				// tracks stats, clears the input and opens it as a reply unless the comment is the
				// user's own. The list, square and search hosts first ignore taps while their list
				// is being dragged.
				if (getContext() instanceof BusinessCircleListActivity) {

					// A failure to read the scroll state is logged, and the reply goes on.
					try {
						// 1 is RecyclerView.SCROLL_STATE_DRAGGING
						if (((BusinessCircleListActivity) getContext()).getRecyclerView().getScrollState() == 1) {
							return;
						}
					} catch (Exception e) {
						LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$3");
						e.printStackTrace();
					}

					int[] positionInScreen = new int[2];
					v.getLocationOnScreen(positionInScreen);
					((BusinessCircleListActivity) getContext()).setPendingScrollOffset(positionInScreen[1]);
					StatServiceUtil.trackEvent("bc_list", "function", "comment_replay");
					FollowCommentInputView inputView = ((BusinessCircleListActivity) getContext()).getCommentInputView();
					inputView.setText("");
					// No input opens for a reply to one's own comment, but the stat below is still
					// tracked.
					if (comment.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
						inputView.showWithInfo(comment.object_id, comment.id, Long.parseLong(bind_id), comment.from_customer_id, comment.from_customer_name, (content, object_id) -> {
							sendReplyFromList(comment, content, object_id);
						});
					}
					StatServiceUtil.trackEventWithParams("bc_list", "function", boundEntity.id, "source", "点赞评论区");
				} else if (getContext() instanceof SquareActivity) {


					try {
						// 1 is RecyclerView.SCROLL_STATE_DRAGGING
						if (((SquareActivity) getContext()).getCurrentRecyclerView().getScrollState() == 1) {
							return;
						}
					} catch (Exception e) {
						LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$3");
						e.printStackTrace();
					}

					int[] positionInScreen = new int[2];
					v.getLocationOnScreen(positionInScreen);
					((SquareActivity) getContext()).setScrollOffset(positionInScreen[1]);
					StatServiceUtil.trackEvent("bc_square", "function", "comment_replay");
					FollowCommentInputView inputView = ((SquareActivity) getContext()).getCommentInputView();
					inputView.setText("");
					StatServiceUtil.trackEventWithParams("bc_square", "function", boundEntity.id, "source", "点赞评论区");
					if (comment.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
						inputView.showWithInfo(comment.object_id, comment.id, Long.parseLong(bind_id), comment.from_customer_id, comment.from_customer_name, (content, object_id) -> {
							sendReplyFromSquare(comment, content, object_id);
						});
					}
				} else if (getContext() instanceof SquareSearchListActivity) {


					try {
						// 1 is RecyclerView.SCROLL_STATE_DRAGGING
						if (((SquareSearchListActivity) getContext()).getRecyclerView().getScrollState() == 1) {
							return;
						}
					} catch (Exception e) {
						LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$3");
						e.printStackTrace();
					}

					int[] positionInScreen = new int[2];
					v.getLocationOnScreen(positionInScreen);
					((SquareSearchListActivity) getContext()).setScrollOffset(positionInScreen[1]);
					StatServiceUtil.trackEvent("bc_square_search", "function", "comment_replay");
					FollowCommentInputView inputView = ((SquareSearchListActivity) getContext()).getCommentInputView();
					inputView.setText("");
					StatServiceUtil.trackEventWithParams("bc_square_search", "function", boundEntity.id, "source", "点赞评论区");
					if (comment.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
						inputView.showWithInfo(comment.object_id, comment.id, Long.parseLong(bind_id), comment.from_customer_id, comment.from_customer_name, (content, object_id) -> {
							sendReplyFromSearch(comment, content, object_id);
						});
					}
				} else if (getContext() instanceof SellerMainActivity) {
					int[] positionInScreen = new int[2];
					v.getLocationOnScreen(positionInScreen);
					((SellerMainActivity) getContext()).setPendingTabIndex(positionInScreen[1]);
					StatServiceUtil.trackEvent("bc_seller_main", "function", "comment_replay");
					FollowCommentInputView inputView = ((SellerMainActivity) getContext()).getCommentInputView();
					inputView.setText("");
					StatServiceUtil.trackEventWithParams("bc_seller_main", "function", boundEntity.id, "source", "点赞评论区");
					if (comment.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
						inputView.showWithInfo(comment.object_id, comment.id, Long.parseLong(bind_id), comment.from_customer_id, comment.from_customer_name, (content, object_id) -> {
							sendReplyFromSeller(comment, content, object_id);
						});
					}
				}
			}

			// Long presses do nothing.
			@Override
			public void onLongClick(View v) {

			}
		});
		commentContainer.addView(commentTextView);
	}

	private void sendReplyFromList(BusinessCircleCommentEntity comment, String content, long object_id) {
		addComment(content, object_id, comment.from_customer_id, comment.from_customer_name);
	}

	private void sendReplyFromSquare(BusinessCircleCommentEntity comment, String content, long object_id) {
		addComment(content, object_id, comment.from_customer_id, comment.from_customer_name);
	}

	private void sendReplyFromSearch(BusinessCircleCommentEntity comment, String content, long object_id) {
		addComment(content, object_id, comment.from_customer_id, comment.from_customer_name);
	}

	private void sendReplyFromSeller(BusinessCircleCommentEntity comment, String content, long object_id) {
		addComment(content, object_id, comment.from_customer_id, comment.from_customer_name);
	}

	/**
	 * Opens the praiser's user card with the page name and the card's stag, then tracks the tap
	 * per host type.
	 */
	private void onPraiserTopicClick(View view, UserSimpleEntity entity) {
		PluginWorkHelper.showUserCard(entity.user_id, BaseYMTApp.getInstance().getPageName(), "", boundEntity.getStag());
		if (getContext() instanceof BusinessCircleListActivity) {
			StatServiceUtil.trackEventWithParams("bc_list", "function", boundEntity.id, "source", "点赞评论区");
		} else if (getContext() instanceof SquareActivity) {
			StatServiceUtil.trackEventWithParams("bc_square", "function", boundEntity.id, "source", "点赞评论区");
		} else if (getContext() instanceof SquareSearchListActivity) {
			StatServiceUtil.trackEventWithParams("bc_square_search", "function", boundEntity.id, "source", "点赞评论区");
		} else if (getContext() instanceof SellerMainActivity) {
			StatServiceUtil.trackEventWithParams("bc_seller_main", "function", boundEntity.id, "source", "点赞评论区");
		}
	}

	/**
	 * First shows more of the locally held comments, up to PAGE_SIZE per tap, and asks the server
	 * only once every local comment has a row. For example, with limit 5, 12 local comments and a
	 * total of 30, the first tap adds rows 5 to 11 and relabels the link, and the second tap
	 * requests 10 comments starting at offset 12.
	 */
	private void onMoreCommentsClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		if (boundEntity != null && boundEntity.comment != null) {
			// 显示全部评论
			if (boundEntity.comment.size() > commentContainer.getChildCount()) {
				//评论区域刷新
				int start = commentContainer.getChildCount();
				for (int i = start; i < start + PAGE_SIZE && i < boundEntity.comment.size(); i++) {
					addCommentView(boundEntity.comment.get(i));
				}

				// The link stays while the total exceeds the rows shown; once every comment is on
				// screen it hides.
				if (commentTotal > commentContainer.getChildCount()) {
					moreCommentsView.setText("展开更多评论");
				} else {
					moreCommentsView.setVisibility(GONE);
				}
			} else {
				// 继续从服务器拉取评论
				if (commentTotal > commentContainer.getChildCount()) {
					// The row count doubles as the server offset, so the rows and the server list
					// must stay aligned.
					loadMoreComments(commentContainer.getChildCount());
				} else {
					moreCommentsView.setVisibility(GONE);
				}
			}
		} else {
			moreCommentsView.setVisibility(GONE);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Requests one page of PAGE_SIZE comments at the given offset, appends a row and a list entry
	 * for each, and hides the link on an empty or short page. A non-numeric card id is logged and
	 * returns without a request.
	 */
	private void loadMoreComments(int offset) {
		long id;
		try {
			id = Long.parseLong(boundEntity.id);
		} catch (Exception e) {
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView");
			Log.e("FollowCommentPraiseView", "requestMoreComment: mEntity.id is null");
			return;
		}

		API.fetchWithCallback(new UserInfoApi.GetCommentListRequest(PAGE_SIZE, offset, id), new APICallback<UserInfoApi.GetCommentListResponse>() {

			@Override
			public void completedResponse(IAPIRequest req, UserInfoApi.GetCommentListResponse resp) {

				// On a status error the link stays visible, so the user can tap again.
				if (!resp.isStatusError()) {
					if (resp.result != null && !resp.result.isEmpty()) {
						for (int i = 0; i < resp.result.size(); i++) {
							addCommentView(resp.result.get(i));

							// Results join the entity only if its comment list exists; rows are
							// added either way.
							if (boundEntity != null) {
								if (boundEntity.comment != null) {
									boundEntity.comment.add(resp.result.get(i));
								}
							}
						}

						// A page shorter than PAGE_SIZE is taken as the last one, so seven results
						// hide the link.
						if (resp.result.size() < PAGE_SIZE) {
							moreCommentsView.setVisibility(GONE);
						}
					} else {
						moreCommentsView.setVisibility(GONE);
					}
				}
			}
		}, StagManager.getCurrentStag());
	}

	/**
	 * Rebuilds the avatar row as a praise icon, five avatars from the first five praise_list
	 * entries, then praise_num with the "人赞过" suffix. Callers reach it only when the list size or
	 * praise_num exceeds eight. The loop reads exactly five entries, so praise_list must hold at
	 * least five.
	 */
	private void showPraiseAvatars(UserFollowCardEntity entity) {
		if (entity == null || entity.praise_list == null || praiseAvatarLayout == null || getContext() == null)
			return;

		// Cleared first so repeated calls do not stack rows.
		praiseAvatarLayout.removeAllViews();

		ImageView priseIcon = new ImageView(getContext());
		priseIcon.setImageResource(R.drawable.seal_praise);
		LayoutParams iconParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_30), getResources().getDimensionPixelSize(R.dimen.px_30));
		iconParams.gravity = Gravity.CENTER;
		priseIcon.setLayoutParams(iconParams);
		praiseAvatarLayout.addView(priseIcon);

		int avatarWidth = getResources().getDimensionPixelSize(R.dimen.px_52);
		int priseWidth = getResources().getDimensionPixelSize(R.dimen.px_16);
		int priseCountMargin = getResources().getDimensionPixelSize(R.dimen.px_10);
		int avatarMargin = getResources().getDimensionPixelSize(R.dimen.px_11);

		for (int i = 0; i < 5; i++) {
			FirstNameImageView praiseAvatar = new FirstNameImageView(getContext());

			LinearLayout.LayoutParams avatarParams = new LayoutParams(avatarWidth, avatarWidth);
			if (i == 0) {
				// The first avatar is spaced from the icon by px_16, and the rest from each other
				// by px_11.
				avatarParams.setMargins(priseWidth, 0, 0, 0);
			} else {
				avatarParams.setMargins(avatarMargin, 0, 0, 0);
			}

			praiseAvatar.setLayoutParams(avatarParams);

			// Each avatar uses the image URL if there is one, then a first-name image from
			// user_name, then the default picture.
			if (!TextUtils.isEmpty(entity.praise_list.get(i).avatar)) {
				ImageLoadManager.loadAvatar(getContext(), entity.praise_list.get(i).avatar, praiseAvatar);
			} else if (!TextUtils.isEmpty(entity.praise_list.get(i).user_name)) {
				praiseAvatar.setFirstName(entity.praise_list.get(i).user_name);
			} else {
				praiseAvatar.setImageResource(R.drawable.business_account_default_avatar);
			}
			praiseAvatarLayout.addView(praiseAvatar);
		}

		TextView priseCount = new TextView(getContext());
		LinearLayout.LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countParams.setMargins(priseCountMargin, 0, 0, 0);
		priseCount.setLayoutParams(countParams);
		priseCount.setText(entity.praise_num + "人赞过");
		priseCount.setTextColor(getResources().getColor(R.color.text_sub));
		priseCount.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
		praiseAvatarLayout.addView(priseCount);

		praiseAvatarLayout.setVisibility(VISIBLE);
	}

	/**
	 * A RuntimeException thrown while drawing children is logged and traced instead of crashing;
	 * any children after the failing one are not drawn in that frame.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView");
			Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView");
			e.printStackTrace();
		}
	}

	/**
	 * Hides the pop when the hide-pop event arrives through the event binder; the Boolean argument
	 * is not read.
	 */
	@Receive(tag = FollowCommentPraiseView.HIDE_POP_LAYOUT_EVENT)
	public void onHidePop(Boolean ifOnlyRefresh) {
		if (popLayout != null && popLayout.getVisibility() == VISIBLE) {
			popLayout.setVisibility(GONE);
		}
	}

	/**
	 * status is a View visibility constant such as VISIBLE or GONE; updateCommentArea sets this
	 * same view again on the next bind.
	 */
	public void setCommentStatus(int status) {
		commentEntry.setVisibility(status);
	}

	/**
	 * Also a visibility constant; setUpData overrides it from card ownership on the next bind.
	 */
	public void setDeteleStatus(int status){
		deleteView.setVisibility(status);
	}

	public void setLimitComment(int limit) {
		this.commentLimit = limit;
	}

	/**
	 * Keeps at most one live binding. Turning it on binds only when none is held; turning it off
	 * unbinds and clears the field so a later attach binds again. Sequence: constructed (bound),
	 * attached (no change), detached (unbound, null), reattached (new binding).
	 */
	private void toggleRxBinding(boolean isOn) {
		if (isOn) {
			if (rxBinder == null) {
				rxBinder = RxEvents.getInstance().binding(this);
			}
		} else {
			if (rxBinder != null && !rxBinder.isUnbind()) {
				rxBinder.unbind();
				rxBinder = null;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		toggleRxBinding(true);
	}

	/**
	 * Detaching stops hide-pop events, so the bus no longer calls into a view that is off screen.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		toggleRxBinding(false);
	}
}
