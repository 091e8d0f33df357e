/*
 * Shows a placeholder block made of an optional image, title, description, link text and button,
 * filled either from XML attributes or through the nested Builder. Both constructors inflate the
 * same layout in initView before anything else, so every setter can touch the child views. Each
 * text setter stores its value, hides its view when the value is null or empty, and returns the
 * view for chaining. Clicks on the link and on the button both pass through onClick, which drops
 * fast repeats and then forwards the click to the listener registered for that child. The button's
 * colour and background follow the style field through applyStyle.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Common Empty View, 空样式样式
 */
@NBSInstrumented
public class CommonEmptyView extends FrameLayout implements View.OnClickListener {
    /**
     * Selects the case in applyStyle. XML inflation narrows it to the two named constants, while
     * setStyle and the Builder pass any int through unchanged.
     */
    private int style = DEFAULT_STYLE;

    public static final int STYLE_BUTTON_EMPTY = 1;
    private static final int DEFAULT_STYLE = STYLE_BUTTON_EMPTY;
    public static final int STYLE_BUTTON_SOLID = 2;

    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView linkView;
    private TextView buttonView;
    public static final int EMPTY_IMAGE_DEFAULT = R.drawable.img_no_order;
    /**
     * Last values given to the setters, kept so refresh can apply them again. XML inflation
     * replaces them with null when an attribute is absent, which the setters treat like an empty
     * string.
     */
    private String title = "", desc = "", link = "", button = "";
    @Nullable
    private Drawable imageDrawable;
    @Nullable
    private View.OnClickListener onButtonClickListener;
    @Nullable
    private View.OnClickListener onLinkClickListener;

    /**
     * Changes only the look of the views, never their visibility or text. Case 3 also makes the
     * title and button text bold, and the other branches leave the typeface alone, so that bold
     * stays after a later switch to another style. Unknown values, including the Builder's default
     * of 0, get the same look as STYLE_BUTTON_EMPTY.
     */
    private void applyStyle() {
        switch (this.style) {
            case STYLE_BUTTON_EMPTY:
                buttonView.setBackgroundResource(R.drawable.oval_btn_b_sl);
                buttonView.setTextColor(0xff00ac8b);
                break;
            case STYLE_BUTTON_SOLID:
                buttonView.setBackgroundResource(R.drawable.oval_btn_bl_solid);
                buttonView.setTextColor(0xffffffff);
                break;
            case 3:
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                buttonView.setBackgroundResource(R.drawable.btn_home_tab_medium_color_bg);
                buttonView.setTextColor(0xffffffff);
                buttonView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                buttonView.setBackgroundResource(R.drawable.oval_btn_b_sl);
                buttonView.setTextColor(0xff00ac8b);
                break;
        }
    }

