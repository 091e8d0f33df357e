/*
 * Shows a list of ScrollViewEntity tips as a vertically rolling ticker. Two stacked LinearLayouts
 * each hold up to pageSize TextViews; one shows the current page while the other is filled with
 * the next page. setTipList fills layoutA and calls switchLayouts, which refills the idle layout
 * and starts both slide animations. When the incoming slide ends, its listener may call LoadMore
 * and then calls scrollNext, which calls switchLayouts again, so the roll keeps itself going.
 * tipIndex, tipList and lastFilledLayout are shared by these steps, and the constructor builds
 * both layouts before any list is set.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.ScrollViewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;

import java.util.List;

@NBSInstrumented
public class AutoScrollView extends FrameLayout {

	public interface LoadMore {
		/**
		 * Invoked from the slide-end listener when few unread tips remain and loadMoreEnabled is
		 * set; updateList is how new tips are appended here.
		 */
		void LoadMore();
	}

	/**
	 * Tip rows per layout; setTipList and setPageSize cap the row count at the list size.
	 */
	private int pageSize = 2;

	private static final String tipBackgroundColor = "#ffffff";
	private static final int tipGravity = Gravity.CENTER_VERTICAL;
	/**
	 * Start offset of both slide animations in milliseconds, so each page stays still this long
	 * before it moves.
	 */
	private static final int slideDelay = 3000;
	/**
	 * Slide length in milliseconds; scrollNext also uses it as the minimum gap between two
	 * switches.
	 */
	private static final int slideDuration = 1000;

	private LinearLayout layoutA, layoutB;
	@Nullable
	private volatile List<ScrollViewEntity> tipList;
	private Animation upAnimation;
	private Animation downAnimation;
	/**
	 * Grows by one for each tip read and is reset only by setTipList; nextTip takes it modulo the
	 * list size, so it acts as a running count, which the load-more test relies on.
	 */
	private int tipIndex = 0;
	private long lastScrollTime;
	@Nullable
	private LinearLayout lastFilledLayout;

	@Nullable
	private LoadMore loadMoreListener;


	/**
	 * Cleared by canncelLoadReadMore and set again by setTipList; while it is false the slide-end
	 * listener never calls LoadMore.
	 */
	private boolean loadMoreEnabled = true;

	public void canncelLoadReadMore(){
		loadMoreEnabled = false;
	}

	@Nullable
	private ScrollViewEntity nextTip() {
		if (isListEmpty(tipList)) {
			return null;
		}
		//update indexs
		int max = tipList.size();
		// Reads the list round-robin: with 5 tips, tipIndex values 0 to 6 give positions
		// 0,1,2,3,4,0,1.
		int pos = tipIndex++ % max;
		return tipList.get(pos);
	}

	/**
	 * create a tip view
	 */
	private TextView createTipView() {
		TextView tip = new TextView(getContext());
		tip.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, tipGravity));
		tip.setPadding(0, SizeUtil.px(R.dimen.px_5), 0, SizeUtil.px(R.dimen.px_5));
		tip.setCompoundDrawablePadding(10);
		tip.setGravity(tipGravity);
		tip.setEllipsize(TextUtils.TruncateAt.END);
		// Text colour comes from the tipBackgroundColor constant; text size and vertical padding
		// come from dimension resources through SizeUtil.
		tip.setTextColor(Color.parseColor(tipBackgroundColor));
		tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.px(R.dimen.px_30));
		return tip;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setLoadMoreCallback(LoadMore callback) {
		this.loadMoreListener = callback;
	}

	/**
	 * The new row count applies at once: rows are rebuilt as blank TextViews and only get text on
	 * the next switch. An empty list hides the view, and with no list set only the field changes.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		if (tipList != null) {
			if (tipList.isEmpty()) {
				setVisibility(GONE);
			} else {
				setVisibility(VISIBLE);
				resetTipViews(Math.min(pageSize, tipList.size()));
			}
		}
	}

	public static boolean isListEmpty(List list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Replaces the list and restarts from its first tip; an empty list hides the view and leaves
	 * the previous list and rows as they were.
	 */
	public void setTipList(List<ScrollViewEntity> rawTipList) {
		if (rawTipList.isEmpty()) {
			setVisibility(GONE);
			return;
		} else {
			setVisibility(VISIBLE);
		}
		resetTipViews(Math.min(pageSize, rawTipList.size()));
		tipList = rawTipList;
		loadMoreEnabled = true;
		tipIndex = 0;
		//re-render first Layout
		fillTips(layoutA);
		switchLayouts();

	}
	public void updateList(List<ScrollViewEntity> list){
		// Appends to the current list in place; tipIndex keeps counting, so the new tips come
		// after the ones already shown.
		tipList.addAll(list);

	}

	public AutoScrollView(Context context) {
		this(context, null);
	}

	public AutoScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//create a sliding system background
		initLayouts();
		initAnimations();
	}

	private void initAnimations() {
		// upAnimation moves the outgoing layout up by its own height; downAnimation brings the
		// incoming one up from one height below into place.
		upAnimation = createSlideAnimation(0, -1);
		downAnimation = createSlideAnimation(1, 0);
		downAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//load more when reach end position
				if (tipList != null && tipList.size() != 0 && tipIndex > tipList.size() - pageSize * 2 && loadMoreListener != null && loadMoreEnabled) {
					loadMoreListener.LoadMore();
				}
				// Chaining the next switch here keeps the roll going without a timer; each cycle
				// lasts slideDelay plus slideDuration.
				scrollNext();
			}
		});
	}

	private void initLayouts() {
		resetTipViews(pageSize);
		// B is added first, so A is drawn on top until switchLayouts reorders them.
		addView(layoutB);
		addView(layoutA);
	}

	private static void onTipClick(ScrollViewEntity scrollViewEntity, View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		String uri = scrollViewEntity.target_url;
		// Jumps only when target_url is non-empty; the instrumentation enter and exit calls wrap
		// the handling either way.
		if (uri != null && !TextUtils.isEmpty(uri)) {
			PluginWorkHelper.jump(scrollViewEntity.target_url);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private Animation createSlideAnimation(float fromYDelta, float toYDelta) {
		// Offsets are fractions of the animated view's own height, and X stays fixed.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromYDelta,
				Animation.RELATIVE_TO_SELF, toYDelta);
		animation.setDuration(slideDuration);
		animation.setStartOffset(slideDelay);
		animation.setInterpolator(new DecelerateInterpolator());
		return animation;
	}

	/**
	 * Layouts are inflated once and reused; each call removes all rows from both and adds
	 * viewNumber new TextViews to each, so old text and click listeners are dropped.
	 */
	private void resetTipViews(int viewNumber) {
		if (layoutA == null) {
			layoutA = (LinearLayout) (LayoutInflater.from(getContext()).inflate(R.layout.layout_vertical, null));
		}
		if (layoutB == null) {
			layoutB = (LinearLayout) (LayoutInflater.from(getContext()).inflate(R.layout.layout_vertical, null));
		}
		layoutA.removeAllViews();
		layoutB.removeAllViews();
		for (int i = 0; i < viewNumber; i++) {
			layoutA.addView(createTipView());
		}
		for (int i = 0; i < viewNumber; i++) {
			layoutB.addView(createTipView());
		}
	}

	private void fillTips(LinearLayout layout) {
		// Recorded so switchLayouts can tell which layout to refill next.
		lastFilledLayout = layout;
		for (int i = 0; i < layout.getChildCount(); i++) {
			ScrollViewEntity scrollViewEntity = nextTip();
			// A missing or empty tip still uses up an index, and its row keeps whatever text it
			// had.
			if (scrollViewEntity == null || TextUtils.isEmpty(scrollViewEntity.tip)) {
				continue;
			}
			if (layout.getChildAt(i) instanceof TextView) {
				((TextView) layout.getChildAt(i)).setText(Html.fromHtml(scrollViewEntity.tip));
				// The lambda captures this entry, so the row opens the tip it currently shows
				// until it is refilled.
				layout.getChildAt(i).setOnClickListener(v -> onTipClick(scrollViewEntity, v));
			}
		}
	}

	private void switchLayouts() {
		// Each fill moves tipIndex on by the child count, normally pageSize. This test alternates
		// which layout is refilled and slid in from below, based on the layout filled last.
		if (lastFilledLayout != layoutA) {
			fillTips(layoutA);
			layoutB.startAnimation(upAnimation);
			layoutA.startAnimation(downAnimation);
			bringChildToFront(layoutB);
		} else {
			fillTips(layoutB);
			layoutA.startAnimation(upAnimation);
			layoutB.startAnimation(downAnimation);
			bringChildToFront(layoutA);
		}
	}

	private void scrollNext() {
		// A call within slideDuration of the last switch returns without switching or starting any
		// animation.
		if (System.currentTimeMillis() - lastScrollTime < slideDuration) {
			return;
		}
		lastScrollTime = System.currentTimeMillis();

		switchLayouts();
	}
}
