/*
 * Shows a grid of pictures and videos, uploads each picked or recorded file, and tracks the state
 * of each upload. All entries live in uploadEntities, whose status is 0 while a request runs, 1
 * after success and -1 after failure. initView must run first: it reads the options Bundle,
 * inflates the layout, registers a local broadcast receiver for recorded videos and builds the
 * adapter. Camera results go through onActivityResult, become entries off the main thread and
 * reach upFile, which starts one picture or video request per entry. Each response finds its entry
 * again, sets the status, calls the UploadFileCallback and refreshes the grid.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.UpLoadImageVideoAdapter;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.UpLoadImageVideoFragment;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view is its own click listener and also the adapter's retry listener, so a retry tapped in a
 * grid cell comes back to retry() and re-uploads only that entry.
 */
@NBSInstrumented
public class UpLoadImageVideoView extends LinearLayout implements View.OnClickListener, UpLoadImageVideoAdapter.RetryListener {
    /**
     * initView falls back to this when the Bundle gives a size of zero or less. A missing
     * EXTRA_SIZE reads as 0, so the grid then allows 15 items.
     */
    private static final int DEFAULT_MAX_SIZE = 15;
    /**
     * Bundle key for a layout resource id. When non-zero, initView inflates it instead of the
     * default layout.
     */
    public static final String LAYOUT = "layout";
    public static final String ADD_PIC_IMG_ID = "add_pic_img_id";
    /**
     * Bundle key that initView requires whenever a Bundle is passed: a missing or empty value
     * throws. The value is sent with every upload request. No getBundle2Me overload sets it, so
     * callers must add it themselves.
     */
    public static final String BUCKET = "bucket";
    /**
     * Zero means no background color is applied to the hint text.
     */
    private int bgColor;
    private int addPicImgId;
    public static final String EXTRA_SIZE = "allowedSize";
    public static final String EXTRA_PHOTO = "allow_photo";
    public static final String EXTRA_GALLERY = "allow_gallery";
    public static final String EXTRA_VIDEO = "allowe_video";
    public static final String BG_COLOR = "bg_color";
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRA_IS_ADD = "allowe_add";
    /**
     * Local broadcast actions the receiver registered in initView listens for. DONE appends a
     * video entry and starts its upload; REMOVED drops the entry whose path matches the preview
     * path extra.
     */
    public static final String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public static final String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";//被删除了
    public static final String INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED = "INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED"; //初始化失败
    public static final String EXTRA_PAGE_FORM = "page_from";
    public static final String EXTRA_RECORD_TIME = "record_time";
    public static final String EXTRA_EMPTY_PHOTO_COUNT = "empty_photo_count";
    public static final String EXTRA_COLUMN = "allow_column";
    public static final String EXTRA_HINT_MRGIN = "hint_margin";
    public static final String SUPPORTDELETE = "support_delete";
    /**
     * Read with a default of 4. Sets both the GridView column count and the adapter's layout.
     */
    private int columnCount;
    @Nullable
    private String pageFrom;
    private GridView gridView;
    private TextView hintView;
    @Nullable
    private String hint;
    /**
     * Defaults to -1. Only a positive value is written as the hint's left margin, so zero or less
     * keeps the margin from the layout.
     */
    private int hintMargin;
    /**
     * Defaults to -1 when the Bundle lacks it and is handed unchanged to the adapter.
     */
    private int recordTime;
    private int emptyPhotoCount;
    @Nullable
    private BroadcastReceiver uploadReceiver;
    @Nullable
    private UpLoadImageVideoAdapter adapter;
    /**
     * Upper bound on grid items. A tap or click is forwarded to the add cell only while the
     * adapter count is below it.
     */
    private int maxSize = 0;
    /**
     * This list object is handed to the adapter's constructor. setVideoPicEntities and
     * clearPicGridView clear and refill it in place instead of assigning a new list. Response
     * handlers search it to find the entry a result belongs to, so an entry must be added here
     * before its upload starts.
     */
    private List<VideoPicUploadEntity> uploadEntities = new ArrayList<>(); //图片视频地址
    private boolean allowPhoto = true;
    private boolean allowGallery = true;
    private boolean allowVideo = true;
    /**
     * Read only when an adapter is constructed, in initView or clearPicGridView. Changing it
     * afterwards has no effect until the next rebuild.
     */
    private boolean firstItemAdd = true;
    private boolean allowAdd = true;
    /**
     * Set to true each time the broadcast receiver adds or removes a video. Nothing in this class
     * sets it back to false.
     */
    public boolean isAddDeleVideo = false;
    @Nullable
    private Object host;//页面activity或者fragment
    @Nullable
    private String bucket;
    private boolean supportDelete = true;

    /**
     * Compared against pageFrom in the touch listener to decide whether the tap is tracked.
     */
    public static String PUBLISH_PAGE = "publish_supply";

    @Nullable
    private UploadFileCallback uploadFileCallback = null;

    @Nullable
    private List<String> videoPaths;
    /**
     * Shared by all instances and filled once by getBuketType.
     */
    private static List<String> bucketTypes = new ArrayList<>();
    @Nullable
    private List<PicNameEntity> fileNameEntities;

    /**
     * The only constructor that calls initView. The other two leave gridView and adapter null
     * until initView is called.
     */
    public UpLoadImageVideoView(Context context, Bundle bundle) {
        super(context);
        initView(context, bundle);
    }

