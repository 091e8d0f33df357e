/*
 * Shows a grid, or optionally a horizontal list, of picture and video attachments, keeps them in
 * uploadEntities and uploads each item as soon as it is added. Items arrive from picker results
 * (onActivityResult, then handlerActivityResult on an io thread, then handlePicResults), from
 * local broadcasts about recorded videos, or from addVideo. Every path ends in saveUpPic and
 * upFile, which dispatch to uploadPicture or uploadVideo by file type. An entity's status is 0
 * while its request is in flight and becomes 1 or -1 when the response is matched back to it by
 * pre_url. After each change the active adapter is refreshed and UploadFileCallback learns whether
 * any item is still at 0. initViews runs only from initView, so the child views, the receiver and
 * the adapter exist only after initView has been called with a Builder.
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
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.TopLineMediaAdapter;
import com.cyrotec.app.plugin.common.adapter.UpLoadMediaRecycleAdapter;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.UpLoadImageVideoFragment;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 附件上传gridview
 */
public class TopLineMediaView extends LinearLayout {
    private static final int DEFAULT_LIMIT_SIZE = 15;
    /**
     * Bundle keys. The getBundle2Me overloads write EXTRA_SIZE, EXTRA_PHOTO, EXTRA_VIDEO and
     * EXTRA_GALLERY, and, depending on the overload, EXTRA_RECORD_TIME, EXTRA_HINT or EXTRA_HINT
     * plus BG_COLOR.
     */
    public static final String EXTRA_SIZE = "allowedSize";
    public static final String EXTRA_PHOTO = "allow_photo";
    public static final String EXTRA_VIDEO = "allowe_video";
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRA_RECORD_TIME = "record_time";
    public static final String EXTRA_GALLERY = "allow_gallery";
    public static final String EXTRA_PAGE_FORM = "page_from";
    public static final String EXTRA_COLUMN = "allow_column";
    public static final String EXTRA_HINT_MRGIN = "hint_margin";
    public static final String EXTRA_IS_ADD = "allowe_add";
    public static final String EXTRA_EMPTY_PHOTO_COUNT = "empty_photo_count";
    public static final String BUCKET = "bucket";
    public static final String LAYOUT = "layout";
    public static final String ADD_PIC_IMG_ID = "add_pic_img_id";

    /**
     * Local broadcast actions registered by initView. DONE adds the recorded video described by
     * the intent extras, and REMOVED drops an entity by its preview path. The QUPAI init-failed
     * action is in the filter but matches neither branch of onReceive.
     */
    public static final String INTENT_VIDEO_RECORDER_DONE = "INTENT_VIDEO_RECORDER_DONE";
    public static final String INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED = "INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED";
    public static final String INTENT_REMOVED_RECORDED = "INTENT_REMOVED_RECORDED";
    public static final String BG_COLOR = "bg_color";

    public static final String LIST_STYLE = "list_style";
    /**
     * When Builder.getSource equals this value, a new batch added after the list has reached the
     * limit size first clears the list, so the batch replaces the old items instead of being
     * appended to them.
     */
    private static final String SOURCE_TOP_LINE = "top_line";

    /**
     * Values of Builder.getList_style. DEFAULT builds TopLineMediaAdapter on the GridView and
     * hides the RecyclerView. HORIZONTAL makes refreshAdapters act on recycleAdapter, and only
     * when that adapter is non-null.
     */
    public static final int LIST_STYLE_DEFAULT = 0;
    public static final int LIST_STYLE_HORIZONTAL = 1;

    /**
     * Created by setupAdapter only when the list style is DEFAULT and a builder is present, so
     * every use checks it for null.
     */
    @Nullable
    private TopLineMediaAdapter mediaAdapter;
    @Nullable
    private UpLoadMediaRecycleAdapter recycleAdapter;
    /**
     * Buffer reused by getFileNameList. Each call clears and refills it, so a list returned
     * earlier changes under its holder.
     */
    @Nullable
    private List<PicNameEntity> fileNameList;
    /**
     * Buffer reused by getVideoPath, with the same clear-and-refill behaviour as fileNameList.
     */
    @Nullable
    private List<String> videoPathList;
    /**
     * Typed as Object because initView stores the hosting Context here. notifyDataChange calls it
     * only when the object actually implements DataChangeListener.
     */
    @Nullable
    private Object dataChangeListener;
    @Nullable
    private UploadFileCallback uploadCallback = null;
    /**
     * Built and registered once, in the first initView call. The null check keeps later initView
     * calls from registering a second receiver.
     */
    @Nullable
    private BroadcastReceiver receiver;
    @Nullable
    private Builder builder;

    /**
     * Every displayed item lives here, and this list is passed to the TopLineMediaAdapter
     * constructor. Upload callbacks search it to find the entity a response belongs to, so
     * removing an entity makes a later response for it be dropped.
     */
    private List<VideoPicUploadEntity> uploadEntities = new ArrayList<>();
    private RelativeLayout containerLayout;
    private TextView hintView;
    private GridView gridView;
    private RecyclerView recyclerView;
    /**
     * Static, so the bucket names are shared by all instances. getBuketType fills it lazily on
     * first use.
     */
    private static List<String> bucketTypes = new ArrayList<>();
    /**
     * Handed to the adapter in setupAdapter. Changing it later affects only adapters built
     * afterwards.
     */
    private boolean firstItemAdd = true;
    /**
     * Leaves builder null. initView must still be called to supply a Builder and inflate the
     * layout.
     */
    public TopLineMediaView(Context context) {
        super(context);
    }

    /**
     * Stores the builder but does not inflate anything. initView is still required, and it
     * overwrites this builder with its own argument.
     */
    public TopLineMediaView(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }
    /**
     * Constructor used for XML inflation. As with the others, the view is empty until initView
     * runs.
     */
    public TopLineMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the bucket names in list order and stops at the first whose "name/" segment occurs
     * anywhere in an http string. It then stores the prefix before the last occurrence of that
     * segment in UpLoadImageVideoFragment.picUrl. For example, for a URL ending in /news/a.jpg,
     * picUrl becomes everything before news/. The match is a plain substring, so a short name such
     * as im also matches inside a longer segment ending in im/. Empty or non-http input leaves
     * picUrl unchanged.
     */
    public static void formatPicStr(String picStr) {
        for (String str: TopLineMediaView.getBuketType()) {
            if (!TextUtils.isEmpty(picStr) && picStr.startsWith("http") && picStr.contains(str + "/")) {
                UpLoadImageVideoFragment.picUrl = picStr.substring(0, picStr.lastIndexOf(str + "/"));
                break;
            }
        }
    }

