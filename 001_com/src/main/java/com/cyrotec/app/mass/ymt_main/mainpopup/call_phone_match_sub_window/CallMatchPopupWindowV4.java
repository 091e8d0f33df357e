/*
 * Builds a home-screen call-match popup. It fills the layout from the first call-match entry,
 * loads the buyer and seller avatars, and slides both avatars toward the centre of their
 * container. The slide starts once both loads report back, or at once if either image source is
 * empty. The started animators are kept in a list that dismiss cancels and clears. The call button
 * passes the entry's product, location and the popup's target URL to the base class request, and
 * the close button dismisses the popup.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.call_phone_match_sub_window;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.BorderFirstNameImageView;
import com.cyrotec.app.sdk.media.image.ImageLoadingSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.validation.constraints.NotNull;

import rx.functions.Action1;

/**
 * 首页弹窗 - 电联匹配式
 */
@NBSInstrumented
public class CallMatchPopupWindowV4 extends BaseCallMatchPopupWindow {
    /**
     * Created in the image-load callback and reset to null by dismiss; while it is null, new
     * animators are not tracked.
     */
    private List<ValueAnimator> animators;

    public CallMatchPopupWindowV4(Context context, PopupResult popupResult) {
        super(context, popupResult);
    }

    @Override
    void fillContent(PopupResult popupResult, List<PopupResult.CallMatchEntity> data, View contentView, Context context) {
        // Only the first entry is shown; a null or empty list leaves the layout untouched and
        // attaches no click listeners.
        if (data == null || data.isEmpty()) {
            return;
        }
        final PopupResult.CallMatchEntity callMatchEntity = data.get(0);
        FrameLayout fl_sub_content = contentView.findViewById(R.id.fl_sub_content);

        BorderFirstNameImageView buyer = contentView.findViewById(R.id.iv_call_match_buyer_avatar);
        buyer.setFirstName(callMatchEntity.displayName, Color.parseColor("#00CC9A"), Color.parseColor("#DEEEEA"));
        buyer.setBorder(Color.parseColor("#06bc8d"), SizeUtil.px(R.dimen.px_2));

        BorderFirstNameImageView seller = contentView.findViewById(R.id.iv_call_match_seller);
        String sellerNickName = UserInfoManager.getInstance().getNickname();
        // Only an empty nickname gets the fallback label; a null value passes through unchanged.
        if ("".equals(sellerNickName)) {
            sellerNickName = "批发商";
        }
        seller.setFirstName(sellerNickName, Color.parseColor("#00CC9A"), Color.parseColor("#DEEEEA"));
        seller.setBorder(Color.parseColor("#06bc8d"), SizeUtil.px(R.dimen.px_2));
        // The value returned by getUserName is what gets loaded as the seller image.
        String sellerAvatar = UserInfoManager.getInstance().getUserName();

        // If either source is empty, Zip is built already ready and runs its action immediately
        // instead of waiting for both loads.
        boolean emptyAvatar = TextUtils.isEmpty(callMatchEntity.avatar) || TextUtils.isEmpty(sellerAvatar);
        BorderFirstNameImageView[] views = {buyer, seller};
        ImageLoadingSubscribe s1 = ImageLoadManager.loadImage(context, callMatchEntity.avatar, buyer);
        ImageLoadingSubscribe s2 = ImageLoadManager.loadImage(context, sellerAvatar, seller);
        new Zip<>(emptyAvatar, s1, s2).subscribeAll(subScribes -> {
            Log.e("CallMatchPopupWindowV4", "views ref is null" + (views == null || views.length == 0) + ", in thread name:" + Thread.currentThread().getName());
            animators = new ArrayList<>(views.length);
            // Posting moves the width reads and the animation onto the container's message queue,
            // so they run after this callback returns.
            fl_sub_content.post(() -> startSlideAnimations(views, fl_sub_content));
        });

        TextView tvDetail = contentView.findViewById(R.id.tv_call_match_detail);
        if (!TextUtils.isEmpty(callMatchEntity.purchaseCategory)) {
            // nextInt(189) yields 0 to 188, so the count shown ranges from 10 to 198.
            int random = new Random().nextInt(189) + 10;
            tvDetail.setText(String.format(Locale.getDefault(), "%d个%s商家刚刚联系了他", random, callMatchEntity.purchaseCategory));
        }

        TextView tvName = contentView.findViewById(R.id.tv_call_match_name);
        if (!TextUtils.isEmpty(callMatchEntity.displayName)) {
            tvName.setText(callMatchEntity.displayName);
        }

        TextView tvInfo = contentView.findViewById(R.id.tv_call_match_info);
        // Parts are appended to whatever text the view already holds, each later part preceded by
        // a space; phone, location and distance give "phone location distance".
        if (!TextUtils.isEmpty(callMatchEntity.phoneNumber)) {
            tvInfo.append(callMatchEntity.phoneNumber);
        }
        if (!TextUtils.isEmpty(callMatchEntity.locationName)) {
            tvInfo.append(" ");
            tvInfo.append(callMatchEntity.locationName);
        }
        if (!TextUtils.isEmpty(callMatchEntity.distance)) {
            tvInfo.append(" ");
            tvInfo.append(callMatchEntity.distance);
        }

        View callV = contentView.findViewById(R.id.tv_call_match_call);
        callV.setOnClickListener(v -> onCallMatchClick(callMatchEntity, popupResult, v));

        View close = contentView.findViewById(R.id.iv_call_match_close);
        close.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_popup_call_match_v4;
    }

