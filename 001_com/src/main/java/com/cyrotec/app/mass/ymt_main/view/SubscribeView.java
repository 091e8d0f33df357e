/*
 * Renders one recommended supply entry as a list item: seller avatar and name, recommendation
 * reason, foldable description, tag rows, up to four media tiles, a countdown line and an "add
 * her" button. initViews runs from both constructors and must finish before setUpView, which binds
 * an entity into the views and starts the countdown. onWindowVisibilityChanged restarts the
 * countdown and the live-status request while the window is visible and stops the timer otherwise.
 * Clicks go through onClick (and clickOpen from the folding text) to jumpToTarget, toAddHer or the
 * seller pages. The bound item, dataIndex, the single countDownTimer and the add button's tag are
 * state shared across these methods.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.PictureAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.AddHerUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.FolderTextView;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 功能：用来显示每个Fragment 的 item
 */
@NBSInstrumented
public class SubscribeView extends LinearLayout implements View.OnClickListener, FolderTextView.ClickListener {
    /**
     * Every countdown text write goes through this reference and first checks that it and its
     * referent are non-null.
     */
    private WeakReference<TextView> countdownTextRef;

    /**
     * Passed as the request code whenever jumpToTarget opens target_url for a result.
     */
    public static final int jumpRequestCode = 4097;


    private AdvertFrameLayout advertLayout;//广告
    private View itemView;
    private FirstNameImageView avatarView;//用户头像
    private TextView sellerNameView;//卖家名称
    private TextView reasonView;//推荐原因
    private OperationTagViewV2 tagView;
    private OperationTagViewV2 circleTagView;
    private FolderTextView descView;
    private RecyclerView pictureRecycler;//图片列表
    private TextView countdownView;
    /**
     * Its tag holds the customer id set by addFocusCallback; setUpView clears it on each bind.
     */
    TextView addHerButton;


    PictureAdapter pictureAdapter;//Item 的图片显示

    /**
     * Null until the first successful setUpView, which is why most handlers check it before use.
     */
    private SupplyItemInSupplyListEntity item;//界面的数据源

    @Nullable
    private CountDownTimer countDownTimer;//倒计时定时器

    /**
     * Sent as data_index in the query string that jumpToTarget appends to target_url.
     */
    private int dataIndex;

