/*
 * Hosts a grid where the user adds photos and recorded videos, keeps them as a list of preview
 * entities shared with the grid adapter, and uploads each picture as soon as it arrives. Arguments
 * read in onCreate set the capacity, allowed sources, hint, layout and column count before the
 * view is built. Photo results come back through onActivityResult and are parsed off the main
 * thread with RxJava, while recorded or removed videos arrive as local broadcasts. Every picture
 * upload sent raises pendingUploadCount and every completion lowers it, so confirm can tell the
 * host whether all uploads have finished. Getters then turn the entity list into uploaded picture
 * addresses, video paths or local paths for the host to submit.
 */
package com.cyrotec.app.plugin.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.adapter.PublishImageVideoAdapter;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements IAPICallback to receive upload results, View.OnClickListener to forward clicks to the
 * grid's last cell, and the adapter's RetryListener so a failed cell can ask for a new upload and
 * report edits to the host.
 */
@NBSInstrumented
@PageInfo(business = "base", owner = "wangwu", pageName = "工具-发布视频图片控件", pageSubtitle = "")
public class PublishImageVideoFragment extends YmtPluginFragment implements IAPICallback, View.OnClickListener, PublishImageVideoAdapter.RetryListener {
    /**
     * Actions of the local broadcasts the receiver is registered for; the third is included in the
     * filter, but onReceive acts only on the first two.
     */
    public final static String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public final static String INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED = "INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED";
    public final static String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";

    /**
     * Capacity used when the arguments give no size, or a size of zero or less.
     */
    private static final int DEFAULT_SIZE = 15;
    /**
     * Argument keys read in onCreate. getBoolean returns false for a missing flag, so a bundle
     * that omits EXTRA_PHOTO, EXTRA_GALLERY or EXTRA_VIDEO turns that source off, and every
     * getBundle2Me overload sets all three.
     */
    public static final String EXTRA_SIZE = "allowedSize";
    public static final String EXTRA_PHOTO = "allow_photo";
    public static final String EXTRA_GALLERY = "allow_gallery";
    public static final String EXTRA_VIDEO = "allowe_video";
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRA_IS_ADD = "allowe_add";
    /**
     * Mutable static page tag; when pageFrom equals it, a tap released on the grid also sends the
     * two tracking events.
     */
    public static String PUBLISH_PAGE = "publish_supply";

    public static final String EXTRA_RECORD_TIME = "record_time";
    public static final String EXTRA_HINT_MRGIN = "hint_margin";

    public static final String BG_COLOR = "bg_color";
    public static final String EXTRA_PAGE_FORM = "page_from";
    public static final String EXTRA_COLUMN = "allow_column";
    public static final String LAYOUT = "layout";
    public static final String ADD_PIC_IMG_ID = "add_pic_img_id";


    /**
     * Single list behind the grid: the adapter is built with it, and photo results, video
     * broadcasts and upload results all change its entries. Every getter below reads from it.
     */
    private List<VideoPicPreviewEntity> previewEntities = new ArrayList<>();

    private PublishImageVideoAdapter adapter;
    @Nullable
    private RelativeLayout rootView;
    private TextView hintView;
    private GridView gridView;
    private Activity activity;

    /**
     * Zero until onCreate, which replaces any value of zero or less with DEFAULT_SIZE. The adapter
     * receives it, and the tap and click paths only forward a click while adapter.getCount() is
     * below it.
     */
    private int maxSize = 0;
    private int bgColor;
    private int recordTime;
    @Nullable
    private String hint;
    @Nullable
    private String pageFrom;

    private boolean allowPhoto = true;
    private boolean allowGallery = true;
    private boolean allowVideo = true;
    /**
     * Passed to each adapter built afterwards, so setFirstItemAdd only affects adapters created
     * after the call.
     */
    private boolean firstItemAdd = true;

    @Nullable
    private File file;
    /**
     * Set when a broadcast adds or removes a recorded video; nothing in this class resets it.
     */
    public boolean isAddDeleVideo = false;

    /**
     * Count of picture uploads sent and not yet answered. upFile raises it only when a request is
     * actually fetched, completedResponse lowers it, and confirm treats zero as all done.
     */
    int pendingUploadCount;
    @Nullable
    private PublishPictureUploadApi.PublishPictureUploadRequest uploadRequest;
    @Nullable
    private PublishPictureUploadApi.PublishPictureUploadResponse uploadResponse;

