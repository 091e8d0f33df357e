/*
 * A FrameLayout title bar with a back button, title, optional action text or menu icon, and a
 * divider, set up from XML attributes. The constructor inflates the layout, reads the mode and
 * texts, and applies them. The mode picks which of the action button and the menu icon show, and
 * only MODE_MENU_CLICKABLE wires the icon to open a MenuWindow. doOnScroll fades the background in
 * as content scrolls and swaps text and icon styling at a 0.65 ratio, telling a
 * ScrollModeChangedListener when the style flips. A back click calls onBackPressed on the hosting
 * Activity.
 */
package com.cyrotec.app.mass.face_ocr.view;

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

import com.cyrotec.app.mass.face_ocr.R;

public class TitleBar extends FrameLayout {

    ScrollModeChangedListener scrollListener;
    private TextView backView;
    private TextView titleView;
    private View dividerLine;
    private TextView actionButton;
    private ImageView menuView;
    private MenuWindow menuWindow;
    private MenuWindow.IMenuAdapter menuAdapter;
    /**
     * Holds the last scroll style applied. It is -1 until the first doOnScroll, so that first call
     * always applies a style and notifies the listener.
     */
    int scrollMode = -1;
    public static final int MODE_TITLE = 0;
    public static final int MODE_ACTION_TEXT = 1;
    public static final int MODE_MENU_ICON = 2;
    public static final int MODE_MENU_CLICKABLE = 3;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because applyMode and the text setters use the views it looks
        // up.
        initViews();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // The mode is read from index 0, the button text from 1, the subtitle from 2 and the title
        // from 3. A missing mode falls back to MODE_TITLE.
        int mode = array.getInt(0, MODE_TITLE);
        String titleText = array.getString(3);
        String buttonText = array.getString(1);
        String subTitle = array.getString(2);
        applyMode(mode);
        setSubTitle(subTitle);
        setTitleText(titleText);
        setButtonText(buttonText);
        array.recycle();
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The same background is applied to the bar, the back button, the divider and the back
        // button's parent so they match.
        super.setBackgroundResource(resid);
        backView.setBackgroundResource(resid);
        dividerLine.setBackgroundResource(resid);
        ((ViewGroup) backView.getParent()).setBackgroundResource(resid);
    }

    private void applyMode(int mode) {
        // A mode value outside the four constants leaves visibility as inflated.
        switch (mode) {
            case MODE_TITLE:
                menuView.setVisibility(GONE);
                actionButton.setVisibility(GONE);
                break;
            case MODE_ACTION_TEXT:
                menuView.setVisibility(GONE);
                actionButton.setVisibility(VISIBLE);
                break;
            case MODE_MENU_ICON:
                actionButton.setVisibility(GONE);
                menuView.setVisibility(VISIBLE);
                break;
            case MODE_MENU_CLICKABLE:
                actionButton.setVisibility(GONE);
                menuView.setVisibility(VISIBLE);
                // Only this mode attaches a click listener. MODE_MENU_ICON shows the icon without
                // one.
                menuView.setOnClickListener(new TitleBar$1(this));
                break;
        }
    }

    public void setMenuAdapter(MenuWindow.IMenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    public void showMenu() {
        // The window is built lazily on the first showMenu and keeps the adapter set at that
        // moment. A later setMenuAdapter does not reach an existing window.
        if (menuWindow == null) {
            menuWindow = new MenuWindow(getContext());
            menuWindow.setAdapter(menuAdapter);
        }
        menuWindow.showAt(menuView);
    }

    public void dismissMenuWindow() {
        menuWindow.dismiss();
    }

    private void initViews() {
        // A host context that implements IMenuAdapter becomes the default adapter. setMenuAdapter
        // can replace it before the first showMenu.
        if (getContext() instanceof MenuWindow.IMenuAdapter) {
            menuAdapter = (MenuWindow.IMenuAdapter) getContext();
        }
        inflate(getContext(), R.layout.view_title_bar, this);
        dividerLine = findViewById(R.id.view_space_line);
        backView = findViewById(R.id.tv_title_bar_back);
        titleView = findViewById(R.id.app_header_text);
        menuView = findViewById(R.id.iv_title_bar_menu);
        actionButton = findViewById(R.id.tv_title_bar_action);
        backView.setOnClickListener(TitleBar$$Lambda$1.create(this));
    }

    static void handleBackClick(TitleBar bar, View view) {
        // When the context is not an Activity, the back click does nothing.
        if (bar.getContext() instanceof Activity) {
            ((Activity) bar.getContext()).onBackPressed();
        }
    }

    public TextView getActionButton() {
        return actionButton;
    }

    public ImageView getMenuView() {
        return menuView;
    }

    public TextView getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setButtonText(CharSequence text) {
        actionButton.setText(text);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }


    public void setSubTitle(CharSequence text) {
        backView.setText(text);
    }

    /**
     * Makes the action button visible whatever the mode and puts the icon on its left.
     */
    public void setActionImage(int res) {
        actionButton.setVisibility(VISIBLE);
        actionButton.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public void setScrollModeListener(ScrollModeChangedListener listener) {
        this.scrollListener = listener;
    }

    public void doOnScroll(int scrollY, int height) {
        // Example: scrollY 130 and height 200 give ratio 0.65 and alpha 165, which is not above
        // 0.65, so the transparent style stays. scrollY 400 gives ratio 2 and alpha 510, which is
        // clamped to 255.
        float ratio = (float) scrollY / (float) height;
        if (getBackground() == null) {
            // WARN:这里设置原因为背景设置会因为系统而发生改变，上面被重新设置了，这就导致透明度没了。当view可见时，进行background调用，会触发绘制，让背景设置生效。
            super.setBackgroundResource(R.color.color_fafafa); //将背景色设置为白色，
            backView.setBackgroundResource(android.R.color.transparent);
            actionButton.setBackgroundResource(android.R.color.transparent);
            ((View) backView.getParent()).setBackgroundResource(android.R.color.transparent);
        }
        // A negative scroll, such as overscroll at the top, counts as fully transparent.
        if (ratio < 0) {
            ratio = 0;
        }
        int alpha = (int) (255 * ratio);
        getBackground().setAlpha(alpha >= 0xff ? 0xff : alpha);
        if (ratio > 0.65f) {
            applyOpaqueStyle();
        } else {
            applyTransparentStyle();
        }
        // scrollMode is updated only after the apply methods run, so they compare against the
        // previous style and restyle and notify only on a change.
        scrollMode = ratio > 0.65f ? ScrollModeChangedListener.STATE_BOTTOM : ScrollModeChangedListener.STATE_TOP;
    }

    /**
     * 应用透明背景
     */
    private void applyTransparentStyle() {
        // Runs only when the style is changing to STATE_TOP.
        if (scrollMode != ScrollModeChangedListener.STATE_TOP) {
            titleView.setTextColor(Color.WHITE);
            actionButton.setTextColor(Color.WHITE);
            menuView.setImageResource(R.drawable.icon_right_more_gred);
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_back_white, 0, 0, 0);
            dividerLine.setVisibility(View.INVISIBLE);
            if (scrollListener != null) {
                scrollListener.onScrollModeChanged(ScrollModeChangedListener.STATE_TOP);
            }
        }

    }

    private void applyOpaqueStyle() {
        // Runs only when the style is changing to STATE_BOTTOM.
        if (scrollMode != ScrollModeChangedListener.STATE_BOTTOM) {
            menuView.setImageResource(R.drawable.icon_right_more_white);
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_back, 0, 0, 0);
            titleView.setTextColor(getResources().getColor(R.color.color_333333));
            actionButton.setTextColor(getResources().getColor(R.color.color_00ac8b));
            dividerLine.setVisibility(View.VISIBLE);
            if (scrollListener != null) {
                scrollListener.onScrollModeChanged(ScrollModeChangedListener.STATE_BOTTOM);
            }
        }

    }

    public void switchDarkTheme() {
        // The overridden setBackgroundResource also colors the back button, the divider and the
        // back button's parent. scrollMode is left unchanged, so a later doOnScroll restyles only
        // when its style differs from the last one it recorded.
        setBackgroundResource(R.color.color_00ac8b);
        titleView.setTextColor(Color.WHITE);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundResource(R.color.color_00ac8b);
        menuView.setImageResource(R.drawable.icon_right_more_gred);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_back_white, 0, 0, 0);
    }

    /**
     * STATE_TOP marks the transparent style with white text, and STATE_BOTTOM marks the opaque
     * style with dark text.
     */
    public interface ScrollModeChangedListener {
        int STATE_TOP = 0;
        int STATE_BOTTOM = 1;

        void onScrollModeChanged(int mode);
    }
}
