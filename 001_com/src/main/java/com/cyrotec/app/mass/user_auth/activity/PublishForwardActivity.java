/*
 * Lets the user forward a post with an optional comment of up to 70 characters and a location.
 * onCreate parses string ids from the intent, then runs initView, requestLocation and
 * fetchForwardInfo in that order. The fetched entity fills in the original author, the text, the
 * first preview image and a truncated chain of earlier forwards. The location starts from a
 * one-shot fix and can be replaced by the location picker's result in onActivityResult.
 * publishForward sends the comment, ids, location, share flag and forward chain, guarded by the
 * publishing flag. On success it broadcasts ACTION_PUBLISH_FORWARD_SUCCESS locally and finishes
 * with RESULT_OK.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BCForwardEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.GetForwardInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.view.ForwardTextView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 转发动态
 */
@Router(path = "publish_forward")
@PageInfo(business = "jishi", owner = "李明", pageName = "内容-转发动态页", pageSubtitle = "")
@NBSInstrumented
public class PublishForwardActivity extends UserAuthActivity implements View.OnClickListener {
    /**
     * Request code for the location picker; onActivityResult only acts on results carrying this
     * code.
     */
    public static final int REQUEST_CODE_LOCATION = 110;
    /**
     * Keys of the extras read from the picker's result intent.
     */
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String ADDRESS_KEY = "address";
    public static final String DETAIL_KEY = "detail";

    /**
     * Action of the local broadcast and of the result intent sent after a successful publish. Both
     * carry the "result" and "dynamic_id" extras.
     */
    public static final String ACTION_PUBLISH_FORWARD_SUCCESS = "publish_forward_success";
    /**
     * Boolean extra read in onCreate; when true, the share checkbox is hidden. createIntent does
     * not set it, so callers add it themselves.
     */
    public static final String EXTRA_FORWARD_MY_COMMENT = "forwardMyComment";
    public ForwardTextView forwardText;
    /**
     * Sent with the publish request. Both start at 0 and stay there until a location fix or the
     * picker supplies coordinates.
     */
    private double latitude, longitude;

    private TextView cancelView;
    private TextView nickNameView;
    private TextView contentView;
    private ImageView previewImage;

    @Nullable
    private TextView locationView;
    @Nullable
    private TextView publishView;
    private EditText contentEditText;
    private LocationProvider locationProvider;

    @Nullable
    private String address;
    private Drawable locationIcon, noLocationIcon;
    /**
     * 对应forward_type字段
     */
    private int forwardType = 1;
    /**
     * Created in initView. The text watcher posts an empty message to it so the 70-character toast
     * is shown.
     */
    private Handler textLimitHandler;
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();
    /**
     * Extra keys shared by createIntent and onCreate; all four values travel as strings.
     */
    private static String forwardTypeKey = "forward_type";
    private static String pidKey = "pid";
    private static String forwardDynamicIdKey = "forward_dynamic_id";
    private static String originDynamicIdKey = "origin_dynamic_id";
    /**
     * Parsed from the extras in onCreate. Each stays 0 if its extra is missing or an earlier parse
     * failed.
     */
    private long pid;
    private long forwardDynamicId;
    private long originDynamicId;
    /**
     * The raw pid string, returned as dynamic_id in the success broadcast.
     */
    @Nullable
    private String dynamicId;
    /**
     * Earlier forwards from the fetched info. They are sent back unchanged with the publish
     * request, and the list stays null when the info has none.
     */
    @Nullable
    public List<BCForwardEntity> forwardList;
    private CheckBox shareCheckBox;
    /**
     * Set whenever a picker result arrives, whatever it contains.
     */
    private boolean locationUpdated=false;
    private boolean forwardMyComment;

    /**
     * 防止重复发布
     */
    public boolean publishing = false;