    /**
     * Returns the static list itself, not a copy, so anything a caller adds is seen by every later
     * caller. The null check and the empty check both lead to the same default fill.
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
     * Packs the size limit and the three source switches into a new Bundle under the EXTRA_ keys.
     * The overloads below add the record time, the hint, or the hint plus a background colour.
     */
    public static Bundle getBundle2Me(Context context, int size, boolean allowPhoto, boolean allowVideo, boolean allowGallery) {
        Bundle bundle = new Bundle();

        bundle.putInt(EXTRA_SIZE, size);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);

        return bundle;
    }

    /**
     * Same as the four-flag overload, plus EXTRA_RECORD_TIME.
     */
    public static Bundle getBundle2Me(Context context, int size, boolean allowPhoto, boolean allowVideo, boolean allowGallery, int record_time) {
        Bundle bundle = new Bundle();

        bundle.putInt(EXTRA_SIZE, size);
        bundle.putInt(EXTRA_RECORD_TIME, record_time);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);

        return bundle;
    }

    /**
     * Same as the four-flag overload, plus the hint text under EXTRA_HINT.
     */
    public static Bundle getBundle2Me(Context context, int size, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint) {

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, size);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);

        return bundle;
    }


    /**
     * Adds both the hint and a background colour under BG_COLOR.
     */
    public static Bundle getBundle2Me(Context context, int size, boolean allowPhoto, boolean allowVideo, boolean allowGallery, String hint, int bg_color) {

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SIZE, size);
        bundle.putBoolean(EXTRA_PHOTO, allowPhoto);
        bundle.putBoolean(EXTRA_VIDEO, allowVideo);
        bundle.putBoolean(EXTRA_GALLERY, allowGallery);
        bundle.putString(EXTRA_HINT, hint);
        bundle.putInt(BG_COLOR, bg_color);
        return bundle;
    }

    private void addLocalPic(String pic_path, String s_url) {
        VideoPicUploadEntity entity = new VideoPicUploadEntity();
        entity.setFile_type(1);
        entity.setUrl_type(0);
        entity.setPre_url(s_url);
        entity.setV_url(s_url);
        entity.setPic_local_path(pic_path);
        entity.setAdd_time(System.currentTimeMillis());
        List<VideoPicUploadEntity> localEntities = new ArrayList<>();
        localEntities.add(entity);
        if (uploadEntities == null) {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.add(entity);
        saveUpPic(localEntities);
    }


    /**
     * Creates a local video entity whose pre_url and v_url both hold the video path, adds it to
     * uploadEntities and starts the upload at once through saveUpPic.
     */
    public void addVideo(String pic_path, String video_url, int start, int end) {

        VideoPicUploadEntity entity = new VideoPicUploadEntity();
        entity.setFile_type(1);
        entity.setUrl_type(0);
        entity.setPre_url(video_url);
        entity.setV_url(video_url);
        entity.setPic_local_path(pic_path);
        // Together with pre_url, add_time is what uploadVideo's callbacks and the no-network
        // branch of upFile use to find this entity again.
        entity.setAdd_time(System.currentTimeMillis());

        // saveUpPic takes a list, so the entity is wrapped. The same object is added to
        // uploadEntities, so status changes made during the upload are what the grid shows.
        List<VideoPicUploadEntity> localEntities = new ArrayList<>();
        localEntities.add(entity);
        if (uploadEntities == null) {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.add(entity);
        saveUpPic(localEntities);
    }

    /**
     * Adds the entity right away so it shows in the list, then runs the external video editor on a
     * new thread with the clip range and background music. The editor's output replaces the file
     * at video_url, and only then does the upload start. Every status or adapter change from the
     * worker thread is posted back through the view.
     */
    public void addVideo(String pic_path, String video_url, String music_path, final String start, final String end) {
        final VideoPicUploadEntity entity = new VideoPicUploadEntity();
        entity.setFile_type(1);
        entity.setUrl_type(0);
        entity.setPre_url(video_url);
        entity.setV_url(video_url);
        entity.setPic_local_path(pic_path);
        entity.setAdd_time(System.currentTimeMillis());

        final List<VideoPicUploadEntity> localEntities = new ArrayList<>();
        localEntities.add(entity);
        if (uploadEntities == null) {
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.add(entity);
        // Refreshes before the editor runs so the new item is visible during the edit.
        refreshAdapters();

        YMTExecutors.getNewThreadExecutor().execute(new YmtTask("TopLineMediaView-addMusic") {
            @Override
            public void execute() {
                final Draft draft = new Draft();
                draft.setVideoPath(video_url);
                if (music_path != null) {
                    draft.setBgmPath(music_path);
                }
                // start and end come from string broadcast extras. A null or non-numeric value is
                // logged and leaves that clip time unset on the Draft.
                try {
                    draft.setClipStartTime(Long.parseLong(start));
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/TopLineMediaView$3");
                    e.printStackTrace();
                }
                try {
                    draft.setClipEndTime(Long.parseLong(end));
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/TopLineMediaView$3");
                    e.printStackTrace();
                }

                // Shows the item as in progress (status 0) while the router call below blocks this
                // worker thread.
                TopLineMediaView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        entity.setStatus(0);
                        refreshAdapters();
                    }
                });

                // Router status 0 is taken as success. The editor's "output" file is renamed onto
                // video_url, so the upload reads the edited video from the path the entity already
                // holds as pre_url.
                YmtResult result = YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.tools", buildVideoEditorIntent(draft));
                if (result.status == 0) {
                    final String stringExtra = result.data.getStringExtra("output");
                    new File(stringExtra).renameTo(new File(video_url));
                    TopLineMediaView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so that upFile, which sets status and refreshes adapters,
                            // runs on the view's thread.
                            saveUpPic(localEntities);
                        }
                    });

                } else {
                    // An editor failure marks the item failed (-1). A retry from the adapter sends
                    // whatever file is at video_url through saveUpPic.
                    TopLineMediaView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            entity.setStatus(-1);
                            refreshAdapters();
                        }
                    });
                }
            }
        });
    }

    /**
     * Routes already-picked items through the normal picker path. It wraps them under "pictures"
     * and calls onActivityResult with request code 9877 and result code -1 (Activity.RESULT_OK),
     * so TakePhotoManager parses them like any other selection.
     */
    public void addVideoImageList(List<PhotoItem> photoItems) {
        Intent intent = new Intent();
        intent.putExtra("pictures", (Serializable) photoItems);
        onActivityResult(9877, -1, intent);
    }

    /**
     * Clip times are sent only when the end is positive and after the start. For example, start
     * 1000 and end 5000 send both values, while an end of 0 or an end not above the start sends
     * neither.
     */
    private static Intent buildVideoEditorIntent(Draft draft) {
        Intent intent = new Intent("video_editor");
        intent.putExtra("videoin", draft.getVideoPath());
        if (draft.getClipEndTime() > 0 && draft.getClipEndTime() > draft.getClipStartTime()) {
            intent.putExtra("clipStartTime", draft.getClipStartTime());
            intent.putExtra("clipEndTime", draft.getClipEndTime());
        }
        // With background music, the original video track stays at full volume (1.0) and the music
        // is mixed in at half volume (0.5).
        if (draft.getBgmPath() != null) {
            intent.putExtra("audioin", draft.getBgmPath());
            intent.putExtra("videoVolume", 1.0f);
            intent.putExtra("audioVolume", 0.5f);
        }
        return intent;
    }

    /**
     * Removes the first entity whose pre_url or v_url equals the given path, and ignores an empty
     * path. After a successful video upload v_url holds the server URL, so from then on only
     * pre_url can match.
     */
    private void removeVideoEntity(String s_url) {
        if (TextUtils.isEmpty(s_url)) {
            return;
        }
        VideoPicUploadEntity uploadEntity = null;
        for (VideoPicUploadEntity videoPicUploadEntity : uploadEntities) {
            if (videoPicUploadEntity.getPre_url().equals(s_url) || videoPicUploadEntity.getV_url().equals(s_url)) {
                uploadEntity = videoPicUploadEntity;
                break;
            }
        }
        if (uploadEntity != null) {
            uploadEntities.remove(uploadEntity);
        }
    }

    /**
     * The inflated layout, whether custom or default, must contain rl_container, pic_hint_tv,
     * pic_gv and rv_list, because these are looked up and cast without checks.
     */
    private void initViews() {

        if (builder != null && builder.getLayout_id() != 0) {
            View.inflate(getContext(), builder.getLayout_id(), this);
        } else {
            View.inflate(getContext(), R.layout.layout_pic_gridview, this);
        }

        containerLayout = (RelativeLayout) this.findViewById(R.id.rl_container);

        // A custom size is applied only when both width and height are positive. Setting just one
        // of them leaves the layout's own size.
        if (builder != null && builder.getWidth() > 0 && builder.getHeight() > 0) {
            LayoutParams containLayoutParams = new LayoutParams(builder.getWidth(), builder.getHeight());
            containerLayout.setLayoutParams(containLayoutParams);
        }

        hintView = (TextView) this.findViewById(R.id.pic_hint_tv);
        // The hint is parsed as HTML. With no builder or an empty hint, the hint row is hidden.
        if (builder != null && !TextUtils.isEmpty(builder.getHint())) {
            hintView.setText(Html.fromHtml(builder.getHint()));
            hintView.setTextSize(DisplayUtil.getDimenSize(R.dimen.px_28));

            if (builder.getBg_color() != 0) {
                hintView.setBackgroundColor(builder.getBg_color());
            }
            // Changes the existing layout params object in place. A margin of 0 or less keeps the
            // margin from the layout.
            if (builder.getHint_margin() > 0) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) hintView.getLayoutParams();
                layoutParams.leftMargin = builder.getHint_margin();
            }
        } else {
            hintView.setVisibility(GONE);
        }
        gridView = (GridView) this.findViewById(R.id.pic_gv);
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_list);
        if (builder != null && builder.getWidth() > 0 && builder.getHeight() > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(builder.getWidth(), builder.getHeight());
            recyclerView.setLayoutParams(layoutParams);
        }

        // Only the DEFAULT style gets an adapter here. With no builder, no adapter is created and
        // the grid stays empty.
        if (builder != null && builder.getList_style() == LIST_STYLE_DEFAULT) {
            setupAdapter();
        }
    }

    /**
     * Builds a new adapter over uploadEntities each time it is called, which also happens from
     * initGv and clearPicGridView. The adapter's retry callback re-uploads a single entity, and
     * its confirm callback is forwarded to the DataChangeListener.
     */
    private void setupAdapter() {
        if (builder != null) {
            mediaAdapter = new TopLineMediaAdapter(this.getContext(), builder, firstItemAdd, hintView, uploadEntities);
            mediaAdapter.setIsCanChick(builder.isAddPic());
            mediaAdapter.setRetryListener(new TopLineMediaAdapter.RetryListener() {
                @Override
                public void retry(VideoPicUploadEntity uploadEntity) {
                    retryUpload(uploadEntity);
                }

                @Override
                public void refreshConfirm() {
                    notifyDataChange();
                }
            });
            mediaAdapter.setAdd_pic_img_id(builder.getAdd_pic_img_id());
            recyclerView.setVisibility(View.GONE);
            gridView.setNumColumns(builder.getGrid_column());
            gridView.setAdapter(mediaAdapter);

        }
    }

    /**
     * Only effective once the grid adapter exists. notifyDataSetInvalidated makes the GridView
     * rebuild its cells with the new clickable state.
     */
    public void setIsCanAddPic(boolean isCanChick) {
        if (mediaAdapter != null) {
            mediaAdapter.setIsCanChick(isCanChick);
            mediaAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Writes the builder's private limitSize directly, which is allowed because Builder is nested
     * here. leftSize is not changed.
     */
    public void setAllowedSize(int size) {
        if (builder != null) {
            builder.limitSize = size;
        }
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetInvalidated();
        }
    }

    public void setDataChangeListener(DataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    /**
     * Converts draft entries that store bare file names into full URLs, changing the given
     * entities in place. It does not add them to uploadEntities.
     */
    public void handleDraftList(List<VideoPicUploadEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (VideoPicUploadEntity entity : list) {
            // Pictures with no p_url are skipped and keep their old url_type. Otherwise pre_url
            // becomes the full picture URL, p_url is looked up from SavedPicPath, and url_type 1
            // marks the entity as remote.
            if (entity.getFile_type() == 0) {
                if (TextUtils.isEmpty(entity.getP_url()))
                    continue;
                String p_url = "http://img.example/" + entity.getP_url();
                entity.setPre_url(p_url);
                entity.setP_url(SavedPicPath.getInstance().getUploadPic(p_url));
                entity.setUrl_type(1);
            } else if (entity.getFile_type() == 1) {
                String v_url = "http://video.example/" + entity.getV_url();
                entity.setV_url(v_url);
                entity.setPre_url(v_url.replace("mp4", "jpeg"));
                entity.setUrl_type(1);
            }
        }
    }

    /**
     * Server entries already carry full URLs, so no prefix is added. Pictures get the same pre_url
     * and p_url treatment as drafts, and videos are only flagged remote when both v_url and
     * pre_url are present.
     */
    public void handleServerList(List<VideoPicUploadEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (VideoPicUploadEntity entity : list) {
            if (entity.getFile_type() == 0) {
                if (TextUtils.isEmpty(entity.getP_url()))
                    continue;
                String p_url = entity.getP_url();
                entity.setPre_url(p_url);
                entity.setP_url(SavedPicPath.getInstance().getUploadPic(p_url));
                entity.setUrl_type(1);
            } else if (entity.getFile_type() == 1) {
                if (TextUtils.isEmpty(entity.getV_url()) ||
                        TextUtils.isEmpty(entity.getPre_url())) {
                    continue;
                }
                entity.setUrl_type(1);
            }
        }
    }

    /**
     * Runs on the io thread from handlerActivityResult and returns the raw list produced by
     * TakePhotoManager for this request code and intent.
     */
    private List handlePickResult(int requestCode, Intent data, String s) {
        return TakePhotoManager.getInstance().handlerPicPickResult(requestCode, data, this.getContext(), new Object());
    }

    /**
     * 从系统选择照片,解析
     */
    @Nullable
    public Observable<List<VideoPicUploadEntity>> handlerActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns null, and onActivityResult then just closes the dialog.
        if (resultCode == Activity.RESULT_CANCELED) {
            return null;
        }

        // Observable.just only provides a trigger. Parsing runs in map on the io scheduler and
        // results arrive on the main thread, where handlePicResults changes views. Nothing runs
        // until the caller subscribes.
        Observable<List<VideoPicUploadEntity>> request = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<VideoPicUploadEntity>>() {
                    @Override
                    public List<VideoPicUploadEntity> call(String s) {
                        return handlePickResult(requestCode, data, s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        return request;

    }

    private void handlePicResults(List<VideoPicUploadEntity> localEntities) {
        // An empty parse result closes the progress dialog that onActivityResult opened and shows
        // a failure toast.
        if (localEntities == null || localEntities.size() == 0) {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showInCenter(BaseYMTApp.getApp().getString(R.string.get_pic_fail));
            return;
        }
        //来源为top_line且已添加数量达到上限时，清空已添加的文件
        if(builder!=null && SOURCE_TOP_LINE.equals(builder.getSource())){
            // Top-line sources replace a full list. With limit 1 and one item already present, the
            // list is cleared before the new picture is added. With limit 3, two items and two new
            // ones, nothing is cleared and the list grows to four.
            if(uploadEntities != null && uploadEntities.size() >= builder.getLimit_size()) {
                uploadEntities.clear();
                refreshGv();
            }
        }
        // New entities are appended before uploading, so response lookups in uploadPicture can
        // find them.
        uploadEntities.addAll(localEntities);
        saveUpPic(localEntities);
    }

    public void saveUpPic(List<VideoPicUploadEntity> picUploadEntities) {
        // Null or empty input does nothing, so no progress dialog is dismissed and no refresh
        // happens.
        if (picUploadEntities != null && picUploadEntities.size() > 0) {
            upFile(picUploadEntities);
        }
    }


    /**
     * Closes the picker's progress dialog first, because results of the picker path end here.
     * Network type 0 is treated as offline: one toast is shown, and each entity is marked failed
     * without a request.
     */
    public void upFile(List<VideoPicUploadEntity> picUploadEntities) {
        DialogHelper.dismissProgressDialog();
        if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) {
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
        }
        for (VideoPicUploadEntity entity : picUploadEntities) {
            // Connectivity is checked again per entity. The failed mark is set on the element of
            // uploadEntities with the same pre_url and add_time, and the callback fires once for
            // each entity that fails this way.
            if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) { //没网，标记失败
                LogUtil.logWarning("upload pic_video fail", "net error");
                for (VideoPicUploadEntity uploadEntity : uploadEntities) {
                    if (uploadEntity.getPre_url().equals(entity.getPre_url()) && uploadEntity.getAdd_time() == entity.getAdd_time()) {
                        uploadEntity.setStatus(-1);
                        if (uploadCallback != null) {
                            uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                        }
                        break;
                    }
                }
                continue;
            }
            // Status 0 is set before dispatch, so isCompleteUpLoad reports false until the
            // response arrives.
            entity.setStatus(0);
            if (entity.getFile_type() == 0) {
                uploadPicture(entity);
            } else if (entity.getFile_type() == 1) {
                uploadVideo(entity);
            }
        }
        // A single refresh after the loop covers every entity dispatched or failed in it.
        refreshAdapters();
    }

    /**
     * Single-entity form used by isBatchRetry. Unlike the list form, it shows the offline toast on
     * every call and does not touch the progress dialog.
     */
    public void upFile(VideoPicUploadEntity entity) {
        if (entity == null)
            return;
        if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) { //没网，标记失败
            ToastUtil.showInCenter("当前无网络请检查网络设置！");
            for (VideoPicUploadEntity uploadEntity : uploadEntities) {
                LogUtil.logWarning("upload pic_video fail", "net error");
                if (uploadEntity.getPre_url().equals(entity.getPre_url()) && uploadEntity.getAdd_time() == entity.getAdd_time()) {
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
        refreshAdapters();
    }

    /**
     * refreshAdapters already picks the adapter that matches the list style. Both checks call it,
     * so with both adapters set it runs twice.
     */
    public void refreshGv() {

        if (mediaAdapter != null) {
            refreshAdapters();  //更新
        }
        if (recycleAdapter != null) {
            refreshAdapters();
        }
    }

    /**
     * Without a builder nothing is refreshed. In the horizontal style the list scrolls to the last
     * item, but only when the RecyclerView already has children laid out.
     */
    private void refreshAdapters(){
        if(builder==null){
            return;
        }
        switch (builder.getList_style()){
            case LIST_STYLE_DEFAULT:
                if(mediaAdapter!=null){
                    mediaAdapter.notifyDataSetChanged();
                }
                break;
            case LIST_STYLE_HORIZONTAL:
                if (recycleAdapter != null) {
                    recycleAdapter.notifyDataSetChanged();
                    if(recyclerView.getChildCount()>0){
                        recyclerView.smoothScrollToPosition(recycleAdapter.getItemCount()-1);
                        LogUtil.logInfo("media",""+(recycleAdapter.getItemCount()-1));
                    }
                }
                break;
        }
    }
    /**
     * 上传图片
     */
    private void uploadPicture(final VideoPicUploadEntity file) {
        // Before upload, a picture's pre_url is its local file path. A missing file fails at once
        // and no request is sent.
        final String picFilePath = file.getPre_url();
        if (!new File(picFilePath).exists()) {
            LogUtil.logWarning("upload pic fail", "file not exists");
            file.setStatus(-1);
            refreshAdapters();
            if (uploadCallback != null) {
                uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
            }
            return;
        }

        // Tells the listener that an upload is in progress before the request is sent.
        if (uploadCallback != null) {
            uploadCallback.onUpload(false, uploadEntities);
        }
        // Without a builder no request is sent, and the entity keeps the status 0 that upFile gave
        // it.
        if (builder != null) {
            final PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest(picFilePath, builder.getBucket() != null ? builder.getBucket() : "");
            API.fetchInView(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse dataResponse) {
                    if (!(request instanceof PublishPictureUploadApi.PublishPictureUploadRequest)) {
                        return;
                    }
                    PublishPictureUploadApi.PublishPictureUploadRequest uploadRequest = (PublishPictureUploadApi.PublishPictureUploadRequest) request;
                    // The path is read from the request that came back, not from the captured
                    // entity, so the lookup follows the response actually received.
                    String picFilePath = uploadRequest.picFilePath;
                    VideoPicUploadEntity mStatusFile = null;
                    for (VideoPicUploadEntity entity : uploadEntities) {
                        // The response is matched to its entity by the pre_url it carries. For
                        // pictures the add time is not compared, so when two entries share a path,
                        // the first one in the list gets the result.
                        if (picFilePath != null && entity.getPre_url().equals(picFilePath)) {
                            mStatusFile = entity;
                            break;
                        }
                    }
                    // If the entity was removed or cleared meanwhile, the response is only logged,
                    // with no callback and no refresh.
                    if (mStatusFile == null) {
                        Trace.warnTraceDetail("upload pic fail", "data error log_id = "
                                + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$4");
                        return;
                    }
                    // A null response is marked failed here and again in the else branch below.
                    if (dataResponse == null) {
                        mStatusFile.setStatus(-1);
                        Trace.warnTraceDetail("upload pic fail", "dataResponse is null log_id = "
                                + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$4");
                    }
                    if (dataResponse != null && !dataResponse.isStatusError()) {
                        // On status 0, p_url takes the server's picture name and SavedPicPath
                        // records the local path and its uploaded picture. The entity is marked
                        // done.
                        if (dataResponse.getStatus() == 0) {
                            String picture = dataResponse.getPicture();
                            if (picture != null) {
                                mStatusFile.setP_url(picture);
                            }
                            mStatusFile.setStatus(1);
                            if (picFilePath != null) {
                                if (picture != null) {
                                    SavedPicPath.getInstance().putUpLoadFile(picFilePath, picture);
                                }
                                SavedPicPath.getInstance().putPicPath(picFilePath);
                            }
                            // The hint row is hidden after the first successful upload.
                            hintView.setVisibility(GONE);
                        } else {
                            mStatusFile.setStatus(-1);
                            Trace.warnTraceDetail("upload pic fail", "status is error log_id = "
                                    + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$4");
                        }
                    } else {
                        mStatusFile.setStatus(-1);
                        Trace.warnTraceDetail("upload pic fail", "dataResponse is not success log_id = "
                                + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$4");
                    }
                    // The listener learns whether any entity is still in flight before the grid is
                    // redrawn.
                    if (uploadCallback != null) {
                        uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                    }
                    refreshAdapters();
                }

                @Override
                public void failedResponse(int statusCode, String strResponse, Header[] headers) {
                    super.failedResponse(statusCode, strResponse, headers);
                    String picFilePath = request.picFilePath;
                    VideoPicUploadEntity mStatusFile = null;
                    for (VideoPicUploadEntity entity : uploadEntities) {
                        if (picFilePath != null && entity.getPre_url().equals(picFilePath)) {
                            mStatusFile = entity;
                            break;
                        }
                    }
                    if (mStatusFile == null) {
                        return;
                    }
                    mStatusFile.setStatus(-1);
                    Trace.warnTraceDetail("upload pic fail", "failedResponse log_id = "
                            + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$4");
                    if (uploadCallback != null) {
                        uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                    }
                    refreshAdapters();
                }
            }, this);
        }
    }

    /**
     * 上传视频
     */
    private void uploadVideo(final VideoPicUploadEntity file) {
        // A missing video file fails immediately, the same way a missing picture does in
        // uploadPicture.
        final String videoFilePath = file.getPre_url();
        if (!new File(videoFilePath).exists()) {
            Trace.warnTraceDetail("upload video fail", "file not exists",
                    "com/ymt360/app/plugin/common/view/TopLineMediaView");
            file.setStatus(-1);
            refreshAdapters();
            if (uploadCallback != null) {
                uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
            }
            return;
        }
        if (builder != null) {
            final PublishVideoUploadApi.UpLoadVideoRequest request = new PublishVideoUploadApi.UpLoadVideoRequest(videoFilePath, builder.getBucket() == null ? "" : builder.getBucket(), builder.getCover());
            // Unlike pictures, video responses are matched on both the path and this add time. Two
            // adds of the same path therefore resolve to their own entities.
            request.addTime = file.getAdd_time();
            if (uploadCallback != null) {
                uploadCallback.onUpload(false, uploadEntities);
            }
            API.fetchInView(request, new APICallback<PublishVideoUploadApi.UploadVideoResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, final PublishVideoUploadApi.UploadVideoResponse response) {
                    if (!(request instanceof PublishVideoUploadApi.UpLoadVideoRequest)) {
                        return;
                    }
                    PublishVideoUploadApi.UpLoadVideoRequest uploadRequest = (PublishVideoUploadApi.UpLoadVideoRequest) request;
                    String videoFilePath = uploadRequest.videoFilePath;
                    long addTime = uploadRequest.addTime;
                    VideoPicUploadEntity videPicEntity = null;
                    for (VideoPicUploadEntity entity : uploadEntities) {
                        if (videoFilePath != null && entity.getPre_url().equals(videoFilePath) && entity.getAdd_time() == addTime) {
                            videPicEntity = entity;
                            break;
                        }
                    }
                    if (videPicEntity == null) {
                        Trace.warnTraceDetail("upload video fail", "data error log_id = "
                                + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$5");
                        return;
                    }
                    if (response == null) {
                        videPicEntity.setStatus(-1);
                        Trace.warnTraceDetail("upload video fail", "dataResponse is null log_id = "
                                + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$5");
                    }
                    // On success, v_url becomes the server URL while pre_url keeps the local path,
                    // which the matching above and getImageLocalPathList rely on.
                    if (response != null && !response.isStatusError()) {
                        if (response.getStatus() == 0) {
                            String videoUrl = response.getVideo();
                            if (videoUrl != null) {
                                videPicEntity.setV_url(videoUrl);
                            }
                            videPicEntity.setStatus(1);
                            hintView.setVisibility(GONE);
                        } else {
                            videPicEntity.setStatus(-1);
                            Trace.warnTraceDetail("upload video fail", "status is error log_id = "
                                    + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$5");
                        }
                    } else {
                        videPicEntity.setStatus(-1);
                        Trace.warnTraceDetail("upload video fail", "dataResponse is not success log_id = "
                                + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$5");
                    }

                    if (uploadCallback != null) {
                        uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                    }
                    refreshAdapters();
                }

                @Override
                public void failedResponse(int statusCode, String strResponse, Header[] headers) {
                    // Matches the failed request by path and add time, marks that entity failed,
                    // notifies the listener and redraws.
                    super.failedResponse(statusCode, strResponse, headers);
                    String videoFilePath = request.videoFilePath;
                    long addTime = request.addTime;
                    VideoPicUploadEntity videPicEntity = null;
                    for (VideoPicUploadEntity entity : uploadEntities) {
                        if (videoFilePath != null && entity.getPre_url().equals(videoFilePath) && entity.getAdd_time() == addTime) {
                            videPicEntity = entity;
                            break;
                        }
                    }
                    if (videPicEntity == null) {
                        return;
                    }
                    videPicEntity.setStatus(-1);
                    if (uploadCallback != null) {
                        uploadCallback.onUpload(isCompleteUpLoad(), uploadEntities);
                    }
                    Trace.warnTraceDetail("upload video fail", "failedResponse log_id = "
                            + this.getHeaders("X-Logid"), "com/cyrotec/app/plugin/common/view/TopLineMediaView$5");
                    refreshAdapters();
                }

                @Override
                public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                    super.receivedResponse(iapiRequest, dataResponse);
                }

            }, this);
        }
    }

    /**
     * Must be called before the view is used. It stores the builder and uses the context as the
     * data-change listener. It throws when a builder is given with an empty bucket, while a null
     * builder skips this check.
     */
    public void initView(final Context context, final Builder builder) {
        this.builder = builder;
        this.dataChangeListener = context;
        if (builder != null && TextUtils.isEmpty(builder.getBucket())) {
            throw new NullPointerException("UpLoadImageVideoFragment bucket is null");
        }
        if (receiver == null) {
            // The receiver reads the builder passed to this first initView call. Because it is
            // created only once, later calls with a different builder leave it reading the first
            // one.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent != null && INTENT_VIDEO_RECORDER_DONE.equals(intent.getAction())) {
                        //来源为top_line且已添加数量达到上限时，清空已添加的文件
                        if(SOURCE_TOP_LINE.equals(builder.getSource())){
                            if (uploadEntities != null && uploadEntities.size() >= builder.getLimit_size()) {
                                uploadEntities.clear();
                                refreshGv();
                            }
                        }
                        // The preview path becomes the entity's pre_url and the upload source, the
                        // video path is the file given to the editor, and the clip times arrive as
                        // strings.
                        addVideo(intent.getStringExtra("videoPreviewFilePath"), intent.getStringExtra("videoFilePath")
                                , intent.getStringExtra("musicFilePath")
                                , intent.getStringExtra("clipStartTime"), intent.getStringExtra("clipEndTime"));
                        // Records that the video set changed through a broadcast. Nothing in this
                        // class resets the flag.
                        isAddDeleVideo = true;
                        refreshGv();
                    } else if (intent != null && INTENT_REMOVED_RECORDED.equals(intent.getAction())) {
                        removeVideoEntity(intent.getStringExtra("videoPreviewFilePath"));
                        isAddDeleVideo = true;
                        refreshGv();
                    }
                }
            };
            // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach
            // the receiver. unRegisterReceiver undoes the registration.
            IntentFilter intentFilter = new IntentFilter(INTENT_VIDEO_RECORDER_DONE);
            intentFilter.addAction(INTENT_REMOVED_RECORDED);
            intentFilter.addAction(INTENT_VIDEO_RECORDER_QUPAI_INIT_FAILED);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        }

        // Runs last, so initViews and setupAdapter see the builder just stored.
        initViews();
    }

    /**
     * Returns a new list holding the same entity objects, limited to those with a non-empty
     * pre_url.
     */
    public List<VideoPicUploadEntity> getVideoPicEntities() {
        List<VideoPicUploadEntity> picUploadEntities = new ArrayList<>();
        for (VideoPicUploadEntity videoPicUploadEntity : uploadEntities) {
            if (!TextUtils.isEmpty(videoPicUploadEntity.getPre_url())) {
                picUploadEntities.add(videoPicUploadEntity);
            }
        }
        return picUploadEntities;
    }
    /**
     * Replaces the contents but keeps the list object that setupAdapter passed to the adapter. A
     * null argument throws in addAll. No refresh is done here.
     */
    public void setVideoPicEntities(List<VideoPicUploadEntity> entities){
        if(uploadEntities!=null){
            uploadEntities.clear();
        }else{
            uploadEntities = new ArrayList<>();
        }
        uploadEntities.addAll(entities);
    }

    /**
     * Builds detached entities carrying only the file type and the server-side reference, and
     * includes only items with status 1. Failed or in-flight items are left out.
     */
    public List<VideoPicUploadEntity> getUpLoadEntities() {
        List<VideoPicUploadEntity> picUploadEntities = new ArrayList<>();
        for (VideoPicUploadEntity entity : uploadEntities) {
            VideoPicUploadEntity upLoadEntity = new VideoPicUploadEntity();
            upLoadEntity.setFile_type(entity.getFile_type());
            if (entity.getFile_type() == 0 &&
                    !TextUtils.isEmpty(entity.getP_url()) && entity.getStatus() == 1) {
                upLoadEntity.setP_url(SavedPicPath.getInstance().getUploadPic(entity.getP_url()));
                picUploadEntities.add(upLoadEntity);
            } else if (entity.getFile_type() == 1 &&
                    !TextUtils.isEmpty(entity.getV_url()) && entity.getStatus() == 1) {
                upLoadEntity.setV_url(SavedPicPath.getInstance().getUploadVideo(entity.getV_url()));
                // A video's cover is copied only when it is already an http URL, so a local
                // preview path is not included.
                if (!TextUtils.isEmpty(entity.getPre_url()) && entity.getPre_url().startsWith("http")) {
                    upLoadEntity.setPre_url(entity.getPre_url());
                }
                picUploadEntities.add(upLoadEntity);
            }
        }
        return picUploadEntities;
    }


    public void unRegisterReceiver() {
        if (receiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * 通知数据变化
     */
    private void notifyDataChange() {
        // The instanceof test also covers the null check. A Context stored by initView is used
        // only when it implements the interface.
        if (dataChangeListener != null && dataChangeListener instanceof DataChangeListener) {
            DataChangeListener listener = (DataChangeListener) dataChangeListener;
            listener.dataChange();
        }

    }

    public interface DataChangeListener {
        void dataChange();
    }

    /**
     * Wraps one entity so a retry goes through the same saveUpPic path as a new item.
     */
    private void retryUpload(VideoPicUploadEntity uploadEntity) {
        List<VideoPicUploadEntity> entities = new ArrayList<>();
        entities.add(uploadEntity);
        saveUpPic(entities);
    }

    /**
     * Re-sends every entity whose status is not 1. This includes entities still at 0, which get a
     * second request.
     */
    public void isBatchRetry() {
        for (VideoPicUploadEntity uploadEntity : uploadEntities) {
            if (uploadEntity.getStatus() != 1) {
                upFile(uploadEntity);
            }
        }

    }

    /**
     * Returns false when no grid adapter exists.
     */
    public boolean getIsDeletePic() {
        boolean b = false;
        if (mediaAdapter != null)
            b = mediaAdapter.getIsDeletePic();
        return b;
    }

    /**
     * Returns true when no entity is at status 0, so failed items count as complete. Statuses 1
     * and -1 give true, 1 and 0 give false, and an empty list gives true.
     */
    public boolean isCompleteUpLoad() {
        boolean b = true;
        if (uploadEntities == null)
            return b;
        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getStatus() == 0) {
                b = false;
                break;
            }
        }
        return b;
    }


    /**
     * Returns true only when nothing is in flight or failed. Statuses 1 and 1 give true, 1 and -1
     * give false, and an empty list gives true.
     */
    public boolean isSuccessUpLoad() {
        boolean b = true;
        if (uploadEntities == null)
            return b;
        for (VideoPicUploadEntity entity : uploadEntities) {
            if (entity.getStatus() == 0 ||
                    entity.getStatus() == -1) {
                b = false;
                break;
            }
        }
        return b;
    }


    /**
     * 清除相册内容
     */
    public void clearPicGridView(boolean isAll) {
        // Empties the shared list and rebuilds the grid adapter only if one already existed.
        uploadEntities.clear();
        if (mediaAdapter != null) {
            setupAdapter();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 临时文件
     */
    public String newOutgoingMp4TempPath() {
        // Creates the recordings folder under the app root if needed. The returned file name is
        // fixed, so each call points at the same temp file.
        File pathFile = new File(BaseYMTApp.getApp().getRootDir() + File.separator + "recordedVideos");
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        return (BaseYMTApp.getApp().getRootDir() + File.separator + "recordedVideos" + File.separator  + "temp.mp4");
    }

    /**
     * Collects v_url of the video entities. This is the local path before upload and the server
     * URL after success.
     */
    public List<String> getVideoPath() {
        if (videoPathList == null) {
            videoPathList = new ArrayList<>();
        } else {
            videoPathList.clear();
        }

        for (VideoPicUploadEntity videoPicUploadEntity : uploadEntities) {
            if (videoPicUploadEntity.getFile_type() == 1 && !TextUtils.isEmpty(videoPicUploadEntity.getV_url())) {
                videoPathList.add(videoPicUploadEntity.getV_url());
            }
        }

        return videoPathList;

    }

    /**
     * Collects v_url of the picture entries (file_type 0) and skips any that are empty.
     */
    public List<PicNameEntity> getFileNameList() {
        if (fileNameList == null) {
            fileNameList = new ArrayList<>();
        } else {
            fileNameList.clear();
        }
        for (VideoPicUploadEntity videoPicUploadEntity : uploadEntities) {
            if (videoPicUploadEntity.getFile_type() == 0 && !TextUtils.isEmpty(videoPicUploadEntity.getV_url())) {
                fileNameList.add(new PicNameEntity(videoPicUploadEntity.getV_url()));
            }
        }
        return fileNameList;
    }

    /**
     * Local pictures have url_type 0, and their pre_url is the file path. Remote entries from
     * drafts or the server are excluded.
     */
    public ArrayList<String> getImageLocalPathList() {
        ArrayList<String> result = new ArrayList<>();
        for (VideoPicUploadEntity videoPic : uploadEntities) {
            if (videoPic.getUrl_type() == 0
                    && videoPic.getFile_type() == 0
                    && !TextUtils.isEmpty(videoPic.getPre_url())) {
                result.add(videoPic.getPre_url());
            }
        }
        return result;
    }

    /**
     * Refills fileNameList first, then copies the non-empty file names into a new list.
     */
    public List<String> getStringListFileName() {
        List<String> lists = new ArrayList<>();
        getFileNameList();
        if (fileNameList != null && fileNameList.size() > 0) {
            for (PicNameEntity picNameEntity : fileNameList) {
                if (!TextUtils.isEmpty(picNameEntity.getFilename())) {
                    lists.add(picNameEntity.getFilename());
                }
            }
        }
        return lists;
    }

    /**
     * Called with false before each request, and with isCompleteUpLoad after each result or
     * failure. It receives the live uploadEntities list.
     */
    public interface UploadFileCallback {
        void onUpload(boolean isComplete, List<VideoPicUploadEntity> uploadEntities);
    }

    public void setUploadFileCallback(UploadFileCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }


    /**
     * Settings read by this view and its adapter. Each overridden setter returns this subclass so
     * calls can be chained.
     */
    public static class Builder extends UpLoadMediaView.Builder {
        /**
         * Read by the top-line clear rule in handlePicResults and in the receiver. setAllowedSize
         * changes it.
         */
        private int limitSize = 15;
        private int leftSize = 15;
        private boolean hasPic = true;
        private boolean hasVideo = true;
        private boolean clip = false;
        private int maxRecordTime = 8;
        private int minRecordTime = 0;
        /**
         * 3 * 1024 * 1024 = 3,145,728 bytes.
         */
        private int maxFileByte = 3 * 1024 * 1024;
        /**
         * 0 makes initViews inflate the default layout.
         */
        private int layoutId;
        private String bucket;
        private String source = "";
        private boolean needCrop = false;
        private boolean allowGallery = true;
        private boolean addPic = true;
        /**
         * Passed to GridView.setNumColumns in setupAdapter.
         */
        private int gridColumn = 5;
        private int emptyPhotoCount = 2;
        private int hintMargin;
        /**
         * Used only when both width and height are above 0.
         */
        private int width;
        private int height = 0;
        private int add_pic_img_id;

        /**
         * A bgColor of 0 leaves the hint background unchanged. listStyle defaults to 0, which is
         * LIST_STYLE_DEFAULT.
         */
        private int bgColor, listStyle;

        private int itemLayoutId;

        @Nullable
        private String hintText;

        @Override
        @Nullable
        public String getHint() {
            return hintText;
        }

        @Override
        public int getHint_margin() {
            return hintMargin;
        }


        /**
         * Passed to the video upload request in uploadVideo.
         */
        private int cover = 0;
        private boolean add_bgm = false;
        private boolean add_gif = false;

        private int selectIndex = 0;

        @Override
        public int getSelect_index() {
            return selectIndex;
        }

        @Override
        public void setSelect_index(int index) {
            this.selectIndex = index;
        }


        @Override
        public int getLeft_size() {
            return leftSize;
        }

        @Override
        public int getEmpty_photo_count() {
            return emptyPhotoCount;
        }


        @Override
        public Builder setEmpty_photo_count(int emptyPhotoCount) {
            this.emptyPhotoCount = emptyPhotoCount;
            return this;
        }


        @Override
        public Builder setLayout_id(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }


        @Override
        public Builder setLeft_size(int leftSize) {
            this.leftSize = leftSize;
            return this;
        }


        @Override
        public Builder setLimit_size(int size) {
            this.limitSize = size;
            return this;
        }

        @Override
        public Builder setHas_pic(boolean hasPic) {
            this.hasPic = hasPic;
            return this;
        }

        @Override
        public Builder setHas_video(boolean hasVideo) {
            this.hasVideo = hasVideo;
            return this;
        }


        @Override
        public Builder setClip(boolean clip) {
            this.clip = clip;
            return this;
        }

        @Override
        public Builder setMin_record_time(int minRecordTime) {
            this.minRecordTime = minRecordTime;
            return this;
        }

        @Override
        public Builder setMax_record_time(int maxRecordTime) {
            this.maxRecordTime = maxRecordTime;
            return this;
        }


        @Override
        public Builder setMax_file_byte(int maxFileByte) {
            this.maxFileByte = maxFileByte;
            return this;
        }

        @Override
        public Builder setHint(String hint) {
            this.hintText = hint;
            return this;
        }


        @Override
        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        @Override
        public Builder setBg_color(int bg_color) {
            this.bgColor = bg_color;
            return this;
        }


        @Override
        public Builder setList_style(int list_style) {
            this.listStyle = list_style;
            return this;
        }

        @Override
        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        @Override
        public Builder setNeedCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        @Override
        public Builder setAllow_gallery(boolean allowGallery) {
            this.allowGallery = allowGallery;
            return this;
        }


        @Override
        public Builder setAdd_pic_img_id(int add_pic_img_id) {
            this.add_pic_img_id = add_pic_img_id;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be part of a chain.
         */
        public void setItem_layout_id(int item_layout_id) {
            this.itemLayoutId = item_layout_id;
        }

        @Override
        public Builder setAddPic(boolean addPic) {
            this.addPic = addPic;
            return this;
        }

        @Override
        public boolean isAddPic() {
            return this.addPic;
        }

        @Override
        public Builder setGrid_column(int column) {
            this.gridColumn = column;
            return this;
        }


        @Override
        public Builder setHint_margin(int hint_margin) {
            this.hintMargin = hint_margin;
            return this;
        }


        @Override
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }


        @Override
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        @Override
        public Builder setCover(int cover) {
            this.cover = cover;
            return this;
        }

        @Override
        public Builder setAdd_bgm(boolean add_bgm) {
            this.add_bgm = add_bgm;
            return this;
        }

        @Override
        public Builder setAdd_gif(boolean add_gif) {
            this.add_gif = add_gif;
            return this;
        }


        @Override
        public boolean isHas_pic() {
            return hasPic;
        }

        @Override
        public boolean isHas_video() {
            return hasVideo;
        }

        @Override
        public boolean isClip() {
            return clip;
        }

        @Override
        public int getMin_record_time() {
            return minRecordTime;
        }

        @Override
        public int getMax_record_time() {
            return maxRecordTime;
        }

        @Override
        public int getMax_file_byte() {
            return maxFileByte;
        }

        @Override
        public int getLimit_size() {
            return limitSize;
        }

        @Override
        public int getLayout_id() {
            return layoutId;
        }

        @Override
        @Nullable
        public String getBucket() {
            return bucket;
        }

        @Override
        public int getBg_color() {
            return bgColor;
        }

        @Override
        public String getSource() {
            return source;
        }

        @Override
        public boolean needCrop() {
            return needCrop;
        }

        @Override
        public boolean isAllow_gallery() {
            return allowGallery;
        }

        @Override
        public int getGrid_column() {
            return gridColumn;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getCover() {
            return cover;
        }

        @Override
        public boolean isAdd_bgm() {
            return add_bgm;
        }

        @Override
        public boolean isAdd_gif() {
            return add_gif;
        }

        @Override
        public int getList_style() {
            return listStyle;
        }

        public int getItem_layout_id() {
            return itemLayoutId;
        }

        @Override
        public int getAdd_pic_img_id() {
            return add_pic_img_id;
        }
    }

    /**
     * Rebuilds the grid adapter over the current list. Without a builder, nothing happens.
     */
    public void initGv() {
        setupAdapter();
    }

    /**
     * Set to true by the receiver whenever a broadcast adds or removes a video.
     */
    public boolean isAddDeleVideo = false;

    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // The progress dialog is shown only when the view's context is an Activity.
        // handlePicResults on an empty result, or upFile, closes it.
        if (getContext() instanceof Activity){
            DialogHelper.showProgressDialog((Activity) this.getContext());
        }
        Observable<List<VideoPicUploadEntity>> request = handlerActivityResult(requestCode, resultCode, result);
        if (request == null) {
            DialogHelper.dismissDialog();
            return;
        }
        // Subscribing starts the io-thread parsing, and the parsed entities reach handlePicResults
        // on the main thread.
        request.subscribe(new Action1<List<VideoPicUploadEntity>>() {
            @Override
            public void call(List<VideoPicUploadEntity> localEntities) {
                handlePicResults(localEntities);
            }
        });
    }

    /**
     * Read only by setupAdapter, so it must be set before initView or initGv to have an effect.
     */
    public void setFirstItemAdd(boolean isFirstItemAdd){
        firstItemAdd = isFirstItemAdd;
    }
}