    /**
     * Must run before any setter, because the setters use the child views found here. Inflating
     * with this as the root attaches the layout as the frame's child, and both listeners lead to
     * onClick, which tells the children apart by view id.
     */
    private void initView() {
        this.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        View.inflate(getContext(), R.layout.widget_common_empty, this);
        imageView = (ImageView) findViewById(R.id.iv_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        linkView = (TextView) findViewById(R.id.tv_link);
        buttonView = (TextView) findViewById(R.id.tv_button);

        linkView.setOnClickListener(this::onClick);
        buttonView.setOnClickListener(this::onClick);
    }

    /**
     * Pushes every stored field back into the views. The setters repeat their empty checks, so a
     * title that XML left null simply hides the title view.
     */
    private void refresh() {
        if (imageDrawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(imageDrawable);
        } else {
            imageView.setVisibility(View.GONE);
        }
        setTitle(this.title);
        setDesc(this.desc);
        setStyle(this.style);
        setLink(this.link);
        setButton(this.button);
        applyStyle();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps, keyed on this view's hash and the tapped child, return here before
        // any instrumentation call or listener call.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/CommonEmptyView");

        // Dispatching by id lets one handler serve both children. If no listener is registered,
        // the tap does nothing.
        if (v.getId() == R.id.tv_button) {
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick(v);
            }
        } else if (v.getId() == R.id.tv_link) {
            if (onLinkClickListener != null) {
                onLinkClickListener.onClick(v);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Null or empty text hides the button, so setButton("") sets it to GONE. Otherwise the button
     * is shown with the text, and its clicks are routed through onClick.
     */
    public CommonEmptyView setButton(@Nullable String button) {
        this.button = button;
        if (TextUtils.isEmpty(button)) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setOnClickListener(this);
            buttonView.setText(this.button);
        }
        return this;
    }

    /**
     * A value of 0 means the margin is left as it is, so a margin of zero cannot be set here. The
     * cast requires the button's layout params, which come from its parent in the inflated layout,
     * to be LinearLayout.LayoutParams, and throws ClassCastException otherwise.
     */
    public CommonEmptyView setButtonMarginTop(int buttonMarginTop) {

        if (buttonMarginTop != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
            layoutParams.topMargin = buttonMarginTop;
            buttonView.setLayoutParams(layoutParams);
        }
        return this;

    }

    /**
     * This sets the exact layout width in pixels, not a minimum: 240 gives a button 240 px wide. A
     * value of 0 leaves the width unchanged, and the same cast rule as in setButtonMarginTop
     * applies.
     */
    public CommonEmptyView setButtonMinWidth(int buttonMinWidth) {
        if (buttonMinWidth != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
            layoutParams.width = buttonMinWidth;
            buttonView.setLayoutParams(layoutParams);
        }
        return this;
    }

    public CommonEmptyView setDesc(@Nullable String desc) {
        this.desc = desc;
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(this.desc);
        }
        return this;
    }

    /**
     * Resource id 0 does not clear the image. The last drawable stays, and the image is hidden
     * only if no drawable was ever set, as with a new view made by the Builder.
     */
    public CommonEmptyView setImage(int imageResId) {
        if (imageResId != 0) {
            imageDrawable = getContext().getResources().getDrawable(imageResId);
        }
        if (imageDrawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(imageDrawable);
        } else {
            imageView.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonEmptyView setLink(@Nullable String link) {
        this.link = link;
        if (TextUtils.isEmpty(link)) {
            linkView.setVisibility(View.GONE);
        } else {
            linkView.setVisibility(View.VISIBLE);
            linkView.setOnClickListener(this);
            linkView.setText(this.link);
        }
        return this;
    }

    /**
     * The listener is only stored, not attached. onClick looks it up on every tap, so it can be
     * set or replaced at any time, before or after setButton; the same holds for the link
     * listener.
     */
    public void setOnButtonClickListener(View.OnClickListener onClickListener) {
        this.onButtonClickListener = onClickListener;
    }

    public void setOnLinkClickListener(View.OnClickListener onClickListener) {
        this.onLinkClickListener = onClickListener;
    }

    public CommonEmptyView setStyle(int style) {
        this.style = style;
        applyStyle();
        return this;
    }

    public CommonEmptyView setTitle(@Nullable String title) {
        this.title = title;
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(this.title);
        }
        return this;
    }

    /**
     * Null or empty input keeps the layout's colour. Any other string goes to Color.parseColor,
     * which accepts forms such as "#RRGGBB" and throws IllegalArgumentException for a value it
     * does not recognise.
     */
    public CommonEmptyView setTitleColor(String titleColor) {
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(Color.parseColor(titleColor));
        }

        return this;
    }

    /**
     * Reached only through Builder.build. A view made this way starts with empty strings, no image
     * and the default style until build's setters run.
     */
    private CommonEmptyView(Context context) {
        super(context);
        initView();
    }

    /**
     * Used for XML inflation. It reads the commonEmpty attributes into the fields, and refresh
     * then shows them.
     */
    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);
        int style = typedArray.getInt(R.styleable.CommonEmptyView_commonEmptyStyle, DEFAULT_STYLE);
        // Any style other than STYLE_BUTTON_SOLID, such as 3 or 0, becomes DEFAULT_STYLE, so the
        // bold case cannot be reached from XML.
        this.style = (style == STYLE_BUTTON_SOLID) ? style : DEFAULT_STYLE;
        this.imageDrawable = typedArray.getDrawable(R.styleable.CommonEmptyView_commonEmptyImage);
        this.title = typedArray.getString(R.styleable.CommonEmptyView_commonEmptyTitle);
        this.desc = typedArray.getString(R.styleable.CommonEmptyView_commonEmptyDescription);
        this.link = typedArray.getString(R.styleable.CommonEmptyView_commonEmptyLink);
        this.button = typedArray.getString(R.styleable.CommonEmptyView_commonEmptyButton);
        // Recycled after the last read, since a TypedArray must not be used after recycle.
        typedArray.recycle();

        refresh();
        applyStyle();
    }

    /**
     * Collects settings without touching any view, and build then applies them in one pass. Int
     * fields that are never set stay 0, which the image, width and margin setters treat as "leave
     * as is", while setStyle sends 0 to the default branch.
     */
    public static class Builder {
        @Nullable
        private String title;
        @Nullable
        private String desc;
        @Nullable
        private String link;
        @Nullable
        private String button;
        private int image;
        private int style;
        private String titleColor;
        private int buttonMinWidth;
        private int buttonMarginTop;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public CommonEmptyView build() {
            CommonEmptyView view = new CommonEmptyView(context);
            view.setButton(button);
            view.setDesc(desc);
            view.setLink(link);
            view.setImage(image);
            view.setStyle(style);
            // setTitleColor runs after setTitle on the same chain. Because each text setter
            // touches only its own view, the order among them has no effect on the result.
            view.setTitle(title).setTitleColor(titleColor)
                    .setButtonMinWidth(buttonMinWidth).setButtonMarginTop(buttonMarginTop);
            return view;
        }

        public Builder button(String button) {
            this.button = button;
            return this;
        }

        public Builder buttonMarginTop(int margin) {
            this.buttonMarginTop = margin;
            return this;
        }

        public Builder buttonMinWidth(int minWidth) {
            this.buttonMinWidth = minWidth;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }
    }

}
