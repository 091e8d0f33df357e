/*
 * Screen for composing a post with one video, text, an optional topic tag, a location and a share
 * flag, which it hands to a background uploader. onCreate reads a draft id; without a valid id the
 * video details come from intent extras, otherwise a stored Draft is loaded and its fields
 * restored. Tags arrive from a cached list, a network fetch, a popup, another screen or event-bus
 * tags, and every choice is stored in selectedTag. Publishing validates the text, then builds a
 * new Uploader or rewrites the Draft, uploads it and closes the page. Back navigation asks for
 * confirmation when text or a tag would be lost.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.adapter.TopicItemAdapter;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.mass.ymt_main.view.MomentsTagPopView;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PermissionPopupView;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Uploader;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.Header;

/**
 * Reachable under the route publish_moments_v2, which buildUploader also passes as the target url;
 * as the media view's DataChangeListener it learns when the selected media changes.
 */
@NBSInstrumented
@Router(path = "publish_moments_v2")
@PageInfo(business = "jishi", owner = "李华", pageName = "首页-发布动态信息V2",pageSubtitle = "")
public class PublishMomentsActivityV2 extends YmtMainActivity implements View.OnClickListener, UpLoadMediaView.DataChangeListener {


    /**
     * Extra keys of the location picker's result, read in onActivityResult.
     */
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String ADDRESS_KEY = "address";
    public static final String DETAIL_KEY = "detail";
    /**
     * Request code for the location picker opened from the location text; its result is handled in
     * onActivityResult.
     */
    public static final int REQUEST_LOCATION = 110;

    /**
     * Not private, so the static YmtTextWatcher can reach it through the activity; set to null in
     * onDestroy.
     */
    EditText contentEdit;
    private LinearLayout chooseTagLayout;
    private LinearLayout selectedTagLayout;
    TextView locationView;
    private CheckBox shareCheck;

    /**
     * Stays true until readIntentExtras has added the intent's video to the media view, so that
     * video is added only once.
     */
    private boolean videoPending = true;
    /**
     * Kept current by dataChange; validateInput checks it together with the text.
     */
    private boolean hasMedia = false;//是否已选择媒体数据

    /**
     * The one chosen tag, or null for none; written as JSON into the upload or draft, and its id
     * is compared with the draft's stored tag on back press.
     */
    TagSuggestEntity selectedTag; //选择的标签；
    private TextView tagNameView;//标签名称
    TopicItemAdapter topicAdapter;
    private TextView wordCountView;
    /**
     * Shows the over-limit toast whenever the text watcher sends it a message after cutting the
     * text.
     */
    private Handler textHandler;
    /**
     * Up to three cached tags followed by the tags fetched from the server; the tag popup is
     * filled from it.
     */
    private List<TagSuggestEntity> allTags;//所有的tag bean
    /**
     * First entries of allTags shown in the horizontal list; onTagResult searches it by id to set
     * the list highlight.
     */
    List<TagSuggestEntity> displayTags;//展示主界面的tag
    public TextView moreTagView;//更多按钮
    MomentsTagPopView tagPopView;

    /**
     * Icons for the location line, with and without a location; their bounds are set each time
     * before use.
     */
    private Drawable locationDrawable;
    private Drawable noLocationDrawable;
    /**
     * Set by selectTag; once true, a tag fetch that answers later no longer changes the list or
     * the popup.
     */
    private boolean tagSelected = false;

    private LocationProvider locationProvider;
    /**
     * Non-null only when the page opened with a numeric id that the uploader manager could find.
     */
    Draft draft;
    /**
     * -1 means a new post; otherwise the id extra the page was opened with.
     */
    private int draftId = -1;

    public UpLoadMediaView mediaView;
    /**
     * When a request with this code comes back cancelled, onActivityResult closes the page.
     */
    public static int REQUEST_CLOSE = 11;

