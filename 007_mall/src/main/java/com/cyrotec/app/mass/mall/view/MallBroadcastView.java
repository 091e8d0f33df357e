/*
 * Shows broadcast items one at a time as a vertical ticker, advancing every two seconds while
 * attached to a window. update installs a list and restarts from the first item. showNextItem
 * slides the text's parent container out and back in, binds the next item halfway through, and
 * reschedules rotateTask, which calls it again. Attaching to and detaching from a window start and
 * stop that loop.
 */
package com.cyrotec.app.mass.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.apiEntity.MallBroadcastEntity.BroadcastItemEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

public class MallBroadcastView extends LinearLayout {
    private ImageView iconView;
    TextView textView;
    View itemContainer;
    private int currentIndex;
    private List<BroadcastItemEntity> items;

    public MallBroadcastView(Context context) {
        super(context);
        initViews();
    }

    public MallBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Width is set to the full screen width and height wraps the inflated content.
        setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.view_mall_broadcast, this);
        textView = (TextView) findViewById(R.id.tv_mall_broadcast_text);
        iconView = (ImageView) findViewById(R.id.iv_mall_broadcast_icon);
        itemContainer = (View) textView.getParent();
    }

    public void update(List<BroadcastItemEntity> items) {
        this.items = items;
        if (items == null || items.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Starting at -1 means the increment in showNextItem lands on index 0.
        currentIndex = -1;
        showNextItem();
    }

    Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            showNextItem();
        }
    };

    final void showNextItem() {
        // Returning here also skips the repost below, so the rotation stops until update or attach
        // starts it again.
        if (items == null || items.isEmpty()) {
            return;
        }
        currentIndex += 1;
        // Wraps around: with 3 items, index 2 becomes 3 and then 0.
        currentIndex %= items.size();

        // slide the current text up, move it below, bind the next item and slide it back in
        itemContainer.animate().translationY(-textView.getHeight()).setDuration(300).start();
        // At 500 ms, after the 300 ms slide-up has finished, the container jumps one text height
        // below. At 501 ms it slides back to 0 over 300 ms. The text is rebound at the 500 ms
        // mark, so the new item enters from below.
        postDelayed(() -> itemContainer.setTranslationY(textView.getHeight()), 500);
        postDelayed(() -> itemContainer.animate().translationY(0).setDuration(300).start(), 501);
        postDelayed(() -> bindCurrentItem(), 500);
        // Clearing first keeps a single pending rotation, so calls from update, attach and the
        // task itself never stack into faster ticks.
        removeCallbacks(rotateTask);
        postDelayed(rotateTask, 2000);
    }

    final void bindCurrentItem() {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Reads currentIndex when the delayed bind runs, not when it was scheduled.
        BroadcastItemEntity item = items.get(currentIndex);
        textView.setText(item.text);
        ImageLoader.getInstance().displayImage(item.icon, iconView);
        // The click target is the whole view, and it is replaced on each bind so it follows the
        // item being shown.
        setOnClickListener(v -> PluginWorkHelper.jump(item.target_url));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(rotateTask);
        postDelayed(rotateTask, 2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further rotation while off screen; onAttachedToWindow restarts it after 2000 ms.
        removeCallbacks(rotateTask);
    }
}
