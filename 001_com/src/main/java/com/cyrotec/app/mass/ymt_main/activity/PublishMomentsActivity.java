/*
 * Lets the user compose and post a moment: text of 5 to 1000 trimmed characters, images or video
 * through an embedded upload view, an optional topic tag and an optional location. onCreate reads
 * intent extras (tag name, source, origin page, target URL, image limit). initView then builds the
 * views and starts the tag load, and initLocation fetches a one-shot address. Topic choices come
 * through event-bus handlers and onActivityResult, and all of them end in selectTag. submitPublish
 * sends text, address, coordinates, media and tag name in one request, with the submitting flag
 * blocking repeats. On success it posts refresh events and closes the screen.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.Manifest;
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
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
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
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PermissionPopupView;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * The router path lets other pages open this screen by name; the page annotations feed the
 * statistics tooling.
 */
@NBSInstrumented
@Router(path = "publish_dynamic")
@PageInfo(business = "jishi", owner = "李明", pageSubtitle = "", pageName = "广场发布动态")
@PageID("page_dynamic_publish")
@PageName("发布动态信息页面")
public class PublishMomentsActivity extends YmtMainActivity implements View.OnClickListener,
        UpLoadMediaView.UploadFileCallback, UpLoadMediaView.DataChangeListener {

    private View rootView;
    EditText contentEdit;
    private TextView wordCountText;
    private TextView publishButton;
    /**
     * Used only to show the over-limit toast; the text watcher posts an empty message to it after
     * truncating.
     */
    private Handler uiHandler;
    /**
     * Latitude and longitude stay 0 unless the location picker returns coordinates; the automatic
     * location fix only sets the address.
     */
    private double latitude;
    private double longitude;
    /**
     * Filled by the one-shot location fix or by the picker result; null when the fix has no
     * address string.
     */
    @Nullable
    private String address;
    TextView locationText;
    private RelativeLayout bottomLayout;
    private ScrollView scrollView;
    private LocationProvider locationProvider;
    public UpLoadMediaView mediaView;
    public TextView moreTagText;
    private TextView selectedTagText;
    private ImageView clearTagButton;
    private LinearLayout tagEntryLayout;
    private LinearLayout selectedTagLayout;
    String targetUrl;
    private String videoImageList;
    /**
     * Guards parseVideoExtras so a video passed in the intent is added to the media view at most
     * once.
     */
    private boolean needsVideoInit = true;
    @Nullable
    private String topicType = "topic";
    /**
     * Defaults to 9, replaced by the publish_count extra in onCreate, and forced to 1 in initView
     * when the source is new_agriculture.
     */
    private int maxImageCount = 9;

    List<TagSuggestEntity> suggestedTags;
    private boolean useAddress = true;

    private String source;
    String fromPage;
    Drawable locationIcon;
    Drawable noLocationIcon;
    /**
     * Refreshed in every onResume; when false, the SMS verification flow is opened.
     */
    private boolean phoneVerified = false;
    String tagName;
    /**
     * Starts true and is updated by the media view through onUpload; publishing with media while
     * this is false asks for confirmation first.
     */
    private boolean uploadFinished = true;
    /**
     * An empty string means no tag; this value is sent as the tag of the publish request.
     */
    private String selectedTagName = "";

    public static String publishTypeKey = "publish_type";

    /**
     * A canceled result carrying this request code closes the screen in onActivityResult.
     */
    public static int finishRequestCode = 11;
    /**
     * The value is stored as a string because onCreate reads it with getStringExtra and parses it.
     */
    public static String publishCountKey = "publish_count";

    /**
     * Set by dataChange from the media view's entity list; counts as content for hasContent.
     */
    private boolean hasMedia = false;
    /**
     * 来源为新农人时不允许添加图片
     */
    private boolean picAllowed = true;

    /**
     * Static nested class holding the activity weakly instead of through an implicit outer
     * reference; it reaches into the activity's fields directly.
     */
    private static final class YmtTextWatcher implements TextWatcher {
        public WeakReference<PublishMomentsActivity> activityRef;

        public YmtTextWatcher(PublishMomentsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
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
                PublishMomentsActivity activity = activityRef.get();
                // Over 1000 trimmed characters, the raw text is cut to its first 1000 characters.
                // setText fires afterTextChanged again with the shorter text, and that second pass
                // takes the else branch. Example: pasting 1003 characters keeps the first 1000,
                // puts the cursor at 1000 and shows the toast.
                if (s.toString().trim().length() > 1000) {
                    activity.contentEdit.setText(s.toString().substring(0, 1000));
                    activity.wordCountText.setText("1000/1000");
                    activity.contentEdit.setSelection(1000);
                    // The handler only checks that a message is present, so an empty Message is
                    // enough.
                    activity.uiHandler.sendMessage(new Message());
                } else {
                    // The counter uses the trimmed length: "  ab  " shows 2/1000.
                    if (s.toString().trim().length() == 0) {
                        activity.wordCountText.setText("0/1000");
                    } else {
                        activity.wordCountText.setText(s.toString().trim().length() + "/1000");
                    }
                }
            }
        }
    }


    private YmtTextWatcher textWatcher;
    private boolean locationChosen = false;
    private boolean tagChosen = false;
    private List<TagSuggestEntity> tagList;
    MomentsTagPopView tagPopView;
    TopicItemAdapter topicAdapter;
    private RecyclerView topicRecycler;
    private CheckBox shareCheckBox;
    private int shareType;

    /**
     * Checks run in order: nothing at all, more than 1000 characters, fewer than 5. The third
     * check looks only at text, so media alone still fails it. Example: one photo with empty text
     * passes hasContent, then stops at the "at least 5 characters" toast.
     */
    private boolean checkContentValid() {
        if (!hasContent()) {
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

    /**
     * True when the trimmed text is non-empty or the media view holds at least one entity; also
     * decides whether leaving asks for confirmation.
     */
    private boolean hasContent() {
        return !TextUtils.isEmpty(contentEdit.getText().toString().trim()) || hasMedia;
    }

    /**
     * Set while a publish request is in flight so repeated taps or confirm-dialog clicks do not
     * send twice.
     */
    boolean submitting = false;

    /**
     * Runs after validation. It checks the network, sets the submitting flag, shows a progress
     * dialog and sends one request. The request carries the customer id, trimmed text, address,
     * uploaded media entities, topic type, coordinates and selected tag name.
     */
    void submitPublish() {
        StatServiceUtil.trackEventWithParam("stat_media_pick", "function", "dynamic_public_confirm", "source", "dynamic_edit");
        int type = NetUtil.getNetworkType(this);

        // A network type of 0 is treated as offline; the flag is cleared so a later tap can retry.
        if (type == 0) {
            ToastUtil.showInCenter("当前无网络请检查相关设置");
            submitting = false;
            return;
        }

        // The network check comes first, so an offline tap always shows its toast even while a
        // request is pending.
        if (submitting) {
            return;
        }
        submitting = true;

        if (shareCheckBox.isChecked()) {
            shareType = 4;
        } else {
            shareType = 0;
        }
        showProgressDialog();
        // Text is sent as null when the field is empty; the address is sent only while useAddress
        // is true.
        api.fetch(new UserInfoApi.UserPublishDynamicRequest(UserInfoManager.getInstance().getCustomerId(),
                contentEdit != null && !TextUtils.isEmpty(contentEdit.getText()) ? contentEdit.getText().toString().trim() : null,
                useAddress ? address : null, mediaView.getUpLoadEntities(), topicType,
                latitude, longitude, selectedTagName), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // The flag is cleared only inside this branch, after the result has been handled.
                if (request instanceof UserInfoApi.UserPublishDynamicRequest && response != null) {
                    UserInfoApi.UserPublishDynamicResponse dynamicResponse = (UserInfoApi.UserPublishDynamicResponse) response;

                    hideImm();

                    dismissProgressDialog();
                    if (!dynamicResponse.isStatusError()) {
                        ToastUtil.showInCenter("发布成功");
                        // Read by onResume to redirect to the square page if this screen is shown
                        // again.
                        published = true;
                        RxEvents.getInstance().post("notify_moments_refresh", "true");
                        // Coming from the hall, the square page is opened; otherwise a
                        // notify_weex_square event with an empty map is posted instead.
                        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("hall")) {
                            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=square_main");
                        } else {
                            HashMap<String, Object> map = new HashMap<>();
                            RxEvents.getInstance().post("notify_weex_square", map);
                        }
                        // An optional follow-up page from the target_url extra; a failed jump is
                        // logged and the screen still finishes.
                        if (!TextUtils.isEmpty(targetUrl)) {
                            try {
                                PluginWorkHelper.jump(targetUrl);
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity$8");
                                e.printStackTrace();
                            }
                        }
                        finish();
                    } else {
                        ToastUtil.showInCenter("发布失败");
                    }
                    submitting = false;

                }
            }

            @Override
            public void failedResponse(int statusCode, String errorTitle, Header[] errorInfo) {
                // Network failure only closes the progress dialog and clears the flag; no toast is
                // shown.
                dismissProgressDialog();
                submitting = false;
            }
        });
    }

    /**
     * 返回按指定字段去重后的列表，字段以名称后缀匹配
     */
    public static <T> List<T> distinctByField(String fieldName, List<T> personList) {
        // Keeps the first item for each distinct field value, in input order, using a HashSet of
        // seen values. Example: items whose matched fields hold a, b, a give the first two items.
        List<T> resultList = new ArrayList<T>();
        Set<Object> set = new HashSet<Object>();
        for (T item : personList) {
            Object object = getFieldValueBySuffix(item, fieldName);
            if (!set.contains(object)) {
                resultList.add(item);
                set.add(object);
            }
        }
        return resultList;
    }


    /**
     * Looks only at fields declared on the object's own class, not on superclasses, and returns
     * the value of the first one whose name ends with the given suffix.
     */
    public static Object getFieldValueBySuffix(Object obj, String name) {
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < declaredFields.length; i++) {
            // Needed so private fields can be read through reflection.
            declaredFields[i].setAccessible(true); // 得到此属性的访问权为可读写
            try {
                if (declaredFields[i].getName().endsWith(name)) {
                    return declaredFields[i].get(obj);
                }
            } catch (IllegalArgumentException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity");
                e.printStackTrace();
            }

        }
        // Returned when no field matches or every read fails, so all such items share one key and
        // distinctByField keeps only the first of them.
        return "";
    }

    /**
     * Handles the publish_video launch mode. Without a bound phone number it opens SMS
     * verification; otherwise it starts the video picker. Either way the activity finishes. A null
     * type makes equals throw, and the catch below logs it.
     */
    private void handleIncomingIntent() {
        if (getIntent().hasExtra(publishTypeKey)) {
            try {
                String type = getIntent().getStringExtra(publishTypeKey);
                if (type.equals("publish_video")) {
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance(), false);
                    } else {
                        source = getIntent().getStringExtra("source");
                        // The picker is set for video only: 7 to 60 seconds, one file. It returns
                        // to this page with source new_agriculture through the target URL.
                        UpLoadMediaView.Builder builder = new UpLoadMediaView.Builder()
                                .setSource(TextUtils.isEmpty(source) ? "dynamic_edit" : source)
                                .setAllow_gallery(true)
                                .setHas_pic(false)
                                .setHas_video(true)
                                .setMax_file_byte(Integer.MAX_VALUE)
                                .setMin_record_time(7)
                                .setMax_record_time(60)
                                .setTarget_url("publish_moments?source=new_agriculture")
                                .setLimit_size(1)
                                .setAdd_bgm(true)
                                .setAdd_gif(true)
                                .setLeft_size(1);
                        PluginWorkHelper.startMediaPick(builder);
                    }
                    // finish does not stop onCreate, which goes on to inflate the layout and init
                    // views after this returns.
                    finish();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity");
            }
        }
    }

    /**
     * 加载推荐话题：本地最多三个，再追加接口返回的话题
     */
    private void loadSuggestedTags() {
        // tagList and suggestedTags end up referring to the same new list; the API callback later
        // appends to it.
        tagList = new ArrayList<>();
        suggestedTags = tagList = new ArrayList<>();
        List<TagSuggestEntity> locaTopicLists = YmtMainPrefrences.getMainInstance().getLocaTopicLists();
        if (locaTopicLists != null && locaTopicLists.size() > 0) {
            // At most the first three locally stored topics come first, ahead of anything from the
            // server.
            if (locaTopicLists.size() > 3) {
                tagList.addAll(locaTopicLists.subList(0, 3));
            } else {
                tagList.addAll(locaTopicLists);
            }
        }
        //获取标签列表
        api.fetch(new UserInfoApi.getDynamicTagRequest(), new APICallback<UserInfoApi.getDynamicTagResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getDynamicTagResponse response) {
                // Skipped entirely once the user has chosen a tag, so a late response does not
                // override the selection.
                if (!response.isStatusError() && !tagChosen && response.data != null) {
                    if (tagList != null) {
                        tagList.addAll(response.data);
                        //最多取前三个话题刷新适配器
                        if (tagList.size() > 2) {
                            // subList returns a view backed by tagList, not a copy.
                            suggestedTags = tagList.subList(0, 3);
                        } else {
                            suggestedTags = tagList.subList(0, tagList.size());
                        }
                        topicAdapter.updateData(suggestedTags);
                    }
                    // The pop view gets the full list, local topics first, then server topics.
                    tagPopView.setUpView(tagList);
                }
            }

            @Override
            public void failedResponse(int statusCode, String errorTitle, Header[] errorInfo) {
                super.failedResponse(statusCode, errorTitle, errorInfo);
                // On failure the pop view still opens with the local topics only.
                tagPopView.setUpView(tagList);
            }
        });
    }

    private void initView() {
        // Clears picture-path state shared through SavedPicPath so media from an earlier session
        // does not carry over.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        SavedPicPath.getInstance().clearPicPath();
        mediaView = findViewById(R.id.media_view);
        int maxTime = 30;
        // For the new_agriculture source, pictures are disabled, only one item is allowed and
        // recording may run to 60 seconds instead of 30.
        if (!TextUtils.isEmpty(source) && source.equals("new_agriculture")) {
            maxImageCount = 1;
            picAllowed = false;
            maxTime = 60;
        }
        // Media limits come from maxImageCount and picAllowed, so both must be final before this
        // call.
        mediaView.initView(this, new UpLoadMediaView.Builder()
                .setBucket("app")
                .setSource(TextUtils.isEmpty(source) ? "dynamic_edit" : source)
                .setGrid_column(4)
                .setAllow_gallery(true)
                .setHas_pic(picAllowed)
                .setMax_file_byte(Integer.MAX_VALUE)
                .setHas_video(true)
                .setAdd_bgm(true)
                .setAdd_gif(true)
                .setAdd_pic_img_id(R.drawable.icon_moments_pic)
                .setHint("")
                .setMin_record_time(7)
                .setMax_record_time(maxTime)
                .setLeft_size(1)
                .setLimit_size(maxImageCount).setCover(1));

        // Upload progress comes back through onUpload, which keeps uploadFinished current.
        mediaView.setUploadFileCallback(this);
        // Must run after mediaView is initialised, since it adds any video passed in the intent to
        // that view.
        parseVideoExtras();

        locationText = (TextView) findViewById(R.id.tv_select_address);
        selectedTagText = (TextView) findViewById(R.id.tv_selected_tag_name);
        clearTagButton = (ImageView) findViewById(R.id.iv_clear);
        clearTagButton.setOnClickListener(this);

        publishButton = (TextView) findViewById(R.id.tv_publish);
        publishButton.setOnClickListener(this);
        wordCountText = (TextView) findViewById(R.id.tv_text_length);
        wordCountText.setText("0/1000");
        topicRecycler = findViewById(R.id.rl_topic);
        selectedTagLayout = (LinearLayout) findViewById(R.id.ll_selected_tag);
        tagEntryLayout = (LinearLayout) findViewById(R.id.ll_select_tag);
        tagEntryLayout.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.requestFocus();
        // 设置默认标签
        if (tagName != null && !TextUtils.isEmpty(tagName)) {
            selectedTagName = tagName;
            selectedTagText.setText(tagName);
            tagEntryLayout.setVisibility(View.GONE);
            selectedTagLayout.setVisibility(View.VISIBLE);
        }
        textWatcher = new YmtTextWatcher(this);
        contentEdit.addTextChangedListener(textWatcher);

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StatServiceUtil.trackEvent("publish_click_content", "", "", null, null);
                }
            }
        });

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        bottomLayout.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.sv_scroll_view);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping anywhere in the scroll area refocuses the text field and asks for the
                // soft keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    contentEdit.setFocusable(true);
                    contentEdit.setFocusableInTouchMode(true);
                    contentEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
                }
                // Returning false leaves the touch for the scroll view to handle as usual.
                return false;
            }
        });

        // 文字超出上限时提示
        uiHandler = new Handler() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void handleMessage(Message msg) {
                NBSRunnableInstrumentation.preRunMethod(this);
                super.handleMessage(msg);
                // Any non-null message shows the over-limit toast; the message's contents are
                // ignored.
                if (msg != null) {
                    ToastUtil.showInCenter("动态文字字数不能超过1000字");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
        locationProvider = new LocationProvider();
        moreTagText = (TextView) findViewById(R.id.tv_more_tags);
        moreTagText.setOnClickListener(this);
        tagPopView = findViewById(R.id.tagPopView);
        setTitleText("发布动态");
        shareCheckBox = (CheckBox) findViewById(R.id.cb_share);
        shareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    StatServiceUtil.trackSimpleEvent("publish_dynamic_share", "function", "circle_select");
                    ToastUtil.showInCenter("发布后将同步到微信朋友圈");
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        topicRecycler.setLayoutManager(linearLayoutManager);
        // The spacing comes from a dimension resource and goes between the horizontal topic chips.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_16));
        itemDecoration.setSpaceType(1);
        topicRecycler.addItemDecoration(itemDecoration);
        topicAdapter = new TopicItemAdapter(this, linearLayoutManager);
        topicRecycler.setAdapter(topicAdapter);
        locationIcon = getResources().getDrawable(R.drawable.icon_moments_location);
        noLocationIcon = getResources().getDrawable(R.drawable.icon_no_location);
        // Called last because its callbacks use topicAdapter and tagPopView, which must already be
        // assigned.
        loadSuggestedTags();

    }

    /**
     * Single place where a tag becomes selected: it stores the name sent with publish, swaps the
     * chooser row for the selected row and marks tagChosen.
     */
    private void selectTag(TagSuggestEntity tagEntry) {
        // The pop view is hidden after a 300 ms delay rather than at once.
        tagPopView.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                tagPopView.setVisibility(View.GONE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 300);
        selectedTagName = tagEntry.name;
        tagEntryLayout.setVisibility(View.GONE);
        selectedTagLayout.setVisibility(View.VISIBLE);
        selectedTagText.setText(selectedTagName);
        // Stops a later tag-list response from replacing the adapter contents.
        tagChosen = true;
    }

    /**
     * Reads video details from intent extras: URL, optional music path, cover, width, height and
     * duration. It then adds the video to the media view, with or without music.
     */
    private void parseVideoExtras() {
        String video_url = getIntent().getStringExtra("video_url");
        String musciPath = TextUtils.isEmpty(getIntent().getStringExtra("musicFilePath")) ? "" : getIntent().getStringExtra("musicFilePath");
        // The literal text "null" counts as no music path.
        if (musciPath != null && musciPath.equals("null")) {
            musciPath = "";
        }
        String coverUrl = TextUtils.isEmpty(getIntent().getStringExtra("pic_url")) ? "" : getIntent().getStringExtra("pic_url");
        int video_width = 0;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("video_width"))) {
            if (!getIntent().getStringExtra("video_width").equals("null")) {
                // Width, height and duration are numeric strings; empty or "null" values leave 0.
                video_width = Integer.parseInt(getIntent().getStringExtra("video_width"));
            }
        }
        int video_height = 0;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("video_height"))) {
            if (!getIntent().getStringExtra("video_height").equals("null")) {
                video_height = Integer.parseInt(getIntent().getStringExtra("video_height"));
            }
        }

        int video_duration = 0;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("video_duration"))) {
            if (!getIntent().getStringExtra("video_duration").equals("null")) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("video_duration"))) {
                    video_duration = Integer.parseInt(getIntent().getStringExtra("video_duration"));
                }
            }
        }
        // Overwrites source with the intent value again; the same extra was already read in
        // onCreate.
        source = getIntent().getStringExtra("source");

        String publish_type = getIntent().getStringExtra("publish_type");

        if (needsVideoInit && !TextUtils.isEmpty(video_url)) {
            if (TextUtils.isEmpty(musciPath)) {
                if (mediaView != null) {
                    LogUtil.logArrow("coverUrl", coverUrl);
                    // Duration arrives in seconds and is passed in milliseconds: "12" becomes
                    // 12000.
                    mediaView.addVideo(coverUrl, video_url, video_width, video_height, video_duration * 1000);
                }
            } else {
                if (mediaView != null) {
                    LogUtil.logArrow("coverUrl", coverUrl);
                    mediaView.addVideo(coverUrl, video_url, musciPath, video_duration * 1000);
                }
            }
            // Cleared only after a video URL was seen, so an intent without a video leaves the
            // flag set.
            needsVideoInit = false;
        }
    }


    @Receive(tag = "action_tag_result", thread = 1)
    public void onTagResult(TagSuggestEntity tagEntry) {

        // Cleared first so no chip stays highlighted when the new tag is not among the suggested
        // ones.
        topicAdapter.selectedIndex = -1;
        if (tagEntry != null) {
            for (int i = 0; i < suggestedTags.size(); i++) {
                // Looks for the same id among the visible suggestions; if several match, the last
                // index wins.
                if (tagEntry.id == suggestedTags.get(i).id) {
                    topicAdapter.selectedIndex = i;
                }
            }
            topicAdapter.notifyDataSetChanged();
            selectTag(tagEntry);
        }

    }


    /**
     * 通过事件总线处理话题选择结果
     */
    @Receive(tag = "action_topic_result", thread = 1)
    public void onTopicResult(TagSuggestEntity tagEntry) {
        // Unlike onTagResult, leaves the adapter highlight unchanged.
        selectTag(tagEntry);
    }

    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResp(final BaseResp resp) {
        // Only logs the error code; a null response is ignored.
        if (resp == null) {
            return;
        }
        LogUtil.logDevOnly(resp.errCode + "---");
    }

    /**
     * Set after a successful publish and checked in onResume.
     */
    boolean published = false;

    @Override
    public void finish() {
        // The shared picture list is cleared on every exit path that goes through finish.
        super.finish();

        SavedPicPath.getInstance().removeList();
    }

    /**
     * Asks once for the current position and shows its address with the located icon, or the
     * no-location icon when no address comes back. Only the address is stored here; coordinates
     * stay as they were.
     */
    public void requestLocation() {
        locationProvider.startLocationOnce(BaseYMTApp.getAppContext(), new LocationProvider.GetLocCallBack() {

            @Override
            public void callback(BDLocation bdLocation) {
                if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    address = bdLocation.getAddrStr();
                    locationText.setText(address);
                    //初始化位置图标
                    int height = getResources().getDimensionPixelOffset(R.dimen.px_26);
                    int width = getResources().getDimensionPixelOffset(R.dimen.px_34);
                    locationIcon.setBounds(0, 0, height, width);
                    locationText.setCompoundDrawablesWithIntrinsicBounds(locationIcon, null, null, null);
                } else {
                    address = null;
                    int height = getResources().getDimensionPixelOffset(R.dimen.px_26);
                    int width = getResources().getDimensionPixelOffset(R.dimen.px_34);
                    noLocationIcon.setBounds(0, 0, height, width);
                    locationText.setCompoundDrawablesWithIntrinsicBounds(noLocationIcon, null, null, null);
                }
                //点击地址栏申请定位权限后选择位置
                locationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped before any permission request starts.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity$7$1");
                        PermissionPluglnUtil.getInstance().setTitle("授权示例App位置权限，助您获得当地商机。")
                                .setMessage("请在“权限”设置中开启定位权限，助您获得当地商机。")
                                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                                .requestStoragePhone(new PermissionPluglnUtil.PermissionCallback() {
                                    @Override
                                    public void ymt2Menu() {

                                    }

                                    @Override
                                    public void ymtGanted() {
                                        // Checked again because the callback can run without the
                                        // location permission actually being held; in that case a
                                        // popup offers the system settings.
                                        if (!PhoneUtil.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                            PermissionPopupView.PopupPermission.show(PublishMomentsActivity.this, "权限申请",
                                                    "请在“权限”设置中开启位置权限，助您获得当地商机。", "去设置", v -> {
                                                        NBSActionInstrumentation.onClickEventEnter(v);
                                                        YMTPermissionHelper.getInstance().openSettings();
                                                        NBSActionInstrumentation.onClickEventExit();
                                                    }, "取消", v -> {
                                                        NBSActionInstrumentation.onClickEventEnter(v);
                                                        NBSActionInstrumentation.onClickEventExit();
                                                    }, false);
                                            return;
                                        }
                                        hideImm();
                                        // The picker's answer comes back to onActivityResult under
                                        // REQUEST_LOCATION.
                                        PluginWorkHelper.jumpForResult("location_share?is_show_no_address=true", REQUEST_LOCATION);
                                    }

                                    @Override
                                    public void ymtCancel() {
                                        ToastUtil.show("关闭定位权限会导致定位不准确");
                                    }
                                });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        });
    }

    /**
     * Request codes for the location and topic pages; RESULT_TOPIC is the result code the topic
     * page must return.
     */
    public static final int REQUEST_LOCATION = 110;
    public static final int REQUEST_TOPIC = 111;
    public static final int RESULT_TOPIC = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any canceled result ends here; only finishRequestCode also closes the screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == finishRequestCode) {
                finish();
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    locationChosen = true;
                    double latitude = data.getDoubleExtra(LATITUDE_KEY, 0);
                    double longitude = data.getDoubleExtra(LONGITUDE_KEY, 0);
                    String addressDetail = data.getStringExtra(ADDRESS_KEY);
                    String detail = data.getStringExtra(DETAIL_KEY);
                    // A non-empty address with both coordinates non-zero is accepted. Both
                    // coordinates at 0 clear the location. Any other mix keeps the previous
                    // values. Example: latitude 0 with longitude 30 changes nothing but the label
                    // refresh.
                    if (!TextUtils.isEmpty(addressDetail) && latitude != 0 && longitude != 0) {
                        //初始化位置图标
                        int height = getResources().getDimensionPixelOffset(R.dimen.px_26);
                        int width = getResources().getDimensionPixelOffset(R.dimen.px_34);
                        locationIcon.setBounds(0, 0, height, width);
                        locationText.setTextColor(getResources().getColor(R.color.text_grey_dark));
                        locationText.setCompoundDrawablesWithIntrinsicBounds(locationIcon, null, null, null);
                        this.latitude = latitude;
                        this.longitude = longitude;
                        address = addressDetail;
                        ToastUtil.showInCenter("地址已更新");
                    } else if (latitude == 0 && longitude == 0) {
                        int height = getResources().getDimensionPixelOffset(R.dimen.px_26);
                        int width = getResources().getDimensionPixelOffset(R.dimen.px_34);
                        noLocationIcon.setBounds(0, 0, height, width);
                        locationText.setCompoundDrawablesWithIntrinsicBounds(noLocationIcon, null, null, null);
                        locationText.setTextColor(getResources().getColor(R.color.gray_999999));
                        this.latitude = 0;
                        this.longitude = 0;
                        // An empty address is stored and sent with publish, unlike the null left
                        // by a failed automatic fix.
                        this.address = "";
                    }
                    // Runs for every OK result, so the label always shows whatever address is now
                    // stored.
                    locationText.setText(address);
                }
                break;
            case REQUEST_TOPIC:
                if (resultCode == RESULT_TOPIC && data != null) {
                    String extra = data.getStringExtra("input_topic");
                    // The topic page returns the chosen topic as JSON; an entity that fails to
                    // parse is ignored.
                    TagSuggestEntity tagEntry = JsonHelper.fromJson2(extra, TagSuggestEntity.class);
                    if (tagEntry != null) {
                        // Custom topics are not in the suggestion list, so the highlight is
                        // cleared rather than matched.
                        topicAdapter.selectedIndex = -1;
                        topicAdapter.notifyDataSetChanged();
                        selectTag(tagEntry);
                    }
                }
                break;
            case 9877:

                // Forwarded to the media view only for this exact request and result code pair.
                if (resultCode == 9876 && mediaView != null) {
                    mediaView.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String ADDRESS_KEY = "address";
    public static final String DETAIL_KEY = "detail";


    @Override
    public void onClick(View v) {
        // Drops rapid repeat clicks for the whole page before any handling.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity");
        int id = v.getId();
        if (id == R.id.tv_publish) {
            StatServiceUtil.trackEvent("publish_moments", "", "", null, null);
            if (checkContentValid()) {
                // Media still uploading leads to a confirm dialog; choosing confirm publishes
                // anyway.
                if (hasMedia && !uploadFinished) {
                    //发布的时候如果有图片或者视频并没有完成上传
                    PopupViewManager.getInstance().showConfirmDialog(getActivity(), "图片或视频正在上传，确定发布动态吗？", "", false,
                            getString(R.string.string_determine), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    submitPublish();
                                }
                            },
                            getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatServiceUtil.trackEvent("publish_go_back", "click", "type_no", null, null);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    submitPublish();
                }

            }
        } else if (id == R.id.ll_select_tag) {
            // Both the chooser row and the more-tags link open the same pop view after hiding the
            // keyboard.
            StatServiceUtil.trackSimpleEvent("square_project", "function", "choose_tag");
            hideImm();
            tagPopView.setVisibility(View.VISIBLE);
        } else if (id == R.id.rl_bottom) {
            LogUtil.logDevOnly("bottom");
        } else if (id == R.id.iv_clear) {
            // Clearing the tag resets tagChosen, so later tag-list responses may refresh the
            // adapter again.
            selectedTagName = "";
            tagChosen = false;
            tagEntryLayout.setVisibility(View.VISIBLE);
            selectedTagLayout.setVisibility(View.GONE);
            topicAdapter.selectedIndex = -1;
            topicAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_more_tags) {
            StatServiceUtil.trackSimpleEvent("square_project", "function", "more_choose_tag");
            hideImm();
            tagPopView.setVisibility(View.VISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Intent key for a video image list, stored in videoImageList when present.
     */
    private static final String imageList = "video_image_list";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this, true);
        // Runs before the layout exists; in video mode it has already called finish by the time
        // the layout is set.
        handleIncomingIntent();
        rootView = getLayoutInflater().inflate(R.layout.activity_ymt_publish_moments_test, null, false);
        setContentView(rootView);
        // Extras are read before initView because initView uses tagName and source.
        if (getIntent() != null) {
            tagName = getIntent().getStringExtra("tag_name");
            source = getIntent().getStringExtra("source");
            fromPage = getIntent().getStringExtra("from_page");
            if (getIntent().hasExtra("target_url")) {
                targetUrl = getIntent().getStringExtra("target_url");
            }
            if (getIntent().hasExtra(imageList)) {
                videoImageList = getIntent().getStringExtra(imageList);
            }
            if (getIntent().hasExtra(publishCountKey)) {
                try {
                    // A missing or non-numeric value falls back to 9.
                    maxImageCount = Integer.parseInt(getIntent().getStringExtra(publishCountKey));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity");
                    maxImageCount = 9;
                }
            }
        }


        initView();
        initLocation();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initLocation() {
        requestLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops the location request and unregisters the media view's receiver; both fields are
        // nulled after release.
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
    protected void onPause() {
        super.onPause();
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
        // After a successful publish from the hall, coming back here jumps to the square page and
        // closes the screen.
        if (published) {
            if (!TextUtils.isEmpty(fromPage) && fromPage.equals("hall")) {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=square_main");
                finish();
            }
        }
        hideImm();

        // Checked on every resume, so the verification flow reopens until a phone number is bound.
        phoneVerified = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (!phoneVerified) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), phoneVerified);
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
    public void onUpload(boolean finish, List<VideoPicUploadEntity> uploadEntities) {
        // The media view passes whether all uploads are done; the entity list is not used here.
        uploadFinished = finish;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the tag pop view if it is open.
        if (tagPopView.getVisibility() == View.VISIBLE) {
            tagPopView.setVisibility(View.GONE);
            return;
        }
        // With any text or media, the user must confirm before leaving; otherwise the screen
        // closes straight away.
        if (hasContent()) {
            StatServiceUtil.trackSimpleEvent("publish_backpress", "", "");
            showExitConfirmDialog();
        } else {
            StatServiceUtil.trackSimpleEvent("publish_backpress", "", "");
            super.onBackPressed();
        }
    }

    private void showExitConfirmDialog() {
        hideImm();
        PopupViewManager.getInstance().showConfirmDialog(getActivity(), getString(R.string.ymt_confirm_exit_dialog), "", false,
                getString(R.string.string_determine),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatServiceUtil.trackEvent("publish_go_back", "click", "type_yes", null, null);
                        dialog.dismiss();
                        finish();
                    }
                },
                getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatServiceUtil.trackEvent("publish_go_back", "click", "type_no", null, null);
                        dialog.dismiss();
                    }

                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void dataChange() {
        // hasMedia is true only when the media view holds at least one entity.
        if (mediaView.getVideoPicEntities() != null && mediaView.getVideoPicEntities().size() > 0) {
            hasMedia = true;
        } else {
            hasMedia = false;
        }
    }

    /**
     * 带起发布界面
     *
     * @return 发布界面的intent
     */
    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(PublishMomentsActivity.class);
    }

    /**
     * 配置选择发布图片数量上限
     *
     * @param size 数量
     * @return intent
     */
    public static Intent createIntentWithCount(int size) {
        Intent intent = YmtPluginActivity.newIntent(PublishMomentsActivity.class);
        // The count is stored as a string so that onCreate can parse it with Integer.parseInt.
        intent.putExtra(publishCountKey, String.valueOf(size));
        return intent;
    }
}
