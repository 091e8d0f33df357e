/*
 * Shows a recorded or picked video in a full-screen preview with replay, and returns the chosen
 * video to the caller when the user confirms. onCreate reads the intent extras first, then builds
 * the views and then starts the editor-based player and the thumbnail fetcher, in that order. When
 * the source is "market_publish", the user can also link a supply and an SKU and choose a card
 * style. Those choices are kept in the A_* fields and shared by the popup callback, the fetch
 * callback and the delete buttons. On confirm, one thumbnail is grabbed and saved as the cover,
 * and every collected value goes into the result intent before the page finishes.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aliyun.common.utils.ThreadUtils;
import com.aliyun.svideosdk.common.AliyunIThumbnailFetcher;
import com.aliyun.svideosdk.common.impl.AliyunThumbnailFetcherFactory;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.EditorCallBack;
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory;
import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.apiEntity.SupplySkuEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.SupplySkuInfoPhsEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.view.SupplySkuChoosePopup;
import com.cyrotec.app.sdk.media.tool.ai.AIVideoEditorToBackground;
import com.cyrotec.app.sdk.media.tool.utils.FileUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.io.File;

/**
 * Screen that previews a single video, lets the user link a supply and confirms the result back to
 * the caller.
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-ali视频播放页面", pageSubtitle = "")
@Router(path = "video_ali_review")
public class VideoReviewAliActivity extends YmtPluginActivity implements View.OnClickListener {

    private SurfaceView sv_video;// 视频播放
    private FrameLayout iv_replay;// 重播按钮
    private View tv_music;
    private View tv_gif;
    /**
     * Video location taken from the "videoPath" extra; it is parsed as a Uri for the editor,
     * passed to the thumbnail fetcher and returned unchanged.
     */
    private String filePathOrUrl;
    /**
     * Caller tag from the "source" extra; only "market_publish" turns on the supply views and the
     * extra result fields.
     */
    private String source;
    @Nullable
    private SupplySkuChoosePopup supplySkuChooseDialog;
    private LinearLayout ll_choose_supply;
    private LinearLayout ll_choosed_supply;
    private ImageView iv_delete_supply;
    private TextView tv_unchoose_supply;
    private RoundCornerImageView iv_choose_img;
    private TextView tv_title_supply;
    private TextView tv_price_supply;
    private String bgmUrl;

    private static final String VIDEO_RELATION_SUPPLY_STYLE_KEY = "relation_supply_style";
    private static final String VIDEO_RELATION_SUPPLY_KEY = "relation_supply";
    private static final String VIDEO_PREVIEW_SOURCE_KEY = "source";
    private static final String VIDEO_PREVIEW_TEMPLATE_NAME_KEY = "template_name";
    private static final String VIDEO_RELATION_SUPPLY_SKU_KEY = "relation_supply_sku";
    private static final String VIDEO_PREVIEW_ROTATION = "rotation";
    private static final String VIDEO_PREVIEW_CLIP_START_TIME = "clipStartTime";
    private static final String VIDEO_PREVIEW_CLIP_END_TIME = "clipEndTime";
    private static final String VIDEO_PREVIEW_TEMPLATE_ID_KEY = "template_id";
    private static final String VIDEO_PREVIEW_ADD_GIF_KEY = "add_gif";
    private static final String VIDEO_PREVIEW_ADD_BGM_KEY = "add_bgm";
    private static final String VIDEO_PREVIEW_FROM_EDIT_KEY = "from_edit";
    private static final String FILE_PATH_OR_URL_KEY = "videoPath";
    /**
     * Set from the "isChallenge" extra; when true, together with isNewPublish or hasSupply, it
     * hides the supply picker and blocks the popup.
     */
    private boolean isChallenge = false;
    /**
     * Created in initVideoPlayer and used by confirm to grab the cover frame, so confirm must not
     * run before initVideoPlayer.
     */
    private AliyunIThumbnailFetcher mFetcher;
    private boolean isRecord;
    private boolean isNewPublish;
    private boolean hasSupply;
    /**
     * Linked supply id; 0 means none, and it is reset to 0 by both delete actions.
     */
    private long A_supply_id;
    /**
     * Linked SKU id; 0 when no SKU in the chosen supply matches the selection, or after a delete.
     */
    private long A_sku_id;
    /**
     * Card style sent back to the caller: 1 when the complex layout is picked or the supply is not
     * locked, 0 for the simple layout, a locked supply or after a delete.
     */
    private int A_supply_style;
    private LinearLayout ll_complex;
    private LinearLayout ll_simple;
    private ImageView iv_check_one;
    private ImageView iv_check_two;
    private TextView tv_simple_txt;
    private ImageView iv_lock;
    private OperationTagViewV2 tag_view;
    private TextView tv_choose_supply_name;
    private TextView tv_choose_supply_unit;
    private TextView tv_choose_supply_price;
    private TextView tv_btn_text;
    private TextView tv_supply_spec;
    /**
     * Clip bounds and rotation are parsed from string extras and stay 0 when an extra is missing
     * or not a number.
     */
    private int clip_start_time;
    private int rotation;
    private int clip_end_time;
    /**
     * Stays -1 when neither the int extra nor a numeric string extra is present.
     */
    private int template_id;
    private String template_name;
    private TextView tv_del_supply;
    private View bg_bottom_shadow;
    private RoundCornerImageView iv_supply_img;
    private String videoFrom;

    /**
     * 点击确认后的操作，保存封面图并返回结果
     */
    private void confirm() {
        // The two tracking events are sent before any work starts, so they fire even if the
        // thumbnail later fails.
        StatServiceUtil.trackEventWithParams("MediaPickPage", "function", "review_confirm", "source", source);
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "review_success", "source", source);
        Intent intent = new Intent();
        // Only market publishing gets the supply link and the video size, duration and rotation
        // read back from the editor.
        if ("market_publish".equals(source)) {
            intent.putExtra(VIDEO_RELATION_SUPPLY_KEY, A_supply_id);
            intent.putExtra(VIDEO_RELATION_SUPPLY_SKU_KEY, A_sku_id);
            intent.putExtra(VIDEO_RELATION_SUPPLY_STYLE_KEY, A_supply_style);
            intent.putExtra("width", videoEditor.getVideoWidth());
            intent.putExtra("height", videoEditor.getVideoHeight());
            // Divides the editor duration by 1000 twice with integer math, so 15,800,000 becomes
            // 15.
            intent.putExtra("duration", videoEditor.getDuration() / 1000l / 1000l);
            intent.putExtra(VIDEO_PREVIEW_ROTATION, videoEditor.getRotation());
            intent.putExtra(VIDEO_PREVIEW_SOURCE_KEY, source);
        }

        // Keeps the shared draft in step with this preview, but only when a draft already exists.
        if ("market_publish".equals(source)
                && SavedPicPath.getDraft() != null) {
            SavedPicPath.getDraft().setVideoPath(filePathOrUrl);
            SavedPicPath.getDraft().setClipStartTime(clip_start_time);
            SavedPicPath.getDraft().setRotation(rotation);
            SavedPicPath.getDraft().setClipEndTime(clip_end_time);
            // The draft duration is the clip span divided by 1000 and truncated, for example start
            // 3000 and end 18000 give 15.
            SavedPicPath.getDraft().setDuration((clip_end_time - clip_start_time) / 1000);
        }

        // The progress dialog stays up until the thumbnail callback either fails or finishes
        // saving.
        DialogHelper.showProgressDialogV2(this);
        // Sets the thumbnail size to the editor's video size, so the cover has the same pixel size
        // as the video.
        mFetcher.setParameters(videoEditor.getVideoWidth(), videoEditor.getVideoHeight(),
                AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 1);
        mFetcher.setFastMode(true);

        // A one-element long array holds a single timestamp of 0, so exactly one frame at the
        // start of the video is requested.
        mFetcher.requestThumbnailImage(new long[1], new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onError(int i) {//加载失败
                DialogHelper.dismissProgressDialog();
                finish();
            }

            @Override
            public void onThumbnailReady(Bitmap bitmap, long l, int i) {//缩率图就绪
                // Saving the bitmap and queuing the background AI job run inside
                // ThreadUtils.runOnSubThread, and only after that are the result extras filled in
                // and the page finished.
                ThreadUtils.runOnSubThread(() -> {
                    File thumbPath = FileUtil.getThumbPath();
                    FileUtil.saveBitmapToFile(bitmap, thumbPath);
                    // Hands the video, the template id and the linked supply id to the shared
                    // AIVideoEditorToBackground instance before the page returns.
                    AIVideoEditorToBackground.getInstance().handleVideoAli(filePathOrUrl, template_id, A_supply_id);
                    DialogHelper.dismissProgressDialog();
                    intent.putExtra("coverPath", thumbPath.getAbsolutePath());
                    intent.putExtra(FILE_PATH_OR_URL_KEY, filePathOrUrl);
                    intent.putExtra("bgmUrl", bgmUrl);
                    intent.putExtra("is_new_publish", isNewPublish);
                    // Template fields and video_from are returned only to the new publish flow.
                    if (isNewPublish) {
                        intent.putExtra(VIDEO_PREVIEW_TEMPLATE_ID_KEY, template_id);
                        intent.putExtra(VIDEO_PREVIEW_TEMPLATE_NAME_KEY, template_name);
                        intent.putExtra("video_from", videoFrom);
                    }
                    // The result carries both the extras added before the request and the ones
                    // added here, because the same intent object is captured by the callback.
                    setResult(RESULT_OK, intent);
                    finish();
                });
            }
        });

    }

    /**
     * Starts the cover upload through MediaCoverUtil, using two dimension resources as size and
     * the current clip bounds; it runs just before confirm on the next button.
     */
    private void doBackUploadCover() {
        MediaCoverUtil.getInstance().doBackUploadCover(getResources().getDimensionPixelSize(R.dimen.px_160), getResources().getDimensionPixelSize(R.dimen.px_285), clip_end_time, clip_start_time, filePathOrUrl);
    }

    /**
     * Fetches the full details of the chosen supply and SKU and switches the picker area from its
     * "choose" state to the filled card.
     */
    private void getSupplySkuInfo(long selectedSupplyId, long selectedSkuId) {
        API.fetchInPage(new SupplyApi.getMySupplyInfo(selectedSupplyId, selectedSkuId), new APICallback<SupplyApi.getMySupplyInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.getMySupplyInfoResponse response) {
                // A missing body or an error status leaves the views as they were, while the ids
                // already set by the popup stay in place.
                if (response.data == null || response.isStatusError()) {
                    return;
                }

                SupplySkuInfoPhsEntity supply = response.data;
                // Each text or image is written only when its view exists and the value is
                // non-empty, so a missing title keeps whatever text was there.
                ll_choose_supply.setVisibility(View.VISIBLE);
                tv_unchoose_supply.setVisibility(View.GONE);
                ll_choosed_supply.setVisibility(View.VISIBLE);

                if (iv_choose_img != null && !TextUtils.isEmpty(supply.fullCoverImage)) {
                    ImageLoadManager.loadImage(getApplicationContext(), supply.fullCoverImage, iv_choose_img);
                }
                if (tv_title_supply != null && !TextUtils.isEmpty(supply.title)) {
                    tv_title_supply.setText(supply.title);
                }
                if (tv_price_supply != null && !TextUtils.isEmpty(supply.price)) {
                    tv_price_supply.setText(supply.price + "元/" + supply.unitName);
                }

                // The delete icon clears the ids and returns the area to its unchosen state, but
                // it leaves A_supply_style and the cached popup as they are.
                iv_delete_supply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that XClickUtil treats as a fast double click are ignored before
                        // any instrumentation runs.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewAliActivity$5$1");
                        iv_choose_img.setImageResource(R.drawable.icon_choose_supply);
                        tv_unchoose_supply.setVisibility(View.VISIBLE);
                        ll_choosed_supply.setVisibility(View.GONE);
                        A_supply_id = 0;
                        A_sku_id = 0;
                        StatServiceUtil.trackEventWithValidation("视频播放页", "function", "删除供应");

                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // A locked supply forces the simple style 0; any other supply gets 1, which
                // overrides the radio choice made earlier.
                A_supply_style = supply.lock ? 0 : 1;
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    @SuppressLocalLog
    private void initVideoPlayer() {
        // The editor plays the file straight away; most callbacks are left empty, and only the
        // end-of-playback and error callbacks do anything.
        videoEditor = AliyunEditorFactory.creatAliyunEditor(Uri.parse(filePathOrUrl), new EditorCallBack() {
            @Override
            public void onDataReady() {

            }

            @Override
            public void onEnd(int i) {
                // Posted to the main handler so that the replay button change runs on the UI
                // thread.
                BaseYMTApp.getInstance().getMainHandler().post(() -> iv_replay.setVisibility(View.VISIBLE));
            }

            @Override
            public void onPlayProgress(long l, long l1) {

            }

            @Override
            public int onCustomRender(int i, int i1, int i2, long l) {
                return 0;
            }

            @Override
            public int onTextureRender(int i, int i1, int i2, long l) {
                return 0;
            }

            @Override
            public void onError(int i) {

                // A playback error closes the preview without setting a result.
                finish();
            }
        });
        // The editor must be bound to the surface before the display mode, the background colour
        // and play are applied.
        videoEditor.init(sv_video, this);
        videoEditor.setDisplayMode(VideoDisplayMode.SCALE);
        videoEditor.setFillBackgroundColor(0);
        videoEditor.play();

        // The fetcher is configured from the same path as the editor, so confirm grabs frames from
        // the video being shown.
        mFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        mFetcher.fromConfigJson(filePathOrUrl);

    }

    /**
     * Relies on source, template_name and the three flags being read from the intent before it is
     * called.
     */
    private void initView() {
        iv_replay = findViewById(R.id.iv_replay);//重播
        iv_replay.setVisibility(View.GONE);
        iv_replay.setOnClickListener(this);

        sv_video = findViewById(R.id.sv_video);//播放视频

        // All supply views are looked up only for market publishing; for any other source they
        // stay null, so later code must null-check them.
        if ("market_publish".equals(source)) {
            ll_choose_supply = findViewById(R.id.ll_choose_supply);
            iv_supply_img = findViewById(R.id.iv_supply_img);
            iv_supply_img.setCornerRadius(SizeUtil.px(R.dimen.px_8));
            tv_choose_supply_unit = findViewById(R.id.tv_choose_supply_unit);
            tv_choose_supply_price = findViewById(R.id.tv_choose_supply_price);
            tv_choose_supply_name = findViewById(R.id.tv_choose_supply_name);
            tv_btn_text = findViewById(R.id.tv_btn_text);
            tv_supply_spec = findViewById(R.id.tv_supply_spec);
            iv_check_one = findViewById(R.id.iv_check_one);
            iv_check_two = findViewById(R.id.iv_check_two);
            iv_lock = findViewById(R.id.iv_lock);
            tag_view = findViewById(R.id.tag_view);
            ll_complex = findViewById(R.id.ll_complex);
            ll_simple = findViewById(R.id.ll_simple);
            tv_simple_txt = findViewById(R.id.tv_simple_txt);
            bg_bottom_shadow = findViewById(R.id.bg_bottom_shadow);
            bg_bottom_shadow.setVisibility(View.VISIBLE);

            tv_del_supply = findViewById(R.id.tv_del_supply);
            // This delete path also drops the cached popup, so the next tap on the picker builds a
            // fresh one.
            tv_del_supply.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                ll_choose_supply.setVisibility(View.VISIBLE);
                A_supply_id = 0;
                A_sku_id = 0;
                A_supply_style = 0;
                supplySkuChooseDialog = null;
                StatServiceUtil.trackEventWithValidation("视频播放页", "function", "供应关联取消按钮点击-新");
                NBSActionInstrumentation.onClickEventExit();
            });

            ll_choosed_supply = findViewById(R.id.ll_choosed_supply);
            iv_choose_img = findViewById(R.id.iv_choose_img);
            iv_delete_supply = findViewById(R.id.iv_delete_supply);
            tv_unchoose_supply = findViewById(R.id.tv_unchoose_supply);
            tv_title_supply = findViewById(R.id.tv_title_supply);
            tv_price_supply = findViewById(R.id.tv_price_supply);
            tv_unchoose_supply.setVisibility(View.VISIBLE);
            ll_choosed_supply.setVisibility(View.GONE);

            // The two template names compared here hide the supply picker and attach no picker or
            // style listeners.
            if ("找货".equals(template_name) || "市场动态".equals(template_name)) {
                ll_choose_supply.setVisibility(View.GONE);
            } else {
                ll_choose_supply.setVisibility(View.VISIBLE);

                ll_choose_supply.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if ("market_publish".equals(source)) {
                        showSupplyList(true);
                    }
                    StatServiceUtil.trackEventWithValidation("视频播放页", "function", "选择供应按钮点击-新");
                    NBSActionInstrumentation.onClickEventExit();
                });


                // The complex and simple rows act as a two-way radio: each one checks its own
                // icon, unchecks the other and sets the style to 1 or 0.
                ll_complex.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    iv_check_two.setBackgroundResource(R.drawable.search_choose);
                    iv_check_one.setBackgroundResource(R.drawable.search_nochoose);
                    A_supply_style = 1;
                    StatServiceUtil.trackEventWithValidation("视频播放页", "function", "小灵通供应卡片");
                    NBSActionInstrumentation.onClickEventExit();
                });


                ll_simple.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    iv_check_one.setBackgroundResource(R.drawable.search_choose);
                    iv_check_two.setBackgroundResource(R.drawable.search_nochoose);
                    A_supply_style = 0;
                    StatServiceUtil.trackEventWithValidation("视频播放页", "function", "普通供应卡片");
                    NBSActionInstrumentation.onClickEventExit();
                });
            }

        }

        // 供应选择区域只在 market_publish 来源时初始化
        if (ll_choose_supply != null && (isChallenge || isNewPublish || hasSupply)) {
            // The flags hide the picker even for market publishing, in line with the early return
            // in showSupplyList.
            ll_choose_supply.setVisibility(View.GONE);
        }
    }

    /**
     * Goes straight to confirm; there is no check step in between.
     */
    private void realNameCheck() {
        confirm();
    }

    /**
     * Opens the supply-and-SKU popup; showAll is false for the automatic open in onCreate and true
     * when the user taps the picker.
     */
    private void showSupplyList(boolean showAll) {
        if (isChallenge || isNewPublish || hasSupply) {
            return;
        }
        // The popup is created once and reused, so its listener keeps writing into this activity's
        // fields until a delete clears the cache.
        if (supplySkuChooseDialog == null) {
            supplySkuChooseDialog = new SupplySkuChoosePopup(getActivity(), 0, showAll, new SupplySkuChoosePopup.SupplyChooseListener() {
                @Override
                public void onSupplySelected(SupplySkuEntity supplySelected, long selectedSkuId) {

                    // When the supply has no SKU list, A_sku_id keeps its previous value.
                    if (supplySelected.supplies_sku != null && !supplySelected.supplies_sku.isEmpty()) {
                        SupplySkuEntity.SkuInfoEntity skuSelected = null;
                        // The loop does not stop at the first match, so the last SKU whose id
                        // equals selectedSkuId wins; with no match the id becomes 0.
                        for (SupplySkuEntity.SkuInfoEntity sku : supplySelected.supplies_sku) {
                            if (sku.supplies_sku_id == selectedSkuId) {
                                skuSelected = sku;
                            }
                        }
                        A_sku_id = skuSelected != null ? skuSelected.supplies_sku_id : 0;
                    }
                    // The supply id is set after the SKU, and both are then passed to the detail
                    // fetch.
                    A_supply_id = supplySelected.supply_id;

                    //调接口，展示供应信息
                    getSupplySkuInfo(A_supply_id,A_sku_id);



                }
            });
        }
        // Shows either the cached popup or the one just created, passing the current showAll.
        supplySkuChooseDialog.show(showAll);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves without calling setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the replay button is routed here; its view id is checked before acting.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/media/tool/activity/VideoReviewAliActivity");

        // Hides the replay button again and restarts playback if the editor exists.
        if (v.getId() == R.id.iv_replay) {
            StatServiceUtil.reportEvent("video_replay");
            iv_replay.setVisibility(View.GONE);
            if (videoEditor != null) {
                videoEditor.replay();
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Created in initVideoPlayer; it is null-checked in the lifecycle methods and the replay
     * handler, but confirm uses it directly.
     */
    private AliyunIEditor videoEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.deep_black), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
        setContentView(R.layout.activity_video_review);
        TextView tv_next = findViewById(R.id.tv_next);//确定
        // The cover upload is started first, and then confirm runs through realNameCheck.
        tv_next.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            doBackUploadCover();

            realNameCheck();
            NBSActionInstrumentation.onClickEventExit();
        });
        tv_gif = findViewById(R.id.tv_gif);//添加贴片
        tv_gif.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            ToastUtil.showInCenter("敬请期待");
            StatServiceUtil.reportEvent("click_gif_choose");
            NBSActionInstrumentation.onClickEventExit();
        });

        tv_music = findViewById(R.id.tv_music);//添加音乐
        // The music and sticker buttons are visible only when their boolean extras are true.
        if (!getIntent().getBooleanExtra(VIDEO_PREVIEW_ADD_BGM_KEY, false)) {
            tv_music.setVisibility(View.GONE);
        }
        if (!getIntent().getBooleanExtra(VIDEO_PREVIEW_ADD_GIF_KEY, false)) {
            tv_gif.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewAliActivity$1");
                finish();

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        filePathOrUrl = getIntent().getStringExtra(FILE_PATH_OR_URL_KEY);
        bgmUrl = getIntent().getStringExtra("bgmUrl");
        // getIntExtra returns -1 when the extra is missing or stored as a string, so a string
        // extra "12" falls through to the parse below and gives 12.
        template_id = getIntent().getIntExtra(VIDEO_PREVIEW_TEMPLATE_ID_KEY, -1);
        if (template_id == -1) {
            try {
                template_id = Integer.parseInt(getIntent().getStringExtra(VIDEO_PREVIEW_TEMPLATE_ID_KEY));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoReviewAliActivity");
                e.printStackTrace();
            }
        }
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, which is
        // caught, so a missing extra leaves 0.
        try {
            clip_end_time = Integer.parseInt(getIntent().getStringExtra(VIDEO_PREVIEW_CLIP_END_TIME));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoReviewAliActivity");
            e.printStackTrace();
        }
        try {
            clip_start_time = Integer.parseInt(getIntent().getStringExtra(VIDEO_PREVIEW_CLIP_START_TIME));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoReviewAliActivity");
            e.printStackTrace();
        }
        try {
            rotation = Integer.parseInt(getIntent().getStringExtra(VIDEO_PREVIEW_ROTATION));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoReviewAliActivity");
            e.printStackTrace();
        }

        // All flags and strings must be set here, before initView and showSupplyList read them.
        isNewPublish = getIntent().getBooleanExtra("is_new_publish", false);
        isChallenge = getIntent().getBooleanExtra("isChallenge", false);
        hasSupply = getIntent().getBooleanExtra("has_supply", false);
        source = getIntent().getStringExtra(VIDEO_PREVIEW_SOURCE_KEY);
        template_name = getIntent().getStringExtra(VIDEO_PREVIEW_TEMPLATE_NAME_KEY);
        videoFrom = getIntent().getStringExtra("video_from");

        // Views come first because the player needs sv_video and the end callback uses iv_replay.
        initView();
        initVideoPlayer();
        // For market publishing, the popup opens by itself unless the template is one of the two
        // names that hide the picker; the flags can still stop it inside showSupplyList.
        if (!"市场动态".equals(template_name) && "market_publish".equals(source) && !"找货".equals(template_name)) {
            showSupplyList(false);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SuppressLint("infer")
    @Override
    protected void onDestroy() {
        // Stops playback before destroying the editor, then releases the fetcher, all before the
        // superclass teardown.
        if (videoEditor != null) {
            videoEditor.stop();
            videoEditor.onDestroy();
        }
        if (mFetcher != null) {
            mFetcher.release();
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the editor while the page is not in front; onResume resumes it.
        if (videoEditor != null) {
            videoEditor.pause();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();
        if (videoEditor != null) {
            videoEditor.resume();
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
}