    /**
     * Coordinates and address of the post; 0/0 with an empty or null address means no location.
     */
    private double lat;
    private double lng;
    private @Nullable
    String location;
    /**
     * Video edit values from the intent, a stored draft or the media picker result, passed as they
     * are into Uploader or Draft.
     */
    private int rotation;
    private String videoPath = "";
    private String bgmPath = "";
    private int clipStartTime;
    private int clipEndTime;
    private String source;
    /**
     * Result code the topic screen must return, with REQUEST_TOPIC, for its tag to be used.
     */
    public static final int RESULT_TOPIC_SELECTED = 100;
    public static final int REQUEST_TOPIC = 111;
    private int duration;

    @Override
    public void onBackPressed() {
        // An open tag popup takes the back press for itself and only closes.
        if (tagPopView.getVisibility() == View.VISIBLE) {
            tagPopView.setVisibility(View.GONE);
        } else {
            // For a draft, the warning appears only when text or tag differ from what was stored;
            // otherwise the draft case falls through, fails the new-post check below and leaves
            // normally.
            if (draft != null && hasDraftChanges()) {
                StatServiceUtil.trackEventWithValidation("publish_backpress", "", "");
                showExitConfirmDialog();
                return;
            }
            // 如果是新建任务，且已经输入描述，或者选择了标签：展示数据丢失弹窗
            if (draft == null && hasContentOrTag()) {
                StatServiceUtil.trackEventWithValidation("publish_backpress", "", "");
                showExitConfirmDialog();
            } else {
                StatServiceUtil.trackEventWithValidation("publish_backpress", "", "");
                super.onBackPressed();
            }
        }
    }

    private void showExitConfirmDialog() {
        // Hides the soft keyboard before showing the dialog; confirming finishes the page without
        // saving anything, cancelling only dismisses it.
        hideImm();
        YMTDialogUtil.createNormDialog(this,
                "返回后将不保存该页面的操作，是否返回？", "",
                "返回",
                (confirmDialog, which) -> {
                    StatServiceUtil.trackEventFullCompat("publish_go_back","click", "type_yes", null,null);
                    confirmDialog.dismiss();
                    finish();
                }, "取消",
                (cancelDialog, which) -> cancelDialog.dismiss())
                .setTitleGravity(Gravity.CENTER)
                .showHorizontalButton(true)
                .show();
    }

