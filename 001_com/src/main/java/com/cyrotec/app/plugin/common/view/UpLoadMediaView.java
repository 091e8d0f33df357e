/*
 * Shows picked images and videos in a grid or a horizontal list and uploads each one, keeping
 * every item and its status in one list that the adapters share. initView must run first: it takes
 * the host as listener, binds bus events, registers a local receiver, inflates the layout and
 * builds the adapter for the list style. Items come from the add methods, from onActivityResult
 * (picked off the main thread, handled on it) or from restore and setter methods. upFile sets an
 * item to 0 and starts its upload, and weakly held callbacks later set 1 or -1, report through
 * UploadFileCallback and redraw.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.UpLoadMediaAdapter;
import com.cyrotec.app.plugin.common.adapter.UpLoadMediaRecycleAdapter;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.UpLoadImageVideoFragment;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.media.MediaUploaderManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.MediaStatusInstence;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.uploader.IImageUploaderCallback;
import com.cyrotec.app.sdk.media.uploader.IVideoUploaderCallback;
import com.cyrotec.app.sdk.media.uploader.entity.MediaImageUploader;
import com.cyrotec.app.sdk.media.uploader.entity.MediaVideoUploader;
import com.cyrotec.app.sdk.media.uploader.ymtinternal.entity.UploadFileInfo;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 基础媒体管理组件
 * <p>
 * 以九宫格（list_style 0）或横向列表（list_style 1）展示并上传图片和视频，
 * 主要属性通过 Builder 配置。
 */

public class UpLoadMediaView extends LinearLayout {
    /**
     * Actions registered for DelReceiver in initView. Only INTENT_REMOVED_RECORDED leads to a
     * removal; the other two reach onReceive and are only logged. onDelVideo2 also checks bus
     * intents against INTENT_REMOVED_RECORDED to pick which extra to read.
     */
    public static final String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public static final String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";
    public static final String INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED = "INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED";
    /**
     * initGv, refreshAdapters and clearPicGridView branch on exactly these two values, and any
     * other style value builds no adapter. startPick and onActivityResult treat every value other
     * than 0 like the horizontal style.
     */
    public static final int LIST_STYLE_DEFAULT = 0;
    public static final int LIST_STYLE_HORIZONTAL = 1;
    private static final int DEFAULT_MARGIN = 15;
    private static final String TOP_LINE_TAG = "top_line";
    /**
     * Keys for the option Bundle. The getBundle2Me overloads write only the size, photo, video,
     * gallery, record-time, hint and background-color keys.
     */
    public static final String BUCKET = "bucket";
    public static final String EXTRA_SIZE = "allowedSize";//选择张数
    public static final String EXTRA_PHOTO = "allow_photo";//是否允许选择图片
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRA_RECORD_TIME = "record_time";
    public static final String EXTRA_VIDEO = "allowe_video";//是否允许选择视频
    public static final String LAYOUT = "layout";
    public static final String EXTRA_PAGE_FORM = "page_from";
    public static final String EXTRA_COLUMN = "allow_column";
    public static final String EXTRA_HINT_MRGIN = "hint_margin";
    public static final String EXTRA_EMPTY_PHOTO_COUNT = "empty_photo_count";
    public static final String LIST_STYLE = "list_style";
    public static final String BG_COLOR = "bg_color";
    public static final String EXTRA_IS_ADD = "allowe_add";
    public static final String FAST_DEL = "fast_del";
    public static final String EXTRA_GALLERY = "allow_gallery";
    public static final String ADD_PIC_IMG_ID = "add_pic_img_id";
    /**
     * Static, so every instance shares it. getBuketType fills it lazily, so read it through that
     * method.
     */
    private static List<String> BUCKET_TYPES = new ArrayList<>();
    @Nullable
    private onNativeLayout nativeLayoutListener;
    @Nullable
    private UploadFileCallback uploadFileCallback = null;
    /**
     * The single item list. Both adapters receive this same object when they are built, so the
     * code changes it in place (add, clear, addAll) and then calls refreshAdapters or refreshGv to
     * redraw. Item status is 0 while an upload runs, 1 after success and -1 after failure.
     */
    private List<VideoPicUploadEntity> videoPicEntities = new ArrayList<>();
    /**
     * Read only when an adapter is built, so setFirstItemAdd takes effect at the next adapter
     * rebuild through initGv, setListStyle or clearPicGridView.
     */
    private boolean firstItemAdd = true; //是否显示添加项
    /**
     * DelReceiver sets this to true after it removes an item. Nothing in this class sets it back
     * to false.
     */
    public boolean isAddDeleVideo = false;
    private DragSortGridView gridView;
    private UpLoadMediaAdapter gridAdapter;
    private RecyclerView recyclerView;
    /**
     * A reused buffer: getFileNameList clears and refills this same list, so a list returned
     * earlier changes on the next call. getStringListFileName relies on this by iterating the
     * field directly.
     */
    @Nullable
    private List<PicNameEntity> picNameList;
    /**
     * Reused in the same way as picNameList and refilled by getVideoPath on each call.
     */
    @Nullable
    private List<String> videoPathList;
    private UpLoadMediaRecycleAdapter recycleAdapter;
    /**
     * Found by updateHint and handed to both adapters when they are built. The upload callbacks
     * hide it after a successful upload.
     */
    private TextView hintView;
    private RelativeLayout containerLayout;
    @Nullable
    private Builder builder;
    @Nullable
    private DataChangeListener dataChangeListener;
    @Nullable
    private SelectPicListener selectPicListener;
    @Nullable
    private Object host;//承载页面
    /**
     * Non-null only while registered with LocalBroadcastManager. initView registers it once, and
     * unRegisterReceiver unregisters and clears it, so a later initView can register again.
     */
    @Nullable
    private BroadcastReceiver delReceiver;
    /**
     * Holds the bus subscriptions from RxEvents.binding. onDetachedFromWindow and
     * unRegisterReceiver both unbind it and set it to null, and initView binds only while it is
     * null.
     */
    @Nullable
    UnBinder unBinder;
    /**
     * Path of a removed video, recorded by onDelVideo2. onRestoreInstanceState drops the matching
     * restored item and then clears this, so it applies only once.
     */
    private String deletedFilePath;

    public UpLoadMediaView(Context context) {
        super(context);
    }

