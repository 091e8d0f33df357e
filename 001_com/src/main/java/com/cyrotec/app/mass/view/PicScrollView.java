/*
 * A ScrollView that, when the content sits at the top, lets a downward drag stretch a header image
 * and push the section below it, then animates both back when the finger lifts. onFinishInflate
 * finds the image, a ViewPager and the lower section by id and creates the Scroller. ACTION_DOWN
 * records the start point, whether the view is at the top and the image height. ACTION_MOVE past
 * 20 px re-lays out the image and the lower section at a damped offset, and ACTION_UP starts the
 * Scroller. computeScroll then steps the layout each frame and restores the pager's visibility
 * once the animation ends.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.util.LogUtil;

public class PicScrollView extends ScrollView {
	ImageView picView;
	ViewPager vp_commodity_pic;
	/**
	 * 手指按下的y位置
	 */

	float startY;
	/**
	 * 手指当前的y位置
	 */
	float currentY;


	Scroller scroller;

	ViewGroup underView;

	private int picViewStartHeight;

	public PicScrollView(Context context) {
		super(context);
	}

	public PicScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PicScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		picView = (ImageView) findViewById(R.id.iv_commodity_pic);
		vp_commodity_pic = (ViewPager) findViewById(R.id.vp_commodity_pic);
		underView = (ViewGroup) findViewById(R.id.underview);
		scroller = new Scroller(getContext(),
				new AccelerateDecelerateInterpolator());

		tool = new TouchTool(picView.getLeft(), picView.getBottom());
		
	}


	private enum State {
		UP, DOWN, NOMAL;
	}

	private State state = State.NOMAL;

	private boolean isScrollTop;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the return animation is still running, touches skip the stretch logic entirely.
		if (!scroller.isFinished()) {
			return super.onTouchEvent(ev);
		}
		currentY = ev.getY();

		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:

				// Whether a stretch is allowed is decided once per gesture, from the scroll
				// position at the moment the finger went down.
				if (getScrollY() == 0) {
					isScrollTop = true;
				} else {
					isScrollTop = false;
				}

				LogUtil.d("ACTION_DOWN");
				state = State.DOWN;
				this.startY = currentY;
				// Rebuilt on each down so drag offsets are measured from the image's bottom at the
				// start of this gesture.
				tool = new TouchTool(picView.getLeft(), picView.getBottom());
				picViewStartHeight = picView.getHeight();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = currentY - startY;

				// Requires more than 20 px of downward travel; for example dy = 60 moves the
				// bottom by 60 / 2.5 = 24 px.
				if (isScrollTop && dy > 20) {
					LogUtil.d("下拉");
					picView.setVisibility(View.VISIBLE);
					// The pager is hidden during the drag so the stretched image shows in its
					// place.
					vp_commodity_pic.setVisibility(View.INVISIBLE);

					int newbottom = tool.dragBottom(dy);
					picView.layout(picView.getLeft(), picView.getTop(),
							picView.getRight(), newbottom);

					picView.layout(picView.getLeft(), picView.getTop(),
							picView.getRight(), newbottom);
					// The lower section keeps its height and is moved so its top follows the
					// image's new bottom.
					underView.layout(underView.getLeft(), newbottom,
							underView.getRight(), newbottom
									+ underView.getHeight());
				} else {
					return super.onTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
				state = State.UP;
				LogUtil.d("ACTION_UP");
				// Animates back only if the image actually grew during this gesture.
				if (picView.getHeight() > picViewStartHeight) {
					// Scrolls from the section's current top back to the recorded bottom; with top
					// 624 and bottom 600 the delta is -24 px over 200 ms.
					scroller.startScroll(underView.getLeft(), underView.getTop(),
							0, -(underView.getTop() - tool.getBottom()), 200);
					invalidate();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private TouchTool tool;

	/**
	 * Holds the image's left and bottom from gesture start; the drag methods divide finger travel
	 * by 2.5 to give the stretch resistance.
	 */
	class TouchTool {
		private int left;
		private int bottom;

		public TouchTool(int left, int bottom) {
			this.left = left;
			this.bottom = bottom;
		}

		public int dragLeft(float dy) {
			float scale = 2.5f;
			return (int) (left + dy / scale);
		}

		public int dragBottom(float dy) {
			float scale = 2.5f;
			return (int) (bottom + dy / scale);
		}

		public int getBottom() {
			return bottom;
		}

		public void setBottom(int bottom) {
			this.bottom = bottom;
		}

	}

	@Override
	public void computeScroll() {
		// 判断Scroller是否执行完毕：
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			picView.layout(picView.getLeft(), picView.getTop(),
					picView.getRight(), currY);
			picView.layout(picView.getLeft(), picView.getTop(),
					picView.getRight(), currY);
			// Each frame moves the lower section to the scroller's current y, with its left edge
			// fixed at 0.
			underView.layout(0, currY, underView.getRight(),
					currY + underView.getHeight());
			// 通知View重绘-invalidate()->onDraw()->computeScroll()
			postInvalidate();
			

		} else {
			// This branch runs on every later computeScroll while state stays UP, so these
			// visibility settings are reapplied after each release.
			if (state == State.UP) {
				LogUtil.d("computeScroll---结束");
				// The image stays visible only when the pager has no adapter or no pages;
				// otherwise the pager takes over the display.
				if (vp_commodity_pic.getAdapter() != null &&  vp_commodity_pic.getAdapter().getCount() != 0) {
					picView.setVisibility(View.INVISIBLE);
				}else{
					picView.setVisibility(View.VISIBLE);

				}
				vp_commodity_pic.setVisibility(View.VISIBLE);
			}
			

		}

		super.computeScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every event is also passed to onTouchEvent here, so the stretch logic sees drags that a
		// child view would otherwise consume.
		this.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
		
	}
}
