/*
 * Lets the user pick photos and videos from the device's albums and hands the picks back to the
 * caller, or forwards them to a crop or video-edit screen. onCreate reads the caller's options
 * through initData and builds the views. It then asks YMTGalleryPicker for albums, which come back
 * through providerPhotoAlbums and then, page by page, through providerPhotoItems. Each grid tap
 * goes to onItemClick, which adds or removes the item in the static MediaSelector.photoItems and
 * keeps each item's order numbered 1..n. When the new upload type is set, each selected video is
 * queued as an EditTaskBean and compressed one at a time by ClipRunnable on a shared executor, and
 * its results return to the main thread through EditHandler. confirm rewrites edited items to
 * their output files on an io thread, then sets the activity result or jumps onward.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.media.editor.VideoEditorFactory;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.bean.PhotoGridItem;
import com.cyrotec.app.sdk.media.tool.entity.MediaSelector;
import com.cyrotec.app.sdk.media.tool.fragment.VideoEditFragment;
import com.cyrotec.app.sdk.media.tool.gallery.YMTGalleryPicker;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.PhotoAlbumDataSource;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.PhotoItemDataSource;
import com.cyrotec.app.sdk.media.tool.linstener.OnPhotoItemClickListener;
import com.cyrotec.app.sdk.media.tool.linstener.OnRecyclerViewPreloadMoreListener;
import com.cyrotec.app.sdk.media.tool.view.GridSpacingItemDecoration;
import com.cyrotec.app.sdk.media.tool.view.RecyclerPreloadView;
import com.cyrotec.app.sdk.media.util.FileUtils;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 媒体选择器
 */

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-新版本从相册选择图片", pageSubtitle = "")
@Router(path = {"gallery", "gallery_v2"})
@TargetApi(21)
public class GalleryActivity extends YmtPluginActivity implements PhotoAlbumDataSource.PhotoAlbumsProvider, PhotoItemDataSource.PhotoItemProvider, OnPhotoItemClickListener, OnRecyclerViewPreloadMoreListener {

    // Albums shown in the album panel. The same list instance is passed to PhotoAibumAdapter, so
    // it is cleared and refilled in place rather than reassigned; final keeps the adapter's
    // reference valid.
    private final List<PhotoAlbum> aibumList = new ArrayList<>();
    // Extra key under which confirm returns the serializable selection list to the caller.
    public static final String RESULT_DATA_PICTURES = "pictures";

    private ListView aibumGV;
    private PhotoAibumAdapter photoAibumAdapter;

    private ImageView iv_origin, iv_video_sync;
    private Button btn_preview;
    private LinearLayout ll_origin, ll_video_sync;
    private TextView tv_bucket_name;
    private RelativeLayout rl_videoEdit;

    // Album whose items fill the grid. Positions passed to onItemClick, EditTaskBean and
    // EditHandler all index into its bit list. It stays null until an album arrives from the
    // intent or from providerPhotoAlbums.
    @SuppressFieldNotInitialized
    private PhotoAlbum aibum;
    // Page of the current album already requested, 60 items per page; reset to 1 on album switch
    // and advanced by onRecyclerViewPreloadMore.
    private int page = 1;

    private LinearLayout ll_album;
    private VideoEditFragment videoEditFragment;
    // Whether the album panel is slid in; showAlbumList and dismissAlbumList check it, so a second
    // tap in the same state does nothing.
    private boolean isOpen;
    private TextView tv_send;
    private PhotoAdappter adapter;
    private RecyclerPreloadView rcvView;

    private boolean has_pic = true;
    private boolean has_video = true;
    // Together with limit_size == 1, makes a single image tap open the crop page instead of
    // selecting it.
    private boolean need_crop = false;//需要截图
    // Together with single-pick mode, makes a video tap open the video editor.
    private boolean clip = true;
    // Read as seconds from the intent and converted to milliseconds in maxCutDuration; also
    // forwarded to the video editor route.
    private int max_record_time = 8;//单位为秒
    // Videos whose duration is below this are refused in onItemClick and shown as unavailable in
    // the grid.
    private int min_record_time = 0;//单位为秒
    // Size cap in bytes for videos in the old upload branch; 3145728 is 3 × 1024 × 1024.
    private int max_byte = 3145728;
    // Total pick limit. onItemClick refuses a new pick once the selection reaches either this or
    // left_size; limit_size == 1 with left_size <= 1 is single-pick mode.
    private int limit_size = 15;
    // Picks still allowed by the caller; saved and restored across recreation in
    // onSaveInstanceState/onRestoreInstanceState.
    private int left_size = 15;
    // Caller tag sent with stats events. The values "chat" and "jump_cornucopia" change behaviour:
    // the first shows the video sync toggle, the second sends the picked video straight to an edit
    // route.
    private String source = "";
    private String template_name = "";
    // Aspect ratio string passed unchanged to the crop page; "0.8" unless the intent supplies one.
    private String aspecRadio = "0.8";
    private boolean add_bgm = false;
    private boolean add_gif = false;
    // Whether the caller wants the keep-original toggle shown.
    private boolean origin_pic = false;
    // State of the keep-original toggle, returned as "keep_original".
    private boolean originChecked = false;
    // State of the video sync toggle, starts checked, returned as "video_sync".
    private boolean videoSyncChecked = true;
    private NumberFormat format;
    // Longest video in milliseconds that can be picked without trimming. initData always
    // overwrites it from max_record_time, so 15000 never survives: a missing extra gives 8 × 1000
    // = 8000.
    private long maxCutDuration = 15_000;
    // Loaded from plugin preferences in initData; VIDEO_UPLOAD_TYPE_NEW sends onItemClick through
    // the compression-queue branch, anything else through the size-check branch.
    private int video_upload_type = 0;

    private final static int VIDEO_UPLOAD_TYPE_OLD = 0; //视频为原来的上传方式
    private final static int VIDEO_UPLOAD_TYPE_NEW = 1; //视频新上传方式

    // Paths of the current picks, added and removed alongside MediaSelector.photoItems; logged
    // when the send button is tapped.
    private ArrayList<String> paths = new ArrayList<>();
    // Photo IDs of the current picks as strings, kept in step with paths.
    private ArrayList<String> ids = new ArrayList<>();
    // Time of the last tap accepted by isDoubleClick; 0 at start, so the first tap is always
    // accepted.
    private long lastClickTime = 0;


    // FIFO queue of compression tasks. While editThreadIsFree is false, the head is the task being
    // encoded. Every method that touches the queue is synchronized on the activity, because the
    // encoder callbacks in ClipRunnable call removeFirstTask and startNextTask.
    @SuppressFieldNotInitialized
    private ArrayList<GalleryActivity.EditTaskBean> editTaskList;
    // False from the moment startTask hands the head to the encoder until startNextTask finds the
    // queue empty.
    private boolean editThreadIsFree = true;
    // Message codes in Message.what that ClipRunnable sends and EditHandler switches on.
    private final static int EDIT_SUCCESS = 0; //处理成功
    private final static int EDIT_FAILURE = 1;//处理失败
    private final static int EDIT_PROGRESS = 2; //处理中
    // Created in onCreate. ClipRunnable posts only when it is non-null, so messages sent before
    // onCreate are dropped.
    @Nullable
    private EditHandler editHandler;

