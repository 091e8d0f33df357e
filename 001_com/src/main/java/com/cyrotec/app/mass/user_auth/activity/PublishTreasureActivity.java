/*
 * Screen for publishing a treasure post: the user attaches media through the upload media view,
 * may type a description of up to 3000 characters, picks one tag and presses save. onCreate reads
 * the launch extras, builds the views, then in order checks phone binding, loads the tag list,
 * loads the tip banner and starts a one-shot location request. Callbacks from the media view, tag
 * clicks, the location provider and the location picker fill shared fields such as hasMedia,
 * uploadFinished, selectedTag and the address/latitude/longitude trio. Save reads them through
 * validateInput and the upload check, then submitTreasure sends the request and on success
 * broadcasts ACTION_PUBLISH_VIDEO_SUCCESS and closes the page.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.CommonTipsConfigEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.TreasureTagItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.CommonTitleTipsManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发布寻宝界面
 */
@NBSInstrumented
@PageInfo(business = "jishi", pageName = "内容-寻宝发布页面", pageSubtitle = "", owner = "张三")
@Router(path = "publish_treasure")
public class PublishTreasureActivity extends UserAuthActivity implements View.OnClickListener, UpLoadMediaView.UploadFileCallback, UpLoadMediaView.DataChangeListener {

    /**
     * Extra keys read from the location picker's result in onActivityResult; the detail value is
     * read there but not stored.
     */
    public static final String EXTRA_DETAIL = "detail";
    /**
     * Request code matched in onActivityResult to take the picked address and coordinates.
     */
    public static final int REQUEST_CODE_LOCATION = 110;
    /**
     * When a request with this code comes back cancelled, onActivityResult closes this page as
     * well.
     */
    public static int REQUEST_CODE_FINISH = 11;
    public static String EXTRA_TAG_TYPE = "tag_type";
    public static String EXTRA_SOURCE = "source";
    public static String EXTRA_PUBLISH_COUNT = "publish_count";
    public static String EXTRA_PUBLISH_TYPE = "publish_type";
    public static String EXTRA_PUBLISH_VIDEO = "publish_video";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ADDRESS = "address";
    /**
     * Set in initView to a third of the display height, e.g. a 1920-pixel-high display gives 640.
     */
    int thirdOfScreenHeight = 0;

    /**
     * 视频发布成功的广播action
     */
    public static final String ACTION_PUBLISH_VIDEO_SUCCESS = "com.cyrotec.app.mass.ymt_main_PUBLISH_VIDEO_SUCCESS";
    /**
     * Created in initView; message what 0 shows the 3000-character toast, and the delayed cursor
     * runnables are posted on it.
     */
    private Handler handler;
    private EditText contentEditText;
    private UpLoadMediaView mediaView;
    /**
     * Guard against double submission: set before the request is sent and cleared in every
     * callback path, and also on the no-network early return.
     */
    private boolean submitting = false;
    /**
     * Starts true and is overwritten by each onUpload callback; save refuses to submit while it is
     * false and media is attached.
     */
    private boolean uploadFinished = true;
    /**
     * Recomputed in dataChange from the media view's entity list; drives validation, the discard
     * dialog and the upload check on save.
     */
    private boolean hasMedia = false;
    @Nullable
    private String source;
    //添加视频地址
    private String videoUrl = "";
    private String picUrl = "";
    /**
     * Ensures the video handed in through the launch extras is added to the media view only on the
     * first onResume, not on every return to the page.
     */
    private boolean pendingAddVideo = true;//是否需要添加视频
    /**
     * Tag sent with the post; set to defaultTag before the tag list loads and replaced on each tag
     * click, and validateInput rejects an empty value.
     */
    @Nullable
    private String selectedTag;
    @Nullable
    private List<TreasureTagItemEntity> tagItems;
    private FlowLayout tagFlowLayout;
    private List<TreasureTagItemEntity> recentTags = new ArrayList<>();
    private String musicFilePath = "";
    private int videoWidth;
    private int videoHeight;
    @Nullable
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Once the picker has returned a result this is true, and any later GPS callback is ignored so
     * it cannot overwrite the user's choice.
     */
    private boolean locationSelected = false;
    private LocationProvider locationProvider;
    /**
     * Read from the "default_tag" extra; it is sent with the tag request and preselected both as
     * selectedTag and as the highlighted chip.
     */
    @Nullable
    private String defaultTag;
    /**
     * When it equals the EXTRA_PUBLISH_VIDEO string, onCreate starts the video recorder before
     * building the views.
     */
    @Nullable
    private String publishType;

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: media must be
     * attached, the trimmed text must not exceed 3000 characters, and a tag must be selected.
     */
    private boolean validateInput() {
        hideImm();
        if (!hasMedia) {
            ToastUtil.showInCenter("选择上传图片或视频");
            return false;
        }
        // The text watcher already truncates input to 3000 characters, so this mainly guards text
        // that reached the field another way.
        if (!TextUtils.isEmpty(contentEditText.getText().toString().trim()) && contentEditText.getText().toString().trim().length() > 3000) {
            ToastUtil.showInCenter("视频描述文字字数不能超过3000字");
            return false;
        }
        if (TextUtils.isEmpty(selectedTag)) {
            ToastUtil.showInCenter("请选择一个标签");
            return false;
        }
        return true;
    }

