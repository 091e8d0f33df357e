/*
 * Shows a dialog-styled activity where the user rates the seller of an order as satisfied or
 * unsatisfied, picks suggested tags, writes a text review, attaches pictures or videos, optionally
 * stays anonymous, and submits. onCreate parses the popup configuration and the initial like type
 * from the intent. makeData fills the views from that configuration and wires the listeners. The
 * choice lives in satisfyState and changes only through updateSatisfyBtn, which also rebuilds the
 * tag row and clears selectedTags. On submit, getEvaluationInfo validates and gathers the form for
 * submitEvaluationInfo, whose success path shows a toast, closes the dialog and broadcasts a
 * list-refresh event.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.OrderEvaluationPopupEntity;
import com.cyrotec.app.plugin.common.apiEntity.ToastInfoEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.plugin.common.listener.KeyboardChangeListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * Runs as an activity but looks like a bottom dialog. onCreate sizes the window to full width and
 * content height, and the slide-in and slide-out animations are set in onCreate and finish.
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "订单评价弹框", pageSubtitle = "")
@Router(path = "order_evaluation")
public class OrderEvaluationDialog extends YmtPluginActivity implements View.OnClickListener {

    /**
     * Bound in initViews. makeData and the click handlers use most of these without null checks,
     * so initViews has to run before any of them.
     */
    private FirstNameImageView sellerAvatar;
    private TextView titleView;
    private ImageView closeView;
    private TextView mainTitleView;
    private TextView badButton;
    private TextView goodButton;
    private LinearLayout tagsWrapper;
    private HorizontalScrollView tagsScrollView;
    private ScrollView contentScrollView;
    private LinearLayout tagsLayout;
    private EditText contentEdit;
    private TextView wordCountView;
    private UpLoadMediaView mediaUploadView;
    private LinearLayout anonymousLayout;
    private ImageView anonymousIcon;
    private TextView submitView;
    private LinearLayout bottomLayout;

    /**
     * Popup configuration parsed from the "data" intent extra. Each reader null-checks it, and
     * when it is null the dialog keeps its layout texts and has no tags.
     */
    private OrderEvaluationPopupEntity popupEntity;
    /**
     * Tags the user tapped, in tap order. The set drops repeated taps, and updateSatisfyBtn
     * empties it whenever the satisfaction choice changes.
     */
    private Set<String> selectedTags = new LinkedHashSet<>();
    /**
     * -1 until updateSatisfyBtn first runs. After that it holds the state passed in;
     * getEvaluationInfo scores only 1 as satisfied.
     */
    private int satisfyState = -1;
    /**
     * Initial choice from the "like_type" extra; it stays 0 when the extra is absent or empty.
     */
    private int likeType;
    /**
     * Toggled by the anonymous row in onClick and sent as 1 or 0.
     */
    private boolean anonymous = false;
    /**
     * Both are released in onDestroy.
     */
    private UnBinder rxBinder;
    private KeyboardChangeListener keyboardListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the touch to the instrumentation hook before normal dispatch, leaving the result
        // unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The transition override follows super.finish so the exit animation replaces the default
        // one for this close.
        super.finish();
        overridePendingTransition(R.anim.ymtpf_popup_menu_exit, R.anim.ymtpf_slide_bottom_out);
    }

    /**
     * 获取评价结果
     */
    public void getEvaluationInfo() {
        // Score mapping: satisfyState 1 gives 100, while 0 or any other value gives 20. For
        // example, tapping the unsatisfied button sends 20.
        int scoreState = 20;
        if (satisfyState == 1) {
            scoreState = 100;
        }
        String content ="";
        // The text is trimmed before checking, so input of only spaces counts as empty. It shows a
        // centred toast and returns without sending anything.
        if (contentEdit != null && !TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            content = contentEdit.getText().toString().trim();
        } else {
            ToastUtil.showInCenter("请填写评价内容");
            return;
        }
        // The server flag is numeric: 1 means anonymous, 0 means not.
        int anon = anonymous ? 1 : 0;
        // Copied into a list so the request gets the tags in tap order.
        List<String> tags = new ArrayList<>(selectedTags);
        List<String> imgUrls = new ArrayList<>();
        List<VideoPreviewEntity> videoBeans = new ArrayList<>();
        List<VideoPicUploadEntity> lists;
        if (mediaUploadView != null) {
            lists = mediaUploadView.getUpLoadEntities();
            if (lists.size() > 0) {
                for (VideoPicUploadEntity uploadEntity : lists) {
                    // file_type 0 is a picture and its p_url goes straight into imgUrls. Any other
                    // type is treated as a video and kept only when v_url starts with "app/". The
                    // full URL is built by prefixing the video host, so "app/a.mp4" gets a preview
                    // URL ending "app/a.jpeg".
                    if (uploadEntity.getFile_type() == 0) {
                        imgUrls.add(uploadEntity.getP_url());
                    } else {
                        VideoPreviewEntity videoBean = new VideoPreviewEntity();
                        if (uploadEntity.getV_url().startsWith("app/")) {
                            videoBean.setV_url("http://video.app.example/" + uploadEntity.getV_url());
                            // The preview path is derived by text replacement, so the cover image
                            // is expected to sit beside the video under the same name.
                            videoBean.setPre_url(videoBean.getV_url().replace(".mp4", ".jpeg"));
                            videoBeans.add(videoBean);
                        }
                    }
                }
            }
        }

        // Without supply info there is no seller or order id, so nothing is sent. The user gets no
        // message for this case.
        if (popupEntity != null && popupEntity.getSupplyInfo() != null) {
            submitEvaluationInfo(popupEntity.getSupplyInfo().seller_id, "dingdan_to_seller", popupEntity.getSupplyInfo().order_id, scoreState, content, anon, imgUrls, videoBeans, tags);
        }
    }

    /**
     * Rebuilds the tag chips for the current choice. Old chips are removed first so switching
     * between satisfied and unsatisfied never piles up rows. A null or empty list hides the whole
     * tag area.
     */
    public void initTag(List<String> list) {
        tagsLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            tagsWrapper.setVisibility(View.VISIBLE);
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                final String tag = list.get(i);
                // Empty entries get no chip.
                if (TextUtils.isEmpty(tag)) continue;
                TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_evaluation_tag, null);
                tagView.setText(tag);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The px_24 right margin spaces the chips apart in the horizontal row.
                params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_24), 0);
                tagView.setLayoutParams(params);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The unqualified hashCode() here belongs to this anonymous listener, not
                        // the activity, so the double-click check is keyed per chip listener.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/OrderEvaluationDialog$6");
                        // The set ignores a repeated tag, but the text is appended on every tap.
                        // With text "nice", tapping "fresh" twice gives "nice，fresh，fresh" while
                        // selectedTags holds "fresh" once.
                        selectedTags.add(tag);
                        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                            contentEdit.append("，" + tag);
                        } else {
                            contentEdit.append(tag);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                tagsLayout.addView(tagView);
            }

            // Posted so the scroll runs after the new chips are laid out. This resets the row to
            // its start after a rebuild.
            if (tagsScrollView != null) {
                tagsScrollView.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        tagsScrollView.smoothScrollTo(0, 0);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

        } else {
            tagsWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        // The parent setup runs first, then every view field used by makeData and the listeners is
        // looked up.
        super.initViews();
        sellerAvatar = findViewById(R.id.iv_seller_avatar);
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        mainTitleView = findViewById(R.id.tv_main_title);
        badButton = findViewById(R.id.btn_bad);
        goodButton = findViewById(R.id.btn_good);
        tagsWrapper = findViewById(R.id.ll_tags_wrapper);
        tagsScrollView = findViewById(R.id.tags_scroll_view);
        contentScrollView = findViewById(R.id.content_scroll_view);
        tagsLayout = findViewById(R.id.ll_tags);
        contentEdit = findViewById(R.id.et_content);
        wordCountView = findViewById(R.id.tv_word_count);
        mediaUploadView = findViewById(R.id.upLoadMediaView);
        anonymousLayout = findViewById(R.id.ll_anonymous);
        anonymousIcon = findViewById(R.id.iv_anonymous_icon);
        submitView = findViewById(R.id.tv_submit);
        bottomLayout = findViewById(R.id.ll_bottom);
    }

    @Override
    protected void makeData() {
        // Reads popupEntity, which onCreate parses before setting the content view.
        super.makeData();

        // The avatar loads only when a portrait URL is present; otherwise the layout's default
        // image stays.
        if (popupEntity != null && popupEntity.getSupplyInfo() != null && !TextUtils.isEmpty(popupEntity.getSupplyInfo().portrait)) {
            ImageLoadManager.loadImage(this, popupEntity.getSupplyInfo().portrait, sellerAvatar);
        }
        // Each text replaces the layout default only when its configuration field is non-empty.
        if (popupEntity != null && !TextUtils.isEmpty(popupEntity.title)) {
            titleView.setText(popupEntity.title);
        }
        if (popupEntity != null && !TextUtils.isEmpty(popupEntity.main_title)) {
            mainTitleView.setText(popupEntity.main_title);
        }
        if (popupEntity != null && !TextUtils.isEmpty(popupEntity.button_left)) {
            badButton.setText(popupEntity.button_left);
        }
        if (popupEntity != null && !TextUtils.isEmpty(popupEntity.button_right)) {
            goodButton.setText(popupEntity.button_right);
        }

        // Applies the initial choice. likeType 0 selects unsatisfied and any other value selects
        // satisfied. This also builds the first tag row.
        updateSatisfyBtn(likeType);

        badButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unqualified hashCode() is this listener's own, as in the tag chips.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/OrderEvaluationDialog$1");
                // Tapping the already selected button does nothing, so the chips are not rebuilt
                // and the chosen tags are kept.
                if (satisfyState != 0) {
                    updateSatisfyBtn(0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        goodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/OrderEvaluationDialog$2");
                // Same guard for the satisfied side: reselecting it keeps its tags.
                if (satisfyState != 1) {
                    updateSatisfyBtn(1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (popupEntity != null && !TextUtils.isEmpty(popupEntity.default_msg)) {
            // The custom hint reads default_msg without its own null check, so it runs only when
            // the message is present.
            setCustomizeHint();
        }

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length after each change, so 12 characters display as
                // "12/300". It also counts text added by tag taps.
                wordCountView.setText(s.toString().length() + "/300");
            }
        });

        //匿名口碑
        anonymousLayout.setOnClickListener(this);

        //图片视频上传
        if (mediaUploadView != null) {
            // Media picker settings: a 3-column grid of up to 6 items, pictures and videos,
            // gallery access, cropping, 15-second recordings, and a per-file limit of 5 * 1024 *
            // 1024 = 5,242,880 bytes. The gathered items are read back in getEvaluationInfo.
            mediaUploadView.initView(this, new UpLoadMediaView.Builder()
                    .setBucket("app")
                    .setList_style(0)
                    .setGrid_column(3)
                    .setLimit_size(6)
                    .setAllow_gallery(true)
                    .setHas_pic(true)
                    .setHas_video(true)
                    .setEmpty_photo_count(0)
                    .setVertical_spacing(0) //竖直间距
                    .setHorizontal_spacing(2) //水平间距
                    .setAdd_pic_img_url("http://img.app.example/misc/60d15d5a2d211f71020affd301380138.png")
                    .setMax_file_byte(5 * 1024 * 1024)
                    .setMax_record_time(15) //拍视频时间长度
                    .setCompress_level(4)
                    .setFast_Del(true)
                    .setNeedCrop(true)
                    .setSource("order_evaluation_dialog"));
            // Lets the user reorder attached items by dragging, and that order carries into the
            // submitted lists.
            mediaUploadView.setDragEnable(true);
        }

        if (null != closeView) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/dialog/OrderEvaluationDialog$4");
                    // Logs the close action before closing, so the event is recorded even though
                    // finish ends the activity.
                    StatServiceUtil.trackEventWithValidation("order_evaluation", "function", "评价半窗关闭");
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (null != submitView) {
            // Routed to the activity's shared onClick, which also handles the anonymous row.
            submitView.setOnClickListener(this);
        }
        // Watches keyboard changes to keep the submit button reachable while typing.
        keyboardListener = new KeyboardChangeListener(this, bottomLayout);
        keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // Fresh params on each change keep the button at full width and px_96 tall, and
                // reset margins from the previous state.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.px(R.dimen.px_96));

                if (isShow) {
                    // A bottom margin equal to the keyboard height lifts the submit button above
                    // the keyboard. The content is then scrolled down by px_208 to bring the input
                    // area into view.
                    params.setMargins(SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24), keyboardHeight);
                    submitView.setLayoutParams(params);
                    contentScrollView.scrollTo(0, SizeUtil.px(R.dimen.px_208));
                } else {
                    // When the keyboard closes, the bottom margin returns to px_24 to match the
                    // other sides.
                    params.setMargins(SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24));
                    submitView.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards picker and camera results to the media view so the chosen or recorded files
        // reach its upload list.
        super.onActivityResult(requestCode, resultCode, data);
        if (mediaUploadView != null) {
            mediaUploadView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Here hashCode() is the activity's, so submit and the anonymous row share one
        // double-click key.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/ui/dialog/OrderEvaluationDialog");
        int id = v.getId();
        if (id == R.id.tv_submit) {
            StatServiceUtil.trackEventWithValidation("order_evaluation", "function", "评价半窗提交");
            // The keyboard is hidden after the call whether or not validation passed or a request
            // was sent.
            getEvaluationInfo();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(contentEdit.getWindowToken(),
                            0);
        } else if (id == R.id.ll_anonymous) {
            // Flips the flag and swaps the icon together so the picture always matches the value
            // sent on submit.
            if (!anonymous) {
                anonymousIcon.setImageDrawable(getResources().getDrawable(R.drawable.ymtpf_icon_anonymous_selected));
                anonymous = true;
            } else {
                anonymousIcon.setImageDrawable(getResources().getDrawable(R.drawable.ymtpf_icon_anonymous_unselected));
                anonymous = false;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation brackets the whole creation.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.ymtpf_slide_bottom_in, R.anim.ymtpf_popup_menu_exit);
        // Parsed before setContentView so popupEntity is ready before views are filled from it.
        popupEntity = JsonHelper.fromJson2(getIntent().getStringExtra("data"), OrderEvaluationPopupEntity.class);
        // A non-numeric value makes Integer.parseInt throw NumberFormatException during creation.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("like_type"))) {
            likeType = Integer.parseInt(getIntent().getStringExtra("like_type"));
        }
        setContentView(R.layout.ymtpf_order_evaluation_bottom_dialog);
        setTitle(null);
        // Registers this page with the event bus, and the binding is released in onDestroy.
        rxBinder = RxEvents.getInstance().binding(this);
        // Full width and content height make the activity sit like a bottom sheet instead of
        // filling the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the event-bus binding and the keyboard watcher so neither keeps calling into
        // this destroyed activity.
        if (rxBinder != null) {
            rxBinder.unbind();
        }
        if (keyboardListener != null) {
            keyboardListener.destroy();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the super call with instrumentation
        // hooks and add no behaviour of their own.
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

    /**
     * 设置带图标的输入提示
     */
    public void setCustomizeHint() {
        // The leading space is a placeholder character that the image span below draws over, so
        // the icon appears before the message.
        SpannableString ss = new SpannableString(" " + popupEntity.default_msg);
        Drawable d = getResources().getDrawable(R.drawable.ymtpf_icon_order_evaluation_voice);
        // The icon is sized to px_24 by px_26 because an ImageSpan draws its drawable at its
        // bounds.
        d.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px_24), getResources().getDimensionPixelSize(R.dimen.px_26));
        // The last argument, px_8, is passed through to CenterAlignImageSpan alongside the
        // drawable.
        CenterAlignImageSpan span = new CenterAlignImageSpan(d, 0, getResources().getDimensionPixelSize(R.dimen.px_8));
        // The span covers only index 0, the placeholder space, so the message text stays plain.
        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentEdit.setHint(ss);
    }

    /**
     * 评价提交
     */
    public void submitEvaluationInfo(long sellerId, String tradeType, String tradeId, int score, final String content, int anonymous, List<String> imgList, List<VideoPreviewEntity> videoList, List<String> tags) {

        // Sent through fetchInPage tied to the app's current page. The form data arrives already
        // validated by getEvaluationInfo.
        API.fetchInPage(new UserInfoApi.SubmitOrderEvaluationRequest(sellerId, tradeType, tradeId, score, content, anonymous, imgList, videoList, tags), new APICallback<UserInfoApi.SubmitOrderEvaluationResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.SubmitOrderEvaluationResponse response) {
                // The dialog closes only on a successful response whose toast_info has an image,
                // title and subtitle. Any other success keeps it open with no feedback from this
                // code.
                if (!response.isStatusError()) {

                    if (response.toast_info != null &&
                            !TextUtils.isEmpty(response.toast_info.img) &&
                            !TextUtils.isEmpty(response.toast_info.title) &&
                            !TextUtils.isEmpty(response.toast_info.sub_title)) {

                        final ToastInfoEntity toast_info = response.toast_info;
                        // Loads the toast icon with the application context, then shows the toast
                        // in the load callback once the drawable is ready.
                        ImageLoadManager.loadDrawable(BaseYMTApp.getAppContext(), response.toast_info.img,
                                resource -> showResultToast(toast_info, resource));
                    }
                }
            }

            @Override
            public void failedResponse(int httpStatusCode, String err, Header[] headers) {
                // Failures fall back to the callback's default handling, and the dialog stays open
                // for another try.
                super.failedResponse(httpStatusCode, err, headers);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    private void showResultToast(ToastInfoEntity toast_info, Drawable resource) {

        // The toast uses the application context so it can outlive this activity, which finish
        // closes straight after.
        ToastUtil.showImageToastV3(BaseYMTApp.getAppContext(), toast_info.title, toast_info.sub_title, resource, 1, 0, false);
        finish();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Sends an empty payload. The event name alone tells listeners to refresh the order list.
        RxEvents.getInstance().post("notify_weex_order_list_update", hashMap);
    }

    /**
     * 调整满意度按钮状态
     */
    public void updateSatisfyBtn(int state) {
        // Every change of choice clears the chosen tags, because the chip set is swapped for the
        // other side's tags. Text already added by tag taps stays in the input.
        satisfyState = state;
        selectedTags.clear();
        // State 0 styles unsatisfied as selected and shows bad_tags. Any other value takes the
        // else branch, styling satisfied as selected and showing good_tags.
        if (state == 0) { // 不满意
            badButton.setBackgroundResource(R.drawable.ymtpf_blue_corner_background);
            badButton.setTextColor(getResources().getColor(R.color.white));
            badButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            badButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ymtpf_white_icon_dislike), null, null, null);

            goodButton.setBackgroundResource(R.drawable.ymtpf_white_corner_background);
            goodButton.setTextColor(getResources().getColor(R.color.common_gray_font));
            goodButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            goodButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ymtpf_gray_icon_like), null, null, null);

            if (popupEntity != null)
                initTag(popupEntity.bad_tags);
        } else {
            goodButton.setBackgroundResource(R.drawable.ymtpf_blue_corner_background);
            goodButton.setTextColor(getResources().getColor(R.color.white));
            goodButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            goodButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ymtpf_white_icon_like), null, null, null);

            badButton.setBackgroundResource(R.drawable.ymtpf_white_corner_background);
            badButton.setTextColor(getResources().getColor(R.color.common_gray_font));
            badButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            badButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ymtpf_gray_icon_dislike), null, null, null);

            if (popupEntity != null)
                initTag(popupEntity.good_tags);
        }
    }
}
