/*
 * Shows a full-screen popup for a chat red-packet message, with a layout chosen by
 * meta.red_packet_status: an unopened envelope with an open button, an expired notice, or an
 * opened view with the amount and a withdraw link. setData stores the meta and message and starts
 * loadQuotes, whose successful response builds the question adapter and then calls showPopUp,
 * which runs bindView to fill the views for the current status. Tapping open calls
 * receiveRedPacket, which updates meta and then either plays the flip and cover animations or
 * switches to the expired view. postUpdateAndSend then posts the chosen question, announces the
 * changed message and writes its meta to the database off the main thread. selectedIndex, quotes
 * and quotesResp are shared by the adapter, the buttons and these callbacks, and a static slot
 * records the instance being shown.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import com.cyrotec.app.sdk.chat.user.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.ReceiveSupplyRedPacketEntity;
import com.cyrotec.app.plugin.common.apiEntity.RedPacketQuotesEntity;
import com.cyrotec.app.plugin.common.apiEntity.SupplyRedPacketQuotesRespEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SupplyRedPacketMeta;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 自定义弹窗
 */
@NBSInstrumented
public class SupplyRedPacketReceivePopUp extends PopupWindow {

    /**
     * Shared by all instances: the popup that showPopUp last displayed, cleared by dismiss on that
     * same instance.
     */
    private static SupplyRedPacketReceivePopUp showingPopUp;
    /**
     * Ids of the questions currently listed, rebuilt after each successful load and sent with the
     * next quotes request.
     */
    private ArrayList<Integer> questionIds = new ArrayList<>();
    private ImageView openButton;
    private TextView tipText;
    private ImageView leftCover;
    private ImageView rightCover;
    private FrameLayout rootLayout;
    private RelativeLayout pendingLayout;
    private ImageView closeButton;
    private RecyclerView unopenedList;
    private TextView sendMessageHintText;
    private TextView titleText;
    private TextView messageText;
    private TextView changeButton;
    private RelativeLayout openedLayout;
    private TextView openedTitleText;
    private TextView refreshButton;
    /**
     * Status drives every branch: 1 means opened, 0 means it can still be opened, and any other
     * value takes the expired path; receiveRedPacket writes 1 or 2 and the price here.
     */
    private SupplyRedPacketMeta meta;
    private LinearLayout envelopeLayout; // 信封布局
    private View contentView;
    private ImageView avatarImage;
    private TextView contentText;      //问候语
    private RecyclerView openedList; //问题列表
    private TextView sendMessageButton;  // 发送消息
    /**
     * At most three entries, cut from the response's question list in loadQuotes.
     */
    private List<RedPacketQuotesEntity> quotes;  //问题列表
    /**
     * Supplies avatar, title and withdraw URL; bindView reads it without a null check, so a
     * successful loadQuotes must come first.
     */
    private SupplyRedPacketQuotesRespEntity quotesResp;
    /**
     * Created only by loadQuotes when one of its flags asks for it; refresh-type reloads reuse the
     * existing one.
     */
    private MyAdapter adapter;
    private TextView amountText; //金额
    private TextView withdrawButton;// 提现
    private ImageView openedAvatarImage;
    private YmtMessage message;
    /**
     * Index into quotes of the checked question, read by the adapter and both send paths; reset to
     * 0 on every change of question set and after receiving.
     */
    private int selectedIndex;
    private Context context;

    /**
     * The popup spans the whole screen and is created non-focusable.
     */
    public SupplyRedPacketReceivePopUp(Context context) {
        super(View.inflate(context, R.layout.ymt_chat_popup_supply_red_packet_layout, null), DisplayUtil
                .getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        this.setClippingEnabled(true);
        // Sets PopupWindow's private mLayoutInScreen flag by reflection; if the field is missing
        // the error is only logged and construction continues.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp");
            e.printStackTrace();
        }
        // findViews must run first because bindCloseListener uses closeButton and rootLayout.
        findViews();
        bindCloseListener();
    }

