/*
 * Lets a user pick or record pictures and videos into a grid, uploads the added items under a
 * storage bucket, and tracks each item's upload status. onCreate reads the arguments, inflates the
 * layout and builds the grid adapter, and a local broadcast receiver adds or removes recorded
 * videos. Camera and gallery results arrive through onActivityResult, are turned into entities off
 * the main thread, joined to the shared uploadEntities list and sent through upFile, which routes
 * pictures and videos to their own upload calls. Each response looks its entity up again in that
 * list, sets status 1 on success or -1 on failure, refreshes the adapter and reports through
 * UploadFileCallback. Host code reads results back through the getters, which filter that same
 * list by type, status and URL.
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
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.adapter.UpLoadImageVideoAdapter;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.mass.PageName;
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
 * 上传图片、视频fragment
 */
@NBSInstrumented
@PageName("发布视图|发布视图")
public class UpLoadImageVideoFragment extends YmtPluginFragment implements View.OnClickListener, UpLoadImageVideoAdapter.RetryListener {

    /**
     * Compared against pageFrom in the grid's touch handler; only when they are equal are the two
     * click statistics events sent.
     */
    public static String PUBLISH_PAGE = "publish_supply";
    /**
     * Argument key for the hint background color; 0 leaves the hint background untouched and has
     * no effect on which layout is inflated.
     */
    public static final String BG_COLOR = "bg_color";

    //基本信息
    private static final int DEFAULT_MAX_SIZE = 15; // 默认最多可以选择的照片(视频)数量

    /**
     * Bundle keys read in onCreate. When EXTRA_SIZE is absent or not positive, maxSize falls back
     * to 15.
     */
    public static final String EXTRA_SIZE = "allowedSize";
    public static final String EXTRA_PHOTO = "allow_photo";
    public static final String EXTRA_GALLERY = "allow_gallery";
    /**
     * Grid column count; absent from a present bundle it becomes 4, while the field starts at 5
     * when no arguments exist at all.
     */
    public static final String EXTRA_COLUMN = "allow_column";
    public static final String EXTRA_VIDEO = "allowe_video";
    /**
     * Passed straight to the adapter; read as 0 when absent.
     */
    public static final String EXTRA_EMPTY_PHOTO_COUNT = "empty_photo_count";

    /**
     * Local broadcast actions added to the receiver's filter. Only the first two have a branch in
     * onReceive; the third is matched by the filter but the receiver does nothing for it.
     */
    public static final String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public static final String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";
    public static final String INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED = "INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED";


    /**
     * Hint text, parsed as HTML in initView; when empty the hint view is hidden.
     */
    public static final String EXTRA_HINT = "hint";
    /**
     * Left margin for the hint; read as -1 when absent and applied to the layout params only when
     * greater than 0.
     */
    public static final String EXTRA_HINT_MRGIN = "hint_margin";
    /**
     * Id handed to the adapter through setAdd_pic_img_id; 0 when absent.
     */
    public static final String ADD_PIC_IMG_ID = "add_pic_img_id";
    /**
     * Layout resource id; when non-zero it replaces the default layout, which must then still have
     * a RelativeLayout root holding tv_upload_hint and grid_view, because initView casts and uses
     * both.
     */
    public static final String LAYOUT = "layout";

    /**
     * Whether the add tile responds; defaults to true when absent and is applied through
     * setIsCanChick.
     */
    public static final String EXTRA_IS_ADD = "allowe_add";
    public static final String EXTRA_PAGE_FORM = "page_from";
    /**
     * Recording time passed to the adapter; -1 when absent.
     */
    public static final String EXTRA_RECORD_TIME = "record_time";

    /**
     * Storage bucket sent with every upload request; onCreate throws when a bundle is present
     * without a non-empty value under this key.
     */
    public static final String BUCKET = "bucket";


    /**
     * Registered with the local broadcast manager in onCreate; unregistered by onDestroy or
     * unRegisterReceiver.
     */
    private BroadcastReceiver uploadReceiver;
    private GridView gridView;
    private TextView hintView;
    private RelativeLayout rootLayout;
    /**
     * Set from getPluginActivity in onCreate; used as the inflater context and as the
     * DataChangeListener target in refreshConfirm.
     */
    private Activity pluginActivity;
    int position;
    /**
     * Reused by getFileNameList, which clears and refills it on each call, so a list returned
     * earlier changes on the next call.
     */
    @Nullable
    private List<PicNameEntity> fileNameEntities;
    /**
     * Same reuse pattern, in getVideoPath.
     */
    @Nullable
    private List<String> videoPaths;
    /**
     * Holds every grid item and its upload result. Status is 0 while uploading, 1 on success and
     * -1 on failure. Responses find their entity by searching this list, so an entity must be in
     * it before upload or its response is dropped.
     */
    private List<VideoPicUploadEntity> uploadEntities = new ArrayList<VideoPicUploadEntity>();

    /**
     * 0 until onCreate, which replaces any value of 0 or less with 15. Taps are forwarded to the
     * last grid child only while the adapter holds fewer items than this.
     */
    private int maxSize = 0;
    /**
     * android 适配器
     */
    private UpLoadImageVideoAdapter adapter;
    /**
     * 是否可以使用图库添加照片
     */
    private boolean allowGallery = true;
    /**
     * 是否可以在选择页点击拍照按钮
     */
    private boolean allowPhoto = true;
    /**
     * 是否可以在选择页点击拍视频按钮
     */
    private boolean allowVideo = true;
    @Nullable
    private String hint;
    /**
     * Hint background color; 0 means leave the background unchanged.
     */
    private int bgColor;
    @Nullable
    private String pageFrom;
    private int addPicImgId;
    /**
     * Read when an adapter is built, so setFirstItemAdd only affects adapters created afterwards.
     */
    private boolean firstItemAdd = true;
    private boolean allowAdd = true;
    private int hintMargin;
    private int recordTime;
    private int emptyPhotoCount;
    /**
     * This class only ever sets it to true, whenever the receiver adds or removes a recorded
     * video.
     */
    public boolean isAddDeleVideo = false;
    /**
     * Overwritten in onCreate from EXTRA_COLUMN whenever arguments exist.
     */
    private int columnCount = 5;


