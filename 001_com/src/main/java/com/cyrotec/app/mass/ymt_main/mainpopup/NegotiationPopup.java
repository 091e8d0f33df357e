/*
 * A bottom-anchored, full-screen popup that runs a short feedback dialog after a phone
 * conversation, swapping one content panel between four layouts. show() loads the background
 * image, and only once the bitmap arrives does it fill the first layout and display the window.
 * Tapping a tag slides the panel out, rewrites it for the next layout and slides it back in. The
 * thanks layout closes itself after a countdown driven by this object as a main-thread Runnable.
 * The reason path ends on a list layout whose button sends the chosen reason to the server and
 * then closes. A static field tracks the instance currently on screen, so a new show() replaces an
 * older popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.NegotiationPopupAdapter;
import com.cyrotec.app.mass.ymt_main.listener.AnimationNextListener;
import com.cyrotec.app.mass.ymt_main.util.CallMatchmakingUtil;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.api.InpopEntity;
import com.cyrotec.app.plugin.common.api.ListPopupEntity;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * Acts as the Runnable for its own countdown, so the same instance is what gets posted to, and
 * removed from, the main handler.
 */
@NBSInstrumented
public class NegotiationPopup extends PopupWindow implements Runnable {
    //商议弹窗
    @Nullable
    @SuppressLint("StaticFieldLeak")
    private static NegotiationPopup popUp;
    private final Context mContext;
    private TextView tvTitle, tvContent, btnAction, tvSubtitle;
    private View ivCancel, mLlChannel;
    private RecyclerView rvUsers;
    private FlowLayout flTag;
    private ImageView imageTopBg;
    private NegotiationPopupAdapter adapter;
    /**
     * Appended to every show-tracking label, so each impression records which caller opened the
     * popup.
     */
    private String source;
    private volatile boolean popupDismiss = false;
    /**
     * Seconds left on the thanks layout. It counts down from 3 in run(), which shows "2s" then
     * "1s", then closes on the third tick. Nothing here resets it.
     */
    private int countdown = 3;

    public NegotiationPopup(Context context, String source) {
        // The window is sized to the whole screen and built with focusable set to false, so the
        // visible card is whatever the inflated layout draws inside that area.
        super(View.inflate(context, 2131493854, null),
                DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);

        this.mContext = context;
        this.source = source;

        // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is laid out
        // against the full screen. If the field is absent or inaccessible, the error is logged and
        // the popup is built without it.
        try {
            Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenField.setAccessible(true);
            mLayoutInScreenField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/NegotiationPopup");
            e.printStackTrace();
        }
        initView();
        // Clears the static reference on every kind of dismissal, including ones that do not pass
        // through the dismiss() override below.
        setOnDismissListener(() -> {
            popUp = null;
        });
    }

    /**
     * Builds one selectable tag with a caller-given fixed size and fixed side and bottom margins.
     * Style one passes larger sizes than style two, so its choice buttons are bigger than the
     * reason tags.
     */
    private TextView getTagView(String text, int width, int height) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(DisplayUtil.getTextSize(R.dimen.px_32));
        textView.setTextColor(mContext.getResources().getColorStateList(2131100119));
        textView.setBackground(mContext.getResources().getDrawable(2131233758));
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearParams.width = width;
        linearParams.height = height;
        linearParams.leftMargin = SizeUtil.px(R.dimen.px_12);
        linearParams.rightMargin = SizeUtil.px(R.dimen.px_12);
        linearParams.bottomMargin = SizeUtil.px(R.dimen.px_16);
        textView.setLayoutParams(linearParams);
        textView.setText(text);