    /**
     * Fills the views for meta.red_packet_status and wires their buttons; it needs meta from
     * setData and quotesResp from a successful loadQuotes, and is called again whenever the status
     * changes.
     */
    private void bindView() {
        if (meta.red_packet_status == 1) { // 红包打开
            openedLayout.setVisibility(View.VISIBLE);
            pendingLayout.setVisibility(View.GONE);
            ImageLoadManager.loadImage(context, quotesResp.avatar, openedAvatarImage);
            openedTitleText.setText(quotesResp.title);
            contentText.setText(meta.content);
            if (!TextUtils.isEmpty(meta.red_packet_price)) {
                // The price is held in hundredths, so "1234" is shown as 12.34.
                amountText.setText(String.format("%.2f", Integer.parseInt(meta.red_packet_price) * 1.0 / 100));
            }
            sendMessageButton.setVisibility(View.VISIBLE);
            sendMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This guard returns before onClickEventEnter, so it needs no matching exit;
                    // every later early return calls onClickEventExit to keep enter and exit
                    // paired.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp$4");
                    // With no quotes, or an index past the list, the click does nothing and the
                    // popup stays open.
                    if (ListUtil.isEmpty(quotes) || selectedIndex >= quotes.size()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    String question = quotes.get(selectedIndex).name;
                    // Sends the selected question's text as a chat message through the
                    // "auto_send_message" event; the tracking label gets the status appended, e.g.
                    // "发送消息按钮1".
                    RxEvents.getInstance().post("auto_send_message", question);
                    StatServiceUtil.trackEvent("商品现金红包", "function", "发送消息按钮" + meta.red_packet_status);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            withdrawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp$5");
                    // Without a withdraw URL the click is tracked by instrumentation only and the
                    // popup stays open.
                    if (quotesResp != null && !TextUtils.isEmpty(quotesResp.withdraw_target_url)) {
                        PluginWorkHelper.jump(quotesResp.withdraw_target_url);
                        StatServiceUtil.trackEvent("商品现金红包", "function", "提现按钮点击");
                        dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            refreshButton.setOnClickListener(new View.OnClickListener() {     // 换一换
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp$6");

                    // Resetting to 0 marks the first question of the new set; loadQuotes(false,
                    // false) reuses the adapter and sends the ids now shown in questionIds.
                    selectedIndex = 0;
                    loadQuotes(false, false);
                    StatServiceUtil.trackEvent("商品现金红包", "function", "换一换按钮" + meta.red_packet_status);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else { //拆红包前
            // Every status-dependent view in the pending layout is hidden here, and the branches
            // below show only what their state needs.
            openedLayout.setVisibility(View.GONE);
            pendingLayout.setVisibility(View.VISIBLE);
            sendMessageHintText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            ImageLoadManager.loadImage(context, quotesResp.avatar, avatarImage);
            titleText.setText(quotesResp.title);
            messageText.setText(meta.content);

            // Status 0: the open button and tip are shown and the greeting is a fixed text.
            if (meta.red_packet_status == 0) { //可以拆的状态
                tipText.setVisibility(View.VISIBLE);
                openButton.setVisibility(View.VISIBLE);
                // Overwrites the meta.content set just above.
                messageText.setText("老板，发个现金红包，希望能合作");
                if (openButton != null) {
                    openButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp$7");
                            // A second, 1000 ms repeat guard, so one open request is sent per
                            // burst of taps.
                            if (OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            receiveRedPacket();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            } else { //过期状态
                // Reached for any status other than 0 or 1, e.g. the 2 set after a failed receive.
                messageText.setText("红包已过期，可继续给商家聊生意");
                sendMessageHintText.setVisibility(View.VISIBLE);
                sendMessageHintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp$8");
                        if (ListUtil.isEmpty(quotes) || selectedIndex >= quotes.size()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        String question = quotes.get(selectedIndex).name;
                        RxEvents.getInstance().post("auto_send_message", question);
                        StatServiceUtil.trackEvent("商品现金红包", "function", "发送消息按钮" + meta.red_packet_status);
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // Bound in both unopened states; works like refreshButton in the opened layout.
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp$9");
                    selectedIndex = 0;
                    loadQuotes(false, false);
                    StatServiceUtil.trackEvent("商品现金红包", "function", "换一换按钮" + meta.red_packet_status);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * Fetches question suggestions for meta's product, seller and message, passing the ids
     * currently shown. showOnLoad is true only from setData, and shows the popup once data
     * arrives. needBuildAdapter replaces the adapter when the status, and with it the item layout,
     * has changed.
     */
    private void loadQuotes(boolean showOnLoad, boolean needBuildAdapter) {
        API.fetchInPage(new UserInfoApi.getRedPacketQuotesRequest(meta.product_id, questionIds,
                meta.sellerId, meta.extra1, meta.msgId), new APICallback<UserInfoApi.getRedPacketQuotesResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getRedPacketQuotesResponse data) {
                // An error status or empty result returns silently, so a popup requested by
                // setData never appears.
                if (data.isStatusError() || data.result == null) {
                    return;
                }
                quotesResp = data.result;
                if (showOnLoad || needBuildAdapter) {
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
                    linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                    adapter = new MyAdapter(context, linearLayoutManager2);
                    // The target list is picked by the status at response time, so a reload
                    // started after the status changed fills the list of the new layout.
                    if (meta.red_packet_status == 1) {
                        openedList.setLayoutManager(linearLayoutManager2);
                        openedList.setAdapter(adapter);
                    } else {
                        unopenedList.setLayoutManager(linearLayoutManager2);
                        unopenedList.setAdapter(adapter);
                    }
                }
                // Keeps only the first three questions; subList is a view backed by the response's
                // list.
                quotes = data.result.question.size() > 3 ? data.result.question.subList(0, 3) : data.result.question;
                // Rebuilt from the trimmed list, so a response with five questions leaves the ids
                // of the first three.
                questionIds.clear();
                for (RedPacketQuotesEntity quote : quotes) {
                    questionIds.add(quote.id);
                }
                // With both flags false this depends on an adapter built by an earlier call.
                adapter.updateData(quotes);
                // Showing waits until here so that bindView finds quotesResp set.
                if (showOnLoad) {
                    showPopUp();
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                // The same toast appears for every caller, including the change and refresh
                // buttons.
                ToastUtil.showInCenter("领取失败");
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Close dismisses the popup.
     */
    private void bindCloseListener() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp$1");
                    dismiss();
                    StatServiceUtil.trackEvent("微信名片", "function", "关闭按钮点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // The listener only logs; registering it makes the layout consume taps made on it.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp$2");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Looks up every view once from the inflated content; ids missing from the layout leave their
     * field null.
     */
    private View findViews() {
        contentView = getContentView();
        rootLayout = (FrameLayout) contentView.findViewById(R.id.root_layout);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        pendingLayout = (RelativeLayout) contentView.findViewById(R.id.ll_do_unopen_container);
        unopenedList = (RecyclerView) contentView.findViewById(R.id.rv_do_questions);
        openButton = (ImageView) contentView.findViewById(R.id.iv_open_btn);
        leftCover = (ImageView) contentView.findViewById(R.id.iv_open_left_cover);
        tipText = (TextView) contentView.findViewById(R.id.tv_company_title);
        messageText = (TextView) contentView.findViewById(R.id.tv_user_msg);
        sendMessageHintText = (TextView) contentView.findViewById(R.id.tv_go_on_send_msg);
        titleText = (TextView) contentView.findViewById(R.id.tv_open_title);
        avatarImage = (ImageView) contentView.findViewById(R.id.iv_supply_avatar);
        envelopeLayout = (LinearLayout) contentView.findViewById(R.id.ll_envelope_layout);
        rightCover = (ImageView) contentView.findViewById(R.id.iv_open_right_cover);
        changeButton = (TextView) contentView.findViewById(R.id.change);
        openedLayout = (RelativeLayout) contentView.findViewById(R.id.ll_opened_container);
        openedList = (RecyclerView) contentView.findViewById(R.id.rv_opened_questions);
        sendMessageButton = (TextView) contentView.findViewById(R.id.btn_send_message);
        openedAvatarImage = (ImageView) contentView.findViewById(R.id.iv_supply_avatar_50);
        openedTitleText = (TextView) contentView.findViewById(R.id.tv_open_title_50);
        withdrawButton = (TextView) contentView.findViewById(R.id.tv_withdraw);
        contentText = (TextView) contentView.findViewById(R.id.tv_what_to_talk);
        amountText = (TextView) contentView.findViewById(R.id.tv_cash_amount);
        refreshButton = (TextView) contentView.findViewById(R.id.change_other_50);

        return contentView;
    }

    /**
     * Stores the serialized meta on the message's database row; exceptions are caught and logged,
     * and null is returned because fromCallable needs a return value.
     */
    private Object saveMetaToDb() throws Exception {
        try {
            YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(JsonHelper.toJson3(meta),
                    message.getMsgId());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Used as the content view's click listener, so a tap that reaches it closes the popup.
     */
    private void dismissOnClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Asks the server to receive the packet while the open button flips. Success marks the packet
     * opened and plays the opening animation, and refusal marks it expired. Either outcome is then
     * stored and announced.
     */
    private void receiveRedPacket() {
        MyRotateAnimation openAnimation = new MyRotateAnimation();
        // The flip runs while the request is pending and is cleared when the response arrives.
        openButton.startAnimation(openAnimation);

        API.fetchInPage(new UserInfoApi.receiveRedPacketRequest(meta.sellerId, meta.red_packet_type,
                meta.msgId, meta.extra1), new APICallback<UserInfoApi.receiveRedPacketResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.receiveRedPacketResponse data) {
                ReceiveSupplyRedPacketEntity result = data.result;
                // Hidden before the status check, so an error response leaves the button and tip
                // hidden with nothing else changed.
                openButton.setVisibility(View.GONE);
                openButton.clearAnimation();
                tipText.setVisibility(View.GONE);

                if (data.isStatusError() || result == null) {
                    return;
                }

                // Success keeps the amount in meta so a later bindView and the stored message show
                // it.
                if (result.receiveResult) {//领取成功
                    meta.red_packet_status = 1;
                    meta.red_packet_price = data.result.amt;
                    if (amountText != null) {
                        amountText.setText(String.format("%.2f",
                                Integer.parseInt(data.result.amt) * 1.0 / 100));
                    }
                    playOpenAnimation();
                    ToastUtil.show(data.result.reMsg);
                } else {
                    // Status 2 falls into the expired branch; the adapter is rebuilt for the
                    // unopened list while bindView switches the views at once.
                    meta.red_packet_status = 2;
                    loadQuotes(false, true);
                    bindView();
                }
                // Runs for both outcomes, before selectedIndex is reset, so the posted question is
                // the one the user had checked.
                postUpdateAndSend();
                selectedIndex = 0;
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Sends the checked question, if any, then copies the updated meta into the message, notifies
     * listeners and saves it.
     */
    private void postUpdateAndSend() {
        try {
            // The guard and try block mean a missing question never stops the update and save
            // below.
            if (!ListUtil.isEmpty(quotes) && selectedIndex < quotes.size()) {
                String question = quotes.get(selectedIndex).name;
                RxEvents.getInstance().post("auto_send_message", question);
                StatServiceUtil.trackEvent("商品现金红包", "function", "发送消息按钮" + meta.red_packet_status);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp");
            e.printStackTrace();
        }

        // The meta is written into the message before the "notify_data_update" event, so receivers
        // see the new status.
        message.setMeta(JsonHelper.toJson3(meta));
        RxEvents.getInstance().post("notify_data_update", message);
        // The database write runs on the io scheduler; saveMetaToDb catches its own errors, so
        // this subscription without an error handler completes normally.
        Observable.fromCallable(() -> saveMetaToDb())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Reveals the opened layout in three steps: a quote reload for the new status, a 100 ms fade
     * of the envelope, then two 400 ms cover slides.
     */
    private void playOpenAnimation() {
        // Status is already 1 here, so the rebuilt adapter goes to openedList with the opened item
        // layout.
        loadQuotes(false, true);
        Animation outAlphaAnimation = new AlphaAnimation(1, 0);
        outAlphaAnimation.setDuration(100);
        // fillAfter keeps the envelope transparent until it is set GONE at the end of the fade.
        outAlphaAnimation.setFillAfter(true);
        envelopeLayout.startAnimation(outAlphaAnimation);
        outAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both covers slide at once for the same 400 ms, so only the left cover's listener
                // drives the next steps.
                envelopeLayout.setVisibility(View.GONE);
                Animation leftTranslateAnim = AnimationUtils.loadAnimation(context, R.anim.translate_left);
                leftTranslateAnim.setDuration(400);
                leftTranslateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                leftCover.startAnimation(leftTranslateAnim);
                leftTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The opened layout appears as the covers start moving, so it is uncovered
                        // beneath them.
                        openedLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing both animations ends the covers' transforms; hiding the pending
                        // layout and calling bindView leave only the filled opened view.
                        rightCover.clearAnimation();
                        leftCover.clearAnimation();
                        pendingLayout.setVisibility(View.GONE);
                        bindView();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                Animation rightTranslateAnim = AnimationUtils.loadAnimation(context, R.anim.translate_right);
                rightTranslateAnim.setDuration(400);
                rightTranslateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                rightCover.startAnimation(rightTranslateAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Lists the quotes as selectable rows; the row layout and icons depend on the status read at
     * bind time, which is why loadQuotes builds a new adapter after the status changes.
     */
    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {

        public MyAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Items are RedPacketQuotesEntity objects as passed to updateData in loadQuotes.
            final RedPacketQuotesEntity question = (RedPacketQuotesEntity) dataItemList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;

            if (question == null || viewHolder == null) return;

            // Each status uses its own pair of selected and unselected icons; only the row at
            // selectedIndex gets the selected one.
            if (meta.red_packet_status == 1) {
                if (selectedIndex == position) {
                    ImageLoadManager.loadImage(context, R.drawable.ymt_icon_xuanzhong_50, viewHolder.iconImage);
                } else {
                    ImageLoadManager.loadImage(context, R.drawable.ymt_icon_normal, viewHolder.iconImage);
                }
            } else {
                if (selectedIndex == position) {
                    ImageLoadManager.loadImage(context, R.drawable.ymt_btn_quanxuan, viewHolder.iconImage);
                } else {
                    ImageLoadManager.loadImage(context, R.drawable.ymt_btn_unselected, viewHolder.iconImage);
                }
            }

            viewHolder.nameText.setText(question.name);

            // The click listener keeps the position it was bound with; notifyDataSetChanged
            // rebinds every row, refreshing both the icons and these positions. Tapping row 2 sets
            // selectedIndex to 2 and redraws it as selected.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    selectedIndex = position;
                    StatServiceUtil.trackEvent("商品现金红包", "function", "点击问题的状态：" + meta.red_packet_status);
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (meta.red_packet_status == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.item_supply_red_packet_question_50, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_supply_red_packet_question, parent, false);
            }
            return new ViewHolder(view);
        }

        /**
         * Holds the selection icon and question text of one row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconImage;
            private TextView nameText;


            public ViewHolder(View itemView) {
                super(itemView);
                iconImage = (ImageView) itemView.findViewById(R.id.iv_select_question);
                nameText = (TextView) itemView.findViewById(R.id.tv_question);
            }
        }
    }

    /**
     * 自定义旋转动画
     */
    public class MyRotateAnimation extends Animation {
        Camera mCamera = new Camera();
        int mCenterX;
        int mCenterY;

        /**
         * Rotates the view about its vertical axis from 0 to 180 degrees; at interpolatedTime 0.5
         * it stands at 90 degrees, edge-on. preTranslate and postTranslate move the pivot to the
         * view's centre, and save and restore stop the rotation piling up across frames.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            final Matrix matrix = transformation.getMatrix();
            mCamera.save();
            mCamera.rotateY(180 * interpolatedTime);
            mCamera.getMatrix(matrix);
            matrix.preTranslate(-mCenterX, -mCenterY);
            matrix.postTranslate(mCenterX, mCenterY);
            mCamera.restore();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCenterX = width / 2;
            mCenterY = height / 2;
            setDuration(500);
            setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * If another recorded popup is showing, this instance is dismissed and returned without being
     * shown.
     */
    public SupplyRedPacketReceivePopUp showPopUp() {
        //检查是否已有弹窗在显示
        if (showingPopUp != null && showingPopUp.isShowing()) {
            dismiss();
            return this;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // The popup is shown only over a current activity whose window is active and not
        // destroyed; otherwise nothing happens and this is returned.
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            if (contentView != null) {
                // Taps on the content view close the popup.
                contentView.setOnClickListener(this::dismissOnClick);
            }

            // Views are filled before the window appears, and the instance is recorded before
            // showing so a later showPopUp sees it.
            bindView();
            showingPopUp = this;
            try {
                ShowServiceUtil.trackShow("商品现金红包", "领取弹窗");
                // The popup is attached to the activity's decor view at the bottom; an exception
                // while showing or animating is only logged.
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                update();
                // The content slides in from the bottom after the window is placed.
                Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
                rootLayout.startAnimation(startAnimation);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/SupplyRedPacketReceivePopUp");
            }


        }
        return this;
    }

    /**
     * The only way shown here to display the popup: it stores the packet data and message, and the
     * popup appears once loadQuotes succeeds.
     */
    public void setData(SupplyRedPacketMeta supplyRedPacketMeta, YmtMessage message) {
        this.meta = supplyRedPacketMeta;
        this.message = message;
        loadQuotes(true, true);
    }

    @Override
    public void dismiss() {
        // The static slot is cleared when the recorded instance is dismissed, so the next instance can be shown.
        super.dismiss();
        if (showingPopUp == this) {
            showingPopUp = null;
        }
    }
}
