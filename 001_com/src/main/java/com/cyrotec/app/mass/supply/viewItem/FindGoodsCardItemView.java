/*
 * Renders one "find goods" card in the supply list. initData copies a banner entity into the
 * title, content, user-count and reason texts, loads a background and lays out a row of
 * overlapping merchant avatars. It also installs a click handler that either sends the user to SMS
 * phone verification or opens the target URL. The view holds an RxEvents subscription while
 * attached to a window, and a purchase_publish_success event switches the card to its after-send
 * text and marks the background not clickable. initData must run before that event arrives,
 * because the handler reads the stored entity.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

public class FindGoodsCardItemView extends LinearLayout {

    private RelativeLayout ll_users;//商家归属样式
    private TextView tv_title;//标题
    private TextView tv_content;//内容
    private TextView tv_user_num;//多少新用户
    private TextView tv_send_before_txt;//去发送的文案
    private TextView tv_send_after_txt;//发送后文案
    private LinearLayout ll_bg;//背景
    private AdvertFrameLayout afl_item;
    /**
     * Banner data from the last initData call, null until then; the click listener and
     * purchasePublishSuccess both read it later.
     */
    private SupplyItemInSupplyListEntity.FindGoodsItemEntity itemEntity;
    /**
     * Event subscription made in initView, dropped in onDetachedFromWindow and made again on the
     * next attach; null after unbindRx.
     */
    @Nullable
    private UnBinder binder;
    public FindGoodsCardItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FindGoodsCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FindGoodsCardItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflates the card layout into this view, looks up its children once, and subscribes to the
     * bus at construction, before any attach.
     */
    @SuppressLint("ResourceAsColor")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_find_goods_card, this);

        ll_bg = findViewById(R.id.rl_main_bg);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_user_num = findViewById(R.id.tv_user_num);
        tv_send_before_txt = findViewById(R.id.tv_send_before_txt);
        tv_send_after_txt = findViewById(R.id.tv_send_after_txt);
        ll_users = findViewById(R.id.ll_users);
        afl_item = findViewById(R.id.afl_item);
        binder = RxEvents.getInstance().binding(this);
    }

    /**
     * Rebuilds the avatar row from scratch on each call; a null or empty list clears and hides the
     * row.
     */
    private void setUsers(List<String> users) {
        if (users == null || ListUtil.isEmpty(users)) {
            ll_users.removeAllViews();
            ll_users.setVisibility(View.GONE);
            return;
        }
        int size = getContext().getResources().getDimensionPixelOffset(R.dimen.px_54);
        int strokeWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.px_4);
        // Each avatar is px_54 wide but sits only px_30 further right than the one before, so
        // neighbours overlap.
        int offset = getContext().getResources().getDimensionPixelOffset(R.dimen.px_30);
        ll_users.setVisibility(View.VISIBLE);
        ll_users.removeAllViews();
        for (int i = 0; i < users.size(); i++) {
            String userKey = users.get(i);
            if (userKey == null || TextUtils.isEmpty(userKey)) {
                continue;
            }
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(size, size);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The left margin uses the list index, so a skipped blank key still takes its slot.
            // With keys [a, "", b] and an offset of 30 px, b lands at 60 px.
            layoutParams.setMargins(i * offset, 0, 0, 0);
            if (userKey.length() == 1) {//单个字体的不用放网络图片上去
                TextView textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.bg_circle_white);
                textView.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(layoutParams);
                textView.setText(userKey);
                ll_users.addView(textView);
            } else {
                CircleImageView img = new CircleImageView(getContext());
                img.setId(img.hashCode() + i);
                img.setLayoutParams(layoutParams);
                img.setBorderWidth(strokeWidth);
                img.setBorderColor(getContext().getResources().getColor(R.color.colorWhite));
                // The default avatar shows until the image built from the key at px_54 size
                // finishes loading.
                img.setImageResource(R.drawable.defalt_avatar);
                String url = PicUtil.PicUrlParse(userKey, size, size);
                ImageLoadManager.loadImage(getContext(), url, img);
                ll_users.addView(img);
            }
        }

    }

    /**
     * Unsubscribes once and nulls the field, so onAttachedToWindow knows to bind again.
     */
    private void unbindRx() {
        if (binder != null && !binder.isUnbind()) {
            binder.unbind();
            binder = null;
        }
    }

    /**
     * Reads entity.banner fields without a null check, so banner must be present.
     */
    public void initData(SupplyItemInSupplyListEntity entity) {
        itemEntity = entity.banner;
        if (afl_item != null) {
            afl_item.setData(entity.track_stat, 1000);
        }
        // An empty title or content leaves whatever text the view already shows.
        if (tv_title != null && !TextUtils.isEmpty(itemEntity.title)) {
            tv_title.setText(itemEntity.title);
        }
        if (tv_content != null && !TextUtils.isEmpty(itemEntity.content)) {
            tv_content.setText(itemEntity.content);
        }
        if (tv_user_num != null && !TextUtils.isEmpty(itemEntity.add_focus)) {
            tv_user_num.setText(itemEntity.add_focus);
            tv_user_num.setVisibility(VISIBLE);
        } else {
            tv_user_num.setVisibility(GONE);
        }
        // Prefers the before-send reason and shows the after-send reason only when the first is
        // empty; when both are empty, neither view's visibility changes.
        if (tv_send_before_txt != null && !TextUtils.isEmpty(itemEntity.rec_reason)) {
            tv_send_before_txt.setText(itemEntity.rec_reason);
            tv_send_before_txt.setVisibility(VISIBLE);
            tv_send_after_txt.setVisibility(GONE);
        } else if (tv_send_after_txt != null && !TextUtils.isEmpty(itemEntity.rec_reason2)) {
            tv_send_after_txt.setText(itemEntity.rec_reason2);
            tv_send_after_txt.setVisibility(VISIBLE);
            tv_send_before_txt.setVisibility(GONE);
        }
        // The main_background_color string is loaded as a drawable and applied through the
        // callback.
        if (ll_bg != null && !TextUtils.isEmpty(itemEntity.main_background_color)) {
            ImageLoadManager.loadDrawable(getContext(), itemEntity.main_background_color,
                    (Drawable drawable) -> ll_bg.setBackground(drawable));
        }

        // Makes the card clickable again on each bind, undoing purchasePublishSuccess; a later
        // initData replaces this listener.
        ll_bg.setClickable(true);
        ll_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that XClickUtil counts as a fast double click is dropped before any
                // logging or navigation.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/viewItem/FindGoodsCardItemView$1");
                // Without a bound phone number, the target URL is passed to SMS verification;
                // otherwise the click is tracked and the URL opened directly.
                if(!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().setLoginWay("找货卡登录");
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification(itemEntity.target_url);
                } else {
                    StatServiceUtil.trackEventWithValidation("search_list", "function", "找货卡按钮点击");
                    PluginWorkHelper.jump(itemEntity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setUsers(itemEntity.merchantsArea);
    }

    /**
     * Subscribes again after a detach, but skips this while the subscription from initView is
     * still live, so events are not delivered twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (binder == null || binder.isUnbind()) {
            binder = RxEvents.getInstance().binding(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindRx();
    }


    /**
     * Called through the generated event binder. Switches to the after-send reason only when it is
     * non-empty, but marks the background not clickable in every case.
     */
    @Receive(tag = "purchase_publish_success")
    public void purchasePublishSuccess(Object object) {
        if (tv_send_after_txt != null && !TextUtils.isEmpty(itemEntity.rec_reason2)) {
            tv_send_after_txt.setText(itemEntity.rec_reason2);
            tv_send_after_txt.setVisibility(VISIBLE);
            tv_send_before_txt.setVisibility(GONE);
        }
        if (ll_bg != null) {
            ll_bg.setClickable(false);
        }
    }
}