        return textView;
    }

    /**
     * Looks up every view the four layouts toggle and attaches the user list adapter once. Later
     * layouts only change visibility and data, so these references must exist before any show
     * method runs.
     */
    private void initView() {
        View contentView = getContentView();

        mLlChannel = contentView.findViewById(R.id.ll_channel);

        imageTopBg = contentView.findViewById(R.id.iv_top_bg);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvContent = contentView.findViewById(R.id.tv_content);
        rvUsers = contentView.findViewById(R.id.rv_users);
        flTag = contentView.findViewById(R.id.fl_tag);
        btnAction = contentView.findViewById(R.id.btn_action);
        tvSubtitle = contentView.findViewById(R.id.tv_subtitle);
        ivCancel = contentView.findViewById(R.id.iv_cancel);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        adapter = new NegotiationPopupAdapter(mContext);
        rvUsers.addItemDecoration(new DividerItemDecoration(mContext, 1));
        rvUsers.setLayoutManager(linearLayoutManager);
        rvUsers.setAdapter(adapter);
    }


    /**
     * Cancels any pending countdown tick. A failure is logged and swallowed, so dismissal
     * continues either way.
     */
    private void removeCallBack() {
        try {
            BaseYMTApp.getApp().getMainHandler().removeCallbacks(this);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/NegotiationPopup");
            Trace.logError("popup remove exception", "com/cyrotec/app/mass/ymt_main/mainpopup/NegotiationPopup");
        }
    }

    /**
     * Sends the agree request built from the list entity's ids plus the reason tag the user
     * picked. Only the completed-response callback is handled: it shows a toast and then runs the
     * closing animation.
     */
    private void sendClose(ListPopupEntity listPop, String tag) {
        API.fetch(new MainPageApi.AgreeRequest(listPop.locationId, listPop.productId, listPop.breedId, listPop.addIvr, tag), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                ToastUtil.show("好的，稍后请注意商家来电");
                dismissPopup();
            }
        }, YMTSupportApp.getApp().getCurrentPageTag());
    }

    /**
     * Removing the callback after super.dismiss() stops a queued run() from updating the button or
     * re-dismissing after the window is gone. The bus event tells listeners no popup is visible
     * now.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        removeCallBack();
        popUp = null;
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    /**
     * Plays the exit animation on the content panel and dismisses only when it ends. The end
     * handler closes whichever instance the static field currently holds, and does nothing if that
     * is already null or not showing.
     */
    public void dismissPopup() {
        Animation bottom_out = AnimationUtils.loadAnimation(mContext, 2130772043);
        bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLlChannel.setVisibility(View.GONE);
                if (null != popUp && popUp.isShowing()) {
                    popUp.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLlChannel.startAnimation(bottom_out);
    }

    /**
     * Entry into the flow, which always starts with the question layout. A null result leaves the
     * views untouched.
     */
    public void initData(PopupResult popupResult) {
        if (popupResult == null) {
            return;
        }
        showStyleOne(popupResult);
    }

    @Override
    public void run() {
        // With countdown at 3, the first tick sets it to 2 and reposts, and the second sets it to
        // 1 and reposts. The third sees 1, so it stops and closes.
        if (countdown <= 1) {
            removeCallBack();
            dismissPopup();
        } else {
            countdown--;
            btnAction.setText("好的（" + countdown + "s）");
            BaseYMTApp.getApp().getMainHandler().postDelayed(this, 1000);
        }

    }

    public NegotiationPopup show(PopupResult popupResult) {

        // Only one instance is shown at a time, so an older popup still on screen is closed first.
        if (popUp != null && popUp.isShowing()) {
            popUp.dismiss();
        }
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // Runs before any validity check, so the day is marked as shown even when the popup is
        // skipped below.
        CallMatchmakingUtil.getInstance().markPopShownToday();
        // Gives up without showing if there is no usable foreground activity, no result, no list
        // entity or no background URL. The method still returns this instance.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed() || popupResult == null ||
                popupResult.listPop == null
                || popupResult.listPop.background == null || TextUtils.isEmpty(popupResult.listPop.background)) {
            return this;
        }
        // Showing is asynchronous. The views are filled and the window appears only after the
        // background bitmap loads, so the returned instance may not be visible yet.
        ImageLoadManager.loadBitmap(BaseYMTApp.getApp().getCurrentActivity(), popupResult.listPop.background).subscribe(bitmap -> {
            imageTopBg.setImageBitmap(bitmap);
            initData(popupResult);
            showPopup(activity);
        });
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

    }

    /**
     * Slides the panel out and hands control to the listener when the animation ends. Each caller
     * rewrites the content in that listener and then starts the entry animation, so the content
     * never changes while it is visible.
     */
    public void showNextPopup(final AnimationNextListener listener) {
        Animation bottom_out = AnimationUtils.loadAnimation(mContext, 2130772044);
        bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimationNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLlChannel.startAnimation(bottom_out);
    }


    public void showPopup(Activity activity) {
        // Recorded before showing so that dismissPopup and a later show() can find this instance.
        // It is set even if showAtLocation then throws.
        popUp = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Applies the window's current settings after it is attached, then runs the entry
            // animation on the content panel. Any exception here is logged instead of being raised
            // to the caller.
            update();
            Animation bottom_in = AnimationUtils.loadAnimation(mContext, 2130772033);
            mLlChannel.startAnimation(bottom_in);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/NegotiationPopup");
        }
    }


    //展示类型4-电话列表样式
    public void showStyleFour(ListPopupEntity popupResult, String tag) {
        // The last step of the reason path. Title, subtitle and content are read as HTML, the list
        // and action button become visible, and the tag area is hidden. The reason tag picked in
        // style two is carried into the button's request.
        tvContent.setTextSize(DisplayUtil.getTextSize(R.dimen.px_32));
        tvTitle.setText(Html.fromHtml(popupResult.title));
        tvContent.setText(Html.fromHtml(popupResult.subTitle));
        Typeface fontTypeBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); // 加粗
        tvContent.setTypeface(fontTypeBold);
        tvSubtitle.setText(Html.fromHtml(popupResult.content));
        Typeface fontTypeSubTitle = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); // 加粗
        tvSubtitle.setTypeface(fontTypeSubTitle);
        btnAction.setText(popupResult.button);

        tvTitle.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        ivCancel.setVisibility(View.VISIBLE);
        tvSubtitle.setVisibility(View.VISIBLE);
        rvUsers.setVisibility(View.VISIBLE);
        btnAction.setVisibility(View.VISIBLE);

        btnAction.setOnClickListener(v -> {
            sendClose(popupResult, tag);
            StatServiceUtil.trackEvent("电话洽谈_电话后弹窗", "function", "点击列表可以按钮");
        });

        ivCancel.setOnClickListener(v -> {
            dismissPopup();
            StatServiceUtil.trackEvent("电话洽谈_电话后弹窗", "function", "点击列表关闭按钮");
        });

        ViewGroup.LayoutParams marketModelLayoutParams = rvUsers.getLayoutParams();
        // With more than three users the list is capped at a fixed height and scrolls. Three or
        // fewer wrap their content, so a short list leaves no empty space.
        if (popupResult.user.size() > 3) {
            marketModelLayoutParams.height = SizeUtil.px(R.dimen.px_450);
        } else {
            marketModelLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        rvUsers.setLayoutParams(marketModelLayoutParams);
        adapter.updateData(popupResult.user);

        flTag.setVisibility(View.GONE);
        ShowServiceUtil.trackShow("电话洽谈_电话后弹窗", "列表弹窗展示_" + source);
    }

    //展示类型1-询问弹窗样式
    public void showStyleOne(final PopupResult popupResult) {
        // The question layout. Each button string from inPop becomes a tag, while the subtitle,
        // close icon, list and action button are hidden.
        InpopEntity entity = popupResult.inPop;

        tvTitle.setText(entity.title);
        tvContent.setTextSize(DisplayUtil.getTextSize(R.dimen.px_32));
        Typeface fontType = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); // 正常字体
        tvContent.setTypeface(fontType);
        tvContent.setText(Html.fromHtml(entity.content));

        // Tags are cleared before rebuilding because the same container is refilled by style two,
        // and the old tags would otherwise stay next to the new ones.
        if (flTag.getChildCount() > 0) {
            flTag.removeAllViews();
        }
        for (final String tag : entity.button) {
            TextView textView = getTagView(tag, SizeUtil.px(R.dimen.px_320), SizeUtil.px(R.dimen.px_88));
            textView.setOnClickListener(v -> {
                // Only the exact "满意" label leads to the thanks layout built from yesPop. Any
                // other label, including unknown ones, goes to the reason layout built from noPop.
                if ("满意".equals(tag)) {
                    showNextPopup(() -> {
                        showStyleThree(popupResult.yesPop);
                        mLlChannel.startAnimation(AnimationUtils.loadAnimation(mContext, 2130772033));
                    });
                    StatServiceUtil.trackEvent("电话洽谈_电话后弹窗", "function", "点击满意");
                } else {
                    showNextPopup(() -> {
                        showStyleTwo(popupResult);
                        mLlChannel.startAnimation(AnimationUtils.loadAnimation(mContext, 2130772033));
                    });
                    StatServiceUtil.trackEvent("电话洽谈_电话后弹窗", "function", "点击不满意");
                }
            });
            flTag.addView(textView);
        }
        flTag.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);

        tvSubtitle.setVisibility(View.GONE);
        ivCancel.setVisibility(View.GONE);
        rvUsers.setVisibility(View.GONE);
        btnAction.setVisibility(View.GONE);
        ShowServiceUtil.trackShow("电话洽谈_电话后弹窗", "询问弹窗展示_" + source);
    }

    //展示类型3-感谢弹窗
    public void showStyleThree(final InpopEntity inpopEntity) {
        // The thanks layout. It shows the current countdown on the button and starts ticking, and
        // both a tap and the final tick close the popup.
        tvTitle.setText(Html.fromHtml(inpopEntity.title));
        tvContent.setText(Html.fromHtml(inpopEntity.content));
        Typeface fontType = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); // 正常字体
        tvContent.setTypeface(fontType);
        tvContent.setTextSize(DisplayUtil.getTextSize(R.dimen.px_28));

        btnAction.setText("好的（" + countdown + "s）");
        btnAction.setOnClickListener(v -> {
            StatServiceUtil.trackEvent("电话洽谈_电话后弹窗", "function", "谢谢反馈-好的");
            // The pending tick is removed before closing, so run() cannot fire during the exit
            // animation.
            removeCallBack();
            dismissPopup();
        });
        // The first tick is queued one second out, and run() schedules the rest.
        BaseYMTApp.getApp().getMainHandler().postDelayed(this, 1000);


        tvTitle.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        btnAction.setVisibility(View.VISIBLE);

        tvSubtitle.setVisibility(View.GONE);
        ivCancel.setVisibility(View.GONE);
        flTag.setVisibility(View.GONE);
        rvUsers.setVisibility(View.GONE);
        ShowServiceUtil.trackShow("电话洽谈_电话后弹窗", "感谢弹窗展示_" + source);
    }

    //展示类型2-原因tag样式
    public void showStyleTwo(final PopupResult popupResult) {
        // The reason layout. Tags come from noPop's button list at the smaller tag size, and every
        // other element except the title is hidden.
        InpopEntity popupResult2 = popupResult.noPop;

        tvTitle.setText(Html.fromHtml(popupResult2.title));
        if (flTag.getChildCount() > 0) {
            flTag.removeAllViews();
        }
        for (final String tag : popupResult2.button) {
            TextView textView = getTagView(tag, SizeUtil.px(R.dimen.px_200), SizeUtil.px(R.dimen.px_80));
            textView.setOnClickListener(v -> {
                showNextPopup(() -> {
                    // The tapped tag is passed into the list layout, so the agree request later
                    // sent from there reports this reason.
                    showStyleFour(popupResult.listPop, tag);
                    StatServiceUtil.trackEvent("电话洽谈_电话后弹窗", "function", "点击原因-" + tag);
                    mLlChannel.startAnimation(AnimationUtils.loadAnimation(mContext, 2130772033));
                });
            });
            flTag.addView(textView);
        }
        flTag.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);

        ivCancel.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        tvSubtitle.setVisibility(View.GONE);
        rvUsers.setVisibility(View.GONE);
        btnAction.setVisibility(View.GONE);
        ShowServiceUtil.trackShow("电话洽谈_电话后弹窗", "原因弹窗展示_" + source);
    }
}
