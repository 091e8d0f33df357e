/*
 * Builds a horizontally scrolling row of tabs from a list of items and keeps one of them selected.
 * The caller sets the theme, items, title handler and listener through the chained setters, then
 * calls show(), which builds the container, the sliding indicator and one TabComponentItem per
 * item. Every tab click, including one from select(), goes through onItemClick. That method
 * updates selectedIndex and each item's selected look, notifies the listener, then slides the
 * indicator and scrolls the row so the chosen tab sits in the middle.
 */
package com.cyrotec.app.plugin.common.ui.bar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;

import java.util.ArrayList;

@NBSInstrumented
public class TabComponent<T> extends HorizontalScrollView {
    /**
     * Read by show() for the indicator sizes and passed to each item, so it must be set before
     * show() is called.
     */
    TabTheme theme;
    ArrayList<T> textList;
    /**
     * Index of the current tab; show() resets it to 0, and onItemClick changes it only when a
     * different tab is clicked.
     */
    int selectedIndex;
    OnTabSelectedListener<T> selectListener;
    TitleHandler<T> titleHandler;

    private LinearLayout tabContainer;
    /**
     * Last target given to smoothScrollTo, so scrollToChild can skip a scroll to the same place;
     * it starts at 0, so a first request for 0 is skipped too.
     */
    private int lastScrollX;

    public TabComponent(Context context) {
        super(context);
    }