    private void startSlideAnimations(BorderFirstNameImageView[] views, FrameLayout fl_sub_content) {
        // Skips the animation if the popup was dismissed before the posted task ran.
        if (!isShowing()) return;
        for (BorderFirstNameImageView view : views) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            float fromX = view.getX();
            // The target X centres the view in the container, shifted by its margins: a container
            // of 300, a view of 60, a left margin of 10 and a right margin of 0 give 150 - 30 + 10
            // = 130.
            float toX = fl_sub_content.getWidth() / 2f - view.getWidth() / 2f + layoutParams.leftMargin - layoutParams.rightMargin;
            ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(400);
            animator.addUpdateListener(anim -> view.setX((float) anim.getAnimatedValue()));
            animator.start();
            // After dismiss has nulled the list, newly started animators are not added to it.
            if (animators != null) {
                Log.e("CallMatchPopupWindowV4", "animators ref is null" + (animators == null) + ", in thread name:" + Thread.currentThread().getName());
                animators.add(animator);
            }
        }
    }

    @Override
    String getStatTag() {
        return "popup_phone_call_marketing_4";
    }

    private void onCallMatchClick(PopupResult.CallMatchEntity callMatchEntity
                                  , PopupResult popupResult, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        requestCallMatch(callMatchEntity.product_id, callMatchEntity.locationId, popupResult.targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void dismiss() {
        // Cancelling each tracked animator stops further setX updates after dismissal.
        super.dismiss();
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
            animators = null;
        }
    }

    /**
     * Waits for a fixed number of image loads to report either completion or error, then calls one
     * action with all the subscriptions.
     */
    static class Zip<T extends ImageLoadingSubscribe> {
        /**
         * Number of load callbacks still awaited, starting at the count of subscriptions passed
         * in.
         */
        int temp;
        final T[] subscribes;
        boolean ready;

        @SafeVarargs
        Zip(boolean ready, @NotNull T... s) {
            this.ready = ready;
            subscribes = s;
            this.temp = s.length;
        }

        boolean isAllDone() {
            // Pre-decrement: with two loads, the first callback takes the count from 2 to 1 and
            // returns false, and the second takes it from 1 to 0 and returns true.
            return --temp <= 0;
        }

        void subscribeAll(Action1<T[]> action1) {
            if (ready) {
                action1.call(subscribes);
                return;
            }
            for (ImageLoadingSubscribe subscribe : subscribes) {
                // An error counts the same as completion, so a failed avatar load still lets the
                // action run.
                subscribe.onError(throwable -> {
                    if (isAllDone()) {
                        action1.call(subscribes);
                    }
                }).onCompleted(() -> {
                    if (isAllDone()) {
                        action1.call(subscribes);
                    }
                });
            }
        }
    }
}