    /**
     * Used for inflation from XML. initView must be called before handlerActivityResult or any
     * grid work, because gridView is null until then.
     */
    public UpLoadImageVideoView(Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadImageVideoView(Context context) {
        super(context);
    }

    /**
     * Hands the request code and intent to TakePhotoManager with this view's context. The list it
     * returns becomes the new entries.
     */
    private List handleTakePhotoResult(int requestCode, Intent intent,
                                       String localPath) {
        return TakePhotoManager.getInstance().handlerTakeUpLoadPhoto(
                requestCode, intent, getContext(), null);
    }

    /**
     * Returns null when the user cancelled (resultCode 0) or the request code is not handled;
     * onActivityResult then dismisses its dialog. Otherwise it returns an Observable that does
     * nothing until subscribed.
     */
    @Nullable
    public Observable<List<VideoPicUploadEntity>> handlerActivityResult(final int requestCode, int resultCode, final Intent intent) {

        if (resultCode == 0)//用户取消上传拍照等
            return null;

        // The grid becomes visible before the request-code check, so any non-cancelled result
        // shows it, even for codes that are then ignored.
        gridView.setVisibility(VISIBLE);

        // Only these three request codes produce work. Any other returns null.
        if (requestCode != 1111 && requestCode != 2222 && requestCode != 9877) {
            return null;//目前只处理拍照和录制视频
        }

        // The single emitted item only triggers the map. The photo handling runs on the io
        // scheduler, and the list is delivered on the main thread, because handleUploadResult
        // touches dialogs, toasts and the adapter.
        return Observable.just("").subscribeOn(Schedulers.io()).<List<VideoPicUploadEntity>>map(s -> handleTakePhotoResult(requestCode, intent, s)).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * An empty or null result ends the progress shown by onActivityResult and shows a toast.
     * Otherwise the new entries are appended before upload, so the response handlers can find them
     * in uploadEntities.
     */
    private void handleUploadResult(List obj) {
        if (obj == null || obj.size() == 0) {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.ymt_200161_));
            return;
        }
        uploadEntities.addAll(obj);
        List<VideoPicUploadEntity> entities = obj;
        saveUpPic(entities);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The progress dialog needs an Activity. For other contexts, the upload proceeds without
        // one.
        if (getContext() instanceof Activity) {
            DialogHelper.showProgressDialog((Activity) getContext());
        }
        Observable<List<VideoPicUploadEntity>> observable = handlerActivityResult(requestCode, resultCode, intent);
        if (observable == null) {
            DialogHelper.dismissDialog();
            return;
        }
        // Subscribing starts the io work. The dialog opened above is dismissed at the top of
        // upFile, or by the empty-result branch of handleUploadResult.
        observable.subscribe(list -> handleUploadResult(list));
    }

    @Override
    public void refreshConfirm() {
        if (host != null && host instanceof DataChangeListener) {
            ((DataChangeListener) host).dataChange();
        }
    }

