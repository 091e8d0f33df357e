/*
 * Shows a one-line ticker that cycles through broadcast items: each text slides up and out, then
 * the next slides in from below, and a tap opens the item's target_url. update swaps in a list and
 * restarts from the first item. showNext advances the shared currentIndex and uses the view's own
 * message queue to schedule the slide, the bind and the next advance two seconds later. Attaching
 * to a window restarts that two-second loop, and detaching cancels it.
 */
package com.cyrotec.app.mass.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.apiEntity.MallBroadcastEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

public class MallBroadcastView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView textView;
    private ImageView iconView;
    private List<MallBroadcastEntity.BroadcastItemEntity> items;
    private int currentIndex;
    private View slideView;
    /**
     * Posted by showNext and onAttachedToWindow. Each of them first removes pending copies, so
     * only one advance is queued.
     */
    Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1536, new Class[0], Void.TYPE).isSupported)
                return;

            showNext();
        }
    };

    public MallBroadcastView(Context context) {
        super(context);
        initView();
    }

    public MallBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1527, new Class[0], Void.TYPE).isSupported)
            return;

        // Forces the width to the full screen width. slideView is textView's parent, so the slides
        // move the whole text container.
        setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.activity_mall_hall_views_final_manage, this);
        textView = (TextView) findViewById(R.id.tv_100);
        iconView = (ImageView) findViewById(R.id.iv_voice);
        slideView = (View) textView.getParent();
    }

    public void update(List<MallBroadcastEntity.BroadcastItemEntity> items) {

        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 1528, new Class[]{List.class}, Void.TYPE).isSupported)
            return;

        this.items = items;
        if (items == null || items.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Starting at -1 makes showNext's increment land on index 0.
        currentIndex = -1;
        showNext();
    }

    final void showNext() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1529, new Class[0], Void.TYPE).isSupported)
            return;

        if (items == null || items.isEmpty()) {
            return;
        }
        // Wraps around: with 3 items, index 2 becomes 3, then 0.
        currentIndex++;
        currentIndex %= items.size();
        // Slides the container up by one text height over 300 ms while it still shows the old
        // item.
        slideView.animate().translationY(-textView.getHeight()).setDuration(300).start();
        // At 500 ms the container jumps one text height below and the new item is bound. At 501 ms
        // it slides back to 0, so the new text enters from below. The 1 ms gap keeps the jump
        // ahead of the slide-in.
        postDelayed(this::resetSlide, 500);
        postDelayed(this::animateIn, 501);
        postDelayed(this::bindCurrentItem, 500);
        // Cancels any pending advance so a new update doesn't start a second loop. The next item
        // comes 2000 ms later.
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, 2 * 1000);
    }

    private void resetSlide() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Void.TYPE).isSupported)
            return;

        slideView.setTranslationY(textView.getHeight());
    }

    private void animateIn() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], Void.TYPE).isSupported)
            return;

        slideView.animate().translationY(0).setDuration(300).start();
    }

    private void bindCurrentItem() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1530, new Class[0], Void.TYPE).isSupported)
            return;

        // Reads currentIndex as it is when this runs, 500 ms after showNext, not as it was when
        // posted.
        MallBroadcastEntity.BroadcastItemEntity itemEntity = items.get(currentIndex);
        textView.setText(itemEntity.text);
        ImageLoader.getInstance().displayImage(itemEntity.icon, iconView);
        // The click listener is replaced per item and captures this entity, so a tap opens the
        // item bound here.
        setOnClickListener(v -> onItemClicked(itemEntity, v));
    }

    /**
     * Static and given the item explicitly, so the click depends only on the captured entity.
     */
    private static void onItemClicked(MallBroadcastEntity.BroadcastItemEntity item, View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (PatchProxy.proxy(new Object[]{item, v}, null, changeQuickRedirect, true, 1533, new Class[]{MallBroadcastEntity.BroadcastItemEntity.class, View.class}, Void.TYPE).isSupported)
            return;

        PluginWorkHelper.jump(item.target_url);
    }

    @Override
    public void onAttachedToWindow() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1531, new Class[0], Void.TYPE).isSupported)
            return;

        super.onAttachedToWindow();
        // Restarts the two-second loop on every attach. showNext does nothing until items are
        // non-empty.
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, 2 * 1000);
    }

    @Override
    public void onDetachedFromWindow() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1532, new Class[0], Void.TYPE).isSupported)
            return;

        super.onDetachedFromWindow();
        // Stops the loop so no further advance is scheduled while detached.
        removeCallbacks(autoScrollTask);
    }
}
