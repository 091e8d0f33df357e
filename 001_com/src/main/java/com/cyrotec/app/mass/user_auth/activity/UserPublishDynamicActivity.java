/*
 * An Android screen for composing and publishing a post: text of up to 3000 characters, media from
 * an embedded upload view, a type and tags suggested by the server from the text, an optional
 * location, an optional circle chosen by id and name, and a share option. onCreate reads the
 * launch extras, may open the media picker at once, then builds the views, loads the tag list and
 * asks for one location fix. Each text change updates a counter and schedules a tag request whose
 * reply fills the type label, tag line and tag list. A publish click runs canPublish, may ask to
 * confirm, then publish(), guarded by the submitting flag, sends everything and routes by source.
 */
package com.cyrotec.app.mass.user_auth.activity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.DynamicTagListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.linstener.OnTagTypeSelectListener;
import com.cyrotec.app.mass.user_auth.view.DynamicTagPopView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.CommonTipsConfigEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.CommonTitleTipsManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the click listener for the tag row, the publish button and the two tag labels, and
 * receives upload progress, media-list changes and tag-type picks from its child views.
 */
@NBSInstrumented
@PageName("用户发布动态信息页面")
@PageID("page_dynamic_publish")
public class UserPublishDynamicActivity extends UserAuthActivity implements View.OnClickListener, UpLoadMediaView.UploadFileCallback, UpLoadMediaView.DataChangeListener, OnTagTypeSelectListener {

    private View rootView;
    private EditText contentEdit;
    private TextView countTextView;
    private TextView publishView;
    private TextView locationView;
    private CheckBox friendShareBox;
    private CheckBox circleShareBox;
    private TextView tagNameView;
    private ScrollView scrollView;
    /**
     * Refreshed on every onResume; while false the SMS verification flow is started again on each
     * resume.
     */
    private boolean phoneBound = false;

    /**
     * Server-suggested tags for the current text; cleared and refilled by every tag response and
     * sent with the publish request.
     */
    public List<String> tagList = new ArrayList<>();
    /**
     * Set just before the publish request goes out and reset in both of its callbacks, so a second
     * publish() call made while a request is pending returns without sending.
     */
    private boolean submitting = false;

    /**
     * Extra keys read back from the location page's result (address, detail, latitude, longitude).
     */
    public static final String extraAddress = "address";
    public static final String extraDetail = "detail";
    public static final String extraLatitude = "latitude";
    public static final String extraLongitude = "longitude";
    /**
     * Circle id and name keys, read both from the launch intent and from the circle page's result;
     * the id travels as a String and is parsed with Integer.parseInt.
     */
    public static final String extraVeinId = "vein_id";
    public static final String extraVeinName = "vein_name";
    /**
     * onActivityResult finishes this screen when a result for this code comes back with resultCode
     * 0.
     */
    public static int closeRequestCode = 0x0b;
    public static final int locationRequestCode = 110;
    public static String extraTagType = "tag_type";
    public static String extraSource = "source";
    public static String extraPublishCount = "publish_count";
    /**
     * Publish type values: the video type opens the media picker with pictures disabled, the
     * normal type opens it with pictures allowed; any other value opens no picker.
     */
    public static String extraPublishType = "publish_type";
    public static String publishVideoType = "publish_video";
    public static String publishNormalType = "publish_normal";

    private LinearLayout tagLayout;
    private LocationProvider locationProvider;
    @Nullable
    private DynamicTagListAdapter tagListAdapter;
    @Nullable
    private PopupWindow tagPopupWindow;
    @Nullable
    private View tagPopupView;
    /**
     * Set only inside showTagPopup and used as both the x and y offset when the tag popup drops
     * down.
     */
    private int popupMargin;
    public UpLoadMediaView mediaView;
    private DynamicTagPopView dynamicTagPopView;
    public TextView typeTextView;
    private LinearLayout bottomLayout;
    private TextView veinHintView;
    private FrameLayout veinLayout;
    private ImageView veinIcon;
    public TextView tagsTextView;
    /**
     * Null until a fix with a non-empty address arrives or when that fix fails; becomes "" when
     * the location page returns zero coordinates.
     */
    @Nullable
    private String address;
    private double latitude;
    private double longitude;
    private Drawable locationFoundIcon;
    private Drawable locationMissingIcon;
    /**
     * When false, publish sends a null address instead of the stored one.
     */
    private boolean useAddress = true;
    private Handler handler;
    private List<YmtTagEntity> tags;
    /**
     * Trimmed editor text, written before each fetch is scheduled so fetchRunnable reads the
     * latest text when it runs.
     */
    public String contentText = "";
    public static final int veinRequestCode = 0x6F;
    @Nullable
    private String source;
    /**
     * Local broadcast action sent after a successful publish from a default source when the server
     * gives no target URL.
     */
    public static final String publishSuccessAction = "com.cyrotec.app.mass.ymt_main_PUBLISH_SUCCESS";
    /**
     * Source values decide which circle controls are shown, whether a circle is required, and
     * where the screen goes after a successful publish.
     */
    public static String topLineHotSource = "top_line_hot";
    public static String humanVeinSource = "human_vein";
    public static String veinDetailSource = "vein_detail";
    public static String mainPageSource = "main_page";
    public static String allVeinListSource = "all_vein_list";
    /**
     * 0 means no circle chosen; for the three circle sources, canPublish needs a non-zero id and a
     * non-empty name.
     */
    private int veinId;
    @Nullable
    private String veinName;
    /**
     * Upper limit handed to both media builders; overridden by the count extra and reset to 9 when
     * that extra does not parse.
     */
    private int maxPicCount = 9;
    /**
     * Share code sent with the success broadcast: 4 for the circle box, 3 for the friend box, 0
     * for neither.
     */
    private int shareTarget;
    /**
     * Starts true and follows each onUpload report; publish asks for confirmation only while this
     * is false and media is present.
     */
    private boolean uploadFinished = true;
    /**
     * Type key sent with the post; written by the server response, by a popup list pick or by the
     * tag pop view.
     */
    @Nullable
    private String tagType;
    /**
     * True whenever the media view reports any entry from getVideoPicEntities; counts as content
     * for hasContent.
     */
    private boolean hasVideo = false;
    /**
     * Cleared for the video publish type in onCreate before initView runs, so the embedded media
     * view is built with the same setting.
     */
    private boolean hasPic = true;
    @Nullable
    private String publishType;
    private boolean focusReset = true;
    /**
     * canPublish refuses to publish while this is false.
     */
    private boolean agreed = true;

