/*
 * Runs a grid where the user picks photos or recorded videos for a publish form, uploads each
 * picked picture, and later splits the results into picture and video lists for the caller. The
 * caller builds the arguments with a getBundle2Me overload. onCreate reads them, inflates the
 * layout, builds the adapter and registers a local receiver for video recorder broadcasts. Camera
 * or gallery results pass through onActivityResult to saveUpPic, which sends one upload per
 * existing picture file and counts it in pendingUploadCount. completedResponse counts each one
 * back and writes remote URLs into the SavedPicPath singleton, which the receiver also changes.
 * confirm must return true before getFileNameList, getStringListFileName or getVideoPath hold
 * current data.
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
import com.cyrotec.app.plugin.common.adapter.PublishPicsAdapter;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布图片控件
 *<p>
 * 用法 getBundle2Me 设置参数
 */

@NBSInstrumented
@PageInfo(business = "base", owner = "someone", pageName = "工具-图片发布控件", pageSubtitle = "")
public class PublishImageFragment extends YmtPluginFragment implements IAPICallback, View.OnClickListener {

    /**
     * The touch listener compares this with pageFrom; only when they are equal is a grid tap
     * tracked as a publish_supply_click stat event.
     */
    public static String PUBLISH_PAGE = "publish_supply";
    /**
     * Read with a default of -1; initView applies only positive values, as the hint's left margin.
     */
    public static final String EXTRA_HINT_MRGIN = "hint_margin";

    //不给默认图片id
    public static final String ADD_PIC_IMG_ID = "add_pic_img_id";//默认添加图片的图片资源id
    /**
     * A non-zero value picks the alternate built-in layout in onCreate and also paints the hint's
     * background.
     */
    public static final String BG_COLOR = "bg_color";
    public static final String EXTRA_IS_ADD = "allowe_add";//是否允许添加
    /**
     * onCreate replaces zero or negative values with DEFAULT_MAX_SIZE.
     */
    public static final String EXTRA_SIZE = "allowedSize";
    public static final String EXTRA_PHOTO = "allow_photo";
    public static final String EXTRA_GALLERY = "allow_gallery";
    public static final String EXTRA_VIDEO = "allowe_video";
    /**
     * Read with a default of -1 when absent, and passed to the adapter unchanged.
     */
    public static final String EXTRA_RECORD_TIME = "record_time";
    public static final String EXTRA_HINT = "hint";
    /**
     * Read with a default of 5 and applied as the GridView's column count.
     */
    public static final String EXTRA_COLUMN = "allow_column";//列数
    public static final String EXTRA_PAGE_FORM = "page_from";
    /**
     * Resource id of a custom root layout. onCreate casts it to RelativeLayout, and initView
     * expects it to contain the tv_hint and gv_controller views.
     */
    public static final String LAYOUT = "layout";


    private static final int DEFAULT_MAX_SIZE = 15;
    /**
     * The receiver registers all three actions below, but onReceive acts only on recorder-done and
     * removed; the init-failed action passes the filter and matches neither branch.
     */
    public static final String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";
    public static final String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public static final String INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED = "INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED";
    /**
     * Set to true by the receiver whenever a video is added or removed; nothing in this class
     * resets it.
     */
    public boolean isAddDeleVideo = false;

    /**
     * Stays 0 until onCreate, which then sets it to at least 1. It is the item limit given to the
     * adapter and the bound that gates the add-button click.
     */
    private int maxSize = 0;
    private int columnCount = 5;
    private int hintMargin;
    private int recordTime;//录制时长
    /**
     * Counts picture uploads sent but not yet answered: upFile adds one per request, and
     * completedResponse removes one per response. For example, three chosen pictures make it 3;
     * after two responses it is 1, and confirm still returns false.
     */
    int pendingUploadCount;

    private int addPicImgId;
    private String pageFrom;

    //上传保存参数列表
    private List<PicNameEntity> fileNameList;
    /**
     * Stays null until the first confirm that finds no pending uploads; after that it is the same
     * instance, refilled on each such confirm.
     */
    private List<String> videoPathList;
    private VideoPicPreviewEntity videoPreview;

