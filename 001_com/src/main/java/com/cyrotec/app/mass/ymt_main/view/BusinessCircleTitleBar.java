/*
 * Builds the business-circle page's title bar from an inflated layout and wires its controls. Back
 * calls the host activity's back handling. The user card and publish buttons record a statistics
 * event and open a page through PluginWorkHelper, and a quick double tap on the bar calls the
 * registered OnPageTopCallBack. setAlphaInner switches between white and dark icon sets at the
 * alpha extremes and fades the centre layout in between. The other setters pass avatar initials,
 * avatar images and title text to the inflated child views. initView runs from the constructor, so
 * child references are looked up before any setter can be called.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class BusinessCircleTitleBar extends FrameLayout implements View.OnClickListener{


    private TextView titleView;
    /**
     * Found by the centre layout id; only its alpha is ever changed.
     */
    private TextView subtitleView;
    private ImageView backButton;
    private ImageView publishButton;
    /**
     * Second avatar image, visible only after showAvatarShoot receives a non-empty URL.
     */
    private ImageView shootAvatarView;
    private FirstNameImageView avatarView;
    private LinearLayout userCardLayout;
    /**
     * Must be set through setOnPageTopCallBack before a double tap reaches the bar's own click
     * handler, which calls it directly.
     */
    OnPageTopCallBack topCallBack;

    public BusinessCircleTitleBar(Context context) {
        this(context, null);
    }

    public BusinessCircleTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessCircleTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // attachToRoot is true, so the inflated children become descendants of this frame and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_business_circle_titlebar, this, true);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.titlebar_center_layout);
        backButton = findViewById(R.id.iv_back);
        publishButton = findViewById(R.id.titlebar_search);
        shootAvatarView = findViewById(R.id.iv_avatar);
        avatarView = findViewById(R.id.fniv_my_portrait);
        userCardLayout = findViewById(R.id.titlebar_msg_layout);

        // Default title, replaceable later through setTvTitle.
        titleView.setText("生意圈");
        backButton.setOnClickListener(this::onBackClick);
        userCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two debounce layers: XClickUtil first drops fast repeats for this listener, then
                // the quick-double-click check with argument 500 gates the event and the
                // navigation.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/BusinessCircleTitleBar$1");
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    StatServiceUtil.trackEventWithValidation("bc_page_buttons", "function", "生意圈标题");
                    // Opens the user card page on its dynamic tab, with the current customer id
                    // appended as a query parameter.
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=user_card&default_tab=dynamic&customer_id="+ UserInfoManager.getInstance().getCustomerId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/BusinessCircleTitleBar$2");
                // Dismisses the publish tip whenever the host is BusinessCircleListActivity, even
                // when the click is then dropped as a quick repeat.
                if(getContext() instanceof BusinessCircleListActivity){
                    ((BusinessCircleListActivity)getContext()).dismissPublishTips();
                }
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    StatServiceUtil.trackEventWithValidation("bc_page_buttons", "function", "生意圈发布入口");
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_release&home_page=1&from_to=business");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 双击标题栏时回到顶部
        setOnClickListener(new View.OnClickListener() {
            @Override
            @DoubleCLick
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/BusinessCircleTitleBar$3");
                // Inverted from the other listeners: a quick second tap triggers scroll to top, so
                // a single tap does nothing.
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    StatServiceUtil.trackEventWithValidation("bc_page_buttons", "function", "置顶");
                    topCallBack.onTopClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void onBackClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Back is handed to the host activity's onBackPressed; in a context that is not an
        // Activity the tap does nothing.
        if(getContext() instanceof Activity){
            ((Activity)getContext()).onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Posts an RxEvents message chosen by the clicked view's id: a settings-click event for one
     * fixed id, an avatar-click event for the portrait view, and nothing for any other id.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/BusinessCircleTitleBar");
        if(v.getId() == 2131299180){
            RxEvents.getInstance().post("my_home_settings_click","");
        }else if(v.getId() == R.id.fniv_my_portrait){
            RxEvents.getInstance().post("my_home_avatar_click","");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setAlphaInner(double alpha){
        // At 1 or above, alpha clamps to 1 and the dark icons and title colour are applied; at 0
        // or below it clamps to 0 and the white set is applied. A value between, such as 0.5,
        // keeps the current icons and only half-fades the centre layout.
        if (alpha >= 1) {
            alpha = 1.0;
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_back));
            titleView.setTextColor(getResources().getColor(R.color.color_65));
            publishButton.setImageDrawable(getResources().getDrawable(R.drawable.publish_icon_black));
        }
        if (alpha <= 0) {
            alpha = 0.0;
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_white));
            titleView.setTextColor(getResources().getColor(R.color.white));
            publishButton.setImageDrawable(getResources().getDrawable(R.drawable.publish_icon_white));
        }
        if (subtitleView != null) {
            subtitleView.setAlpha((float) alpha);
        }
    }

    public void setFirstName(String firstName){
        if(avatarView != null){
            avatarView.setFirstName(firstName);
        }
    }

    /**
     * The string is given to ImageLoadManager as the image source for the portrait view.
     */
    public void setImageResource(String firstName){
        if(avatarView != null){
            ImageLoadManager.loadImage(getContext(),firstName,avatarView);
        }
    }

    public void setOnPageTopCallBack(OnPageTopCallBack topCallBack){
        this.topCallBack = topCallBack;
    }

    public void setTvTitle(String tvTitle){
        titleView.setText(tvTitle);
    }

    public void showAvatarShoot(String avatarUrl){
        // Shows the view and loads the URL only when both the view and a non-empty URL exist;
        // otherwise the view is hidden.
        if (shootAvatarView != null && avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
            shootAvatarView.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), avatarUrl, shootAvatarView);
        } else {
            shootAvatarView.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the host to bring its content to the top when the bar is double tapped.
     */
    public interface OnPageTopCallBack{
        void onTopClick();
    }

}