    /**
     * Keeps only the tags from config group 7 whose show_type is 1 and hands them to the pop view;
     * must run after initView because dynamicTagPopView is found there.
     */
    private void initData() {
        tags = new ArrayList<>();
        List<YmtTagEntity> tagEntityList = YmtTagsConfigManager.getInstance().getTags(7);
        if (tagEntityList != null && tagEntityList.size() > 0) {
            for (YmtTagEntity entity : tagEntityList) {
                if (entity.show_type == 1) {
                    tags.add(entity);
                }
            }
        }
        // With no matching tags the pop view is never filled, and onClick then refuses to show it
        // because tags is empty.
        if (tags.size() > 0) {
            dynamicTagPopView.setUpView(tags);
            dynamicTagPopView.setListener(this);
        }
    }

    private void initView() {
        // Resets the shared SavedPicPath state before the media view is built from it.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        SavedPicPath.getInstance().clearPicPath();
        tagLayout = findViewById(R.id.ll_tag);
        tagLayout.setOnClickListener(this);
        mediaView = findViewById(R.id.up_load_media);

        // The embedded view uses 5 columns, recording between 7 and 30 seconds, up to maxPicCount
        // items and pictures only when hasPic is true.
        mediaView.initView(UserPublishDynamicActivity.this,
                new UpLoadMediaView.Builder()
                        .setBucket("app")
                        .setSource("dynamic_edit")
                        .setGrid_column(5)
                        .setAllow_gallery(true)
                        .setHas_pic(hasPic)
                        .setMax_file_byte(Integer.MAX_VALUE)
                        .setHas_video(true)
                        .setAdd_bgm(true)
                        .setAdd_gif(true)
                        .setAdd_pic_img_id(R.drawable.bg_pic_add)
                        .setHint("")
                        .setMin_record_time(7)
                        .setMax_record_time(30)
                        .setLeft_size(1)
                        .setLimit_size(maxPicCount)
                        .setCover(1)
        );
        // Upload progress comes back through onUpload, which keeps uploadFinished current.
        mediaView.setUploadFileCallback(UserPublishDynamicActivity.this);

        tagNameView = findViewById(R.id.tv_tag_name);
        locationView = findViewById(R.id.tv_location);
        publishView = findViewById(R.id.tv_publish);
        publishView.setOnClickListener(this);
        countTextView = findViewById(R.id.tv_count);
        countTextView.setText("0/3000");
        contentEdit = findViewById(R.id.et_publish_content);
        // Focus goes to the editor straight away so typing can start without a tap.
        contentEdit.requestFocus();
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so "  abc  " displays 3/3000; the popup
                // flag only chooses between an immediate and a delayed tag fetch.
                boolean showPopup = false;
                int length = s.toString().trim().length();
                // Text whose trimmed length is over 3000 is cut to its first 3000 raw characters;
                // that setText fires this watcher again, which then takes the last branch.
                if (length > 3000) {
                    contentEdit.setText(s.toString().substring(0, 3000));
                    countTextView.setText("3000/3000");
                    contentEdit.setSelection(3000);
                    // An empty Message is enough: handleMessage only checks for non-null before
                    // showing the length-limit toast.
                    handler.sendMessage(new Message());
                    showPopup = false;
                } else if (s.toString().trim().length() == 0) {
                    countTextView.setText("0/3000");
                    showPopup = true;
                } else {
                    countTextView.setText(s.toString().trim().length() + "/3000");
                    showPopup = false;
                }
                // Stored before the fetch is posted because fetchRunnable reads this field, not
                // the Editable.
                contentText = contentEdit.getText().toString().trim();
                // empty content refreshes the tags at once, otherwise the request is debounced
                Handler executor = YmtPluginApp.getHanler();
                if (showPopup) {
                    executor.post(fetchRunnable);
                } else {
                    // Removing the pending run first means a burst of keystrokes less than 100 ms
                    // apart ends in a single request for the final text.
                    executor.removeCallbacks(fetchRunnable);
                    executor.postDelayed(fetchRunnable, 100);
                }
            }
        });
        // Gaining focus only logs a tracking event; losing focus sets focusReset.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StatServiceUtil.trackEventExtra("publish_click_content", "", "", null, null);
                } else {
                    focusReset = true;
                }
            }
        });
        locationFoundIcon = getResources().getDrawable(R.drawable.ic_suggestion);
        locationMissingIcon = getResources().getDrawable(R.drawable.ic_location1);
        scrollView = findViewById(R.id.mScrollView);
        // Any touch-down on the scroll area puts focus back on the editor and opens the keyboard;
        // returning false still lets the scroll view handle the gesture.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    contentEdit.setFocusable(true);
                    contentEdit.setFocusableInTouchMode(true);
                    contentEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) UserPublishDynamicActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    imm.showSoftInput(contentEdit, 1);
                }
                return false;
            }
        });

        // Created on the main thread in initView; it shows the length toast and runs the 100 ms
        // delayed text and hint updates.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    ToastUtil.showInCenter("动态文字字数不能超过3000字");
                }
            }
        };
        // Created here because requestLocation, called after initView, uses it.
        locationProvider = new LocationProvider();
        typeTextView = findViewById(R.id.tv_dynamic_type);
        typeTextView.setOnClickListener(this);
        tagsTextView = findViewById(R.id.tv_tag);
        dynamicTagPopView = findViewById(R.id.dynamic_tag_view);

        setTitleText("发布动态");

        veinLayout = findViewById(R.id.fl_vein_circle);
        veinIcon = findViewById(R.id.iv_vein_arrow);
        friendShareBox = findViewById(R.id.friend_circle_share);
        // The two share boxes exclude each other: checking one unchecks the other, whose listener
        // then logs its cancel event but skips the cancel toast because the first box is now
        // checked.
        friendShareBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatServiceUtil.trackEvent("publish_dynamic_share", "function", "friend_select");
                    ToastUtil.showInCenter("发布后将同步分享给微信好友");
                    if (circleShareBox.isChecked()) {
                        circleShareBox.setChecked(false);
                    }
                } else {
                    StatServiceUtil.trackEvent("publish_dynamic_share", "function", "friend_cancle");
                    if (!circleShareBox.isChecked()) {
                        ToastUtil.showInCenter("已取消同步分享给微信好友");
                    }
                }
            }
        });
        // Assigned after the friend listener is registered; that listener only reads it on later
        // check changes, by which time it is set.
        circleShareBox = findViewById(R.id.friend_circle_share_img);
        circleShareBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatServiceUtil.trackEvent("publish_dynamic_share", "function", "circle_select");
                    if (friendShareBox.isChecked()) {
                        friendShareBox.setChecked(false);
                    }
                    ToastUtil.showInCenter("发布后将同步到微信朋友圈");
                } else {
                    StatServiceUtil.trackEvent("publish_dynamic_share", "function", "circle_cancle");
                    if (!friendShareBox.isChecked()) {
                        ToastUtil.showInCenter("已取消同步到微信朋友圈");
                    }
                }
            }
        });
        bottomLayout = findViewById(R.id.ll_bottom_layout);
        // The three circle sources show the circle selector and hide the bottom layout; every
        // other source does the reverse.
        if (humanVeinSource.equals(source) || allVeinListSource.equals(source) || veinDetailSource.equals(source)) {
            veinLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            // Without a full circle id and name the arrow is hidden and the selector always opens
            // the circle page; with both, only the all-list source lets the user change the
            // circle.
            if (veinId == 0 || TextUtils.isEmpty(veinName)) {
                veinIcon.setVisibility(View.GONE);
                veinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps close together are ignored so only one circle page opens.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        StatServiceUtil.trackEvent("publish_vein_circle", "function", "select_circle");
                        // The chosen circle comes back in onActivityResult under veinRequestCode.
                        PluginWorkHelper.jumpForResult("vein_circle?source=my_vein&vein_id=" + veinId, veinRequestCode);
                        // veinHintView is looked up at the end of initView, before any click can
                        // reach this code.
                        if (veinHintView.getVisibility() == View.VISIBLE) {
                            veinHintView.setVisibility(View.GONE);
                            // Records that the bubble was dismissed so onResume no longer shows
                            // it.
                            UserAuthPrefrences.getInstance().setVeinCircleBubble(1);
                        }
                    }
                });
            } else {
                veinIcon.setVisibility(View.VISIBLE);
                if (allVeinListSource.equals(source)) {
                    veinLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                            StatServiceUtil.trackEvent("publish_vein_circle", "function", "select_circle");
                            PluginWorkHelper.jumpForResult("vein_circle?source=my_vein&vein_id=" + veinId, veinRequestCode);
                            if (veinHintView.getVisibility() == View.VISIBLE) {
                                veinHintView.setVisibility(View.GONE);
                                UserAuthPrefrences.getInstance().setVeinCircleBubble(1);
                            }
                        }
                    });
                }
            }
        } else {
            veinLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }


        veinHintView = findViewById(R.id.tv_dynamic_vein_hint);
    }

    /**
     * One shared instance so removeCallbacks in the watcher and in onDestroy can cancel a pending
     * run.
     */
    private final Runnable fetchRunnable = new Runnable() {
        @Override
        public void run() {
            fetchTagsForContent();
        }
    };

    private boolean locationPicked = false;

    /**
     * 校验是否可以发布，不满足条件时弹出提示
     */
    private boolean canPublish() {
        if (!hasContent()) {
            ToastUtil.showInCenter("请填写要发布的动态或选择上传图片或视频");
            return false;
        }
        if (contentEdit.getText().toString().trim().length() > 3000) {
            ToastUtil.showInCenter("动态文字字数不能超过3000字");
            return false;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) || contentEdit.getText().toString().trim().length() < 5) {
            ToastUtil.showInCenter("动态文字字数不能少于5个字");
            return false;
        }
        if (!agreed) {
            ToastUtil.showInCenter("不同意则无法发布成功，请勾选为同意");
            return false;
        }
        // Sources other than the three circle sources pass; those three pass only with a non-zero
        // veinId and a non-empty veinName.
        if(!(veinDetailSource.equals(source) || humanVeinSource.equals(source) || allVeinListSource.equals(source)) || (veinId != 0 && !TextUtils.isEmpty(veinName))){
            return true;
        } else {
            ToastUtil.showInCenter("请选择要发布的圈子");
            return false;
        }
    }

    private void fetchDynamicTag(final String tag_text) {
        // Sends the text to the server, which answers with a type and a tag list for it.
        api.fetch(new UserInfoApi.getDynamicTagRequest(tag_text), new APICallback<UserInfoApi.getDynamicTagResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getDynamicTagResponse response) {
                // contentEdit is nulled in onDestroy, so a reply that arrives after the screen is
                // gone is dropped.
                if (contentEdit == null) {
                    return;
                }
                if (!response.isStatusError()) {
                    // Once the user has picked a type (tagSelected), replies no longer change the
                    // type, label or hint, but still replace the tag list below.
                    if (!tagSelected) {
                        if (!TextUtils.isEmpty(response.data.type_name)) {
                            typeTextView.setText("#" + response.data.type_name);
                            typeTextView.setVisibility(View.VISIBLE);
                        } else {
                            typeTextView.setText("");
                            contentEdit.setHint(R.string.hint_dynamic_without_type);
                            typeTextView.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(response.data.type)) {
                            tagType = response.data.type;
                            if (!TextUtils.isEmpty(tagType)) {
                                YmtTagEntity entity = YmtTagsConfigManager.getInstance().getDynamicTagByType(tagType);
                                if (entity != null) {
                                    // The hint is set through the 100 ms delayed path, which
                                    // itself checks the editor is still there.
                                    setHintDelayed(entity.desc);
                                }
                            }
                        } else {
                            tagType = "";
                        }
                    }
                    // Tags are shown as "#tag " pairs: ["a","b"] becomes "#a #b ".
                    tagList.clear();
                    if (!ListUtil.isEmpty(response.data.tag_list)) {
                        tagList.addAll(response.data.tag_list);
                        StringBuffer stringBuffer = new StringBuffer();
                        for (String tag : response.data.tag_list) {
                            stringBuffer.append("#" + tag + " ");
                        }
                        tagsTextView.setText(stringBuffer.toString());
                    } else {
                        tagsTextView.setText("");
                    }
                } else {
                    // A status error clears the suggestion state: tag list, type, both labels, and
                    // puts back the default hint.
                    tagList.clear();
                    tagType = "";
                    typeTextView.setText("");
                    typeTextView.setVisibility(View.GONE);
                    tagsTextView.setText("");
                    contentEdit.setHint(R.string.hint_dynamic_without_type);
                }
            }

            @Override
            public void failedResponse(int statusCode, String exceptionString, Header[] responseHeaders) {
                // A failed request leaves the labels and tag list from the previous reply as they
                // are.
                super.failedResponse(statusCode, exceptionString, responseHeaders);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        // Inflated by hand and kept in rootView before being set as content.
        rootView = getLayoutInflater().inflate(R.layout.activity_user_publish_dynamic, null, false);
        setContentView(rootView);
        if (getIntent() != null) {
            if (getIntent().hasExtra(extraPublishCount)) {
                try {
                    // The count extra is a String (see createCountIntent); a missing or
                    // non-numeric value falls back to 9.
                    maxPicCount = Integer.parseInt(getIntent().getStringExtra(extraPublishCount));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserPublishDynamicActivity");
                    maxPicCount = 9;
                }
            }
            source = getIntent().getStringExtra(extraSource);
            if (getIntent().hasExtra(extraVeinId)) {
                try {
                    // A vein id that does not parse leaves the screen with 0, meaning no circle
                    // chosen.
                    veinId = Integer.parseInt(getIntent().getStringExtra(extraVeinId));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserPublishDynamicActivity");
                    veinId = 0;
                }
            }
            veinName = getIntent().getStringExtra(extraVeinName);
            publishType = getIntent().getStringExtra(extraPublishType);
        }

        // The picker is launched before the views are built; for the video type hasPic becomes
        // false here and the later media view uses that too.
        if (publishVideoType.equals(publishType)) {
            hasPic = false;
            PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder()
                    .setSource("dynamic")
                    .setAllow_gallery(true)
                    .setHas_pic(hasPic)
                    .setHas_video(true)
                    .setSource("dynamic_edit")
                    .setMax_file_byte(Integer.MAX_VALUE)
                    .setMin_record_time(7)
                    .setMax_record_time(30)
                    .setLimit_size(maxPicCount)
                    .setAdd_bgm(true)
                    .setAdd_gif(true)
                    .setLeft_size(1)
            );
        } else if (publishNormalType.equals(publishType)) {
            PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder()
                    .setSource("dynamic")
                    .setAllow_gallery(true)
                    .setHas_pic(hasPic)
                    .setHas_video(true)
                    .setMax_file_byte(Integer.MAX_VALUE)
                    .setMin_record_time(7)
                    .setMax_record_time(30)
                    .setLimit_size(maxPicCount)
                    .setAdd_bgm(true)
                    .setAdd_gif(true)
                    .setLeft_size(1)
            );
        }

        // Order matters: initData needs dynamicTagPopView and requestLocation needs
        // locationProvider and locationView, all set in initView.
        initView();
        initData();
        requestLocation();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending tag fetch so it cannot run against a destroyed screen.
        YmtPluginApp.getHanler().removeCallbacks(fetchRunnable);
        if (contentEdit != null) {
            contentEdit.clearFocus();
            // A null editor is the signal the tag reply and the delayed text and hint runnables
            // check before touching views.
            contentEdit = null;
        }
        if (locationProvider != null) {
            locationProvider.stopLocation();
        }
        if (mediaView != null) {
            // The media view's receiver is unregistered and the field cleared; onActivityResult
            // and publish read mediaView.
            mediaView.unRegisterReceiver();
            mediaView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only hands the key code to the instrumentation hook before the normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideImm();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Checked on every resume, so returning from verification without binding starts it again.
        phoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (!phoneBound) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), phoneBound);
        }
        // "vein" matches all three circle source values; the bubble shows only with no circle id
        // and when it has never been dismissed.
        if (!TextUtils.isEmpty(source) && source.contains("vein") && veinId == 0 && UserAuthPrefrences.getInstance().getVeinCircleBubble() == 0) {
            veinHintView.setVisibility(View.VISIBLE);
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
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Content means non-blank text or any entry in the media view; this gates the exit
     * confirmation and is the first check in canPublish.
     */
    private boolean hasContent() {
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim()) || hasVideo) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the tag pop view; only when it is hidden does back leave or ask to
        // confirm.
        if (dynamicTagPopView.getVisibility() == View.VISIBLE) {
            dynamicTagPopView.setVisibility(View.GONE);
        } else {
            if (hasContent()) {
                StatServiceUtil.trackEvent("publish_backpress", "", "");
                showExitConfirm();
            } else {
                StatServiceUtil.trackEvent("publish_backpress", "", "");
                super.onBackPressed();
            }
        }
    }

    private void showExitConfirm() {
        hideImm();
        // Confirming finishes the screen; declining only closes the dialog and keeps the draft.
        PopupViewManager.getInstance().showConfirmDialog(getActivity(), getString(R.string.finish_confirm), "", false,
                getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatServiceUtil.trackEventExtra("publish_go_back", "click", "type_yes", null, null);
                        dialog.dismiss();
                        finish();
                    }
                }, getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatServiceUtil.trackEventExtra("publish_go_back", "click", "type_no", null, null);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void finish() {
        // Every way out of the screen passes here, so the shared saved-picture list is cleared
        // after the activity finishes.
        super.finish();
        SavedPicPath.getInstance().removeList();
    }

    @Override
    public void onClick(View view) {
        // One fast-double-click guard covers every view routed here.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
        int id = view.getId();
        if (id == R.id.ll_tag) {
            // tagPopupWindow is only created by showTagPopup; until then taps on the tag row do
            // nothing.
            if (tagPopupWindow != null && !tagPopupWindow.isShowing()) {
                hideImm();
                tagPopupWindow.showAsDropDown(findViewById(R.id.rl_content), popupMargin, popupMargin);
            }
        } else if (id == R.id.tv_publish) {
            StatServiceUtil.trackEventExtra("publish_dynamic", "", "", null, null);
            // Extra tracking for the circle sources, sent before the checks so it is logged even
            // when publishing is refused.
            if (!TextUtils.isEmpty(source) && source.contains("vein")) {
                StatServiceUtil.trackEvent("publish_vein_circle", "function", "publish");
            }
            if (canPublish()) {
                // A confirmation is asked only when media is present and its upload is still
                // running; yes goes on to publish().
                if (hasVideo && !uploadFinished) {
                    PopupViewManager.getInstance().showConfirmDialog(getActivity(), "图片或视频正在上传，确定发布动态吗？", "", false,
                            getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    publish();
                                }
                            }, getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatServiceUtil.trackEventExtra("publish_go_back", "click", "type_no", null, null);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    publish();
                }
            }
        } else if (id == R.id.tv_tag || id == R.id.tv_dynamic_type) {
            StatServiceUtil.trackEvent("publish_change_tag", "", "");
            // The pop view opens only when initData found tags to show.
            if (tags.size() > 0) {
                hideImm();
                dynamicTagPopView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the post. With no network it toasts and clears submitting; otherwise it sets the flag,
     * picks the share code, shows progress and sends the request, routing on success by source.
     */
    private void publish() {
        StatServiceUtil.trackEventPairs("stat_media_pick", "function", "dynamic_public_confirm", "source", "dynamic_edit");
        // A network type of 0 is treated as no network.
        if (NetUtil.getNetworkType(this) == 0) {
            ToastUtil.showInCenter("当前无网络请检查相关设置");
            submitting = false;
            return;
        }
        // The network check comes first, so an offline tap returns before this guard is reached.
        if (submitting) {
            return;
        }
        submitting = true;
        // The circle box wins when both are checked, though the listeners normally keep only one
        // checked.
        if (circleShareBox.isChecked()) {
            shareTarget = 4;
        } else if (friendShareBox.isChecked()) {
            shareTarget = 3;
        } else {
            shareTarget = 0;
        }
        showProgressDialog();
        // Blank text is sent as null; the address is sent only while useAddress is true.
        UserInfoApi.UserPublishDynamicRequest request = new UserInfoApi.UserPublishDynamicRequest(
                UserInfoManager.getInstance().getCustomerId(),
                contentEdit != null && !TextUtils.isEmpty(contentEdit.getText()) ? contentEdit.getText().toString().trim() : null,
                useAddress ? address : null,
                mediaView.getUpLoadEntities(),
                tagType, tagList,
                latitude, longitude,
                veinId,
                veinName);
        api.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // Only a non-null reply to this request type is handled; submitting is cleared
                // after it either way.
                if (request instanceof UserInfoApi.UserPublishDynamicRequest && response != null) {
                    final UserInfoApi.UserPublishDynamicResponse resp = (UserInfoApi.UserPublishDynamicResponse) response;
                    if (!resp.isStatusError()) {
                        UserPublishDynamicActivity.this.hideImm();
                        final Intent broadcast = new YMTIntent(publishSuccessAction);
                        broadcast.putExtra("dynamic_id", resp.id);
                        broadcast.putExtra("dialog_type", resp.dialog_type);
                        broadcast.putExtra("buy_hot", resp.buy_hot);
                        broadcast.putExtra("source", source);
                        broadcast.putExtra("buy_target_url", resp.buy_target_url);
                        broadcast.putExtra("share_target", shareTarget);
                        // Main-page source: jump to the head line page's own channel and close at
                        // once.
                        if (mainPageSource.equals(source)) {
                            PluginWorkHelper.jump("head_line?default_channel=mine");
                            UserPublishDynamicActivity.this.dismissProgressDialog();
                            UserPublishDynamicActivity.this.finish();
                        } else if (!topLineHotSource.equals(source) && !veinDetailSource.equals(source) && !humanVeinSource.equals(source) && !allVeinListSource.equals(source)) {

                            ToastUtil.showInCenter("发布成功");
                            if (!TextUtils.isEmpty(resp.target_url)) {
                                PluginWorkHelper.jump(resp.target_url);
                            } else {
                                LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(broadcast);
                            }
                            UserPublishDynamicActivity.this.finish();
                            UserPublishDynamicActivity.this.dismissProgressDialog();
                        } else if (humanVeinSource.equals(source) || allVeinListSource.equals(source) || veinDetailSource.equals(source) || topLineHotSource.equals(source)) {
                            publishView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserPublishDynamicActivity.this.dismissProgressDialog();
                                    ToastUtil.showInCenter("发布成功");
                                    // Vein detail and top-line callers get the broadcast intent
                                    // back as the RESULT_OK data; the other two circle sources
                                    // open the circle detail page for veinId.
                                    if (veinDetailSource.equals(source) || topLineHotSource.equals(source)) {
                                        UserPublishDynamicActivity.this.setResult(RESULT_OK, broadcast);
                                    } else {
                                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=vein_circle_detail&renmaiquan_id=" + veinId);
                                    }
                                    UserPublishDynamicActivity.this.finish();
                                }
                            }, 1000);

                        }
                    } else {
                        UserPublishDynamicActivity.this.dismissProgressDialog();
                        ToastUtil.showInCenter("发布失败");
                    }
                }
                // Cleared even on the delayed path, before the delayed finish runs.
                submitting = false;
            }

            @Override
            public void failedResponse(int statusCode, String exceptionString, Header[] responseHeaders) {
                // A failed request only closes the progress dialog and allows another try; no
                // toast is shown.
                UserPublishDynamicActivity.this.dismissProgressDialog();
                submitting = false;
            }
        });
    }

    /**
     * Builds the tag list popup once; the tagPopupView check makes later calls return at once.
     * Width and offset come from dimension resources.
     */
    private void showTagPopup() {
        if (tagPopupView != null) {
            return;
        }
        tagPopupView = getLayoutInflater().inflate(R.layout.popup_dynamic_tag, null, false);
        ListView listView = tagPopupView.findViewById(R.id.lv_dynamic_tags);
        tagListAdapter = new DynamicTagListAdapter(tags, this);
        listView.setAdapter(tagListAdapter);
        int width = getResources().getDimensionPixelSize(R.dimen.px_300);
        popupMargin = getResources().getDimensionPixelSize(com.cyrotec.app.mass.user_auth.R.dimen.px_20);
        tagPopupWindow = new PopupWindow(tagPopupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tagPopupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the popup content dismisses it; returning false still lets the list
                // get the tap.
                if (tagPopupWindow != null && tagPopupWindow.isShowing()) {
                    tagPopupWindow.dismiss();
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking an item sets the tag label, type, hint and page title from the chosen
                // tag, then closes the popup.
                if (XClickUtil.isFastDoubleClick()) return;
                tagNameView.setText("#" + tags.get(position).getNameFull());
                tagType = tags.get(position).name_short;
                // Blank text is cleared and loses focus; other text is set again after 100 ms,
                // which passes through the text watcher and schedules a new tag fetch.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    contentEdit.setText("");
                    contentEdit.clearFocus();
                } else {
                    setContentDelayed(contentEdit.getText().toString().trim());
                }
                setHintDelayed(tags.get(position).desc);
                String content = contentEdit.getText().toString();

                setTitleText(tags.get(position).name_full);

                if (tagPopupWindow != null && tagPopupWindow.isShowing()) {
                    tagPopupWindow.dismiss();
                }
                StatServiceUtil.trackEventExtra("publish_click_type", "click", tagType, null, null);
            }

        });
    }

    private void fetchTagsForContent() {
        // Uses the stored trimmed text rather than reading the editor.
        fetchDynamicTag(contentText);
    }

    /**
     * Puts text into the editor after 100 ms on the screen's handler, skipping it if the screen
     * was destroyed meanwhile.
     */
    private void setContentDelayed(final String text) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentEdit == null) {
                    return;
                }
                contentEdit.setText(text);
            }
        }, 100);
    }

    /**
     * Same 100 ms delayed path as setContentDelayed, used for every hint change from tags.
     */
    private void setHintDelayed(final String text) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentEdit == null) {
                    return;
                }
                contentEdit.setHint(text);
            }
        }, 100);
    }

    @Override
    public void dataChange() {
        if (mediaView.getVideoPicEntities() != null && mediaView.getVideoPicEntities().size() > 0) {
            hasVideo = true;
        } else {
            hasVideo = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUpload(boolean finished, List<VideoPicUploadEntity> entities) {
        // Keeps the last reported state; publish reads it to decide whether to ask for
        // confirmation.
        uploadFinished = finished;
    }

    /**
     * The count is stored as a String because onCreate reads it with getStringExtra and parses it.
     */
    public static Intent createCountIntent(int count) {
        Intent intent = YmtPluginActivity.newIntent(UserPublishDynamicActivity.class);
        intent.putExtra(extraPublishCount, String.valueOf(count));
        return intent;
    }

    /**
     * Count plus publish type; the type selects which media picker onCreate opens.
     */
    public static Intent createCountTypeIntent(int count, String type) {
        Intent intent = YmtPluginActivity.newIntent(UserPublishDynamicActivity.class);
        intent.putExtra(extraPublishCount, String.valueOf(count));
        intent.putExtra(extraPublishType, type);
        return intent;
    }

    /**
     * Factory intents that carry a tag type, optionally with the source that drives routing after
     * publishing.
     */
    public static Intent createTagTypeIntent(String tagType) {
        Intent intent = YmtPluginActivity.newIntent(UserPublishDynamicActivity.class);
        intent.putExtra(extraTagType, tagType);
        return intent;
    }

    public static Intent createTagTypeSourceIntent(String tagType, String source) {
        Intent intent = YmtPluginActivity.newIntent(UserPublishDynamicActivity.class);
        intent.putExtra(extraTagType, tagType);
        intent.putExtra(extraSource, source);
        return intent;
    }

    public void requestLocation() {
        // Location is requested once. The fix's address is stored here with its latitude and
        // longitude; a place picked on the location page replaces them.
        locationProvider.startLocationOnce(BaseYMTApp.getAppContext(), new LocationProvider.GetLocCallBack() {
            @Override
            public void callback(BDLocation bdLocation) {
                // A fix counts only with a non-empty address; on failure latitude and longitude
                // keep their earlier values.
                if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    address = bdLocation.getAddrStr();
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    locationView.setCompoundDrawablesWithIntrinsicBounds(locationFoundIcon, null, null, null);
                } else {
                    locationView.setCompoundDrawablesWithIntrinsicBounds(locationMissingIcon, null, null, null);
                    address = null;
                }
                locationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        if (!TextUtils.isEmpty(source) && source.contains("vein")) {
                            StatServiceUtil.trackEvent("publish_vein_circle", "function", "select_location");
                        }
                        hideImm();
                        // The picked place comes back in onActivityResult under
                        // locationRequestCode.
                        PluginWorkHelper.jumpForResult("location_share?is_show_no_address=true", locationRequestCode);
                    }
                });
            }
        });
    }

    /**
     * Set by onTagTypeSelect; from then on server replies stop replacing the chosen type.
     */
    private boolean tagSelected = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED; only closeRequestCode acts on it, by closing
        // this screen.
        if (resultCode == 0) {
            if (requestCode == closeRequestCode) {
                finish();
            }
        } else {
            if (requestCode == locationRequestCode && resultCode == RESULT_OK && data != null) {
                locationPicked = true;
                double lat = data.getDoubleExtra(extraLatitude, 0);
                double lon = data.getDoubleExtra(extraLongitude, 0);
                String address = data.getStringExtra(extraAddress);
                String detail = data.getStringExtra(extraDetail);
                // A place is adopted only with a non-empty address and both coordinates non-zero;
                // both zero clears it. Latitude 31.2 with longitude 0 matches neither, so nothing
                // changes.
                if (!TextUtils.isEmpty(address) && lat != 0 && lon != 0) {
                    locationView.setCompoundDrawablesWithIntrinsicBounds(locationFoundIcon, null, null, null);
                    locationView.setTextColor(getResources().getColor(R.color.btn_green_normal));
                    latitude = lat;
                    longitude = lon;
                    this.address = address;
                    ToastUtil.showInCenter("地址已更新");
                } else if (lat == 0 && lon == 0) {
                    locationView.setCompoundDrawablesWithIntrinsicBounds(locationMissingIcon, null, null, null);
                    locationView.setTextColor(getResources().getColor(R.color.txt_color_999999));
                    latitude = 0;
                    longitude = 0;
                    this.address = "";
                }
            } else if (requestCode == 9877 && resultCode == 9876) {
                // This request and result pair is passed on to the media view, if it still exists.
                UpLoadMediaView view = mediaView;
                if (view != null) {
                    view.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 1215) {
                // Re-applies the hint and title of the current type, if the config knows it.
                if (!TextUtils.isEmpty(tagType)) {
                    YmtTagEntity entity = YmtTagsConfigManager.getInstance().getDynamicTagByType(tagType);
                    if (entity != null) {
                        setHintDelayed(entity.desc);
                        setTitleText(entity.getNameFull());
                    }
                }
            } else if (requestCode == veinRequestCode) {
                if (data != null) {
                    if (data.hasExtra(extraVeinId)) {
                        try {
                            // An id that does not parse keeps the previous veinId; the name is
                            // still replaced below.
                            veinId = Integer.parseInt(data.getStringExtra(extraVeinId));
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserPublishDynamicActivity");
                        }
                    }
                    veinName = data.getStringExtra(extraVeinName);
                    // The arrow shows once a circle result arrives, even if its extras were
                    // missing.
                    veinIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onTagTypeSelect(YmtTagEntity entity) {
        // The pop view is hidden after 300 ms, while the type label changes at once.
        dynamicTagPopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dynamicTagPopView.setVisibility(View.GONE);
            }
        }, 300);
        tagType = entity.name_short;
        typeTextView.setText("#" + entity.name_full);
        // Locks the type so later server replies only update the tag list.
        tagSelected = true;
    }

    public void loadTitleTips() {
        CommonTitleTipsManager.getInstance().loadCommonTips(this, new CommonTitleTipsManager.LoadCallBack() {
            @Override
            public void onLoad(CommonTipsConfigEntity entity) {
                // With a config entity the tip title inside the tip layout is set from it; a null
                // entity leaves the layout as it is.
                if (entity != null) {
                    View commonTipLayout = findViewById(R.id.common_tip_publish_dynamic);
                    View tv_common_title = commonTipLayout.findViewById(R.id.tv_common_title);
                    CommonTitleTipsManager.configCommonTipView(tv_common_title, entity);
                }
            }
        });
    }


}