    /**
     * Text counts as changed when the trimmed text differs from the stored desc under
     * Objects.equals, so a stored null desc differs even from empty text. The tag counts as
     * changed only when a current tag and a stored tag both exist and their ids differ; clearing
     * the tag, or choosing one for a draft that stored none, returns false here.
     */
    private boolean hasDraftChanges() {
        if (draft == null) {
            return false;
        }
        if (!Objects.equals(draft.getDesc(), contentEdit.getText().toString().trim())) {
            return true;
        } else {
            if (selectedTag != null
                    && !TextUtils.isEmpty(draft.getTags())
                    && selectedTag.id != JsonHelper.fromJson2(draft.getTags(), TagSuggestEntity.class).id) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Whitespace-only text counts as empty; used only for new posts on back press.
     */
    private boolean hasContentOrTag() {
        return !TextUtils.isEmpty(contentEdit.getText().toString().trim()) || selectedTag != null;
    }


    /**
     * First check of validateInput: text or any selected media.
     */
    private boolean hasContentOrMedia() {
        return !TextUtils.isEmpty(contentEdit.getText().toString().trim()) || hasMedia;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 (Activity.RESULT_CANCELED) ends handling for every request; only
        // REQUEST_CLOSE reacts to it, by closing the page.
        if (resultCode == 0) {
            if (requestCode == REQUEST_CLOSE) { // 此请求被取消时直接关闭本页
                finish();
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_TOPIC:
                // The topic screen returns the tag as JSON under input_topic; the list highlight
                // is reset to none before selectTag shows the chosen tag.
                if (resultCode == RESULT_TOPIC_SELECTED && data != null) {
                    TagSuggestEntity tagEntity = JsonHelper.fromJson2(data.getStringExtra("input_topic"), TagSuggestEntity.class);
                    if (tagEntity != null) {
                        topicAdapter.selectedIndex = -1;
                        topicAdapter.notifyDataSetChanged();
                        selectTag(tagEntity);
                    }
                }
                break;
            case REQUEST_LOCATION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    double latitude = data.getDoubleExtra(LATITUDE_KEY, 0);
                    double longitude = data.getDoubleExtra(LONGITUDE_KEY, 0);
                    String address = data.getStringExtra(ADDRESS_KEY);
                    String detail = data.getStringExtra(DETAIL_KEY);
                    // An address together with non-zero latitude and longitude is taken as the new
                    // location; both coordinates zero reset it to the grey no-location look. Any
                    // other mix, for example latitude 0 and longitude 5, changes nothing, though
                    // the current location is still written back to the text.
                    if (!TextUtils.isEmpty(address) && latitude != 0 && longitude != 0) {
                        // 修改定位信息
                        locationDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_26), getResources().getDimensionPixelOffset(R.dimen.px_34));
                        locationView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        locationView.setCompoundDrawablesWithIntrinsicBounds(locationDrawable, null, null, null);
                        this.lat = latitude;
                        this.lng = longitude;
                        location = address;
                        ToastUtil.showInCenter("地址已更新");
                    } else if (latitude == 0 && longitude == 0) {
                        noLocationDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_26), getResources().getDimensionPixelOffset(R.dimen.px_34));
                        locationView.setCompoundDrawablesWithIntrinsicBounds(noLocationDrawable, null, null, null);
                        locationView.setTextColor(getResources().getColor(R.color.color_c9c9c9));
                        this.lat = 0;
                        this.lng = 0;
                        location = "";
                    }
                    locationView.setText(location);
                }
                break;
            // Media picker result: only the first returned item is used, its values replace the
            // current video fields, and its path is added to the media view.
            case 9877:
                if (resultCode == 9876) {
                    ArrayList<PhotoItem> photoItemsResultList = (ArrayList<PhotoItem>) data.getSerializableExtra("pictures");
                    if (photoItemsResultList == null || photoItemsResultList.isEmpty()) {
                        return;
                    }
                    PhotoItem photoItem = photoItemsResultList.get(0);
                    if (photoItem != null) {
                        videoPath = photoItem.getPath();
                        bgmPath = photoItem.getMusic_path();
                        // Clip times and rotation are narrowed to int for storage.
                        clipStartTime = (int) photoItem.getClipStartTime();
                        clipEndTime = (int) photoItem.getClipEndTime();
                        rotation = (int) photoItem.getRotation();
                        duration = photoItem.getDuration();
                        if (mediaView != null && videoPath != null) {
                            mediaView.addVideo(videoPath);
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Repeated fast taps are dropped here, before the instrumentation enter call, so the
        // matching exit call below is skipped as well.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivityV2");
        int id = view.getId();
        if (id == R.id.tv_publish) {
            StatServiceUtil.trackEventFullCompat("publish_moments", "", "", null,null);
            SavedPicPath.clearDraft();
            if (validateInput()) {//如果输入无误
                // Only one upload may run at a time; while one is in progress the page stays open
                // with a toast and nothing is changed.
                if (!PRUploaderManager.isPublishing()) {
                    if (draftId == -1) {//新建任务
                        Uploader uploader = buildUploader();
                        PRUploaderManager.upload(uploader);
                        finish();
                    } else {
                        // Resuming a draft: the stored Draft is overwritten with the current
                        // fields and uploaded again, then the page jumps to its send target with
                        // is_resume=1. When the draft could not be found, a new Uploader is built
                        // as for a new post.
                        if (draft != null) {
                            //更新草稿
                            draft.setTags(selectedTag != null ? JsonHelper.toJson3(selectedTag) : "");
                            draft.setLocation(location);
                            draft.setLat(lat);
                            draft.setLng(lng);
                            // Empty text is stored as null, the same way buildUploader handles it.
                            draft.setDesc(contentEdit == null || TextUtils.isEmpty(contentEdit.getText()) ? null : contentEdit.getText().toString().trim());
                            draft.setShared(shareCheck.isChecked());
                            draft.setRotation(rotation);
                            draft.setVideoPath(videoPath);
                            draft.setClipStartTime(clipStartTime);
                            draft.setClipEndTime(clipEndTime);
                            draft.setBgmPath(bgmPath);
                            draft.setDuration(duration);
                            draft.setBucket("app");
                            draft.setSendTargetUrl("ymtpage://com.cyrotec.app.mass.user_auth/new_agriculture_video");
                            PRUploaderManager.upload(draft);
                            if (!TextUtils.isEmpty(draft.getSendTargetUrl())) {
                                PluginWorkHelper.jump(draft.getSendTargetUrl() + "?is_resume=1");
                            }
                            finish();
                        } else {
                            Uploader uploader = buildUploader();
                            PRUploaderManager.upload(uploader);
                            finish();
                        }
                    }
                    // Posted under publishing_switch_tab for every accepted publish; finish() only
                    // schedules the close, so this still runs.
                    RxEvents.getInstance().post("publishing_switch_tab", new Object());
                } else {
                    ToastUtil.show("有正在上传的任务");
                }
            }
        } else if (id == R.id.rl_bottom) {
            LogUtil.logDevOnly("bottom");
        } else if (id == R.id.ll_project_choose) {
            // The choose button and the more button both open the tag popup after hiding the
            // keyboard.
            StatServiceUtil.trackEventWithValidation("square_project", "function", "choose_tag");
            hideImm();
            tagPopView.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_delete_tag) {
            // Removing the tag restores the choose button and clears the list highlight;
            // tagSelected stays true, so a late tag fetch is still ignored.
            selectedTag = null;
            chooseTagLayout.setVisibility(View.VISIBLE);
            selectedTagLayout.setVisibility(View.GONE);
            topicAdapter.selectedIndex = -1;
            topicAdapter.notifyDataSetChanged();
        } else if (id == R.id.more_tags) {
            StatServiceUtil.trackEventWithValidation("square_project", "function", "more_choose_tag");
            hideImm();
            tagPopView.setVisibility(View.VISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Packs the page's current state into a new upload job: the text is trimmed and null when
     * empty, the tag is JSON or an empty string, and location, lat and lng go in as held, empty or
     * 0 when unknown.
     */
    private Uploader buildUploader() {
        return Uploader.newBuilder()
                .setBusiness(source)//发布来源
                .setBgmPath(bgmPath)//背景音乐
                .setClipEndTime(clipEndTime)//剪辑后结束时间
                .setClipStartTime(clipStartTime)//剪辑后开始时间
                .setDesc(contentEdit == null || TextUtils.isEmpty(contentEdit.getText()) ? null : contentEdit.getText().toString().trim())//描述
                .setVideoPath(videoPath)//视频path
                .setLocation(location)//位置
                .setLat(lat)//纬度
                .setRotation(rotation)//偏移角度
                .setLng(lng)//经度
                .setDuration(duration)
                .setTargetUrl("publish_moments_v2")//跳转地址
                .setTargetAction("ymtaction://com.cyrotec.app.mass.ymt_main/video_server_business")//跳转上传服务地址
                .setSendTargetUrl("ymtpage://com.cyrotec.app.mass.user_auth/new_agriculture_video")
                .setTagType("topic")
                .setBucket("app")
                .setTags(selectedTag == null ? "" : JsonHelper.toJson3(selectedTag))
                .setShared(shareCheck.isChecked())
                .build();
    }


    private boolean validateInput() {
        // Checks run in order and the first failure shows its toast: nothing entered, over 1000
        // trimmed characters, then fewer than 5. Since the last check also fails on empty text,
        // media alone never passes; 5 to 1000 trimmed characters are required. Example: "  abc  "
        // trims to 3 and is rejected.
        if (!hasContentOrMedia()) {
            ToastUtil.showInCenter("请填写要发布的动态或选择上传图片或视频");
            return false;
        } else if (contentEdit.getText().toString().trim().length() > 1000) {
            ToastUtil.showInCenter("动态文字字数不能超过1000字");
            return false;
        } else if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) || contentEdit.getText().toString().trim().length() < 5) {
            ToastUtil.showInCenter("动态文字字数不能少于5个字");
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Order matters: draftId is parsed before initView, which uses it to choose between intent
        // extras and a stored draft, and locating starts only after initView has created
        // locationView.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_eeeeee), 0);
        StatusBarUtil.setLightMode(this, true);
        setContentView(getLayoutInflater().inflate(R.layout.activity_publish_moments_v2, null, false));
        if (getIntent() != null) {
            try {
                // A missing or non-numeric id makes parseInt throw NumberFormatException (a null
                // string does too), which leaves the page in new-post mode.
                this.draftId = Integer.parseInt(getIntent().getStringExtra("id"));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivityV2");
                this.draftId = -1;
            }
        }
        initView();
        startLocating();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void readIntentExtras() {
        // Used only for new posts. Numeric extras arrive as strings, and a missing or malformed
        // clip time or rotation falls back to 0; the music path and duration are skipped when
        // absent or the literal text null.
        videoPath = getIntent().getStringExtra("video_url");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("musicFilePath")) && !"null".equals(getIntent().getStringExtra("musicFilePath"))) {
            bgmPath = getIntent().getStringExtra("musicFilePath");
        }
        try {
            clipStartTime = Integer.parseInt(getIntent().getStringExtra("clipStartTime"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivityV2");
            clipStartTime = 0;
        }
        try {
            clipEndTime = Integer.parseInt(getIntent().getStringExtra("clipEndTime"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivityV2");
            clipEndTime = 0;
        }
        try {
            rotation = Integer.parseInt(getIntent().getStringExtra("rotation"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivityV2");
            rotation = 0;
        }
        source = getIntent().getStringExtra("source");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("video_duration")) && !"null".equals(getIntent().getStringExtra("video_duration"))) {
            String durationStr = getIntent().getStringExtra("video_duration");
            if (!TextUtils.isEmpty(durationStr)) {
                duration = Integer.parseInt(durationStr);
            }
        }
        // initView sets mediaView before calling this, so the intent's video reaches the media
        // view here and videoPending blocks a second add.
        if (videoPending && !TextUtils.isEmpty(videoPath)) {//从其他页面带入视频时自动添加
            if (mediaView != null) {
                mediaView.addVideo(videoPath);
            }
            videoPending = false;
        }
    }


    @SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
    private void initView() {
        // Sets up the media view for one video only: no pictures, 7 to 60 second recording, four
        // columns. It must be ready before the intent or draft branch below adds a video to it.
        mediaView = findViewById(R.id.mediaView);
        mediaView.initView(this, new UpLoadMediaView.Builder()
                .setBucket("app")
                .setSource("new_agriculture")

                .setGrid_column(4)
                .setAllow_gallery(true)
                .setHas_pic(false)
                .setMax_file_byte(Integer.MAX_VALUE)

                .setHas_video(true)
                .setAdd_bgm(true)
                .setAdd_gif(true)
                .setAdd_pic_img_id(R.drawable.bg_rectangle_shallow_solid_gray)
                .setHint("")

                .setMin_record_time(7)
                .setMax_record_time(60)//最多录制60秒,单位秒

                .setLeft_size(1)
                .setLimit_size(1)

                .setCover(1));
        if (draftId == -1) {
            readIntentExtras();
        } else {
            // A draft id that is not found gives null; the page then runs as a new post without
            // reading the intent extras.
            draft = PRUploaderManager.query(draftId);
            if (draft != null) {
                lat = draft.getLat();
                lng = draft.getLng();
                videoPath = draft.getVideoPath();
                bgmPath = draft.getBgmPath();
                duration = draft.getDuration();
                clipStartTime = (int) draft.getClipStartTime();
                clipEndTime = (int) draft.getClipEndTime();
                rotation = draft.getRotation();
                selectedTag = JsonHelper.fromJson2(draft.getTags(), TagSuggestEntity.class);
                if (draft.getStep() >= Step.BUSINESS_UPLOADER.getStep()) {
                    // 已到业务上传步骤时显示缩略图，否则显示视频
                    mediaView.addVideo(draft.getThumbPath());
                } else {
                    mediaView.addVideo(draft.getVideoPath());
                }

            }
        }

        locationView = findViewById(R.id.tv_location);
        if (draft != null) locationView.setText(draft.getLocation());
        tagNameView = findViewById(R.id.tv_tag_name);
        ImageView deleteTagView = findViewById(R.id.iv_delete_tag);
        deleteTagView.setOnClickListener(this);
        final TextView publishView = findViewById(R.id.tv_publish);
        publishView.setOnClickListener(this);
        wordCountView = findViewById(R.id.tv_word_count);
        RecyclerView tagRecyclerView = findViewById(R.id.rv_tags);

        selectedTagLayout = findViewById(R.id.ll_tag_selected);
        chooseTagLayout = findViewById(R.id.ll_project_choose);
        chooseTagLayout.setOnClickListener(this);
        if (draft != null) {
            // The counter starts from the draft's untrimmed text length; the tag row is shown
            // directly when the draft carried a tag.
            wordCountView.setText(draft.getDesc().length() + "/1000");
            locationView.setText(draft.getLocation());
            if (selectedTag != null) {
                chooseTagLayout.setVisibility(View.GONE);
                selectedTagLayout.setVisibility(View.VISIBLE);
                tagNameView.setText(selectedTag.name);
            }
        } else
            wordCountView.setText("0/1000");
        contentEdit = findViewById(R.id.et_content);
        // Focus goes to the text box at start; later focus gains are reported as
        // publish_click_content.
        contentEdit.requestFocus();
        if (draft != null && !TextUtils.isEmpty(draft.getDesc())) {
            contentEdit.setText(draft.getDesc());
        }
        // The watcher keeps the counter current and cuts text above 1000 characters.
        YmtTextWatcher ymtTextWatcher = new YmtTextWatcher(this);
        contentEdit.addTextChangedListener(ymtTextWatcher);
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    StatServiceUtil.trackEventFullCompat("publish_click_content", "", "", null, null);
                }
            }
        });
        final RelativeLayout fatherRl;
        fatherRl = findViewById(R.id.rl_bottom);
        fatherRl.setOnClickListener(this);

        ScrollView scrollView = findViewById(R.id.sv_content);
        // Touching anywhere in the scroll area refocuses the text box and asks for the keyboard;
        // returning false lets the scroll view still handle the touch and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        contentEdit.setFocusable(true);
                        contentEdit.setFocusableInTouchMode(true);
                        contentEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
                        break;
                }
                return false;
            }
        });
        // Any message sent here shows the over-limit toast; the text watcher sends one each time
        // it cuts the text.
        textHandler = new Handler() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void handleMessage(Message msg) {
                NBSRunnableInstrumentation.preRunMethod(this);
                super.handleMessage(msg);
                if (msg != null) {
                    ToastUtil.showInCenter("动态文字字数不能超过1000字");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
        locationProvider = new LocationProvider();
        moreTagView = (TextView) findViewById(R.id.more_tags);
        moreTagView.setOnClickListener(this);
        tagPopView = (MomentsTagPopView) findViewById(R.id.tag_view);
        setTitleText("发布动态");
        shareCheck = (CheckBox) findViewById(R.id.cb_share);
        shareCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the box only shows a notice; the flag itself is read from the box when
                // publishing.
                if (isChecked) {
                    StatServiceUtil.trackEventWithValidation("publish_dynamic_share", "function", "circle_select");
                    ToastUtil.showInCenter("发布后将同步到微信朋友圈");
                }
            }
        });
        // Horizontal list of the displayed tags, spaced by px_16.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_16));
        spaceItemDecoration.setSpaceType(1);
        tagRecyclerView.addItemDecoration(spaceItemDecoration);
        topicAdapter = new TopicItemAdapter(this, linearLayoutManager);
        tagRecyclerView.setAdapter(topicAdapter);
        locationDrawable = getResources().getDrawable(R.drawable.qx);
        noLocationDrawable = getResources().getDrawable(R.drawable.mdwdzx);
        // Must run last: its callbacks use topicAdapter and tagPopView, created above.
        loadDynamicTags();
    }

    private void loadDynamicTags() {
        allTags = new ArrayList<>();
        // allTags and displayTags start as the same list, filled with at most the first three
        // cached tags.
        displayTags = allTags = new ArrayList<>();
        List<TagSuggestEntity> localTagList = YmtMainPrefrences.getMainInstance().getLocaTopicLists();
        if (localTagList != null && localTagList.size() > 0) {//优先加载缓存
            if (localTagList.size() > 3) {//大于3时 界面显示前三个标签，否则显示所有标签
                allTags.addAll(localTagList.subList(0, 3));
            } else {
                allTags.addAll(localTagList);
            }
        }

        api.fetch(new UserInfoApi.getDynamicTagRequest(), new APICallback<UserInfoApi.getDynamicTagResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.getDynamicTagResponse response) {
                // A success that arrives after the user picked a tag updates nothing, not even the
                // popup. Example: 2 cached plus 4 fetched gives 6 tags, and displayTags becomes
                // entries 0 to 2; with 2 cached and none fetched it holds both.
                if (!response.isStatusError() && !tagSelected && response.data != null) {
                    //服务器返回的数据追加在本地数据之后
                    if (allTags != null) {
                        allTags.addAll(response.data);
                        if (allTags.size() > 2) {//多于2个时 界面显示前三个标签，否则显示所有标签
                            // subList gives a view backed by allTags, not a copy.
                            displayTags = allTags.subList(0, 3);
                        } else {
                            displayTags = allTags.subList(0, allTags.size());
                        }
                        topicAdapter.updateData(displayTags);//更新adapter
                        // Restores the highlight for a tag already chosen, such as one loaded from
                        // a draft.
                        if (selectedTag != null) {
                            topicAdapter.selectById(selectedTag.id);
                        }
                    }
                    tagPopView.setUpView(allTags);//更新弹出界面的数据
                }
            }

            @Override
            public void failedResponse(int errorNo, String errString, Header[] header) {
                super.failedResponse(errorNo, errString, header);
                // On failure the popup still gets the cached tags.
                tagPopView.setUpView(allTags);//更新弹出界面的数据
            }
        });
    }

    /**
     * 选择tag 处理
     */
    void selectTag(final TagSuggestEntity tagEntity) {
        // The popup hides after 300 ms while the selected-tag row shows at once; tagSelected then
        // keeps a late tag fetch from replacing the list.
        tagPopView.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                tagPopView.setVisibility(View.GONE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 300);
        selectedTag = tagEntity;
        chooseTagLayout.setVisibility(View.GONE);
        selectedTagLayout.setVisibility(View.VISIBLE);
        tagNameView.setText(tagEntity.name);
        tagSelected = true;
    }

    @Receive(tag = "action_tag_result", thread = 1)
    public void onTagResult(TagSuggestEntity tagSuggestEntity) {
        topicAdapter.selectedIndex = -1;
        if (tagSuggestEntity != null) {
            for (int index = 0; index < displayTags.size(); index++) {//设置列表页面的选中item
                if (tagSuggestEntity.id == displayTags.get(index).id) {
                    topicAdapter.selectedIndex = index;
                }
            }
            topicAdapter.notifyDataSetChanged();
            selectTag(tagSuggestEntity);
        }
    }

    @Receive(tag = "action_topic_result", thread = 1)
    public void onTopicResult(TagSuggestEntity tagSuggestEntity) {
        // Selects the tag without changing the list highlight.
        selectTag(tagSuggestEntity);
    }


    public void updateLocation() {
        // Runs one location request. A location stored in the draft takes priority over the fix,
        // then the fix's address; with neither, location becomes null and the no-location icon
        // shows. The location text becomes clickable only once this callback has run.
        locationProvider.startLocationOnce(BaseYMTApp.getAppContext(), new LocationProvider.GetLocCallBack() {
            @Override
            public void callback(BDLocation location) {
                if (draft != null && !TextUtils.isEmpty(draft.getLocation())) {
                    PublishMomentsActivityV2.this.location = draft.getLocation();
                    locationView.setText(PublishMomentsActivityV2.this.location);
                    locationDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_26), getResources().getDimensionPixelOffset(R.dimen.px_34));
                    locationView.setCompoundDrawablesWithIntrinsicBounds(locationDrawable, null, null, null);
                } else if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
                    PublishMomentsActivityV2.this.location = location.getAddrStr();
                    locationView.setText(PublishMomentsActivityV2.this.location);
                    locationDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_26), getResources().getDimensionPixelOffset(R.dimen.px_34));
                    locationView.setCompoundDrawablesWithIntrinsicBounds(locationDrawable, null, null, null);
                } else {
                    PublishMomentsActivityV2.this.location = null;
                    noLocationDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px_26), getResources().getDimensionPixelOffset(R.dimen.px_34));
                    locationView.setCompoundDrawablesWithIntrinsicBounds(noLocationDrawable, null, null, null);
                }
                locationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivityV2$5$1");
                        // Asks for fine location. If it is reported granted but is still missing,
                        // a popup offers the system settings; otherwise the picker opens with
                        // REQUEST_LOCATION and its choice returns to onActivityResult.
                        PermissionPluglnUtil.getInstance()
                                .setTitle("授权青禾集App位置权限，助您获得当地商机。")
                                .setMessage("请在“权限”设置中开启定位权限，助您获得当地商机。")
                                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                                .requestStoragePhone(new PermissionPluglnUtil.PermissionCallback() {
                                    @Override
                                    public void ymtCancel() {
                                        ToastUtil.show("关闭定位权限会导致定位不准确");
                                    }

                                    @Override
                                    public void ymt2Menu() {

                                    }

                                    @Override
                                    public void ymtGanted() {
                                        if (!PhoneUtil.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                            PermissionPopupView.PopupPermission.show(PublishMomentsActivityV2.this, "权限申请", "请在“权限”设置中开启定位权限，助您获得当地商机。", "去设置", settingView -> {
                                                NBSActionInstrumentation.onClickEventEnter(settingView);
                                                YMTPermissionHelper.getInstance().openSettings();
                                                NBSActionInstrumentation.onClickEventExit();
                                            }, "取消", cancelView -> {
                                                NBSActionInstrumentation.onClickEventEnter(cancelView);
                                                NBSActionInstrumentation.onClickEventExit();
                                            }, false);
                                            return;
                                        }
                                        hideImm();
                                        String url = "location_share?is_show_no_address=true";
                                        PluginWorkHelper.jumpForResult(url, REQUEST_LOCATION);
                                    }
                                });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        });
    }


    public void startLocating() {
        // Starts a single location request through updateLocation.
        updateLocation();
    }

    @Override
    public void dataChange() {
        // Called by the media view when its selection changes; true only for a non-empty list.
        hasMedia = mediaView.getVideoPicEntities() != null && mediaView.getVideoPicEntities().size() > 0;
    }

    @Override
    protected void onDestroy() {
        // Stops location updates, unregisters the media view's receiver and drops the text box and
        // media view.
        super.onDestroy();
        if (contentEdit != null) {
            contentEdit.clearFocus();
            contentEdit = null;
        }
        if (locationProvider != null) {
            locationProvider.stopLocation();
        }
        if (mediaView != null) {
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
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // On every resume without a bound phone number, the user is sent to SMS verification.
        boolean isBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (!isBound) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), isBound);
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
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        hideImm();
    }

    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResp(BaseResp resp) {
        // 微信回调在此页不做处理
    }

    /**
     * Static and holding the activity only weakly, so the text box listener does not keep the
     * activity alive.
     */
    private static class YmtTextWatcher implements TextWatcher {
        public WeakReference<PublishMomentsActivityV2> activityRef;

        public YmtTextWatcher(PublishMomentsActivityV2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (activityRef != null && activityRef.get() != null) {
                PublishMomentsActivityV2 activity = activityRef.get();
                // Above 1000 trimmed characters the untrimmed text is cut to its first 1000, the
                // cursor is moved to the end and the toast is triggered. setText calls this method
                // again with the shorter text, which sets the counter before this branch writes
                // 1000/1000. Example: 1005 characters become 1000 and the counter reads 1000/1000.
                if (s.toString().trim().length() > 1000) {
                    activity.contentEdit.setText(s.toString().substring(0, 1000));
                    activity.wordCountView.setText("1000/1000");
                    activity.contentEdit.setSelection(1000);
                    activity.textHandler.sendMessage(new Message());
                } else if (s.toString().trim().length() == 0) {
                    activity.wordCountView.setText("0/1000");
                } else {
                    activity.wordCountView.setText(s.toString().trim().length() + "/1000");
                }
            }
        }
    }
}