    /**
     * Overwritten in onCreate with the EXTRA_COLUMN argument, defaulting to four, whenever
     * arguments exist.
     */
    private int columnCount = 5;
    /**
     * Custom layout from the LAYOUT argument, where zero means the default layout. The chosen
     * layout must have a RelativeLayout root and contain tv_hint and grid_view, since the casts
     * here and initView depend on both.
     */
    private int layoutResId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The view is inflated in onCreate, or again here after the previous view was destroyed,
        // and it must be detached from any earlier parent before being returned again; a view that
        // still has a parent cannot be added to a new container.
        if (rootView == null) {
            // Only reached after onDestroyView cleared rootView. The receiver was unregistered
            // there, so it is registered again here, and initView builds a new adapter over the
            // same previewEntities so existing items reappear.
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutResId != 0 ? layoutResId : R.layout.fragment_publish_img_video, null);
            initView();
            if (receiver != null && getActivity() != null) {
                IntentFilter intentFilter = new IntentFilter(INTENT_VIDEO_RECORDER_DONE);
                intentFilter.addAction(INTENT_REMOVED_RECORDED);
                intentFilter.addAction(INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED);
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
            }
        }
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        RelativeLayout view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so the next onCreateView inflates afresh, and unregisters the
        // receiver so it is not left registered while no view exists.
        super.onDestroyView();
        gridView = null;
        rootView = null;
        hintView = null;
        if (receiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Created in onCreate and non-null from then on, which the re-registration in onCreateView
     * relies on.
     */
    private BroadcastReceiver receiver;

    /**
     * Appends a video cell (file_type 1) whose pre_url is the preview image and v_url the video
     * file; the caller redraws the grid. Type 1 entries are not uploaded by upFile and are read
     * back by getVideoPath.
     */
    private void addVideoPreview(String videoPreviewFilePath, String videoFilePath) {
        VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
        entity.setFile_type(1);
        entity.setUrl_type(0);
        entity.setPre_url(videoPreviewFilePath);
        entity.setV_url(videoFilePath);
        previewEntities.add(entity);
    }

    /**
     * Removes the first entry whose preview or video path equals the given path. An empty path or
     * no match leaves the list unchanged, and with duplicate paths only one entry goes.
     */
    private void removeVideoPreview(String videoPreviewFilePath) {
        if (TextUtils.isEmpty(videoPreviewFilePath)) {
            return;
        }

        VideoPicPreviewEntity selectedEntity = null;
        for (VideoPicPreviewEntity entity : previewEntities) {
            if (entity.getPre_url().equals(videoPreviewFilePath) || entity.getV_url().equals(videoPreviewFilePath)) {
                selectedEntity = entity;
                break;
            }
        }

        if (selectedEntity != null) {
            previewEntities.remove(selectedEntity);
        }
    }

    /**
     * Runs on an io thread from handlerActivityResult; the photo manager turns the activity result
     * into preview entities.
     */
    private List<VideoPicPreviewEntity> handleTakePhoto(int requestCode, Intent data, String picFilePath) {
        return TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, getAttachActivity(), null);
    }

    /**
     * Runs on the main thread with the parsed entities: it adds them, redraws the grid and starts
     * their uploads. A null or empty result shows a failure toast instead.
     */
    private void onPhotosTaken(List<VideoPicPreviewEntity> entities) {
        if (entities != null && entities.size() != 0) {
            previewEntities.addAll(entities);
            adapter.notifyDataSetChanged();
            saveUpPic(entities);
        } else {
            ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.common_take_photo_failed));
        }
    }

    /**
     * Returns an Observable that parses the result on an io thread and delivers it on the main
     * thread, or null when there is nothing to do, so callers must check for null. Parsing only
     * starts once it is subscribed.
     */
    @Nullable
    public Observable<List<VideoPicPreviewEntity>> handlerActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled picker or camera returns
        // without touching the grid.
        if (resultCode == 0) {
            return null;
        }

        // The grid is shown for any result that was not cancelled, before the request code is
        // checked.
        if (gridView != null) {
            gridView.setVisibility(View.VISIBLE);
        }

        // Only these three request codes are parsed; any other code returns null.
        if (requestCode != 1111 && requestCode != 2222 && requestCode != 9877) {
            return null;
        }

        // just starts a one-item stream so that the parsing runs on Schedulers.io() and the result
        // is observed on the main thread.
        return Observable.just("").subscribeOn(Schedulers.io()).map(picFilePath -> this.handleTakePhoto(requestCode, data, picFilePath)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Observable<List<VideoPicPreviewEntity>> observable = handlerActivityResult(requestCode, resultCode, data);
        if (observable == null) {
            return;
        }
        // Subscribing starts the parse; onActivityResult returns at once and onPhotosTaken runs
        // later on the main thread.
        observable.subscribe(entities -> onPhotosTaken(entities));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The plugin activity is used for inflation here and in onCreateView, and is cast to
        // YmtPluginActivity in completedResponse and confirm, so the host must be of that type.
        activity = getPluginActivity();
        int resId = 0;
        Bundle bundle = getArguments();
        // Without arguments every field keeps its initializer: maxSize 0 (then 15), all sources
        // allowed, adding enabled and five columns.
        if (bundle != null) {
            maxSize = bundle.getInt(EXTRA_SIZE);
            allowPhoto = bundle.getBoolean(EXTRA_PHOTO);
            allowGallery = bundle.getBoolean(EXTRA_GALLERY);
            allowVideo = bundle.getBoolean(EXTRA_VIDEO);
            hint = bundle.getString(EXTRA_HINT);
            bgColor = bundle.getInt(BG_COLOR);
            // Adding, columns, hint margin and record time have explicit defaults (true, 4, -1,
            // -1) when their keys are absent.
            allowAdd = bundle.getBoolean(EXTRA_IS_ADD, true);
            pageFrom = bundle.getString(EXTRA_PAGE_FORM);
            resId = bundle.getInt(LAYOUT);
            layoutResId = resId;
            addPicImgId = bundle.getInt(ADD_PIC_IMG_ID);
            columnCount = bundle.getInt(EXTRA_COLUMN, 4);
            hintMargin = bundle.getInt(EXTRA_HINT_MRGIN, -1);
            recordTime = bundle.getInt(EXTRA_RECORD_TIME, -1);
        }

        // Inflated here so initView can bind views before onCreateView runs. Without a custom
        // layout the default one is used whether or not a background color was given; the color
        // only goes to the hint.
        if (resId != 0) {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(resId, null);
        } else if (bgColor != 0) {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_publish_img_video, null);
        } else {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_publish_img_video, null);
        }

        if (maxSize <= 0) {
            maxSize = DEFAULT_SIZE;
        }

        // Needs rootView and maxSize set above; builds the adapter over previewEntities.
        initView();

        // Video recording screens report through local broadcasts: the done action appends a video
        // cell, the removed action deletes the matching cell, and both set isAddDeleVideo and
        // redraw the grid.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && INTENT_VIDEO_RECORDER_DONE.equals(intent.getAction())) {
                    String videoPreviewFilePath = intent.getStringExtra("videoPreviewFilePath");
                    String videoFilePath = intent.getStringExtra("videoFilePath");
                    addVideoPreview(videoPreviewFilePath, videoFilePath);
                    isAddDeleVideo = true;
                    refreshGv();
                } else if (intent != null && INTENT_REMOVED_RECORDED.equals(intent.getAction())) {
                    String videoPreviewFilePath = intent.getStringExtra("videoPreviewFilePath");
                    removeVideoPreview(videoPreviewFilePath);
                    isAddDeleVideo = true;
                    refreshGv();
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter(INTENT_VIDEO_RECORDER_DONE);
        intentFilter.addAction(INTENT_REMOVED_RECORDED);
        intentFilter.addAction(INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED);
        // Registration needs an attached activity; onDestroyView undoes it.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Redraws the grid from previewEntities; does nothing before an adapter exists.
     */
    public void refreshGv() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /*****************
     * 给adapter设置是否可以点击添加
     ****************/
    private boolean allowAdd = true;
    /**
     * Image resource id for the add cell, passed to the adapter; zero when the argument is
     * missing.
     */
    private int addPicImgId;
    /**
     * Applied as the hint's left margin only when greater than zero; -1 when the argument is
     * missing.
     */
    private int hintMargin;

    /**
     * Binds the hint and grid from rootView, builds a new adapter over previewEntities and
     * installs the touch handler. It runs from onCreate and again from onCreateView after the view
     * was destroyed, and expects rootView to contain both views.
     */
    private void initView() {
        if (rootView != null) {
            hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        }
        // The hint is parsed as HTML, so markup in EXTRA_HINT is rendered; with no hint the view
        // is hidden.
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(Html.fromHtml(hint));
            hintView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            if (bgColor != 0) {
                hintView.setBackgroundColor(bgColor);
            }
            if (hintMargin > 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) hintView.getLayoutParams();
                marginLayoutParams.leftMargin = hintMargin;
            }
        } else {
            hintView.setVisibility(View.GONE);
        }
        // The hint view is handed to the adapter, and completedResponse hides it after a
        // successful picture upload.
        adapter = new PublishImageVideoAdapter(getAttachActivity(), maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd, hintView, pageFrom == null ? "" : pageFrom, recordTime, previewEntities, columnCount);
        adapter.setIsCanChick(allowAdd);
        adapter.setRetryListener(this);
        adapter.setAdd_pic_img_id(addPicImgId);

        if (rootView != null) {
            gridView = (GridView) rootView.findViewById(R.id.grid_view);
        }
        gridView.setNumColumns(columnCount);
        gridView.setAdapter(adapter);
        // Lets a short tap on the grid act as a click on its last visible child: ACTION_DOWN
        // stores the y position and time as view tags, and ACTION_UP compares against them.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @EventInfo("{'eventID':'page_supply_img','eventName':'货品图片','function':'upload_pics:点击【上传图片】','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'李四'}")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //录入按下时的坐标位置
                        v.setTag(R.id.video_preview_view_tag1, event.getY());
                        v.setTag(R.id.video_preview_view_tag2, System.currentTimeMillis());
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (pageFrom != null && pageFrom.equals(PUBLISH_PAGE)) {
                            StatServiceUtil.trackEventFullCompat("publish_supply_click",
                                    // is_registered 是否注册已验证，参数值为：signed和unsigned
                                    PhoneNumberManager.getInstance().isPhoneNumberBound() ? "signed" : "unsigned",
                                    "upload_pics",
                                    "",
                                    "");
                            StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "upload_pics");
                        }
                        // An UP whose tags were reset to Integer 0 fails these casts and ends in
                        // the catch below, so no click follows.
                        float ctrlY = event.getY() - (Float) v.getTag(R.id.video_preview_view_tag1);
                        long diff = System.currentTimeMillis() - (Long) v.getTag(R.id.video_preview_view_tag2);
                        LogUtil.logDevOnly(Math.abs(ctrlY) + "    " + diff);
                        //没有移动够1dp，并且时间差在10ms和400ms之间，就触发最后一项的点击事件
                        if (Math.abs(ctrlY) < DisplayUtil.dpToPx(1.0F) && diff > 10 && diff < 400) {
                            // Only while the adapter shows fewer items than maxSize.
                            if (adapter.getCount() < maxSize) {
                                if (gridView != null && gridView.getChildCount() > 0) {
                                    View lastView = gridView.getChildAt(gridView.getChildCount() - 1);
                                    if (lastView != null) {
                                        lastView.performClick();
                                    }
                                }
                            }
                        }
                        // Tags are cleared after each UP and CANCEL so a later gesture starts from
                        // fresh values.
                        v.setTag(R.id.video_preview_view_tag1, 0);
                        v.setTag(R.id.video_preview_view_tag2, 0);
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        //状态重置
                        v.setTag(R.id.video_preview_view_tag1, 0);
                        v.setTag(R.id.video_preview_view_tag2, 0);
                    }
                } catch (Throwable t) {
                    LocalLog.log(t, "com/cyrotec/app/plugin/common/fragment/PublishImageVideoFragment$2");
                }
                // Returning false leaves the event unconsumed, so the grid's own handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * Rebuilds the adapter over the current entities with adding enabled; does nothing before
     * initView has bound hintView.
     */
    public void initGv() {
        if (hintView != null) {
            adapter = new PublishImageVideoAdapter(getAttachActivity(), maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd, hintView, pageFrom == null ? "" : pageFrom, recordTime, previewEntities, columnCount);
            adapter.setAdd_pic_img_id(addPicImgId);
            adapter.setIsCanChick(true);
            adapter.setRetryListener(this);
            if (gridView != null) {
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * Empties the entity list in place and, once the view exists, installs a fresh adapter with
     * the given add permission; before that only the list is cleared.
     */
    public void clearPicGridView(boolean isCanAdd) {
        previewEntities.clear();
        if (adapter != null && hintView != null) {
            adapter = new PublishImageVideoAdapter(getAttachActivity(), maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd, hintView, pageFrom == null ? "" : pageFrom, recordTime, previewEntities, columnCount);
            adapter.setIsCanChick(isCanAdd);
            adapter.setRetryListener(PublishImageVideoFragment.this);
            if (gridView != null) {
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * Image domain shared by all instances, read from a string resource when the class loads, so
     * the application instance must exist first; formatPicStr can replace it.
     */
    public static String picUrl = BaseYMTApp.getInstance().getString(R.string.common_current_environment_img_domain);

    /**
     * For an http string containing app/, keeps everything before the last app/; a string whose
     * last app/ starts at index 24 sets picUrl to its first 24 characters. Any other string leaves
     * picUrl unchanged.
     */
    public static void formatPicStr(String str) {
        if (!TextUtils.isEmpty(str) && str.startsWith("http") && str.contains("app/")) {
            int index = str.lastIndexOf("app/");
            picUrl = str.substring(0, index);
            LogUtil.logDevOnly("图片地址：" + str);
        }
    }

    /**
     * Called by the adapter for a failed cell: uploads that single entity again through the normal
     * path, which raises pendingUploadCount again.
     */
    @Override
    public void retry(VideoPicPreviewEntity entity) {
        List<VideoPicPreviewEntity> entities = new ArrayList<>();
        entities.add(entity);
        saveUpPic(entities);
    }

    /**
     * Adapter callback that forwards a data change to the host when it implements
     * DataChangeListener.
     */
    @Override
    public void refreshConfirm() {
        if (activity != null && activity instanceof DataChangeListener) {
            ((DataChangeListener) activity).dataChange();
        }
    }

    /**
     * Null or empty input is ignored.
     */
    public void saveUpPic(List<VideoPicPreviewEntity> entities) {
        if (entities != null && entities.size() > 0) {
            upFile(entities);
        }
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFirstItemAdd(boolean firstItemAdd) {
        this.firstItemAdd = firstItemAdd;
    }

    //get the data and send to UP serve
    public void upFile(List<VideoPicPreviewEntity> entities) {

        // Each entity whose preview file exists is handled on its own; missing files are skipped
        // with no dialog and no status change.
        for (VideoPicPreviewEntity entity : entities) {
            String picPath = entity.getPre_url();
            File smartFile = new File(picPath);
            if (!smartFile.exists()) {
                continue ;
            }
            // The dialog is shown per entity and dismissed by completedResponse, or right away
            // below when no request is sent.
            DialogHelper.showProgressDialog(getAttachActivity());
            // Only pictures (file_type 0) are uploaded; any other type just redraws the grid.
            if (entity.getFile_type() == 0) {
                uploadRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                uploadRequest.picFilePath = picPath;
                // Network type 0 is treated as offline: the matching list entry is marked failed
                // (-1) and pendingUploadCount is not raised, so confirm does not wait for it.
                if (NetUtil.getNetType(BaseYMTApp.getAppContext()) != 0) {
                    // Raised before fetch, so the decrement in completedResponse always follows a
                    // matching increment.
                    pendingUploadCount++;
                    api.fetch(uploadRequest, this);
                } else {
                    // The entry in previewEntities with the same pre_url is marked, the same way
                    // completedResponse finds its entry.
                    for (VideoPicPreviewEntity p : previewEntities) {
                        if (p.getPre_url().equals(entity.getPre_url())) {
                            DialogHelper.dismissProgressDialog();
                            p.setStatus(-1);
                            break;
                        }
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
                DialogHelper.dismissProgressDialog();
            }
        }

    }

    /**
     * Intermediate callback; results are handled in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest tag, DataResponse reponse) {

    }

    /**
     * Receives each upload result, with a null response treated as failure, and resolves it to its
     * list entry by the local path stored in the request.
     */
    @Override
    public void completedResponse(IAPIRequest tag, DataResponse response) {
        DialogHelper.dismissProgressDialog();
        VideoPicPreviewEntity ve = null;
        if (tag instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
            // Decremented for every upload answer, including failures and removed entries, so the
            // count stays in step with the increments in upFile.
            --pendingUploadCount;
            if (pendingUploadCount == 0) {
                ((YmtPluginActivity) activity).dismissProgressDialog();
            }
            PublishPictureUploadApi.PublishPictureUploadRequest request = (PublishPictureUploadApi.PublishPictureUploadRequest) tag;
            String picFilePath = request.picFilePath;
            for (VideoPicPreviewEntity entity : previewEntities) {
                // The request carries the local path that was sent, and the entity is found by
                // comparing it as sent with pre_url. If the entity was removed meanwhile,
                // nothing is updated or refreshed.
                if (entity.getPre_url().equals(picFilePath == null ? "" : picFilePath)) {
                    ve = entity;
                    break;
                }
            }
            if (ve == null) {
                return;
            }
            // A null response, an unsuccessful call or a body status other than 0 marks the entry
            // -1 with a toast; status 0 stores the returned picture address in v_url and marks it
            // 1.
            if (response == null) {
                ve.setStatus(-1);
                ToastUtil.show("图片上传失败");
            } else if (response.success) {
                uploadResponse = (PublishPictureUploadApi.PublishPictureUploadResponse) response.responseData;
                if (uploadResponse != null && uploadResponse.getStatus() == 0) {
                    String url = uploadResponse.getPicture();
                    if (url != null) {
                        // v_url now holds the uploaded address, which getFileNameList and
                        // getVideoPicEntities read; a null address keeps the old value but still
                        // counts as success.
                        ve.setV_url(url);
                    }
                    ve.setStatus(1);
                    if (hintView != null) {
                        hintView.setVisibility(View.GONE);
                    }

                } else {
                    ve.setStatus(-1);
                    ToastUtil.show("图片上传失败");
                }
            } else {
                ve.setStatus(-1);
                ToastUtil.show("图片上传失败");
            }
            // Redraws after any status change so the cell shows success or failure.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reused by getFileNameList instead of allocating a new list each call.
     */
    @Nullable
    private List<PicNameEntity> picNameList;//filename存储地址

    /**
     * Returns uploaded picture addresses: type 0 entries with a non-empty v_url. The same list
     * object is cleared and refilled on every call, so a list returned earlier changes too.
     */
    public List<PicNameEntity> getFileNameList() {
        if (picNameList == null) {
            picNameList = new ArrayList<>();
        } else {
            picNameList.clear();
        }
        for (VideoPicPreviewEntity entity : previewEntities) {
            if (entity.getFile_type() == 0 && !TextUtils.isEmpty(entity.getV_url())) {
                picNameList.add(new PicNameEntity(entity.getV_url()));
            }
        }
        return picNameList;
    }

    /**
     * Builds a fresh list of non-empty file names, reading the picNameList field that
     * getFileNameList has just refilled rather than its return value.
     */
    public List<String> getStringListFileName() {
        List<String> fileNameList = new ArrayList<>();
        getFileNameList();
        if (picNameList != null && picNameList.size() > 0) {
            for (PicNameEntity entity : picNameList) {
                if (!TextUtils.isEmpty(entity.getFilename())) {
                    fileNameList.add(entity.getFilename());
                }
            }
        }
        return fileNameList;
    }

    /**
     * Collects the local preview paths of pictures and videos in list order; entries of other
     * types or with an empty pre_url are left out.
     */
    public ArrayList<String> getImageLocalPathList() {
        ArrayList<String> fileNameList = new ArrayList<>();
        for (VideoPicPreviewEntity entity : previewEntities) {
            if (entity.getFile_type() == 0 && !TextUtils.isEmpty(entity.getPre_url())) {
                fileNameList.add(entity.getPre_url());
            } else if (entity.getFile_type() == 1 && !TextUtils.isEmpty(entity.getPre_url())) {
                fileNameList.add(entity.getPre_url());
            }
        }
        return fileNameList;
    }

    @Nullable
    private List<String> videoPathList;

    /**
     * Like getFileNameList but for videos (type 1): returns the recorded file paths held in v_url,
     * in a list that is reused and refilled on every call.
     */
    public List<String> getVideoPath() {
        if (videoPathList == null) {
            videoPathList = new ArrayList<>();
        } else {
            videoPathList.clear();
        }
        for (VideoPicPreviewEntity entity : previewEntities) {
            if (entity.getFile_type() == 1 && !TextUtils.isEmpty(entity.getV_url())) {
                videoPathList.add(entity.getV_url());
            }
        }
        return videoPathList;
    }


    /**
     * Changes whether adding is allowed on the current adapter and invalidates the grid so cells
     * redraw; before an adapter exists it does nothing and the value is not stored.
     */
    public void setIsCanAddPic(boolean isCanAddPic) {
        if (adapter != null) {
            adapter.setIsCanChick(isCanAddPic);
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Returns a new list of the entries with a non-empty v_url, which covers videos and pictures
     * whose upload stored an address; the entries are the same objects.
     */
    public List<VideoPicPreviewEntity> getVideoPicEntities() {
        List<VideoPicPreviewEntity> entities = new ArrayList<>();
        for (VideoPicPreviewEntity entity : previewEntities) {
            if (!TextUtils.isEmpty(entity.getV_url())) {
                entities.add(entity);
            }
        }

        return entities;
    }

    /**
     * Replaces the field with a new list holding the given entries, so later changes to the
     * caller's list do not reach it; entities must not be null.
     */
    public void setVideoPicEntities(List<VideoPicPreviewEntity> entities) {
        this.previewEntities = new ArrayList<>();
        this.previewEntities.addAll(entities);
    }


    /**
     * Optional callback for the host activity, invoked from refreshConfirm.
     */
    public interface DataChangeListener {
        void dataChange();
    }

    /**
     * Builds fragment arguments; the overloads differ only in adding a record time, a hint, or a
     * hint with a background color. Keys left out fall back to the defaults in onCreate.
     */
    static public Bundle getBundle2Me(Context context, int maxSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, maxSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        return bundle;
    }

    static public Bundle getBundle2Me(Context context, int maxSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, int recordTime) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, maxSize);
        bundle.putInt(EXTRA_RECORD_TIME, recordTime);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        return bundle;
    }

    static public Bundle getBundle2Me(Context context, int maxSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, maxSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        return bundle;
    }

    /**
     * A bgColor of 0 means no background, since initView only applies a non-zero color, and only
     * to the hint.
     */
    static public Bundle getBundle2Me(Context context, int maxSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint, int bgColor) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, maxSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        bundle.putInt(BG_COLOR, bgColor);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped; otherwise the click goes to the grid's last child while
        // fewer than maxSize items are shown, matching the tap path in the touch listener.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/fragment/PublishImageVideoFragment");
        if (adapter.getCount() < maxSize) {
            if (gridView != null && gridView.getChildCount() > 0) {
                View lastView = gridView.getChildAt(gridView.getChildCount() - 1);
                if (lastView != null) {
                    lastView.performClick();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * eg：获取编辑的数据是否有变动。
     */
    public boolean getIsDeletePic() {
        // False before an adapter exists.
        if (adapter != null) {
            return adapter.getIsDeletePic();
        }
        return false;
    }

    /**
     * 检查图片是否全部上传完成。
     *
     * @return true - 当前数据可以继续下一步操作
     * false - 当前数据尚未完成上传，显示上传中
     */
    public boolean confirm() {
        // Zero means every upload sent has been answered, so the host's dialog is closed.
        // Otherwise the dialog is shown and the caller should wait; completedResponse closes it
        // when the last answer arrives. activity must be a YmtPluginActivity.
        if (pendingUploadCount == 0) {
            ((YmtPluginActivity) activity).dismissProgressDialog();
            return true;
        }
        ((YmtPluginActivity) activity).showProgressDialog();
        return false;
    }
}