    /**
     * Asks before leaving a page with unsaved content; confirming tracks "type_yes" and finishes,
     * cancelling tracks "type_no" and only closes the dialog.
     */
    private void showDiscardDialog() {
        hideImm();
        PopupViewManager.getInstance().showConfirmDialog(this.getActivity(), "是否确认要放弃发布", "", false, "确定放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatServiceUtil.trackEventFullCompat("publish_go_back", "click", "type_yes", null, null);
                dialog.dismiss();
                finish();
            }
        }, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatServiceUtil.trackEventFullCompat("publish_go_back", "click", "type_no", null, null);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds an intent for UserPublishDynamicActivity; the count is stored as a string because
     * onCreate reads it back with Integer.parseInt.
     */
    public static Intent newPublishCountIntent(int publishCount) {
        Intent intent = YmtPluginActivity.newIntent(UserPublishDynamicActivity.class);
        intent.putExtra(EXTRA_PUBLISH_COUNT, String.valueOf(publishCount));
        return intent;
    }

    /**
     * Same as newPublishCountIntent plus the publish type; passing the EXTRA_PUBLISH_VIDEO string
     * makes onCreate start the recorder.
     */
    public static Intent newPublishTypeIntent(int publishCount, String publishType) {
        Intent intent = YmtPluginActivity.newIntent(UserPublishDynamicActivity.class);
        intent.putExtra(EXTRA_PUBLISH_COUNT, String.valueOf(publishCount));
        intent.putExtra(EXTRA_PUBLISH_TYPE, publishType);
        return intent;
    }

