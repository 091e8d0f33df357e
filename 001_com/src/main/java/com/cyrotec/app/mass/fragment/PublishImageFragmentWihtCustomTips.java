/*
 * A fragment that lets a user pick or shoot pictures and videos into a grid, uploads each picked
 * picture, and keeps the results in the shared SavedPicPath singleton so the host can read them
 * back. Arguments from getBundle2Me set the item limit and which sources the adapter offers.
 * onActivityResult turns camera or gallery results into previews, and upFile sends one upload
 * request per picture. completedResponse then either records the returned server name against the
 * local preview path or drops that preview. A local broadcast receiver keeps the grid in step with
 * video recording and removal done elsewhere, and the host calls confirm before reading
 * getFileNameList and getVideoPath.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.PublishPicsAdapter;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.mass.apiEntity.PublishProductEntity;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishImageFragmentWihtCustomTips extends BaseFragment implements
        View.OnClickListener, IAPICallback {
    /**
     * Mutable static prefix; formatPicStr replaces it whenever it is given a matching address.
     */
    public static String picUrl = YMTApp.getApp().getMutableString(R.string.publish_supply_img_url_header);
    public static final String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public static final String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";
    private BroadcastReceiver br;
    private Activity act;
    PublishPicsAdapter adapter;
    GridView gv_imageviews;
    /**
     * Maximum number of grid items, read from the arguments; zero or negative falls back to
     * DEFSIZE.
     */
    int size = 0;
    private PublishPictureUploadApi.PublishPictureUploadRequest picRequest;
    private PublishPictureUploadApi.PublishPictureUploadResponse rsp;
    private File choiceFile;
    /**
     * Pending picture uploads: upFile adds one per request sent, and completedResponse subtracts
     * one per response. confirm refuses to finish while this is not zero.
     */
    int photoCount;
    private VideoPicPreviewEntity vpe;
    private List<PicNameEntity> fileNameList;
    private RelativeLayout mainView;
    /**
     * These keys are shared by getBundle2Me and onCreate, so both must change together.
     */
    private static final String EXTRA_SIZE = "allowedSize";
    private static final String EXTRA_PHOTO = "allow_photo";
    private static final String EXTRA_GALLERY = "allow_gallery";
    private static final String EXTRA_VIDEO = "allowe_video";
    private TextView tv_hint;
    private TextView tv_hint_1;
    private List<String> videoPath;
    private static final int DEFSIZE = 15;
    /**
     * The true defaults hold only when there is no arguments bundle; with a bundle, a missing key
     * reads as false.
     */
    private boolean allow_photo = true, allow_gallery = true, allowe_video = true;
    /**
     * Read only when initView builds the adapter in onCreate, so setFirstItemAdd must be called
     * before onCreate to have any effect.
     */
    private boolean firstItemAdd = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // Inflated once, with no parent, so the same view instance is reused by every onCreateView
        // call.
        mainView = (RelativeLayout) LayoutInflater.from(act).inflate(R.layout.activity_publish_image_1, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            size = bundle.getInt(EXTRA_SIZE);
            allow_photo = bundle.getBoolean(EXTRA_PHOTO);
            allow_gallery = bundle.getBoolean(EXTRA_GALLERY);
            allowe_video = bundle.getBoolean(EXTRA_VIDEO);
        }
        // For example, a fragment created without arguments gets size 0 here, which becomes 15.
        if (size <= 0) {
            size = DEFSIZE;
        }
        initView();
        //视频录制完毕或删除
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // The two intent extras are stored in SavedPicPath, and the grid redraws from
                    // that shared list.
                    if (INTENT_VIDEO_RECORDER_DONE.equals(intent.getAction())) {
                        //录制成功
                        SavedPicPath.getInstance()
                                .setLocalVideoPreview(intent.getStringExtra("picPath"), intent.getStringExtra("mediaPath"));
                        refreshGv();
                    } else if (INTENT_REMOVED_RECORDED.equals(intent.getAction())) {
                        //删除
                        SavedPicPath.getInstance().delItemByPrePic(intent.getStringExtra("picPath"));
                        refreshGv();
                    }
                }
            }
        };
        IntentFilter it = new IntentFilter(INTENT_VIDEO_RECORDER_DONE);
        it.addAction(INTENT_REMOVED_RECORDED);
        // Registered on the activity's LocalBroadcastManager; onDestroy unregisters this same
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, it);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The reused view must be detached from any earlier parent, because adding a view that
        // still has a parent throws IllegalStateException.
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        return mainView;
    }

    private void initView() {
        tv_hint = (TextView) mainView.findViewById(R.id.tv_hint);
        tv_hint_1 = (TextView) mainView.findViewById(R.id.tv_hint_1);
        // The hint view is passed in so the adapter can show or hide it itself.
        adapter = new PublishPicsAdapter(act, size, allowe_video, allow_gallery, allow_photo, firstItemAdd, tv_hint);
        gv_imageviews = (GridView) mainView
                .findViewById(R.id.gv_imageviews);
        gv_imageviews.setAdapter(adapter);
        // Detects a tap on the grid: ACTION_DOWN stores the Y position and time in view tags, and
        // ACTION_UP compares them against the lift.
        gv_imageviews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                NBSEventTrace.onTouchEvent(view, motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setTag(R.id.tag_1, motionEvent.getY());
                    view.setTag(R.id.tag_2, System.currentTimeMillis());
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float touchUpY = motionEvent.getY();
                    long touchUpTime = System.currentTimeMillis();
                    float touchDownY = (float) view.getTag(R.id.tag_1);
                    long touchDownTime = (long) view.getTag(R.id.tag_2);
                    float deltY = Math.abs(touchUpY - touchDownY);
                    long deltTime = touchUpTime - touchDownTime;
                    LogUtil.ld(deltY + "    " + deltTime);
                    // A tap moves less than 1dp and lasts between 10 and 400 ms. For example, a
                    // lift 0.5px away after 200 ms counts as a tap, while a 5dp drag does not.
                    if (deltY < DisplayUtil.dp2px(1.0F) && deltTime > 10 && deltTime < 400) {
                        /**
                         * 手指放到最后的加号上
                         */
                        if (adapter.getCount() < size && gv_imageviews != null && gv_imageviews.getChildCount() > 0) {
                            // getChildAt covers only the visible children, so this takes the last
                            // visible cell.
                            View last = gv_imageviews.getChildAt(gv_imageviews.getChildCount() - 1);
                            if (last != null) {
                                last.performClick();
                            }
                        }
                    }
                    // The tags are reset after every gesture so the next one starts from fresh
                    // values.
                    view.setTag(R.id.tag_1, 0);
                    view.setTag(R.id.tag_2, 0);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setTag(R.id.tag_1, 0);
                    view.setTag(R.id.tag_2, 0);
                }
                // Returning false leaves the event to the GridView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled pick leaves the grid
        // untouched.
        if (resultCode == 0)
            return;
        gv_imageviews.setVisibility(View.VISIBLE);
        switch (requestCode) {
            // Both request codes go to TakePhotoManager together with the code, which reads the
            // result accordingly.
            case 11:
            case 22:
                /*生成预览图*/
                List<VideoPicPreviewEntity> previews = TakePhotoManager.getInstance().getPreviewsFromResult(requestCode, data, getNotNullActivity(), null);
                if (previews != null && previews.size() != 0) {
                    saveUpPic(previews);
                } else {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                }
                break;
        }
    }

    /**
     * 上传图片／视频制定信息
     *
     * @param previews
     */
    private void saveUpPic(List<VideoPicPreviewEntity> previews) {
        if (previews != null && previews.size() > 0) {
            upFile(previews);
            // The cast requires the previews list to be an ArrayList. Responses arrive later
            // through completedResponse, which searches this stored list.
            SavedPicPath.getInstance().setVideo_pic_url((ArrayList<VideoPicPreviewEntity>) previews);
        }
    }

    public void setFile(File choiceFile) {
        this.choiceFile = choiceFile;
    }

    public void upFile(List<VideoPicPreviewEntity> previews) {
        for (VideoPicPreviewEntity vp : previews) {
            // The progress dialog is shown once per item; for any file type other than 0 it is
            // dismissed straight away.
            showProgressDialog();
            // Only type 0 items are uploaded here; any other type just triggers a grid redraw.
            if (vp.getFile_type() == 0) {
                picRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                picRequest.picFilePath = vp.getPre_url();
                // The response reaches completedResponse through this callback.
                API.fetch(picRequest, this);
                photoCount++;
            } else {
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }
        }
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest,
                                  DataResponse apiResponse) {
        dismissProgressDialog();
        if (apiRequest instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
            // The count drops on every picture response, success or failure. At zero, the host
            // dialog that confirm showed is also dismissed.
            photoCount--;
            if (photoCount == 0) {
                ((BaseFragmentActivity) act).dismissProgressDialog();
            }
            // On success, the echoed local path (getPath) is mapped to the server name
            // (getPicture). The matching preview's v_url is set as well, so setUpLoadFile can
            // collect it later.
            if (apiResponse.success) {
                rsp = (PublishPictureUploadApi.PublishPictureUploadResponse) apiResponse.responseData;
                if (rsp != null && rsp.getStatus() == 0) {
                    String path = rsp.getPicture();
                    String url = rsp.getPath();
                    SavedPicPath.getInstance().putUpLoadFile(url, path);
                    for (VideoPicPreviewEntity temp : SavedPicPath.getInstance().getVideo_pic_url_list()) {
                        if (temp.getPre_url().equals(rsp.getPath())) {
                            temp.setV_url(path);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tv_hint.setVisibility(View.GONE);
                    tv_hint_1.setVisibility(View.GONE);
                    // Returning here skips the removal that follows for failed uploads.
                    return;
                }
            }
            // On a failure or a non-zero status, the preview whose local path equals the request's
            // picFilePath is dropped from the shared list. vpe stays null when no preview matches,
            // and that null is what gets passed.
            String failedPath = ((PublishPictureUploadApi.PublishPictureUploadRequest) apiRequest).picFilePath;
            vpe = null;
            for (VideoPicPreviewEntity temp : SavedPicPath.getInstance().getVideo_pic_url_list()) {
                if (temp.getPre_url().equals(failedPath)) {
                    vpe = temp;
                    break;
                }
            }
            SavedPicPath.getInstance().delVideo_pic_url(vpe);
            refreshGv();
        }
    }

    @Override
    public void receivedResponse(IAPIRequest apiRequest,
                                 DataResponse apiResponse) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the arguments that onCreate reads back. Note the parameter order: photo, video,
     * gallery.
     */
    public static Bundle getBundle2Me(Context context, int size,
                                      boolean allowedPhoto, boolean allowedVideo,
                                      boolean allow_gallery) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, size);
        bundle.putBoolean(EXTRA_PHOTO, allowedPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowedVideo);
        bundle.putBoolean(EXTRA_GALLERY, allow_gallery);
        return bundle;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initName4Stat() {
        // Statistics for this fragment are recorded under the PublishImageFragment name.
        this.className = "com.cyrotec.app.mass.fragment.PublishImageFragment";
    }

    /**
     * Returns true and fills both result lists only when no upload is pending. Otherwise it shows
     * a waiting dialog on the host and returns false, and the host must call again later.
     */
    public boolean confirm() {
        if (photoCount == 0) {
            ((BaseFragmentActivity) act).dismissProgressDialog();
            setUpLoadFile();
            return true;
        } else {
            ((BaseFragmentActivity) act).showProgressDialog(YMTApp.getApp().getMutableString(R.string.pic_uploading_wait));
        }
        return false;
    }

    /**
     * First removes upload-map entries whose local path no longer has a preview, then stores the
     * remaining server names in PublishProductEntity. Keys are removed in a second pass because
     * removing them while iterating keySet can throw ConcurrentModificationException.
     */
    private void setUploadFileName() {
        fileNameList = new ArrayList<PicNameEntity>();
        Map<String, String> map = SavedPicPath.getInstance().getUpLoadFileMap();
        Map<String, String> mapRemove = new HashMap<String, String>();
        for (String key : map.keySet()) {
            String value = map.get(key);
            boolean deled = true;
            for (VideoPicPreviewEntity temp : SavedPicPath.getInstance().getVideo_pic_url_list()) {
                // No break here, so the scan runs to the end; the result is the same either way.
                if (temp.getPre_url().equals(key)) {
                    deled = false;
                }
            }
            if (deled) {
                mapRemove.put(key, value);
            }
        }
        for (String key : mapRemove.keySet()) {
            map.remove(key);
        }
        for (String key : map.keySet()) {
            String fileName = map.get(key);
            PicNameEntity pName = new PicNameEntity();
            pName.setFilename(fileName);
            fileNameList.add(pName);
        }
        PublishProductEntity.getInstance().setPicture(fileNameList);
    }

    /**
     * 返回上传成功的图片／视频地址
     */
    private void setUpLoadFile() {
        // Rebuilds both lists from the current previews: type 0 v_url values go to fileNameList,
        // and every other type goes to videoPath.
        fileNameList = new ArrayList<PicNameEntity>();
        videoPath = new ArrayList<String>();
        for (VideoPicPreviewEntity temp : SavedPicPath.getInstance()
                .getVideo_pic_url_list()) {
            if (temp.getFile_type() == 0) {
                fileNameList.add(new PicNameEntity(temp.getV_url()));
            } else {
                videoPath.add(temp.getV_url());
            }
        }
    }

    /**
     * 刷新adapter
     */
    public void refreshGv() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null until confirm has returned true at least once.
     */
    public List<PicNameEntity> getFileNameList() {
        return fileNameList;
    }

    public List<String> getVideoPath() {
        return videoPath;
    }

    public void setFirstItemAdd(boolean firstItemAdd) {
        this.firstItemAdd = firstItemAdd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (br != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(br);
        }
    }

    /**
     * For an http string of the form base + "app/" + name, picUrl becomes base, cut at the last
     * "app/". Empty input, or input without both markers, leaves picUrl unchanged.
     */
    public static void formatPicStr(String pic) {
        if (!TextUtils.isEmpty(pic)) {
            if (pic.startsWith("http") && pic.contains("app/")) {
                picUrl = pic.substring(0, pic.lastIndexOf("app/"));
                LogUtil.ld("图片地址：" + pic);
            }
        }

    }

    /**
     * Applies the same forwarding as the touch listener: while the grid holds fewer than size
     * items, the click goes to the last visible cell.
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (adapter.getCount() < size && gv_imageviews != null && gv_imageviews.getChildCount() > 0) {
            View last = gv_imageviews.getChildAt(gv_imageviews.getChildCount() - 1);
            if (last != null) {
                last.performClick();
            }
        }
    }
}
