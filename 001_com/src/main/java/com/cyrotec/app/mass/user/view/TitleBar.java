/*
 * Title bar with a back button, title, optional action text or menu icon, and a divider. It is set
 * up from XML attributes and can fade from transparent to opaque as content scrolls. The
 * constructor inflates the layout, then reads mode, title, button text and subtitle from the
 * TitleBar styleable by index and applies them. doOnScroll maps a scroll offset to background
 * alpha and switches between a transparent style with white text and an invisible divider and an
 * opaque one, notifying ScrollModeChangedListener only when the style changes. In
 * MODE_MENU_WITH_WINDOW a tap on the menu icon shows a lazily created MenuWindow fed by the menu
 * adapter.
 */
package com.cyrotec.app.mass.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class TitleBar extends FrameLayout {
    /**
     * Modes for setMode; any other value leaves the menu icon and action button as the layout
     * defines them.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ACTION_BUTTON = 1;
    public static final int MODE_MENU = 2;
    public static final int MODE_MENU_WITH_WINDOW = 3;

    private TextView backView;
    private TextView titleView;
    private ImageView menuView;
    private TextView actionButton;
    private View divider;
    private
    @Nullable
    MenuWindow.IMenuAdapter menuAdapter;
    private
    @Nullable
    MenuWindow menuWindow;
    /**
     * -1 means no scroll style has been applied yet, so the first doOnScroll applies one of the
     * two styles whichever side it lands on.
     */
    int scrollMode = -1;
    @Nullable
    ScrollModeChangedListener scrollModeListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Attributes are read by their index in the styleable, with MODE_NONE when the mode is
        // absent; recycle returns the TypedArray once all values are read.
        int mode = ta.getInt(0, MODE_NONE);
        String titleButtonValue = ta.getString(3);
        String buttonText = ta.getString(1);
        String subTitle = ta.getString(2);
        setMode(mode);
        setSubTitle(subTitle);
        setTitleText(titleButtonValue);
        setButtonText(buttonText);
        ta.recycle();
    }

    private void initView() {
        // A context that implements MenuWindow.IMenuAdapter becomes the default adapter before the
        // layout is inflated.
        if (getContext() instanceof MenuWindow.IMenuAdapter) {
            menuAdapter = (MenuWindow.IMenuAdapter)getContext(); // auto initialized by context. 细粒度可调用 TitleBar的 setMenuAdapter(..) 方法
        }
        View.inflate(getContext(), R.layout.view_title_bar, this);

        divider = findViewById(R.id.view_divide);
        backView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        menuView = (ImageView) findViewById(R.id.iv_menu);
        actionButton = (TextView) findViewById(R.id.tv_menu_text);

        // The back button runs no double-tap guard, and it calls onBackPressed only when the
        // context is an Activity.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }

    private void setMode(int mode) {
        switch (mode) {
            case MODE_NONE:
                menuView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                break;

            case MODE_ACTION_BUTTON:
                menuView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                break;

            case MODE_MENU:
                actionButton.setVisibility(View.GONE);
                menuView.setVisibility(View.VISIBLE);
                break;

            case MODE_MENU_WITH_WINDOW:
                actionButton.setVisibility(View.GONE);
                menuView.setVisibility(View.VISIBLE);
                // Only this mode sets a click listener on the menu icon; MODE_MENU shows the icon
                // without one here.
                menuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hashCode() here is the anonymous listener's, so the guard is keyed per
                        // listener.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/user/view/TitleBar$1");
                        showMenu();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
        }
    }

    private void onBackClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void applyOpaqueStyle() {
        // Skipped when the bar is already opaque, so the style is not reapplied and the listener
        // is not notified again on every scroll event.
        if (scrollMode != 1) {
            menuView.setImageResource(R.drawable.b2b_navbar_kebab_revert_wisdom);
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_selector, 0, 0, 0);
            titleView.setTextColor(getResources().getColor(2131099765));
            actionButton.setTextColor(getResources().getColor(2131099740));
            divider.setVisibility(VISIBLE);
            if (scrollModeListener != null) {
                scrollModeListener.onScrollModeChanged(ScrollModeChangedListener.MODE_OPAQUE);
            }
        }
    }

    private void applyTransparentStyle() {
        // Skipped when already transparent; the initial -1 lets the first call through.
        if (scrollMode != 0) {
            titleView.setTextColor(Color.WHITE);
            actionButton.setTextColor(Color.WHITE);
            menuView.setImageResource(R.drawable.b2b_navbar_kebab_wisdom);
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_2_selector, 0, 0, 0);
            divider.setVisibility(INVISIBLE);
            if (scrollModeListener != null) {
                scrollModeListener.onScrollModeChanged(ScrollModeChangedListener.MODE_TRANSPARENT);
            }
        }
    }

    public void dismissMenuWindow() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    public void doOnScroll(int scrollY, int scrollRange) {
        int height = scrollRange;
        // The fraction of the scroll range drives alpha and style; scrollY 130 of 200 gives 0.65
        // and alpha 165, still transparent because the switch needs more than 0.65, while 140
        // gives 0.7, alpha 178 and the opaque style.
        float ratio = (float) scrollY / height;
        // With no background a transparent color is set so getBackground is non-null for setAlpha;
        // super is used to skip this class's override, and the back view, action button and back
        // view's parent are cleared separately.
        if (getBackground() == null) {
            super.setBackgroundResource(R.color.transparent);
            backView.setBackgroundResource(android.R.color.transparent);
            actionButton.setBackgroundResource(android.R.color.transparent);
            ((View) backView.getParent()).setBackgroundResource(android.R.color.transparent);
        }
        if (ratio < 0) {
            ratio = 0;
        }
        // Ratios above 1 are clamped to full opacity; negatives were clamped to 0 above.
        int alpha = (int) (255 * ratio);
        if (alpha >= 255) {
            alpha = 255;
        }
        getBackground().setAlpha(alpha);
        if (ratio > 0.65f) {
            applyOpaqueStyle();
        } else {
            applyTransparentStyle();
        }
        // Stored after the style call, so the guards in the apply methods compare against the
        // previous mode.
        scrollMode = ratio > 0.65f ? ScrollModeChangedListener.MODE_OPAQUE : ScrollModeChangedListener.MODE_TRANSPARENT;
    }

    public TextView getActionButton() {
        return actionButton;
    }

    public TextView getBackView() {
        return backView;
    }

    public ImageView getMenuView() {
        return menuView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setActionImage(int resId) {
        actionButton.setVisibility(VISIBLE);
        actionButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Paints the back view, the divider and the back view's parent with the same resource as the
     * bar itself.
     */
    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        backView.setBackgroundResource(resId);
        divider.setBackgroundResource(resId);
        ((ViewGroup) backView.getParent()).setBackgroundResource(resId);
    }

    public void setButtonText(CharSequence buttonText) {
        actionButton.setText(buttonText);
    }

    /**
     * Takes effect only before the first showMenu, which hands the adapter to MenuWindow once when
     * it creates it.
     */
    public void setMenuAdapter(MenuWindow.IMenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    public void setScrollModeListener(ScrollModeChangedListener listener) {
        scrollModeListener = listener;
    }

    public void setSubTitle(CharSequence backButtonText) {
        backView.setText(backButtonText);
    }

    public void setTitleText(CharSequence titleText) {
        titleView.setText(titleText);
    }

    /**
     * The window is created once and reused; later calls only show it again, anchored to the menu
     * icon.
     */
    public void showMenu() {
        if (menuWindow == null) {
            menuWindow = new MenuWindow(getContext());
            menuWindow.setMenuAdapter(menuAdapter);
        }
        menuWindow.show(menuView);
    }

    /**
     * Goes through the overridden setBackgroundResource, so the back view, divider and parent get
     * the same color; scrollMode is not changed.
     */
    public void switchDarkTheme() {
        this.setBackgroundResource(2131099740);
        titleView.setTextColor(Color.WHITE);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundResource(2131099740);
        menuView.setImageResource(R.drawable.b2b_navbar_kebab_wisdom);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_2_selector, 0, 0, 0);
    }

    /**
     * The constants are the same values doOnScroll stores in scrollMode.
     */
    public interface ScrollModeChangedListener {
        int MODE_TRANSPARENT = 0;
        int MODE_OPAQUE = 1;

        void onScrollModeChanged(int mode);
    }
}
