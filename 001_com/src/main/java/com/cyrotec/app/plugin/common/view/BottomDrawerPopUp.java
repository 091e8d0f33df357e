/*
 * Shows a full-width popup at the bottom of the current activity, filled from a CommonPopupEntity,
 * with an image, title, subtitle, up to two link buttons and a close icon. Callers chain
 * setPopEntity and then show. show dismisses any other instance still tracked in the static
 * currentInstance, hides the feedback entry, slides the content up and posts a visible event.
 * Dismissal clears currentInstance, restores the feedback entry and posts the hidden event. Button
 * and close clicks skip fast double taps and record a tracking event with the payload id. Touches
 * the content does not handle pass through to the activity underneath.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.FeedbackViewManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class BottomDrawerPopUp extends PopupWindow {

    private ImageView contentImage;
    private ImageView closeButton;
    private TextView titleView;
    private TextView subTitleView;
    private TextView firstButton;
    private TextView secondButton;
    private View rootView;
    private View container;
    @Nullable
    private View.OnClickListener firstClickListener = null;
    @Nullable
    private View.OnClickListener secondClickListener = null;
    /**
     * Holds the instance last shown, so the next show can dismiss it first.
     */
    @Nullable
    private static BottomDrawerPopUp currentInstance = null;

    public BottomDrawerPopUp(Context context) {
        // Inflates the layout resource at screen width, wrap-content height and focusable true.
        // initViews must run before bindEntity, since it caches the child views that bindEntity
        // fills.
        super(View.inflate(context, 2131493851, null), DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initViews();
        // 设置点击弹框外部,弹框消失
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(2131100171)));

        // 弹框消失时恢复反馈入口并通知弹框状态变化
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                FeedbackViewManager.getInstance().onStart(BaseYMTApp.getInstance().getCurrentActivity());
                RxEvents.getInstance().post("notify_popup_visible_changed", false);
                currentInstance = null;
            }
        });
    }

    /**
     * A null entity or payload returns at once, leaving the layout defaults in place and
     * installing neither the touch interceptor nor the close listener. An empty image URL, title
     * or subtitle makes that view INVISIBLE, so its space stays reserved. Titles and button texts
     * are parsed as HTML.
     */
    private void bindEntity(CommonPopupEntity entity) {
        if (entity == null || entity.pop_payload == null) {
            return;
        }

        if (TextUtils.isEmpty(entity.pop_payload.content_url)) {
            contentImage.setVisibility(View.INVISIBLE);
        } else {
            contentImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(getContentView().getContext(), entity.pop_payload.content_url, contentImage);
        }

        setTouchInterceptor(((v, event) -> handleTouch(entity, v, event)));

        if (TextUtils.isEmpty(entity.pop_payload.sub_title)) {
            subTitleView.setVisibility(View.INVISIBLE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(Html.fromHtml(entity.pop_payload.sub_title));
        }

        if (TextUtils.isEmpty(entity.pop_payload.title)) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(entity.pop_payload.title));

        }
        // With no links, only the second button is hidden, and the first keeps its layout text
        // with no listener set here. Exactly two links show the second button; one link, or three
        // or more, hide it. An empty link text sets "" and attaches no listener.
        if (entity.pop_payload.links == null || entity.pop_payload.links.size() == 0) {
            secondButton.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(entity.pop_payload.links.get(0).text)) {
                firstButton.setText(Html.fromHtml(entity.pop_payload.links.get(0).text));
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @EventInfo("{'eventID':'drawer_popup','eventName':'底部抽屉弹框','function':'first_button:点击弹框中的按钮','position':'','source':'','relatedID':'弹框的id值','selectType':'','page':'公共组件','owner':'王小明'}")
                    public void onClick(View v) {
                        // Inside the anonymous listener, hashCode() is the listener's own, so each
                        // button is debounced separately.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/plugin/common/view/BottomDrawerPopUp$2");
                        if (entity != null && entity.pop_payload != null) {
                            StatServiceUtil.trackEventWithParams("drawer_popup", "function", "first_button", "related_id", entity.pop_payload.id);
                        }
                        // Dismisses before calling the caller's listener. That listener is read at
                        // click time, so setPopEntity can store it after bindEntity has run.
                        dismiss();
                        if (firstClickListener != null) {
                            firstClickListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                firstButton.setText("");
            }
            if (entity.pop_payload.links.size() == 2) {
                secondButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entity.pop_payload.links.get(1).text)) {
                    secondButton.setText(Html.fromHtml(entity.pop_payload.links.get(1).text));
                    secondButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @EventInfo("{'eventID':'drawer_popup','eventName':'底部抽屉弹框','function':'second_button:点击弹框中的第二个按钮','position':'','source':'','relatedID':'弹框的id值','selectType':'','page':'公共组件','owner':'王小明'}")
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/plugin/common/view/BottomDrawerPopUp$3");
                            if (entity != null && entity.pop_payload != null) {
                                StatServiceUtil.trackEventWithParams("drawer_popup", "function", "second_button", "related_id", entity.pop_payload.id);
                            }
                            dismiss();
                            if (secondClickListener != null) {
                                secondClickListener.onClick(v);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    secondButton.setText("");
                }
            } else {
                secondButton.setVisibility(View.GONE);
            }
        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @EventInfo("{'eventID':'drawer_popup','eventName':'底部抽屉弹框','function':'close:点击关闭图标','position':'','source':'','relatedID':'弹框的id值 ','selectType':'','page':'公共组件','owner':'王小明'}")
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/BottomDrawerPopUp$4");
                if (entity != null && entity.pop_payload != null) {
                    StatServiceUtil.trackEventWithParams("drawer_popup", "function", "close", "related_id", entity.pop_payload.id);
                }

                //do exit
                //位移动画
                TranslateAnimation closeAnimation = new TranslateAnimation(0, 0, 0, 500);
                closeAnimation.setDuration(400);//动画持续时间
                closeAnimation.setInterpolator(new AccelerateInterpolator());
                // Dismissal waits for onAnimationEnd, so the window stays up while the 500-pixel
                // downward slide plays.
                closeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                rootView.startAnimation(closeAnimation);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Forces the content root and the content container to MATCH_PARENT, then caches the child
     * views that bindEntity fills. It returns the root.
     */
    private View initViews() {
        rootView = getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        contentImage = rootView.findViewById(R.id.iv_content);
        closeButton = rootView.findViewById(R.id.iv_close);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        firstButton = rootView.findViewById(R.id.tv_first);
        secondButton = rootView.findViewById(R.id.tv_second);
        container = rootView.findViewById(R.id.content_container);
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(contentParams);
        return rootView;
    }


    /**
     * The window calls this for every touch before its normal dispatch. An ACTION_UP above the
     * popup's top edge (negative Y) dismisses the popup, but only when the payload is cancelable.
     */
    private boolean handleTouch(CommonPopupEntity entity, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (event.getY() < 0) {
                    if (isShowing() && entity != null && entity.pop_payload != null && entity.pop_payload.cancelable) {
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }


        // Events the container does not handle are moved to screen coordinates with getRawX and
        // getRawY and handed to the current activity, so content behind the drawer still responds.
        if (!container.dispatchTouchEvent(event)) {
            event.setLocation(event.getRawX(), event.getRawY());
            BaseYMTApp.getInstance().getCurrentActivity().dispatchTouchEvent(event);
        }


        // Returning true only for ACTION_DOWN marks that event as consumed by the interceptor.
        // Other actions return false and continue through the window's own handling.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void dismiss() {
        // Clears the static slot so a later show does not try to dismiss this instance again.
        super.dismiss();
        currentInstance = null;
    }

    /**
     * Binds the content first, then stores the listeners, and returns this so show() can follow in
     * the chain.
     */
    public BottomDrawerPopUp setPopEntity(CommonPopupEntity entity, @Nullable View.OnClickListener firstClickListener, @Nullable View.OnClickListener secondClickListener) {
        bindEntity(entity);
        this.firstClickListener = firstClickListener;
        this.secondClickListener = secondClickListener;
        return this;
    }

    public BottomDrawerPopUp show() {
        // Any other instance still showing is dismissed, so only this drawer remains on screen.
        if (currentInstance != null && currentInstance.isShowing()) {
            currentInstance.dismiss();
        }
        FeedbackViewManager.getInstance().close();
        currentInstance = this;
        // Anchored at the bottom of the current activity's decor view. update() then applies the
        // window's current settings.
        showAtLocation(BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        update();
        // Despite the variable name, this is the opening slide: up from 500 pixels below over 400
        // ms, decelerating.
        TranslateAnimation closeAnimation = new TranslateAnimation(0, 0, 500, 0);
        closeAnimation.setDuration(400);//动画持续时间
        closeAnimation.setInterpolator(new DecelerateInterpolator());
        rootView.startAnimation(closeAnimation);
        // Posted once the drawer is showing. The dismiss listener posts false on the same channel.
        RxEvents.getInstance().post("notify_popup_visible_changed", true);
        return this;

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
