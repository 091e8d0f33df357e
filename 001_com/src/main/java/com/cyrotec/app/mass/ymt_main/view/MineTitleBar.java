/*
 * Title bar for a "mine" page. It inflates its own layout and turns taps on the settings area and
 * the avatar into named RxEvents posts. Setters let the host change the avatar, the title, the
 * settings badge and the shoot icon. setAlphaInner fades the left icon, title, avatar and a
 * visible shoot icon together. It also stops the avatar from taking taps once it is almost
 * transparent, so a faded-out avatar posts no event. Most setters check the target view for null
 * first.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class MineTitleBar extends FrameLayout implements View.OnClickListener {

    private TextView titleView;
    /**
     * Default title, replaced by a non-empty value of the MineTitleBar styleable attribute. It is
     * written to the view only when attrs is non-null; otherwise the layout's own text stays.
     */
    private String titleText = "我的";

    private ImageView leftIcon;

    private RelativeLayout settingsLayout;
    private ImageView settingsNotifyView;

    private FirstNameImageView avatarView;
    private ImageView shootIcon;

    public MineTitleBar(Context context) {
        // The constructors chain down to the three-argument one, so initView runs once whichever
        // one is used.
        this(context, null);
    }

    public MineTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.mine_title_bar, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        leftIcon = findViewById(R.id.left_icon);

        settingsLayout = (RelativeLayout) findViewById(R.id.rl_settings);
        settingsLayout.setOnClickListener(this);
        settingsNotifyView = (ImageView) findViewById(R.id.settings_notify);

        avatarView = (FirstNameImageView) findViewById(R.id.icon_avatar);
        avatarView.setOnClickListener(this);

        shootIcon = findViewById(R.id.shoot_icon);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineTitleBar);
            // Reads the first attribute of the MineTitleBar styleable by index 0.
            String customTitle = typedArray.getString(0);
            if (!TextUtils.isEmpty(customTitle)) {
                titleText = customTitle;
            }
            titleView.setText(titleText);
            // TypedArray instances are pooled, so this must be released after reading.
            typedArray.recycle();
        }

        // Makes the bar consume touches itself, so taps on empty parts of it don't reach views
        // underneath.
        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // A repeat tap on the same view, keyed by this bar's hashCode, returns before anything is
        // posted.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MineTitleBar");

        // Only the settings and avatar ids post events, each with an empty payload. Any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.rl_settings:
                RxEvents.getInstance().post("my_home_settings_click", "");
                break;
            case R.id.icon_avatar:
                RxEvents.getInstance().post("my_home_avatar_click", "");
                break;
            default:
        }

        NBSActionInstrumentation.onClickEventExit();

    }


    public void setAlphaInner(double alpha) {
        // Clamps alpha to [0, 1]. For example, 1.4 becomes 1 and -0.2 becomes 0 before the cast to
        // float.
        if (alpha > 1) {
            alpha = 1;
        }

        if (alpha < 0) {
            alpha = 0;
        }

        if (leftIcon != null) {

            leftIcon.setAlpha((float) alpha);
        }

        if (titleView != null) {
            titleView.setAlpha((float) alpha);
        }

        if (avatarView != null) {
            avatarView.setAlpha((float) alpha);
            // The shoot icon is faded only while visible, so a hidden icon keeps its old alpha
            // until it is shown.
            if (shootIcon != null && shootIcon.getVisibility() == VISIBLE) {
                shootIcon.setAlpha((float) alpha);
            }
            // Clickability follows the avatar's alpha as read back. At 0.04 the avatar stops
            // taking taps; at 0.06 it takes them again.
            if (avatarView.getAlpha() > 0.05) {
                if (!avatarView.isClickable()) {
                    avatarView.setClickable(true);
                }

            } else {
                if (avatarView.isClickable()) {
                    avatarView.setClickable(false);
                }
            }
        }

    }


    public void setFirstName(String name) {
        if (avatarView != null) {
            avatarView.setFirstName(name);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (avatarView != null) {
            avatarView.setImageBitmap(bitmap);
        }
    }

    public void setImageResource(int res) {
        if (avatarView != null) {
            avatarView.setImageResource(res);
        }
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setSettingsNotifyVisible(int visible) {
        if (settingsNotifyView != null) {
            settingsNotifyView.setVisibility(visible);
        }
    }

    public void setShootIcon(String shootUrl) {
        // Shows the icon only when the URL is non-empty and the phone number is bound. The URL is
        // used only for this test.
        if (shootIcon != null && shootUrl != null && !TextUtils.isEmpty(shootUrl) && PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            shootIcon.setVisibility(VISIBLE);
        } else {
            shootIcon.setVisibility(GONE);
        }

    }

    /**
     * An empty title is ignored, so the current text stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }
}