    /**
     * The progress dialog is dismissed on every completed response, but the info is shown only
     * when the status is not an error and data is present.
     */
    private void fetchForwardInfo() {
        showProgressDialog();
        api.fetch(new UserInfoApi.GetForwardInfoRequest(forwardType, pid, forwardDynamicId, originDynamicId), new APICallback<UserInfoApi.GetForwardInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.GetForwardInfoResponse apiResponse) {
                dismissProgressDialog();
                if (!apiResponse.isStatusError()) {
                    if (apiResponse.data != null) {
                        showForwardInfo(apiResponse.data);
                    }
                }
            }
        });
    }

    /**
     * All arguments are strings because onCreate reads them with getStringExtra and parses them
     * itself. For example, createIntent("1", "42", "7", "3") leads to forwardType 1 and pid 42.
     */
    public static Intent createIntent(String forwardType, String pid, String forwardDynamicId, String originDynamicId) {
        Intent intent = YmtPluginActivity.newIntent(PublishForwardActivity.class);
        intent.putExtra(forwardTypeKey, forwardType);
        intent.putExtra(pidKey, pid);
        intent.putExtra(forwardDynamicIdKey, forwardDynamicId);
        intent.putExtra(originDynamicIdKey, originDynamicId);
        return intent;
    }

    private void showForwardInfo(GetForwardInfoEntity userPublishForwardInfoEntity) {
        // Without an origin id and nickname, the original post is treated as deleted: a toast is
        // shown and the activity closes before any view is filled.
        if (userPublishForwardInfoEntity.origin_info == null || TextUtils.isEmpty(userPublishForwardInfoEntity.origin_info.id) || TextUtils.isEmpty(userPublishForwardInfoEntity.origin_info.nick_name)) {
            ToastUtil.showInCenter("原动态已被删除，无法转发！");
            finish();
            return;
        }
        // Rebuilt on each call. Videos come first, then one entry per image URL, so a video's
        // preview is shown ahead of any image.
        if (previewList == null) {
            previewList = new ArrayList<>();
        } else {
            previewList.clear();
        }
        String authorNickName = "@" + userPublishForwardInfoEntity.origin_info.nick_name;
        String content = userPublishForwardInfoEntity.origin_info.content;
        if (userPublishForwardInfoEntity.origin_info.video != null) {
            previewList.addAll(userPublishForwardInfoEntity.origin_info.video);
        }

        if (userPublishForwardInfoEntity.origin_info.img != null) {
            VideoPicPreviewEntity videoPicPreviewEntity;
            for (String imgUrl : userPublishForwardInfoEntity.origin_info.img) {
                videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(imgUrl);
                previewList.add(videoPicPreviewEntity);
            }
        }
        if (previewList.size() > 0) {
            VideoPicPreviewEntity videoPicPreviewEntity = previewList.get(0);
            ImageLoadManager.loadImage(this, videoPicPreviewEntity.getPre_url(), previewImage);

        }

        nickNameView.setText(authorNickName);
        contentView.setText(content);

        if (userPublishForwardInfoEntity.forward_list != null && userPublishForwardInfoEntity.forward_list.size() > 0) {
            forwardList = userPublishForwardInfoEntity.forward_list;
            // Each entry adds "//@name：" plus its content. Before a name is added, the buffer ends
            // with "..." if the name would push it past 100 characters. For example, at 95
            // characters a 6-character "//@ab：" gives 101, so "..." is appended and the loop
            // stops. Content is appended without this check, so the final text is also cut to 100
            // characters plus "..." when longer.
            StringBuffer forwardBuffer = new StringBuffer();
            for (BCForwardEntity bcForwardEntity : forwardList) {
                if (!TextUtils.isEmpty(bcForwardEntity.display_name)) {
                    String displayName = "//@" + bcForwardEntity.display_name + "：";
                    if ((forwardBuffer.toString().length() + displayName.length()) > 100) {
                        forwardBuffer.append("...");
                        break;
                    } else {
                        forwardBuffer.append(displayName);
                    }
                }
                // Entries with an empty display name still add their content, just without an
                // author prefix.
                forwardBuffer.append(bcForwardEntity.content);

            }
            forwardText.setText(forwardBuffer.toString().length() > 100 ? (forwardBuffer.toString().substring(0, 100) + "...") : forwardBuffer.toString());
        } else {
            // With no earlier forwards, the chain view is hidden entirely.
            forwardText.setVisibility(View.GONE);
        }
    }

    private void publishForward() {
        // Network type 0 means no connection here; the user is told and nothing is sent.
        if (NetUtil.getNetworkType(this) == 0) {//无网络
            ToastUtil.show("当前无网络请检查相关设置");

            publishing = false;
            return;
        }
        // The flag blocks a second request while one is in flight. completedResponse and
        // failedResponse both clear it.
        if (publishing) {
            return;
        }
        publishing = true;
        showProgressDialog();
        String content = null;
        // An empty box sends null content rather than an empty string; otherwise whitespace at
        // both ends is trimmed.
        if (contentEditText != null && !TextUtils.isEmpty(contentEditText.getText())) {
            content = contentEditText.getText().toString().trim();
        }
        // The share flag is 1 when the checkbox is ticked and 0 otherwise. The address and
        // coordinates are whatever the location fix or the picker set last.
        UserInfoApi.UserPublishDynamicRequest userPublishDynamicRequest = new UserInfoApi.UserPublishDynamicRequest(UserInfoManager.getInstance().getCustomerId(), content, address, "forward", latitude, longitude, String.valueOf(pid), String.valueOf(originDynamicId), String.valueOf(forwardDynamicId),
                forwardType, shareCheckBox.isChecked() ? 1 : 0, forwardList);
        api.fetch(userPublishDynamicRequest, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse response) {
                dismissProgressDialog();
                if (apiRequest instanceof UserInfoApi.UserPublishDynamicRequest && response != null) {
                    YmtResponse ymtResponse = (UserInfoApi.UserPublishDynamicResponse) response;
                    dismissProgressDialog();
                    // On success, the same intent is both broadcast locally, so other screens can
                    // react, and set as this activity's result before it finishes.
                    if (!ymtResponse.isStatusError()) {
                        StatServiceUtil.trackEvent("publish_forward", "function", "publish_forward_success");
                        ToastUtil.showInCenter("转发成功");
                        YMTIntent finishIntent = new YMTIntent(ACTION_PUBLISH_FORWARD_SUCCESS);
                        finishIntent.putExtra("result", "success");
                        finishIntent.putExtra("dynamic_id", dynamicId);
                        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(finishIntent);
                        setResult(RESULT_OK, finishIntent);
                        finish();
                    } else {
                        ToastUtil.showInCenter("转发失败");
                    }
                }
                // Also reset after an error response, so the user can tap publish again.
                publishing = false;
            }

            @Override
            public void failedResponse(int errorCode, String response, Header[] headers) {
                dismissProgressDialog();
                publishing = false;
            }
        });
    }

    private void initView() {
        StatServiceUtil.trackEvent("publish_forward", "function", "go_to_publish_forward");
        cancelView = (TextView) findViewById(R.id.tv_btn_cancel);
        cancelView.setOnClickListener(this);

        nickNameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        previewImage = (ImageView) findViewById(R.id.iv_snapshot);
        locationView = (TextView) findViewById(R.id.tv_location);
        publishView = (TextView) findViewById(R.id.tv_bt_publish);
        publishView.setOnClickListener(this);
        // Created here, so requestLocation must run after initView.
        locationProvider = new LocationProvider();
        locationIcon = getResources().getDrawable(R.drawable.location);
        noLocationIcon = getResources().getDrawable(R.drawable.location2);

        shareCheckBox = findViewById(R.id.cb_publish_forward_share);

        // 评论的内容
        contentEditText = (EditText) findViewById(R.id.et_comment_content);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trimmed length over 70 cuts the raw text to its first 70 characters and moves
                // the cursor to the end. For example, 75 typed characters keep the first 70 and
                // trigger the toast through the handler. setText re-enters this watcher, but the
                // new text is at most 70 long, so it stops there.
                if (s.toString().trim().length() > 70) {
                    contentEditText.setText(s.toString().substring(0, 70));
                    contentEditText.setSelection(70);
                    textLimitHandler.sendMessage(new Message());
                }
            }
        });
        // Assigned after the watcher is registered. The watcher only reaches it on a later text
        // change, which happens after initView has returned.
        textLimitHandler = new Handler() {
            public transient NBSRunnableInspect nbsHandler=new NBSRunnableInspect();
            @Override
            public void handleMessage(Message m) {
				NBSRunnableInstrumentation.preRunMethod(this);
                super.handleMessage(m);
                if (m != null) {
                    ToastUtil.show("转发文字字数不能超过70字");
                }
				NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };

        forwardText = (ForwardTextView) findViewById(R.id.fwt_body);
        // forwardMyComment is read in onCreate before initView, so this check sees the intent's
        // value.
        if(forwardMyComment){//转发我的评论时隐藏分享选项
            shareCheckBox.setVisibility(View.GONE);
        }
    }

    public void requestLocation() {
        locationProvider.startLocationOnce(BaseYMTApp.getAppContext(), new LocationProvider.GetLocCallBack() {
            @Override
            public void callback(BDLocation bdl) {
                // The address comes from this fix with its latitude and longitude; the location
                // picker result replaces them.
                if (bdl != null && !TextUtils.isEmpty(bdl.getAddrStr())) {
                    address = bdl.getAddrStr();
                    latitude = bdl.getLatitude();
                    longitude = bdl.getLongitude();
                    locationView.setCompoundDrawablesWithIntrinsicBounds(locationIcon, null, null, null);
                } else {
                    locationView.setCompoundDrawablesWithIntrinsicBounds(noLocationIcon, null, null, null);
                    address = null;
                }

                // The picker can only be opened after the one-shot fix returns, because the click
                // listener is attached here, inside the callback.
                locationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hashCode() here is the anonymous listener's own, not the activity's.
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
						LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/PublishForwardActivity$4$1");
                        hideImm();
                        StatServiceUtil.trackEvent("publish_forward_change_location", "", "");
                        // The picker's answer arrives in onActivityResult under
                        // REQUEST_CODE_LOCATION.
                        PluginWorkHelper.jumpForResult("location_share?is_show_no_address=true", REQUEST_CODE_LOCATION);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            locationUpdated = true;
            double lat = data.getDoubleExtra(LATITUDE_KEY, 0);
            double lon = data.getDoubleExtra(LONGITUDE_KEY, 0);
            String address = data.getStringExtra(ADDRESS_KEY);
            String detail = data.getStringExtra(DETAIL_KEY);
            // There are three cases. A non-empty address with both coordinates non-zero replaces
            // the location. Both coordinates at zero clear it to an empty address with greyed
            // text. Anything else, e.g. an address with lat 0 and lon 12.5, leaves the current
            // location as it was.
            if (!TextUtils.isEmpty(address) && lat != 0 && lon != 0) {
                locationView.setCompoundDrawablesWithIntrinsicBounds(locationIcon, null, null, null);
                locationView.setTextColor(getResources().getColor(R.color.title_bar));
                this.latitude = lat;
                this.longitude = lon;
                this.address = address;
                ToastUtil.showInCenter("地址已更新");
            } else if (lat == 0 && lon == 0) {
                locationView.setCompoundDrawablesWithIntrinsicBounds(noLocationIcon, null, null, null);
                locationView.setTextColor(getResources().getColor(R.color.text_color_949494));
                this.latitude = 0;
                this.longitude = 0;
                this.address = "";
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap too close to the previous one is dropped, so a double tap does not call
        // publishForward twice.
        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
		LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/PublishForwardActivity");
        switch (v.getId()) {
            case R.id.tv_bt_publish://发布
                StatServiceUtil.trackEvent("publish_forward", "function", "click_publish");
                publishForward();
                break;
            case R.id.tv_btn_cancel:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		 NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_publish_forward);
        // One try block covers every parse, so the first bad value skips the rest. For example, a
        // non-numeric forward_type leaves pid and both dynamic ids at 0 and forwardMyComment
        // false.
        try {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(forwardTypeKey))) {
                forwardType = Integer.parseInt(getIntent().getStringExtra(forwardTypeKey));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(pidKey))) {
                // dynamicId is kept even if the pid then fails to parse as a long.
                dynamicId = getIntent().getStringExtra(pidKey);
                pid = Long.parseLong(getIntent().getStringExtra(pidKey));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(forwardDynamicIdKey))) {
                forwardDynamicId = Long.parseLong(getIntent().getStringExtra(forwardDynamicIdKey));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(originDynamicIdKey))) {
                originDynamicId = Long.parseLong(getIntent().getStringExtra(originDynamicIdKey));
            }
            forwardMyComment=getIntent().getBooleanExtra(EXTRA_FORWARD_MY_COMMENT,false);

        } catch (Exception e) {
			LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/PublishForwardActivity");
            e.printStackTrace();
        }
        // Order matters: initView creates the views and the locationProvider that requestLocation
        // and showForwardInfo use.
        initView();
        requestLocation();
        fetchForwardInfo();
		 NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationProvider is null only if initView never ran; otherwise the location request
        // started in requestLocation is stopped.
        if (locationProvider != null) {
            locationProvider.stopLocation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
		 NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
		 NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
		 NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
		 NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
		 NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
		 NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {

		 NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