    public SubscribeView(Context context) {
        super(context);
        initViews();
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Entries that are not live (title_type other than 1), or that have no seller, get status 2 at
     * once with no request; live entries ask the server by seller customer_id and pass the
     * returned status to the adapter.
     */
    private void refreshLiveStatus() {
        //非直播条目, 直接交给Adapter处理
        if (item == null || item.seller_info == null || item.title_type != 1) {
            pictureAdapter.updateLiveStatus(2);
            return;
        }


        API.fetchInPage(new MainPageApi.LiveStartWatchRequest(item.seller_info.customer_id), new APICallback<MainPageApi.LiveStartWatchResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.LiveStartWatchResponse response) {
                // setUpView may have rebound this view to another entity while the request was in
                // flight, so title_type is checked again before the result is applied.
                if (pictureAdapter == null || item == null || item.title_type != 1 || response == null || response.data == null) {
                    return;
                }
                pictureAdapter.updateLiveStatus(response.data.status);
            }

            // On failure the adapter keeps whatever live status it already had.
            @Override
            public void failedResponse(int errorCode, String msg, Header[] headers) {

            }
        },YMTSupportApp.getInstance2().getCurrentPage());
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_subscribe, this);
        advertLayout = findViewById(R.id.advert_layout);
        itemView = findViewById(R.id.fl_item_root);
        avatarView = findViewById(R.id.iv_head);
        sellerNameView = findViewById(R.id.tv_nick_name);
        reasonView = findViewById(R.id.tv_reason);

        tagView = findViewById(R.id.tag_item);
        circleTagView = findViewById(R.id.tag_circle);

        descView = findViewById(R.id.ftv_content);
        // Folds the description to two lines; this view receives the fold callback through
        // clickOpen.
        descView.setFoldLine(2);
        descView.setClickListener(this);

        pictureRecycler = findViewById(R.id.rv_photo);
        countdownView = findViewById(R.id.tv_count_reduce);
        countdownTextRef = new WeakReference<>(countdownView);
        addHerButton = findViewById(R.id.tv_add);

        itemView.setOnClickListener(this);
        pictureAdapter = new PictureAdapter(getContext());
        pictureRecycler.setAdapter(pictureAdapter);
        addHerButton.setOnClickListener(this);
    }

    /**
     * A non-empty business_target_url takes precedence: bound users jump there, unbound users go
     * to SMS verification, and the event is tracked either way. Otherwise target_url is opened for
     * a result with extra query parameters; with neither URL nothing happens.
     */
    private void jumpToTarget() {
        if (item != null && item.business_target_url != null && !TextUtils.isEmpty(item.business_target_url)) {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay("订阅生意圈");
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getAppContext());
            } else {
                PluginWorkHelper.jump(item.business_target_url);
            }
            StatServiceUtil.trackEventWithValidation("subscribeView","function","点击进入生意圈");
            return;
        }
        if (item != null && item.target_url != null) {
            // The separator depends on an existing query; e.g. "page?id=5" with dataIndex 3
            // becomes "page?id=5&target_index=0&data_index=3&start_anim=4&finish_anim=4".
            if (item.target_url.contains("?")) {
                PluginWorkHelper.jumpForResult(item.target_url + "&target_index=0&data_index=" + dataIndex + "&start_anim=4&finish_anim=4", jumpRequestCode);
            } else {
                PluginWorkHelper.jumpForResult(item.target_url + "?target_index=0&data_index=" + dataIndex + "&start_anim=4&finish_anim=4", jumpRequestCode);
            }
        }
    }

    private void jumpToSellerCard(SupplyItemInSupplyListEntity entity) {
        if (entity == null || entity.seller_info == null) {
            return;
        }
        // Does nothing when the entity or its seller_info is null.
        PluginWorkHelper.jump("weex?page_name=user_card&customer_id=" + entity.seller_info.customer_id + "&source=首页推荐");
    }


    /**
     * 加他结果处理
     */
    private void onAddHerResult(SupplyItemInSupplyListEntity entity, long customerId, int reason) {
        // The reason argument is not used. Clearing focus_text means a later setUpView with the
        // same entity hides the add button, since the button needs non-empty focus_text.
        entity.seller_info.focus_text = null;
        addFocusCallback(customerId);


    }

    /**
     * 开启倒计时, 如果活动结束了, 就显示活动已经结束
     */
    private void startCountDown() {
        if (item == null) {
            return;
        }

        // end_time is in seconds; multiplying by the long 1000L avoids int overflow. An end_time
        // 1000 s ahead of now gives about 1,000,000 ms.
        final long remainingTimeInMillis = item.end_time * 1000L - System.currentTimeMillis();
        // The old timer is cancelled first so a rebind or visibility change never leaves two
        // timers writing the same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (remainingTimeInMillis > 0) {//没开始或者进行中
            // Ticks once a second; onFinish replaces the text with the ended message.
            countDownTimer = new CountDownTimer(remainingTimeInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountDownText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    showActivityEnded();
                }
            };
            countDownTimer.start();
        } else {
            // A positive end_time that has already passed means the activity ended; a zero or
            // negative end_time instead shows rec_reason2, or the default text when it is null, in
            // grey.
            if (item.end_time > 0) {//结束了
                showActivityEnded();
            } else {
                if (countdownTextRef != null && countdownTextRef.get() != null) {
                    countdownTextRef.get().setTextColor(getResources().getColor(R.color.color_888888));
                    countdownTextRef.get().setText(item.rec_reason2 == null ? "刚刚发布" : item.rec_reason2);
                }
            }
        }
    }

    /**
     * 显示活动已经结束
     */
    void showActivityEnded() {
        if (countdownTextRef != null && countdownTextRef.get() != null) {
            countdownTextRef.get().setTextColor(getResources().getColor(R.color.color_FC9628));
            countdownTextRef.get().setText("活动已结束");
        }
    }

    /**
     * 显示距离结束的倒计时
     */
    private void updateCountDownText(long remainingTimeInMillis) {
        if (countdownTextRef != null && countdownTextRef.get() != null) {
            // Splits the remainder into days, hours, minutes and seconds by repeated division and
            // subtraction. Example: 90,061,000 ms gives 1 day, 1 h, 1 min, 1 s and the text
            // "距离结束1天 01:01:01". Hours stay below 24 because whole days are removed first.
            long days = remainingTimeInMillis / (24 * 60 * 60 * 1000);
            remainingTimeInMillis -= days * (24 * 60 * 60 * 1000);
            long hour = remainingTimeInMillis / (60 * 60 * 1000);
            remainingTimeInMillis -= hour * (60 * 60 * 1000);
            long minutes = remainingTimeInMillis / (60 * 1000);
            remainingTimeInMillis -= minutes * (60 * 1000);
            long seconds = remainingTimeInMillis / 1000;
            // The prefix is rec_reason2 when present, otherwise the default label.
            StringBuilder sb = new StringBuilder(item.rec_reason2 == null ? "距离结束" : item.rec_reason2);

            // Days appear only when positive; hours, minutes and seconds are always zero-padded to
            // two digits.
            if (days > 0) {
                sb.append(days).append("天").append(" ");
            }
            if (hour <= 9) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }

            if (minutes <= 9) {
                sb.append("0").append(minutes).append(":");
            } else {
                sb.append(minutes).append(":");
            }

            if (seconds <= 9) {
                sb.append("0").append(seconds);
            } else {
                sb.append(seconds);
            }
            countdownTextRef.get().setTextColor(getResources().getColor(R.color.color_FC9628));
            countdownTextRef.get().setText(sb);
        }
    }

    /**
     * 加他成功后,回调
     */
    public void addFocusCallback(long customerId) {
        // Restyles the button as already added, tags it with customerId, and fades it to full
        // alpha over 200 ms.
        addHerButton.setBackgroundResource(R.drawable.bg_tv_item_white);
        addHerButton.setTextColor(getResources().getColor(R.color.color_888888));
        addHerButton.setText("已加他为货源");
        addHerButton.setTag(customerId);
        addHerButton.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The button is hidden only if its tag still equals this customerId; setUpView
                // resets the tag to null, so a view rebound during the animation keeps its button.
                // The cast unboxes the stored Long.
                if (addHerButton.getTag() != null && (long) addHerButton.getTag() == customerId) {
                    addHerButton.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void clickOpen() {
        jumpToTarget();
        StatServiceUtil.trackEventWithValidation("subscribeView","function","点击查看更多");

    }

    @Override
    public void onClick(View v) {
        // A fast repeat click returns before the instrumentation enter call, so neither enter nor
        // exit is recorded for it.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SubscribeView");
        if (v.getId() == R.id.fl_item_root) {
            jumpToTarget();
            StatServiceUtil.trackEventWithValidation("subscribeView","function","item点击");
        } else if (v.getId() == R.id.tv_add) {//加他按钮
            toAddHer(item);
            StatServiceUtil.trackEventWithValidation("subscribeView","function","点击加他");
        } else if (v.getId() == R.id.iv_head) {
            // The avatar follows the same business-URL and phone-binding rule as jumpToTarget;
            // without that URL it opens the seller card.
            if (item != null && item.business_target_url != null && !TextUtils.isEmpty(item.business_target_url)) {
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().setLoginWay("订阅生意圈");
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getAppContext());
                } else {
                    PluginWorkHelper.jump(item.business_target_url);
                }
                StatServiceUtil.trackEventWithValidation("subscribeView","function","点击头像进入生意圈");
            } else {
                jumpToSellerCard(item);
                StatServiceUtil.trackEventWithValidation("subscribeView","function","点击头像");

            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Because the countdown is computed from the current clock, restarting it on visibility
        // corrects any time spent hidden; hiding cancels the timer so it stops ticking.
        if (visibility == View.VISIBLE && item != null) {
            startCountDown();

            refreshLiveStatus();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * A null entity is ignored and the previous binding stays on screen.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity, int dataIndex) {
        if (entity == null) {
            return;
        }
        this.item = entity;
        this.dataIndex = dataIndex;
        // Clearing the tag stops a pending fade from an earlier binding from hiding this entity's
        // button.
        addHerButton.setTag(null);
        advertLayout.setData(entity, 1002);


        // Avatar choice: a portrait URL shows the placeholder and then loads an 80×80 image;
        // otherwise the seller name's first character is used; otherwise only the placeholder.
        if (entity.seller_info != null && !TextUtils.isEmpty(entity.seller_info.portrait)) {
            avatarView.setImageResource(R.drawable.bg_first_name_icon);
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(item.seller_info.portrait, 80, 80), avatarView);
        } else if (entity.seller_info != null && !TextUtils.isEmpty(entity.seller_info.seller_name)) {
            avatarView.setFirstName(item.seller_info.seller_name);
        } else {
            avatarView.setImageResource(R.drawable.bg_first_name_icon);
        }
        avatarView.setOnClickListener(this);
        if (entity.seller_info != null && !TextUtils.isEmpty(entity.seller_info.seller_name)) {
            sellerNameView.setText(entity.seller_info.seller_name);//卖家名
        } else {
            sellerNameView.setText("游客");
        }
        reasonView.setText(item.rec_reason==null?"":item.rec_reason);//推荐理由

        descView.setIcon(item.function_tags);
        //简介文字
        descView.setText(item.supply_name != null ? item.supply_name : "");
        //有关注文案且没有生意圈链接时显示加他，否则隐藏加他
        if (item.seller_info != null && item.seller_info.focus_text != null && !TextUtils.isEmpty(item.seller_info.focus_text) && (item.business_target_url == null || TextUtils.isEmpty(item.business_target_url))) {
            circleTagView.setVisibility(GONE);
            addHerButton.setBackgroundResource(R.drawable.bg_item_green_solid);
            addHerButton.setVisibility(VISIBLE);
            addHerButton.setTextColor(getResources().getColor(R.color.color_F5FBF6));
            addHerButton.setText("加他");
        } else {
            // The add button and the circle tag are never both visible: a business URL hides the
            // button and shows function_tags2 as the only circle tag.
            addHerButton.setVisibility(GONE);
            if (!TextUtils.isEmpty(item.business_target_url)) {
                circleTagView.setVisibility(VISIBLE);
                List list = new ArrayList<>();
                list.add(item.function_tags2);
                circleTagView.setTagInfo(list);//Tag

            } else {
                circleTagView.setVisibility(GONE);
            }
        }


        // Starts from the px_432 width, subtracts the measured seller name width and, when there
        // is no business URL, px_32. The float subtraction is truncated back to int by the
        // compound assignment. function_tags3 shows only if the remainder is positive and the list
        // is non-empty.
        int remainWidth = getResources().getDimensionPixelSize(R.dimen.px_432);
        //减去用户名以及加他的宽度，剩余留给tag
        if (sellerNameView != null && sellerNameView.getText().length() > 0) {
            remainWidth -= sellerNameView.getPaint().measureText(sellerNameView.getText().toString());
        }
        if (item.business_target_url == null || TextUtils.isEmpty(item.business_target_url)) {
            remainWidth -= getResources().getDimensionPixelSize(R.dimen.px_32);
        }
        if (remainWidth > 0 && !ListUtil.isEmpty(item.function_tags3)) {//显示tag
            tagView.setVisibility(VISIBLE);
            tagView.setMaxPicWidth(remainWidth);
            tagView.setTagInfo(item.function_tags3);
        } else {//全部隐藏
            tagView.setVisibility(GONE);
        }
        if (pictureAdapter != null) {
            // Live mode is set before binding the entity so the adapter knows how to draw the
            // tiles.
            pictureAdapter.setLiveMode(item.title_type == 1);
            pictureAdapter.bindEntity(item, this.dataIndex);
            if (item.video != null && item.video.size() > 0) {//显示视频
                pictureRecycler.setVisibility(VISIBLE);
                // Two columns when there is more than one video, otherwise one; only the first
                // four items are passed to the adapter.
                pictureRecycler.setLayoutManager(new GridLayoutManager(getContext(), item.video.size() > 1 ? 2 : 1));
                if (item.video.size() > 4) {//不能超过四个
                    pictureAdapter.updateData(item.video.subList(0, 4));
                } else {
                    pictureAdapter.updateData(item.video);
                }
            } else {//隐藏
                pictureRecycler.setVisibility(GONE);
            }
        }
        // The countdown restarts on every bind, so a recycled view never keeps the previous
        // entity's timer.
        startCountDown();
    }

    //加他用户
    public void toAddHer(SupplyItemInSupplyListEntity entity) {
        // Unbound users are sent to SMS verification and the method returns without tracking the
        // event.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
            return;
        }
        final SupplyItemInSupplyListEntity currentEntity = entity;
        if (entity != null && entity.seller_info != null) {
            //不能加自己
            if (UserInfoManager.getInstance().getCustomerId() == entity.seller_info.customer_id) {
                ToastUtil.showInCenter("不能加自己哦");
                return;
            }

            if (entity.seller_info.seller_name != null && !TextUtils.isEmpty(entity.seller_info.seller_name)) {
                String sellerName = entity.seller_info.seller_name;
            }
            final long customerId = entity.seller_info.customer_id;
            // The callback receives the captured entity and customerId, so onAddHerResult updates
            // the entity that was clicked even if the view is rebound later.
            AddHerUtil.getInstance().addUser2Goods(customerId, 3, reason -> onAddHerResult(currentEntity, customerId, reason));
        }
        // Tracked whenever the phone is bound, even if the entity or its seller_info is null.
        StatServiceUtil.trackEventWithValidation("subscribe","function","点击加他");
    }



}