    // Static executor that runs each ClipRunnable; being static, it is shared by every instance of
    // this activity.
    private static ExecutorService singleThreadExecutor = ShadowExecutors.l("\u200bcom.ymt360.app.sdk.media.tool.activity.GalleryActivity");

    // Request code for the preview screen; onActivityResult confirms when it returns OK with a
    // selection. 9880 and 9879 are the crop and video-editor request codes used by cropOrClipJump.
    private final static int REQUEST_CODE_PREVIEW = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_media_picker);
        StatusBarUtil.setTranslucent(this);
        // MediaSelector.photoItems is static and outlives this screen, so picks left over from an
        // earlier visit are dropped here.
        if (MediaSelector.photoItems != null) {
            MediaSelector.photoItems.clear();
        }

        // Must run before the view setup below, which reads limit_size, left_size, origin_pic,
        // has_video and source.
        initData();
        // Queue, free flag and handler exist before any tap can enqueue a compression task.
        editTaskList = new ArrayList<>();
        editThreadIsFree = true;
        editHandler = new EditHandler(this);

        tv_bucket_name = (TextView) findViewById(R.id.tv_bucket_name);
        // Title depends on has_pic and has_video, which initData has just set.
        setTitle();

        aibumGV = findViewById(R.id.folder_list);
        aibumGV.setVerticalScrollBarEnabled(false);
        aibumGV.setFastScrollEnabled(false);
        // Picking an album makes it current and requests its first 60 items. They come back to
        // providerPhotoItems with preload false, which replaces the bit list and rebuilds the grid
        // adapter.
        aibumGV.setOnItemClickListener((view, v, position, id) -> {
            aibum = aibumList.get(position);
            page = 1;
            YMTGalleryPicker.loadPhotoFirstItems(this, aibum, has_pic, has_video, 60, this);
            dismissAlbumList();
        });

        findViewById(R.id.rl_colse).setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation("stat_gallery", "function", "点击关闭");
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
        });

        photoAibumAdapter = new PhotoAibumAdapter(aibumList, this);
        aibumGV.setAdapter(photoAibumAdapter);

        ll_album = (LinearLayout) findViewById(R.id.ll_album);
        // Parks the album panel just below the visible area by giving it a top margin equal to the
        // screen height; showAlbumList resets the margin to 0.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_album.getLayoutParams();
        lp.setMargins(0, DisplayUtil.getScreenHeight(), 0, 0);
        ll_album.setLayoutParams(lp);
        isOpen = false;

        tv_send = findViewById(R.id.tv_send);
        // In single-pick mode a tap confirms directly through cropOrClipJump, so the send button
        // is hidden.
        if (limit_size == 1 && left_size <= 1) {
            tv_send.setVisibility(View.GONE);
        }


        findViewById(R.id.ll_album_catalogue).setOnClickListener(arg0 -> {
            NBSActionInstrumentation.onClickEventEnter(arg0);
            if (!isOpen) {
                showAlbumList();
            } else {
                dismissAlbumList();
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        tv_bucket_name.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (!isOpen) {
                showAlbumList();
            } else {
                dismissAlbumList();
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        btn_preview = findViewById(R.id.btn_preview);

        rcvView = (RecyclerPreloadView) findViewById(R.id.rcv_view);
        rcvView.setLayoutManager(new GridLayoutManager(this, 3));
        rcvView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.px_6), false));
        rcvView.setReachBottomRow(2);
        rcvView.setItemAnimator(null);
        rcvView.setOnRecyclerViewPreloadListener(this);

        tv_send.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // With the new upload type, sending is refused while any compression task is still
            // queued. The EDIT_SUCCESS handler is what writes each compressed output path onto the
            // selected item.
            if (video_upload_type == VIDEO_UPLOAD_TYPE_NEW && editTaskList != null && !editTaskList.isEmpty()) {
                ToastUtil.show("视频压缩中，请稍后再试");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "gallery_success", "source", source);
            confirm();
            Log.e("selected info", paths.toString());
            NBSActionInstrumentation.onClickEventExit();
        });


        format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);

        ll_origin = findViewById(R.id.ll_origin);
        iv_origin = findViewById(R.id.iv_origin);

        // The keep-original toggle appears only when the caller asked for origin_pic; its state
        // goes back as "keep_original".
        if (origin_pic) {
            ll_origin.setVisibility(View.VISIBLE);
        } else {
            ll_origin.setVisibility(View.GONE);
        }

        ll_origin.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (originChecked) {
                originChecked = false;
                iv_origin.setImageDrawable(getResources().getDrawable(R.drawable.icon_image_not_select));
            } else {
                originChecked = true;
                iv_origin.setImageDrawable(getResources().getDrawable(R.drawable.icon_image_select));
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        ll_video_sync = findViewById(R.id.ll_video_sync);
        iv_video_sync = findViewById(R.id.iv_video_sync);

        // The video sync toggle appears only for pickers that allow videos and were opened with
        // source "chat". Comparing from the literal side handles a null source.
        if (has_video && ("chat".equals(source))) {
            ll_video_sync.setVisibility(View.VISIBLE);
        } else {
            ll_video_sync.setVisibility(View.GONE);
        }

        ll_video_sync.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (videoSyncChecked) {
                videoSyncChecked = false;
                iv_video_sync.setImageDrawable(getResources().getDrawable(R.drawable.icon_image_not_select));
            } else {
                videoSyncChecked = true;
                iv_video_sync.setImageDrawable(getResources().getDrawable(R.drawable.icon_image_select));
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        // The assignment inside the condition makes an album passed under the "aibum" extra
        // current and shows its items at once. Without one, all albums are loaded asynchronously
        // and providerPhotoAlbums picks the first.
        if (getIntent() == null || getIntent().getExtras() == null || ((aibum = (PhotoAlbum) getIntent().getExtras().get("aibum")) == null)) {
            YMTGalleryPicker.loadPhotoAlbums(this, has_pic, has_video, this);
        } else {
            refreshData();
        }

        // The trim fragment lives in the layout; rl_editbg is the overlay that hosts it, shown by
        // onItemClick when a video is too long.
        videoEditFragment = (VideoEditFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_edit);
        rl_videoEdit = (RelativeLayout) findViewById(R.id.rl_editbg);

        // Tapping the overlay outside the editor closes it and clears the fragment's state without
        // selecting anything.
        rl_videoEdit.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            rl_videoEdit.setVisibility(View.GONE);
            videoEditFragment.clear();
            NBSActionInstrumentation.onClickEventExit();
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * 初始化Data
     */
    private void initData() {
        // Numeric options arrive as strings. A missing extra gives Integer.valueOf(null), which
        // throws along with any non-numeric text, so the field keeps its default: "9" gives 9, and
        // a missing value leaves 15.
        try {
            limit_size = Integer.valueOf(getIntent().getStringExtra("limit_size"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");

        }
        try {
            left_size = Integer.valueOf(getIntent().getStringExtra("left_size"));

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");

        }

        // Derives maxCutDuration in milliseconds: "20" gives 20000, "0" or "-3" gives 0. A missing
        // or bad value falls into the catch, which uses the default 8 and gives 8000.
        try {
            max_record_time = Integer.valueOf(getIntent().getStringExtra("max_record_time"));
            if (max_record_time <= 0) {
                maxCutDuration = 0;
            } else {
                maxCutDuration = max_record_time * 1000L;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
            maxCutDuration = max_record_time * 1000L;
        }

        try {
            min_record_time = Integer.valueOf(getIntent().getStringExtra("min_record_time"));

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");

        }
        try {
            max_byte = Integer.valueOf(getIntent().getStringExtra("max_byte"));

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");

        }
        // Boolean extras fall back to the given defaults when absent: both media kinds allowed,
        // clipping on, other extras off.
        has_video = getIntent().getBooleanExtra("has_video", true);
        has_pic = getIntent().getBooleanExtra("has_pic", true);
        add_bgm = getIntent().getBooleanExtra("add_bgm", false);
        add_gif = getIntent().getBooleanExtra("add_gif", false);
        origin_pic = getIntent().getBooleanExtra("origin_pic", false);
        need_crop = getIntent().getBooleanExtra("need_crop", false);
        clip = getIntent().getBooleanExtra("clip", true);
        // Either string may be null when absent; later comparisons put the literal first so a null
        // does no harm there.
        source = getIntent().getStringExtra("source");
        template_name = getIntent().getStringExtra("template_name");
        // The "0.8" default is kept unless the caller sends an aspect ratio.
        if (getIntent().getStringExtra("aspecRadio") != null) {
            aspecRadio = getIntent().getStringExtra("aspecRadio");
        }
        // Read from shared plugin preferences rather than the intent, so every caller gets the
        // same upload branch.
        video_upload_type = YmtPluginPrefrences.getInstance().getInt("video_upload_type");
    }

    /**
     * 确定，把数据返回
     */
    private void confirm() {
        // The dialog is dismissed in the subscriber once the main-thread step runs.
        showProgressDialog();

        // Emits the static selection list once on the io thread. The filter lets the rest run only
        // when the list is non-null and non-empty.
        Observable.just(MediaSelector.photoItems)
                .subscribeOn(Schedulers.io())
                .filter(photoItems -> photoItems != null && photoItems.size() > 0)
                .doOnNext(photoItems -> {
                    // Each pick is tagged as coming from the gallery. Items marked edit get path,
                    // duration and millis swapped for the values of their trimmed or compressed
                    // output file.
                    int count = MediaSelector.photoItems.size();
                    for (int i = 0; i < count; i++) {
                        MediaSelector.photoItems.get(i).setVideo_from("gallery");
                        if (MediaSelector.photoItems.get(i).isEdit()) {
                            MediaSelector.photoItems.get(i).setPath(MediaSelector.photoItems.get(i).getOutPath());
                            MediaSelector.photoItems.get(i).setDuration(MediaSelector.photoItems.get(i).getOutPathDuration());
                            MediaSelector.photoItems.get(i).setMillis(MediaSelector.photoItems.get(i).getOutPathMillis());
                            try {
                                // A thumbnail is made from the output video. A failure is only
                                // logged, so the item is still returned with its old thumbnail
                                // path.
                                MediaSelector.photoItems.get(i).setPic_local_path(SavedPicPath.createVideoThumbnail(MediaSelector.photoItems.get(i).getOutPath()));
                            } catch (Exception e) {
                                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                                e.printStackTrace();
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tmp -> {
                            dismissProgressDialog();

                            // For this source, the first pick's content URI is resolved to a file
                            // path, URL-encoded and passed to a video-edit route instead of being
                            // returned as a result.
                            if ("jump_cornucopia".equals(source)) {
                                if (!MediaSelector.photoItems.isEmpty()) {
                                    String videoPath = MediaSelector.photoItems.get(0).getPath();
                                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=video_edit_page&use_draft=0&path=" + URLEncoder.encode(MediaCoverUtil.getInstance().getFilePathFromContentUri(videoPath)));
                                    finish();
                                }
                            } else {
                                // Normal result: the whole list as a Serializable extra plus the
                                // states of the two toggles.
                                Intent intent = new Intent();
                                intent.putExtra(RESULT_DATA_PICTURES, ((Serializable) MediaSelector.photoItems));
                                intent.putExtra("keep_original", originChecked);
                                intent.putExtra("video_sync", videoSyncChecked);
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                        }
                );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled sub-screen changes nothing; the current selection stays as it was.
        if (resultCode == RESULT_CANCELED) return;
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode == RESULT_OK) {
            if (MediaSelector.photoItems.size() != 0) {
                confirm();
            }
        } else if (requestCode == 9880) {
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "gallery_2_crop_success", "source", source);
            String url = data.getStringExtra(PicCropActivity.KEY_CROP_PATH);
            PhotoItem photoItem = new PhotoItem(-1, url);
            photoItem.setSelect(true);
            MediaSelector.photoItems.clear();
            MediaSelector.photoItems.add(photoItem);
            confirm();
        } else if (requestCode == 9879) {
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "gallery_2_edit_success", "source", source);
            if (data.hasExtra("photoItem")) {
                PhotoItem photoItem = (PhotoItem) data.getSerializableExtra("photoItem");
                MediaSelector.photoItems.clear();
                MediaSelector.photoItems.add(photoItem);
                confirm();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed(View view) {
        super.onBackPressed(view);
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The selection is static and read fresh here, so the grid checkmarks and the send counter
        // are redrawn on every resume. For example, three picks show "确定 3" with both buttons
        // enabled.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (MediaSelector.photoItems.size() == 0) {
            setTitle();
            tv_send.setEnabled(false);
            tv_send.setText("确定");
            btn_preview.setEnabled(false);
        } else {
            tv_send.setText("确定 " + MediaSelector.photoItems.size());
            tv_send.setEnabled(true);
            btn_preview.setEnabled(true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 显示图片集合listview
     */
    private void showAlbumList() {
        // The margin is reset to 0 first so the panel already sits at its final place. The
        // animation then moves it from one screen height above down to 0, and fill-after keeps
        // that end state.
        if (!isOpen) {

            int screenHeight = DisplayUtil.getScreenHeight();
            Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -screenHeight,
                    Animation.ABSOLUTE, 0.0f);
            animation.setDuration(200);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_album.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            ll_album.setLayoutParams(lp);

            ll_album.startAnimation(animation);
            isOpen = true;
        }
    }


    /**
     * 隐藏图片集合listview
     */
    private void dismissAlbumList() {
        if (isOpen) {
            int screenHeight = DisplayUtil.getScreenHeight();
            // Slides the panel up by one screen height. isOpen is cleared before the animation, so
            // a tap during the slide reopens the panel.
            Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, -screenHeight);
            animation.setDuration(200);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_album.getLayoutParams();
                    lp.setMargins(0, DisplayUtil.getScreenHeight(), 0, 0);
                    ll_album.setLayoutParams(lp);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            isOpen = false;
            ll_album.startAnimation(animation);
        }

    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        // Queued compression tasks are discarded when the activity stops. A task already being
        // encoded stays at the head, so its completion removes only itself.
        if (editTaskList != null) {
            clearPendingTasks();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoEditFragment != null) {
            try {
                // Releases whatever the trim fragment holds; an exception is only logged so the
                // rest of destroy still runs.
                videoEditFragment.clear();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                e.printStackTrace();
            }
        }
        aibum = null;
        // Empties the list the album adapter reads, together with dropping the current album.
        aibumList.clear();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only left_size is saved. The other options are read again from the intent by initData
        // when the activity is recreated.
        outState.putInt("left_size", left_size);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        left_size = savedInstanceState.getInt("left_size");

    }

    // Same as the four-argument form with pictures allowed.
    public static Intent getIntent2Me(Context context, String limitSize, boolean hasVideo) {
        return getIntent2Me(context, limitSize, hasVideo, true);
    }

    // Builds a launch intent. limitSize is parsed only as a check: "abc" falls back to 6, and the
    // value is stored back as a string because initData parses strings.
    public static Intent getIntent2Me(Context context, String limitSize, boolean hasVideo, boolean hasPics) {
        Intent intent = newIntent(GalleryActivity.class);
        int size = 6;
        try {
            size = Integer.parseInt(limitSize);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
            e.printStackTrace();
        }
        intent.putExtra("limit_size", String.valueOf(size));
        intent.putExtra("has_video", hasVideo);
        intent.putExtra("has_pic", hasPics);
        return intent;
    }

    // Converts milliseconds to "mm:ss", dropping the leftover fraction of a second. For example
    // 125999 gives 125 s, so "02:05"; minutes are not capped, so 3725000 gives "62:05".
    public static String fmtMusciTime(int duration) {
        int totalSeconds = duration / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onItemClick(int position) {
        // Taps before any album has loaded are ignored.
        if (aibum == null) {
            return;
        }
        //时长过短的视频不允许选择
        if (aibum.getBitList().get(position).getPath().substring(aibum.getBitList().get(position).getPath().length() - 3).toLowerCase().equals("mp4")) {
            if (aibum.getBitList().get(position).getDuration() < min_record_time) {
                ToastUtil.show("上传的视频需≥" + min_record_time + "s");
                return;
            }
        }

        //视频为新方式上传
        if (video_upload_type == VIDEO_UPLOAD_TYPE_NEW) {
            try {
                //视频选择事件
                if (cropOrClipJump(aibum.getBitList().get(position))) {
                    return;
                }

                // Deselecting a video whose compression has not finished also drops its task.
                // removeTask returns false when that task is the one being encoded, and then the
                // pick is kept and a toast asks the user to wait.
                if (aibum.getBitList().get(position).isSelect()) {
                    if (aibum.getBitList().get(position).isEdit() && !aibum.getBitList().get(position).isEditFinished()) {
                        if (!removeTask(aibum.getBitList().get(position).getPath())) {
                            ToastUtil.show("视频压缩中，请稍后再试");
                            return;
                        }
                    }
                    removeItem(position);
                } else {
                    // A new pick is refused once the count reaches either limit. For example, with
                    // limit 9, left 4 and 4 picked, the tap is refused and the toast names 9.
                    if (MediaSelector.photoItems != null && (MediaSelector.photoItems.size() >= left_size || MediaSelector.photoItems.size() >= limit_size)) {
                        ToastUtil.show("最多可选择" + limit_size + "张");
                        return;
                    }

                    String path = aibum.getBitList().get(position).getPath();
                    //视频
                    if (aibum.getBitList().get(position).getAlbumType() == 1) {
                        //视频时长大于默认秒进行压制
                        if (!"jump_cornucopia".equals(source) && aibum.getBitList().get(position).getMillis() >= (maxCutDuration + 1000)) {
                            ToastUtil.show("视频超过" + (int) (maxCutDuration / 1000) + "秒，需要裁减");
                            rl_videoEdit.setVisibility(View.VISIBLE);
                            videoEditFragment.clear();
                            // The trim fragment is opened on this video, limited to
                            // maxCutDuration. Its onReceive callback selects the item with its
                            // length capped at maxCutDuration and queues the chosen range for
                            // compression.
                            videoEditFragment.createEditVideoView(aibum.getBitList().get(position).getPath(), "public_supply", maxCutDuration);
                            videoEditFragment.setVideoEditListener(new VideoEditFragment.VideoEditListener() {
                                @Override
                                public void onCancel() {
                                    rl_videoEdit.setVisibility(View.GONE);
                                }

                                @Override
                                public void onReceive(String outPath, long startTime, long endTime, int coverSecond) {
                                    rl_videoEdit.setVisibility(View.GONE);
                                    aibum.getBitList().get(position).setEdit(true);
                                    selectItem(position, (int) (maxCutDuration / 1000), (int) maxCutDuration);
                                    adapter.notifyItemChanged(position);

                                    // A start time beyond the video's length is moved back by one
                                    // maxCutDuration, and the end with it. For example, with a
                                    // length of 20000, start 21000, end 29000 and a cap of 8000,
                                    // the range becomes 13000–21000, queued as start 13 s,
                                    // duration 8 s.
                                    if (startTime > aibum.getBitList().get(position).getMillis()) {
                                        startTime -= maxCutDuration;
                                        endTime -= maxCutDuration;
                                    }
                                    // Task times are whole seconds; the cast applies before the
                                    // division, and clipVideoItem multiplies them back to
                                    // milliseconds.
                                    addTask(new EditTaskBean(position, outPath, (int) startTime / 1000, (int) (endTime - startTime) / 1000));
                                    startTask();
                                }
                            });
                        } else {
                            // For this source, the video is picked without compression and
                            // confirmed at once.
                            if ("jump_cornucopia".equals(source)) {
                                selectItem(position, aibum.getBitList().get(position).getDuration(), aibum.getBitList().get(position).getMillis());
                                confirm();
                            } else {
                                // A short enough video is still compressed: the whole length, from
                                // 0 for millis / 1000 seconds, is queued. The edit flag makes its
                                // grid cell show progress.
                                aibum.getBitList().get(position).setEdit(true);
                                selectItem(position, aibum.getBitList().get(position).getDuration(), aibum.getBitList().get(position).getMillis());

                                adapter.notifyItemChanged(position);
                                addTask(new GalleryActivity.EditTaskBean(position, aibum.getBitList().get(position).getPath(), 0, aibum.getBitList().get(position).getMillis() / 1000));
                                startTask();
                            }
                        }
                    } else {
                        // Oversized pictures are refused with a toast and a trace of height, width
                        // and size. Otherwise selectItem adds the picture, even if its metadata
                        // cannot be read, because the add follows the try block.
                        if (YMTGalleryPicker.isBigPicture(aibum.getBitList().get(position))) {
                            ToastUtil.show("图片太大压缩失败");
                            Trace.infoTraceDetail("select_big_image", aibum.getBitList().get(position).getPicture_h() + "-" + aibum.getBitList().get(position).getPicture_w() + "-" + aibum.getBitList().get(position).getSize(), "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                        } else {
                            selectItem(position, aibum.getBitList().get(position).getDuration(), aibum.getBitList().get(position).getMillis());
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                e.printStackTrace();
            }
        } else {
            try {
                //视频选择事件
                if (cropOrClipJump(aibum.getBitList().get(position))) {
                    return;
                }
                // Old upload branch: nothing is compressed, so a pick is removed directly.
                if (aibum.getBitList().get(position).isSelect()) {
                    aibum.getBitList().get(position).setSelect(false);
                    paths.remove(aibum.getBitList().get(position).getPath());
                    ids.remove("" + aibum.getBitList().get(position).getPhotoID());
                    // An item's order is its 1-based place in the selection, so order - 1 is its
                    // index. For example, with [A,B,C], removing B (order 2) leaves C renumbered
                    // to 2.
                    MediaSelector.photoItems.remove(aibum.getBitList().get(position).getOrder() - 1);
                    for (int i = 0; i < MediaSelector.photoItems.size(); i++) {
                        MediaSelector.photoItems.get(i).setOrder(i + 1);
                    }
                    inite(aibum.getBitList().get(position), aibum.getBitList().get(position).isSelect());
                } else {
                    if (MediaSelector.photoItems != null && (MediaSelector.photoItems.size() >= left_size || MediaSelector.photoItems.size() >= limit_size)) {
                        ToastUtil.show("最多可选择" + limit_size + "张");
                        return;
                    }

                    //视频
                    if (aibum.getBitList().get(position).getAlbumType() == 1) {
                        File file;
                        if (aibum.getBitList().get(position).getPath().startsWith("content://")) {
                            String realPath = MediaCoverUtil.getInstance().getFilePathFromContentUri(aibum.getBitList().get(position).getPath());
                            file = realPath == null ? null : new File(realPath);
                        } else
                            file = new File(aibum.getBitList().get(position).getPath());
                        if (file == null || file.length() > max_byte) {
                            Trace.infoTraceDetail("select_big_video", (file == null ? "null" : file.length() + ""), "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                            ToastUtil.show("视频太大哦");
                            return;
                        }

                    } else {
                        if (YMTGalleryPicker.isBigPicture(aibum.getBitList().get(position))) {
                            ToastUtil.show("图片太大压缩失败");
                            Trace.infoTraceDetail("select_big_image", aibum.getBitList().get(position).getPicture_h() + "-" + aibum.getBitList().get(position).getPicture_w() + "-" + aibum.getBitList().get(position).getSize(), "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                            return;
                        }

                    }

                    // Appends the pick, then renumbers every order so they stay 1..n in list
                    // order.
                    MediaSelector.photoItems.add(aibum.getBitList().get(position));
                    aibum.getBitList().get(position).setSelect(true);
                    for (int i = 0; i < MediaSelector.photoItems.size(); i++) {

                        MediaSelector.photoItems.get(i).setOrder(i + 1);
                    }
                    ids.add("" + aibum.getBitList().get(position).getPhotoID());
                    paths.add(aibum.getBitList().get(position).getPath());
                    inite(aibum.getBitList().get(position), aibum.getBitList().get(position).isSelect());
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                e.printStackTrace();
            }
        }
        // Redraws the tapped cell after any change; the early returns above skip it.
        adapter.notifyItemChanged(position);
    }

    /**
     * 裁剪、视频裁减页面跳转
     */
    private boolean cropOrClipJump(PhotoItem photoItem) {
        // Returns true when the tap was fully handled here, either by opening another screen or by
        // confirming; false means onItemClick goes on with normal multi-select.
        String path = photoItem.getPath();

        // Crop case: an image in a picker limited to one pick. It returns true even when
        // isDoubleClick refuses the jump, so a rapid second tap neither reopens the crop page nor
        // selects the image.
        if (need_crop && photoItem.getAlbumType() != 1 && limit_size == 1) {
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "gallery_2_crop", "source", source);
            if (isDoubleClick()) {
                PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/crop_picture?crop_input_source=" + URLEncoder.encode(photoItem.getPath()) + "&aspecRadio=" + aspecRadio, 9880);
            }
            return true;
        } else if (clip && photoItem.getAlbumType() == 1 && limit_size == 1 && left_size <= 1) {
            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "gallery_2_edit", "source", source);

            if (isDoubleClick()) {
                String bitrate = "", reslution = "", height = "";
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(path);
                    reslution = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // The bitrate metadata is divided by 1024 and given a "kb" suffix: 2048000
                    // becomes "2000kb". A width below 540 shows the low-quality toast, except for
                    // the jump source.
                    bitrate = String.valueOf((Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))) / 1024) + "kb";
                    if (Integer.parseInt(reslution) < 540) {
                        if (!"jump_cornucopia".equals(source)) {
                            ToastUtil.show("当前视频质量差，会影响您的播放体验");
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                    e.printStackTrace();
                } finally {
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                        e.printStackTrace();
                    }
                }

                PluginWorkHelper.jumpForResult("video_editor?edit_path=" + URLEncoder.encode(photoItem.getPath()) + "&source=" + source + "&template_name=" + template_name + "&add_bgm=" + add_bgm + "&add_gif=" + add_gif + "&max_record_time=" + max_record_time + "&min_record_time=" + min_record_time + "&resolution=" + reslution + "*" + height + "&bitrate=" + bitrate, 9879);
            }
            return true;
        } else if (limit_size == 1 && left_size <= 1) {
            MediaSelector.photoItems.add(photoItem);
            photoItem.setSelect(true);
            confirm();
            return true;
        } else {
            return false;
        }
    }

    private boolean isDoubleClick() {
        // Accepts a tap only when more than 1300 ms have passed since the last accepted one. A
        // refused tap does not update the timestamp, so the gap always counts from the last
        // accepted tap: taps at 0, 500 and 1400 ms after an accepted one give false, false, true.
        if (System.currentTimeMillis() - lastClickTime <= 1300) {
            return false;
        }

        lastClickTime = System.currentTimeMillis();
        return true;
    }


    /**
     * 移除待选择列表
     */
    private void removeItem(int position) {
        // Resets all edit state and points the output fields back at the original file, so picking
        // the item again starts from the untouched video.
        aibum.getBitList().get(position).setEditFinished(false);
        aibum.getBitList().get(position).setSelect(false);
        aibum.getBitList().get(position).setEdit(false);
        aibum.getBitList().get(position).setProgress(0);
        aibum.getBitList().get(position).setOutPath(aibum.getBitList().get(position).getPath());
        aibum.getBitList().get(position).setOutPathDuration(aibum.getBitList().get(position).getDuration());
        aibum.getBitList().get(position).setOutPathMillis(aibum.getBitList().get(position).getMillis());

        String url = aibum.getBitList().get(position).getPath();
        if (url != null)
            paths.remove(url);
        ids.remove("" + aibum.getBitList().get(position).getPhotoID());
        // Relies on the item still holding its order, so it must run before anything renumbers;
        // the loop below then closes the gap.
        MediaSelector.photoItems.remove(aibum.getBitList().get(position).getOrder() - 1);

        for (int i = 0; i < MediaSelector.photoItems.size(); i++) {
            MediaSelector.photoItems.get(i).setOrder(i + 1);
        }
        inite(aibum.getBitList().get(position), aibum.getBitList().get(position).isSelect());
    }

    /**
     * 设置头部title
     */
    private void setTitle() {
        // The divider is shown by default and hidden only for video-only pickers outside the
        // "chat" source.
        findViewById(R.id.line_view).setVisibility(View.VISIBLE);
        if (this.has_video && this.has_pic) {
            tv_bucket_name.setText("视频或图片");
        } else if (!this.has_pic && this.has_video) {
            tv_bucket_name.setText("视频");
            if (!"chat".equals(source)) {
                findViewById(R.id.line_view).setVisibility(View.GONE);
            }
        } else {
            tv_bucket_name.setText("图片");
        }
    }

    private void inite(PhotoItem index, boolean isAddition) {
        // Sets the send button from the selection count; with no picks, the title is also reset
        // and sending disabled.
        if (MediaSelector.photoItems.size() == 0) {
            setTitle();
            tv_send.setEnabled(false);
            tv_send.setText("确定");
        } else {
            tv_send.setText("确定 " + MediaSelector.photoItems.size());
            tv_send.setEnabled(true);
            btn_preview.setEnabled(true);
        }
    }


    // Reads the file's metadata to store bitrate and resolution on the item, warning about widths
    // under 540. Any failure leaves those fields unset and is only logged. The item is then
    // appended and renumbered. The duration and millis passed in become its output values, which
    // is how a trimmed video gets its capped length.
    private void selectItem(int position, int duration, int millis) {
        String widthStr = "0", heightStr = "0", bitrateStr = "0";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(aibum.getBitList().get(position).getPath());
            widthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            heightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // The bitrate metadata is divided by 1024 before the "kb" suffix is added; a missing
            // value makes parseInt throw, which lands in the catch.
            bitrateStr = String.valueOf((Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))) / 1024);
            aibum.getBitList().get(position).setBitrate(bitrateStr + "kb");
            aibum.getBitList().get(position).setResolution(widthStr + "*" + heightStr);
            if (Integer.parseInt(widthStr) < 540) {
                ToastUtil.show("当前视频质量差，会影响您的播放体验");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/GalleryActivity");
                e.printStackTrace();
            }
        }

        MediaSelector.photoItems.add(aibum.getBitList().get(position));
        for (int i = 0; i < MediaSelector.photoItems.size(); i++) {
            MediaSelector.photoItems.get(i).setOrder(i + 1);
        }
        aibum.getBitList().get(position).setOutPathMillis(millis);
        aibum.getBitList().get(position).setOutPathDuration(duration);
        aibum.getBitList().get(position).setSelect(true);
        ids.add("" + aibum.getBitList().get(position).getPhotoID());
        paths.add(aibum.getBitList().get(position).getPath());
        inite(aibum.getBitList().get(position), aibum.getBitList().get(position).isSelect());
    }

    // List adapter for the album panel. It reads the activity's aibumList directly, so refills
    // done in providerPhotoAlbums appear on the next notifyDataSetChanged.
    public static class PhotoAibumAdapter extends BaseAdapter {

        private List<PhotoAlbum> aibumList;
        private Context context;

        public PhotoAibumAdapter(List<PhotoAlbum> aibumList, Context context) {
            this.aibumList = aibumList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return aibumList.size();
        }

        @Override
        public Object getItem(int position) {
            return aibumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when the ListView has none to recycle; recycled rows carry their
            // ViewHolder in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.media_picker_folder_item, null);
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);
                TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                holder = new ViewHolder(iv, tv, tv_size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoAlbum item = aibumList.get(position);
            if (item != null) {
                int width = context.getResources().getDimensionPixelOffset(R.dimen.px_160);

                // Album cover loaded as a square of px_160 pixels, with the same placeholder for
                // loading and error.
                ImageLoaderManager.loadImage(context, aibumList.get(position).getPath(), holder.iv, R.drawable.icon_ai_ymt_placehoder, R.drawable.icon_ai_ymt_placehoder, width, width);
                String name = aibumList.get(position).getName();
                int count = aibumList.get(position).getCount();
                holder.tv.setText(name == null ? "" : name);
                // An album count of 0 is shown as empty text rather than "0".
                holder.tv_size.setText((count == 0 ? "" : count) + "");
            }
            return convertView;
        }

        static class ViewHolder {
            ImageView iv;
            TextView tv, tv_size;

            public ViewHolder(ImageView iv, TextView tv, TextView tv_size) {
                this.iv = iv;
                this.tv = tv;
                this.tv_size = tv_size;
            }
        }
    }


    // ---------------- 压缩中 ---------------------

    private void clipVideoItem(GalleryActivity.EditTaskBean task) {
        // Builds an editor that cuts the task's range in milliseconds (start 13, duration 8 gives
        // 13000 to 21000), writing to a fresh output path for each task, and hands it to the
        // executor.
        if (task == null || task.path == null) {
            return;
        }

        IVideoEditor videoEditor = VideoEditorFactory.createEditor();
        String outPath = FileUtils.newOutgoingFilePath();
        videoEditor.setVideoPath(task.path);
        videoEditor.setCutFromTime(task.start * 1000, (task.start + task.duration) * 1000);
        videoEditor.setVideoBitrate(3000);
        GalleryActivity.ClipRunnable runnable = new GalleryActivity.ClipRunnable(this, videoEditor, outPath, task);
        singleThreadExecutor.execute(runnable);
    }

    // Only queues the task; startTask must follow to start encoding.
    private synchronized void addTask(GalleryActivity.EditTaskBean task) {
        if (editTaskList != null) {
            editTaskList.add(task);
        }
    }

    /**
     * 获取并开始下一个任务
     */
    private synchronized void startNextTask() {
        // Called after the finished head has been removed: it either starts the new head or marks
        // the encoder free when the queue is empty.
        if (editTaskList == null) {
            return;
        }
        if (!editTaskList.isEmpty()) {
            clipVideoItem(editTaskList.get(0));
        } else {
            editThreadIsFree = true;
        }
    }

    /**
     * 尝试开始任务
     */
    private synchronized void startTask() {
        if (editTaskList == null) {
            return;
        }
        // Starts encoding only when idle. While a task runs, new tasks just wait in the queue for
        // startNextTask.
        if (editThreadIsFree && !editTaskList.isEmpty()) {
            editThreadIsFree = false;
            clipVideoItem(editTaskList.get(0));
        }
    }

    // Drops queued tasks but keeps the head while it is being encoded.
    private synchronized void clearPendingTasks() {
        if (editTaskList == null) {
            return;
        }
        // For example, with the encoder busy and three tasks queued, keep is 1 and the two waiting
        // tasks are dropped; when idle, keep is 0 and the list is emptied.
        int keep = editThreadIsFree ? 0 : Math.min(1, editTaskList.size());
        editTaskList.subList(keep, editTaskList.size()).clear();
    }

    /**
     * 移除正在处理的任务
     */
    private synchronized void removeFirstTask() {
        // Called from the completion callbacks to pop the task that just finished.
        if (editTaskList != null && !editTaskList.isEmpty()) {
            editTaskList.remove(0);
        }
    }

    // Returns true when no queued task matches the path, or when a waiting task was removed. It
    // returns false when the first match is the head, which is being encoded and cannot be
    // dropped. Only the first match is considered, and a null queue counts as nothing to cancel.
    private synchronized boolean removeTask(String path) {
        if (editTaskList == null) {
            return true;
        }

        for (int i = 0; i < editTaskList.size(); i++) {
            if (editTaskList.get(i).path.equals(path)) {
                if (i == 0) {
                    return false;
                } else {
                    editTaskList.remove(i);
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * 剪切的线程
     */
    @NBSInstrumented
    private static class ClipRunnable implements Runnable {

        /**
         * Holds the activity and its task only through weak references, so a queued runnable does
         * not keep a closed screen from being collected.
         */
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        WeakReference<GalleryActivity> wf_clip;
        WeakReference<GalleryActivity.EditTaskBean> editTaskBean;
        IVideoEditor videoEditor;
        String outPath;

        ClipRunnable(GalleryActivity activity, IVideoEditor videoEditor, String outPath, GalleryActivity.EditTaskBean task) {
            wf_clip = new WeakReference<>(activity);
            editTaskBean = new WeakReference<>(task);
            this.videoEditor = videoEditor;
            this.outPath = outPath;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Skips the work when the activity or the task has already been collected, or when no
            // editor was given.
            if (wf_clip.get() == null || editTaskBean.get() == null || videoEditor == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }

            videoEditor.setVideoGenerateListener(new IVideoEditor.VideoGenerateListener() {
                private int lastProgress = 0;

                @Override
                public void onGenerateComplete(boolean isSuccess) {
                    // The editor is released on both outcomes before any message is sent.
                    if (videoEditor != null) {
                        videoEditor.release();
                    }
                    // 处理完成
                    if (isSuccess) {
                        GalleryActivity activity = wf_clip.get();
                        GalleryActivity.EditTaskBean task = editTaskBean.get();
                        if (activity == null || task == null) {
                            return;
                        }
                        // The success message carries the position, the task's item and the output
                        // path. After posting, the head is popped and the next task started, which
                        // keeps one encode at a time.
                        Message msg = new Message();
                        msg.what = EDIT_SUCCESS;
                        msg.arg1 = task.position;
                        msg.obj = task.item;
                        Bundle bundle = new Bundle();
                        bundle.putString("outPath", outPath);
                        msg.setData(bundle);
                        if (activity.editHandler != null) {
                            activity.editHandler.sendMessage(msg);
                            activity.removeFirstTask();
                            activity.startNextTask();
                        }
                    } else {
                        // 处理失败
                        GalleryActivity activity = wf_clip.get();
                        GalleryActivity.EditTaskBean task = editTaskBean.get();
                        if (activity == null || task == null) {
                            return;
                        }
                        // A failure message carries only the position; the handler deselects that
                        // cell's item. The queue then advances in the same way as on success.
                        Message msg = new Message();
                        msg.what = EDIT_FAILURE;
                        msg.arg1 = task.position;
                        if (activity.editHandler != null) {
                            activity.editHandler.sendMessage(msg);
                            activity.removeFirstTask();
                            activity.startNextTask();
                        }
                    }
                }

                @Override
                public void onGenerateProgress(float percent) {
                    GalleryActivity activity = wf_clip.get();
                    GalleryActivity.EditTaskBean task = editTaskBean.get();
                    if (activity == null || task == null) {
                        return;
                    }
                    // Converts the fraction to a percentage and sends it only when it rises by
                    // more than 2 points; 100 always goes through. For example, after 10, a
                    // reading of 12 is dropped and 13 is sent and becomes the new baseline.
                    int progress = (int) (percent * 100);
                    if (progress >= 100) {
                        progress = 100;
                    } else if (progress - lastProgress <= 2) {
                        return;
                    }

                    lastProgress = progress;
                    Message msg = new Message();
                    msg.what = EDIT_PROGRESS;
                    msg.arg1 = task.position;
                    msg.arg2 = progress;
                    if (activity.editHandler != null) {
                        activity.editHandler.sendMessage(msg);
                    }
                }
            });
            // Starts encoding to outPath; progress and completion come back through the listener
            // set above.
            videoEditor.generateVideo(3, outPath);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * 编辑后回到主线程进行消息处理
     */
    @NBSInstrumented
    static class EditHandler extends Handler {

        /**
         * Created on the main thread in onCreate, so its messages are handled there. It keeps only
         * a weak reference to the activity and drops messages once the activity is gone.
         */
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private WeakReference<GalleryActivity> activityReference;

        public EditHandler(GalleryActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);

            int postion = msg.arg1;
            GalleryActivity activity = activityReference.get();
            // Positions come from the album that was current when the task was queued. The size
            // check drops messages whose position no longer exists after the list was replaced.
            // A success message carries its own item and is applied to that item.
            if (activity != null && (msg.obj instanceof PhotoItem || (activity.aibum != null && activity.aibum.getBitList() != null && activity.aibum.getBitList().size() > postion))) {
                switch (msg.what) {
                    case EDIT_SUCCESS:
                        PhotoItem doneItem = msg.obj instanceof PhotoItem ? (PhotoItem) msg.obj : activity.aibum.getBitList().get(postion);
                        doneItem.setEditFinished(true);
                        doneItem.setProgress(100);

                        int count = MediaSelector.photoItems.size();
                        for (int i = 0; i < count; i++) {
                            // Matches by equals against the selected items, so the output path
                            // lands on the selection entry for the task's item.
                            if (MediaSelector.photoItems.get(i).equals(doneItem)) {
                                MediaSelector.photoItems.get(i).setOutPath(msg.getData().getString("outPath"));
                            }
                        }
                        break;
                    // The failed video is deselected through removeItem, which also resets its
                    // edit state and renumbers the remaining picks, and its cell is redrawn.
                    case EDIT_FAILURE:
                        ToastUtil.show("不支持此视频格式，请选择手机相机拍摄的视频");
                        if (activity.aibum.getBitList().get(postion).isSelect()) {
                            activity.removeItem(postion);
                            activity.adapter.notifyItemChanged(postion);
                        }
                        break;
                    // Stores the percentage on the grid item so the rebind draws the progress
                    // overlay.
                    case EDIT_PROGRESS:
                        activity.aibum.getBitList().get(postion).setProgress(msg.arg2);
                        activity.adapter.notifyItemChanged(postion);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    // A non-static inner class, because its constructor reads the activity's current album.
    // Capturing the item at queue time lets a success still reach the right item after the album
    // list has been replaced.
    private class EditTaskBean {
        public int position;
        public String path;
        public int start;
        public int duration;
        public PhotoItem item;

        public EditTaskBean(int position, String path, int start, int duration) {
            this.item = aibum.getBitList().get(position);
            this.position = position;
            this.path = path;
            this.start = start;
            this.duration = duration;
        }
    }

    @Override
    public void onRecyclerViewPreloadMore() {
        // Asks for the next page of 60 items while load-more is enabled and an album is current;
        // the page comes back to providerPhotoItems with preload true and is appended.
        if (rcvView.isEnabledLoadMore()) {
            if (aibum != null) {
                page = page + 1;
                YMTGalleryPicker.loadPhotoItems(this, aibum, has_pic, has_video, page, 60, this);
            }
        }
    }

    /**
     * 适配器
     */
    @NBSInstrumented
    public class PhotoAdappter extends RecyclerView.Adapter {

        class PhotoViewHolder extends RecyclerView.ViewHolder {
            public PhotoViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        private final PhotoAlbum aibum;
        private final Context context;
        private final int width;
        private OnPhotoItemClickListener mOnPhotoItemClickListener;

        public PhotoAdappter(Context context, PhotoAlbum aibum) {
            this.context = context;
            this.aibum = aibum;
            // Thumbnails are requested at one third of the screen width, matching the three-column
            // grid.
            width = (int) (DisplayUtil.getScreenWidth() / 3f);
        }

        @Override
        public int getItemCount() {
            return aibum.getBitList().size();
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new PhotoGridItem(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            PhotoViewHolder viewHolder = new PhotoViewHolder(view);
            viewHolder.itemView.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (mOnPhotoItemClickListener != null) {
                    // A holder that is not currently bound reports -1, and that tap is ignored.
                    int position = viewHolder.getAdapterPosition();
                    if (position == -1) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    mOnPhotoItemClickListener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
            return viewHolder;
        }

        public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
            this.mOnPhotoItemClickListener = listener;
        }

        /**
         * Typed bind helper, called from the generic override below. It draws the thumbnail, the
         * progress overlay for edited items, and the check mark with order number; single-pick
         * mode is passed as the flag.
         */
        public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
            PhotoGridItem pgi = (PhotoGridItem) holder.itemView;
            String path = aibum.getBitList().get(position).getPath();
            int albumtype = aibum.getBitList().get(position).getAlbumType();

            if (path != null) {
                ImageLoaderManager.loadImage(context, path, pgi.getImageView(), R.drawable.icon_ai_ymt_placehoder, R.drawable.icon_ai_ymt_placehoder, width, width);
            }
            boolean ischecked = aibum.getBitList().get(position).isSelect();
            if (aibum.getBitList().get(position).isEdit()) {
                pgi.setProgress(aibum.getBitList().get(position).getProgress());
            }
            pgi.setChecked(ischecked, aibum.getBitList().get(position).getOrder(), limit_size == 1);

            // An item with an empty path is logged and left without its duration label or
            // availability state.
            if (TextUtils.isEmpty(aibum.getBitList().get(position).getPath())) {
                com.tencent.mars.xlog.Log.w("photo_album", "paths is empty,position:" + position);
                return;
            }

            // Videos shorter than min_record_time are drawn as unavailable, matching the refusal
            // in onItemClick; millis are shown as "mm:ss".
            if (aibum.getBitList().get(position).getAlbumType() == 1) {
                if (aibum.getBitList().get(position).getDuration() < min_record_time) {
                    pgi.setUnable();
                } else {
                    pgi.setAvailable();
                }
                pgi.setVideo_duration(fmtMusciTime(aibum.getBitList().get(position).getMillis()));
            } else {
                pgi.setVideo_duration("");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            // The cast holds because onCreateViewHolder only ever creates PhotoViewHolder.
            onBindViewHolder((PhotoViewHolder) holder, position);
        }
    }

    private void refreshData() {
        // A new adapter per album, with load-more switched back on because an earlier album may
        // have run out of pages.
        adapter = new PhotoAdappter(this, aibum);
        adapter.setOnPhotoItemClickListener(this);
        rcvView.setAdapter(adapter);
        rcvView.setEnabledLoadMore(true);
        String name = aibum.getName();
        tv_bucket_name.setText(name == null ? "" : name);
    }

    @Override
    public void providerPhotoAlbums(List<PhotoAlbum> albumNames) {
        // A null or empty result is ignored. Otherwise the first album becomes current, the
        // panel's list is refilled in place, and the first page of 60 is requested.
        if (albumNames != null && albumNames.size() > 0) {
            aibumList.clear();
            aibum = albumNames.get(0);
            aibumList.addAll(albumNames);

            YMTGalleryPicker.loadPhotoFirstItems(this, aibum, has_pic, has_video, 60, this);
        }
    }


    @Override
    public void providerPhotoItems(List<PhotoItem> items, boolean preload) {

        if (aibum != null) {
            // preload true means a further page: an empty page stops load-more, and other pages
            // are appended. For example, with 60 items shown and 60 more arriving, the insert is
            // announced at positions 60..119.
            if (preload) {
                if (aibum.getBitList() != null) {
                    if (items.isEmpty()) {
                        rcvView.setEnabledLoadMore(false);
                    } else {
                        int c = aibum.getBitList().size();
                        aibum.getBitList().addAll(items);
                        logger("aibum size:" + (aibum.getBitList() != null ? aibum.getBitList().size() : 0));
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(c, items.size());
                        }
                    }
                }
            } else {
                // A first page replaces the album's items, refreshes the album panel so it shows
                // the albums filled in by providerPhotoAlbums, and rebuilds the grid adapter.
                aibum.setBitList(items);
                logger("aibum size:" + (aibum.getBitList() != null ? aibum.getBitList().size() : 0));

                if (photoAibumAdapter != null) {
                    photoAibumAdapter.notifyDataSetChanged();
                }

                refreshData();
            }
        }
    }

    private void logger(String content) {
        // Writes item counts to the log under the tag "gallery_count".
        com.tencent.mars.xlog.Log.i("gallery_count", content);
    }
}
