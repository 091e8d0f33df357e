/*
 * Shows and edits the user's push-notification preferences: a master switch, per-business
 * subscription rows built from server data, an always-on notification switch, a double-ringtone
 * switch and a list of guide videos. onCreate binds the views and wires the listeners. Each
 * onResume rebuilds the video grid, reads whether system notifications are allowed, and reloads
 * the master push state; that result is passed to loadSubscriptions, which rebuilds the rows. A
 * toggle writes to the server first and changes local switches only in success callbacks, through
 * updatePushStatus. Every checked-change listener ignores changes that no press caused, so
 * setChecked calls made by the code send no requests.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.NoticeVideoConfigAdapter;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.BizStatusEntity;
import com.cyrotec.app.mass.ymt_main.view.NotifyItemView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;
import com.cyrotec.app.plugin.common.util.JumpOuterPageUtil;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.OSUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Routed under open_push_setting. onStart, onRestart, onStop, onKeyDown and dispatchTouchEvent
 * only wrap the superclass calls with instrumentation hooks and add no page behaviour.
 */
@NBSInstrumented
@Router(path = "open_push_setting")
@PageInfo(pageName = "首页-通知设置页面", business = "jishi", owner = "王小明",pageSubtitle = "")
public class NoticeSettingActivity extends YmtMainActivity {

    /**
     * Holds the NotifyItemView rows: one per subscription entry, or a single row when logged out.
     * It is cleared and refilled on each load, and updateItemChecks scans it by each child's tag.
     */
    private LinearLayout notifyItemContainer;
    /**
     * Row that opens the system notification settings. Item rows forward their clicks to it with
     * performClick while system notifications are off.
     */
    private LinearLayout openSwitchRow;
    LinearLayout emptyStateView;
    LinearLayout contentView;
    /**
     * Checked and enabled state of these two switches is reset from server state in
     * loadSubscriptions and from the master value in setAllSwitches.
     */
    Switch doubleRingtoneSwitch;
    Switch alwaysOnSwitch;
    private TextView vendorTitle;
    private TextView guideLink;
    private OSUtil osUtil;
    private RecyclerView videoConfigList;
    /**
     * Type string that marks the master subscription entry. It is compared with each entry's type
     * and each row's tag, and it is added to the types list when a business subscription is turned
     * on.
     */
    public final String mainType = "main";
    /**
     * Rebuilt in server order on each valid subscription load and stays null until then. It is
     * passed unchanged to the status update when the master toggle changes.
     */
    private List<String> bizTypes;  // 从服务器获取的通知类型列表
    @Nullable
    private  StaggeredGridLayoutManager gridLayoutManager;
    public NoticeVideoConfigAdapter videoConfigAdapter;
    /**
     * Permission snapshot taken on each resume. It decides whether switches are enabled and
     * whether row clicks redirect to system settings. It is not refreshed while the page stays
     * resumed.
     */
    boolean notificationsEnabled;