    /**
     * Builds an intent for UserPublishDynamicActivity carrying only the tag type.
     */
    public static Intent newTagTypeIntent(String tagType) {
        Intent intent = YmtPluginActivity.newIntent(UserPublishDynamicActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        return intent;
    }

    /**
     * Tag type plus source; a source of "video_mvp" makes a successful publish jump to the video
     * channel.
     */
    public static Intent newTagAndSourceIntent(String tagType, String source) {
        Intent intent = YmtPluginActivity.newIntent(UserPublishDynamicActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    /**
     * Rebuilds the chip row from scratch, so calling it again replaces rather than appends; each
     * chip shows "#" plus the tag and selects by its index in tagItems.
     */
    private void showTags(List<TreasureTagItemEntity> tagItems) {
        this.tagItems = tagItems;
        tagFlowLayout.removeAllViews();
        int selectedIndex = -1;
        for (int i = 0; i < tagItems.size(); i++) {
            final TreasureTagItemEntity item = tagItems.get(i);
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_user_dynamic_topic_item, tagFlowLayout, false);
            textView.setText("#" + item.tag);
            // Only the last chip equal to defaultTag gets highlighted; if none matches, nothing is
            // highlighted, yet selectedTag still holds defaultTag from loadTreasureTags.
            if (defaultTag != null && defaultTag.equals(item.tag)) {
                selectedIndex = i;
            }
            final int position = i;
            textView.setOnClickListener(v -> selectTag(position, v));
            tagFlowLayout.addView(textView);
        }
        if (selectedIndex > -1) {
            //选中默认标签
            TextView selectedTextView = (TextView) tagFlowLayout.getChildAt(selectedIndex);
            selectedTextView.setSelected(true);
        }

    }

    /**
     * Preselecting defaultTag here lets validation pass even if the tag request fails or returns
     * no tags, in which case no chips are shown.
     */
    private void loadTreasureTags() {
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(defaultTag)) {
            tags.add(defaultTag);
            selectedTag = defaultTag;
        }
        api.fetch(new UserInfoApi.GetTreasureTagRequest(tags), new APICallback<UserInfoApi.GetTreasureTagResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.GetTreasureTagResponse response) {
                // Status errors, a null list and an empty list all leave the chip row untouched.
                if (!(response.isStatusError()) && response.data != null && response.data.size() > 0) {
                    showTags(response.data);
                }
            }
        });
    }

    /**
     * 判断有无一个内容填写
     *
     * @return 内容有无填写
     */
    private boolean hasContent() {
        return !TextUtils.isEmpty(contentEditText.getText().toString().trim()) || hasMedia;
    }


    /**
     * Single selection: every chip is cleared before the clicked one is marked, and the tag text
     * is looked up in tagItems by the chip's index.
     */
    private void selectTag(int position, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
            tagFlowLayout.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        selectedTag = tagItems.get(position).tag;
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A missing network resets the submitting flag and returns before the double-submit guard, so
     * the user can try again once connected.
     */
    private void submitTreasure() {
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "treasure_public_confirm", "source", "xunbao_edit");
        if (NetUtil.getNetType(this) == 0) {
            ToastUtil.showInCenter("当前无网络请检查相关设置");
            submitting = false;
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        showProgressDialog();
        // At most one tag is sent; with no selection the list goes out empty.
        ArrayList<String> tags = new ArrayList<>();
        if (selectedTag != null) {
            tags.add(selectedTag);
        }
        String content = null;
        // Content stays null when the field is empty or already cleared by onDestroy, so the
        // request carries no text rather than an empty string.
        if (contentEditText != null && !TextUtils.isEmpty(contentEditText.getText())) {
            content = contentEditText.getText().toString().trim();
        }
        // Latitude and longitude are sent as they stand, which is 0 when neither GPS nor the
        // picker supplied a position.
        UserInfoApi.PublishTreasureRequest request = new UserInfoApi.PublishTreasureRequest(UserInfoManager.getInstance().getCustomerId(), content, address, mediaView.getUpLoadEntities(), tags, latitude, longitude);
        api.fetch(request, new APICallback<UserInfoApi.PublishTreasureResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.PublishTreasureResponse response) {
                dismissProgressDialog();
                // A status error keeps the page open with the progress dialog dismissed, and the
                // flag reset below allows another attempt.
                if (request instanceof UserInfoApi.PublishTreasureRequest && response != null) {
                    UserInfoApi.PublishTreasureResponse publishTreasureResponse = response;
                    dismissProgressDialog();
                    if (!publishTreasureResponse.isStatusError()) {
                        //发布成功
                        StatServiceUtil.trackEventWithValidation("find_treasure", "function", "publish_success");
                        hideImm();

                        //通知发布成功
                        YMTIntent intent = new YMTIntent(ACTION_PUBLISH_VIDEO_SUCCESS);
                        // Broadcast through the local broadcast manager, so only receivers inside
                        // this app process see the success action.
                        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(intent);
                        ToastUtil.showInCenter("发布成功！");
                        if (source != null && source.equals("video_mvp")) {
                            PluginWorkHelper.jump("video_channel?default_channel=my");
                        }
                        finish();
                    }
                }
                // Cleared on both success and error responses; the failure callback below clears
                // it too.
                submitting = false;
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                dismissProgressDialog();
                submitting = false;
            }
        });
    }

    /**
     * Runs 100 ms later on the handler; the null check skips the work if onDestroy has already
     * released the field.
     */
    private void moveCursorToEnd(String mark) {
        handler.postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    if (contentEditText == null) {
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                        return;
                                    }
                                    contentEditText.setSelection(contentEditText.getText().length());
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }
                , 100);
    }

    /**
     * Also posted with a 100 ms delay; the runnable only checks the field and performs no other
     * action.
     */
    private void refocusContent(String mark) {
        handler.postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    if (contentEditText == null) {
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                        return;
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }
                , 100);
    }

    /**
     * 缓存寻宝标签
     *
     * @param selectedTag 被选中的标签
     */
    private void saveRecentTag(TreasureTagItemEntity selectedTag) {
        // Moves the tag to the front and caps the history at five, e.g. [a,b,c,d,e] plus f gives
        // [f,a,b,c,d], while reselecting c gives [c,a,b,d,e].
        if (selectedTag == null) {
            return;
        }
        if (recentTags == null) {
            recentTags = new ArrayList<>();
        }
        // Matching relies on the entity's equals, so a different object with the same tag is only
        // found if equals compares contents.
        if (recentTags.contains(selectedTag)) {
            recentTags.remove(selectedTag);
        }
        if (recentTags.size() >= 5) {
            recentTags.remove(recentTags.size() - 1);
        }
        // Failures while storing the history are logged and swallowed, leaving the in-memory list
        // already updated.
        try {
            recentTags.add(0, selectedTag);
            UserAuthPrefrences.getInstance().setFindTreasureTagHistory(recentTags);
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/PublishTreasureActivity");
            e.printStackTrace();
        }
    }


    /**
     * Sends users with no bound phone number to SMS verification; the rest of onCreate still runs
     * behind it.
     */
    private void initData() {
        // forward non-bound to bind pager
        final boolean isPhoneNumberBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (!isPhoneNumberBound) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), isPhoneNumberBound);
        }
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
        });
        tagFlowLayout = findViewById(R.id.tagFlowLayout);

        // The shared picked-media store is emptied before the media view is built so entries from
        // an earlier session are not shown here.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        SavedPicPath.getInstance().clearPicPath();
        mediaView = (UpLoadMediaView) findViewById(R.id.ll_upload_media);
        // Media view setup for this page: gallery allowed, video on, picture off, background music
        // and GIF on, recording between 7 and 30, one item.
        UpLoadMediaView.Builder builder = (new UpLoadMediaView.Builder()).setBucket("app").
                setSource("xunbao_edit").
                setAllow_gallery(true).
                setHas_pic(false).
                setMax_file_byte(Integer.MAX_VALUE).
                setHas_video(true).
                setAdd_bgm(true).setAdd_gif(true).setAdd_pic_img_id(R.drawable.upload_icon_add).
                setHint("").
                setList_style(1).
                setItemStyle(UpLoadMediaView.Builder.ItemStyle.BIG).
                setMin_record_time(7).
                setMax_record_time(30).
                setLeft_size(1).
                setLimit_size(1).
                setCover(1);
        mediaView.initView(this, builder);

        // Only the upload callback is registered here; onUpload is what updates uploadFinished.
        mediaView.setUploadFileCallback(this);
        findViewById(R.id.btn_save)
                .setOnClickListener(this);

        contentEditText = (EditText) findViewById(R.id.et_content);
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            /**
             * 处理滑动事件冲突
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lets the text field scroll its own lines inside the ScrollView; the parent may
                // intercept again once the finger lifts.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false keeps the field's own touch handling, such as cursor placement.
                return false;
            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Truncates to 3000 characters, e.g. a paste giving 3005 is cut to 3000 with the
                // cursor at the end; setText re-enters this watcher, but with exactly 3000 the
                // check fails and it stops.
                if ((s.toString().length()) > 3000) {
                    contentEditText.setText(s.toString().substring(0, 3000));
                    contentEditText.setSelection(3000);
                    // The toast goes through the handler message instead of being shown inline
                    // from within the text change callback.
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }


            }
        });
        
        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StatServiceUtil.trackEventFullCompat("publish_click_content", "", "", null, null);
                    if (contentEditText != null && !TextUtils.isEmpty(contentEditText.getText())) {
                        contentEditText.getText().toString().length();
                    }
                    // Focusing the field hides the tip banner.
                    CommonTitleTipsManager.dismissCommonTipView(findViewById(R.id.llCommonTipManager).findViewById(R.id.commonTipsView));
                }
            }
        });
        contentEditText.requestFocus();
        Drawable disableDraw = getResources().getDrawable(R.drawable.edittext_background_disable);
        Drawable focusDraw = getResources().getDrawable(R.drawable.edittext_background_focus);
        //触摸滚动区域时让输入框获取焦点并弹出键盘
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_main);
        // A press anywhere in the scroll area focuses the text field and asks for the soft
        // keyboard; returning false keeps scrolling working.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    contentEditText.setFocusable(true);
                    contentEditText.setFocusableInTouchMode(true);
                    contentEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
                }
                return false;
            }
        });

        // Built after the listeners are registered; the text watcher only sends its message on
        // later text changes.
        handler = new Handler() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void handleMessage(Message msg) {
                NBSRunnableInstrumentation.preRunMethod(this);
                super.handleMessage(msg);
                if (msg != null && msg.what == 0) {
                    ToastUtil.showInCenter("最多支持3000个汉字长度");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
        // Created here so requestLocation, called after initView in onCreate, has a provider, and
        // onDestroy can stop it.
        locationProvider = new LocationProvider();

        thirdOfScreenHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;

        RelativeLayout contentScrollViewContainer =
                (RelativeLayout) findViewById(R.id.content_scrollview_container);

    }

    /**
     * One-shot request; if a fix has no address string, address becomes null while latitude and
     * longitude keep their last values.
     */
    public void requestLocation() {
        locationProvider.startLocationOnce(BaseYMTApp.getAppContext(), new LocationProvider.GetLocCallBack() {
            @Override
            public void callback(BDLocation bdLocation) {
                // A location chosen by the user takes priority over the GPS result, even when the
                // GPS result arrives later.
                if (locationSelected) {
                    return;
                }
                if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                } else {
                    address = null;
                }
            }
        });
    }

    /**
     * Shows the configured tip banner only when the loader returns a config; a null config leaves
     * the view as it is.
     */
    public void loadCommonTips2() {
        CommonTitleTipsManager.getInstance().loadCommonTips(this, new CommonTitleTipsManager.LoadCallBack() {
            @Override
            public void onLoad(CommonTipsConfigEntity commonTipsConfigEntity) {
                if (commonTipsConfigEntity != null) {
                    CommonTitleTipsManager.configCommonTipView(findViewById(R.id.llCommonTipManager).findViewById(R.id.commonTipsView), commonTipsConfigEntity);
                }
            }
        });
    }


    /**
     * An empty or null entity list counts as no media.
     */
    @Override
    public void dataChange() {
        if (mediaView.getVideoPicEntities() != null && mediaView.getVideoPicEntities().size() > 0) {
            hasMedia = true;
        } else {
            hasMedia = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the gesture for instrumentation, then dispatches normally.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The shared media list is cleared on every exit path that goes through finish, including
        // the discard dialog and a successful publish.
        super.finish();
        SavedPicPath.getInstance().removeList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result stops all further handling; only REQUEST_CODE_FINISH also closes this
        // page.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_FINISH) {
                finish();
            }
            return;
        }

        if (requestCode == PublishTreasureActivity.REQUEST_CODE_LOCATION) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Set before the values are checked, so even a rejected result stops later GPS
                // callbacks from filling the location.
                locationSelected = true;
                final double latitude = data.getDoubleExtra(EXTRA_LATITUDE, 0);
                final double longitude = data.getDoubleExtra(EXTRA_LONGITUDE, 0);
                final String address = data.getStringExtra(EXTRA_ADDRESS);
                final String detail = data.getStringExtra(EXTRA_DETAIL);
                // Both coordinates 0 clears the location to 0, 0 and an empty address; one
                // coordinate 0, or an empty address with non-zero coordinates, e.g. 30.5 and 0,
                // keeps the previous values.
                if (TextUtils.isEmpty(address) || latitude == 0 || longitude == 0) {
                    if (latitude == 0 && longitude == 0) {
                        //地址为空，小区名为空的情况
                        this.latitude = 0;
                        this.longitude = 0;
                        this.address = "";
                    } else {
                        return;
                    }
                } else {
                    this.latitude = latitude;
                    this.longitude = longitude;
                    this.address = address;
                }
            }
            return;
        }

        // Only this request and result code pair is forwarded to the media view; other codes are
        // ignored here.
        if (requestCode == 9877 && resultCode == 9876) {
            if (mediaView != null) {
                mediaView.onActivityResult(requestCode, resultCode, data);
            }
            CommonTitleTipsManager.dismissCommonTipView(findViewById(R.id.llCommonTipManager).findViewById(R.id.commonTipsView));//开始选图，关闭评价提示条
        }


    }

    @Override
    public void onBackPressed() {
        // With text or media present the discard dialog decides; otherwise the page closes
        // directly.
        if (hasContent()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any tracking or submission happens.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }

        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/PublishTreasureActivity");
        switch (v.getId()) {
            case R.id.btn_save:
                StatServiceUtil.trackEventFullCompat("publish_dynamic", "", "", null, null);
                if (!validateInput()) {
                    break;
                }
                // Media is attached but nothing has been uploaded yet, or the last upload status
                // was false, so a notice is shown instead of submitting.
                if (hasMedia && (mediaView.getUpLoadEntities().size() == 0 || !uploadFinished)) {
                    PopupViewManager.getInstance().showPopup_1(this.getActivity(), "视频正在上传，无法发布宝贝",
                            "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The notice button only checks for double taps and logs the
                                    // click; the popup's own handling is left to the popup
                                    // manager.
                                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/PublishTreasureActivity$6");
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });

                } else {
                    submitTreasure();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        LayoutInflater localLayoutInflater = getLayoutInflater();
        // Content view is set before initView, which looks up all of its views by id.
        setContentView(localLayoutInflater.inflate(R.layout.activity_publish_treasure_layout, null, false));
        if (getIntent() != null) {
            // All extras are read inside one try: a bad width or height number skips the reads
            // after it, including source and publish type.
            try {
                defaultTag = getIntent().getStringExtra("default_tag");
                videoUrl = getIntent().getStringExtra("video_url");

                // The literal string "null" is treated like an absent value, leaving the field's
                // default in place.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("musicFilePath")) && !"null".equals(getIntent().getStringExtra("musicFilePath"))) {
                    musicFilePath = getIntent().getStringExtra("musicFilePath");
                }

                if (!TextUtils.isEmpty(getIntent().getStringExtra("pic_url")) && !"null".equals(getIntent().getStringExtra("pic_url"))) {
                    picUrl = getIntent().getStringExtra("pic_url");
                }
                if (!TextUtils.isEmpty(getIntent().getStringExtra("video_width")) && !"null".equals(getIntent().getStringExtra("video_width"))) {
                    videoWidth = Integer.parseInt(getIntent().getStringExtra("video_width"));
                }
                if (!TextUtils.isEmpty(getIntent().getStringExtra("video_height")) && !"null".equals(getIntent().getStringExtra("video_height"))) {
                    videoHeight = Integer.parseInt(getIntent().getStringExtra("video_height"));
                }
                source = getIntent().getStringExtra(EXTRA_SOURCE);
                publishType = getIntent().getStringExtra(EXTRA_PUBLISH_TYPE);
                // Parsed last, so a missing or non-numeric count throws and is logged after
                // everything else has been read; the value itself is not kept.
                int publish_count = Integer.parseInt(getIntent().getStringExtra(EXTRA_PUBLISH_COUNT));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/PublishTreasureActivity");
            }
        }
        if (EXTRA_PUBLISH_VIDEO.equals(publishType)) {
            PluginWorkHelper.startVideoRecorder(30);
        }
        // Order matters: views and handler must exist before tags are shown and the location
        // callback runs.
        initView();
        initData();
        loadTreasureTags();
        loadCommonTips2();
        requestLocation();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //防止内存泄露
        if (contentEditText != null) {
            contentEditText.clearFocus();
            contentEditText = null;
        }
        if (locationProvider != null) {
            locationProvider.stopLocation();
        }

        if (mediaView != null) {
            // The media view's receiver is unregistered before the reference is dropped.
            mediaView.unRegisterReceiver();
            mediaView = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        hideImm();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Adds the launch video once: without a music file the width and height overload is used,
        // otherwise the music file path overload.
        if (pendingAddVideo && !TextUtils.isEmpty(videoUrl)) {
            if(TextUtils.isEmpty(musicFilePath)){
                mediaView.addVideo(picUrl, videoUrl, videoWidth, videoHeight);
            }else{
                mediaView.addVideo(picUrl, videoUrl, musicFilePath);
            }
            pendingAddVideo = false;
        }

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

    @Override
    public void onUpload(boolean upload_status, List<VideoPicUploadEntity> entities) {
        // Stores the latest upload status reported by the media view; the entity list is not kept.
        uploadFinished = upload_status;
    }
}