    /**
     * Builds a video entity, appends it to uploadEntities and starts its upload. pre_url and v_url
     * both start as the local video path; a successful upload then replaces v_url with the
     * server's value. add_time is what later tells two copies of the same file apart.
     */
    private void addVideoEntity(String previewFilePath, String videoPath) {
        VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
        videoPicUploadEntity.setFile_type(1); // 视频
        videoPicUploadEntity.setUrl_type(0);
        videoPicUploadEntity.setPre_url(videoPath);
        videoPicUploadEntity.setV_url(videoPath);
        videoPicUploadEntity.setAdd_time(System.currentTimeMillis());

        List<VideoPicUploadEntity> temp = new ArrayList<>();
        temp.add(videoPicUploadEntity);
        if (uploadEntities == null) {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.add(videoPicUploadEntity);
        saveUpPic(temp);
    }

    /**
     * Removes the first entity whose pre_url or v_url equals the path; a null or empty path does
     * nothing and an unmatched one leaves the list as it was. The grid is not refreshed here; the
     * receiver calls refreshGv afterwards.
     */
    private void removeVideoEntity(String previewFilePath) {
        if (TextUtils.isEmpty(previewFilePath)) {
            return;
        }
        VideoPicUploadEntity videoPicUploadEntity = null;
        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getPre_url().equals(previewFilePath) || entity.getV_url().equals(previewFilePath)) {
                videoPicUploadEntity = entity;
                break;
            }
        }
        if (videoPicUploadEntity != null) {
            uploadEntities.remove(videoPicUploadEntity);
        }
    }

    /**
     * 处理相机拍摄的照片
     */
    private List<VideoPicUploadEntity> handleTakePhotoResult(int requestCode, Intent data, String bucket) {
        // Delegated to the take-photo manager with the attached activity; handlerActivityResult
        // runs this on the io scheduler, not the main thread.
        return TakePhotoManager.getInstance().handlerTakeUpLoadPhoto(requestCode, data, getAttachActivity(), null);
    }

    /**
     * Gets the list built off the main thread, delivered on it. Null or empty means nothing could
     * be read, so the progress dialog closes and a retry toast shows; otherwise the entries join
     * uploadEntities first so their responses can find them, and upFile closes the dialog.
     */
    private void handleSelectedEntities(List selectedPhotos) {
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.failed_try_again));
            return;
        }

        uploadEntities.addAll(selectedPhotos);
        saveUpPic(selectedPhotos);
    }


    /**
     * 视频上传上传
     *
     * @param videoPicUploadEntity
     */
    private void uploadVideo(final VideoPicUploadEntity videoPicUploadEntity) {
        // pre_url holds the local file to send; a missing file fails the entity at once with no
        // network call.
        String uploadFilePath = videoPicUploadEntity.getPre_url();
        if (!new File(uploadFilePath).exists()) {
            Trace.warnTraceDetail("upload video fail", "file not exists",
                    "com/ymt360/app/plugin/common/fragment/UpLoadImageVideoFragment");

            videoPicUploadEntity.setStatus(-1);
            adapter.notifyDataSetChanged();
            if (uploadCallback != null) {
                uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
            }
            return;
        }
        // The copied add_time lets the response pick out this exact entry, since the path alone
        // can match several.
        final PublishVideoUploadApi.UpLoadVideoRequest uploadVideoRequest = new PublishVideoUploadApi.UpLoadVideoRequest(uploadFilePath,bucket);
        uploadVideoRequest.addTime = videoPicUploadEntity.getAdd_time();

        // Reported as not complete before the request goes out, because upFile has already set
        // this entity to status 0.
        if (uploadCallback != null) {
            uploadCallback.onUpload(false, uploadEntities);
        }


        // Both callbacks search uploadEntities again instead of using the captured entity, so an
        // entry removed meanwhile, for example by clearPicGridView, is simply ignored.
        api.fetch(uploadVideoRequest, new APICallback<PublishVideoUploadApi.UploadVideoResponse>() {
            @Override
            public void completedResponse(IAPIRequest rawRequest, PublishVideoUploadApi.UploadVideoResponse uploadVideoResponse) {
                // Only a video request is handled; any other request type gives no status change
                // and no callback.
                if (rawRequest instanceof PublishVideoUploadApi.UpLoadVideoRequest) {

                    PublishVideoUploadApi.UpLoadVideoRequest request = (PublishVideoUploadApi.UpLoadVideoRequest) rawRequest;
                    String filePath = request.videoFilePath;
                    long addTime = request.addTime;

                    VideoPicUploadEntity videoPicUploadEntity = null;
                    for (VideoPicUploadEntity entity : uploadEntities) {
                        // Video responses are matched on the path as sent plus add_time, because
                        // the same file can be added twice and each copy must keep its own status.
                        if (entity.getPre_url().equals(filePath != null ? filePath : "") && entity.getAdd_time() == addTime) {
                            videoPicUploadEntity = entity;
                            break;
                        }
                    }

                    // No matching entry means the list changed while the request was in flight;
                    // the response is logged and dropped without touching the adapter.
                    if (videoPicUploadEntity == null) {
                        Trace.warnTraceDetail("upload video fail", "data error log_id = " + getHeaders("X-Logid"),
                                "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$4");
                        return;
                    }

                    // A null response passes through this block and the next one, so it is logged
                    // twice and ends at status -1.
                    if (uploadVideoResponse == null) {
                        videoPicUploadEntity.setStatus(-1);
                        Trace.warnTraceDetail("upload video fail", "dataResponse is null log_id = " + getHeaders("X-Logid"),
                                "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$4");


                    }
                    if (uploadVideoResponse == null || uploadVideoResponse.isStatusError()) {
                        videoPicUploadEntity.setStatus(-1);
                        Trace.warnTraceDetail("upload video fail", "dataResponse is not success log_id = " + getHeaders("X-Logid"),
                                "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$4");

                    } else {
                        // Body status 0 marks success; v_url then holds the server's video value,
                        // which getVideoPath and getUpLoadEntities read.
                        if (uploadVideoResponse.getStatus() == 0) {
                            videoPicUploadEntity.setV_url(uploadVideoResponse.getVideo());  // 返回的视频映射
                            videoPicUploadEntity.setStatus(1);
                            if (hintView != null) {
                                hintView.setVisibility(View.GONE); // 上传成功后隐藏提示语
                            }
                        } else {
                            videoPicUploadEntity.setStatus(-1);
                            Trace.warnTraceDetail("upload video fail", "status is error log_id = " + getHeaders("X-Logid"),
                                    "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$4");

                        }
                    }

                    // The callback gets the live list, with a flag that is true only once no entry
                    // is still at status 0.
                    if (uploadCallback != null) {
                        uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);

                // Uses the request captured in the closure, since this callback receives no
                // request object.
                String filePath = uploadVideoRequest.videoFilePath;
                long addTime = uploadVideoRequest.addTime;

                VideoPicUploadEntity uploadEntity = null;
                for (VideoPicUploadEntity entity : uploadEntities) {
                    if (entity.getPre_url().equals(filePath != null ? filePath : "") && entity.getAdd_time() == addTime) {
                        uploadEntity = entity;
                        break;
                    }
                }
                if (uploadEntity == null) {
                    return;
                }

                uploadEntity.setStatus(-1);

                if (uploadCallback != null) {
                    uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                }
                Trace.warnTraceDetail("upload video fail", "failedResponse log_id = " + getHeaders("X-Logid"),
                        "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$4");

                adapter.notifyDataSetChanged();
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                super.receivedResponse(request, response);

            }
        });

    }

    /**
     * 照片上传上传
     *
     * @param videoPicUploadEntity
     */
    private void uploadPicture(final VideoPicUploadEntity videoPicUploadEntity) {
        // Picture counterpart of uploadVideo; the request carries no add_time, so both callbacks
        // match on the path alone.
        String uploadFilePath = videoPicUploadEntity.getPre_url();

        if (!new File(uploadFilePath).exists()) {
            LogUtil.logWarning("upload pic fail", "file not exists");

            videoPicUploadEntity.setStatus(-1);
            adapter.notifyDataSetChanged();
            if (uploadCallback != null) {
                uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
            }
            return;
        }

        if (uploadCallback != null) {
            uploadCallback.onUpload(false, uploadEntities);
        }

        final PublishPictureUploadApi.PublishPictureUploadRequest pictureUploadRequest = new PublishPictureUploadApi.PublishPictureUploadRequest(uploadFilePath,bucket);
        api.fetch(pictureUploadRequest, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);

                // As on the success path, only the first entry with this path is marked failed.
                String filePath = pictureUploadRequest.picFilePath;
                VideoPicUploadEntity uploadEntity = null;
                for (VideoPicUploadEntity entity : uploadEntities) {
                    if (entity.getPre_url().equals(filePath != null ? filePath : "")) {
                        uploadEntity = entity;
                        break;
                    }
                }
                if (uploadEntity == null) {
                    return;
                }

                uploadEntity.setStatus(-1);

                Trace.warnTraceDetail("upload pic fail", "failedResponse log_id = " + getHeaders("X-Logid"),
                        "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$3");
                if (uploadCallback != null) {
                    uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                }
                adapter.notifyDataSetChanged();


            }

            @Override
            public void completedResponse(IAPIRequest rawRequest, PublishPictureUploadApi.PublishPictureUploadResponse publishPictureUploadResponse) {
                if (rawRequest instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
                    PublishPictureUploadApi.PublishPictureUploadRequest request = (PublishPictureUploadApi.PublishPictureUploadRequest) rawRequest;

                    String filePath = request.picFilePath;

                    VideoPicUploadEntity videoPicUploadEntity = null;
                    for (VideoPicUploadEntity entity : uploadEntities) {
                        // Picture responses are matched on the path alone, so when the
                        // same file appears twice only the first entry with that path is updated.
                        if (entity.getPre_url().equals(filePath != null ? filePath : "")) {
                            videoPicUploadEntity = entity;
                            break;
                        }
                    }
                    // Same as for videos: a vanished entry is logged and the response dropped.
                    if (videoPicUploadEntity == null) {
                        Trace.warnTraceDetail("upload pic fail", "data error log_id = " + getHeaders("X-Logid"),
                                "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$3");
                        return;
                    }

                    if (publishPictureUploadResponse == null) {
                        videoPicUploadEntity.setStatus(-1);
                        Trace.warnTraceDetail("upload pic fail", "dataResponse is null log_id = " + getHeaders("X-Logid"),
                                "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$3");

                    }
                    if (publishPictureUploadResponse == null || publishPictureUploadResponse.isStatusError()) {
                        videoPicUploadEntity.setStatus(-1);
                        Trace.warnTraceDetail("upload pic fail", "dataResponse is not success log_id = " + getHeaders("X-Logid"),
                                "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$3");


                    } else {
                        // On success p_url takes the server URL and SavedPicPath records a mapping
                        // from the local path to it, plus the local path itself. With no picture
                        // URL in the response the entry keeps its current status, though the path
                        // is still recorded.
                        if (publishPictureUploadResponse.getStatus() == 0) {
                            String p_url = publishPictureUploadResponse.getPicture();
                            if (p_url != null) {
                                videoPicUploadEntity.setP_url(p_url);
                                videoPicUploadEntity.setStatus(1);
                                SavedPicPath.getInstance().putUpLoadFile(filePath != null ? filePath : "", p_url);
                            }
                            SavedPicPath.getInstance().putPicPath(filePath != null ? filePath : "");

                            if (hintView != null) {
                                hintView.setVisibility(View.GONE); // 上传成功后隐藏提示语
                            }
                        } else {
                            videoPicUploadEntity.setStatus(-1);
                            Trace.warnTraceDetail("upload pic fail", "status is error log_id = " + getHeaders("X-Logid"),
                                    "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$3");

                        }
                    }

                    if (uploadCallback != null) {
                        uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取添加至Activity中的Bundle对象
     *
     * @param size
     * @param allowPhoto 是否可以拍照
     * @return
     */
    public static Bundle getBundle2Me(Context activity, int size, boolean allowPhoto, boolean allowVideo, boolean allowGallery) {
        // None of the getBundle2Me overloads put a BUCKET value, so the caller must add one before
        // the fragment is created or onCreate throws.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, size);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        return bundle;
    }

    /**
     * Looks up the hint and grid views in rootLayout, so rootLayout must already be inflated;
     * onCreate calls this before onCreateView exists. Both views are required, since the code
     * below uses them without a null check.
     */
    private void initView() {
        if (rootLayout != null) {
            hintView = (TextView) rootLayout.findViewById(R.id.tv_upload_hint);
        }

        // Html.fromHtml lets the hint carry markup; the text size comes from a dimension resource
        // converted to sp.
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(Html.fromHtml(hint));
            hintView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            if (bgColor != 0) {
                hintView.setBackgroundColor(bgColor);
            }
            if (hintMargin > 0) {
                ((ViewGroup.MarginLayoutParams) hintView.getLayoutParams()).leftMargin = hintMargin;
            }
        } else {
            hintView.setVisibility(View.GONE);
        }

        // The adapter is given uploadEntities itself, not a copy made here; later changes to the
        // list are followed by notifyDataSetChanged rather than a new adapter.
        adapter = new UpLoadImageVideoAdapter(getAttachActivity(),
                maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd,
                hintView, pageFrom == null ? "" : pageFrom, recordTime, uploadEntities, columnCount, emptyPhotoCount, hint == null ? "" : hint);
        adapter.setIsCanChick(allowAdd);
        adapter.setRetryListener(this);
        adapter.setAdd_pic_img_id(addPicImgId);
        if (rootLayout != null) {
            gridView = (GridView) rootLayout.findViewById(R.id.grid_view);
        }
        gridView.setNumColumns(columnCount);
        gridView.setAdapter(adapter);
        /**
         * 轻触网格空白处时，模拟点击最后一项
         */
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    // The down position and time are kept as view tags so the matching up event
                    // can measure movement and duration.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//按下事件，记录按下时的y坐标
                        view.setTag(R.id.touch_down_tag, motionEvent.getY());
                        view.setTag(R.id.touch_down_time_tag, System.currentTimeMillis());//纪录Touch时间
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//抬起事件，位移小于1dp且按下时长在10~400ms之间视为点击

                        if (null != pageFrom && pageFrom.equals(UpLoadImageVideoFragment.PUBLISH_PAGE)) {
                             // 点击数据:发布供应-》发布流程-》图片上传
                            StatServiceUtil.trackEventFullCompat("publish_supply_click", PhoneNumberManager.getInstance().isPhoneNumberBound() ? "signed" : "unsigned", "upload_pics", "", "");

                            StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "upload_pics");

                        }

                        // Example: down at y=200 and up at y=200.5 after 120 ms is a tap whenever
                        // 1 dp is more than 0.5 px, so the last visible grid child is clicked if
                        // the adapter holds fewer than maxSize items.
                        float nowY = motionEvent.getY();
                        long nowTime = System.currentTimeMillis();
                        float lastY = (float) view.getTag(R.id.touch_down_tag);
                        long downTime = (long) view.getTag(R.id.touch_down_time_tag);//纪录Touch时间
                        float deltaY = Math.abs(nowY - lastY);
                        long deltaTime = nowTime - downTime;
                        if (deltaY < DisplayUtil.dpToPx(1.0F) && deltaTime > 10 && deltaTime < 400) {
                            if (adapter.getCount() < maxSize && gridView != null && gridView.getChildCount() > 0) {
                                View lastView = gridView.getChildAt(gridView.getChildCount() - 1);
                                if (lastView != null) {
                                    lastView.performClick();
                                }
                            }
                        }
                        // Tags are reset after every up and cancel so a stale down is never
                        // measured again.
                        view.setTag(R.id.touch_down_tag, 0);
                        view.setTag(R.id.touch_down_time_tag, 0);
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setTag(R.id.touch_down_tag, 0);
                        view.setTag(R.id.touch_down_time_tag, 0);
                    }
                } catch (Throwable e) {
                    // Any failure inside the handler, including reading the tags, is logged and
                    // swallowed.
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/fragment/UpLoadImageVideoFragment$2");
                }
                // Returning false leaves the event unconsumed, so grid items still get their own
                // clicks and scrolling.
                return false;
            }
        });
    }


    /**
     * Public form of addVideoEntity that also stores the video's width and height; the receiver
     * calls it when recording finishes, and the upload starts at once.
     */
    public void addVideo(String previewFilePath, String videoPath, int width, int height) {
        VideoPicUploadEntity videoPicUploadEntity = new VideoPicUploadEntity();
        videoPicUploadEntity.setFile_type(1); // 视频
        videoPicUploadEntity.setUrl_type(0);
        videoPicUploadEntity.setPre_url(videoPath);
        videoPicUploadEntity.setV_url(videoPath);
        videoPicUploadEntity.setAdd_time(System.currentTimeMillis());
        videoPicUploadEntity.setWidth(width);
        videoPicUploadEntity.setHeight(height);

        List<VideoPicUploadEntity> temp = new ArrayList<>();
        temp.add(videoPicUploadEntity);
        if (uploadEntities == null) {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.add(videoPicUploadEntity);
        saveUpPic(temp);
    }

    /**
     * 清除发布视图中上传的图片数据
     */
    public void clearPicGridView(boolean isUpLoad) {
        // The list is cleared in place, keeping the same object. The adapter is rebuilt only when
        // adapter, grid and hint all exist, with isUpLoad deciding whether the add tile responds.
        uploadEntities.clear();
        if (adapter != null && gridView != null && hintView != null) {
            adapter = new UpLoadImageVideoAdapter(getAttachActivity(),
                    maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd,
                    hintView, pageFrom == null ? "" : pageFrom, recordTime, uploadEntities, columnCount, emptyPhotoCount, hint == null ? "" : hint);
            adapter.setIsCanChick(isUpLoad);
            adapter.setRetryListener(this);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Collects the non-empty v_url of every picture entry (file_type 0) into the reused
     * fileNameEntities list.
     */
    public List<PicNameEntity> getFileNameList() {
        if (fileNameEntities == null) {
            fileNameEntities = new ArrayList<>();
        } else {
            fileNameEntities.clear();
        }

        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getFile_type() == 0 && !TextUtils.isEmpty(entity.getV_url())) {
                fileNameEntities.add(new PicNameEntity(entity.getV_url()));
            }
        }

        return fileNameEntities;
    }

    /**
     * 获取图片的列表
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getImageLocalPathList() {
        // Only local (url_type 0) pictures with a non-empty pre_url count; videos and other url
        // types are skipped.
        ArrayList<String> list = new ArrayList<>();
        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getUrl_type() == 0 && entity.getFile_type() == 0 &&
                    !TextUtils.isEmpty(entity.getPre_url())) {
                list.add(entity.getPre_url());
            }
        }
        return list;
    }

    /**
     * 是否含有删除图片
     *
     * @return
     */
    public boolean getIsDeletePic() {
        // With no adapter yet there can be no deletions, so false.
        if (adapter != null) {
            return adapter.getIsDeletePic();
        }
        return false;
    }

    /**
     * 获取所有图片文件名列表
     */
    public List<String> getStringListFileName() {
        // getFileNameList is called for its side effect of refreshing fileNameEntities; empty
        // filenames are dropped again here.
        List<String> strPicList = new ArrayList<>();
        getFileNameList();
        if (fileNameEntities != null && fileNameEntities.size() > 0) {
            for (PicNameEntity entity : fileNameEntities) {
                if (!TextUtils.isEmpty(entity.getFilename())) {
                    strPicList.add(entity.getFilename());
                }
            }
        }
        return strPicList;
    }

    /**
     * 获取上传过的图片和视频Entity
     *
     * @return
     */
    public List<VideoPicUploadEntity> getUpLoadEntities() {
        // The local list shadows the field; this.uploadEntities is the source. New entities hold
        // only file_type and the mapped server URL, and only for status 1 items with a non-empty
        // p_url (pictures) or v_url (videos). Example: two successful pictures and one failed
        // video yield two entries.
        List<VideoPicUploadEntity> uploadEntities = new ArrayList<>();
        for (VideoPicUploadEntity entity : this.uploadEntities) {
            VideoPicUploadEntity uploadEntity = new VideoPicUploadEntity();
            uploadEntity.setFile_type(entity.getFile_type());

            if (entity.getFile_type() == 0
                    && !TextUtils.isEmpty(entity.getP_url()) && entity.getStatus() == 1) {
                uploadEntity.setP_url(SavedPicPath.getUploadPic(entity.getP_url()));
                uploadEntities.add(uploadEntity);
            } else if (entity.getFile_type() == 1
                    && !TextUtils.isEmpty(entity.getV_url()) && entity.getStatus() == 1) {
                uploadEntity.setV_url(SavedPicPath.getUploadVideo(entity.getV_url()));
                uploadEntities.add(uploadEntity);
            }
        }
        return uploadEntities;
    }

    public List<String> getVideoPath() {
        // Clears and refills the reused list with every non-empty video v_url, which is the local
        // path until upload succeeds and the server value afterwards.
        if (videoPaths == null) {
            videoPaths = new ArrayList<>();
        } else {
            videoPaths.clear();
        }

        for (VideoPicUploadEntity entity : this.uploadEntities) {
            if (entity.getFile_type() == 1 && !TextUtils.isEmpty(entity.getV_url())) {
                videoPaths.add(entity.getV_url());
            }
        }

        return videoPaths;
    }

    public List<VideoPicUploadEntity> getVideoPicEntities() {
        // Returns the stored entity objects themselves, filtered to a non-empty pre_url, so
        // changing them changes this fragment's state.
        List<VideoPicUploadEntity> pathVideoPicEntities = new ArrayList<>();
        for (VideoPicUploadEntity entity : this.uploadEntities) {
            if (!TextUtils.isEmpty(entity.getPre_url())) {
                pathVideoPicEntities.add(entity);
            }
        }
        return pathVideoPicEntities;
    }

    /**
     * 在Activity中调用该函数处理不同情况下返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Nullable
    public Observable<List<VideoPicUploadEntity>> handlerActivityResult(final int requestCode, int resultCode, final Intent data) {
        // resultCode 0 is Activity.RESULT_CANCELED; null then tells onActivityResult there is
        // nothing to process.
        if (resultCode == 0) {
            return null;
        } else {
            // 处理不同请求码返回的数据
            if (gridView != null) {
                gridView.setVisibility(View.VISIBLE);
            }
            // Only these three request codes produce an Observable; every other code returns null.
            switch (requestCode) {
                case 1111:
                case 2222:
                case 9877:
                    // The emitted value only triggers map; reading the result runs on the io
                    // scheduler and the list is delivered on the main thread, where
                    // handleSelectedEntities touches views.
                    return Observable.just("")
                            .subscribeOn(Schedulers.io())
                            .map(empty -> handleTakePhotoResult(requestCode, data, empty))
                            .observeOn(AndroidSchedulers.mainThread());
                default:
                    break;
            }
            return null;
        }
    }

    /*
     * 将显示的图片重新显示
     */
    public void initGv() {
        // Rebuilds the adapter over the current list with the add tile enabled; does nothing while
        // hintView is null, before initView or after onDestroy.
        if (hintView != null) {
            adapter = new UpLoadImageVideoAdapter(getAttachActivity(), maxSize, allowVideo, allowGallery, allowPhoto,
                    firstItemAdd, hintView, pageFrom == null ? "" : pageFrom, recordTime, uploadEntities, columnCount, emptyPhotoCount, hint == null ? "" : hint);
            adapter.setAdd_pic_img_id(addPicImgId);
            adapter.setIsCanChick(true);
            adapter.setRetryListener(this);
            if (gridView != null) {
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * 重新上传所有未成功的项
     */
    public void isBatchRetry() {
        // Every entity not at status 1 is sent again through upFile, including those at status 0.
        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getStatus() != 1) {
                upFile(entity);
            }
        }
    }

    /**
     * 该Fragment初始启动时调用（该方法应在其它生命周期调用之前调用）
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pluginActivity = getPluginActivity();
        // All configuration comes from the arguments; with no bundle every field keeps its
        // initializer and bucket stays null.
        Bundle bundle = getArguments();  // 获取启动参数
        int resId = 0;
        if (bundle != null) {
            maxSize = bundle.getInt(EXTRA_SIZE);
            allowPhoto = bundle.getBoolean(EXTRA_PHOTO);
            allowGallery = bundle.getBoolean(EXTRA_GALLERY);
            allowVideo = bundle.getBoolean(EXTRA_VIDEO);
            hint = bundle.getString(EXTRA_HINT);
            bgColor = bundle.getInt(BG_COLOR);
            allowAdd = bundle.getBoolean(EXTRA_IS_ADD, true);
            pageFrom = bundle.getString(EXTRA_PAGE_FORM);
            resId = bundle.getInt(LAYOUT);
            addPicImgId = bundle.getInt(ADD_PIC_IMG_ID);
            // Absent values fall back to: columns 4, hint margin -1, record time -1, empty photo
            // count 0.
            columnCount = bundle.getInt(EXTRA_COLUMN, 4);
            hintMargin = bundle.getInt(EXTRA_HINT_MRGIN, -1);
            recordTime = bundle.getInt(EXTRA_RECORD_TIME, -1);
            emptyPhotoCount = bundle.getInt(EXTRA_EMPTY_PHOTO_COUNT, 0);
            bucket = bundle.getString(BUCKET);
            // A null or empty bucket aborts creation with a NullPointerException before any view
            // is inflated.
            if (TextUtils.isEmpty(bucket)) {
                throw new NullPointerException("UpLoadImageVideoFragment bucket is null");
            }
        }
        // A custom layout id wins; otherwise both remaining branches inflate the default layout,
        // whatever bgColor is.
        if (resId != 0) {
            rootLayout = (RelativeLayout) LayoutInflater.from(pluginActivity).inflate(resId, null);
        } else if (bgColor != 0) {
            rootLayout = (RelativeLayout) LayoutInflater.from(pluginActivity).inflate(R.layout.plugin_common_up_load_img_video_layout, null);
        } else {
            rootLayout = (RelativeLayout) LayoutInflater.from(pluginActivity).inflate(R.layout.plugin_common_up_load_img_video_layout, null);
        }

        // getInt returns 0 for a missing size, so an absent EXTRA_SIZE lands here too.
        if (maxSize <= 0) {
            // 默认最大可以选择15个图片
            maxSize = DEFAULT_MAX_SIZE;
        }

        // Must follow inflation and argument parsing, since it reads rootLayout and every
        // configured field.
        initView();

        /*
         * 接收视频录制完成和删除的广播
         */
        uploadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A finished recording arrives with its paths and size as extras; missing
                // dimensions read as 0.
                if (intent != null && INTENT_VIDEO_RECORDER_DONE.equals(intent.getAction())) {
                    String videoPreviewFilePath = intent.getStringExtra("videoPreviewFilePath");
                    String videoFilePath = intent.getStringExtra("videoFilePath");
                    int videoWidth = intent.getIntExtra("video_width", 0);
                    int videoHeight = intent.getIntExtra("video_height", 0);
                    addVideo(videoPreviewFilePath, videoFilePath, videoWidth, videoHeight);
                    isAddDeleVideo = true;
                    refreshGv();
                } else if (intent != null && INTENT_REMOVED_RECORDED.equals(intent.getAction())) {
                    String videoPreviewFilePath = intent
                            .getStringExtra("videoPreviewFilePath");
                    // Removal matches the preview path extra against pre_url or v_url.
                    removeVideoEntity(videoPreviewFilePath);
                    isAddDeleVideo = true;
                    refreshGv();
                }
            }
        };

        IntentFilter uploadVideoGvFilter = new IntentFilter();
        uploadVideoGvFilter.addAction(INTENT_VIDEO_RECORDER_DONE);
        uploadVideoGvFilter.addAction(INTENT_REMOVED_RECORDED);
        uploadVideoGvFilter.addAction(INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED);
        // The receiver is registered only if an activity is attached. It is removed in
        // onDestroy or unRegisterReceiver.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(uploadReceiver, uploadVideoGvFilter);
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, viewGroup);
        // Returns the layout built in onCreate, first detaching it from any former parent, because
        // a view that has a parent cannot be added to another; this lets the same view be returned
        // again when the view is recreated.
        if (rootLayout != null) {
            if (rootLayout.getParent() != null) {
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            }
        }
        RelativeLayout view = rootLayout;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are dropped here, so initGv and the adapter rebuild in clearPicGridView are
        // skipped from now on; adapter and uploadEntities remain.
        gridView = null;
        rootLayout = null;
        hintView = null;
        // Unregistering here needs an attached activity; unRegisterReceiver does the same through
        // getContext.
        if (uploadReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadReceiver);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Taps repeated too fast for this fragment are ignored before anything else runs.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), arg0)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(arg0);
        LocalLog.log(arg0, "com/ymt360/app/plugin/common/fragment/UpLoadImageVideoFragment");
        // Same forwarding as the grid's touch handler: while fewer than maxSize items exist, a
        // click goes to the last visible grid child.
        if (adapter.getCount() < maxSize && gridView != null && gridView.getChildCount() > 0) {
            View lastView = gridView.getChildAt(gridView.getChildCount() - 1);
            if (lastView != null) {
                lastView.performClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void refreshConfirm() {
        // Notifies the host only when it implements DataChangeListener; otherwise nothing happens.
        if (pluginActivity != null && pluginActivity instanceof DataChangeListener) {
            ((DataChangeListener) pluginActivity).dataChange();
        }
    }

    /**
     * Optional listener told after each status change; while null, changes only show in the grid.
     */
    @Nullable
    private UploadFileCallback uploadCallback = null;

    public void setUploadFileCallback(UploadFileCallback callback) {
        uploadCallback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // The instrumentation begin and end calls bracket the superclass call, here and in
        // onStart.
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

    /**
     * Redraws from the current list without building a new adapter.
     */
    public void refreshGv() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the adapter for one item; goes through saveUpPic so the entity is re-sent with
     * status 0 by upFile.
     */
    @Override
    public void retry(VideoPicUploadEntity videoPicUploadEntity) {
        List<VideoPicUploadEntity> temp = new ArrayList<>();
        temp.add(videoPicUploadEntity);
        saveUpPic(temp);
    }

    /**
     * Null or empty input is ignored; otherwise every entity goes to upFile, which also closes any
     * progress dialog.
     */
    public void saveUpPic(List<VideoPicUploadEntity> entities) {
        if (entities != null && entities.size() > 0) {
            upFile(entities);
        }
    }

    public void setFirstItemAdd(boolean firstItemAdd) {
        this.firstItemAdd = firstItemAdd;
    }

    /**
     * notifyDataSetInvalidated makes the grid rebuild its item views so the new click state shows.
     */
    public void setIsCanAddPic(boolean isCanAdd) {
        if (adapter != null) {
            adapter.setIsCanChick(isCanAdd);
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Filled with bucket names the first time getBuketType runs; formatPicStr searches them in
     * this order.
     */
    private static List<String> bucketTypes = new ArrayList<>();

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
     * Base picture URL, loaded from a string resource when the class is initialized and replaced
     * by formatPicStr.
     */
    public static String picUrl = BaseYMTApp.getInstance().getString(R.string.pic_base_url);

    /**
     * Keeps the part of an http URL before the last "name/" of the first bucket name, in list
     * order, found in it. Example: for a URL ending in .../img/news/1.jpg with no earlier name
     * present, picUrl becomes everything up to .../img/. Null, empty or non-http input leaves
     * picUrl unchanged.
     */
    public static void formatPicStr(String url) {
        List<String> bucketList = getBuketType();
        for (String string : bucketList) {
            if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.contains(string + "/")) {
                picUrl = url.substring(0, url.lastIndexOf(string + "/"));
                break;
            }
        }
    }

    /**
     * 是否全部上传结束（没有正在上传的项）
     */
    public boolean isCompleteUpLoad() {
        // A null or empty list counts as complete; only status 0 blocks completion, so failed
        // items do not.
        boolean isCompleteUp = true;
        if (uploadEntities == null) {
            return isCompleteUp;
        }

        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getStatus() == 0) { // 上传中
                isCompleteUp = false;
                break;
            }
        }
        return isCompleteUp;
    }

    public boolean isSuccessUpLoad() {
        // False as soon as any item is at 0 or -1; a null or empty list counts as success.
        boolean isSuccessUp = true;
        if (uploadEntities == null) {
            return isSuccessUp;
        }

        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getStatus() == 0 ||
                    entity.getStatus() == -1) { // 上传中或上传失败
                isSuccessUp = false;
                break;
            }
        }
        return isSuccessUp;
    }

    /**
     * Replaces the contents in place, so the list object already given to the adapter stays the
     * same; nothing is uploaded or redrawn here, and a null argument makes addAll throw after the
     * list is already cleared.
     */
    public void setVideoPicEntities(List<VideoPicUploadEntity> videoPicEntities) {
        if (uploadEntities != null) {
            uploadEntities.clear();
        } else {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.addAll(videoPicEntities);
    }

    /**
     * This unregisters the same receiver as onDestroy. Either path can run first.
     */
    public void unRegisterReceiver() {
        // Does nothing when no context is attached.
        if (uploadReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uploadReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The progress dialog is dismissed later, in handleSelectedEntities on an empty result or
        // in upFile once uploading starts, or at once when there is no result to handle.
        DialogHelper.showProgressDialog(getAttachActivity());
        Observable<List<VideoPicUploadEntity>> observable = handlerActivityResult(requestCode, resultCode, data);
        if (observable == null) {
            DialogHelper.dismissProgressDialog();
            return;
        }
        // Subscribing starts the io work; the list reaches handleSelectedEntities on the main
        // thread.
        observable.subscribe(list
                -> handleSelectedEntities(list)
        );
    }


    /**
     * Host activities implement this to hear about confirmed changes through refreshConfirm.
     */
    public interface DataChangeListener {
        void dataChange();
    }

    /**
     * isUpLoadSuccess carries isCompleteUpLoad or false, so it means no item is still uploading,
     * not that every item succeeded; isSuccessUpLoad answers that.
     */
    public interface UploadFileCallback {
        void onUpload(boolean isUpLoadSuccess, List<VideoPicUploadEntity> upLoadBeanList);
    }
    /**
     * Set only in onCreate and passed into each upload request.
     */
    @Nullable
    private String bucket;

    /**
     * The network is checked again for each entity. Offline, the matching list entry (same pre_url
     * and add_time) is set to -1 and the callback fires once per entity; online, status becomes 0
     * and file_type 0 goes to uploadPicture, 1 to uploadVideo, while other types are not sent.
     */
    public void upFile(List<VideoPicUploadEntity> upLoadBeanList) {
        DialogHelper.dismissProgressDialog();
        // Network type 0 means no connection; this toast shows once per batch.
        if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) {
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
        }
        for (final VideoPicUploadEntity entity : upLoadBeanList) {
            if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) {
                LogUtil.logWarning("upload pic_video fail", "net error");
                for (final VideoPicUploadEntity uploadEntity : uploadEntities) {
                    if (uploadEntity.getPre_url().equals(entity.getPre_url())
                            && uploadEntity.getAdd_time() == entity.getAdd_time()) {
                        uploadEntity.setStatus(-1);
                        if (uploadCallback != null) {
                            uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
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
        }
        // Refreshes once after the whole batch so all new statuses show together.
        adapter.notifyDataSetChanged();
    }

    /**
     * Single-entity form used by isBatchRetry; unlike the list form it leaves the progress dialog
     * alone, and when offline it logs the warning for each entry scanned.
     */
    public void upFile(VideoPicUploadEntity upLoadBean) {
        if (upLoadBean == null) {
            return;
        }
        if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) {
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
            for (VideoPicUploadEntity uploadEntity : uploadEntities) {
                LogUtil.logWarning("upload pic_video fail", "net error");
                if (uploadEntity.getPre_url().equals(upLoadBean.getPre_url())
                        && uploadEntity.getAdd_time() == upLoadBean.getAdd_time()) {
                    uploadEntity.setStatus(-1);
                    if (uploadCallback != null) {
                        uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                    }
                    break;
                }
            }
        } else {
            upLoadBean.setStatus(0);
            if (upLoadBean.getFile_type() == 0) {
                uploadPicture(upLoadBean);
            } else if (upLoadBean.getFile_type() == 1) {
                uploadVideo(upLoadBean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取添加至Activity中的Bundle对象
     *
     * @param size
     * @param allowPhoto 是否可以拍照
     * @return
     */
    public static Bundle getBundle2Me(Context activity, int size, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint) {
        // Same as the first overload plus the hint text.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, size);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        return bundle;
    }

    /**
     * 获取添加至Activity中的Bundle对象
     *
     * @param size
     * @param allowPhoto 是否可以拍照
     * @return
     */
    public static Bundle getBundle2Me(Context activity, int size, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint, int colorId) {
        // Adds the hint background color; 0 leaves the background unchanged.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, size);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        bundle.putInt(BG_COLOR, colorId);
        return bundle;
    }


    /**
     * @param size
     * @param allowPhoto 是否可以拍照
     * @param recordTime 录制时间
     * @return
     */
    public static Bundle getBundle2Me(Context activity, int size, boolean allowPhoto, boolean allowVideo, boolean allowGallery, int recordTime) {
        // Adds the recording time instead of a hint; the adapter receives it as recordTime.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, size);
        bundle.putInt(EXTRA_RECORD_TIME, recordTime);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        return bundle;
    }
}