    /**
     * For a logged-in customer, sends the flag as 1 or 0 together with the given types, and syncs
     * local state only on success. syncLocal true means the master changed, so all switches and
     * every row follow it. false means a business row changed: enabling checks only the master
     * row, and disabling changes nothing locally. With no customer id, the request is skipped and
     * the value is applied locally.
     */
    private void updatePushStatus(final boolean enabled, final List<String> bizTypes, final boolean syncLocal) {
        // A customer id of zero or less is treated as logged out.
        if (UserInfoManager.getInstance().getCustomerId() > 0) {
            API.fetchInPage(new UserInfoApi.UpdateStatusRequest(enabled ? 1 : 0, bizTypes), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, YmtResponse response) {
                    if (response != null && !response.isStatusError()) {
                        if (syncLocal) {
                            // 总开关：同步所有本地开关
                            setAllSwitches(enabled);
                            // false here sets every row, not only the master row.
                            updateItemChecks(enabled, false);
                        } else {
                            // 分开关：打开时只勾选主通知项
                            if (enabled) {
                                // Only the row tagged mainType is checked. The pressed business
                                // row is not touched here.
                                updateItemChecks(true, true);
                            }
                        }
                    } else {
                        // A null or status-error response shows the same toast as a transport
                        // failure and leaves local switches as they were.
                        ToastUtil.show(enabled ? "打开通知失败" : "关闭通知失败");
                    }
                }

                @Override
                public void failedResponse(int statusCode, String desc, Header[] header) {
                    super.failedResponse(statusCode, desc, header);
                    ToastUtil.show(enabled ? "打开通知失败" : "关闭通知失败");
                }
            }, this);
        } else {
            // 未登录：同步所有本地开关
            setAllSwitches(enabled);
        }
    }

    /**
     * Runs the loaders on every resume, so coming back from system settings shows the current
     * permission and push state.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        initVideoRecycler();
        // Set before loadBizStatus is called, so the row builders in the callbacks see this value.
        notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        loadBizStatus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Fetches the master push state and passes biz_enabled == 1 to loadSubscriptions. A null,
     * errored or data-less response rebuilds nothing, and the previous rows stay.
     */
    private void loadBizStatus() {
        // The dialog is dismissed in both callbacks here, and again when the subscription list
        // answers.
        showProgressDialog();
        API.fetchInPage(new UserInfoApi.PushBizStatusRequest(), new APICallback<UserInfoApi.PushBizStatusResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.PushBizStatusResponse response) {
                dismissProgressDialog();
                if (response != null && !response.isStatusError() && response.data != null) {
                    BizStatusEntity mainBiz = response.data;
                    // Only the value 1 counts as enabled; for example, 0 and 2 both give false.
                    boolean mainPushEnabled = mainBiz.biz_enabled == 1;
                    loadSubscriptions(mainPushEnabled);
                }
            }

            @Override
            public void failedResponse(int statusCode, String err, Header[] header) {
                super.failedResponse(statusCode, err, header);
                dismissProgressDialog();
            }
        }, this);
    }

    /**
     * Builds the rows from the server list for a logged-in customer, or one generic row otherwise.
     * A checked row needs both the master state and system permission. With permission denied,
     * every row is unchecked and its switch disabled.
     */
    private void loadSubscriptions(boolean mainPushEnabled) {
        if (UserInfoManager.getInstance().getCustomerId() > 0) {
            API.fetchInPage(new UserInfoApi.SubscriptionGetListRequest(), new APICallback<UserInfoApi.SubscriptionGetListResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, UserInfoApi.SubscriptionGetListResponse response) {
                    dismissProgressDialog();
                    if (response == null || response.isStatusError() || response.result == null) {
                        return;
                    }
                    // bizTypes and the rows are replaced only after a valid response, so an error
                    // keeps the previous ones.
                    bizTypes = new ArrayList<>();
                    // Clearing first stops rows from piling up, since this runs on every resume.
                    if (notifyItemContainer.getChildCount() > 0) {
                        notifyItemContainer.removeAllViews();
                    }
                    for (int i = 0; i < response.result.size(); i++) {
                        BizStatusEntity entity = response.result.get(i);
                        bizTypes.add(entity.type);
                        NotifyItemView itemView = new NotifyItemView(getActivity());
                        // The master entry also drives the always-on and double-ringtone switches.
                        if (mainType.equals(entity.type)) {
                            // Stores the server master state locally before the saved always-on
                            // and double-ringtone preferences are read.
                            AlwaysOnNotificationUtil.switchPushBizStatus(mainPushEnabled);
                            // Each extra switch shows its saved preference only while the master
                            // and system permission are both on. For example, always-on saved as
                            // true with the master off shows unchecked and disabled.
                            boolean alwaysOnEnabled = AlwaysOnNotificationUtil.isAlwaysOn() && mainPushEnabled && notificationsEnabled;
                            boolean doubleRingEnabled = AlwaysOnNotificationUtil.isDoubleRingtone() && mainPushEnabled && notificationsEnabled;
                            // The tag set to the entry type is what updateItemChecks matches to
                            // find the master row.
                            itemView.setCloseTitle(entity.closeTitle)
                                    .setCloseHint(entity.closeContent)
                                    .setOpenTitle(entity.openTitle)
                                    .setOpenHint(entity.openContent)
                                    .setListener((buttonView, isChecked) -> onMainToggled(entity, buttonView, isChecked), entity.openTitle)
                                    .setCheck(mainPushEnabled && notificationsEnabled)
                                    .setSwEnable(notificationsEnabled)
                                    .setMarginTop(getActivity().getResources().getDimensionPixelSize(R.dimen.px_20))
                                    .setTag(entity.type);
                            // Row clicks only act while system notifications are off; they then
                            // route to the settings row.
                            itemView.setOnClickListener(v -> onMainRowClick(v));
                            if (alwaysOnSwitch != null) {
                                alwaysOnSwitch.setChecked(alwaysOnEnabled);
                                alwaysOnSwitch.setEnabled(mainPushEnabled && notificationsEnabled);
                            }
                            if (doubleRingtoneSwitch != null) {
                                doubleRingtoneSwitch.setChecked(doubleRingEnabled);
                                doubleRingtoneSwitch.setEnabled(mainPushEnabled && notificationsEnabled);
                            }
                        } else {
                            // A business row is checked only when its own status is 1 and the
                            // master and system permission are both on. The hangqing entry gets
                            // top and bottom spacing and no divider, and the last entry gets no
                            // divider. For example, in [main, A, hangqing, B], A shows a line,
                            // while hangqing and B do not.
                            itemView.setCloseTitle(entity.closeTitle)
                                    .setCloseHint(entity.closeContent)
                                    .setOpenTitle(entity.openTitle)
                                    .setOpenHint(entity.openContent)
                                    .setListener((buttonView, isChecked) -> onBizToggled(entity, buttonView, isChecked), entity.openTitle)
                                    .setCheck(entity.status == 1 && mainPushEnabled && notificationsEnabled)
                                    .setMarginTop(entity.type.equals("hangqing") ? getActivity().getResources().getDimensionPixelSize(R.dimen.px_20) : 0)
                                    .setMarginBottom(entity.type.equals("hangqing") ? getActivity().getResources().getDimensionPixelSize(R.dimen.px_20) : 0)
                                    .setSwEnable(notificationsEnabled)
                                    .displayLine((entity.type.equals("hangqing") || i == response.result.size() - 1) ? false : true)
                                    .setTag(entity.type);
                            itemView.setOnClickListener(v -> onBizRowClick(v));
                        }

                        notifyItemContainer.addView(itemView);
                    }
                }

                private void onBizRowClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if (!notificationsEnabled && openSwitchRow != null) {
                        openSwitchRow.performClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

                private void onMainRowClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if (!notificationsEnabled && openSwitchRow != null) {
                        openSwitchRow.performClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

                // A pressed change sends the subscription update for this one type, then records
                // an analytics event with the item title plus on or off.
                private void onBizToggled(BizStatusEntity entity, CompoundButton buttonView, boolean isChecked) {
                    // Changes that no press caused stop here, so state restored by the code sends
                    // no request.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    setBizSubscription(isChecked, entity.type);
                    boolean isSelect = isChecked;
                    StatServiceUtil.trackEventWithValidation("通知设置页面", "function", entity.openTitle + (isSelect ? "打开" : "关闭"));
                }
                // Master row toggle: the server call and the full local sync both go through
                // setPushBizEnable.
                private void onMainToggled(BizStatusEntity entity, CompoundButton buttonView, boolean isChecked) {
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    // 总开关：通过推送接口更新，自动同步所有本地开关
                    setPushBizEnable(isChecked);
                    boolean isSelect = isChecked;
                    StatServiceUtil.trackEventWithValidation("通知设置页面", "function", entity.openTitle + (isSelect ? "打开" : "关闭"));
                }

                @Override
                public void failedResponse(int statusCode, String err, Header[] header) {
                    super.failedResponse(statusCode, err, header);
                    dismissProgressDialog();
                }
            }, this);
        } else {
            // Logged out: one fixed row replaces any existing rows. It has no tag, and its toggle
            // goes through onMessageToggled.
            if (notifyItemContainer.getChildCount() > 0) {
                notifyItemContainer.removeAllViews();
            }
            NotifyItemView itemView = new NotifyItemView(getActivity());
            // Same preference handling as for the master entry above.
            AlwaysOnNotificationUtil.switchPushBizStatus(mainPushEnabled);
            boolean alwaysOnEnabled = AlwaysOnNotificationUtil.isAlwaysOn() && mainPushEnabled && notificationsEnabled;
            boolean doubleRingEnabled = AlwaysOnNotificationUtil.isDoubleRingtone() && mainPushEnabled && notificationsEnabled;
            itemView.setCloseTitle("接收优农网消息通知")
                    .setCloseHint(getString(R.string.accept_message_key))
                    .setOpenTitle("接收优农网消息通知")
                    .setOpenHint(getString(R.string.accept_message_value))
                    .setListener((buttonView, isChecked) -> onMessageToggled(buttonView, isChecked), "接收优农网消息通知")
                    .setCheck(mainPushEnabled && notificationsEnabled)
                    .setSwEnable(notificationsEnabled)
                    .setMarginTop(getActivity().getResources().getDimensionPixelSize(R.dimen.px_20));
            itemView.setOnClickListener(v -> onSwitchRowClick(v));
            if (alwaysOnSwitch != null) {
                alwaysOnSwitch.setChecked(alwaysOnEnabled);
                alwaysOnSwitch.setEnabled(mainPushEnabled && notificationsEnabled);
            }
            if (doubleRingtoneSwitch != null) {
                doubleRingtoneSwitch.setChecked(doubleRingEnabled);
                doubleRingtoneSwitch.setEnabled(mainPushEnabled && notificationsEnabled);
            }
            notifyItemContainer.addView(itemView);
        }
    }

    /**
     * Builds a two-column vertical staggered grid with a new adapter, then requests the video
     * list. Because it runs from onResume, each resume replaces the adapter.
     */
    private void initVideoRecycler() {
        videoConfigList = findViewById(R.id.notice_video_list);
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the list skip re-measuring its own size when the adapter's items change.
        videoConfigList.setHasFixedSize(true);
        videoConfigList.setLayoutManager(gridLayoutManager);
        videoConfigList.setItemAnimator(new DefaultItemAnimator());
        videoConfigList.setFocusable(false);
        videoConfigAdapter = new NoticeVideoConfigAdapter(this);
        videoConfigList.setAdapter(videoConfigAdapter);
        loadVideoConfigs();
    }

    /**
     * Records the analytics event, then opens the guide video URL if one is found. Otherwise it
     * starts NoticeOpenActivity with the dont_animate extra set to "1".
     */
    private void openVideoGuide() {
        StatServiceUtil.trackEventWithValidation("notice_setting", "function", "phone_notice_setting_img");
        String mVideoUrl = NotificationGuideUtil.findVideoGuide();
        if (!TextUtils.isEmpty(mVideoUrl))
            PluginWorkHelper.jump(mVideoUrl);
        else {
            Intent intent = YmtPluginActivity.newIntent(NoticeOpenActivity.class);
            intent.putExtra("dont_animate", "1");
            startActivity(intent);
        }
    }

    /**
     * Toggle for the logged-out row. It logs the event before calling setPushBizEnable.
     */
    private void onMessageToggled(CompoundButton buttonView, boolean isChecked) {
        // 程序化调用 setChecked 时 isPressed=false，忽略以防循环链式调用
        if (!buttonView.isPressed()) {
            return;
        }
        StatServiceUtil.trackEventWithValidation("通知设置页面", "function", "接收优农网消息通知" + (isChecked ? "打开" : "关闭"));
        setPushBizEnable(isChecked);
    }

    /**
     * Same redirect as the logged-in row click handlers.
     */
    private void onSwitchRowClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!notificationsEnabled && openSwitchRow != null) {
            openSwitchRow.performClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Saves the always-on preference. Turning it on also checks the double-ringtone switch if that
     * switch is off; turning it off leaves double ringtone as it is.
     */
    private void onAlwaysOnToggled(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        AlwaysOnNotificationUtil.switchAlwaysOn(isChecked);
        if (isChecked && !doubleRingtoneSwitch.isChecked()) {
            doubleRingtoneSwitch.setChecked(true);
        }
        StatServiceUtil.trackEventWithValidation("通知设置页面", "function", "常驻通知栏" + (isChecked ? "打开" : "关闭"));
    }

    /**
     * Static because it touches only the saved preference and analytics, not any activity field.
     */
    private static void onDoubleRingtoneToggled(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        AlwaysOnNotificationUtil.switchDoubleRingtone(isChecked);
        StatServiceUtil.trackEventWithValidation("通知设置页面", "function", "铃声双响" + (isChecked ? "打开" : "关闭"));
    }

    /**
     * After superclass teardown, hides the video list and drops the adapter reference, but only
     * when both exist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoConfigAdapter != null && videoConfigList != null) {
            videoConfigList.setVisibility(View.GONE);
            videoConfigAdapter = null;
        }
    }

    /**
     * Binds views from activity_notice_setting and wires the listeners. The fields found here must
     * be set before onResume, because its loaders use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        setTitleText("提醒设置");
        vendorTitle = findViewById(R.id.tv_vendor_notice_title);
        openSwitchRow = findViewById(R.id.ll_open_switch_row);
        emptyStateView = findViewById(R.id.ll_notice_vedio_empty);
        contentView = findViewById(R.id.ll_push_frame);
        notifyItemContainer = findViewById(R.id.ll_notify_item_container);
        alwaysOnSwitch = findViewById(R.id.sw_always_on_notification);
        doubleRingtoneSwitch = findViewById(R.id.sw_double_ringtone);
        guideLink = findViewById(R.id.tv_notice_setting_guide);

        openSwitchRow.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("notice_setting", "function", "phone_notice_setting");
            // Reads permission live instead of using notificationsEnabled, which only updates on
            // resume. It opens system settings if notifications are allowed, and otherwise starts
            // the guided permission flow.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                JumpOuterPageUtil.openSystem("");
            } else {
                NotificationGuideUtil.goOpenNotification(NoticeSettingActivity.this);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        // The empty-state view and the guide link both open the video guide.
        emptyStateView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            openVideoGuide();
            NBSActionInstrumentation.onClickEventExit();
        });
        guideLink.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            openVideoGuide();
            NBSActionInstrumentation.onClickEventExit();
        });

        // Picks a vendor-specific settings title from the OS checks, in this order, falling back
        // to a generic title.
        osUtil = OSUtil.getInstance();
        if (osUtil.isEmui()) {
            vendorTitle.setText("华为手机通知设置");
        } else if (osUtil.isMiui()) {
            vendorTitle.setText("小米手机通知设置");
        } else if (osUtil.isColorOs()) {
            vendorTitle.setText("OPPO手机通知设置");
        } else if (osUtil.isFuntouchOs()) {
            vendorTitle.setText("VIVO手机通知设置");
        } else {
            vendorTitle.setText("手机通知设置");
        }

        // These listeners ignore unpressed changes, so later setChecked calls in loadSubscriptions
        // and setAllSwitches only update what is shown.
        alwaysOnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAlwaysOnToggled(buttonView, isChecked));
        doubleRingtoneSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDoubleRingtoneToggled(buttonView, isChecked));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fetches the guide video configs. An errored or empty list shows the empty-state view and
     * hides both the content frame and the grid. A non-empty list does the reverse and hands the
     * data to the adapter. A transport failure shows a toast and closes the page.
     */
    private void loadVideoConfigs() {
        api.fetch(new UserInfoApi.NotifyVideoConfigListRequest(), new APICallback<UserInfoApi.NotifyVideoConfigListResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.NotifyVideoConfigListResponse response) {
                // A zero-size list takes the empty-state branch, the same as a status error.
                if (response.isStatusError() || response.data == null || response.data.size() <= 0) {
                    emptyStateView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    videoConfigList.setVisibility(View.GONE);
                } else {
                    emptyStateView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    videoConfigList.setVisibility(View.VISIBLE);
                    videoConfigAdapter.setEntities(response.data);
                }
            }

            @Override
            public void failedResponse(int statusCode, String err, Header[] header) {
                super.failedResponse(statusCode, err, header);
                ToastUtil.show("服务暂不可用，请稍后再试");
                finish();
            }
        });
    }

    /**
     * Sets the check state on item rows. With onlyMain, it stops at the first row whose tag equals
     * mainType; otherwise every NotifyItemView is set. Other children are skipped, and an empty or
     * unbound container returns at once.
     */
    private void updateItemChecks(boolean checked, boolean onlyMain) {
        if (notifyItemContainer == null || notifyItemContainer.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < notifyItemContainer.getChildCount(); i++) {
            View child = notifyItemContainer.getChildAt(i);
            if (!(child instanceof NotifyItemView)) {
                continue;
            }
            if (onlyMain) {
                // The tag is compared with equals, so the type string set in loadSubscriptions
                // must match exactly.
                if (mainType.equals(child.getTag())) {
                    ((NotifyItemView) child).setCheck(checked);
                    break;
                }
            } else {
                ((NotifyItemView) child).setCheck(checked);
            }
        }
    }

    /**
     * Writes one value to the saved push state, double ringtone and always-on, then mirrors it on
     * both switches, enabling them only when it is true. For example, false leaves both unchecked
     * and greyed out.
     */
    private void setAllSwitches(boolean enabled) {
        AlwaysOnNotificationUtil.switchPushBizStatus(enabled);
        AlwaysOnNotificationUtil.switchDoubleRingtone(enabled);
        AlwaysOnNotificationUtil.switchAlwaysOn(enabled);
        if (alwaysOnSwitch != null) {
            alwaysOnSwitch.setChecked(enabled);
            alwaysOnSwitch.setEnabled(enabled);
        }
        if (doubleRingtoneSwitch != null) {
            doubleRingtoneSwitch.setChecked(enabled);
            doubleRingtoneSwitch.setEnabled(enabled);
        }
    }

    /**
     * Master toggle. It first sends the push enable flag; on success it calls updatePushStatus
     * with all known bizTypes and syncLocal true, so subscription status and local switches
     * follow. A failure at either step shows a toast and leaves local state alone.
     */
    void setPushBizEnable(final boolean enabled) {
        API.fetchInPage(new UserInfoApi.PushBizEnableRequest(enabled ? 1 : 0), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, YmtResponse response) {
                if (response != null && !response.isStatusError()) {
                    updatePushStatus(enabled, bizTypes, true);
                } else {
                    ToastUtil.show(enabled ? "打开通知失败" : "关闭通知失败");
                }
            }

            @Override
            public void failedResponse(int statusCode, String desc, Header[] header) {
                super.failedResponse(statusCode, desc, header);
                ToastUtil.show(enabled ? "打开通知失败" : "关闭通知失败");
            }
        }, this);
    }

    /**
     * Business row toggle. Turning on A sends enable 1, then status 1 for [A, main], which checks
     * the master row. Turning A off sends status 0 for [A] only and leaves the master untouched.
     */
    private void setBizSubscription(final boolean enabled, final String bizType) {
        final List<String> types = new ArrayList<>();
        types.add(bizType);
        if (enabled) {
            // 开启分开关时，先开启总开关
            types.add(mainType);
            API.fetchInPage(new UserInfoApi.PushBizEnableRequest(1), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, YmtResponse response) {
                    if (response != null && !response.isStatusError()) {
                        updatePushStatus(true, types, false);
                    } else {
                        // enabled is always true in this branch, so only the open-failure message
                        // can appear.
                        ToastUtil.show(enabled ? "打开通知失败" : "关闭通知失败");
                    }
                }

                @Override
                public void failedResponse(int statusCode, String desc, Header[] header) {
                    super.failedResponse(statusCode, desc, header);
                    ToastUtil.show(enabled ? "打开通知失败" : "关闭通知失败");
                }
            }, this);
        } else {
            // 关闭分开关时，不动总开关，只更新分开关状态
            updatePushStatus(false, types, false);
        }
    }

}