    public TabComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Click handler for every tab, bound in show() to the tab's item, the shared indicator view
     * and the clicked child view.
     */
    private void onItemClick(Object t, View indicatorFloat, View v) {
        NBSActionInstrumentation.onClickEventEnter(indicatorFloat);
        final TabComponentItem item = (TabComponentItem) v;
        // The index is the clicked view's position in the container, so equal items stay distinct.
        int itemIndex = tabContainer.indexOfChild(v);
        // Clicking the tab that is already selected does nothing, so the listener is not told
        // twice about the same tab.
        if (selectedIndex != itemIndex) {
            selectedIndex = itemIndex;
            if (selectListener != null) {
                selectListener.onTabSelected((T) t, itemIndex);
            }
            // Every child is restyled, so exactly one item looks selected afterwards.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                ((TabComponentItem) tabContainer.getChildAt(i)).setSelected(i == itemIndex);
            }
            // Posted so the move runs after the pending layout pass, when the item's x and width
            // and the indicator's width are known.
            post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (indicatorFloat.getVisibility() == View.VISIBLE) {
                        // Centres the indicator under the item: an item at x 400 with width 200
                        // and an indicator 56 wide gives 400 + (200 - 56) / 2 = 472.
                        float x = item.getX() + ((float) item.getWidth() - (float) indicatorFloat.getWidth()) / 2;
                        animateIndicator(indicatorFloat, x, new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Scrolls only after the slide ends; the offset of half the
                                // leftover width centres the tab, e.g. (1080 - 200) / 2 = 440.
                                scrollToChild(itemIndex, (getWidth() - item.getWidth()) / 2);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });
                    } else {
                        scrollToChild(itemIndex, (getWidth() - item.getWidth()) / 2);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Scrolls so the child's left edge ends up paddingStart pixels from the view's left: left 600
     * with padding 440 scrolls to 160. It returns quietly before show() has built the tabs or when
     * the position has no child.
     */
    final void scrollToChild(int position, int paddingStart) {
        if (tabContainer == null || tabContainer.getChildAt(position) == null) {
            return;
        }
        int x = tabContainer.getChildAt(position).getLeft() - paddingStart;
        if (x != lastScrollX) {
            lastScrollX = x;
            smoothScrollTo(x, 0);
        }
    }

    /**
     * Animates the view's "x" property from its current x to the target over 250 ms; the listener
     * is added before start so it receives the end event.
     */
    final void animateIndicator(View indicator, float translationX, Animator.AnimatorListener l) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "x", indicator.getX(), translationX);
        animator.setDuration(250);
        animator.addListener(l);
        animator.start();
    }

    /**
     * Selects a tab in code by clicking it, so the listener, the restyling and the animation run
     * exactly as for a touch.
     */
    public void select(int index) {
        if (tabContainer == null) {
            return;
        }
        // An index at or past the child count is ignored.
        if (index < tabContainer.getChildCount()) {
            tabContainer.getChildAt(index).performClick();
        }
    }

    /**
     * Each setter returns this for chaining; only show() reads the values, so changing them later
     * has no effect until show() runs again.
     */
    public TabComponent setSelectListener(OnTabSelectedListener<T> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public TabComponent setTextList(ArrayList<T> textList) {
        this.textList = textList;
        return this;
    }

    public TabComponent setTheme(TabTheme theme) {
        this.theme = theme;
        return this;
    }

    public TabComponent setTitleHandler(TitleHandler<T> titleHandler) {
        this.titleHandler = titleHandler;
        return this;
    }

    /**
     * Rebuilds the whole tab row from textList and theme; call it after the setters.
     */
    public void show() {
        setHorizontalScrollBarEnabled(false);
        // Fewer than two items hides the bar, so tabCount is at least 2 in the rest of the method.
        if (textList == null || textList.size() < 2) {
            setVisibility(GONE);
            return;
        }
        int tabCount = textList.size();
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        final FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tabContainer.setLayoutParams(containerParams);
        // First guess at alignment from the tab count alone: more than five tabs start at the
        // left, fewer are centred. The posted task below corrects it once widths are measured.
        if (tabCount > 5) {
            layoutParams.gravity = Gravity.LEFT;
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        final FrameLayout indicatorLayer = new FrameLayout(getContext());
        indicatorLayer.setLayoutParams(layoutParams);
        final View indicatorFloat = new View(getContext());
        int indicatorWidth = 0;
        int indicatorMarginBottom = 0;
        int indicatorHeight = 0;
        // Per theme, these values are dimension resource ids, not pixels; they are converted
        // through SizeUtil.px when the indicator is sized. The tabs_main_fc theme hides the
        // indicator instead.
        switch (theme) {
            case tabs_main_fc:
                indicatorFloat.setVisibility(View.GONE);
                break;
            case tabs_main_ls:
                indicatorWidth = R.dimen.px_56;
                indicatorHeight = R.dimen.px_6;
                switch (tabCount) {
                    case 5:
                        indicatorMarginBottom = R.dimen.px_6;
                        break;
                    case 4:
                        indicatorMarginBottom = R.dimen.px_7;
                        break;
                    case 3:
                        indicatorMarginBottom = R.dimen.px_8;
                        break;
                    case 2:
                        indicatorMarginBottom = R.dimen.px_9;
                        break;
                    case 1:
                        indicatorMarginBottom = 0;
                        break;
                    // Six or more tabs fall here, since show() already left for counts under two.
                    default:
                        indicatorMarginBottom = R.dimen.px_5;
                        break;
                }
                break;
            case tabs_second_ls:
                indicatorHeight = R.dimen.px_5;
                indicatorWidth = R.dimen.px_30;
                switch (tabCount) {
                    case 5:
                        indicatorMarginBottom = R.dimen.px_11;
                        break;
                    case 4:
                        indicatorMarginBottom = R.dimen.px_12;
                        break;
                    case 3:
                        indicatorMarginBottom = R.dimen.px_13;
                        break;
                    case 2:
                        indicatorMarginBottom = R.dimen.px_14;
                        break;
                    case 1:
                        indicatorMarginBottom = 0;
                        break;
                    default:
                        indicatorMarginBottom = R.dimen.px_10;
                        break;
                }
                break;
        }
        // The indicator is added to the layer before the tab container, so it is drawn beneath the
        // tabs.
        if (indicatorFloat.getVisibility() == View.VISIBLE) {
            indicatorFloat.setBackground(getResources().getDrawable(R.drawable.bg_tab_indicator));
            FrameLayout.LayoutParams floatParams = new FrameLayout.LayoutParams(
                    SizeUtil.px(indicatorWidth),
                    SizeUtil.px(indicatorHeight));
            floatParams.gravity = Gravity.BOTTOM;
            floatParams.bottomMargin = SizeUtil.px(indicatorMarginBottom);
            indicatorFloat.setLayoutParams(floatParams);
            indicatorLayer.addView(indicatorFloat);
        }
        // Each item captures its own list element in the click lambda, and that element is what
        // the listener receives.
        for (T t : textList) {
            TabComponentItem item = new TabComponentItem(getContext());
            item.init(theme, tabCount, "");
            if (titleHandler != null) {
                item.setTitle(titleHandler.getTitle(t));
            }
            item.setOnClickListener(v -> onItemClick(t, indicatorFloat, v));
            tabContainer.addView(item);
        }
        // The first tab starts selected without calling the listener.
        selectedIndex = 0;
        TabComponentItem childAt = (TabComponentItem) tabContainer.getChildAt(0);
        childAt.setSelected(true);
        // HorizontalScrollView takes a single direct child, so any earlier row is removed before
        // the new layer is added.
        removeAllViews();
        addView(indicatorLayer);
        indicatorLayer.addView(tabContainer);
        post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // After layout, a container wider than this view is left-aligned so it can scroll
                // from its start; otherwise it is centred.
                if (tabContainer.getWidth() > getWidth()) {
                    layoutParams.gravity = Gravity.LEFT;
                } else {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                }
                indicatorLayer.setLayoutParams(layoutParams);
                if (indicatorFloat.getVisibility() == View.VISIBLE) {
                    // Places the indicator under the first tab, relative to the layer: a tab 200
                    // wide and an indicator 56 wide give x = 72.
                    indicatorFloat.setX((float) (childAt.getWidth() - indicatorFloat.getWidth()) / 2);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Called once each time a different tab becomes selected, with the item and its index in the
     * list.
     */
    public interface OnTabSelectedListener<T> {
        void onTabSelected(T t, int index);
    }

    /**
     * Supplies the text for each tab; without it tabs keep the empty title given at creation.
     */
    public interface TitleHandler<T> {
        String getTitle(T t);
    }
}
