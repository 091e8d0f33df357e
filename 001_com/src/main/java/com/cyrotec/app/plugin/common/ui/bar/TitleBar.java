/*
 * Custom title bar that inflates a fixed layout with a back view, a title, a menu icon, an action
 * button and a back-action text, and picks which action control shows from XML attributes read in
 * the constructor. In ACTION_MENU mode the menu icon opens a MenuWindow, created on first use and
 * fed by an adapter that defaults to the hosting context. doScrollMode ties the bar to a scroll
 * view: each scroll offset goes through doOnScroll, which fades in the background alpha and
 * switches between a white look and a dark-on-light look at 65% of the scroll range. scrollState
 * records the last look applied, so each style switch and its ScrollModeChangedListener callback
 * run only on a transition.
 */
package com.cyrotec.app.plugin.common.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.MenuWindow;
import com.cyrotec.app.plugin.common.view.NoScroll2GetChildChangeScrollView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class TitleBar extends FrameLayout {

    /**
     * Values of the actionMode XML attribute, handled by applyActionMode; any other value leaves
     * the visibilities from the layout unchanged.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_BUTTON = 1;//现在默认动作按钮都是随滚动变色的
    public static final int ACTION_IMAGE = 2;
    public static final int ACTION_MENU = 3;

    private TextView titleView;
    private TextView backView;
    private ImageView menuView;

    private TextView actionButton;
    private TextView backActionText;


    private FrameLayout totalLayout;

    /**
     * Defaults to the context when it implements IMenuAdapter; it is handed to menuWindow only
     * when showMenu first creates that window.
     */
    @Nullable
    private MenuWindow.IMenuAdapter menuAdapter;
    /**
     * Created on the first showMenu call and reused after that.
     */
    @Nullable
    private MenuWindow menuWindow;

    @Nullable
    ScrollModeChangedListener scrollModeListener;

    public interface ScrollModeChangedListener {
        /**
         * STATE_TOP is the white look, used while the scroll proportion is at most 0.65;
         * STATE_BOTTOM is the dark-on-light look used above it.
         */
        int STATE_TOP = 0;
        int STATE_BOTTOM = 1;

        void onScrollModeChanged(int scrollMode);
    }

    /**
     * -1 means no scroll look has been applied yet, so the first doOnScroll applies one whichever
     * side of 0.65 it lands on.
     */
    int scrollState = -1;

    public TextView getActionButton() {
        return actionButton;
    }

    public TextView getBackView() {
        return backView;
    }

    public FrameLayout getFl_total() {
        return totalLayout;
    }

    public ImageView getMenuView() {
        return menuView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Shows the action button and puts the drawable at the left of its text.
     */
    public void setActionImage(int res) {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    /**
     * Swaps the back view for the text view; the back view's onBackPressed handling does not carry
     * over, so a listener must be set through setBackActionClickListener.
     */
    public void setBackActionText(String backActionText) {
        this.backView.setVisibility(View.GONE);
        this.backActionText.setVisibility(View.VISIBLE);
        this.backActionText.setText(backActionText);
    }

    public void setBackActionClickListener(OnClickListener onClickListener) {
        this.backActionText.setOnClickListener(onClickListener);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The views must exist before the attributes are applied, because applyActionMode and the
        // setters use them.
        initViews();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Attributes are read by index within R.styleable.TitleBar; the mode defaults to
        // ACTION_NONE, and missing strings give null text.
        int actionMode = ta.getInt(0, ACTION_NONE);
        String titleText = ta.getString(3);
        String actionText = ta.getString(1);
        String subTitle = ta.getString(2);

        applyActionMode(actionMode);
        // The subtitle is shown as the back view's text.
        setSubTitle(subTitle);
        setTitleText(titleText);
        setButtonText(actionText);
        ta.recycle();
    }

    public void setSubTitle(CharSequence text) {
        backView.setText(text);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setButtonText(CharSequence text) {
        actionButton.setText(text);
    }

    private void initViews() {
        if (getContext() instanceof MenuWindow.IMenuAdapter) {
            menuAdapter = (MenuWindow.IMenuAdapter) getContext();
        }

        inflate(getContext(), R.layout.titlebar_plugin_layout, this);
        totalLayout = (FrameLayout) findViewById(R.id.fl_total);
        backView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        menuView = (ImageView) findViewById(R.id.iv_menu);
        actionButton = (TextView) findViewById(R.id.tv_action);
        backActionText = (TextView) findViewById(R.id.tv_action_back);
        backView.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        // Instrumentation enter and exit calls bracket the click; without an Activity context the
        // click does nothing else.
        NBSActionInstrumentation.onClickEventEnter(v);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void applyActionMode(int actionMode) {
        switch (actionMode) {
            case ACTION_NONE:
                menuView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                break;
            case ACTION_BUTTON:
                menuView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                break;
            // The menu icon is shown, but no click listener is attached here; a click does nothing
            // unless one is set through getMenuView.
            case ACTION_IMAGE:
                actionButton.setVisibility(View.GONE);
                menuView.setVisibility(View.VISIBLE);
                break;
            case ACTION_MENU:
                actionButton.setVisibility(View.GONE);
                menuView.setVisibility(View.VISIBLE);
                menuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hashCode() here is the anonymous listener's own; a click judged a fast
                        // repeat returns before instrumentation, logging and the menu.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/bar/TitleBar$1");
                        showMenu();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
        }
    }

    public void showMenu() {
        // An adapter set after this first creation is not passed to the existing window.
        if (menuWindow == null) {
            menuWindow = new MenuWindow(getContext());
            if (menuAdapter != null) {
                menuWindow.setMenuAdapter(menuAdapter);
            }
        }
        menuWindow.show(menuView);
    }

    public void dismissMenuWindow() {
        if (menuWindow != null)
            menuWindow.dismiss();
    }

    private void applyLightBackStyle() {
        // The check against the previous scrollState means drawables, colors and the listener
        // change only on a move into STATE_BOTTOM.
        if (scrollState == ScrollModeChangedListener.STATE_BOTTOM)//already setup
            return;

        menuView.setImageResource(R.drawable.plugin_top_menu_style_2);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.actionbar_back, 0, 0, 0);
        titleView.setTextColor(getResources().getColor(R.color.ymt_s_b5));
        actionButton.setTextColor(getResources().getColor(R.color.black));

        if (scrollModeListener != null) {
            scrollModeListener.onScrollModeChanged(ScrollModeChangedListener.STATE_BOTTOM);
        }
    }

    private void applyWhiteBackStyle() {
        if (scrollState == ScrollModeChangedListener.STATE_TOP) //already setup
            return;

        // Pure white text, shown over a background whose alpha is at most 165 at this point.
        titleView.setTextColor(0xffffffff);
        actionButton.setTextColor(0xffffffff);

        menuView.setImageResource(R.drawable.plugin_top_menu_style_1);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.actionbar_back_inverse, 0, 0, 0);

        if (scrollModeListener != null) {
            scrollModeListener.onScrollModeChanged(ScrollModeChangedListener.STATE_TOP);
        }
    }

    /**
     * Does not update scrollState; a later scroll transition overwrites these settings.
     */
    public void setWhiteStyle() {
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.actionbar_back_inverse, 0, 0, 0);
        titleView.setTextColor(getResources().getColor(R.color.white));
    }

    public void setCancelBackImage() {
        if (backView != null) {
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel, 0, 0, 0);
        }
    }

    public void setMenuAdapter(MenuWindow.IMenuAdapter adapter) {
        this.menuAdapter = adapter;
    }

    public void setScrollModeListener(ScrollModeChangedListener listener) {
        this.scrollModeListener = listener;
    }

    /**
     * 与scrollView联动的透明度变化效果
     */
    public void doScrollMode(final int scrollRange, NoScroll2GetChildChangeScrollView sv) {

        // Only the vertical offset t is used.
        sv.setOnScrollChangedListener(new NoScroll2GetChildChangeScrollView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                doOnScroll(t, scrollRange);
            }
        });
        // Applies the zero-scroll state at once: a transparent background and the white look.
        doOnScroll(0, scrollRange);
    }

    /**
     * 根据滚动距离与滚动范围的比例设置标题栏透明度
     */
    public void doOnScroll(int scroll, int scrollRange) {
        // Example: scroll 100 of range 200 gives 0.5, alpha 127 and the white look; scroll 300
        // gives 1.5, alpha clamped to 255 and the light look; a negative scroll is clamped to 0.
        float scrollProportion = (float) scroll / scrollRange;
        // On first use the bar gets a solid background through the super call, which skips this
        // class's override, and the back view, the action button and the back view's parent are
        // made transparent so that only the bar's own background fades.
        if (getBackground() == null) {
            super.setBackgroundResource(R.color.ymt_s_b1);
            backView.setBackgroundResource(android.R.color.transparent);
            actionButton.setBackgroundResource(android.R.color.transparent);
            ((View) backView.getParent()).setBackgroundResource(android.R.color.transparent);

        }
        if (scrollProportion < 0) {
            scrollProportion = 0;
        }
        int alpha = (int) (255 * scrollProportion);
        if (alpha >= 255) {
            alpha = 255;
        }
        getBackground().setAlpha(alpha);
        // The style methods run before scrollState is updated, so they compare against the
        // previous state.
        if (scrollProportion > 0.65f) {
            applyLightBackStyle();
        } else {
            applyWhiteBackStyle();
        }
        scrollState = scrollProportion > 0.65f ? ScrollModeChangedListener.STATE_BOTTOM : ScrollModeChangedListener.STATE_TOP;
    }

    /**
     * Also paints the back view and its parent, so no inner layer shows a different color from the
     * bar.
     */
    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        backView.setBackgroundResource(resId);
        ((ViewGroup) backView.getParent()).setBackgroundResource(resId);
    }


    /**
     * 切换为深色主题
     */
    public void switchDarkTheme() {
        // Goes through the overridden setBackgroundResource, so the back view and its parent turn
        // black too; scrollState is left as it is.
        setBackgroundResource(R.color.black);
        titleView.setTextColor(0xffffffff);
        actionButton.setTextColor(0xffffffff);
        actionButton.setBackgroundResource(R.color.black);
        menuView.setImageResource(R.drawable.plugin_top_menu_style_1);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.actionbar_back_inverse, 0, 0, 0);
    }

}