    /**
     * 初始化各种控件
     *
     * @param context
     */
    public void initView(Context context, Bundle bundle) {
        // Because the host starts as the context, an Activity that implements DataChangeListener
        // receives dataChange without calling setDataChangeListener.
        host = context;
        // Stays 0 when there is no Bundle, which selects the default layout below.
        int layout = 0;
        if (bundle != null) {
            // Missing keys read as 0 or false for the fields without an explicit default. For
            // example, a Bundle without EXTRA_PHOTO turns photo capture off, while allowAdd and
            // supportDelete default to true.
            maxSize = bundle.getInt(EXTRA_SIZE);
            allowPhoto = bundle.getBoolean(EXTRA_PHOTO);
            allowGallery = bundle.getBoolean(EXTRA_GALLERY);
            allowVideo = bundle.getBoolean(EXTRA_VIDEO);
            hint = bundle.getString(EXTRA_HINT);
            bgColor = bundle.getInt(BG_COLOR);
            allowAdd = bundle.getBoolean(EXTRA_IS_ADD, true);
            pageFrom = bundle.getString(EXTRA_PAGE_FORM);
            layout = bundle.getInt(LAYOUT);
            addPicImgId = bundle.getInt(ADD_PIC_IMG_ID);
            columnCount = bundle.getInt(EXTRA_COLUMN, 4);
            hintMargin = bundle.getInt(EXTRA_HINT_MRGIN, -1);
            recordTime = bundle.getInt(EXTRA_RECORD_TIME, -1);
            emptyPhotoCount = bundle.getInt(EXTRA_EMPTY_PHOTO_COUNT, 0);
            supportDelete = bundle.getBoolean(SUPPORTDELETE, true);
            bucket = bundle.getString(BUCKET);
            // An empty bucket stops construction here, before the layout is inflated or the
            // receiver registered.
            if (TextUtils.isEmpty(bucket)) {
                throw new NullPointerException("UpLoadImageVideoFragment bucket is null");
            }
        }
        // The bgColor branch inflates the same default layout as the last branch. bgColor only
        // affects the hint background further down.
        if (layout != 0) {
            inflate(getContext(),  layout, this);
        } else if (bgColor != 0) {
            inflate(getContext(),  com.cyrotec.app.plugin.common.R.layout.fragment_upload_pic_video, this);
        } else {
            inflate(getContext(),  com.cyrotec.app.plugin.common.R.layout.fragment_upload_pic_video, this);
        }
        // For example, maxSize 0 from a Bundle without EXTRA_SIZE becomes 15. A size of 9 is kept
        // as is.
        if (maxSize <= 0) {
            maxSize = DEFAULT_MAX_SIZE;
        }

        // The receiver is created and registered once per view. unRegisterReceiver must be called
        // to remove it from LocalBroadcastManager.
        if (uploadReceiver == null) {
            uploadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && INTENT_VIDEO_RECORDER_DONE.equals(intent.getAction())) {
                        // Both extras are read by these key names. Only uploadPath is stored on
                        // the new entry, so it must name a file that exists, or uploadVideo marks
                        // the entry failed.
                        String localPath = intent.getStringExtra("videoPreviewFilePath");
                        String uploadPath = intent.getStringExtra("videoFilePath");
                        addVideoEntity(localPath, uploadPath);
                        isAddDeleVideo = true;
                        // The grid is redrawn right away so the new or removed entry shows before
                        // any upload result arrives.
                        refreshGv();
                    } else if (intent != null && INTENT_REMOVED_RECORDED.equals(intent.getAction())) { // 移除之后的
                        String localPath = intent.getStringExtra("videoPreviewFilePath");
                        removeVideoEntity(localPath);
                        isAddDeleVideo = true;
                        refreshGv();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(INTENT_VIDEO_RECORDER_DONE);
            filter.addAction(INTENT_REMOVED_RECORDED);
            filter.addAction(INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(uploadReceiver, filter);
        }

        // A custom layout must contain views with these two ids. Otherwise later calls on hintView
        // and gridView fail.
        hintView = (TextView) findViewById(com.cyrotec.app.plugin.common.R.id.tv_empty);
        gridView = (GridView) findViewById(com.cyrotec.app.plugin.common.R.id.gv_pic);
        if (!TextUtils.isEmpty(hint)) {
            // The hint is parsed as HTML, so tags in it are shown as formatting, not as text.
            hintView.setText(Html.fromHtml(hint));
            hintView.setTextSize(DisplayUtil.resourceDimenToSp(com.cyrotec.app.plugin.common.R.dimen.px_28));
            if (bgColor != 0) {
                hintView.setBackgroundColor(bgColor);
            }
            if (hintMargin > 0) {
                // The existing layout params are changed in place. They are not replaced.
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) hintView.getLayoutParams();
                marginParams.leftMargin = hintMargin;
            }

        } else {
            hintView.setVisibility(GONE);
        }
        // The adapter takes a snapshot of the current options. A null pageFrom or hint is passed
        // as "".
        adapter = new UpLoadImageVideoAdapter(getContext(), maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd, hintView, pageFrom == null ? "" : pageFrom, recordTime, uploadEntities, columnCount, emptyPhotoCount, hint == null ? "" : hint, supportDelete);
        adapter.setIsCanChick(allowAdd);
        adapter.setRetryListener(this);
        adapter.setAdd_pic_img_id(addPicImgId);
        gridView.setNumColumns(columnCount);
        gridView.setAdapter(adapter);
        // Detects a short tap on the grid and forwards it to the last visible child, the same way
        // onClick does. It returns false, so the GridView still handles the event and scrolling
        // works normally.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @EventInfo("{'eventID':'page_supply_img','eventName':'货品图片','function':'upload_pics:点击【上传图片','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'developer'}")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    //记录按下的位置和时间，用于区分点击和滑动
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The down position and time are kept as view tags, so the ACTION_UP
                        // branch can tell a tap from a drag.
                        view.setTag(com.cyrotec.app.plugin.common.R.id.touchY, motionEvent.getY());
                        view.setTag(com.cyrotec.app.plugin.common.R.id.touchTime, System.currentTimeMillis());
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (pageFrom != null && pageFrom.equals(PUBLISH_PAGE)) {
                            // Runs only on the publish page. The call's return value is not used
                            // here.
                            PhoneNumberManager.getInstance().isPhoneNumberBound();
                            StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "upload_pics");
                        }

                        float touchY = motionEvent.getY();//这个可以取相对坐标，其实还能取绝对坐标
                        long touchTime = System.currentTimeMillis();
                        // Compares the up event with the stored down event. deltaY is in pixels
                        // and deltaTime is in milliseconds.
                        float deltaY = Math.abs(touchY - ((float) view.getTag(com.cyrotec.app.plugin.common.R.id.touchY)));
                        long deltaTime = touchTime - ((long) view.getTag(com.cyrotec.app.plugin.common.R.id.touchTime));

                        // A tap must move less than 1dp vertically and last between 10 and 400 ms.
                        // For example, a 0.5px move over 150 ms counts as a tap, while a 30px drag
                        // or a 600 ms press is ignored.
                        if (deltaY < DisplayUtil.dpToPx(1.0F) && deltaTime > 10 && deltaTime < 400) {//区分上传下拉操作

                            if (adapter != null && adapter.getCount() < maxSize && gridView != null && gridView.getChildCount() > 0) {
                                // Only the last visible child is clicked. What that click does is
                                // decided by the adapter's own click handling for that cell.
                                View itemView = gridView.getChildAt(gridView.getChildCount() - 1); //只有热点才有点击事件，所以处理点击事件在adapter中
                                if (itemView != null) {
                                    itemView.performClick();
                                }
                            }
                        }