    private PublishPicsAdapter adapter;
    private String hint;
    private TextView hintView;
    private int bgColor;
    private boolean allowAdd = true;//是否允许本控件添加，只是控制控件内添加按钮
    private Activity activity;
    private RelativeLayout rootLayout;
    private GridView gridView;

    /**
     * Overwritten by each new request. completedResponse reads the path from the request it is
     * handed, not from this field.
     */
    private PublishPictureUploadApi.PublishPictureUploadRequest uploadRequest;
    private PublishPictureUploadApi.PublishPictureUploadResponse uploadResponse;

    private File file;
    private BroadcastReceiver localReceiver;

    /**
     * These true defaults hold only when there are no arguments. When arguments exist, getBoolean
     * returns false for any missing key.
     */
    private boolean allowPhoto = true;
    private boolean allowGallery = true;
    private boolean allowVideo = true;
    /**
     * Read in initView during onCreate, so setFirstItemAdd must run before then to affect the
     * first adapter; clearPicGridView and initGv read it again when they rebuild.
     */
    private boolean firstItemAdd = true;//默认部分页面默认不添加第一张图片

    //拼接图片地址字符串
    public static void formatPicStr(String picStr) {
        // picUrl becomes everything before the last "app/", and only for non-empty strings that
        // start with http and contain app/. For example, "httpsite/app/img/app/1.jpg" gives
        // "httpsite/app/img/".
        if (!TextUtils.isEmpty(picStr) && picStr.startsWith("http") && picStr.contains("app/")) {
            picUrl = picStr.substring(0, picStr.lastIndexOf("app/"));
            LogUtil.logDevOnly("图片地址：" + picStr);
        }
    }


    /**
     * Set from a string resource when the class is initialised, so the first use of the class
     * needs BaseYMTApp.getInstance() to return the running application.
     */
    public static String picUrl = BaseYMTApp.getInstance().getString(R.string.get_upload_port_url);

    /**
     * The bundle holds only these four keys, so the rest fall back to onCreate's defaults: five
     * columns, adding allowed, no hint, the standard layout and a record time of -1.
     */
    public static Bundle getBundle2Me(Context context, int maxSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, maxSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        return bundle;
    }

    /**
     * 带录制时长参数
     */
    public static Bundle getBundle2Me(Context context, int maxSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, int recordTime) {
        // The overloads without this parameter leave EXTRA_RECORD_TIME absent, so onCreate reads
        // it as -1.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, maxSize);
        bundle.putInt(EXTRA_RECORD_TIME, recordTime);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        return bundle;
    }

    /**
     * initView renders the hint as HTML; an empty or null hint hides the hint view.
     */
    public static Bundle getBundle2Me(Context context, int maxSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, maxSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        return bundle;
    }

