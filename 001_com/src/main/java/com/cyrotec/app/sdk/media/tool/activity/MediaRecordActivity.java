/*
 * Shows a camera preview where the user takes a photo with a tap or records a video in segments,
 * by long press or by tap depending on the caller, with optional speech-to-text captions for each
 * segment. Intent extras read in onCreate set limits, capture modes and layout, and the shared
 * mRecorder drives preview, recording and photos. Its callbacks report progress, pauses and
 * completion back to this activity. A finished video goes to a review screen. Photos may go to a
 * crop screen, and the gallery can be opened instead. Successful child results build a PhotoItem
 * list that is either returned with setResult or appended to target_url and opened as a page. A
 * recorder state of 10 or more is treated everywhere as "currently recording", and most UI redraws
 * read the recorder's total duration.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.iflytek.cloud.RecognizerResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.liteav.basic.log.TXCLog;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerCallBack;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerUtil;
import com.cyrotec.app.plugin.common.iflytek.JsonParser;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.CodeLogUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.media.recorder.RecordResult;
import com.cyrotec.app.sdk.media.recorder.RecorderFactory;
import com.cyrotec.app.sdk.media.recorder.interfaces.IRecorder;
import com.cyrotec.app.sdk.media.recorder.params.CameraType;
import com.cyrotec.app.sdk.media.recorder.params.RecordConfig;
import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.entity.TemplateEntity;
import com.cyrotec.app.sdk.media.tool.gallery.YMTGalleryPicker;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.PhotoItemDataSource;
import com.cyrotec.app.sdk.media.tool.view.RecordBottomDialog;
import com.cyrotec.app.mass.live.record.RecordTimelineView;
import com.cyrotec.app.sdk.media.util.YmtMediaUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click, touch, pinch and gesture listener, as the recorder's video and photo callback,
 * and as the gallery thumbnail provider. Each callback tells its cases apart by comparing the view
 * it got or the event value.
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "media_owner", pageName = "工具-新版本视频录制页", pageSubtitle = "")
@Router(path = "media_pick")
public class MediaRecordActivity extends YmtPluginActivity implements View.OnClickListener,
        View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener,
        GestureDetector.OnGestureListener, IRecorder.IVideoRecordListener, IRecorder.IPhotoTakeListener, PhotoItemDataSource.PhotoItemProvider {
    public static final String TAG = "MediaRecordActivity";

    /**
     * Extra key for the List of PhotoItem results; it is written by finishWithResult and read back
     * from the gallery's result intent.
     */
    public static final String RESULT_DATA_PICTURES = "pictures";
    /**
     * Extra key the review screen (request 9878) uses to hand back a chosen music file; it is read
     * only in that branch.
     */
    public static final String KEY_MUSIC_PATH = "music_path";
    /**
     * Extra key read from the crop result (request 9880) for the cropped image path; it is static
     * but not final.
     */
    public static String KEY_CROP_PATH = "cropath";
    protected GestureDetector gestureDetector;
    /**
     * Cumulative scale factor the pinch detector reported at the previous callback; onScale adds
     * only the difference against it to mScaleFactor.
     */
    protected float mLastScaleFactor;
    /**
     * Zoom position from 0 to 1, kept between pinch gestures; multiplied by the camera's maximum
     * zoom it gives the integer zoom step.
     */
    protected float mScaleFactor;
    protected ScaleGestureDetector scaleGestureDetector;
    protected ImageView mSwitchCameraBtn;
    protected ImageView mRecordBtn;
    protected TextView mDeleteBtn;
    protected LinearLayout ll_switch_camera;
    protected LinearLayout ll_gallery;
    protected View tv_next_step;
    protected RecordTimelineView mRecordTimelineView;
    protected TextView mRecordTimeTxt;
    protected TextView tv_record_tip;
    protected ImageView iv_gallery;
    private TextView tv_max_record_time;
    protected ImageView iv_back;
    protected FrameLayout video_preview;
    /**
     * Output file of the video; initData sets it to a freshly generated path, and any successful
     * activity result carrying a non-empty videoPath extra replaces it with the decoded value.
     */
    protected String mediaPath;
    /**
     * 封面图片路径
     */
    protected String coverPath;
    /**
     * 是否支持拍照
     */
    protected boolean has_pic = true;
    /**
     * 是否支持视频
     */
    protected boolean has_video = true;
    /**
     * 是否需要裁剪
     */
    protected boolean need_crop = false;

    /**
     * Only passed through to the gallery screen; initData overwrites this default with the clip
     * extra, whose own default is false.
     */
    protected boolean clip = true;

    /**
     * 最大录制时间
     */
    protected int max_record_time = 8;
    /**
     * 最小录制时间
     */
    protected int min_record_time = 0;

    /**
     * 下一步后跳转的页面
     */
    protected String target_url = "";

    /**
     * 最大图片尺寸
     */
    protected int max_byte = 2 * 1024 * 1024 * 3 / 2;
    /**
     * 最大图片选择数量
     */
    protected int limit_size = 15;
    /**
     * 剩余可选数量
     */
    protected int left_size = 15;
    /**
     * Caller tag that switches behaviour: market_publish turns off long-press and enables the
     * template hint flow, and order_evaluate or add_order_evaluate show the evaluation entries. It
     * can be null when the extra is absent, so comparisons put the literal first or check for
     * null.
     */
    protected String source = "";
    /**
     * When false, the gallery entry stays hidden in the idle state and its click does nothing.
     */
    protected boolean allow_gallery = true;
    /**
     * Both this and add_gif are only forwarded to the gallery and review screens.
     */
    protected boolean add_bgm = false;
    protected boolean add_gif = false;
    protected ImageView arrow_record_tip;
    /**
     * Pop arrow shown only for the 找货 template; onTouch hides it at the first release of the
     * record button.
     */
    protected ImageView arrow_record_pop;
    /**
     * 录制比例模式
     */
    protected int ratio_mode = 2;
    /**
     * 录制提示引导语
     */
    protected String record_tip_guide = "";
    /**
     * Items handed back to the caller. Each capture path (photo, crop, review) clears it and adds
     * exactly one item before finishWithResult, and the target_url branch reads only index 0.
     */
    public List<PhotoItem> photoItems = new ArrayList();
    /**
     * 本地音乐路径
     */
    protected String localMusicPath = "";
    /**
     * Created once by the factory in initSDK. Lifecycle callbacks forward to it, and onDestroy
     * sets it to null.
     */
    protected IRecorder mRecorder;
    /**
     * True while a photo request is in flight, so another release of the record button does not
     * request a second one. dealWithPhoto clears it, and so does a failure to open the output file
     * or an exception from takePhoto.
     */
    protected boolean photoing = false;
    /**
     * 录制相机类型-前后置
     */
    protected CameraType mCameraType = CameraType.BACK;
    /**
     * Built once in initSDK from source and the duration and ratio extras; later calls reuse it.
     */
    protected RecordConfig recordConfig;
    /**
     * 视频宽度高度
     */
    protected int video_w = 0;
    /**
     * Width and height come from the decoded bounds of the cover image in onRecordComplete, not
     * from the video file itself.
     */
    protected int video_h = 0;
    /**
     * 视频时长
     */
    protected long duration = 0;
    /**
     * 评价入口布局
     */
    protected LinearLayout ll_evaluate_container;
    /**
     * 去评价按钮
     */
    protected TextView tv_go_evaluate;
    /**
     * Supply id copied from any successful child result that carries relation_supply; it is
     * attached to the shot PhotoItem in the review branch.
     */
    protected long relation_supply;

    /**
     * 模板显示开关
     */
    protected TextView tv_template_tip;

    protected TextView tv_direct_shot_tip;
    /**
     * Template text overlay, placed px_110 below the top offset in initView and filled by
     * initPopupHint.
     */
    protected TextView tv_tip_content;
    /**
     * 客户id
     */
    private String customer_id_0;
    //相关id
    private String related_id;
    //商品id
    private String product_id;
    private String product_image;
    /**
     * Raw JSON text that initData parses into templateEntity.
     */
    private String template_content;
    /**
     * The literal 找货 turns on a special mode: front camera, a face outline, hidden gallery and
     * camera switch, a pop arrow and a blink animation.
     */
    private String template_name;
    /**
     * Cover view made visible by initHintAnim when the first market_publish segment starts.
     */
    private View half_cover;
    /**
     * Aspect value forwarded to the gallery, stored on shot and photo items, and passed to the
     * crop page.
     */
    private String aspecRadio;//画面比例
    /**
     * Null when template_content is missing or cannot be parsed; initPopupHint then hides both
     * template views.
     */
    private TemplateEntity templateEntity;
    /**
     * Parsed from the current_id extra (0 if absent) and echoed back in every result intent.
     */
    private int current_id;
    /**
     * 关联供应的结果参数键
     */
    private static final String VIDEO_RELATION_SUPPLY_KEY = "relation_supply";
    /**
     * 是否生成字幕
     */
    private boolean needCaption = false;
    /**
     * 是否长按录制
     */
    private boolean need_long_press = true;
    /**
     * 保存正在录制视频讯飞翻译文字
     */
    private String temCaption = "";
    /**
     * 讯飞重新开启翻译次数
     */
    private int reStartIflyNum = 0;
    /**
     * 字幕集合
     */
    private ArrayList<String> captionResult;
    /**
     * 启动延迟时间
     */
    public static final int DELAY_FOR_TRAKE_PHOTE_MILLIS = 200;
    /**
     * 拍摄人物轮廓
     */
    private ImageView iv_portrait;
    /**
     * Displayed in tv_direct_shot_tip unless it is null, empty or the literal text null, and
     * unless the 找货 text takes precedence.
     */
    private String direct_shot_tip;
    /**
     * 是否首次进入页面
     */
    private boolean isFirst = true;
    /**
     * 是否打开模板图片
     */
    private boolean showTemplate = true;
    /**
     * Recognition fragments keyed by the sn field of each result, in insertion order. printResult
     * joins all values, and startIfly clears the map so each recognition session starts empty.
     */
    private HashMap<String, String> mIatResults;
    /**
     * Listener given to the recognizer in initIfly; onDestroy drops it after the recognizer is
     * destroyed.
     */
    private IFLYTekRecognizerCallBack iflyTekRecognizerCallBack;
    /**
     * Handler bound to the thread that constructs the activity; it delays recognizer setup by 200
     * ms and recognizer start by 300 ms after recording begins.
     */
    private Handler handler = new Handler();
    /**
     * Set by the recognizer's onError; it is reported again only if a shot still reaches the
     * review result, together with initIflyMessage.
     */
    private boolean initIflyFail = false;
    private String initIflyMessage = "";
    /**
     * Top offset in pixels for overlay views. onCreate sets it to the larger of the status bar
     * height and px_40 before initView and initSDK use it for margins.
     */
    private int statusHeight = 40;

    /**
     * Order matters here. initData must fill source, template_name and the limits before initView
     * reads them, and statusHeight must be final before initView positions the overlays. initView
     * must find video_preview and iv_portrait before initSDK hands them to the recorder.
     * refreshPauseUI needs the recorder created by initSDK.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_record);
        initData();

        statusHeight = StatusBarUtil.getStatusBarHeight(this);
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.px_40);
        // Example: a 24 px status bar against a px_40 of 40 px gives 40; a 60 px status bar wins
        // and gives 60.
        statusHeight = statusHeight > actionBarHeight ? statusHeight : actionBarHeight;

        initView();
        initSDK();
        // Captions need the recognizer, which is created 200 ms later on the handler; until then
        // captionResult and mIatResults stay null, and deleteCaption and finishWithResult check
        // for that.
        if (needCaption) {
            handler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    initIfly();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 200);
        }
        refreshPauseUI();
        initPopupHint();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Numeric extras arrive as strings. A missing or non-numeric value makes parseInt throw; the
     * exception is logged and the field keeps its default, for example max_record_time stays 8 and
     * limit_size stays 15. Boolean extras fall back through getBooleanExtra defaults instead.
     */
    private void initData() {

        try {
            limit_size = Integer.parseInt(getIntent().getStringExtra("limit_size"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        }

        try {
            left_size = Integer.parseInt(getIntent().getStringExtra("left_size"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        }

        try {
            max_record_time = Integer.parseInt(getIntent().getStringExtra("max_record_time"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        }

        try {
            min_record_time = Integer.parseInt(getIntent().getStringExtra("min_record_time"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        }

        try {
            ratio_mode = Integer.parseInt(getIntent().getStringExtra("ratio_mode"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        }

        try {
            max_byte = Integer.parseInt(getIntent().getStringExtra("max_byte"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        }

        try {
            // A null template_content throws on toString, which is caught here and leaves
            // templateEntity null.
            template_content = getIntent().getStringExtra("template_content");
            templateEntity = JsonHelper.fromJson2(template_content.toString(), TemplateEntity.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
            e.printStackTrace();
        }

        try {
            template_name = getIntent().getStringExtra("template_name");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
            e.printStackTrace();
        }

        try {
            current_id = Integer.parseInt(getIntent().getStringExtra("current_id"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        }

        has_video = getIntent().getBooleanExtra("has_video", true);
        has_pic = getIntent().getBooleanExtra("has_pic", true);
        add_bgm = getIntent().getBooleanExtra("add_bgm", false);
        add_gif = getIntent().getBooleanExtra("add_gif", false);
        need_crop = getIntent().getBooleanExtra("need_crop", false);
        allow_gallery = getIntent().getBooleanExtra("allow_gallery", true);
        customer_id_0 = getIntent().getStringExtra("customer_id_0");
        related_id = getIntent().getStringExtra("related_id");
        product_id = getIntent().getStringExtra("product_id");
        product_image = getIntent().getStringExtra("product_image");
        clip = getIntent().getBooleanExtra("clip", false);
        source = getIntent().getStringExtra("source");
        target_url = getIntent().getStringExtra("target_url");
        record_tip_guide = getIntent().getStringExtra("record_tip_guide");
        needCaption = getIntent().getBooleanExtra("need_caption", false);
        direct_shot_tip = getIntent().getStringExtra("direct_shot_tip");
        aspecRadio = getIntent().getStringExtra("aspecRadio");
        // Only market_publish turns off long-press. Recording then starts in fingerUp on release
        // instead of through the delayed runnable set up in onTouch.
        if (source != null && !TextUtils.isEmpty(source) && source.equals("market_publish")) {
            need_long_press = false;
        } else {
            need_long_press = true;
        }
        // A new output path is generated each time the activity is created.
        mediaPath = YmtMediaUtil.getOutputMediaFile().toString();
    }

    /**
     * Recorder and config are created only when null, so a repeat call just reapplies config,
     * output path, preview, render mode and listeners.
     */
    private void initSDK() {

        if (mRecorder == null) {
            mRecorder = RecorderFactory.createRecorder(this);
        }

        if (recordConfig == null) {
            recordConfig = new RecordConfig(source);
            recordConfig.mRatioMode = ratio_mode;
            // Seconds to milliseconds: a max of 8 becomes 8000 and a min of 0 stays 0.
            recordConfig.mMaxDuration = max_record_time * 1000;
            recordConfig.mMinDuration = min_record_time * 1000;
            //找货则默认前置相机
            if ("找货".equals(template_name)) {
                // Sets the config flag and also flips the live recorder, then moves the face
                // outline to px_290 below the top offset with the back-camera image.
                recordConfig.mFrontCamera = true;
                mRecorder.switchCamera();
                FrameLayout.LayoutParams portraitParam = (FrameLayout.LayoutParams) iv_portrait.getLayoutParams();
                portraitParam.setMargins(0, statusHeight + SizeUtil.px(R.dimen.px_290), 0, 0);
                iv_portrait.setImageResource(R.drawable.modifanhuanjingtouxiang);
                iv_portrait.setLayoutParams(portraitParam);
            }
        }

        // The listeners registered here route onRecordProgress, onRecordComplete, onRecordEvent
        // and onPhotoTake back to this activity.
        mRecorder.setConfig(recordConfig);
        mRecorder.setVideoPath(mediaPath);
        mRecorder.setPreview(video_preview);
        mRecorder.setVideoRecordListener(this);
        mRecorder.setVideoRenderMode(0);
        mRecorder.setPhotoTakeListener(this);

    }


    private void initView() {
        video_preview = (FrameLayout) findViewById(R.id.video_preview);
        // Touches on the preview feed pinch zoom, fling-to-close and tap-to-focus through onTouch.
        video_preview.setOnTouchListener(this);
        ll_switch_camera = (LinearLayout) findViewById(R.id.ll_switch_camera);
        ll_switch_camera.setOnClickListener(this);
        mSwitchCameraBtn = (ImageView) findViewById(R.id.record_switch_camera_imgBtn);
        mRecordBtn = (ImageView) findViewById(R.id.record_control);
        // The record button uses onTouch rather than onClick, so press and release are handled
        // separately for long-press recording.
        mRecordBtn.setOnTouchListener(this);
        mDeleteBtn = (TextView) findViewById(R.id.record_delete_imgBtn);
        mDeleteBtn.setOnClickListener(this);
        iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
        ll_gallery = (LinearLayout) findViewById(R.id.ll_gallery);
        ll_gallery.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_next_step = findViewById(R.id.tv_next_step);
        tv_next_step.setOnClickListener(this);
        mRecordTimelineView = (RecordTimelineView) findViewById(R.id.record_timeLine);
        mRecordTimelineView.setColor(2131099963, 2131100171, 2131100182, 2131100171);
        mRecordTimeTxt = (TextView) findViewById(R.id.record_time);
        tv_max_record_time = (TextView) findViewById(R.id.tv_max_record_time);
        // Both detectors report to this activity; onTouch picks one by pointer count.
        scaleGestureDetector = new ScaleGestureDetector(this, this);
        gestureDetector = new GestureDetector(this, this);
        tv_record_tip = findViewById(R.id.tv_record_tip);
        arrow_record_tip = findViewById(R.id.arrow_record_tip);
        arrow_record_pop = findViewById(R.id.arrow_record_pop);
        tv_go_evaluate = findViewById(R.id.tv_go_evaluate);
        ll_evaluate_container = findViewById(R.id.ll_evaluate_container);
        // Only order_evaluate shows the evaluation entry, and then the record tip arrow is hidden.
        if ("order_evaluate".equals(source)) {
            StatServiceUtil.trackEventWithValidation("comment_enter_mediaA", "function", "click");
            ll_evaluate_container.setVisibility(View.VISIBLE);
            arrow_record_tip.setVisibility(View.GONE);
        } else {
            ll_evaluate_container.setVisibility(View.GONE);
            arrow_record_tip.setVisibility(View.VISIBLE);
        }
        // Tapping the evaluation entry goes straight to the evaluation page through
        // openOrderEvaluate without recording.
        ll_evaluate_container.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("no_comment_to_pageA", "function", "click");
            openOrderEvaluate();
            NBSActionInstrumentation.onClickEventExit();
        });

        tv_template_tip = findViewById(R.id.tv_template_tip);
        tv_template_tip.setOnClickListener(this);
        tv_direct_shot_tip = findViewById(R.id.tv_direct_shot_tip);
        tv_tip_content = findViewById(R.id.tv_tip_content);
        half_cover = findViewById(R.id.half_cover);
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        // Places the template text px_110 below the top offset so it clears the status area.
        FrameLayout.LayoutParams contentParam = (FrameLayout.LayoutParams) tv_tip_content.getLayoutParams();
        contentParam.setMargins(0, statusHeight + SizeUtil.px(R.dimen.px_110), 0, 0);
        tv_tip_content.setLayoutParams(contentParam);
        if ("order_evaluate".equals(source) || "add_order_evaluate".equals(source)) {
            StatServiceUtil.trackEventWithValidation(source, "function", "media_view_click");
            tv_direct_shot_tip.setVisibility(View.VISIBLE);
            tv_direct_shot_tip.setText("评价拍摄");
        }
        // Tip text depends on which capture kinds are enabled. record_tip_guide replaces it only
        // in the video-only case, trimmed.
        if (has_pic && has_video) {
            tv_record_tip.setText("点击拍照，长按拍摄");
        } else if (has_pic) {
            tv_record_tip.setText("点击拍照");
        } else if (has_video) {
            if (need_long_press) {
                tv_record_tip.setText("点击/长按录视频");
            } else {
                tv_record_tip.setText("点击录视频");
            }
            if (!TextUtils.isEmpty(record_tip_guide)) {
                tv_record_tip.setText(record_tip_guide.trim());
            }
        }
        // The 找货 mode hides gallery and camera switch and shows the face prompt; otherwise a
        // non-empty direct_shot_tip, if given, is shown.
        if ("找货".equals(template_name)) {
            arrow_record_pop.setVisibility(View.VISIBLE);
            ll_gallery.setVisibility(View.GONE);
            ll_switch_camera.setVisibility(View.GONE);
            tv_direct_shot_tip.setText("请将面部放入提示框内：");
            tv_direct_shot_tip.setTypeface(Typeface.DEFAULT);
            tv_direct_shot_tip.setVisibility(View.VISIBLE);
        } else if (direct_shot_tip != null && !TextUtils.isEmpty(direct_shot_tip) && !"null".equals(direct_shot_tip)) {
            tv_direct_shot_tip.setText(direct_shot_tip);
            tv_direct_shot_tip.setVisibility(View.VISIBLE);
        }
        // The timeline gets the same millisecond limits as recordConfig, so its bar and the
        // recorder agree on maximum and minimum length.
        mRecordTimelineView.setMaxDuration(max_record_time * 1000);
        mRecordTimelineView.setMinDuration(min_record_time * 1000);
        // Without both storage permissions the gallery icon keeps the placeholder. With them, the
        // album with id -1 is queried for one item, and providerPhotoItems sets the thumbnail
        // asynchronously.
        if (!checkStoragePermission()) {
            if (iv_gallery != null) {
                iv_gallery.setImageResource(R.drawable.shangchuantu);
            }
        } else {
            PhotoAlbum photoAlbum = new PhotoAlbum();
            photoAlbum.setId("-1");
            YMTGalleryPicker.loadPhotoFirstItems(this, photoAlbum, true, true, 1, this);
        }
    }

    /**
     * Does nothing when customer_id_0 is empty. Otherwise it jumps to the evaluation page with the
     * ids, the URL-encoded product image and the source, hides the entry and finishes this screen.
     */
    private void openOrderEvaluate() {
        if (!TextUtils.isEmpty(customer_id_0)) {
            StatServiceUtil.trackEventWithValidation("all_comment_to_pageA", "function", "click");
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=add_order_evaluate&customer_id_0=" + Long.parseLong(customer_id_0) + "&related_id=" + related_id + "&product_id=" + product_id + "&type=dingdan_to_seller&product_image=" + (product_image == null ? product_image : java.net.URLEncoder.encode(product_image)) + "&source=" + source);
            if (ll_evaluate_container != null) {
                ll_evaluate_container.setVisibility(View.GONE);
            }
            if (getActivity() != null) {
                finish();
            }
        }
    }

    /**
     * 检查上传图片的权限
     */
    private boolean checkStoragePermission() {
        // True only when both the write and read external storage permissions are held.
        if (PhoneUtil.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PhoneUtil.getInstance().hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to the monitoring hook before normal dispatch; the return value
        // comes from the default dispatch alone.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A return of 1 from the recorder is the only case that switches the UI to the recording look;
     * any other value leaves the screen unchanged.
     */
    private void startRecording() {
        LogUtil.logArrow(TAG, "startRecording");
        if (mRecorder != null) {
            int result = mRecorder.startRecording();
            if (result == 1) {
                handleRecordStart();
            }
        }

    }

    /**
     * Runs only after a confirmed start and just redraws the recording UI.
     */
    private void handleRecordStart() {

        refreshRecordingUi();
    }

    /**
     * Discards the output file, every recorded part and the timeline segments, then redraws the
     * idle UI. It is used when a child screen returns without RESULT_OK and by the retake option
     * of the give-up dialog.
     */
    private void cancel() {
        deleteFile();
        if (mRecorder != null) {
            mRecorder.deleteAllPart();
            mRecordTimelineView.removeAllPart();
            refreshPauseUI();
        }
    }

    /**
     * Two outcomes. Without target_url, the result goes back to the caller under result code 9876.
     * With target_url, a page URI is built from the first photo item and opened. Both paths end in
     * finish().
     */
    public void finishWithResult() {
        if (TextUtils.isEmpty(target_url)) {
            Intent dataIntent = new Intent();
            dataIntent.putExtra(RESULT_DATA_PICTURES, (Serializable) photoItems);
            dataIntent.putExtra("videoFilePath", mediaPath);
            if (!TextUtils.isEmpty(localMusicPath)) {
                dataIntent.putExtra("musicFilePath", localMusicPath);
            }
            // Falls back to a thumbnail path derived from mediaPath when the recorder gave no
            // cover path.
            dataIntent.putExtra("videoPreviewFilePath", TextUtils.isEmpty(coverPath) ? YmtMediaUtil.getVideoThumbnailPath(mediaPath) : coverPath);
            // Integer division of milliseconds: a duration of 7450 becomes the string 7.
            dataIntent.putExtra("videoDurationInSecond", "" + duration / 1000);
            dataIntent.putExtra("video_width", video_w);
            dataIntent.putExtra("video_height", video_h);
            // Clip start and end are always 0 for a freshly shot video.
            dataIntent.putExtra("clipStartTime", 0);
            dataIntent.putExtra("clipEndTime", 0);
            dataIntent.putExtra("current_id", current_id);
            // Segment captions are joined without separators in the order the segments were
            // recorded.
            if (needCaption && captionResult != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < captionResult.size(); i++) {
                    stringBuilder.append(captionResult.get(i));
                }
                dataIntent.putExtra("caption", stringBuilder.toString());
                Log.d("MediaRecordActivity", "caption == " + stringBuilder.toString());
            }
            setResult(9876, dataIntent);
            // For order_evaluate, the returned items are also cached through MediaCoverUtil before
            // jumping to the evaluation page.
            if ("order_evaluate".equals(source)) {
                if (photoItems != null) {
                    MediaCoverUtil.clearCacheOrderItems();
                    MediaCoverUtil.setCacheOrderPic(photoItems);
                }
                openOrderEvaluate();

            }
        } else {
            StringBuilder uriSb = new StringBuilder();
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "record_2_" + target_url, "source", source);
            uriSb.append(target_url);
            // Picks the query separator. Example: page becomes page?video_url=..., while page?a=1
            // becomes page?a=1&video_url=...
            if (!target_url.contains("?")) {
                uriSb.append("?");
            } else {
                uriSb.append("&");
            }
            uriSb.append("video_url=");
            // Only video_url and pic_url are URL-encoded here; every other value, including
            // videoPath and the caption, is appended as is.
            uriSb.append(java.net.URLEncoder.encode(photoItems.get(0).getPath()));
            uriSb.append("&pic_url=");
            uriSb.append(java.net.URLEncoder.encode(photoItems.get(0).getPic_local_path()));
            uriSb.append("&video_width=");
            uriSb.append(photoItems.get(0).getVideo_w());
            uriSb.append("&video_height=");
            uriSb.append(photoItems.get(0).getVideo_h());
            uriSb.append("&musicFilePath=");
            uriSb.append(photoItems.get(0).getMusic_path());
            uriSb.append("&video_duration=");
            uriSb.append(photoItems.get(0).getDuration());

            uriSb.append("&videoPath=");
            uriSb.append(photoItems.get(0).getPath());

            uriSb.append("&clipStartTime=");
            uriSb.append(photoItems.get(0).getClipStartTime());

            uriSb.append("&bgmPath=");
            uriSb.append(photoItems.get(0).getMusic_path());

            uriSb.append("&clipEndTime=");
            uriSb.append(photoItems.get(0).getClipEndTime());
            uriSb.append("&video_from=");
            uriSb.append(photoItems.get(0).getVideo_from());

            uriSb.append("&supply_id=");
            uriSb.append(photoItems.get(0).getSupply_id());
            if (needCaption && captionResult != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < captionResult.size(); i++) {
                    stringBuilder.append(captionResult.get(i));
                }
                uriSb.append("&caption=");
                uriSb.append(stringBuilder.toString());
                Log.d("MediaRecordActivity", "caption == " + stringBuilder.toString());
            }
            PluginWorkHelper.jump(uriSb.toString());
        }
        finish();
    }

    /**
     * Handles three request codes: 9881 from the gallery, 9880 from the crop page and 9878 from
     * the review screen. Any result other than RESULT_OK posts cancel() to the decor view, so the
     * recording is discarded after the current callback finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            // relation_supply and videoPath are copied before branching, so they apply to every
            // request code that returns OK.
            if (data.hasExtra(VIDEO_RELATION_SUPPLY_KEY)) {
                relation_supply = data.getLongExtra(VIDEO_RELATION_SUPPLY_KEY, 0);
            }
            if (data.hasExtra("videoPath")
                    && !TextUtils.isEmpty(data.getStringExtra("videoPath"))) {
                mediaPath = java.net.URLDecoder.decode(data.getStringExtra("videoPath"));
            }
            if (requestCode == 9881) {//从相册里返回
                StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "record_2_gallery_success", "source", source);
                // With target_url, the first gallery item is forwarded in a URI that also carries
                // rotation, bitrate and resolution. An empty list leaves this screen open.
                if (!TextUtils.isEmpty(target_url)) {

                    List<PhotoItem> photoItems = (List<PhotoItem>) data.getSerializableExtra(RESULT_DATA_PICTURES);
                    if (!ListUtil.isEmpty(photoItems)) {
                        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "record_2_gallery_success_2_" + target_url, "source", source);
                        StringBuilder uriSb = new StringBuilder();
                        uriSb.append(target_url);
                        if (!target_url.contains("?")) {
                            uriSb.append("?");
                        } else {
                            uriSb.append("&");
                        }
                        uriSb.append("video_url=");
                        uriSb.append(java.net.URLEncoder.encode(photoItems.get(0).getPath()));
                        uriSb.append("&pic_url=");
                        uriSb.append(java.net.URLEncoder.encode(photoItems.get(0).getPic_local_path()));
                        uriSb.append("&video_width=");
                        uriSb.append(photoItems.get(0).getVideo_w());
                        uriSb.append("&video_height=");
                        uriSb.append(photoItems.get(0).getVideo_h());
                        uriSb.append("&musicFilePath=");
                        uriSb.append(photoItems.get(0).getMusic_path());
                        uriSb.append("&video_duration=");
                        uriSb.append(photoItems.get(0).getDuration());
                        uriSb.append("&clipStartTime=");
                        uriSb.append(photoItems.get(0).getClipStartTime());
                        uriSb.append("&clipEndTime=");
                        uriSb.append(photoItems.get(0).getClipEndTime());
                        uriSb.append("&rotation=");
                        uriSb.append(photoItems.get(0).getRotation());
                        uriSb.append("&video_from=");
                        uriSb.append(photoItems.get(0).getVideo_from());
                        uriSb.append("&bitrate=");
                        uriSb.append(photoItems.get(0).getBitrate());
                        uriSb.append("&resolution=");
                        uriSb.append(photoItems.get(0).getResolution());
                        uriSb.append("&supply_id=");
                        uriSb.append(photoItems.get(0).getSupply_id());
                        PluginWorkHelper.jump(uriSb.toString());
                        finish();
                    }
                } else {
                    // Without target_url, the gallery's own result intent is passed straight up
                    // with current_id added.
                    StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "record_2_gallery_success_result" + target_url, "source", source);
                    data.putExtra("current_id", current_id);
                    setResult(9876, data);
                    if ("order_evaluate".equals(source)) {
                        ArrayList<PhotoItem> galleryKeepItems = (ArrayList<PhotoItem>) data.getSerializableExtra(RESULT_DATA_PICTURES);
                        if (galleryKeepItems != null) {
                            MediaCoverUtil.clearCacheOrderItems();
                            MediaCoverUtil.setCacheOrderPic(galleryKeepItems);
                        }
                        openOrderEvaluate();
                    }
                    finish();
                }

            } else if (requestCode == 9880) {//裁剪照片后再出去
                // The cropped path becomes the only result item, and finishWithResult returns it.
                String cropPath = data.getStringExtra(KEY_CROP_PATH);
                PhotoItem photoItem = new PhotoItem(-1, cropPath);
                photoItem.setSelect(true);
                photoItems.clear();
                photoItems.add(photoItem);
                StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "photo_2_crop_success", "source", source);
                finishWithResult();
            } else if (requestCode == 9878) {//从视频预览页返回
                // A recognizer failure noted earlier is traced here because the shot itself still
                // succeeded.
                if (this.initIflyFail){
                    Trace.errorTraceDetail("initIfly error,but shoot success", "initIfly Message = " + initIflyMessage,
                            "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
                }
                StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "record_2_review_success", "source", source);
                if (data.hasExtra(KEY_MUSIC_PATH)) {
                    localMusicPath = data.getStringExtra(KEY_MUSIC_PATH);
                }
                StatServiceUtil.reportEvent("video_record_confirm");
                // Builds the shot item from mediaPath, the duration, the cover and the dimensions
                // saved in onRecordComplete, plus any music chosen on the review screen.
                PhotoItem photoItem = new PhotoItem(-1, mediaPath);
                // Milliseconds to whole seconds: 12300 becomes 12.
                photoItem.setDuration((int) (duration / 1000));
                photoItem.setSelect(true);
                photoItem.setPic_local_path(TextUtils.isEmpty(coverPath) ? YmtMediaUtil.getVideoThumbnailPath(mediaPath) : coverPath);
                photoItem.setVideo_h("" + video_h);
                photoItem.setVideo_w("" + video_w);
                photoItem.setAlbumType(1);
                photoItem.setVideo_from("shoot");
                photoItem.setSupply_id(relation_supply);
                photoItem.setAspecRadio(aspecRadio);
                if (!TextUtils.isEmpty(localMusicPath)) {
                    photoItem.setMusic_path(localMusicPath);
                }
                photoItems.clear();
                photoItems.add(photoItem);
                finishWithResult();
            }
        } else {
            // Posting defers cancel() until after the result has been handled and the window is
            // ready again.
            getWindow().getDecorView().post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    cancel();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Redraws the idle or paused state based on the recorder's total duration. Zero means nothing
     * is recorded, which shows the gallery entry and the maximum time. Any recorded time shows the
     * elapsed seconds and the delete button instead.
     */
    private void refreshPauseUI() {
        if (!"找货".equals(template_name)) {
            ll_switch_camera.setVisibility(View.VISIBLE);
        }
        if ("market_publish".equals(source)) {
            tv_max_record_time.setText(max_record_time + "秒 实拍");
        } else {
            tv_max_record_time.setText(max_record_time + "秒");
        }
        // Next is refreshed first for every path; the non-zero branch refreshes it again with the
        // same duration.
        refreshConfirmBtn(mRecorder.getDuration());
        if (mRecorder.getDuration() == 0) {
            mRecordTimeTxt.setText("0秒");
            mRecordBtn.setImageResource(R.drawable.peaf_paizhao_btn);
            mRecordTimeTxt.setVisibility(View.GONE);
            mDeleteBtn.setVisibility(View.GONE);
            tv_max_record_time.setVisibility(View.VISIBLE);
            if (allow_gallery) {
                if (!"找货".equals(template_name)) {
                    ll_gallery.setVisibility(View.VISIBLE);
                }
                tv_next_step.setVisibility(View.GONE);
            } else {
                ll_gallery.setVisibility(View.GONE);
                refreshConfirmBtn(mRecorder.getDuration());
            }
            if (isFirst) {
                isFirst = !isFirst;
            }
            initPopupHint();
        } else {
            mRecordBtn.setImageResource(R.drawable.peaf_luzhi_btn_2);
            mRecordTimeTxt.setVisibility(View.VISIBLE);
            // Truncates to tenths of a second: 3456 ms becomes 34 by long division, then 34 / 10.0
            // gives 3.4 seconds. The value is capped at max_record_time.
            float currentTime = (float) (mRecorder.getDuration() / 100 * 1.0 / 10);
            if (currentTime >= max_record_time) {
                currentTime = max_record_time;
            }
            mRecordTimeTxt.setText(currentTime + "秒");
            tv_record_tip.setVisibility(View.GONE);
            arrow_record_tip.setVisibility(View.GONE);
            ll_gallery.setVisibility(View.GONE);
            mDeleteBtn.setVisibility(View.VISIBLE);
            tv_max_record_time.setVisibility(View.GONE);
            refreshConfirmBtn(mRecorder.getDuration());
        }
    }

    /**
     * Next is always made visible. It is enabled only above the minimum and below the maximum
     * minus 0.5 s. Example with min 0 and max 8: 0 ms is disabled, 300 ms is enabled, and 7600 ms
     * is disabled because 7600 >= 7500.
     */
    private void refreshConfirmBtn(long duration) {
        tv_next_step.setVisibility(View.VISIBLE);
        //添加0.5秒误差
        if (duration >= (max_record_time - 0.5) * 1000) {
            tv_next_step.setEnabled(false);
        } else if (duration > min_record_time * 1000) {
            tv_next_step.setEnabled(true);
        } else {
            tv_next_step.setEnabled(false);
        }
    }

    /**
     * Pictures that isBigPicture flags keep the placeholder instead of being decoded; others load
     * through Glide, scaled to a px_48 square.
     */
    private void refreshGalleryIcon(PhotoItem lastPhotoItem) {
        if (YMTGalleryPicker.isBigPicture(lastPhotoItem)) {
            iv_gallery.setImageResource(R.drawable.shangchuantu);
        } else {
            String pathLastPhoto = lastPhotoItem.getPath();
            int iconSize = SizeUtil.px(R.dimen.px_48);
            if (pathLastPhoto != null && iv_gallery != null) {
                Glide.with(this).load(pathLastPhoto).placeholder(R.drawable.shangchuantu).override(iconSize, iconSize).into(iv_gallery);
            }
        }
    }

    /**
     * Recording look: active button image, elapsed time shown, and delete, gallery, tips and
     * maximum time hidden.
     */
    private void refreshRecordingUi() {
        mRecordBtn.setImageResource(R.drawable.peaf_luzhi_btn);
        mDeleteBtn.setVisibility(View.GONE);
        tv_max_record_time.setVisibility(View.GONE);
        mRecordTimeTxt.setVisibility(View.VISIBLE);
        tv_next_step.setVisibility(View.VISIBLE);
        tv_record_tip.setVisibility(View.GONE);
        arrow_record_tip.setVisibility(View.GONE);
        ll_gallery.setVisibility(View.GONE);
    }

    /**
     * order_evaluate with a customer id jumps to the evaluation page instead. Otherwise an active
     * recording is paused and recognition stopped. The screen then closes with RESULT_CANCELED
     * when no part exists, or asks through the give-up dialog. Nothing happens once mRecorder is
     * null.
     */
    @Override
    public void onBackPressed() {
        Log.d("MediaRecordActivity", "backPressed");
        if ("order_evaluate".equals(source) && !TextUtils.isEmpty(customer_id_0)) {
            openOrderEvaluate();
        } else {
            if (mRecorder != null) {
                if (mRecorder.getRecordState() >= 10) {
                    mRecorder.pauseRecord();
                    if (needCaption) {
                        stopIfly();
                    }
                }
                if (mRecorder.getPartCount() == 0) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    showGiveupRecordDialog();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Fast repeated clicks on the same view return before any handling or instrumentation.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        if (view == ll_switch_camera) {
            // switchCamera returns the new camera type, and the face outline image and its margins
            // are switched to match.
            int result = mRecorder.switchCamera();
            FrameLayout.LayoutParams portraitParam = (FrameLayout.LayoutParams) iv_portrait.getLayoutParams();
            if (result == CameraType.BACK.getType()) {
                ll_switch_camera.setActivated(false);
                portraitParam.setMargins(0, statusHeight + SizeUtil.px(R.dimen.px_290), 0, 0);
                iv_portrait.setImageResource(R.drawable.modifanhuanjingtouxiang);
                iv_portrait.setLayoutParams(portraitParam);
            } else if (result == CameraType.FRONT.getType()) {
                ll_switch_camera.setActivated(true);
                portraitParam.setMargins(SizeUtil.px(R.dimen.px_54), statusHeight + SizeUtil.px(R.dimen.px_290), SizeUtil.px(R.dimen.px_54), 0);
                iv_portrait.setLayoutParams(portraitParam);
                iv_portrait.setImageResource(R.drawable.zhenshitouxiang);
            }
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "switch_camera_btn", "source", source);
        } else if (view == mDeleteBtn) {
            mRecordTimelineView.selectLast();
            mDeleteBtn.setActivated(true);
            mRecordTimelineView.deleteLast();
            mDeleteBtn.setActivated(false);
            if (needCaption) {
                deleteCaption();
            }
            mRecorder.deletePart();
            refreshPauseUI();
        } else if (view == ll_gallery) {
            if (allow_gallery) {
                StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "record_2_gallery", "source", source);
                // The gallery opens only once both storage permissions are granted; its result
                // comes back as request 9881.
                YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法打开相册，请您一定不要拒绝哦～",
                        "请在“权限”设置中开启读写权限，您才可以打开相册。", new PermissionPluglnUtil.PermissionCallback() {
                            @Override
                            public void ymt2Menu() {

                            }

                            @Override
                            public void ymtGanted() {
                                // Numeric settings are passed as strings, matching how initData
                                // here reads the same keys.
                                Intent intent = YmtPluginActivity.newIntent2(GalleryActivity.class);
                                intent.putExtra("source", String.valueOf(source));
                                intent.putExtra("has_pic", (has_pic));
                                intent.putExtra("need_crop", (need_crop));
                                intent.putExtra("clip", (clip));
                                intent.putExtra("limit_size", String.valueOf(limit_size));
                                intent.putExtra("left_size", String.valueOf(left_size));
                                intent.putExtra("min_record_time", String.valueOf(min_record_time));
                                intent.putExtra("max_record_time", String.valueOf(max_record_time));
                                intent.putExtra("target_url", String.valueOf(target_url));
                                intent.putExtra("add_bgm", add_bgm);
                                intent.putExtra("add_gif", add_gif);
                                intent.putExtra("max_byte", String.valueOf(max_byte));
                                intent.putExtra("has_video", (has_video));
                                intent.putExtra("origin_pic", (false));
                                intent.putExtra("template_name", (template_name));
                                intent.putExtra("aspecRadio", (aspecRadio));
                                startActivityForResult(intent, 9881);
                            }

                            @Override
                            public void ymtCancel() {
                                ToastUtil.show("未获取到存储权限");
                            }
                        }, "为了方便您调用本地文件，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else if (view == tv_next_step) {
            // Next is disabled at once so a repeat tap cannot act twice. An active recording is
            // paused; otherwise the recorder is stopped.
            tv_next_step.setEnabled(false);
            mDeleteBtn.setVisibility(View.GONE);
            tv_max_record_time.setVisibility(View.VISIBLE);
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "next_step", "source", source);
            if ("找货".equals(template_name)) {
                StatServiceUtil.trackEventWithValidation("new_publish_purchase", "function", "点击下一步按钮");
            }
            if (mRecorder.getRecordState() >= 10) {
                mRecorder.pauseRecord();
            } else {
                mRecorder.stopRecord();
            }
        } else if (view == iv_back) {
            StatServiceUtil.trackEventWithValidation("stat_media_pick", "function", "点击关闭");
            onBackPressed();
        } else if (view == tv_template_tip) {
            // Toggles the template overlay; the state persists and initPopupHint respects it on
            // later idle redraws.
            showTemplate = !showTemplate;
            if (showTemplate) {
                StatServiceUtil.trackEventWithValidation("stat_media_pick", "function", "显示模板");
                tv_template_tip.setText("隐藏模板");
                tv_template_tip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.xiangjixiugai), null, null);
                if (tv_tip_content != null) {
                    tv_tip_content.setVisibility(View.VISIBLE);
                }
                if (tv_direct_shot_tip != null) {
                    tv_direct_shot_tip.setVisibility(View.VISIBLE);
                }
            } else {
                StatServiceUtil.trackEventWithValidation("stat_media_pick", "function", "隐藏模板");
                tv_template_tip.setText("显示模板");
                tv_template_tip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tuichu), null, null);
                if (tv_tip_content != null) {
                    // Any running fade from showAnimateHint is stopped before the text is hidden.
                    tv_tip_content.clearAnimation();
                    tv_tip_content.setVisibility(View.GONE);
                }
                if (tv_direct_shot_tip != null) {
                    tv_direct_shot_tip.setVisibility(View.GONE);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //region gesture
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // 如果相机不支持缩放
        int maxZoom = mRecorder.getMaxZoom();
        if (maxZoom == 0) {
            TXCLog.i(TAG, "camera not support zoom");
            return false;
        }
        // Only the change since the previous callback is added, so a new pinch continues from the
        // current zoom. Example with max zoom 10: the factor moves from 1.0 to 1.3, mScaleFactor
        // goes from 0.2 to 0.5, and the zoom step becomes 5.
        float delta = detector.getScaleFactor() - mLastScaleFactor;
        mScaleFactor += delta;
        mLastScaleFactor = detector.getScaleFactor();
        if (mScaleFactor < 0) {
            mScaleFactor = 0;
        }
        if (mScaleFactor > 1) {
            mScaleFactor = 1;
        }
        int scaleZoom = Math.round(mScaleFactor * maxZoom);
        mRecorder.setZoom(scaleZoom);
        // Returning false tells the detector the event was not handled, so it keeps reporting the
        // factor against the gesture start; that is why the difference against mLastScaleFactor is
        // needed.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Records the starting factor so the first onScale difference of a gesture is measured
        // from here.
        mLastScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX, float velocityY) {
        arg1.getY();
        arg0.getY();

        // Horizontal distance from the down point to the up point. More than 300 px to the right
        // is consumed with no action, and more than 300 px to the left behaves like back.
        float distanceX = arg1.getX() - arg0.getX();

        if (distanceX > 300) {
            return true;
        } else if (distanceX < -300) {
            // 向左滑动关闭页面
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        Math.abs(arg2);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        float x = arg0.getX();
        float y = arg0.getY();
        // Focuses the camera at the tapped point in the preview's coordinates.
        mRecorder.setFocus(x, y);
        return false;
    }

//endregion

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On the record button, a press schedules a delayed start and a release is handed to
        // fingerUp. On the preview, events go to the pinch or gesture detector. Every touch is
        // consumed.
        LogUtil.logArrow(TAG, "onTouch");
        if (v == mRecordBtn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A delayed start is prepared only when video is allowed and nothing is currently
                // recording.
                if (mRecorder.getRecordState() < 10 && has_video) {
                    LogUtil.logArrow(TAG, "isstart");
                    runnable = new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            LogUtil.logArrow(TAG, "started");
                            startRecording();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    };
                    if (need_long_press) {
                        // In long-press mode, holding for 200 ms starts recording; a release
                        // before that removes the runnable in fingerUp, so the press counts as a
                        // tap.
                        mRecordBtn.postDelayed(runnable, DELAY_FOR_TRAKE_PHOTE_MILLIS);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                arrow_record_pop.setVisibility(View.GONE);
                if ("找货".equals(template_name)) {
                    StatServiceUtil.trackEventWithValidation("new_publish_purchase", "function", "点击拍摄按钮");
                }
                LogUtil.logDevOnly((System.currentTimeMillis() - lastTimeClickRecord) + "----");
                // Releases within 500 ms of the last accepted release are swallowed and also
                // cancel a pending start. Example: releases at 0 ms and 300 ms, so the second is
                // ignored; one at 600 ms is handled.
                if (System.currentTimeMillis() - lastTimeClickRecord <= INTERVAL_CLICK_RECORD) {
                    if (runnable != null) {
                        mRecordBtn.removeCallbacks(runnable);
                    }
                    return true;
                }
                lastTimeClickRecord = System.currentTimeMillis();
                LogUtil.logArrow(TAG, "touch:up|cancel");
                fingerUp();
            }
        } else if (v.equals(video_preview)) {
            // Two or more fingers go to pinch zoom and one finger to fling and tap; other pointer
            // counts are ignored.
            if (event.getPointerCount() >= 2) {
                scaleGestureDetector.onTouchEvent(event);
            } else if (event.getPointerCount() == 1) {
                gestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * Delayed start created by the latest press; it is replaced on each press and removed on
     * release.
     */
    protected Runnable runnable;

    /**
     * Minimum gap in milliseconds between two handled releases of the record button.
     */
    private static final long INTERVAL_CLICK_RECORD = 500L;
    private long lastTimeClickRecord = 0L;

    /**
     * Decides what a release means. If recording, it pauses. Otherwise it starts recording when
     * parts already exist or photos are disabled, and in any other case it takes a photo. Example
     * in photo-and-video mode: a quick tap with nothing recorded takes a photo, while a 200 ms
     * hold has already started recording, so the release pauses it.
     */
    private void fingerUp() {
        LogUtil.logArrow(TAG, "fingerUp");
        if (runnable != null) {
            LogUtil.logArrow(TAG, "removeCallbacks");
            mRecordBtn.removeCallbacks(runnable);
        }
        if (mRecorder == null) {
            return;
        }
        if (mRecorder.getRecordState() >= 10) {
            //暂停成功前禁止连续暂停
            mRecordBtn.setEnabled(false);
            LogUtil.logArrow(TAG, "pauseRecord");
            if (needCaption) {
                stopIfly();
            }
            mRecorder.pauseRecord();
            return;
        }

        // Once a part exists, every tap resumes recording instead of taking a photo.
        if (mRecorder.getPartCount() > 0 || !has_pic) {
            LogUtil.logArrow(TAG, "startRecording");
            // For market_publish, the very first start (no parts, zero duration) goes through
            // initHintAnim, which starts recording, plus the hint animation. Only the animation
            // runs if the state is exactly 10.
            if ("market_publish".equals(source) && null != mRecorder && 0 == mRecorder.getPartCount() && 0 == mRecorder.getDuration()) {
                if (mRecorder.getRecordState() != 10) {
                    initHintAnim();
                }
                showAnimateHint();
                LogUtil.logDevOnly(mRecorder.getDuration() + "---" + mRecorder.getPartCount() + "---" + mRecorder.getRecordState());
            } else {
                startRecording();
                //是否需要生成字幕
                if (needCaption) {
                    // Recognition starts 300 ms after recording, so each segment gets its own
                    // session.
                    handler.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            startIfly();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 300);
                }
            }
        } else {
            LogUtil.logArrow(TAG, "aspect takePhoto");
            // A photo is already pending, so this release does nothing.
            if (photoing) {
                return;
            }
            LogUtil.logArrow(TAG, "takePhoto");
            takePhoto();
        }
    }

    /**
     * 撤销字幕
     */
    private void deleteCaption() {
        // Keeps captions aligned with segments by dropping the newest entry; it does nothing when
        // no caption exists.
        if (captionResult == null || captionResult.isEmpty()) {
            return;
        }
        captionResult.remove(captionResult.size() - 1);
    }

    /**
     * Progress is only drawn while recording; late callbacks after a pause are ignored.
     */
    @Override
    public void onRecordProgress(long progress) {
        LogUtil.logArrow(TAG, "record progress " + progress + " " + mRecorder.getDuration());
        if (mRecorder.getRecordState() < 10) {
            return;
        }

        int currentProcess = (int) progress;
        mRecordTimelineView.setDuration(currentProcess);
        // Same truncation to tenths as refreshPauseUI: 5049 ms shows 5.0 seconds.
        float currentTime = (float) (progress / 100 * 1.0 / 10);
        if (currentTime >= max_record_time) {
            currentTime = max_record_time;
        }
        mRecordTimeTxt.setText(currentTime + "秒");
        refreshConfirmBtn(progress);
    }

    @Override
    public void onRecordComplete(RecordResult result) {
        Log.d(TAG, "onRecordComplete: txRecordResult.code === " + result.retCode);
        // A negative return code is logged with the output path, and the screen stays as it is.
        if (result.retCode < 0) {
            //录制失败
            CodeLogUtil.getInstance().uploadDataToService("tx_video_error", "path_not_found", mediaPath != null ? mediaPath : "path null", "video record error:" + result.retCode);
            return;
        }
        tv_next_step.setEnabled(false);
        if (mRecorder != null) {
            // The total duration is saved now because the review branch of onActivityResult uses
            // it for the shot item.
            duration = mRecorder.getDuration();
            LogUtil.logArrow(TAG, "onRecordComplete " + mRecorder.getDuration());
        }
        coverPath = result.coverPath;
        if (needCaption) {
            stopIfly();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the cover's header dimensions without allocating pixels.
        options.inJustDecodeBounds = true;
        FileInput fileInput = FileInput.newBuilder().setFile(new File(coverPath)).build();
        InputStream ins = FileManager.getInstance().openInputStream(fileInput);
        try {
            NBSBitmapFactoryInstrumentation.decodeStream(ins, null, options);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(ins);
        }
        video_w = options.outWidth;
        video_h = options.outHeight;

        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "record_2_review", "source", source);
        StatServiceUtil.trackEventWithParams("MediaPickPage","function","record_go_review","source",source);
        //跳转到视频回顾页面
        Intent intent = YmtPluginActivity.newIntent2(VideoReviewV2Activity.class);
        intent.putExtra("videoPath", result.videoPath);//视频文件路径
        if (mRecorder != null) {
            // Duration in whole seconds as a string, for example 8000 ms becomes 8.
            intent.putExtra("video_time", String.valueOf(mRecorder.getDuration() / 1000));//视频时长
        }
        intent.putExtra("source", source);
        intent.putExtra("template_name", template_name);
        intent.putExtra("from_edit", false);
        intent.putExtra("add_bgm", add_bgm);
        intent.putExtra("add_gif", add_gif);
        // The review screen's outcome returns here as request 9878; a non-OK result discards the
        // recording through cancel().
        startActivityForResult(intent, 9878);
    }

    /**
     * Events 1 and 5 both end a pause. Event 1 closes the current timeline segment, and event 5
     * resets the last one. Both redraw the idle UI and re-enable the record button that fingerUp
     * disabled. Events 3 and 4 are ignored.
     */
    @Override
    public void onRecordEvent(int event, Bundle bundle) {
        LogUtil.logArrow(TAG, "onRecordEvent " + event + " " + mRecorder.getDuration());
        if (event == 1) {
            mRecordTimelineView.clipComplete();
            refreshPauseUI();
            mRecordBtn.setEnabled(true);
        } else if (event == 3 || event == 4) {
        } else if (event == 5) {
            mRecordTimelineView.resetLast();
            refreshPauseUI();
            mRecordBtn.setEnabled(true);
        }
    }

    /**
     * 录制页开始
     */
    private void initHintAnim() {
        // Hides the bottom tips and shows the cover, then starts recording and, when captions are
        // on, recognition 300 ms later.
        tv_record_tip.setVisibility(View.GONE);
        arrow_record_tip.setVisibility(View.GONE);
        half_cover.setVisibility(View.VISIBLE);
        startRecording();
        if (needCaption) {
            handler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    startIfly();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 300);
        }
    }

    /**
     * The bitmap is written to a new photo file, then dealWithPhoto is posted with runOnUiThread
     * so the UI and navigation run on the main thread whichever thread delivered the bitmap.
     */
    @Override
    public void onPhotoTake(Bitmap img) {
        String pictureFileName = YmtMediaUtil.getOutputPhotoFile().toString();
        FileOutputStream fos = null;
        try {
            // JPEG at quality 85. The bitmap is recycled right after compress and must not be used
            // again. If the file cannot be opened, no item is returned.
            fos = new FileOutputStream(pictureFileName);
            // 压缩
            img.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            img.recycle();
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
            e.printStackTrace();
            // Clears the pending flag so the next tap can try again.
            photoing = false;
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
                    e.printStackTrace();
                }
            }
        }
        final PhotoItem photoItem = new PhotoItem(-1, pictureFileName);
        photoItem.setSelect(true);
        photoItem.setAspecRadio(aspecRadio);
        runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                dealWithPhoto(photoItem);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

    }

    /**
     * Clears the pending flag, then either sends the photo to crop or returns it as the only
     * result.
     */
    private void dealWithPhoto(PhotoItem photoItem) {
        photoing = false;
        if (need_crop) {
            cropJump(photoItem);
        } else {
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "photo_success", "source", source);
            photoItems.clear();
            photoItems.add(photoItem);
            finishWithResult();
        }
    }

    /**
     * 拍摄照片跳转裁剪
     */
    private void cropJump(PhotoItem photoItem) {
        if (photoItems == null) {
            ToastUtil.show("拍照出错");
            Trace.errorTrace("takePhoto need crop image but result image list is empty", "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
        } else {
            // Only items with album type 0 go to the crop page, whose result returns as request
            // 9880.
            if (need_crop && photoItem.getAlbumType() == 0) {
                StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "photo_2_crop", "source", source);
                PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/crop_picture?crop_input_source=" + photoItem.getPath() + "&aspecRadio=" + photoItem.getAspecRadio(),
                        9880);
            }
        }
    }

    public void takePhoto() {
        StatServiceUtil.trackEventWithValidation("stat_media_pick", "function", "点击拍摄");
        try {
            // The flag is set before the call so that a throw can reset it, and a repeat tap
            // cannot issue a second request meanwhile.
            photoing = true;
            if (mRecorder != null) {
                mRecorder.takePhoto(true);
            }
        } catch (Throwable exception) {
            photoing = false;
            LocalLog.log(exception, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
            Trace.errorTraceDetail("take phote error",exception.getMessage(),"com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
            exception.printStackTrace();
        }
    }

    private void deleteFile() {
        // Removes the output video if it exists; deletion failure is not checked.
        File file = new File(mediaPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 是否需播放动画
     */
    private void showAnimateHint() {
        // Only the 找货 template animates. The face outline fades in and out for 1000 ms per run
        // with 10 reversing repeats (11 runs, about 11 s) and is then hidden. The template text
        // blinks for three runs only while the template is shown.
        if ("找货".equals(template_name)) {
            if (iv_portrait != null) {
                iv_portrait.setVisibility(View.VISIBLE);
                Animation ttop = new AlphaAnimation(1.0f, 0.0f);
                ttop.setDuration(1000);
                ttop.setRepeatCount(10);
                ttop.setRepeatMode(Animation.REVERSE);
                iv_portrait.startAnimation(ttop);
                if (showTemplate) {
                    Animation ttop1 = new AlphaAnimation(1.0f, 0.0f);
                    ttop1.setDuration(1000);
                    ttop1.setRepeatCount(2);
                    ttop1.setRepeatMode(Animation.REVERSE);
                    tv_tip_content.startAnimation(ttop1);
                    ttop1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tv_tip_content.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                ttop.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_portrait.clearAnimation();
                        iv_portrait.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * Three choices: cancel only closes the dialog; retake clears the captions and discards every
     * part and the output file through cancel(); exit deletes all parts and finishes with
     * RESULT_CANCELED.
     */
    private void showGiveupRecordDialog() {
        RecordBottomDialog.OnClickListener onClickCancel = new RecordBottomDialog.OnClickListener() {
            @Override
            public void onClick(RecordBottomDialog dialog, String selectName) {
                dialog.dismiss();
            }
        };
        RecordBottomDialog.OnClickListener onClickGiveup = new RecordBottomDialog.OnClickListener() {
            @Override
            public void onClick(RecordBottomDialog dialog, String selectName) {
                //讯飞语音删除
                if (needCaption) {
                    if (captionResult != null) {
                        captionResult.clear();
                    }
                }
                cancel();
                dialog.dismiss();
            }
        };
        RecordBottomDialog.OnClickListener giveUpRecord = new RecordBottomDialog.OnClickListener() {
            @Override
            public void onClick(RecordBottomDialog dialog, String selectName) {
                mRecorder.deleteAllPart();
                mRecordTimeTxt.setText("0秒");
                setResult(RESULT_CANCELED);
                dialog.dismiss();
                finish();
            }
        };
        RecordBottomDialog dialog = new RecordBottomDialog(this, "取消", onClickCancel, "重新拍摄", onClickGiveup, "退出", giveUpRecord);
        dialog.show();

    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        //有权限时才启动录制
        if (YmtMediaUtil.hasPermission(this)) {
            // The recorder is started only when the media permissions check passes.
            mRecorder.onStart();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRecorder != null) {
            // mRecorder is null-checked here because onPause can follow onDestroy ordering issues
            // only in theory; the call just forwards the pause.
            mRecorder.onPause();
        }
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();

        // Stops the recorder and any recognition whenever the screen leaves view.
        mRecorder.onStop();
        if (needCaption) {
            stopIfly();
        }
    }

    /**
     * 启动讯飞
     */
    private void startIfly() {
        if (mIatResults != null && !mIatResults.isEmpty()) {
            mIatResults.clear();
        }
        IFLYTekRecognizerUtil.getIFYInstance().start();
    }

    /**
     * 停止讯飞
     */
    private void stopIfly() {

        IFLYTekRecognizerUtil.getIFYInstance().stopListening();
    }

    /**
     * The recorder is released and set to null, and with captions on the recognizer is stopped,
     * cancelled and destroyed. Any throwable is logged so teardown does not crash.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mRecorder != null) {
                mRecorder.onDestroy();
            }
            mRecorder = null;
            if (needCaption) {
                stopIfly();
                IFLYTekRecognizerUtil.getIFYInstance().cancel();
                //释放SpeechRecognizer资源
                destroyIfly();
                iflyTekRecognizerCallBack = null;
            }
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
            throwable.printStackTrace();
        }
    }


    /**
     * 释放SpeechRecognizer资源
     */
    private void destroyIfly() {
        IFLYTekRecognizerUtil.getIFYInstance().destroy();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void providerPhotoItems(List<PhotoItem> photoItems, boolean isLastPage) {
        // The parameter shadows the field; the first item of this page is the one used for the
        // thumbnail.
        if (photoItems == null || photoItems.size() <= 0) {return;
        }

        PhotoItem lastPhotoItem = photoItems.get(0);
        refreshGalleryIcon(lastPhotoItem);
    }

    /**
     * 模板View
     */
    private void initPopupHint() {
        /**
         * 发布商品时，拍摄底部有模板说明
         */
        if ("market_publish".equals(source)) {
            // Without template text both template views are hidden. Otherwise the text is shown
            // only while showTemplate is true, and the toggle is always shown.
            if (templateEntity == null || templateEntity.template == null || TextUtils.isEmpty(templateEntity.template)) {
                tv_tip_content.setVisibility(View.GONE);
                tv_template_tip.setVisibility(View.GONE);
            } else {
                if (showTemplate) {
                    tv_tip_content.setVisibility(View.VISIBLE);
                    tv_tip_content.setText(templateEntity.template);
                    // In 找货 mode the content field replaces the template text, with a px_32 size
                    // and the default typeface.
                    if ("找货".equals(template_name)) {
                        if (tv_tip_content != null) {
                            tv_tip_content.setText(templateEntity.content);
                            tv_tip_content.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32));
                            tv_tip_content.setTypeface(Typeface.DEFAULT);
                        }
                    }
                }
                tv_template_tip.setVisibility(View.VISIBLE);
            }
            // Bottom tips are refreshed only for market_publish.
            showButtomTips();
        } else {
            if (templateEntity == null || templateEntity.template == null || TextUtils.isEmpty(templateEntity.template)) {
                tv_tip_content.setVisibility(View.GONE);
                tv_template_tip.setVisibility(View.GONE);
            } else {
                if (showTemplate) {
                    tv_tip_content.setVisibility(View.VISIBLE);
                    tv_tip_content.setText(templateEntity.template);
                }
                tv_template_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化讯飞
     */
    private void initIfly() {

        // A new caption list and fragment map are created each time, so captions start empty.
        captionResult = new ArrayList<>();
        mIatResults = new LinkedHashMap<String, String>();

        iflyTekRecognizerCallBack = new IFLYTekRecognizerCallBack() {
            @Override
            public void onBeginOfSpeech() {
                Log.d(TAG, "onBeginOfSpeech: ");
            }

            @Override
            public void onEndOfSpeech() {
                Log.d(TAG, "onEndOfSpeech: ");
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                Log.d(TAG, "onResult: printResult ==  " + printResult(results));
                // Only final results matter. While still recording and while reStartIflyNum is
                // below 5, the session text is stashed and recognition restarts. Otherwise the
                // stash plus this final text is added as one caption entry for the segment.
                if (isLast) {
                    // 判断录制是否已经结束
                    if (mRecorder != null
                            && mRecorder.getRecordState() >= 10
                            && reStartIflyNum < 5) {
                        // printResult re-puts the same sn key, so calling it again after the log
                        // does not double the text.
                        temCaption += printResult(results);
                        reStartIflyNum++;
                        startIfly();
                        Log.d(TAG, "视频录制中，暂存翻译文字：" + temCaption);

                    } else {
                        Log.d(TAG, "一段视频录制结束，暂存内容：" + temCaption);
                        if (captionResult != null) {
                            if (!TextUtils.isEmpty(temCaption)) {
                                captionResult.add(temCaption + printResult(results));
                            } else {
                                captionResult.add(printResult(results));
                            }
                        }
                        temCaption = "";
                    }
                }
            }


            @Override
            public void onError(String message, int code) {
                Log.d(TAG, "onError: message == " + message);
                // Marks the failure so a later successful shot can be traced with this message.
                initIflyFail = true;
                initIflyMessage = message;
                Trace.errorTraceDetail("initIfly error", "code = " + code + ",msg = " + message,
                        "com/cyrotec/app/sdk/media/tool/activity/MediaRecordActivity$9");
            }

            @Override
            public void onVolumeChanged(int volume) {
                Log.d(TAG, "onVolumeChanged: volume == " + volume);
            }
        };
        // Recognizer setup, with the audio saved as WAV under a name taken from the current time
        // in milliseconds.
        IFLYTekRecognizerUtil.getIFYInstance().createIFLYTek(getApplicationContext(), iflyTekRecognizerCallBack)
                .setVadbos(10000)
                .setVadeos(10000)
                .setAsrppt(true)
                .setAudioFormat("wav")
                .setAudioPath(System.currentTimeMillis() + "");
    }


    /**
     * Parses the text of one result, stores it under its sn field (null if the JSON cannot be
     * read), and returns all fragments of the current session joined in arrival order.
     */
    private String printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/MediaRecordActivity");
            e.printStackTrace();
        }
        mIatResults.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    /**
     * In 找货 mode the bottom tips are hidden and the face outline is shown after 100 ms with the
     * face prompt. Otherwise the tip and its arrow are shown.
     */
    private void showButtomTips() {
        if ("找货".equals(template_name)) {
            tv_record_tip.setVisibility(View.GONE);
            arrow_record_tip.setVisibility(View.GONE);
            if (iv_portrait != null) {
                iv_portrait.clearAnimation();
                iv_portrait.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        iv_portrait.setVisibility(View.VISIBLE);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 100L);

            }
            if (tv_direct_shot_tip != null) {
                tv_direct_shot_tip.setText("请将面部放入提示框内：");
                tv_direct_shot_tip.setTypeface(Typeface.DEFAULT);
            }
        } else {
            tv_record_tip.setVisibility(View.VISIBLE);
            arrow_record_tip.setVisibility(View.VISIBLE);
        }
    }
}
