/*
 * Cycles through an array of strings in a TextSwitcher, showing a new one every 3300 ms with the
 * in and out animations loaded in init. setResources installs the array and shows the next entry
 * at once. startAnimation posts a delayed message with what 1, and each handled message reposts
 * itself before advancing, so the cycle runs until stopAnimation clears the queue. makeView
 * supplies the gradient text views the switcher alternates between.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.cyrotec.app.mass.ymt_main.R;

public class TextSwitchView extends TextSwitcher implements
		ViewSwitcher.ViewFactory {

	// 定时切换到下一条文字
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (handler != null) {
					if (handler != null) {
						// Dropping any pending message before reposting collapses duplicate
						// timers, such as those from repeated startAnimation calls, into one.
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, switchInterval);
					}
				}
				// The next tick is already queued, so the rotation continues even though showing
				// the text happens afterwards.
				currentIndex = nextIndex();
				showCurrentText();
			}
		}
	};

	int currentIndex = -1;// 当前正在显示的
	private String[] texts = new String[0];
	private final int switchInterval = 3300;// 切换时间间隔
	private Context context;
	private boolean animating = false;

	public TextSwitchView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TextSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public interface SwitchItemClickListener {
		void onItemClick(int index);
	}
	private void init() {
		this.setFactory(this);

		// 设置进入动画
		Animation animationIn = AnimationUtils.loadAnimation(context,
				R.anim.switch_text_in);
		this.setInAnimation(animationIn);

		// 设置退出动画
		Animation animationOut = AnimationUtils.loadAnimation(context,
				R.anim.switch_text_out);
		this.setOutAnimation(animationOut);
		// The first text appears without playing the in animation.
		this.setAnimateFirstView(false);
	}

	final int nextIndex() {
		int index = currentIndex + 1;
		// Wraps past the last entry: with 3 texts, index 2 advances to 3 % 3 = 0. texts must be
		// non-empty for texts[currentIndex] to be valid.
		if (index > texts.length - 1) {
			// When the array is replaced by a shorter one, the old index wraps into range, e.g.
			// index 4 with 2 texts gives 5 % 2 = 1.
			index = index % texts.length;
		}
		return index;
	}

	final void showCurrentText() {
		TextSwitchView.this.setText(texts[currentIndex]);
	}

	public boolean isAning() {
		return animating;
	}

	/**
	 * 创建用于显示文字的渐变TextView
	 */
	@Override
	public View makeView() {
		TextViewGradient txt = new TextViewGradient(context);
		txt.setTextColor(context.getResources()
				.getColor(R.color.text_color_808080));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_28));
        txt.setPercentColor(0.9f);
        txt.setSingleLine(true);
	
		return txt;
	}

	public void setResources(String[] texts) {
		// An empty array is ignored, so the old texts stay and nextIndex never takes a modulo by
		// zero.
		if (texts.length == 0) {
			return;
		}
		this.texts = texts;
		// Since currentIndex starts at -1, the first call shows texts[0].
		currentIndex = nextIndex();
		showCurrentText();
	}

	public void startAnimation() {
		if (this.texts != null && this.texts.length > 0) {
			if (handler != null) {
				handler.sendEmptyMessageDelayed(1, switchInterval);
			}
            // The flag only records start and stop calls; isAning reports it.
            animating = true;
		}
	}

	public void stopAnimation() {
		if (handler != null) {
			// Passing null clears every pending message, so rotation stops until startAnimation is
			// called again.
			handler.removeCallbacksAndMessages(null);
		}
		animating = false;
	}
}
