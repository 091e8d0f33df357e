/*
 * Drives the home page's top bar: the layout holds a recommend tab, a follow tab with a red dot, a
 * search view and a user view, and this view switches between them and restyles the bar's
 * background. Event-bus payloads tagged dynamic_data_change or dynamic_data_change_cache reach
 * getDynamicData through the generated binder, and that method decides whether the follow red dot
 * shows. The subscription is created in initView, then dropped and recreated as the window hides
 * and shows, with rxBinder as the shared handle. Host code feeds structure data through
 * setInitView, setTotalBackground and searchData, sizes the bar through setHeight, and learns of
 * tab switches through the DisPlayVisibleChange listener.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.fragment.MainPageFollowFragment;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.FollowEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.torbedor.we.x2c.X2C;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

@NBSInstrumented
public class MainPageDynamic extends LinearLayout implements View.OnClickListener {
    public final static String CATEGORY_SECTION_KEY = "main_page_category_section";
    private int defaultIndex = 0;
    private TextView recommendTab, followTab;
    /**
     * Top bar height in pixels. It starts from the px_123 dimension, and setHeight recomputes it
     * and applies it to topLayout.
     */
    private int height = 0;
    @Nullable
    private ObjectAnimator slideAnimator;
    private UserIdeChangeView userIdeChangeView;
    @Nullable
    private FragmentManager fragmentManager;
    private RedDot redDot;
    @Nullable
    private MainPageFollowFragment followFragment;
    /**
     * Last value stored by scrollDisplaySearch. openMainPageSub passes it back in unchanged.
     */
    private boolean searchDisplayed = false;
    private boolean publishChecked = false;
    private View searchBarView;
    private View defaultTitleView;
    private RelativeLayout topLayout;
    private RelativeLayout followLayout;
    private MainPageSearch searchView;

    @Nullable
    private DisPlayVisibleChange visibleChangeListener;
    /**
     * Live event-bus subscription for this view, or null while the window is hidden.
     * onWindowVisibilityChanged keeps it in step with visibility.
     */
    @Nullable
    UnBinder rxBinder;


    public MainPageDynamic(Context context) {
        super(context);
        initView(context);
    }

    public MainPageDynamic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Callback for a host that must react when the follow content is hidden. openMainPageSub
     * passes View.GONE.
     */
    public interface DisPlayVisibleChange {
        public void onVisibilityChanged(int visibility);
    }

    /**
     * Runs from both constructors, so every instance inflates the layout and subscribes before it
     * is attached. The px_123 height is only a starting value until setHeight runs.
     */
    private void initView(Context context) {
        height = getResources().getDimensionPixelSize(R.dimen.px_123);
        X2C.e(LayoutInflater.from(context), R.layout.library_main_page_dynamic_pager, this);
        topLayout = findViewById(R.id.top_layout);
        searchBarView = findViewById(R.id.view_default_to_search_bar);
        defaultTitleView = findViewById(R.id.view_default_nav_bar);
        recommendTab = (TextView) findViewById(R.id.tv_default_titleview);
        followTab = (TextView) findViewById(R.id.tv_follow_titleview);
        followLayout = findViewById(R.id.rl_dynamic_follow);
        redDot = (RedDot) findViewById(R.id.tv_follow_notify);
        searchView = findViewById(R.id.mainpage_search);
        userIdeChangeView = findViewById(R.id.uicv_change);

        redDot.init(RedDotStyle.NUMBER);
        redDot.init(RedDotStyle.UNREAD);
        recommendTab.setOnClickListener(this);
        followTab.setOnClickListener(this);
        // Subscribes at once rather than waiting for visibility, so events can arrive before the
        // view is on screen. onWindowVisibilityChanged later drops and recreates this binding.
        rxBinder = RxEvents.getInstance().binding(MainPageDynamic.this);
    }

    /**
     * Called from the image-load subscription in setTotalBackground. Wrapping the bitmap with this
     * view's resources makes the drawable scale for the screen density.
     */
    private void setBackgroundBitmap(Bitmap bitmap) {
        topLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
    }


    /**
     * Only a bound phone number opens the list, and opening it also hides the red dot. Without a
     * bound number, the user is sent to SMS verification with the list's page route passed along.
     */
    private void openBusinessCircle() {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            redDot.setVisibility(GONE);
            StatServiceUtil.trackEventWithValidation("bc_page_buttons", "function", "生意圈入口");
            PluginWorkHelper.jump("business_circle_list");
        } else {
            PhoneNumberManagerHelp.getInstance().setLoginWay("首页生意圈登录");
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("ymtpage://com.cyrotec.app.mass/business_circle_list");
        }
    }


    /**
     * The tags match the generated binder, which delivers on the main thread. A null map, or one
     * with no red_dot entry, leaves the dot as it is. The entry is turned into a FollowEntity by a
     * JSON round trip. The dot shows only when the parse succeeded, the phone is bound, moment is
     * above zero and the follow layout is GONE. For example, moment 3 while the follow layout is
     * VISIBLE hides the dot.
     */
    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void getDynamicData(HashMap<String, Object> data) {
        if (data != null && data.get("red_dot") != null) {
            String resultStr = JsonHelper.toJson3(data.get("red_dot"));
            FollowEntity followEntity = JsonHelper.fromJson2(resultStr, FollowEntity.class);
            if (followEntity != null && PhoneNumberManager.getInstance().isPhoneNumberBound() && followEntity.moment > 0 && redDot != null && followLayout.getVisibility() == GONE) {
                redDot.setVisibility(VISIBLE);
            } else if (redDot != null) {
                redDot.setVisibility(GONE);
            }
        }

    }

    /**
     * 关注是否可见
     */
    public boolean getFollowVisible() {
        // Returns false when followLayout was not found in the layout, as well as when it is
        // hidden.
        return followLayout != null && followLayout.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // The fast-double-click check runs before onClickEventEnter, so a dropped click never
        // leaves an enter without its exit.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageDynamic");
        switch (v.getId()) {
            case R.id.tv_default_titleview:
                // Passing true makes openMainPageSub also post update_dynamic_data to ask for
                // fresh content.
                openMainPageSub(true);
                break;
            case R.id.tv_follow_titleview:
                openBusinessCircle();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
        }
    }

    /**
     * Switches the bar to the recommend state. It restyles both tabs, swaps the default title for
     * the search bar, hides the follow content, and tells both the listener and the event bus
     * (follow_visiable false). When isfocus is true, it also posts update_dynamic_data with an
     * empty payload.
     */
    public void openMainPageSub(boolean isfocus) {
        followTab.setTextAppearance(getContext(), R.style.defult_nav_bar_ts_not_select);
        recommendTab.setTextAppearance(getContext(), R.style.defult_nav_bar_ts_selected);
        defaultTitleView.setVisibility(View.GONE);
        searchBarView.setVisibility(View.VISIBLE);
        // Passes the stored value back in, so searchDisplayed stays as it was.
        scrollDisplaySearch(searchDisplayed, searchDisplayed);
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibilityChanged(View.GONE);
        }

        if (followFragment != null) {
            followFragment.clear();
        }

        if (followLayout != null) {
            followLayout.setVisibility(View.GONE);
        }

        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }

        RxEvents.getInstance().post("follow_visiable", false);

        if (isfocus) {
            RxEvents.getInstance().post("update_dynamic_data", "");
        }
    }

    public void setPublishCheck(OnClickListener listener) {
    }

    /**
     * 获取未读消息数
     */
    public void refreshRed() {
        // The unread count is shown only with a bound phone number. Otherwise the stored merchant
        // unread count is cleared and the badge set to 0, so an unbound user never sees an old
        // number.
        int unread = UnreadMessageManager.getInstance().getMerchantAllUnread();
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            userIdeChangeView.setRedDotNumber(unread);
        } else {
            UnreadMessageManager.getInstance().clearMerchantUnread();
            userIdeChangeView.setRedDotNumber(0);
        }
    }

    /**
     * Only records isInDynamic; no view changes happen here.
     */
    public void scrollDisplaySearch(boolean isInDynamic, boolean isInit) {
        this.searchDisplayed = isInDynamic;
    }

    public void searchData(MainPageStructEntity structEntity) {
        searchView.setTotalBackground(structEntity);
    }


    public void setDisPlayVisibleChange(@Nullable DisPlayVisibleChange disPlayVisibleChange) {
        visibleChangeListener = disPlayVisibleChange;
    }

    /**
     * The final height is the px_83 dimension plus the given extra, so a dimension of D pixels and
     * an argument of 40 give D + 40 pixels. The new params are MATCH_PARENT wide and replace
     * topLayout's params. Nothing happens while topLayout is null.
     */
    public void setHeight(int height) {
        if (topLayout != null) {
            this.height = getResources().getDimensionPixelSize(R.dimen.px_83) + height;
            topLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.height));
        }
    }

    /**
     * Applies the background, then scans the direct child nodes for the two tab codes and takes
     * their titles. A later node with the same code overwrites an earlier one, and a tab with no
     * matching node keeps its current text.
     */
    public void setInitView(MainPageStructEntity structEntity) {
        if (structEntity != null) {
            setTotalBackground(structEntity);
            List<MainPageStructEntity> tempNodes = structEntity.nodes;
            if (tempNodes != null) {
                for (MainPageStructEntity entity : tempNodes) {
                    DisplayDescEntity displayDesc = entity.displayDesc;
                    if (displayDesc != null && displayDesc.code != null && displayDesc.code.equals("homepage_top_recommend") && displayDesc.title != null) {
                        recommendTab.setText(displayDesc.title);
                    }
                    if (displayDesc != null && displayDesc.code != null && displayDesc.code.equals("homepage_top_follow") && displayDesc.title != null) {
                        followTab.setText(displayDesc.title);
                    }
                }
            }
        }
    }

    public void setSearchText() {
        searchView.setSearchText();
    }

    /**
     * The background is chosen in this order. First a non-empty bgImage, loaded asynchronously and
     * applied when the bitmap arrives. Then a non-empty bgColor. Otherwise the app_bg color. A
     * null structEntity changes nothing. An unparsable bgColor makes Color.parseColor throw
     * IllegalArgumentException, which the catch logs, leaving the old background.
     */
    public void setTotalBackground(MainPageStructEntity structEntity) {
        try {
            if (structEntity != null) {
                DisplayDescEntity displayDesc = structEntity.displayDesc;

                if (displayDesc != null && displayDesc.bgImage != null
                        && !TextUtils.isEmpty(displayDesc.bgImage)) {
                    ImageLoadManager.loadBitmap(getContext(),
                            displayDesc.bgImage)
                            .subscribe(new Action1<Bitmap>() {
                                @Override
                                public void call(Bitmap bitmap) {
                                    setBackgroundBitmap(bitmap);
                                }
                            });
                } else if (displayDesc != null && displayDesc.bgColor != null
                        && !TextUtils.isEmpty(displayDesc.bgColor)
                ) {
                    topLayout.setBackgroundColor(Color.parseColor(displayDesc.bgColor));
                } else {
                    topLayout.setBackgroundColor(getResources().getColor(R.color.app_bg));//设置默认背景色
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageDynamic");

        }
    }


    public void setUpView(FragmentManager mfragmentManager) {
        this.fragmentManager = mfragmentManager;
    }

    /**
     * Does nothing while followFragment is null.
     */
    public void slideToTop() {
        if (followFragment != null) {
            followFragment.scrollBackToTop();
        }
    }

    public void start() {
        if (userIdeChangeView != null) {
            userIdeChangeView.start();
        }
    }
}