    public UpLoadMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used by Builder.create. It only stores the builder and inflates nothing, so initView must
     * still run before the view shows anything.
     */
    public UpLoadMediaView(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * Fills the static list on first use, or again if it was emptied, and returns the live list. A
     * caller that edits the result changes the buckets formatPicStr sees in every instance. Order
     * matters because formatPicStr stops at the first entry that matches.
     */
    public static List<String> getBuketType() {
        if (BUCKET_TYPES == null) {
            BUCKET_TYPES = new ArrayList<>();
        }
        if (BUCKET_TYPES.size() == 0) {
            BUCKET_TYPES.add("idcard");
            BUCKET_TYPES.add("avatar");
            BUCKET_TYPES.add("news");
            BUCKET_TYPES.add("bigdata");
            BUCKET_TYPES.add("misc");
            BUCKET_TYPES.add("shop");
            BUCKET_TYPES.add("yyw");
            BUCKET_TYPES.add("im");
            BUCKET_TYPES.add("ye");
            BUCKET_TYPES.add("help");
            BUCKET_TYPES.add("crm");
            BUCKET_TYPES.add("truck");
            BUCKET_TYPES.add("sells");
            BUCKET_TYPES.add("product");
            BUCKET_TYPES.add("app");
            BUCKET_TYPES.add("bbs");
            BUCKET_TYPES.add("ka");
            BUCKET_TYPES.add("signed");
        }
        return BUCKET_TYPES;
    }

    /**
     * Builds the picker option Bundle with the size, photo, video and gallery flags. Each other
     * overload writes the same four keys plus one or two more.
     */
    public static Bundle getBundle2Me(Context context, int totalCount,
                                      boolean photo, boolean video, boolean isAddAlbum) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_SIZE, totalCount);
        extras.putBoolean(EXTRA_PHOTO, photo);
        extras.putBoolean(EXTRA_VIDEO, video);
        extras.putBoolean(EXTRA_GALLERY, isAddAlbum);
        return extras;
    }

    /**
     * 获取带有录制时长的参数
     */
    public static Bundle getBundle2Me(Context context, int totalCount, boolean photo,
                                      boolean video, boolean isAddAlbum, int recordTime) {
        // The four common keys plus EXTRA_RECORD_TIME.
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_SIZE, totalCount);
        extras.putInt(EXTRA_RECORD_TIME, recordTime);
        extras.putBoolean(EXTRA_PHOTO, photo);
        extras.putBoolean(EXTRA_VIDEO, video);
        extras.putBoolean(EXTRA_GALLERY, isAddAlbum);
        return extras;
    }

    public static Bundle getBundle2Me(Context context, int totalCount, boolean photo,
                                      boolean video, boolean isAddAlbum, String hint) {
        // The four common keys plus the hint text under EXTRA_HINT.
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_SIZE, totalCount);
        extras.putBoolean(EXTRA_PHOTO, photo);
        extras.putBoolean(EXTRA_VIDEO, video);
        extras.putBoolean(EXTRA_GALLERY, isAddAlbum);
        extras.putString(EXTRA_HINT, hint);
        return extras;
    }

    /**
     * 提示修改背景色
     *
     * @param totalCount
     * @param photo
     * @param video
     * @param isAddAlbum
     * @param hint
     * @param color
     * @return
     */
    public static Bundle getBundle2Me(Context context, int totalCount, boolean photo,
                                      boolean video, boolean isAddAlbum, String hint, int color) {
        // Same as the hint overload, plus the color stored under BG_COLOR.
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_SIZE, totalCount);
        extras.putBoolean(EXTRA_PHOTO, photo);
        extras.putBoolean(EXTRA_VIDEO, video);
        extras.putBoolean(EXTRA_GALLERY, isAddAlbum);
        extras.putString(EXTRA_HINT, hint);
        extras.putInt(BG_COLOR, color);
        return extras;
    }

    /**
     * 1 RecycerView的使用 添加了一种style 把view展示成recyclerView的横向列表样式
     */
    public void initListStyleHorizontal() {
        // Called from initGv for list style 1 and needs gridView and recyclerView from initViews.
        // It reorders the items first, then builds a new adapter over the shared list, using a
        // default Builder when none is set. Retry taps go to retryUpload, confirm refreshes to
        // notifyDataChange, and the adapter may request a smooth scroll. Any earlier
        // recycleAdapter is replaced, while gridAdapter is left as it was.
        moveFirstTabToTop();
        recycleAdapter = new UpLoadMediaRecycleAdapter(getContext(), builder == null ? new Builder() : builder,
                firstItemAdd, hintView, videoPicEntities);
        if (builder != null) {
            // Without a builder, the adapter keeps its own click default.
            recycleAdapter.setIsCanChick(builder.isAddPic());
        }
        recycleAdapter.setRetryListener(new UpLoadMediaRecycleAdapter.RetryListener() {
            @Override
            public void retry(VideoPicUploadEntity vpe) {
                retryUpload(vpe);
            }

            @Override
            public void refreshConfirm() {
                notifyDataChange();
            }
        });
        recycleAdapter.setScrollListener(new UpLoadMediaRecycleAdapter.ScrollListener() {
            @Override
            public void scrollTo(int position) {
                recyclerView.smoothScrollToPosition(position);
            }
        });
        // Only one container is visible at a time; initGridView swaps them the other way.
        gridView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recycleAdapter);
    }


    /**
     * Does nothing without a builder and looks hintView up again on every call. An empty hint
     * hides the view. Otherwise the text is parsed as HTML, a non-zero bgColor becomes the
     * background, and a positive hintMargin becomes a dimension name. For example, 30 makes
     * getResource look up the resource named px_30, and its pixel offset becomes the left margin.
     */
    private void updateHint() {
        if (builder == null) {
            return;
        }
        hintView = (TextView) findViewById(R.id.et_hint);
        if (!TextUtils.isEmpty(builder.getHint())) {
            hintView.setText(Html.fromHtml(builder.getHint()));
            hintView.setTextSize(DisplayUtil.getDimenSize(R.dimen.px_28));
            if (builder.bgColor != 0) {
                hintView.setBackgroundColor(builder.bgColor);
            }
            if (builder.hintMargin > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) hintView.getLayoutParams();
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(getResource("px_" + builder.hintMargin));
            }
        } else {
            hintView.setVisibility(GONE);
        }

    }

    /**
     * Runs only when both width and height are positive; if either is 0, the layout keeps its own
     * sizes. The container and the RecyclerView both get exactly that width and height.
     */
    private void updateLayoutSize() {
        if (builder == null) {
            return;
        }
        if (builder.getWidth() > 0 && builder.getHeight() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(builder.getWidth(), builder.getHeight());
            containerLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(builder.getWidth(), builder.getHeight());
            recyclerView.setLayoutParams(rlParams);
        }

    }

    /**
     * 执行上传图片
     *
     * @param entity
     */
    private void uploadImage(VideoPicUploadEntity entity) {
        // With no builder or no bucket, the upload uses an empty bucket string. The callback holds
        // this view weakly, so a result that arrives after the view is collected is dropped.
        String bucket = "";
        if (builder != null && builder.getBucket() != null) {
            bucket = builder.getBucket();
        }
        MediaImageUploader imageUploader = MediaImageUploader.newBuilder()
                .setBucket(bucket)
                .setVideoPicUploadEntity(entity)
                .build();
        MediaUploaderManager.getInstance().getImageUploader().upload(imageUploader, new ImageUploaderCallbackImpl(this));
        return;
    }

    /**
     * 格式化路径
     *
     * @param picurl
     */
    public static void formatPicStr(String picurl) {
        // Checks the buckets in list order and stops at the first one that appears, followed by a
        // slash, in a URL starting with http. UpLoadImageVideoFragment.picUrl then gets everything
        // before the last occurrence of that segment. For a path ending in /news/a.jpg, it keeps
        // everything up to and including the slash before news. An empty, non-http or unmatched
        // URL changes nothing.
        for (String bucket : getBuketType()) {
            if (!TextUtils.isEmpty(picurl) && picurl.startsWith("http") && picurl.contains(bucket + "/")) {
                UpLoadImageVideoFragment.picUrl = picurl.substring(0, picurl.lastIndexOf(bucket + "/"));
                break;
            }
        }
    }

    /**
     * 加载本地视频的图片
     *
     * @param bgmPath
     * @param picLocalPath
     */
    private void addLocalPic(String bgmPath, String picLocalPath) {
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "media_add_video_no_bgm", "source", builder != null ? builder.getSource() : "");
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        videoPicEntity.setUrl_type(0);
        videoPicEntity.setPre_url(picLocalPath);
        videoPicEntity.setV_url(picLocalPath);
        LogUtil.logArrow("coverUrl 2", bgmPath);
        videoPicEntity.setPic_local_path(bgmPath);
        videoPicEntity.setAdd_time(System.currentTimeMillis());
        List<VideoPicUploadEntity> pic = new ArrayList<>();
        pic.add(videoPicEntity);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        saveUpPic(pic);
    }

    private void removeEntityByUrl(String fileUrl) {
        // Removes at most one item: the first whose pre_url or v_url equals the path. Items with a
        // null pre_url are skipped even when their v_url matches, and an empty path removes
        // nothing. The caller redraws afterwards.
        if (!TextUtils.isEmpty(fileUrl)) {
            VideoPicUploadEntity deleteEntity = null;
            for (VideoPicUploadEntity entity : videoPicEntities) {
                if (entity != null && entity.getPre_url() != null && (entity.getPre_url().equals(fileUrl) || fileUrl.equals(entity.getV_url()))) {
                    deleteEntity = entity;
                    break;
                }
            }
            if (deleteEntity != null) {
                videoPicEntities.remove(deleteEntity);
            }
        }
    }

    /**
     * 通过视频url获取已经添加的entity
     *
     * @param fileUrl
     * @return
     */
    private List<VideoPicUploadEntity> findEntitiesByUrl(String fileUrl) {
        // Collects every item with this exact pre_url, not just the first. The add methods do not
        // remove duplicates, so one file can appear several times with different add_time values,
        // and the video callbacks update each one.
        List<VideoPicUploadEntity> list = new ArrayList<>();
        for (VideoPicUploadEntity entity : videoPicEntities) {
            if (entity.getPre_url().equals(fileUrl)) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Does nothing until a builder is set. It inflates the builder's layout, or the default one,
     * into this view and then looks up the children. recyclerView must be found before
     * updateLayoutSize sizes it, and gridView before initGv builds an adapter, so this order is
     * required.
     */
    private void initViews() {
        if (builder == null) {
            return;
        }
        if (builder.getLayout_id() != 0) {
            inflate(getContext(), builder.getLayout_id(), this);
        } else {
            inflate(getContext(), R.layout.upload_media_layout, this);
        }
        containerLayout = (RelativeLayout) findViewById(R.id.rl_view_container);
        recyclerView = (RecyclerView) findViewById(R.id.rv_container);
        updateHint();
        gridView = (DragSortGridView) findViewById(R.id.gv_container);
        updateLayoutSize();
        initGv();
    }

    /**
     * GridView的使用
     */
    private void initGridView() {
        // Called from initGv for list style 0. The reorder can run before the builder check
        // because moveFirstTabToTop tests the builder itself. It builds a new grid adapter over
        // the shared list and wires retry and confirm the same way as the horizontal style. It
        // then applies columns, spacing and drag settings from the builder, attaches the adapter
        // and redraws.
        moveFirstTabToTop();
        if (builder == null) {
            return;
        }
        gridAdapter = new UpLoadMediaAdapter(getContext(),
                builder,
                firstItemAdd,
                hintView,
                videoPicEntities);
        gridAdapter.setIsCanChick(builder.isAddPic());
        gridAdapter.setRetryListener(new UpLoadMediaAdapter.RetryListener() {
            @Override
            public void retry(VideoPicUploadEntity vpe) {
                retryUpload(vpe);
            }

            @Override
            public void refreshConfirm() {
                notifyDataChange();
            }
        });
        gridAdapter.setAdd_pic_img_id(builder.getAdd_pic_img_id());
        recyclerView.setVisibility(GONE);
        gridView.setVisibility(VISIBLE);
        gridView.setNumColumns(builder.getGrid_column());
        // Both spacing expressions resolve to the builder's spacing fields, which default to the
        // px_16 dimension when the Builder is constructed.
        gridView.setHorizontalSpacing(builder.getHorizontal_spacing() > 0 ? builder.getHorizontal_spacing() : builder.horizontalSpacing);
        gridView.setVerticalSpacing(builder.getVertical_spacing() > builder.getVertical_spacing() ? builder.getVertical_spacing() : builder.verticalSpacing);
        if (builder.isDrag_enable()) {
            // Drag mode is only switched on here. When drag is disabled, the grid keeps whatever
            // mode it already had.
            gridView.setDragModel(1);
        }
        // May pass null, since the drag listener is optional in the builder.
        gridView.setDragListener(builder.getOnDragListener());
        gridView.setAdapter(gridAdapter);
        refreshAdapters();
    }

    /**
     * 处理照片的回调
     *
     * @param requestCode
     * @param data
     * @param thumbFilePath
     * @return
     */
    private List<VideoPicUploadEntity> handlePickResult(int requestCode, Intent data, String thumbFilePath) {
        // Runs on an io thread via handlerActivityResult, so it must not touch views. Without a
        // builder, the compression level falls back to 5, the Builder's own default. The list
        // comes back untyped, and onPicsPicked adds it as items.
        List pickedList = TakePhotoManager.getInstance().handlerPicPickResult(builder != null ? builder.getCompress_level() : 5, requestCode, data, getContext(), null);
        return pickedList;
    }

    /**
     * Runs on the main thread with the picker result. A null or empty list counts as failure: the
     * progress dialog closes and a toast appears. Otherwise the items are appended, the listener
     * gets the new total, and the new items are uploaded. With no builder or in un_upload mode,
     * the view only redraws and notifies instead.
     */
    private void onPicsPicked(List list) {
        if (list != null && list.size() != 0) {
            videoPicEntities.addAll(list);
            if (null != selectPicListener) selectPicListener.selectSize(videoPicEntities.size());
            if (builder != null && !builder.isUn_upload()) {
                // 保存本地视频地址以及图片本地地址到对象,这里上传
                saveUpPic(list);
            } else {
                refreshGv();
                notifyDataChange();
            }
        } else {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showInCenter(BaseYMTApp.getApp().getString(R.string.bbs_picture_processing_fail));
        }
    }

    /**
     * Sends the message to both the arrow log and the code log under the same tag.
     */
    private void logDebug(String tag, String message) {
        LogUtil.logArrow(tag, message);
        Log.d(tag, message, "com/ymt360/app/plugin/common/view/UpLoadMediaView");
    }

    /**
     * Active only when show_first_tab is set. It moves the first image (file_type 0) to the front
     * and keeps the others in order. For types [1, 1, 0, 0] the index is 2, giving [0, 1, 1, 0].
     * An index of 0, or no image at all, leaves the list unchanged.
     */
    private void moveFirstTabToTop() {
        if (builder != null && builder.isShow_first_tab()) {
            int index = -1;
            for (int i = 0; i < videoPicEntities.size(); i++) {
                if (videoPicEntities.get(i).getFile_type() == 0) {
                    index = i;
                    break;
                }
            }
            if (index > 0) {
                videoPicEntities.add(0, videoPicEntities.remove(index));
            }
        }
    }

    /**
     * 封装刷新数据单元
     */
    private void refreshAdapters() {
        // Reorders first so every redraw respects show_first_tab, then notifies only the adapter
        // of the current list style. In horizontal mode it also scrolls to the last adapter
        // position once children exist, so an adapter reporting 4 items scrolls to position 3.
        moveFirstTabToTop();
        if (builder != null) {
            switch (builder.getList_style()) {
                case LIST_STYLE_DEFAULT: {
                    if (gridAdapter != null) {
                        gridAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case LIST_STYLE_HORIZONTAL: {
                    if (recycleAdapter != null) {
                        recycleAdapter.notifyDataSetChanged();
                        if (recyclerView.getChildCount() > 0) {
                            recyclerView.smoothScrollToPosition(recycleAdapter.getItemCount() - 1);
                            logDebug("media", (recycleAdapter != null ? recycleAdapter.getItemCount() - 1 : 0) + "");
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 封装数据更改的回调
     */
    private void notifyDataChange() {
        // Calls the data-change listener if one is set. The adapters' refreshConfirm, DelReceiver
        // and isCompleteUpLoad all reach the listener through here.
        if (dataChangeListener != null) {
            dataChangeListener.dataChange();
        }
    }

    /**
     * 集中处理上传失败的图片
     *
     * @param vpe
     */
    private void retryUpload(VideoPicUploadEntity vpe) {
        // Wraps the item in a one-element list, so a retry follows the same saveUpPic and batch
        // upFile path as a new pick, offline check included.
        List<VideoPicUploadEntity> pic = new ArrayList<>();
        pic.add(vpe);
        saveUpPic(pic);
    }

    /**
     * 执行上传视频
     *
     * @param entity
     */
    private void uploadVideo(VideoPicUploadEntity entity) {
        // The strategy defaults to the builder's upload_type, or 1 without a builder. The cover
        // falls back to 0, and source and bucket fall back to empty strings.
        MediaVideoUploader.Builder uploaderBuilder = MediaVideoUploader.newBuilder()
                .setCover(builder != null ? builder.cover : 0)
                .setSources(builder != null ? builder.getSource() : "")
                .setBucket(builder != null ? builder.getBucket() : "")
                .setVideoPicUploadEntity(entity)
                .setVideoUploaderStrategy(builder != null ? builder.getUpload_type() : 1);
        // 这些来源的视频使用上传策略 2
        if (builder != null && builder.getSource() != null && ("dynamic_edit".equals(builder.getSource()) || "xunbao_edit".equals(builder.getSource())
                || "market_publish".equals(builder.getSource()) || "new_agriculture".equals(builder.getSource()))) {
            uploaderBuilder.setVideoUploaderStrategy(2);
        }
        MediaVideoUploader uploader = uploaderBuilder.build();
        MediaUploaderManager.getInstance().getVideoUploader().upload(uploader, new VideoUploaderCallbackImpl(this));
        return;
    }

    /**
     * Adds a video item and only redraws, with no upload. The second argument becomes pre_url, the
     * key the upload callbacks match on, and url_type is 1 when it starts with http, else 0. The
     * first argument becomes pic_local_path. add_time is stamped so items with the same path stay
     * distinct.
     */
    public void addPreVideo(String bgmPath, String picLocalPath, int width, int height, int duration, long startTime, long endTime, String fileFrom, String bitrate, String resolution) {
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        if (picLocalPath.startsWith("http")) {
            videoPicEntity.setUrl_type(1);
        } else {
            videoPicEntity.setUrl_type(0);
        }
        videoPicEntity.setPre_url(picLocalPath);
        videoPicEntity.setHeight(height);
        videoPicEntity.setWidth(width);
        LogUtil.logArrow("coverUrl 2", bgmPath);
        videoPicEntity.setPic_local_path(bgmPath);
        videoPicEntity.setAdd_time(System.currentTimeMillis());
        videoPicEntity.setClipStartTime(startTime);
        videoPicEntity.setClipEndTime(endTime);
        videoPicEntity.setDuration(duration);
        videoPicEntity.setVideo_from(fileFrom);
        videoPicEntity.setBitrate(bitrate);
        videoPicEntity.setResolution(resolution);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        refreshGv();
    }

    /**
     * Records a stat event, adds a video item with url_type 0 and the given size, and uploads only
     * this new item right away. The second argument is the pre_url key and the first is
     * pic_local_path.
     */
    public void addVideo(String bgmPath, String picLocalPath, int width, int height) {
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "media_add_video_no_bgm", "source", builder != null ? builder.getSource() : "");
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        videoPicEntity.setUrl_type(0);
        videoPicEntity.setPre_url(picLocalPath);
        videoPicEntity.setHeight(height);
        videoPicEntity.setWidth(width);
        LogUtil.logArrow("coverUrl 2", bgmPath);
        videoPicEntity.setPic_local_path(bgmPath);
        videoPicEntity.setAdd_time(System.currentTimeMillis());
        List<VideoPicUploadEntity> pic = new ArrayList<>();
        pic.add(videoPicEntity);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        saveUpPic(pic);
    }

    /**
     * Same as the four-argument version, with the duration also stored before the upload.
     */
    public void addVideo(String bgmPath, String picLocalPath, int width, int height, int duration) {
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "media_add_video_no_bgm", "source", builder != null ? builder.getSource() : "");
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        videoPicEntity.setUrl_type(0);
        videoPicEntity.setPre_url(picLocalPath);
        videoPicEntity.setDuration(duration);
        videoPicEntity.setHeight(height);
        videoPicEntity.setWidth(width);
        LogUtil.logArrow("coverUrl 2", bgmPath);
        videoPicEntity.setPic_local_path(bgmPath);
        videoPicEntity.setAdd_time(System.currentTimeMillis());
        List<VideoPicUploadEntity> pic = new ArrayList<>();
        pic.add(videoPicEntity);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        saveUpPic(pic);
    }

    /**
     * Builds the same item as addPreVideo and redraws. It then passes the whole item list to
     * saveUpPic, so every item in the list, not just the new one, is set to 0 and sent to the
     * uploader.
     */
    public void addVideoUpload(String bgmPath, String picLocalPath, int width, int height, int duration, long startTime, long endTime, String fileFrom, String bitrate, String resolution) {
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        if (picLocalPath.startsWith("http")) {
            videoPicEntity.setUrl_type(1);
        } else {
            videoPicEntity.setUrl_type(0);
        }
        videoPicEntity.setPre_url(picLocalPath);
        videoPicEntity.setHeight(height);
        videoPicEntity.setWidth(width);
        LogUtil.logArrow("coverUrl 2", bgmPath);
        videoPicEntity.setPic_local_path(bgmPath);
        videoPicEntity.setAdd_time(System.currentTimeMillis());
        videoPicEntity.setClipStartTime(startTime);
        videoPicEntity.setClipEndTime(endTime);
        videoPicEntity.setDuration(duration);
        videoPicEntity.setVideo_from(fileFrom);
        videoPicEntity.setBitrate(bitrate);
        videoPicEntity.setResolution(resolution);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        refreshGv();
        saveUpPic(videoPicEntities);
    }

    /**
     * 加载视频的图片和地址
     *
     * @param bgmPath
     * @param picLocalPath
     * @param videoUrl
     */
    public void addVideo(String bgmPath, String picLocalPath, String videoUrl) {
        // Adds a video with the third argument stored as bgm_url and status preset to 0, and
        // uploads it at once. It records a different stat event from the no-bgm variants.
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "media_add_video_with_bgm", "source", builder != null ? builder.getSource() : "");
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        videoPicEntity.setUrl_type(0);
        videoPicEntity.setPre_url(picLocalPath);
        videoPicEntity.setBgm_url(videoUrl);
        LogUtil.logArrow("coverUrl 2", bgmPath);
        videoPicEntity.setPic_local_path(bgmPath);
        videoPicEntity.setAdd_time(System.currentTimeMillis());
        videoPicEntity.setStatus(0);
        List<VideoPicUploadEntity> pic = new ArrayList<>();
        pic.add(videoPicEntity);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        saveUpPic(pic);
    }

    /**
     * Same as the three-argument version, with the duration also stored.
     */
    public void addVideo(String bgmPath, String picLocalPath, String videoUrl, int duration) {
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "media_add_video_with_bgm", "source", builder != null ? builder.getSource() : "");
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        videoPicEntity.setUrl_type(0);
        videoPicEntity.setPre_url(picLocalPath);
        videoPicEntity.setBgm_url(videoUrl);
        videoPicEntity.setDuration(duration);
        LogUtil.logArrow("coverUrl 2", bgmPath);
        videoPicEntity.setPic_local_path(bgmPath);
        videoPicEntity.setAdd_time(System.currentTimeMillis());
        videoPicEntity.setStatus(0);
        List<VideoPicUploadEntity> pic = new ArrayList<>();
        pic.add(videoPicEntity);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        saveUpPic(pic);
    }

    /**
     * 清空已经添加的图片重新添加
     *
     * @param
     */
    public void clearPicGridView(boolean allClear) {
        // Empties the shared list in place. Only when a grid adapter already exists does it
        // rebuild the adapter for the current list style over the now-empty list.
        videoPicEntities.clear();
        if (gridAdapter != null) {
            if (builder != null) {
                if (builder.getList_style() == LIST_STYLE_DEFAULT) {
                    initGridView();
                } else if (builder.getList_style() == LIST_STYLE_HORIZONTAL) {
                    initListStyleHorizontal();
                }
            }
        }
    }

    /**
     * 获取图片文件名列表
     *
     * @return
     */
    public List<PicNameEntity> getFileNameList() {
        // Lists images (file_type 0) that have a non-empty v_url, each wrapped in a PicNameEntity.
        // The result is the reused picNameList.
        if (picNameList == null) {
            picNameList = new ArrayList<>();
        } else {
            picNameList.clear();
        }
        for (VideoPicUploadEntity entity : videoPicEntities) {
            if (entity.getFile_type() == 0 && !TextUtils.isEmpty(entity.getV_url())) {
                picNameList.add(new PicNameEntity(entity.getV_url()));
            }
        }
        return picNameList;
    }

    /**
     * 获取本地图片路径列表
     *
     * @return
     */
    public ArrayList<String> getImageLocalPathList() {
        // Returns local images only: url_type 0, file_type 0 and a non-empty pre_url. Unlike
        // getFileNameList, it builds a new list on each call.
        ArrayList<String> imageLocalPathList = new ArrayList<String>();
        for (VideoPicUploadEntity entity : videoPicEntities) {
            if (entity.getUrl_type() == 0
                    && entity.getFile_type() == 0
                    && !TextUtils.isEmpty(entity.getPre_url())) {
                imageLocalPathList.add(entity.getPre_url());
            }
        }
        return imageLocalPathList;
    }

    /**
     * Only the grid adapter is asked; if none exists, the answer is false.
     */
    public boolean getIsDeletePic() {
        if (gridAdapter != null) {
            return gridAdapter.getIsDeletePic();
        }
        return false;
    }

    /**
     * Looks up an R.dimen constant by field name through reflection, so "px_28" yields
     * R.dimen.px_28. The argument to getInt is ignored because the field is static. A name with no
     * such field is logged and 0 is returned.
     */
    public int getResource(String nameStr) {
        try {
            return R.dimen.class.getField(nameStr).getInt(nameStr);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UpLoadMediaView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/UpLoadMediaView");
        }
        return 0;
    }

    /**
     * getFileNameList refills picNameList, and the loop then reads that same field, so both refer
     * to one list. The non-empty file names are copied into a new list.
     */
    public List<String> getStringListFileName() {
        List<String> stringList = new ArrayList<String>();
        List<PicNameEntity> list = getFileNameList();
        if (list != null && list.size() > 0) {
            for (PicNameEntity entity : picNameList) {
                if (!TextUtils.isEmpty(entity.getFilename())) {
                    stringList.add(entity.getFilename());
                }
            }
        }
        return stringList;
    }

    /**
     * 以集合形式获取上传到服务器附件信息
     *
     * @return
     */
    public List<VideoPicUploadEntity> getUpLoadEntities() {
        // Builds separate copies for the caller. In un_upload mode, every item is copied whatever
        // its status. The video URL comes from SavedPicPath.getUploadVideo when v_url is set, else
        // from pre_url, and the cover comes from p_url or pic_local_path. Otherwise only items at
        // status 1 are kept: images with a p_url and videos with a v_url. Pending and failed items
        // are left out.
        List<VideoPicUploadEntity> entities = new ArrayList<>();
        for (VideoPicUploadEntity vpe : videoPicEntities) {
            VideoPicUploadEntity selfEntity = new VideoPicUploadEntity();
            selfEntity.setFile_type(vpe.getFile_type());
            // This test runs first for every item, so in un_upload mode the status branches below
            // never run.
            if (builder != null && builder.isUn_upload()) {
                if (vpe.getV_url() != null && !TextUtils.isEmpty(vpe.getV_url()))
                    selfEntity.setV_url(SavedPicPath.getUploadVideo(vpe.getV_url()));
                else selfEntity.setV_url(vpe.getPre_url());
                if (vpe.getP_url() != null && !TextUtils.isEmpty(vpe.getP_url()))
                    selfEntity.setPre_url(vpe.getP_url());
                else selfEntity.setPre_url(vpe.getPic_local_path());
                selfEntity.setWidth(vpe.getWidth());
                selfEntity.setHeight(vpe.getHeight());
                selfEntity.setFileId(vpe.getFileId());
                selfEntity.setDuration(vpe.getDuration());
                selfEntity.setClipStartTime(vpe.getClipStartTime());
                selfEntity.setClipEndTime(vpe.getClipEndTime());
                selfEntity.setBgm_url(vpe.getBgm_url());
                selfEntity.setVideo_from(vpe.getVideo_from());
                selfEntity.setResolution(vpe.resolution);
                selfEntity.setBitrate(vpe.bitrate);
                entities.add(selfEntity);
            } else if (vpe.getFile_type() == 0
                    && !TextUtils.isEmpty(vpe.getP_url()) && vpe.getStatus() == 1) {
                selfEntity.setP_url(SavedPicPath.getUploadPic(vpe.getP_url()));
                selfEntity.setWidth(vpe.getWidth());
                selfEntity.setHeight(vpe.getHeight());
                entities.add(selfEntity);
            } else if (vpe.getFile_type() == 1
                    && !TextUtils.isEmpty(vpe.getV_url()) && vpe.getStatus() == 1) {
                android.util.Log.e("media_upload", SavedPicPath.getUploadVideo(vpe.getV_url()));
                selfEntity.setV_url(SavedPicPath.getUploadVideo(vpe.getV_url()));
                selfEntity.setPre_url(vpe.getP_url());
                selfEntity.setWidth(vpe.getWidth());
                selfEntity.setHeight(vpe.getHeight());
                selfEntity.setFileId(vpe.getFileId());
                selfEntity.setVideo_from(vpe.getVideo_from());
                selfEntity.setResolution(vpe.resolution);
                selfEntity.setBitrate(vpe.bitrate);
                selfEntity.setDuration(vpe.getDuration());
                entities.add(selfEntity);
            }
            LogUtil.logDevOnly(selfEntity.toString() + "--" + vpe.getFileId());
        }
        return entities;
    }

    /**
     * Returns the v_url of each video that has one, in list order, in the reused videoPathList.
     */
    public List<String> getVideoPath() {
        if (videoPathList == null) {
            videoPathList = new ArrayList<>();
        } else {
            videoPathList.clear();
        }
        for (VideoPicUploadEntity entity : videoPicEntities) {
            if (entity.getFile_type() == 1 && !TextUtils.isEmpty(entity.getV_url())) {
                videoPathList.add(entity.getV_url());
            }
        }
        return videoPathList;
    }

    /**
     * A new list, but it holds the same item objects, so changing them changes this view's state.
     * Items with an empty pre_url are left out.
     */
    public List<VideoPicUploadEntity> getVideoPicEntities() {
        List<VideoPicUploadEntity> handledEntities = new ArrayList<>();
        for (VideoPicUploadEntity entity : videoPicEntities) {
            if (!TextUtils.isEmpty(entity.getPre_url())) {
                handledEntities.add(entity);
            }
        }
        return handledEntities;
    }

    /**
     * 处理草稿箱的信息还原
     *
     * @param draftList
     */
    public void handleDraftList(List<VideoPicUploadEntity> draftList) {
        // Rewrites the given draft items in place and adds none of them to this view. Images
        // without a p_url are skipped. For the rest, p_url gets a host prefix and becomes pre_url,
        // and p_url is then converted by SavedPicPath.getUploadPic. Videos get a prefix on v_url.
        // When pre_url is empty, the cover path is the video path with every "mp4" replaced by
        // "jpeg", so a/b.mp4 becomes a/b.jpeg. Both kinds end with url_type 1.
        if (draftList == null || draftList.size() == 0) return;
        for (VideoPicUploadEntity entity : draftList) {
            if (entity.getFile_type() == 0) {
                if (TextUtils.isEmpty(entity.getP_url())) continue;
                String temp = "http://img.media-cdn.example/" + entity.getP_url();
                entity.setPre_url(temp);
                entity.setP_url(SavedPicPath.getUploadPic(temp));
                entity.setUrl_type(1);
            } else if (entity.getFile_type() == 1) {
                String temp = "http://video.media-cdn.example/" + entity.getV_url();
                entity.setV_url(temp);
                if (TextUtils.isEmpty(entity.getPre_url()))
                    entity.setPre_url(temp.replace("mp4", "jpeg"));
                entity.setUrl_type(1);
            }
        }
    }

    /**
     * 处理上一个页面传入的服务端数据
     */
    public void handleServerList(List<VideoPicUploadEntity> list) {
        // Rewrites in place like handleDraftList, but for items that already hold full server
        // paths, so no prefix is added. Images need a p_url. Videos need both v_url and pre_url,
        // and they stay at url_type 0 only when already 0 with source market_publish; all others
        // become 1.
        if (list == null || list.size() == 0) return;
        for (VideoPicUploadEntity entity : list) {
            if (entity.getFile_type() == 0) {
                if (TextUtils.isEmpty(entity.getP_url())) continue;
                String temp = entity.getP_url();
                entity.setPre_url(temp);
                entity.setP_url(SavedPicPath.getUploadPic(temp));
                entity.setUrl_type(1);
            } else if (entity.getFile_type() == 1
                    && !TextUtils.isEmpty(entity.getV_url()) && !TextUtils.isEmpty(entity.getPre_url())) {
                if (entity.getUrl_type() == 0
                        && builder != null && builder.getSource().equals("market_publish")) {
                    entity.setUrl_type(0);
                } else entity.setUrl_type(1);
            }
        }
    }

    /**
     * Returns null for a cancelled result or a missing builder. Otherwise the Observable is cold:
     * nothing runs until it is subscribed. Then handlePickResult runs on the io scheduler with an
     * empty string as the thumbnail path, and the list is delivered on the main thread.
     */
    @Nullable
    public Observable<List<VideoPicUploadEntity>> handlerActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_CANCELED || builder == null) return null;
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .map((file) -> handlePickResult(requestCode, data, file))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the adapter for the current list style; any value other than 0 or 1 leaves the view
     * with no adapter.
     */
    public void initGv() {
        if (builder != null) {
            switch (builder.getList_style()) {
                case LIST_STYLE_DEFAULT: {
                    initGridView();
                    break;
                }
                case LIST_STYLE_HORIZONTAL: {
                    initListStyleHorizontal();
                    break;
                }
            }
        }
    }

    /**
     * 初始化view属性
     *
     * @param host    承载页面
     * @param builder 建造者模式 集中主要可配属性
     */
    public void initView(Context host, Builder builder) {
        // Order matters here. Builder and host listeners are set first. The bus binding and the
        // receiver are each created only once, so repeated calls do not duplicate them. The views
        // are built last. An empty bucket throws a NullPointerException after the bus binding
        // exists but before the receiver and views are set up.
        this.builder = builder;
        this.host = host;
        if (host instanceof DataChangeListener) {
            dataChangeListener = (DataChangeListener) host;
        }
        if (host instanceof SelectPicListener) {
            selectPicListener = (SelectPicListener) host;
        }
        if (unBinder == null) {
            unBinder = RxEvents.getInstance().binding(this);
        }
        if (builder != null && TextUtils.isEmpty(builder.getBucket())) {
            throw new NullPointerException("UpLoadImageVideoFragment bucket is null");
        }
        if (delReceiver == null) {
            delReceiver = new DelReceiver(this);
            IntentFilter intentFilter = new IntentFilter(UpLoadMediaView.INTENT_VIDEO_RECORDER_DONE);
            intentFilter.addAction(UpLoadMediaView.INTENT_REMOVED_RECORDED);
            intentFilter.addAction(INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(delReceiver, intentFilter);
        }
        initViews();
    }

    /**
     * Starts an upload for every item not at status 1, so pending and failed items both go again.
     * Each one goes through the single-item upFile, which redraws once per item.
     */
    public void isBatchRetry() {
        for (VideoPicUploadEntity entity : videoPicEntities) {
            if (entity.getStatus() != 1) {
                upFile(entity);
            }
        }
    }

    /**
     * True when no item is at 0; failed items (-1) count as finished, and an empty list also gives
     * true. When it returns true for a non-null list, it also fires notifyDataChange, so every
     * upload callback that asks this also notifies the listener.
     */
    public boolean isCompleteUpLoad() {
        if (videoPicEntities == null) {
            return true;
        } else {
            for (VideoPicUploadEntity vpe : videoPicEntities) {
                if (vpe.getStatus() == 0) {
                    return false;
                }
            }
            notifyDataChange();
            return true;
        }
    }

    /**
     * Stricter than isCompleteUpLoad: any pending or failed item gives false. It has no side
     * effects.
     */
    public boolean isSuccessUpLoad() {
        if (videoPicEntities == null) {
            return true;
        } else {
            for (VideoPicUploadEntity vpe : videoPicEntities) {
                if (vpe.getStatus() == 0 || vpe.getStatus() == -1) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Creates the recordedVideos folder under the app key if needed and always returns the same
     * temp.mp4 path inside it.
     */
    public String newOutgoingMp4TempPath() {
        File file = new File(BaseYMTApp.getApp().getAppKey() + File.separator + "recordedVideos");
        if (!file.exists()) {
            file.mkdirs();
        }

        String filePath = BaseYMTApp.getApp().getAppKey() + File.separator + "recordedVideos" + File.separator;
        return filePath + "temp.mp4";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDevOnly(requestCode + "----");
        if (data != null) {
            // Sets current_id on every returned Intent, before the request code is checked.
            data.putExtra("current_id", builder.getCurrentId());
        }
        // Only request codes 109 and 9877 to 9881 are handled; any other code leaves the view
        // unchanged.
        if (requestCode == 109 || requestCode == 9877
                || requestCode == 9878
                || requestCode == 9879
                || requestCode == 9880
                || requestCode == 9881) {
            LogUtil.logDevOnly(resultCode + "----1");
            // The default used when no adapter exists for the style. It must equal the page marked
            // in MediaStatusInstence for the result to be used.
            String currrentPageName = MediaStatusInstence.class.getSimpleName();
            if (builder != null) {
                if (builder.getList_style() == LIST_STYLE_DEFAULT) {
                    if (gridAdapter != null) {
                        currrentPageName = gridAdapter.getOnClickListenerToString();
                    }
                } else {
                    if (recycleAdapter != null) {
                        currrentPageName = recycleAdapter.getOnClickListenerToString();
                    }
                }
            }
            String focusViewPageName = MediaStatusInstence.getSingleton().getCurrentPage();
            //加入兼容，如果没有上下文标记，再根据data判断是否需要处理
            if (!focusViewPageName.equals(currrentPageName) && !(data != null && data.getBooleanExtra("restoreState", false))) {
                return;
            }
            boolean resumed = getContext() instanceof Activity;
            Observable<List<VideoPicUploadEntity>> observable = handlerActivityResult(requestCode, resultCode, data);
            if (observable == null) {
                DialogHelper.dismissDialog();
                return;
            }
            // The picker work starts here, and onPicsPicked gets the list on the main thread.
            observable.subscribe(this::onPicsPicked);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs on the main thread through the event binder. It removes only the first item whose v_url
     * equals the Intent's originalFileUrl and notifies both adapters. Unlike DelReceiver, it does
     * not call notifyDataChange.
     */
    @Receive(tag = "action_deletePublishVideo", thread = 1)
    public void onDelVideo(Intent intent) {
        if (intent != null) {
            String filePath = intent.getStringExtra("originalFileUrl");
            if (videoPicEntities != null && videoPicEntities.size() > 0) {
                Iterator<VideoPicUploadEntity> iter = videoPicEntities.iterator();
                while (iter.hasNext()) {
                    VideoPicUploadEntity pic = iter.next();
                    if (!TextUtils.isEmpty(pic.getV_url()) && pic.getV_url().equals(filePath)) {
                        iter.remove();
                        if (recycleAdapter != null) recycleAdapter.notifyDataSetChanged();
                        if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only records the path; the removal happens later in onRestoreInstanceState. The extra it
     * reads depends on the action: videoPreviewFilePath for INTENT_REMOVED_RECORDED,
     * originalFileUrl otherwise.
     */
    @Receive(tag = "action_deletePublishVideo2", isSticky = true)
    public void onDelVideo2(Intent intent) {
        if (intent != null) {
            if (INTENT_REMOVED_RECORDED.equals(intent.getAction())) {
                deletedFilePath = intent.getStringExtra("videoPreviewFilePath");
            } else {
                deletedFilePath = intent.getStringExtra("originalFileUrl");
            }
            Log.e("media_del", "删除url:---" + deletedFilePath, "com/ymt360/app/plugin/common/view/UpLoadMediaView");
        }
    }

    /**
     * Ends the bus subscriptions and removes the sticky action_deletePublishVideo2 event, so a
     * later binding does not receive it again. The local receiver stays registered until
     * unRegisterReceiver runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (unBinder != null) {
            unBinder.unbind();
            unBinder = null;
        }
        RxEvents.getInstance().removeStickyEvent("action_deletePublishVideo2");
        super.onDetachedFromWindow();
    }

    /**
     * After each layout, reports the grid size to the layout listener, but only in list style 0
     * and only when a listener is set.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (gridView != null && nativeLayoutListener != null) {
            if (builder != null && builder.listStyle == LIST_STYLE_DEFAULT)
                nativeLayoutListener.onLayout(gridView.getWidth(), gridView.getHeight());
        }
    }

    /**
     * An overload that takes the item list, not the framework callback, so the host must call it
     * itself. It removes from the given list the first item whose pre_url or v_url equals
     * deletedFilePath and clears that path. It then inserts the remaining items and gives the list
     * to both adapters.
     */
    public void onRestoreInstanceState(List<VideoPicUploadEntity> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        //这里把已经被删除的过滤掉
        if (!TextUtils.isEmpty(deletedFilePath) && files.size() > 0) {
            Iterator<VideoPicUploadEntity> iter = files.iterator();
            while (iter.hasNext()) {
                VideoPicUploadEntity entity = iter.next();
                if (!TextUtils.isEmpty(entity.getPre_url()) && entity.getPre_url().equals(deletedFilePath)) {
                    iter.remove();
                    deletedFilePath = "";
                    break;
                }
                if (!TextUtils.isEmpty(entity.getV_url()) && entity.getV_url().equals(deletedFilePath)) {
                    iter.remove();
                    deletedFilePath = "";
                    break;
                }
            }
        }
        // Prepends, so restored items come before any items already added.
        videoPicEntities.addAll(0, files);
        if (gridAdapter != null) {
            gridAdapter.setNewData(videoPicEntities);
        }
        if (recycleAdapter != null) {
            recycleAdapter.setNewData(videoPicEntities);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Holds a reference to the live list; the items are written when the state is parcelled,
        // not copied now.
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, videoPicEntities);
    }

    /**
     * Calls refreshAdapters once per adapter that exists, so once both styles have been used it
     * runs twice. refreshAdapters itself notifies only the current style.
     */
    public void refreshGv() {
        if (gridAdapter != null) {
            refreshAdapters();
        }
        if (recycleAdapter != null) {
            refreshAdapters();
        }
    }

    /**
     * A null or empty list starts nothing.
     */
    public void saveUpPic(List<VideoPicUploadEntity> list) {
        if (list != null && list.size() > 0) {
            upFile(list);
        }
    }

    /**
     * Like most setters below, it acts only when a builder exists and the value changed, then
     * redraws.
     */
    public void setAdd_bgm(boolean isAddBgm) {
        if (builder != null && isAddBgm != builder.isAdd_bgm()) {
            builder.setAdd_bgm(isAddBgm);
            refreshAdapters();
        }
    }

    /**
     * Updates the limit and invalidates only the grid adapter; the horizontal list is not
     * refreshed here.
     */
    public void setAllowedSize(int allowedSize) {
        if (builder != null) {
            builder.setLimit_size(allowedSize);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Uses !=, a reference comparison, so an equal string in a new object still counts as a change
     * and rebuilds the hint.
     */
    public void setAspecRadio(String aspecRadio) {
        if (builder != null) {
            if (aspecRadio != builder.getAspecRadio()) {
                builder.setAspecRadio(aspecRadio);
                updateHint();
            }
        }
    }

    /**
     * Only stores the builder; nothing is rebuilt or redrawn.
     */
    public void setBuilder(@Nullable Builder builder) {
        this.builder = builder;
    }

    public void setDataChangeListener(@Nullable DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Needs gridView from initViews. Enabling switches the grid to drag mode 1; disabling only
     * updates the builder.
     */
    public void setDragEnable(boolean isDragEnable) {
        if (builder != null && builder.isDrag_enable() != isDragEnable) {
            builder.setDrag_enable(isDragEnable);
            if (builder.isDrag_enable()) {
                gridView.setDragModel(1);
            }
        }
    }

    public void setEmptyPhotoCount(int emptyPhotoCount) {
        if (builder != null && emptyPhotoCount != builder.getEmpty_photo_count()) {
            builder.setEmpty_photo_count(emptyPhotoCount);
            refreshAdapters();
        }
    }

    /**
     * Passes the flag to the grid adapter directly as well as to the builder, then redraws.
     */
    public void setFast_del(boolean isDel) {
        if (builder != null && isDel != builder.isFast_Del()) {
            builder.setFast_Del(isDel);
            if (gridAdapter != null) {
                gridAdapter.setCanFastDel(isDel);
            }
            refreshAdapters();
        }
    }

    public void setFirstItemAdd(boolean hasFirstItemAdd) {
        firstItemAdd = hasFirstItemAdd;
    }

    /**
     * Stores the hint even when it is unchanged and always reruns updateHint.
     */
    public void setHint(String hint) {
        if (builder != null) {
            builder.setHint(hint);
            updateHint();
        }
    }

    public void setHintMargin(int hintMargin) {
        if (builder != null && hintMargin != builder.getHint_margin()) {
            builder.setHint_margin(hintMargin);
            updateHint();
        }
    }

    /**
     * Compares with the builder's current spacing, applies the new value to the grid directly,
     * then redraws. Needs gridView.
     */
    public void setHorizontalSpacing(int horizontal_spacing) {
        if (builder != null && horizontal_spacing != builder.horizontalSpacing) {
            builder.setHorizontal_spacing(horizontal_spacing);
            gridView.setHorizontalSpacing(horizontal_spacing);
            refreshAdapters();
        }
    }

    /**
     * Affects only the grid adapter; the horizontal adapter keeps the flag it got when it was
     * built.
     */
    public void setIsCanAddPic(boolean isAddPic) {
        if (gridAdapter != null) {
            gridAdapter.setIsCanChick(isAddPic);
            gridAdapter.notifyDataSetInvalidated();
        }
    }

    public void setItemStyle(String itemStyleStr) {
        if (builder != null && itemStyleStr != null) {
            if (itemStyleStr.equals("BIG")) {
                builder.setItemStyle(Builder.ItemStyle.BIG);
            } else if (itemStyleStr.equals("NORMAL")) {
                builder.setItemStyle(Builder.ItemStyle.NORMAL);
            }
        }
    }

    /**
     * A changed style rebuilds the adapter through initGv, which also swaps which container is
     * visible.
     */
    public void setListStyle(int listStyle) {
        if (builder != null && listStyle != builder.listStyle) {
            builder.setList_style(listStyle);
            initGv();
        }
    }

    /**
     * Applies the new column count to the grid at once. Needs gridView.
     */
    public void setNumColumns(int numColumns) {
        if (builder != null && numColumns != builder.getGrid_column()) {
            builder.setGrid_column(numColumns);
            gridView.setNumColumns(builder.getGrid_column());
            refreshAdapters();
        }
    }

    public void setOnNativeLayout(onNativeLayout listener) {
        this.nativeLayoutListener = listener;
    }

    public void setOnlyGallery(boolean isOnlyGallery) {
        if (builder != null && isOnlyGallery != builder.isOnly_gallery()) {
            builder.setOnly_gallery(isOnlyGallery);
        }
    }

    /**
     * Stores the tip even when it is unchanged, and invalidates only the grid adapter.
     */
    public void setRecordTipGuide(String str) {
        if (builder != null) {
            builder.setRecord_tip_guide(str);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetInvalidated();
        }
    }

    public void setSelectPicListener(@Nullable SelectPicListener selectPicListener) {
        this.selectPicListener = selectPicListener;
    }

    /**
     * Reorders at once when turned on. Turning it off keeps the current order, because nothing
     * moves items back.
     */
    public void setShowFirstTab(boolean isShow_first) {
        if (builder != null && isShow_first != builder.isShow_first_tab()) {
            builder.setShow_first_tab(isShow_first);
            moveFirstTabToTop();
            refreshAdapters();
        }
    }
    /**
     * 上传文件之后返回视频URL,
     * 属性item的状态,
     * 以及是否整体上传完毕
     * interface UploadFileCallback {
     * void onUpload(boolean isComplete, List<VideoPicUploadEntity> list);
     * }
     *
     * @param fileCallback
     */

    public void setUploadFileCallback(@Nullable UploadFileCallback fileCallback) {
        // The callback receives false when an upload starts, and isCompleteUpLoad() with the live
        // item list after each finish or failure.
        this.uploadFileCallback = fileCallback;
    }

    public void setUploadVideo(boolean isUpload) {
        if (builder != null) {
            // true sets the builder's un_upload flag, so onPicsPicked stops uploading new picks
            // and getUpLoadEntities returns every item.
            builder.setUn_upload(isUpload);
        }
    }

    public void setVerticalSpacing(int vertical_spacing) {
        if (builder != null && vertical_spacing != builder.verticalSpacing) {
            builder.setVertical_spacing(vertical_spacing);
            gridView.setVerticalSpacing(vertical_spacing);
            refreshAdapters();
        }
    }

    /**
     * 设置上次已上传成功过的数据
     *
     * @param originVideoPicEntities
     */
    public void setVideoPicEntities(List<VideoPicUploadEntity> originVideoPicEntities) {
        // Replaces the contents in place, so the adapters keep the same list object. It uploads
        // all items only when MediaCoverUtil has cached order pictures; otherwise nothing is
        // uploaded or redrawn here.
        if (this.videoPicEntities != null) {
            this.videoPicEntities.clear();
        } else {
            this.videoPicEntities = new ArrayList<>();
        }
        this.videoPicEntities.addAll(originVideoPicEntities);
        if (MediaCoverUtil.getCacheOrderPic() != null && MediaCoverUtil.getCacheOrderPic().size() > 0) {
            saveUpPic(videoPicEntities);
        }
    }

    /**
     * Takes effect only together with a positive width, since updateLayoutSize needs both.
     */
    public void setViewHeight(int height) {
        if (builder != null) {
            if (height != builder.getHeight()) {
                builder.setHeight(height);
                updateLayoutSize();
            }
        }

    }

    /**
     * Takes effect only together with a positive height, for the same reason.
     */
    public void setViewWidth(int width) {
        if (builder != null) {
            if (width != builder.getWidth()) {
                builder.setWidth(width);
                updateLayoutSize();
            }
        }

    }

    /**
     * 由调用方主动开启图片/视频选择
     */
    public void startPick() {
        // Opens the picker through the adapter of the current style, and does nothing before that
        // adapter exists.
        if (builder != null) {
            if (builder.getList_style() == LIST_STYLE_DEFAULT) {
                if (gridAdapter != null) {
                    gridAdapter.startPick();
                }
            } else {
                if (recycleAdapter != null) {
                    recycleAdapter.startPick();
                }
            }
        }
    }

    /**
     * The counterpart of initView. It unregisters the receiver, ends the bus bindings and drops
     * the upload, data-change and selection listeners, so none of those three is called
     * afterwards.
     */
    public void unRegisterReceiver() {
        if (delReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(delReceiver);
            delReceiver = null;
        }
        if (unBinder != null) {
            unBinder.unbind();
            unBinder = null;
        }
        setUploadFileCallback(null);
        setDataChangeListener(null);
        setSelectPicListener(null);
    }

    /**
     * 批量上传文件
     *
     * @param list
     */
    public void upFile(List<VideoPicUploadEntity> list) {
        // Closes any progress dialog first. When offline, it shows one toast; each item is then
        // looked up in the list, set to -1 and reported, and no upload starts. When online, each
        // item is set to 0 and sent to the image or video uploader by file_type, and other file
        // types are skipped. One redraw follows.
        DialogHelper.dismissProgressDialog();
        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
            final String strInfo = "当前无网络请检查网络设置！";
            ToastUtil.showInCenter(strInfo);
        }
        for (VideoPicUploadEntity entity : list) {
            // Checked for each item, so a connection lost partway through fails only the remaining
            // items.
            if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                LogUtil.logWarning("upload pic_video fail", "net error");
                for (VideoPicUploadEntity vpe : videoPicEntities) {
                    // Matches on pre_url plus add_time, the same pair the uploader callbacks use,
                    // so duplicates of one file are told apart.
                    if (vpe.getPre_url().equals(entity.getPre_url()) && vpe.getAdd_time() == entity.getAdd_time()) {
                        vpe.setStatus(-1);
                        if (null != uploadFileCallback) uploadFileCallback.onUpload(isCompleteUpLoad(), videoPicEntities);
                        break;
                    }
                }
                continue;
            }
            entity.setStatus(0);
            if (entity.getFile_type() == 0) {
                uploadImage(entity);
            } else if (entity.getFile_type() == 1) {
                uploadVideo(entity);
            }
        }
        refreshAdapters();
    }

    /**
     * 单条信息的重新上传
     */
    public void upFile(VideoPicUploadEntity entity) {
        // Single-item form used by isBatchRetry. When offline, it marks the matching list item -1
        // and reports it; when online, it sets the item to 0 and starts its upload. It redraws in
        // both cases. The network warning is logged once for each list item visited.
        if (entity == null) return;
        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
            final String strInfo = "当前无网络请检查网络设置！";
            ToastUtil.showInCenter(strInfo);
            for (VideoPicUploadEntity vpe : videoPicEntities) {
                LogUtil.logWarning("upload pic_video fail", "net error");
                if (vpe.getPre_url().equals(entity.getPre_url()) && vpe.getAdd_time() == entity.getAdd_time()) {
                    vpe.setStatus(-1);
                    if (null != uploadFileCallback) uploadFileCallback.onUpload(isCompleteUpLoad(), videoPicEntities);
                    break;
                }
            }
        } else {
            entity.setStatus(0);
            if (entity.getFile_type() == 0) {
                uploadImage(entity);
            } else if (entity.getFile_type() == 1) {
                uploadVideo(entity);
            }
        }
        refreshAdapters();
    }

    /**
     * Adds a video by URL only, with no size, no add_time and no upload. url_type depends on
     * whether the URL starts with http.
     */
    public void addVideo(String videoUrl) {
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        if (videoUrl.startsWith("http")) {
            videoPicEntity.setUrl_type(1);
        } else {
            videoPicEntity.setUrl_type(0);
        }
        videoPicEntity.setPre_url(videoUrl);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        refreshGv();
    }

    /**
     * Adds a video without uploading it. The first argument becomes both pre_url and
     * pic_local_path, the second becomes v_url, and url_type depends on whether the second starts
     * with http.
     */
    public void setVideoPicEntities(String videoUrl, String picLocalPath, int width, int height, int duration, long clipStartTime, long clipEndTime, String fileFrom, String bitrate, String resolution) {
        VideoPicUploadEntity videoPicEntity = new VideoPicUploadEntity();
        videoPicEntity.setFile_type(1);
        if (picLocalPath.startsWith("http")) {
            videoPicEntity.setUrl_type(1);
        } else {
            videoPicEntity.setUrl_type(0);
        }
        videoPicEntity.setPre_url(videoUrl);
        videoPicEntity.setV_url(picLocalPath);
        videoPicEntity.setHeight(height);
        videoPicEntity.setWidth(width);
        videoPicEntity.setPic_local_path(videoUrl);
        videoPicEntity.setAdd_time(System.currentTimeMillis());
        videoPicEntity.setClipStartTime(clipStartTime);
        videoPicEntity.setClipEndTime(clipEndTime);
        videoPicEntity.setDuration(duration);
        videoPicEntity.setVideo_from(fileFrom);
        videoPicEntity.setBitrate(bitrate);
        videoPicEntity.setResolution(resolution);
        if (videoPicEntities == null) {
            videoPicEntities = new ArrayList<>();
        }
        videoPicEntities.add(videoPicEntity);
        refreshGv();
    }

    /**
     * 布局完成回调
     */
    public interface onNativeLayout {
        /**
         * Receives the grid's width and height after each layout in list style 0.
         */
        void onLayout(int with, int hight);
    }


    /**
     * 上传流程过程中的图片和视频控件状态指示
     * 一旦获取到进行状态过程处理依赖外部数据保存
     */
    public interface UploadFileCallback {
        /**
         * Called with false when an upload starts and with isCompleteUpLoad() after each success
         * or failure. The list passed is the view's own live list, not a copy.
         */
        void onUpload(boolean isCompleteUpLoad, List<VideoPicUploadEntity> videoPicEntities);
    }

    /**
     * 数据变更的回调
     */
    public interface DataChangeListener {
        /**
         * Fired by adapter confirm refreshes, DelReceiver removals and isCompleteUpLoad returning
         * true.
         */
        void dataChange();
    }

    /**
     * Listener for getting a number of selected gallery
     */
    public interface SelectPicListener {
        /**
         * Receives the total item count, images and videos together, after each non-empty pick.
         */
        void selectSize(int picSize);
    }

    /**
     * Mutable configuration shared by reference. The view and both adapters read the same
     * instance, so a setter called later changes live behaviour. create requires a non-empty
     * bucket.
     */
    public static class Builder {
        private boolean flag = false;
        private Enum<ItemStyle> itemStyle;
        ///是否可以添加图片
        private boolean addPicEnabled = true;
        /**
         * Five grid columns by default; setNumColumns changes this on a live view.
         */
        private int gridColumn = 5;
        private int emptyPhotoCount = 2;
        private String hintText;
        private int uploadType = 1;
        private int layoutId;
        private String source = "";
        private int height = 0;
        private int bgColor;
        private int width = 0;
        private int selectIndex = 0;
        private boolean hasPic = true;
        private boolean hasVideo = true;
        private int hintMargin;
        private String bucket;
        private boolean fastDel = false;
        private int addPicImgId;
        private String addPicImgUrl;

        /**
         * 15 by default; setAllowedSize changes this on a live view.
         */
        private int limitSize = 15;
        private boolean addGif = false;
        private int leftSize = 15;
        private boolean originPic = false;
        private boolean allowGallery = true;
        private String direct_shot_tip;
        /**
         * Defaults to 3 * 1024 * 1024 = 3,145,728 bytes.
         */
        private int maxFileByte = 3 * 1024 * 1024;
        private boolean onlyGallery = false;
        private boolean showFirstTab;
        private String recordTipGuide = "";
        private int maxRecordTime = 8;
        private int minRecordTime = 0;
        private boolean dragEnable;
        private String stag = "";
        private int cover;
        private boolean needCrop = false;
        private boolean addBgm = false;
        /**
         * -1 until set. onActivityResult copies it into each result Intent as current_id.
         */
        private int currentId = -1;
        private String entrance;
        // 进入grid的类型 0--普通九宫格 1--横行显示
        private int listStyle;
        private String redirect_switch;
        private String completion_action;
        private String from_source;
        private String aspecRadio;
        private int ratioMode = 2;
        private int compressLevel = 5;
        // 是否走剪裁flow
        private boolean clip = true;
        /**
         * When true, picks are not uploaded and getUpLoadEntities returns every item.
         * setUploadVideo sets it.
         */
        private boolean unUpload;

        private boolean hasSupply;
        private String templateContent;
        private int templateId;
        private int extraFlag;
        private long object_id;
        private String targetUrl = "";
        private String innerBtnTitle;
        private String innerImgUrl;
        private String outerImgUrl;
        private List<String> innerHintList;
        private int publishTimes;
        private String templateName;
        private int itemHeight = 0;
        private int itemWidth = 0;
        private int showDuration;
        private int showUploadPreview = 0;// 视频上传时是否立即放一个预览

        private boolean needCaption = false;
        private String categoryName;
        //音乐路径
        private String bgmPath;

        private String uploadChannel;
        private String categoryId;
        private String actParam;
        private int cameraType = 0;
        /**
         * Resolved from the px_16 dimension when the Builder is constructed; initGridView reads it
         * for the grid spacing.
         */
        private int horizontalSpacing = SizeUtil.px(R.dimen.px_16);
        private int verticalSpacing = SizeUtil.px(R.dimen.px_16);

        @Nullable
        private DragSortGridView.OnDragListener onDragListener;


        /**
         * Throws a NullPointerException for a null or empty bucket. The returned view is not
         * inflated, so initView must still be called on it.
         */
        public UpLoadMediaView create(Context context) {
            if (TextUtils.isEmpty(this.bucket)) {
                throw new NullPointerException("UpLoadImageVideoFragment bucket is null");
            }
            return new UpLoadMediaView(context, this);
        }

        public String getActParam() {
            return actParam;
        }

        public int getAdd_pic_img_id() {
            return addPicImgId;
        }

        @Nullable
        public String getAdd_pic_img_url() {
            return addPicImgUrl;
        }

        public String getAspecRadio() {
            return aspecRadio;
        }

        public int getBg_color() {
            return bgColor;
        }

        public String getBgmPath() {
            return bgmPath;
        }

        @Nullable
        public String getBucket() {
            return bucket;
        }

        public int getCameraType() {
            return cameraType;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryid() {
            return categoryId;
        }

        public String getCompletion_action() {
            return completion_action;
        }

        /**
         * 获取视频、图片压缩级别。
         *
         * @return
         */
        public int getCompress_level() {
            // Read by handlePickResult; 5 unless changed.
            return compressLevel;
        }

        public int getCover() {
            return cover;
        }

        public int getCurrentId() {
            return currentId;
        }

        public String getDirect_shot_tip() {
            return direct_shot_tip;
        }

        public int getEmpty_photo_count() {
            return emptyPhotoCount;
        }

        public String getEntrance() {
            return entrance;
        }

        public String getFrom_source() {
            return from_source;
        }

        public int getGrid_column() {
            return gridColumn;
        }

        public int getHeight() {
            return height;
        }

        @Nullable
        public String getHint() {
            return hintText;
        }

        public int getHint_margin() {
            return hintMargin;
        }

        public int getHorizontal_spacing() {
            return horizontalSpacing;
        }

        public String getInnerBtnTitle() {
            return innerBtnTitle;
        }

        public List<String> getInnerHintList() {
            return innerHintList;
        }

        public String getInnerImgUrl() {
            return innerImgUrl;
        }

        public int getItemHeight() {
            return itemHeight;
        }

        @Nullable
        public Enum<ItemStyle> getItemStyle() {
            // Stays null until setItemStyle is called.
            return itemStyle;
        }

        public int getItemWidth() {
            return itemWidth;
        }

        public int getLayout_id() {
            return layoutId;
        }

        public int getLeft_size() {
            return leftSize;
        }

        public int getLimit_size() {
            return limitSize;
        }

        public int getList_style() {
            return listStyle;
        }

        public int getMax_file_byte() {
            return maxFileByte;
        }

        public int getMax_record_time() {
            return maxRecordTime;
        }

        public int getMin_record_time() {
            return minRecordTime;
        }

        public long getObject_id() {
            return object_id;
        }

        @Nullable
        public DragSortGridView.OnDragListener getOnDragListener() {
            return onDragListener;
        }

        public String getOuterImgUrl() {
            return outerImgUrl;
        }

        public int getPublish_times() {
            return publishTimes;
        }

        public int getRatio_mode() {
            return ratioMode;
        }

        public String getRecord_tip_guide() {
            return recordTipGuide;
        }

        public String getRedirect_switch() {
            return redirect_switch;
        }

        public int getSelect_index() {
            return selectIndex;
        }

        public int getShowDuration() {
            return showDuration;
        }

        public int getShowUploadPreview() {
            return showUploadPreview;
        }

        public String getSource() {
            // Empty by default. uploadVideo compares it with fixed names to force strategy 2, and
            // handleServerList compares it with market_publish.
            return source;
        }

        public String getStag() {
            return stag;
        }

        public String getTarget_url() {
            return targetUrl;
        }

        public String getTemplate_content() {
            return templateContent;
        }

        public int getTemplate_id() {
            return templateId;
        }

        public String getTemplate_name() {
            return templateName;
        }

        public String getUploadChannel() {
            return uploadChannel;
        }

        public int getUpload_type() {
            return uploadType;
        }

        public int getVertical_spacing() {
            return verticalSpacing;
        }

        public int getWidth() {
            return width;
        }

        public boolean has_supply() {
            return hasSupply;
        }

        public boolean isAddPic() {
            return addPicEnabled;
        }

        public boolean isAdd_bgm() {
            return addBgm;
        }

        public boolean isAdd_gif() {
            return addGif;
        }

        public boolean isAllow_gallery() {
            return allowGallery;
        }

        public boolean isClip() {
            return clip;
        }

        public boolean isDrag_enable() {
            return dragEnable;
        }

        public boolean isFast_Del() {
            return fastDel;
        }

        public boolean isFlag() {
            return flag;
        }

        public boolean isHas_pic() {
            return hasPic;
        }

        public boolean isHas_video() {
            return hasVideo;
        }

        public Boolean isNeed_caption() {
            return needCaption;
        }

        public boolean isOnly_gallery() {
            return onlyGallery;
        }

        public Boolean isOrigin_pic() {
            return originPic;
        }

        public boolean isShow_first_tab() {
            return showFirstTab;
        }

        public boolean isUn_upload() {
            return unUpload;
        }

        public boolean needCrop() {
            return needCrop;
        }

        public Builder setActParam(String actParam) {
            this.actParam = actParam;
            return this;
        }

        public Builder setAddPic(boolean addPic) {
            this.addPicEnabled = addPic;
            return this;
        }

        public Builder setAdd_bgm(boolean add_bgm) {
            this.addBgm = add_bgm;
            return this;
        }

        public Builder setAdd_gif(boolean add_gif) {
            this.addGif = add_gif;
            return this;
        }

        public Builder setAdd_pic_img_id(int addPicImgId) {
            this.addPicImgId = addPicImgId;
            return this;
        }

        public Builder setAdd_pic_img_url(String addPicImgUrl) {
            this.addPicImgUrl = addPicImgUrl;
            return this;
        }

        public Builder setAllow_gallery(boolean allowGallery) {
            this.allowGallery = allowGallery;
            return this;
        }

        public Builder setAspecRadio(String aspecRadio) {
            this.aspecRadio = aspecRadio;
            return this;
        }

        public Builder setBg_color(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * Like a few other setters here, this one returns nothing, so it cannot be chained.
         */
        public void setBgmPath(String bgmPath) {
            this.bgmPath = bgmPath;
        }

        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder setCameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public Builder setCategoryName(String categoryName) {
            this.categoryName = categoryName;
            return this;
        }

        public Builder setCategoryid(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setClip(boolean clip) {
            this.clip = clip;
            return this;
        }

        public Builder setCompletion_action(String completion_action) {
            this.completion_action = completion_action;
            return this;
        }

        /**
         * 设置视频、图片的压缩级别。
         *
         * @param level
         * @return
         */
        public Builder setCompress_level(int level) {
            // Stored as given, with no range check.
            compressLevel = level;
            return this;
        }

        public Builder setCover(int cover) {
            this.cover = cover;
            return this;
        }

        public Builder setCurrentId(int currentId) {
            this.currentId = currentId;
            return this;
        }

        public Builder setDirect_shot_tip(String direct_shot_tip) {
            this.direct_shot_tip = direct_shot_tip;
            return this;
        }

        public void setDrag_enable(boolean isDrag) {
            this.dragEnable = isDrag;
        }

        public Builder setEmpty_photo_count(int emptyPhotoCount) {
            this.emptyPhotoCount = emptyPhotoCount;
            return this;
        }

        public Builder setEntrance(String entrance) {
            this.entrance = entrance;
            return this;
        }

        public Builder setFast_Del(boolean fastDel) {
            this.fastDel = fastDel;
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setFrom_source(String from_source) {
            this.from_source = from_source;
            return this;
        }

        /**
         * grid 列数
         *
         * @param gridColumn
         * @return
         */
        public Builder setGrid_column(int gridColumn) {
            this.gridColumn = gridColumn;
            return this;
        }

        public Builder setHas_pic(boolean hasPic) {
            this.hasPic = hasPic;
            return this;
        }

        public Builder setHas_supply(boolean hasSupply) {
            this.hasSupply = hasSupply;
            return this;
        }

        public Builder setHas_video(boolean hasVideo) {
            this.hasVideo = hasVideo;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 提示文案设置
         *
         * @param hintText
         * @return
         */
        public Builder setHint(String hintText) {
            this.hintText = hintText;
            return this;
        }

        /**
         * 设置提示文案的左边距
         *
         * @param hintMargin
         * @return
         */
        public Builder setHint_margin(int hintMargin) {
            this.hintMargin = hintMargin;
            return this;
        }

        public Builder setHorizontal_spacing(int horizontal_spacing) {
            this.horizontalSpacing = horizontal_spacing;
            return this;
        }

        public void setInnerBtnTitle(String innerBtnTitle) {
            this.innerBtnTitle = innerBtnTitle;
        }

        public void setInnerHintList(List<String> innerHintList) {
            this.innerHintList = innerHintList;
        }

        public void setInnerImgUrl(String innerImgUrl) {
            this.innerImgUrl = innerImgUrl;
        }

        public Builder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        public Builder setItemStyle(Enum<ItemStyle> itemStyle) {
            this.itemStyle = itemStyle;
            return this;
        }

        /**
         * 单个item 宽度
         *
         * @param itemWidth
         * @return
         */
        public Builder setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        public Builder setLayout_id(int layout_id) {
            this.layoutId = layout_id;
            return this;
        }

        public Builder setLeft_size(int leftSize) {
            this.leftSize = leftSize;
            return this;
        }

        public Builder setLimit_size(int limitSize) {
            this.limitSize = limitSize;
            return this;
        }

        public Builder setList_style(int list_style) {
            this.listStyle = list_style;
            return this;
        }

        public Builder setMax_file_byte(int maxFileByte) {
            this.maxFileByte = maxFileByte;
            return this;
        }

        public Builder setMax_record_time(int max_record_time) {
            this.maxRecordTime = max_record_time;
            return this;
        }

        public Builder setMin_record_time(int min_record_time) {
            this.minRecordTime = min_record_time;
            return this;
        }

        public Builder setNeedCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /**
         * 视频是否需要发表文案
         *
         * @param need_caption
         * @return
         */
        public Builder setNeed_caption(Boolean need_caption) {
            this.needCaption = need_caption;
            return this;
        }

        public Builder setObject_id(long object_id) {
            this.object_id = object_id;
            return this;
        }

        public void setOnDragListener(DragSortGridView.OnDragListener onDragListener) {
            this.onDragListener = onDragListener;
        }

        public Builder setOnly_gallery(boolean onlyGallery) {
            this.onlyGallery = onlyGallery;
            return this;
        }

        public Builder setOrigin_pic(Boolean origin_pic) {
            this.originPic = origin_pic;
            return this;
        }

        public void setOuterImgUrl(String outerImgUrl) {
            this.outerImgUrl = outerImgUrl;
        }

        public Builder setPublish_times(int publishTimes) {
            this.publishTimes = publishTimes;
            return this;
        }

        public Builder setRatio_mode(int ratio_mode) {
            this.ratioMode = ratio_mode;
            return this;
        }

        public Builder setRecord_tip_guide(String recordTip) {
            this.recordTipGuide = recordTip;
            return this;
        }

        public Builder setRedirect_switch(String redirect_switch) {
            this.redirect_switch = redirect_switch;
            return this;
        }

        public void setSelect_index(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        public Builder setShowDuration(int showDuration) {
            this.showDuration = showDuration;
            return this;
        }

        public Builder setShowUploadPreview(int showUploadPreview) {
            this.showUploadPreview = showUploadPreview;
            return this;
        }

        public Builder setShow_first_tab(boolean showFirstTab) {
            this.showFirstTab = showFirstTab;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * set Tag
         *
         * @param stag
         * @return
         */
        public Builder setStag(String stag) {
            this.stag = stag;
            return this;
        }

        public Builder setTarget_url(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setTemplate_content(String templateContent) {
            this.templateContent = templateContent;
            return this;
        }

        public Builder setTemplate_id(int templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder setTemplate_name(String templateName) {
            this.templateName = templateName;
            return this;
        }

        public void setUn_upload(boolean unUpload) {
            this.unUpload = unUpload;
        }

        public void setUploadChannel(String uploadChannel) {
            this.uploadChannel = uploadChannel;
        }

        public Builder setUpload_type(int uploadType) {
            this.uploadType = uploadType;
            return this;
        }

        public Builder setVertical_spacing(int vertical_spacing) {
            this.verticalSpacing = vertical_spacing;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * setItemStyle picks these from the strings "BIG" and "NORMAL"; any other string leaves
         * the style unchanged.
         */
        public enum ItemStyle {
            NORMAL,
            BIG
        }
    }

    /**
     * Carries the item list through saved view state. The superclass state and the list are
     * written and read in the same order.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        // Rebuilds the state from a parcel written by writeToParcel.
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        private final List<VideoPicUploadEntity> videoPicEntities;

        public SavedState(Parcel source) {
            super(source);
            // Must be read after super, mirroring writeToParcel, which writes the list after the
            // superclass state.
            videoPicEntities = source.createTypedArrayList(VideoPicUploadEntity.CREATOR);
        }

        public List<VideoPicUploadEntity> getVideoPicEntities() {
            return videoPicEntities;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeTypedList(videoPicEntities);
        }

        public SavedState(Parcelable parcelable, List<VideoPicUploadEntity> videoPicEntities) {
            super(parcelable);
            // Keeps the caller's list reference; the items are written only when the state is
            // parcelled.
            this.videoPicEntities = videoPicEntities;
        }
    }

    /**
     * Callback for image uploads. It holds the view weakly, so each method does nothing once the
     * view is gone.
     */
    private static class ImageUploaderCallbackImpl implements IImageUploaderCallback<VideoPicUploadEntity> {
        private final WeakReference<UpLoadMediaView> viewRef;

        public ImageUploaderCallbackImpl(UpLoadMediaView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void callUploaderCompleted() {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (null != uploadMediaView) {
                if (null != uploadMediaView.uploadFileCallback) {
                    // Reports the overall completion state and then redraws, so the adapter shows
                    // the new item status.
                    uploadMediaView.uploadFileCallback.onUpload(uploadMediaView.isCompleteUpLoad(), uploadMediaView.videoPicEntities);
                }
                uploadMediaView.refreshAdapters();
            }
        }

        @Override
        public VideoPicUploadEntity getVpeEntity(String pre_url, long add_time) {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (uploadMediaView != null) {
                for (VideoPicUploadEntity vpe : uploadMediaView.videoPicEntities) {
                    // The uploader's pre_url is URL-decoded, with null treated as empty. It must
                    // match exactly, and add_time must match too, so a duplicate of the same file
                    // with another add_time is not returned.
                    if (vpe.getPre_url().equals(URLDecoder.decode(pre_url == null ? "" : pre_url)) && vpe.getAdd_time() == add_time) {
                        return vpe;
                    }
                }
            }
            // Also returned when the view is gone, so the uploader gets no item to update.
            return null;
        }

        @Override
        public void callUploaderStart() {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (null != uploadMediaView) {
                if (null != uploadMediaView.uploadFileCallback) {
                    uploadMediaView.uploadFileCallback.onUpload(false, uploadMediaView.videoPicEntities);
                }
            }
        }

        @Override
        public void updateUploaderSuccessUI() {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (null != uploadMediaView) {
                if (null != uploadMediaView.hintView) {
                    // Hides the hint after an image upload succeeds.
                    uploadMediaView.hintView.setVisibility(GONE);
                }
            }
        }
    }


    /**
     * 视频上传的回调
     */
    private static class VideoUploaderCallbackImpl implements IVideoUploaderCallback<VideoPicUploadEntity> {
        /**
         * Weak reference to the view. Each video callback checks it first and does nothing once
         * the view is gone.
         */
        private final WeakReference<UpLoadMediaView> viewRef;

        public VideoUploaderCallbackImpl(UpLoadMediaView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void callRequestSignatureFailure(VideoPicUploadEntity source) {
        }

        /**
         * Finds every item that shares the uploaded file's pre_url and skips those already at 1.
         * With file info, an item gets its video URL, cover URL and id and becomes 1; null info
         * marks it -1. The UI update is posted to the view once per item, so it runs on the main
         * thread even when this callback arrives on another thread.
         */
        @Override
        public void callUploaderSuccess(UploadFileInfo fileInfo, VideoPicUploadEntity vpe) {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (uploadMediaView != null) {
                StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "upLoadVideo tx video ok", "source", uploadMediaView.builder != null ? uploadMediaView.builder.getSource() : "");
                uploadMediaView.logDebug("upload_vide", "onUploadFinished");
                List<VideoPicUploadEntity> vpes = uploadMediaView.findEntitiesByUrl(vpe.getPre_url());
                if (ListUtil.isEmpty(vpes)) {
                    // If no item matches, for example because the item was removed meanwhile, the
                    // call ends with no report and no redraw.
                    Trace.warnTraceDetail("upload video fail", "not find source file", "com/cyrotec/app/plugin/common/view/UpLoadMediaView$VideoUploaderCallbackImpl");
                    return;
                }
                for (VideoPicUploadEntity fitVpe : vpes) {
                    if (fitVpe.getStatus() == 1) continue;
                    if (null != fileInfo) { // 视频上传成功
                        fitVpe.setV_url(fileInfo.videoURL);
                        fitVpe.setP_url(fileInfo.coverURL);
                        fitVpe.setFileId(fileInfo.videoId);
                        if (fitVpe.getStatus() != 1) {
                            StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "upLoadVideo tx ok", "source", uploadMediaView.builder != null ? uploadMediaView.builder.getSource() : "");
                            fitVpe.setStatus(1);
                        }
                    } else {//数据有问题
                        fitVpe.setStatus(-1);
                        Trace.warnTraceDetail("upload video fail", "ali onUploadFinished info is null", "com/cyrotec/app/plugin/common/view/UpLoadMediaView$VideoUploaderCallbackImpl");
                    }
                    uploadMediaView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted runnable reads the status when it runs, not when it was
                            // posted.
                            if (fitVpe.getStatus() == 1) {
                                uploadMediaView.hintView.setVisibility(GONE);
                            }
                            if (null != uploadMediaView.uploadFileCallback) {
                                uploadMediaView.uploadFileCallback.onUpload(uploadMediaView.isCompleteUpLoad(), uploadMediaView.videoPicEntities);
                            }
                            uploadMediaView.refreshAdapters();
                        }
                    });
                }
            }

        }

        @Override
        public VideoPicUploadEntity getVpeEntity(String pre_url, long add_time) {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (uploadMediaView != null) {
                for (VideoPicUploadEntity vpe : uploadMediaView.videoPicEntities) {
                    // Same lookup as the image callback: the decoded pre_url must match exactly,
                    // and add_time must match too.
                    if (vpe.getPre_url().equals(URLDecoder.decode(pre_url == null ? "" : pre_url)) && vpe.getAdd_time() == add_time) {
                        return vpe;
                    }
                }
            }

            return null;
        }

        @Override
        public void callBGMVideoUploaderUIChanged() {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (uploadMediaView != null) {
                // Only redraws; no status changes and no callback.
                uploadMediaView.refreshAdapters();
            }
        }

        @Override
        public void callUploaderCompleted() {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (uploadMediaView != null) {
                if (null != uploadMediaView.uploadFileCallback) {
                    uploadMediaView.uploadFileCallback.onUpload(uploadMediaView.isCompleteUpLoad(), uploadMediaView.videoPicEntities);
                }
                uploadMediaView.refreshAdapters();
            }
        }

        @Override
        public void callUploaderFailure(int code, String msg, String mPath) {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (uploadMediaView != null) {
                // All of the handling below, status changes included, runs only when an
                // UploadFileCallback is set; without one, the items keep their current status.
                if (null != uploadMediaView.uploadFileCallback) {
                    uploadMediaView.logDebug("upload_vide", "onUploadFailed code " + code + " msg " + msg);
                    Trace.errorTraceDetail("upload_video error code " + code, "onUploadFailed code " + code + " msg " + msg, "com/cyrotec/app/plugin/common/view/UpLoadMediaView$VideoUploaderCallbackImpl");
                    // Logging errors are caught, so the status updates below still run.
                    try {
                        JsonObject payload = new JsonObject();
                        payload.addProperty("default", msg + " >>" + mPath);
                        new CodeLogBuilder(LogLevel.WARN)
                                .setEventId("video_upload_service")
                                .setService("tx")
                                .setSource(uploadMediaView.builder != null ? uploadMediaView.builder.getSource() : "")
                                .setBrief("video_error_" + code)
                                .setPayload(payload)
                                .setOwnerAndSend("com/cyrotec/app/plugin/common/view/UpLoadMediaView$VideoUploaderCallbackImpl");
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/view/UpLoadMediaView$VideoUploaderCallbackImpl");
                        e.printStackTrace();
                    }
                    // mPath is matched against pre_url. Items already at 1 keep that status, and
                    // the rest become -1.
                    List<VideoPicUploadEntity> videoPicEntities = uploadMediaView.findEntitiesByUrl(mPath);
                    if (ListUtil.isEmpty(videoPicEntities)) return;
                    for (VideoPicUploadEntity videoPicEntity : videoPicEntities) {
                        if (videoPicEntity.getStatus() != 1)
                            videoPicEntity.setStatus(-1);
                        Trace.warnTraceDetail("upload pic fail", "onUploadFailed code = " + code + "  msg = " + msg, "com/cyrotec/app/plugin/common/view/UpLoadMediaView$VideoUploaderCallbackImpl");
                    }
                    if (null != uploadMediaView.uploadFileCallback) {
                        uploadMediaView.uploadFileCallback.onUpload(uploadMediaView.isCompleteUpLoad(), uploadMediaView.videoPicEntities);
                    }
                    uploadMediaView.refreshAdapters();
                }
            }
        }


        @Override
        public void callUploaderStart() {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (uploadMediaView != null) {
                if (null != uploadMediaView.uploadFileCallback) {
                    // Reports an unfinished state at the start of each video upload.
                    uploadMediaView.uploadFileCallback.onUpload(false, uploadMediaView.videoPicEntities);
                }
            }
        }

        @Override
        public void updateUploaderSuccessUI() {
            UpLoadMediaView uploadMediaView = viewRef.get();
            if (uploadMediaView != null) {
                if (null != uploadMediaView.hintView) {
                    uploadMediaView.hintView.setVisibility(GONE);
                }

            }
        }
    }

    /**
     * Receives the three actions registered in initView but acts only on INTENT_REMOVED_RECORDED.
     * It removes the item whose pre_url or v_url matches videoPreviewFilePath, sets
     * isAddDeleVideo, notifies and redraws. If the view passed in is null, viewRef stays null and
     * every broadcast is ignored.
     */
    private static class DelReceiver extends BroadcastReceiver {
        private WeakReference<UpLoadMediaView> viewRef;

        public DelReceiver(UpLoadMediaView view) {
            if (null != view) {
                this.viewRef = new WeakReference<>(view);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("media_del", "onReceive", "com/cyrotec/app/plugin/common/view/UpLoadMediaView$DelReceiver");
            if (viewRef != null && intent != null && INTENT_REMOVED_RECORDED.equals(intent.getAction())) {
                UpLoadMediaView uploadMediaView = viewRef.get();
                if (uploadMediaView != null) {
                    String filePath = intent.getStringExtra("videoPreviewFilePath");
                    uploadMediaView.removeEntityByUrl(filePath);
                    uploadMediaView.isAddDeleVideo = true;
                    uploadMediaView.notifyDataChange();
                    uploadMediaView.refreshGv();
                }
            }
        }
    }


}