                        // Reset after each release so stale values are not reused by the next
                        // gesture.
                        view.setTag(com.cyrotec.app.plugin.common.R.id.touchY, 0);//清零
                        view.setTag(com.cyrotec.app.plugin.common.R.id.touchTime, 0);//清零
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setTag(com.cyrotec.app.plugin.common.R.id.touchY, 0);//清零
                        view.setTag(com.cyrotec.app.plugin.common.R.id.touchTime, 0);//清零
                    }
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$2");
                }
                return false;
            }
        });
    }

    /**
     * Redraws every cell from uploadEntities. Called after each change made outside the adapter.
     */
    public void refreshGv() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated clicks are dropped, keyed on this view's hash code. The return happens
        // before the instrumentation enter call, so enter and exit stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/plugin/common/view/UpLoadImageVideoView");

        // Same forwarding rule as the touch listener. The add cell is clicked only while fewer
        // than maxSize items are shown.
        if (adapter != null && adapter.getCount() < maxSize && gridView != null && gridView.getChildCount() > 0) {
            View itemView = gridView.getChildAt(gridView.getChildCount() - 1);
            if (itemView != null) {
                itemView.performClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 自定一个接口回调接口
     */
    public interface DataChangeListener {

        void dataChange();
    }

    /**
     * Null or empty lists are ignored. Otherwise every entry is uploaded through upFile.
     */
    public void saveUpPic(List<VideoPicUploadEntity> list) {
        if (list != null && list.size() > 0) {
            upFile(list);
        }
    }

    /**
     * Re-uploads every entry whose status is not 1. This includes entries still at 0, so a request
     * already in flight can be started again.
     */
    public void isBatchRetry() {
        for (VideoPicUploadEntity uploadEntity : uploadEntities) {
            if (uploadEntity.getStatus() != 1) {
                upFile(uploadEntity);
            }
        }
    }

    /**
     * 重试逻辑
     */
    @Override
    public void retry(VideoPicUploadEntity uploadEntity) {
        List<VideoPicUploadEntity> uploadEntities = new ArrayList<VideoPicUploadEntity>();
        uploadEntities.add(uploadEntity);
        saveUpPic(uploadEntities);
    }

    /**
     * isFinish is false when a request starts, and after each result it equals isCompleteUpLoad().
     * The list passed is the live uploadEntities.
     */
    public interface UploadFileCallback {
        void onUpload(boolean isFinish, List<VideoPicUploadEntity> uploadEntities);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void clearPicGridView(boolean isCanAdd) {
        // The list is emptied in place. The adapter is rebuilt only if initView already created
        // one, and that rebuild picks up the current firstItemAdd.
        uploadEntities.clear();
        if (adapter != null) {
            adapter = new UpLoadImageVideoAdapter(getContext(), maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd, hintView, pageFrom == null ? "" : pageFrom, recordTime, uploadEntities, columnCount, emptyPhotoCount, hint == null ? "" : hint, supportDelete);
            adapter.setIsCanChick(isCanAdd);
            adapter.setRetryListener(this);
            adapter.setAdd_pic_img_id(addPicImgId);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * notifyDataSetInvalidated makes the grid rebuild its cells, so the new clickability shows
     * immediately.
     */
    public void setIsCanAddPic(boolean isCanAdd) {
        if (adapter != null) {
            adapter.setIsCanChick(isCanAdd);
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Also clears both callbacks, so this view no longer calls its host after teardown.
     */
    public void unRegisterReceiver() {
        if (uploadReceiver != null) { //取消监听
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uploadReceiver);
        }
        setUploadFileCallback(null);
        setDataChangeListener(null);
    }

    public void setDataChangeListener(@Nullable DataChangeListener uploadImageActivity) {
        // Replaces whatever host was set before, including the initial context. Passing null stops
        // refreshConfirm from forwarding.
        this.host = uploadImageActivity;
    }

    public void setUploadFileCallback(@Nullable UploadFileCallback uploadFileCallback) {
        this.uploadFileCallback = uploadFileCallback;
    }

    /**
     * Has an effect only if called before initView or clearPicGridView builds the adapter.
     */
    public void setFirstItemAdd(boolean firstItemAdd) {
        this.firstItemAdd = firstItemAdd;
    }

    /**
     * Builds a video entry (file_type 1, url_type 0) whose pre_url and v_url both start as
     * uploadPath. The current time in add_time lets uploadVideo's handlers tell apart two entries
     * with the same path. The entry goes into uploadEntities before its upload starts.
     */
    private void addVideoEntity(String localPath, String uploadPath) {
        VideoPicUploadEntity uploadSelectedEntity = new VideoPicUploadEntity();
        uploadSelectedEntity.setFile_type(1);
        uploadSelectedEntity.setUrl_type(0);
        uploadSelectedEntity.setPre_url(uploadPath);
        uploadSelectedEntity.setV_url(uploadPath);//视频源文件
        uploadSelectedEntity.setAdd_time(System.currentTimeMillis());
        List<VideoPicUploadEntity> uploadSelectedEntities = new ArrayList<>();
        uploadSelectedEntities.add(uploadSelectedEntity);
        if (uploadEntities == null) {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.add(uploadSelectedEntity);
        saveUpPic(uploadSelectedEntities);
    }

    /**
     * Builds and uploads an entry exactly like addVideoEntity.
     */
    private void addVideoEntityDetailed(String localPath, String uploadPath, int watermark, int item_id) {
        VideoPicUploadEntity uploadSelectedEntity = new VideoPicUploadEntity();
        uploadSelectedEntity.setFile_type(1);
        uploadSelectedEntity.setUrl_type(0);
        uploadSelectedEntity.setPre_url(uploadPath);
        uploadSelectedEntity.setV_url(uploadPath);//视频源文件
        uploadSelectedEntity.setAdd_time(System.currentTimeMillis());
        List<VideoPicUploadEntity> uploadSelectedEntities = new ArrayList<>();
        uploadSelectedEntities.add(uploadSelectedEntity);
        if (uploadEntities == null) {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.add(uploadSelectedEntity);
        saveUpPic(uploadSelectedEntities);
    }

    /**
     * An empty path is ignored. Only the first entry whose pre_url or v_url equals the path is
     * removed, so duplicates stay.
     */
    private void removeVideoEntity(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        VideoPicUploadEntity uploadEntity = null;
        for (VideoPicUploadEntity uploadSelectedEntity : uploadEntities) {
            if (uploadSelectedEntity.getPre_url().equals(localPath) || uploadSelectedEntity.getV_url().equals(localPath)) {
                uploadEntity = uploadSelectedEntity;
                break;
            }
        }
        if (uploadEntity != null) {
            uploadEntities.remove(uploadEntity);
        }
    }

    /**
     * A missing file fails the entry at once: it gets status -1, the grid refreshes and the
     * callback runs, with no request sent. Otherwise the local path and bucket are sent, and the
     * callback is first told that uploading is not finished.
     */
    private void uploadVideo(final VideoPicUploadEntity uploadSelectedEntity) {
        final String filepath = uploadSelectedEntity.getPre_url();
        File file = new File(filepath);
        if (!file.exists()) {
            Trace.h("upload video fail", "file not exists", "com/ymt360/app/plugin/common/view/UpLoadImageVideoView");
            uploadSelectedEntity.setStatus(-1);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
            if (uploadFileCallback != null) {
                uploadFileCallback.onUpload(isCompleteUpLoad(), uploadEntities);
            }
            return;
        }
        final PublishVideoUploadApi.UpLoadVideoRequest uploadRequest = new PublishVideoUploadApi.UpLoadVideoRequest(filepath, bucket);
        // Copied onto the request so the response can be matched back to this entry by path and
        // time.
        uploadRequest.addTime = uploadSelectedEntity.getAdd_time();
        if (uploadFileCallback != null) {
            uploadFileCallback.onUpload(false, uploadEntities);
        }
        API.fetchInView(uploadRequest, new APICallback<PublishVideoUploadApi.UploadVideoResponse>() {

            @Override
            public void completedResponse(final IAPIRequest request, PublishVideoUploadApi.UploadVideoResponse response) {
                // Only requests of this type carry the path and time needed for matching. Any
                // other request is ignored.
                if (!(request instanceof PublishVideoUploadApi.UpLoadVideoRequest)) {
                    return;
                }
                final PublishVideoUploadApi.UpLoadVideoRequest uploadWapper = (PublishVideoUploadApi.UpLoadVideoRequest) request;
                String file = uploadWapper.videoFilePath;
                long addTm = uploadWapper.addTime;
                VideoPicUploadEntity entity_dest = null;
                for (VideoPicUploadEntity entity : uploadEntities) {
                    // An entry matches only when its pre_url equals the request path as sent
                    // and its add_time equals the request's addTime. The time stamp tells apart
                    // two entries that share one video path.
                    if (entity.getPre_url().equals(file == null ? "" : file) && entity.getAdd_time() == addTm) {
                        entity_dest = entity;
                        break;
                    }
                }
                // No match means the entry was removed or cleared while uploading. The result is
                // then logged and dropped.
                if (entity_dest == null) {
                    Trace.h("upload video fail", "data error log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$4");
                    return;
                }
                // A null response is logged here and again by the next check. Both paths set
                // status -1.
                if (response == null) {
                    entity_dest.setStatus(-1);
                    Trace.h("upload video fail", "dataResponse is null log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$4");
                }
                if (response == null || response.isStatusError()) {
                    entity_dest.setStatus(-1);
                    Trace.h("upload video fail", "dataResponse is not success log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$4");
                } else {
                    // Only status 0 counts as success. The entry's v_url then changes from the
                    // local path to the server's video value, and the empty hint is hidden.
                    if (response.getStatus() == 0) {
                        entity_dest.setV_url(response.getVideo());
                        entity_dest.setStatus(1);
                        hintView.setVisibility(GONE);
                    } else {
                        entity_dest.setStatus(-1);
                        Trace.h("upload video fail", "status is error log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$4");
                    }
                }
                // For example, with two videos pending, the first result reports isFinish false
                // and the second reports true.
                if (uploadFileCallback != null) {
                    uploadFileCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failedResponse(int statusCode, String strResult, Header[] headers) {
                super.failedResponse(statusCode, strResult, headers);
                String file = uploadRequest.videoFilePath;
                long addTm = uploadRequest.addTime;
                VideoPicUploadEntity entity_dest = null;
                for (VideoPicUploadEntity entity : uploadEntities) {
                    if (entity.getPre_url().equals(file == null ? "" : file) && entity.getAdd_time() == addTm) {
                        entity_dest = entity;
                        break;
                    }
                }
                if (entity_dest == null) {
                    return;
                }
                entity_dest.setStatus(-1);
                if (uploadFileCallback != null) {
                    uploadFileCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                }
                Trace.h("upload video fail", "failedResponse log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$4");
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                super.receivedResponse(request, response);
            }
        }, this);
    }

    /**
     * Works like uploadVideo but sends no add time. Responses are therefore matched by local path
     * alone.
     */
    private void uploadPicture(final VideoPicUploadEntity uploadSelectedEntity) {
        final String filepath = uploadSelectedEntity.getPre_url();

        File file = new File(filepath);

        if (!file.exists()) {
            LogUtil.logWarning("upload pic fail", "file not exists");

            uploadSelectedEntity.setStatus(-1);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (uploadFileCallback != null) {
                uploadFileCallback.onUpload(isCompleteUpLoad(), uploadEntities);
            }

            return;
        }


        if (uploadFileCallback != null) {
            // Reported before the request starts, so the host can block finishing while this
            // picture is pending.
            uploadFileCallback.onUpload(false, uploadEntities);
        }

        final PublishPictureUploadApi.PublishPictureUploadRequest mPublishGoodsPictureUploadRequest = new PublishPictureUploadApi.PublishPictureUploadRequest(filepath, bucket);
        API.fetchInView(mPublishGoodsPictureUploadRequest, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {

            @Override
            public void failedResponse(int statusCode, String strResult, Header[] headers) {
                super.failedResponse(statusCode, strResult, headers);

                // On failure, the first entry with this path is marked failed, whatever its
                // current status.
                String file = mPublishGoodsPictureUploadRequest.picFilePath;
                VideoPicUploadEntity entity_dest = null;
                for (VideoPicUploadEntity entity : uploadEntities) {
                    if (entity.getPre_url().equals(file == null ? "" : file)) {
                        entity_dest = entity;
                        break;
                    }
                }
                if (entity_dest == null) {
                    return;
                }
                entity_dest.setStatus(-1);
                Trace.h("upload pic fail", "failedResponse log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$3");

                if (uploadFileCallback != null) {
                    uploadFileCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                if (!(request instanceof PublishPictureUploadApi.PublishPictureUploadRequest)) {
                    return;
                }
                final PublishPictureUploadApi.PublishPictureUploadRequest uploadWapper = (PublishPictureUploadApi.PublishPictureUploadRequest) request;
                String file = uploadWapper.picFilePath;
                VideoPicUploadEntity entity_dest = null;
                for (VideoPicUploadEntity entity : uploadEntities) {
                    // Pictures are matched by path among entries still uploading (status 0). If
                    // the same local picture was added twice, each result settles the next
                    // pending entry for that path.
                    if (entity.getStatus() == 0 && entity.getPre_url().equals(file == null ? "" : file)) {
                        entity_dest = entity;
                        break;
                    }
                }
                if (entity_dest == null) {
                    Trace.h("upload pic fail", "data error log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$3");
                    return;
                }

                if (response == null) {
                    entity_dest.setStatus(-1);
                    Trace.h("upload pic fail", "dataResponse is null log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$3");
                }

                if (response == null || response.isStatusError()) {
                    entity_dest.setStatus(-1);
                    Trace.h("upload pic fail", "dataResponse is not success log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$3");
                } else {
                    // On success, a null picture value is stored as "". SavedPicPath records both
                    // the local-to-remote mapping and the local path, so later lookups such as
                    // getUploadPic can resolve them.
                    if (response.getStatus() == 0) {
                        String pic_url = response.getPicture();
                        if (pic_url == null) {
                            pic_url = "";
                        }
                        entity_dest.setP_url(pic_url);
                        entity_dest.setStatus(1);
                        SavedPicPath.getInstance().putUpLoadFile(file == null ? "" : file, pic_url);//缓存返回成功的大图
                        SavedPicPath.getInstance().putPicPath(file == null ? "" : file);//缓存返回成功的本地图片
                        hintView.setVisibility(GONE);

                    } else {
                        entity_dest.setStatus(-1);
                        Trace.h("upload pic fail", "status is error log_id = " + getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/UpLoadImageVideoView$3");
                    }
                }
                if (uploadFileCallback != null) {
                    uploadFileCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, this);
    }


    /**
     * 上传补录到服务器
     *
     * @param list
     */
    public void upFile(List<VideoPicUploadEntity> list) {
        DialogHelper.dismissProgressDialog();
        int connectionType = NetUtil.getNetworkType(BaseYMTApp.getAppContext());

        // 当前没网络
        if (connectionType == 0) {
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
        }

        for (VideoPicUploadEntity entity : list) {

            // Network state is checked again for each entry, so if the connection drops during the
            // loop, the remaining entries are marked failed.
            int connectionTp = NetUtil.getNetworkType(BaseYMTApp.getAppContext());
            if (connectionTp == 0) {
                LogUtil.logWarning("upload pic_video fail", "net error");
                // The entry in uploadEntities with the same pre_url and add_time gets -1. The
                // argument itself changes only when it is that stored object.
                for (VideoPicUploadEntity uploadEntity : uploadEntities) {
                    if (uploadEntity.getPre_url().equals(entity.getPre_url()) && uploadEntity.getAdd_time() == entity.getAdd_time()) {
                        uploadEntity.setStatus(-1);
                        if (uploadFileCallback != null) {
                            uploadFileCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                        }
                        break;
                    }
                }
            } else {
                // Status 0 is set before dispatch, so isCompleteUpLoad reports false until a
                // response or local failure changes it. File type 0 is a picture and 1 is a video.
                entity.setStatus(0);
                if (entity.getFile_type() == 0) {
                    uploadPicture(entity);
                } else if (entity.getFile_type() == 1) {
                    uploadVideo(entity);
                }
            }
        }

        // One refresh after the loop shows the pending spinners or failures for the whole batch.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-entry form of upFile(List), used by isBatchRetry. A null entry is ignored. When
     * offline, the toast is shown and the matching stored entry is marked failed.
     */
    public void upFile(VideoPicUploadEntity entity) {
        if (entity == null) {
            return;
        }
        int connectionType = NetUtil.getNetworkType(BaseYMTApp.getAppContext());
        // 当前没网络
        if (connectionType == 0) {
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
            for (VideoPicUploadEntity uploadEntity : uploadEntities) {
                LogUtil.logWarning("upload pic_video fail", "net error");
                if (uploadEntity.getPre_url().equals(entity.getPre_url()) && uploadEntity.getAdd_time() == entity.getAdd_time()) {
                    uploadEntity.setStatus(-1);
                    if (uploadFileCallback != null) {
                        uploadFileCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                    }
                    break;
                }
            }
        } else {
            entity.setStatus(0);
            if (entity.getFile_type() == 0) {
                uploadPicture(entity);
            } else if (entity.getFile_type() == 1) {
                uploadVideo(entity);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the v_url of video entries that have one. Before success this is the local path;
     * after success it is the server value. For example, one uploaded and one failed video both
     * appear, with different kinds of value.
     */
    public List<String> getVideoPath() {
        if (videoPaths == null) {
            videoPaths = new ArrayList<String>();
        } else {
            videoPaths.clear();
        }
        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getFile_type() == 1 && !TextUtils.isEmpty(entity.getV_url())) {
                videoPaths.add(entity.getV_url());
            }
        }
        return videoPaths;
    }

    /**
     * Rebuilds fileNameEntities first, so the names reflect the current entries, then keeps only
     * the non-empty names.
     */
    public List<String> getStringListFileName(){
        List<String> list = new ArrayList<>();

        getFileNameList();//获取最新文件名列表

        if(fileNameEntities != null && fileNameEntities.size() > 0){
            for(PicNameEntity entity:fileNameEntities){
                if( !TextUtils.isEmpty(entity.getFilename()) ){
                    list.add(entity.getFilename());
                }
            }
        }
        return list;
    }

    /**
     * Collects the v_url of picture entries (file_type 0) into the reused fileNameEntities list.
     * Entries without a v_url are skipped.
     */
    public List<PicNameEntity> getFileNameList() {
        if (fileNameEntities == null) {
            fileNameEntities = new ArrayList<PicNameEntity>();
        } else {
            fileNameEntities.clear();
        }
        for (VideoPicUploadEntity entity : uploadEntities) {

            if (entity.getFile_type() == 0) {
                if(!TextUtils.isEmpty(entity.getV_url())){
                    fileNameEntities.add(new PicNameEntity(entity.getV_url()));
                }
            }
        }
        return fileNameEntities;
    }

    /**
     * Unlike initView, a value of zero or less is stored as is, with no fallback to 15. The grid
     * is invalidated so its cells are rebuilt.
     */
    public void setAllowedSize(int allowedSize) {
        maxSize = allowedSize;
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Rewrites server entries in place and does not add them to uploadEntities;
     * setVideoPicEntities does that. For pictures, the remote p_url moves to pre_url and p_url
     * becomes SavedPicPath's upload value. url_type 1 marks an entry as remote. Entries lacking
     * the needed URLs are left untouched.
     */
    public void handleServerList(List<VideoPicUploadEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (VideoPicUploadEntity entity : list) {
            if (entity.getFile_type() == 0) {//图片
                if (TextUtils.isEmpty(entity.getP_url())) continue;
                String url = entity.getP_url();
                entity.setPre_url(url);
                entity.setP_url(SavedPicPath.getUploadPic(url));
                entity.setUrl_type(1);
            } else if (entity.getFile_type() == 1) {
                if (TextUtils.isEmpty(entity.getV_url()) || TextUtils.isEmpty(entity.getPre_url()))
                    continue;
                entity.setUrl_type(1);
            }
        }
    }

    /**
     * Replaces the contents, not the list object, so the reference handed to the adapter stays
     * valid. The argument must not be null.
     */
    public void setVideoPicEntities(List<VideoPicUploadEntity> list) {
        if (uploadEntities != null) {
            uploadEntities.clear();
        } else {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.addAll(list);
    }

    /**
     * 判断-如果有等待状态和上传失败的，不能返回数据
     */
    public boolean isSuccessUpLoad() {
        if (uploadEntities == null) {
            return true;
        }
        for (VideoPicUploadEntity uploadImageVideoEntity : uploadEntities) {
            if (uploadImageVideoEntity.getStatus() == 0 || uploadImageVideoEntity.getStatus() == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断-如果有等待状态，不能返回去
     */
    public boolean isCompleteUpLoad() {
        if (uploadEntities == null) {
            return true;
        }
        for (VideoPicUploadEntity uploadImageVideoEntity : uploadEntities) {
            if (uploadImageVideoEntity.getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns new objects that carry only the file type and the remote URL, looked up through
     * SavedPicPath. Pending or failed entries, and entries without a URL, are left out, and order
     * is kept.
     */
    public List<VideoPicUploadEntity> getUpLoadEntities() {
        List<VideoPicUploadEntity> list = new ArrayList<>();

        for (VideoPicUploadEntity uploadSelectedEntity : uploadEntities) {
            VideoPicUploadEntity entity = new VideoPicUploadEntity();
            entity.setFile_type(uploadSelectedEntity.getFile_type());
            if (uploadSelectedEntity.getFile_type() == 0 && !TextUtils.isEmpty(uploadSelectedEntity.getP_url()) && uploadSelectedEntity.getStatus() == 1) { //上传图片成功
                entity.setP_url(SavedPicPath.getUploadPic(uploadSelectedEntity.getP_url()));
                list.add(entity);
            } else if (uploadSelectedEntity.getFile_type() == 1 && !TextUtils.isEmpty(uploadSelectedEntity.getV_url()) && uploadSelectedEntity.getStatus() == 1) { //上传视频成功
                entity.setV_url(SavedPicPath.getUploadVideo(uploadSelectedEntity.getV_url()));
                list.add(entity);
            }
        }

        return list;
    }

    /**
     * Returns false until initView has built the adapter.
     */
    public boolean getIsDeletePic() {
        if (adapter != null) {
            return adapter.getIsDeletePic();
        }
        return false;
    }

    /**
     * Returns the stored entry objects themselves, not copies, limited to those with a non-empty
     * pre_url.
     */
    public List<VideoPicUploadEntity> getVideoPicEntities() {
        List<VideoPicUploadEntity> list = new ArrayList<>();
        for (VideoPicUploadEntity uploadSelectedEntity : uploadEntities) {
            if (!TextUtils.isEmpty(uploadSelectedEntity.getPre_url())) {
                list.add(uploadSelectedEntity);
            }
        }
        return list;
    }

    /**
     * Keeps only local (url_type 0) picture paths. Server entries prepared by handleServerList are
     * excluded.
     */
    public ArrayList<String> getImageLocalPathList() {
        ArrayList<String> list = new ArrayList<>();

        for (VideoPicUploadEntity uploadSelectedEntity : uploadEntities) {
            if (uploadSelectedEntity.getUrl_type() == 0 && uploadSelectedEntity.getFile_type() == 0 && !TextUtils.isEmpty(uploadSelectedEntity.getPre_url())) {
                list.add(uploadSelectedEntity.getPre_url());
            }
        }

        return list;
    }

    /**
     * Fills the shared static list on first use and returns that same mutable list on every call.
     */
    public static List<String> getBuketType() {
        if (bucketTypes == null) {
            bucketTypes = new ArrayList<>();
        }
        if (bucketTypes.size() == 0) {
            bucketTypes.add("idcard");
            bucketTypes.add("avatar");
            bucketTypes.add("news");
            bucketTypes.add("bigdata");
            bucketTypes.add("misc");
            bucketTypes.add("shop");
            bucketTypes.add("yyw");
            bucketTypes.add("im");
            bucketTypes.add("ye");
            bucketTypes.add("help");
            bucketTypes.add("crm");
            bucketTypes.add("truck");
            bucketTypes.add("sells");
            bucketTypes.add("product");
            bucketTypes.add("app");
            bucketTypes.add("bbs");
            bucketTypes.add("ka");
            bucketTypes.add("signed");
        }
        return bucketTypes;
    }

    /**
     * Takes the first bucket name, in list order, that appears as "name/" in an http URL, and
     * stores everything before its last occurrence in UpLoadImageVideoFragment.picUrl. For an http
     * URL whose path ends in news/a.jpg, the stored value is all text before that news/. Nothing
     * is stored when no bucket matches.
     */
    public static void formatPicStr(String picUrl) {
        List<String> bucketTypes = getBuketType();
        for (String buketType : bucketTypes) {
            if (!TextUtils.isEmpty(picUrl) && picUrl.startsWith("http") && picUrl.contains(buketType + "/")) {
                picUrl = picUrl.substring(0, picUrl.lastIndexOf(buketType + "/"));
                UpLoadImageVideoFragment.picUrl = picUrl;
                break;
            }
        }
    }

    /**
     * Builds the options read by initView, with size and capture flags only. BUCKET must still be
     * added before the Bundle reaches initView.
     */
    public static Bundle getBundle2Me(Context context, int allowedSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, allowedSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        return bundle;
    }

    /**
     * Same as the basic overload, plus the recording time limit read into recordTime.
     */
    public static Bundle getBundle2Me(Context context, int allowedSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, int recordTimeMax) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, allowedSize);
        bundle.putInt(EXTRA_RECORD_TIME, recordTimeMax);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        return bundle;
    }

    /**
     * Adds a hint, which initView renders as HTML and shows above the grid.
     */
    public static Bundle getBundle2Me(Context context, int allowedSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, allowedSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        return bundle;
    }

    /**
     * Adds a hint and a background color. The color only applies when the hint is non-empty.
     */
    public static Bundle getBundle2Me(Context context, int allowedSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint, int bgColor) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, allowedSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        bundle.putInt(BG_COLOR, bgColor);
        return bundle;
    }
}
