/*
 * Runs the image and video picker grid for a publish form: it reads the item limit and allowed
 * sources from the arguments, builds the grid adapter, and listens for local broadcasts that add
 * or remove a recorded video. Camera or gallery results become preview entries, and each photo
 * among them is uploaded through API.fetch with this fragment as the callback. Pending uploads are
 * counted in photoCount, and results are written into the shared SavedPicPath singleton's preview
 * list and upload map. confirm succeeds only once that count is back to zero, and only then are
 * the lists returned by getFileNameList and getVideoPath filled.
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

public class PublishImageFragment extends BaseFragment implements View.OnClickListener, IAPICallback {
    GridView gv_imageviews;
    PublishPicsAdapter adapter;
    private Activity act;
    private File choiceFile;
    private TextView tv_hint;
    private RelativeLayout mainView;
    private BroadcastReceiver br;
    /**
     * Local broadcast actions handled by the receiver built in onCreate; the recorder-done intent
     * carries picPath and mediaPath extras, and the removed intent carries picPath.
     */
    public static final String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public static final String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";
    /**
     * Argument keys read in onCreate; the hint key is read too, but getBundle2Me never writes it.
     */
    private static final String EXTRA_SIZE = "allowedSize";
    private static final String EXTRA_PHOTO = "allow_photo";
    private static final String EXTRA_VIDEO = "allowe_video";
    private static final String EXTRA_GALLERY = "allow_gallery";

    /**
     * Maximum number of grid items; a value of 0 or less from the arguments is replaced by
     * DEFSIZE.
     */
    int size = 0;
    /**
     * Number of photo uploads sent and not yet answered: upFile raises it and completedResponse
     * lowers it.
     */
    int photoCount;
    /**
     * These true defaults only apply when there is no arguments bundle; with a bundle, a missing
     * key reads as false through Bundle.getBoolean.
     */
    private boolean allow_photo = true;
    private boolean allow_gallery = true;
    private boolean allowe_video = true;
    private static final int DEFSIZE = 15;

    private VideoPicPreviewEntity vpe;
    private PublishPictureUploadApi.PublishPictureUploadRequest picRequest;
    private PublishPictureUploadApi.PublishPictureUploadResponse rsp;
    private static final String EXTRA_HINT = "hint";
    private String hint;
    /**
     * Passed to the adapter inside initView, which runs from onCreate, so setFirstItemAdd only has
     * an effect if called before onCreate.
     */
    private boolean firstItemAdd = true;


    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.PublishImageFragment";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // Inflated once with no parent so that onCreateView can hand back the same view each time
        // the fragment's view is recreated.
        mainView = (RelativeLayout) LayoutInflater.from(act).inflate(R.layout.activity_publish_image, null);

        Bundle arguments = getArguments();
        if (arguments != null) {
            size = arguments.getInt(EXTRA_SIZE);
            allow_photo = arguments.getBoolean(EXTRA_PHOTO);
            allow_gallery = arguments.getBoolean(EXTRA_GALLERY);
            allowe_video = arguments.getBoolean(EXTRA_VIDEO);
            hint = arguments.getString(EXTRA_HINT);
        }

        // For example, a size argument of 0, or no arguments at all, gives a limit of 15.
        if (size <= 0) {
            size = DEFSIZE;
        }

        // Must run after the arguments are read, because the adapter is built from size, the three
        // source flags and the hint.
        initView();

        br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A finished recording stores its preview and media path in SavedPicPath; a
                // removal deletes the entry whose preview picture matches. Both then redraw the
                // grid.
                if (intent != null && INTENT_VIDEO_RECORDER_DONE.equals(intent.getAction())) {

                    SavedPicPath.getInstance().setLocalVideoPreview(intent.getStringExtra("picPath"),intent.getStringExtra("mediaPath"));

                    refreshGv();
                } else if (intent != null && INTENT_REMOVED_RECORDED.equals(intent.getAction())) {
                    SavedPicPath.getInstance().delItemByPrePic(intent.getStringExtra("picPath"));
                    refreshGv();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(INTENT_VIDEO_RECORDER_DONE);
        intentFilter.addAction(INTENT_REMOVED_RECORDED);
        // Registered only with the in-process LocalBroadcastManager and removed again in
        // onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainView只在onCreate中创建一次，再次返回前需要从上一次的父视图中移除
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }

        return mainView;
    }

    private void initView() {
        tv_hint = (TextView) mainView.findViewById(R.id.tv_hint);
        // The font size is only changed when a custom hint was given; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(hint)) {
            tv_hint.setText(hint);
            tv_hint.setTextSize(DisplayUtil.getFontSize(R.dimen.px_28));
        }

        adapter = new PublishPicsAdapter(act, size, allowe_video, allow_gallery, allow_photo, firstItemAdd, tv_hint);
        gv_imageviews = (GridView) mainView.findViewById(R.id.gv_imageviews);

        gv_imageviews.setAdapter(adapter);

        // 在网格空白处轻点时，触发最后一项（添加按钮）的点击
        gv_imageviews.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // Detects a tap on the grid: on down it stores y and time in view tags; on up it
                // counts as a tap if y moved less than 1dp and the press lasted more than 10 and
                // less than 400 ms. At a density of 2, moving 1.5px over 200 ms is a tap; 500 ms
                // is not.
                NBSEventTrace.onTouchEvent(view, ev);
                try {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setTag(R.id.tag_1, ev.getY());
                        view.setTag(R.id.tag_2, System.currentTimeMillis());
                    }
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        float y = ev.getY();
                        long t = System.currentTimeMillis();
                        // Any exception from these casts or from the tags is swallowed by the
                        // surrounding catch, so that gesture is ignored.
                        float dy = Math.abs(y - (Float) view.getTag(R.id.tag_1));
                        long dt = t - (Long) view.getTag(R.id.tag_2);
                        LogUtil.ld(dy + "    " + dt);

                        if (dy < DisplayUtil.dip2px(1.0F) && dt > 10 && dt < 400) {

                            // Clicks the last visible child only while the adapter holds fewer
                            // than size items and the grid has children.
                            if (adapter.getCount() < size && gv_imageviews != null && gv_imageviews.getChildCount() > 0) {
                                View addItem = gv_imageviews.getChildAt(gv_imageviews.getChildCount() - 1);
                                if(addItem != null){
                                    addItem.performClick();
                                }
                            }
                        }
                        // Tags are reset after every up or cancel so the next gesture starts from
                        // a new down.
                        view.setTag(R.id.tag_1, 0);
                        view.setTag(R.id.tag_2, 0);
                    }
                    if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setTag(R.id.tag_1, 0);
                        view.setTag(R.id.tag_2, 0);
                    }
                } catch (Throwable e) {
                }
                // Returning false lets the GridView still scroll and handle item clicks itself.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result changes nothing; any other result code makes the grid visible before
        // the request code is checked.
        if (resultCode == Activity.RESULT_CANCELED) {
            //比如关闭了照相界面等
        } else {
            gv_imageviews.setVisibility(View.VISIBLE);

            switch (requestCode) {
                // Request codes 11 and 22 both go to TakePhotoManager, which turns the result into
                // preview entries; a null or empty list shows the compress-failure toast and
                // nothing is uploaded.
                case 11:
                case 22: {
                    List<VideoPicPreviewEntity> l = TakePhotoManager.getInstance().getPreviewsFromResult(requestCode, data, getNotNullActivity(), null);
                    if (l == null || l.size() == 0) {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                        return;
                    }
                    saveUpPic(l);
                    break;
                }
                default:

            }
        }

    }




    /**
     * Starts the uploads first, then replaces the list in SavedPicPath with l; the cast needs l to
     * be an ArrayList.
     */
    private void saveUpPic(List<VideoPicPreviewEntity> l) {
        if (l != null && l.size() > 0) {
            upFile(l);
            SavedPicPath.getInstance().setVideo_pic_url((ArrayList<VideoPicPreviewEntity>) l);
        }
    }


    public void setFile(File choiceFile) {

        this.choiceFile = choiceFile;

    }

    /**
     * Every item calls showProgressDialog. Photos (file type 0) are sent with their preview path
     * as the file path and counted. Other types only refresh the grid and dismiss the dialog. For
     * two photos and one video, photoCount rises by 2 and two requests go out.
     */
    public void upFile(List<VideoPicPreviewEntity> vs) {
        for (VideoPicPreviewEntity vpe : vs
                ) {
            showProgressDialog();

            if (vpe.getFile_type() == 0) {
                picRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
                picRequest.picFilePath = vpe.getPre_url();
                YMTApp.getApp();
                API.fetch(picRequest, this);

                photoCount++;
            } else {
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }
        }
    }

    /**
     * Lowers the pending count for each photo response and dismisses the activity's dialog once it
     * reaches zero. On success it records the server name; on any failure it drops the matching
     * preview entry.
     */
    @Override
    public void completedResponse(IAPIRequest apiRequest, DataResponse data) {
        dismissProgressDialog();

        if (apiRequest instanceof PublishPictureUploadApi.PublishPictureUploadRequest) {
            photoCount--;
            if (photoCount == 0) {
                ((BaseFragmentActivity) act).dismissProgressDialog();

            }
            // Both the transport success flag and a status of 0 in the response are required;
            // anything else falls through to the removal below.
            if (data.success) {
                rsp = (PublishPictureUploadApi.PublishPictureUploadResponse) data.responseData;
                if (rsp != null && rsp.getStatus() == 0) {
                    String picName = rsp.getPicture();
                    String picUri = rsp.getPath();
                    // The upload map is keyed by the path echoed back by the server and maps it to
                    // the picture name.
                    SavedPicPath.getInstance().putUpLoadFile(picUri, picName);

                    List<VideoPicPreviewEntity> l = SavedPicPath.getInstance().getVideo_pic_url_list();
                    for (VideoPicPreviewEntity vpe : l
                            ) {
                        // The server's path is compared with each entry's preview path, and only
                        // the first match receives the picture name as its v_url.
                        if (vpe.getPre_url().equals(rsp.getPath())) {
                            vpe.setV_url(picName);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    //这里隐藏提示
                    tv_hint.setVisibility(View.GONE);
                    return;
                }
            }
            //这里移除对象
            String failedPath = ((PublishPictureUploadApi.PublishPictureUploadRequest) apiRequest).picFilePath;
            for (VideoPicPreviewEntity item : SavedPicPath.getInstance().getVideo_pic_url_list()) {
                if (item.getPre_url().equals(failedPath)) {
                    vpe = item;
                    SavedPicPath.getInstance().delVideo_pic_url(vpe);
                    break;
                }
            }
            refreshGv();
        }
    }


    /**
     * Intentionally empty; every response is handled in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest apiRequest, DataResponse data) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fragments bundle传递方法
     *
     * @param context  上下文
     * @param size     最大数目
     * @param photo    是否开放相机
     * @param video    是否开放摄像机
     * @param gallery  是否开放图库
     */
    public static Bundle getBundle2Me(Context context, int size, boolean photo, boolean video, boolean gallery) {
        // Writes the size and the three source flags read in onCreate; a size of 0 or less becomes
        // 15 there.
        Bundle bundle = new Bundle();

        bundle.putInt(EXTRA_SIZE, size);
        bundle.putBoolean(EXTRA_PHOTO, photo);
        bundle.putBoolean(EXTRA_VIDEO, video);
        bundle.putBoolean(EXTRA_GALLERY, gallery);

        return bundle;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Static, so it is set from the string resource once when the class loads and is shared by
     * every instance; formatPicStr may overwrite it.
     */
    public static String picUrl = YMTApp.getApp().getMutableString(R.string.publish_supply_img_url_header);

    /**
     * 对以http开头且包含app/的图片地址，截取app/之前的前缀作为picUrl
     */
    public static void formatPicStr(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("http")) {
                //为了去除前缀路径
                if (path.contains("app/")) {
                    picUrl = path.substring(0, path.lastIndexOf("app/"));
                    LogUtil.ld("图片地址：" + path);
                }
            }
        }
    }


    private List<PicNameEntity> fileNameList;
    private List<String> videoPath;

    /**
     * Returns true and fills the name and video lists only when no upload is pending. Otherwise it
     * shows a waiting dialog and returns false, and the caller has to call again later, because
     * completedResponse only dismisses the dialog and does not call confirm.
     */
    public boolean confirm() {
        boolean confirm = true;
        if (photoCount == 0 ) {
            ((BaseFragmentActivity) act).dismissProgressDialog();

            setUpLoadFile();
            confirm = true;

        } else {
            ((BaseFragmentActivity) act).showProgressDialog(YMTApp.getApp().getMutableString(R.string.pic_uploading_wait));
            confirm = false;
        }

        return confirm;
    }


    /**
     * Drops upload-map entries whose key is no longer the preview path of any list entry, then
     * stores one PicNameEntity per remaining server name in PublishProductEntity. Removals are
     * first collected in toDel so the key set is not changed while it is being iterated.
     */
    private void setUploadFileName() {
        this.fileNameList = new ArrayList<PicNameEntity>();
        Map<String, String> uploaded = SavedPicPath.getInstance().getUpLoadFileMap();
        //移除已不在列表中的上传记录
        Map<String, String> toDel = new HashMap<>();
        for (String pre : uploaded.keySet()) {
            String v_url = uploaded.get(pre);
            boolean isDel = true;
            List<VideoPicPreviewEntity> l = SavedPicPath.getInstance().getVideo_pic_url_list();
            for (VideoPicPreviewEntity vpe : l
                    ) {
                if (vpe.getPre_url().equals(pre)) {
                    isDel = false;
                }
            }
            if (isDel) {
                toDel.put(pre, v_url);
            }
        }
        for (String pre : toDel.keySet()) {
            uploaded.remove(pre);
        }

        for (String pre : uploaded.keySet()) {
            String v_url = uploaded.get(pre);
            PicNameEntity pne = new PicNameEntity();
            pne.setFilename(v_url);
            fileNameList.add(pne);
        }

        PublishProductEntity.getInstance().setPicture(fileNameList);

    }

    /**
     * Splits the preview list in list order: photos contribute their server name to fileNameList,
     * and every other type contributes its v_url to videoPath. Both lists are rebuilt from scratch
     * on each call.
     */
    private void setUpLoadFile() {

        this.fileNameList = new ArrayList<PicNameEntity>();
        this.videoPath = new ArrayList<>();

        List<VideoPicPreviewEntity> l = SavedPicPath.getInstance().getVideo_pic_url_list();
        for (VideoPicPreviewEntity vpe : l
                ) {
            if (vpe.getFile_type() == 0) {
                PicNameEntity ne = new PicNameEntity(vpe.getV_url());
                fileNameList.add(ne);
            } else {
                this.videoPath.add(vpe.getV_url());
            }
        }
    }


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


    /**
     * Null until confirm has returned true at least once; it holds the v_url of each non-photo
     * entry.
     */
    public List<String> getVideoPath() {
        return videoPath;
    }


    public void setFirstItemAdd(boolean firstItemAdd) {
        this.firstItemAdd = firstItemAdd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        if (br != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(br);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
            // Same rule as a tap on the grid: the last visible child is clicked only while fewer
            // than size items are present.
            if (adapter.getCount() < size && gv_imageviews != null && gv_imageviews.getChildCount() > 0) {
                View addItem = gv_imageviews.getChildAt(gv_imageviews.getChildCount() - 1);
                if(addItem != null){
                    addItem.performClick();
                }
            }
    }
}