    /**
     * A non-zero bgColor also switches onCreate to the alternate built-in layout.
     */
    public static Bundle getBundle2Me(Context context, int maxSize, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint, int bgColor) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, maxSize);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        bundle.putInt(BG_COLOR, bgColor);
        return bundle;
    }

    /**
     * Nothing is done here; upload results are handled in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

    }


    /**
     * The root view and adapter are built here rather than in onCreateView, so gridView, hintView
     * and adapter exist once the fragment is created. onCreateView then returns this same
     * rootLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same activity inflates the layouts and builds the adapters, and is cast to
        // YmtPluginActivity in completedResponse and confirm.
        activity = getPluginActivity();
        int layoutId = 0;
        Bundle bundle = getArguments();

        // With no arguments, maxSize stays 0 and becomes 15 below, and every allow flag keeps its
        // true default.
        if (bundle != null) {
            maxSize = bundle.getInt(EXTRA_SIZE);
            allowPhoto = bundle.getBoolean(EXTRA_PHOTO);
            allowGallery = bundle.getBoolean(EXTRA_GALLERY);
            allowVideo = bundle.getBoolean(EXTRA_VIDEO);
            hint = bundle.getString(EXTRA_HINT);
            bgColor = bundle.getInt(BG_COLOR);
            allowAdd = bundle.getBoolean(EXTRA_IS_ADD, true);//默认允许加
            pageFrom = bundle.getString(EXTRA_PAGE_FORM);
            layoutId = bundle.getInt(LAYOUT);
            addPicImgId = bundle.getInt(ADD_PIC_IMG_ID);
            columnCount = bundle.getInt(EXTRA_COLUMN, 5);//默认5列
            hintMargin = bundle.getInt(EXTRA_HINT_MRGIN, -1);
            recordTime = bundle.getInt(EXTRA_RECORD_TIME, -1);
        }


        // A custom layout id wins. Otherwise a non-zero bgColor picks the _v layout, and the
        // standard layout is the fallback. Each is inflated with no parent.
        if (layoutId != 0) {//若有自定义布局
            rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutId, null);
        } else if (bgColor != 0) {
            rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ymt_plugin_common_publish_image_controller_layout_v, null);
        } else {
            rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ymt_plugin_common_publish_image_controller_layout, null);
        }


        // This also catches negative sizes passed through the arguments.
        if (maxSize <= 0) {
            maxSize = DEFAULT_MAX_SIZE;//默认允许发送15张图片
        }

        initView();

        // On recorder-done, the receiver stores the preview and video paths in SavedPicPath; on
        // removal, it deletes the entry matched by preview path. Both cases then refresh the grid.
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && INTENT_VIDEO_RECORDER_DONE.equals(intent.getAction())) {
                    SavedPicPath.getInstance().setLocalVideoPreview(intent.getStringExtra("videoPreviewFilePath"),
                            intent.getStringExtra("videoFilePath"));
                    isAddDeleVideo = true;

                    refreshGv();//刷新GridView
                } else if (intent != null && INTENT_REMOVED_RECORDED.equals(intent.getAction())) {
                    SavedPicPath.getInstance().delItemByPrePic(intent.getStringExtra("videoPreviewFilePath"));
                    isAddDeleVideo = true;
                    refreshGv();//刷新GridView
                }
            }
        };
        IntentFilter filter = new IntentFilter(INTENT_VIDEO_RECORDER_DONE);
        filter.addAction(INTENT_REMOVED_RECORDED);
        filter.addAction(INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED);
        // Registered against getActivity(); onDestroy unregisters the same receiver instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, filter);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the rootLayout kept from an earlier onCreateView is
        // detached before it is returned again.
        if (rootLayout.getParent() != null) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
        return rootLayout;
    }


    /**
     * Needs rootLayout to be inflated already, since tv_hint and gv_controller are looked up in
     * it.
     */
    private void initView() {
        hintView = rootLayout.findViewById(R.id.tv_hint);


        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(Html.fromHtml(hint));

            // The hint gets text, size and the optional background only when it is non-empty;
            // otherwise it is hidden with GONE.
            hintView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            if (bgColor != 0) {
                hintView.setBackgroundColor(bgColor);
            }
            // The -1 default is not positive, so the layout's own margin is kept.
            if (hintMargin > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) hintView.getLayoutParams();
                layoutParams.leftMargin = hintMargin;
            }
        } else {
            hintView.setVisibility(View.GONE);
        }


        // hintView is passed to the adapter. clearPicGridView and initGv later rebuild the adapter
        // with the same arguments.
        adapter = new PublishPicsAdapter(activity, maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd, hintView,pageFrom,recordTime);
        adapter.setIsCanChick(allowAdd);
        adapter.setAdd_pic_img_id(addPicImgId);
        gridView = rootLayout.findViewById(R.id.gv_controller);

        gridView.setNumColumns(columnCount);
        gridView.setAdapter(adapter);
        // Turns a short, still tap anywhere on the grid into a click on its last cell. Returning
        // false leaves the event unconsumed, so GridView still handles item clicks and scrolling.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The position and time are stored as view tags so the matching ACTION_UP
                        // can measure movement and duration.
                        view.setTag(R.id.action_down_y, event.getY());
                        view.setTag(R.id.action_down_time, System.currentTimeMillis());
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if(PUBLISH_PAGE.equals(pageFrom)) StatServiceUtil.trackEventFull("publish_supply_click", PhoneNumberManager.getInstance().isPhoneNumberBound()?"signed":"unsigned","upload_pics","","");

                        // Only the vertical coordinate is compared, despite the variable's name.
                        float x = event.getY();
                        long now_time = System.currentTimeMillis();

                        // Both casts expect the Float and Long stored on ACTION_DOWN. Any
                        // exception here is caught below and logged, and the event is still not
                        // consumed.
                        float differValue = Math.abs(x - (float) view.getTag(R.id.action_down_y));
                        long differTime = now_time - (long) view.getTag(R.id.action_down_time);

                        LogUtil.logDevOnly(differValue + "    " + differTime);

                        // A tap counts only with less than 1 dp of vertical movement and a
                        // duration of 11 to 399 ms. For example, 0.5 dp over 120 ms triggers the
                        // click; 450 ms does not.
                        if (differValue < DisplayUtil.dpToPx(1) && differTime > 10 && differTime < 400) {
                            // The click fires only while the adapter holds fewer than maxSize
                            // items.
                            if (adapter.getCount() < maxSize) {// 未达最大个数时触发最后一项（添加按钮）
                                if (gridView != null && gridView.getChildCount() > 0) {
                                    View child = gridView.getChildAt(gridView.getChildCount() - 1);
                                    if (child != null) {
                                        child.performClick();
                                    }
                                }
                            }
                        }
                        // The tags are reset after each gesture ends or is cancelled, so stale
                        // values do not carry into the next one.
                        view.setTag(R.id.action_down_y, 0);
                        view.setTag(R.id.action_down_time, 0);
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setTag(R.id.action_down_y, 0);
                        view.setTag(R.id.action_down_time, 0);
                    }
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/fragment/PublishImageFragment$2");
                }
                return false;
            }
        });
    }

    /**
     * SavedPicPath is cleared first, even when the views are not built yet. The adapter is
     * replaced only between onCreate and onDestroy, and adding is set from canAdd.
     */
    public void clearPicGridView(boolean canAdd) {
        SavedPicPath.getInstance().removeList();// 清空内存数据
        if (adapter == null || hintView == null) {
            return;
        }

        adapter = new PublishPicsAdapter(activity, maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd, hintView, pageFrom,recordTime);
        adapter.setAdd_pic_img_id(addPicImgId);
        adapter.setIsCanChick(canAdd);
        if (gridView != null) {
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Results with no observable (a cancel or an unknown code) do nothing; otherwise
     * handleSelectedPics runs on the main thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Observable<List<VideoPicPreviewEntity>> observable = handlerActivityResult(requestCode, resultCode, intent);
        if (observable == null) {
            return;
        }
        observable.subscribe(this::handleSelectedPics);

    }

    /**
     * Public, so a caller holding the result can subscribe itself. It returns null on a cancel or
     * an unknown request code, and the grid is made visible for any result that is not a cancel.
     */
    @Nullable
    public Observable<List<VideoPicPreviewEntity>> handlerActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return null;
        }
        if (gridView != null) {
            gridView.setVisibility(View.VISIBLE);//先强制显示
        }

        // Only request codes 1111, 2222 and 9877 are handled. The single empty-string item only
        // starts the chain: the map runs on an io thread and delivery happens on the main thread.
        if (requestCode == 1111 || requestCode == 2222 || requestCode == 9877) {
            return Observable.just("").subscribeOn(Schedulers.io()).map(s -> handleTakePhoto(requestCode, intent, s)).observeOn(AndroidSchedulers.mainThread());
        } else {
            return null;
        }
    }

    /**
     * Like clearPicGridView, but keeps SavedPicPath and always allows adding. It does nothing
     * before onCreate or after onDestroy.
     */
    public void initGv() {
        if (hintView != null){
            adapter = new PublishPicsAdapter(activity, maxSize, allowVideo, allowGallery, allowPhoto, firstItemAdd, hintView, pageFrom,recordTime);
            adapter.setAdd_pic_img_id(addPicImgId);
            adapter.setIsCanChick(true);
            if (gridView != null) {
                gridView.setAdapter(adapter);
            }
        }
    }

    private void handleSelectedPics(List<VideoPicPreviewEntity> videoPicPreviewEntityList) {
        // A null or empty result shows a failure toast and starts no upload.
        if (videoPicPreviewEntityList == null || videoPicPreviewEntityList.size() == 0) {
            ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.get_picture_failed));
            return;
        }

        saveUpPic(videoPicPreviewEntityList);
    }


    //处理拍照/选图结果
    private List<VideoPicPreviewEntity> handleTakePhoto(int requestCode, Intent data, String dir) {
        // Runs on the io scheduler. The dir argument receives the chain's empty string and is not
        // passed on.
        return TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, getAttachActivity(), null);
    }

    @Override
    public void onDestroy() {
        // Once the views are nulled, completedResponse skips the hint update and gridView
        // null-checks skip clicks and adapter swaps.
        super.onDestroy();
        gridView = null;
        hintView = null;
        rootLayout = null;
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        }
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        // The DialogHelper dialog closes on every response, even when others are pending. The
        // activity's progress dialog closes only when the count reaches zero; for example, with
        // two pending, only the second response closes it.
        DialogHelper.dismissProgressDialog();
        if (iapiRequest instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
            // The count drops for failed responses too, so confirm can still succeed after a
            // failure.
            pendingUploadCount--;
            if (pendingUploadCount == 0) {
                ((YmtPluginActivity) activity).dismissProgressDialog();
            }
            if (dataResponse.success) {
                uploadResponse = (PublishPictureUploadApi.PublishPictureUploadResponse) dataResponse.responseData;
                String pic = ((PublishPictureUploadApi.PublishPictureUploadRequest) iapiRequest).picFilePath;

                // Status 0 marks an accepted upload. The local path is then mapped to the remote
                // URL, and the matching list entry, compared against the path as sent, gets
                // v_url.
                if (uploadResponse != null && uploadResponse.getStatus() == 0) {

                    String v_url = uploadResponse.getPicture();

                    SavedPicPath.getInstance().putUpLoadFile(pic, v_url);
                    SavedPicPath.getInstance().putPicPath(pic);
                    List<VideoPicPreviewEntity> video_pic_url_list = SavedPicPath.getInstance().getVideo_pic_url_list();
                    // Stops at the first entry whose local path matches; splitPicLists later reads
                    // v_url from this same list.
                    for (VideoPicPreviewEntity entity : video_pic_url_list) {
                        if (entity.getPre_url().equals(pic)) {
                            entity.setV_url(v_url);//设置远程链接
                            break;
                        }
                    }
                    if (hintView != null) {
                        hintView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show("图片上传失败");
                    SavedPicPath.getInstance().delItemByPrePic(pic);//删除本地路径
                    SavedPicPath.getInstance().removePicPath(pic);//删除远程路径
                    SavedPicPath.getInstance().deleteUploadFile(pic);
                }
            } else {
                // A transport failure only shows a toast; no SavedPicPath entry is removed or
                // updated.
                ToastUtil.show("图片上传失败");
            }

            // Refreshed after every upload response, whatever its outcome.
            adapter.notifyDataSetChanged();


        }
    }

    /**
     * Returns true only when no uploads are pending, after rebuilding the result lists. Otherwise
     * it shows the activity's progress dialog and returns false, and the lists stay unchanged
     * until a later call finds the count at zero.
     */
    public boolean confirm() {

        if (pendingUploadCount == 0) {
            ((YmtPluginActivity) activity).dismissProgressDialog();
            splitPicLists();
            return true;
        } else {
            ((YmtPluginActivity) activity).showProgressDialog();
            return false;
        }

    }

    /**
     * The existing list instances are cleared and refilled, so lists a caller got earlier change
     * too. file_type 0 goes to fileNameList and every other type to videoPathList; for example,
     * types 0, 1, 0 give two pictures and one video.
     */
    private void splitPicLists() {
        if (fileNameList == null) {
            fileNameList = new ArrayList<>();
        } else {
            fileNameList.clear();
        }

        if (videoPathList == null) {
            videoPathList = new ArrayList<>();
        } else {
            videoPathList.clear();
        }
        List<VideoPicPreviewEntity> video_pic_url_list = SavedPicPath.getInstance().getVideo_pic_url_list();
        for (VideoPicPreviewEntity entity : video_pic_url_list) {
            if (entity.getFile_type() == 0) {
                fileNameList.add(new PicNameEntity(entity.getV_url()));

            } else {
                videoPathList.add(entity.getV_url());
            }
        }
    }


    /**
     * Null until a confirm returns true; each later successful confirm clears and refills this
     * same list.
     */
    @Nullable
    public List<PicNameEntity> getFileNameList() {
        return fileNameList;
    }

    /**
     * Never returns null: before a successful confirm it returns an empty list, and entries with
     * an empty file name are skipped.
     */
    public List<String> getStringListFileName() {
        List<String> strList = new ArrayList<>();
        if (fileNameList != null && fileNameList.size() > 0) {
            for (PicNameEntity fileName : fileNameList) {
                if (!TextUtils.isEmpty(fileName.getFilename()))
                    strList.add(fileName.getFilename());
            }
        }
        return strList;
    }

    /**
     * Null until a confirm returns true; it holds v_url values of entries whose file_type is not
     * 0.
     */
    @Nullable
    public List<String> getVideoPath() {
        return videoPathList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does nothing before onCreate builds the adapter.
     */
    public void refreshGv() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list does nothing. Otherwise the uploads are sent first, and then the whole
     * list is handed to SavedPicPath.
     */
    public void saveUpPic(List<VideoPicPreviewEntity> videoPicPreviewEntityList) {
        if (videoPicPreviewEntityList != null && videoPicPreviewEntityList.size() > 0) {
            upFile(videoPicPreviewEntityList);
            SavedPicPath.getInstance().setVideo_pic_url((ArrayList) videoPicPreviewEntityList);
        }
    }

    /**
     * Entries whose local file does not exist are skipped without showing a dialog. Only file_type
     * 0 entries are uploaded and counted. Other types only refresh the grid and close the dialog
     * just opened for them.
     */
    public void upFile(List<VideoPicPreviewEntity> videoPicPreviewEntityList) {
        for (VideoPicPreviewEntity entity : videoPicPreviewEntityList) {
            String picPath = entity.getPre_url();
            File filePic = new File(picPath);
            if (!filePic.exists()) {
                continue;
            }

            DialogHelper.showProgressDialog(getAttachActivity());

            if (entity.getFile_type() == 0) {
                uploadRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                uploadRequest.picFilePath = picPath;
                api.fetch(uploadRequest, this);
                pendingUploadCount++;
            } else {
                adapter.notifyDataSetChanged();
                DialogHelper.dismissProgressDialog();
            }


        }

    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Affects only adapters built after this call: in onCreate, clearPicGridView or initGv.
     */
    public void setFirstItemAdd(boolean firstItemAdd) {
        this.firstItemAdd = firstItemAdd;
    }

    /**
     * Returns false before onCreate has built the adapter.
     */
    public boolean getIsDeletePic() {
        if (adapter != null) {
            return adapter.getIsDeletePic();
        }
        return false;
    }

    /**
     * notifyDataSetInvalidated makes the grid rebuild its cells with the new add permission;
     * before onCreate, nothing happens.
     */
    public void setIsCanAddPic(boolean isCanAdd) {
        if (adapter != null) {
            adapter.setIsCanChick(isCanAdd);
            adapter.notifyDataSetInvalidated();
        }

    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are filtered using this fragment's hashCode and the view. The code
        // below assumes the adapter exists, so the listener should only be attached after
        // onCreate.
        if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
        if (adapter.getCount() < maxSize) {// 未达最大个数时触发最后一项（添加按钮）
            if (gridView != null && gridView.getChildCount() > 0) {
                View child = gridView.getChildAt(gridView.getChildCount() - 1);
                if (child != null) {
                    child.performClick();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
