/*
 * Shows the device's photo and video album as a three-column grid for picking a clip to edit, with
 * a fixed first tile that switches the host activity to its shooting tab. The grid fills through
 * PhotoItemProvider callbacks: onResume and the permission paths call reInit for the first page,
 * and scrolling near the bottom asks for the next page. providerPhotoItems either appends to the
 * shared `lists` or replaces it and rebuilds the adapter. Tapping a video records it as the
 * selection and, after a short delay, reads its metadata and routes to the video editor.
 * Selections are also kept in the static MediaSelector.photoItems, which onCreateView clears.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.didiglobal.booster.instrument.ShadowToast;
import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastCompat;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.sdk.media.tool.activity.ShootMediaActivity;
import com.cyrotec.app.sdk.media.tool.bean.PhotoAlbum;
import com.cyrotec.app.sdk.media.tool.bean.PhotoGridItem;
import com.cyrotec.app.sdk.media.tool.entity.MediaSelector;
import com.cyrotec.app.sdk.media.tool.gallery.YMTGalleryPicker;
import com.cyrotec.app.sdk.media.tool.gallery.ymtinternal.PhotoItemDataSource;
import com.cyrotec.app.sdk.media.tool.linstener.OnRecyclerViewPreloadMoreListener;
import com.cyrotec.app.sdk.media.tool.view.GridSpacingItemDecoration;
import com.cyrotec.app.sdk.media.tool.view.RecyclerPreloadView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@PageID("gallery_video")
@PageName("新发布器相册页")
@PageInfo(owner = "王五", business = "jishi", pageName = "工具-新发布器相册", pageSubtitle = "")
@NBSInstrumented
public class GalleryFragment extends YmtPluginFragment implements View.OnClickListener, OnRecyclerViewPreloadMoreListener, PhotoItemDataSource.PhotoItemProvider {

    /**
     * LIMIT_SIZE and LEFT_SIZE are both 1, so the selection check in the click handler allows at
     * most one picked item.
     */
    private static final int LIMIT_SIZE = 1;
    private static final int LEFT_SIZE = 1;

    public static final int TAB_SHOOT = 1;
    private RecyclerPreloadView photo_RecyclerView;
    @SuppressFieldNotInitialized
    private PhotoRecyclerViewAdapter photoRecyclerViewAdapter;
    private View mRootView;
    private TextView tv_bucket_name;
    private ImageView iv_back;
    /**
     * Index of the last album page requested; onRecyclerViewPreloadMore increments it and
     * providerPhotoItems resets it to 1 when the list is replaced.
     */
    private int page = 1;
    private VideoEditFragment videoEditFragment;
    private RelativeLayout rl_videoEdit, rl_photo_grid_view, rl_permission_tip;
    /**
     * Index into `lists` of the currently highlighted item, or -1 when nothing is selected; the
     * matching adapter position is mSelect + 1 because of the shoot tile.
     */
    private int mSelect = -1;
    private TextView tv_shoot_tip, tv_open_permission;
    /**
     * Shared by reference with the adapter, so items appended here are visible to it without
     * rebuilding; only the replace branch of providerPhotoItems swaps in a new list object.
     */
    private List<PhotoItem> lists = new ArrayList<>();
    /**
     * Defaults used when the arguments are missing or not parseable as integers; min_record_time
     * is compared with each video's getDuration to block clips that are too short.
     */
    private int max_record_time = 8;
    private int min_record_time = 0;
    private String source = "market_publish";
    /**
     * Read from preferences in initData; a value equal to VIDEO_UPLOAD_TYPE_NEW sends a tap
     * straight to cropOrClipJump.
     */
    private int video_upload_type = 0;
    private int template_id;
    private String template_name;
    private boolean isChallenge;
    private static final int VIDEO_UPLOAD_TYPE_NEW = 1;
    /**
     * Parallel lists of the selected paths and photo ids as strings, added to and removed from
     * together in the click handler.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Time of the last tap accepted by isDoubleClick.
     */
    private long lastClickTime = 0L;


    private boolean checkStoragePermission() {
        // Before API 23 permissions are granted at install time, so the method returns true; from
        // API 23 both write and read storage must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean cropOrClipJump(PhotoItem item, int select) {
        // Clears the old highlight only if it is a different item and its index is still inside
        // `lists`, which may have been replaced by a shorter list since it was set.
        if (this.mSelect != -1 && mSelect != select && mSelect < lists.size()) {
            lists.get(mSelect).setSelect(false);
            if (null != photoRecyclerViewAdapter) {
                // Adapter positions are one ahead of list indexes because position 0 is the shoot
                // tile.
                photoRecyclerViewAdapter.notifyItemChanged(mSelect + 1);
            }
        }
        this.mSelect = select;
        item.setSelect(true);
        final String path = item.getPath();
        if (null != photoRecyclerViewAdapter) {
            photoRecyclerViewAdapter.notifyItemChanged(select + 1);
        }
        // Album type 1 is treated as video here, matching the duration label and duration checks
        // in onBindViewHolder.
        if (item.getAlbumType() == 1) {
            // Throttles the editor jump: only a tap more than 800 ms after the last accepted one
            // proceeds.
            if (isDoubleClick()) {
                // The Handler uses the calling thread's looper; the metadata read and route run
                // 200 ms later.
                new Handler().postDelayed(() -> {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // If reading metadata fails, these stay empty and the route is still opened
                    // with empty resolution or bitrate values.
                    String width = "";
                    String height = "";
                    String pix_length = "";
                    try {
                        mmr.setDataSource(path);
                        width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String keyBitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                        // Bitrate comes in bits per second and is divided by 1024; for example
                        // 2,048,000 gives "2000kb".
                        pix_length = Integer.parseInt(keyBitrate) / 1024 + "kb";
                        // Videos narrower than 540 pixels still proceed, but a warning toast is
                        // shown first.
                        if (Integer.parseInt(width) < 540) {
                            ToastUtil.show("当前视频质量差，会影响您的播放体验");
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/GalleryFragment");
                        e.printStackTrace();
                    } finally {
                        try {
                            // Release runs in finally so the retriever is freed even when
                            // setDataSource or parsing throws.
                            mmr.release();
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/GalleryFragment");
                            e.printStackTrace();
                        }
                    }
                    if (getAttachActivity() instanceof ShootMediaActivity) {
                        // When hosted by ShootMediaActivity, the activity's template_id overrides
                        // any value passed through setData.
                        template_id = ((ShootMediaActivity) getAttachActivity()).template_id;
                    }
                    // The path is URL-encoded because it is embedded as a query value; 9879 is
                    // passed to openWithActivity as the request code.
                    YmtRouter.openWithActivity(getAttachActivity(), "video_editor?edit_path=" + URLEncoder.encode(item.getPath()) + "&source=" + source + "&template_id=" + template_id + "&template_name=" + template_name + "&max_record_time=" + max_record_time + "&min_record_time=" + min_record_time + "&resolution=" + width + "*" + height + "&bitrate=" + pix_length + "&isChallenge=" + isChallenge, 9879);

                }, 200);
            }
            return true;
        } else {
            // Non-video items are appended to the shared static selection without any limit check
            // here.
            MediaSelector.photoItems.add(item);
            item.setSelect(true);
        }
        // Both branches return true, so a caller that tests the result always sees true.
        return true;
    }

    public static String fmtMusicTime(int time) {
        // Splits milliseconds into minutes and seconds; 125000 gives "02:05", and minutes are not
        // capped, so 3,600,000 gives "60:00".
        int minute = time / 1000 / 60;
        int sec = time / 1000 % 60;
        return String.format("%02d:%02d", minute, sec);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Arguments arrive as strings from newInstance; a missing or non-numeric value makes
     * Integer.valueOf throw, the exception is logged, and the field keeps its default.
     */
    private void initData() {
        if (getArguments() != null) {
            try {
                max_record_time = Integer.valueOf(getArguments().getString("max_record_time"));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/GalleryFragment");
            }
            try {
                min_record_time = Integer.valueOf(getArguments().getString("min_record_time"));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/GalleryFragment");
            }
            source = getArguments().getString("source");
        }

        video_upload_type = YmtPluginPrefrences.getInstance().getInt("video_upload_type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The inflated root is kept across view re-creation; when reused it is first detached from
        // its previous parent so the framework can attach it again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.blue_ymt_fragment_gallery, container, false);
            initView();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }

        // Each view creation starts with an empty shared selection, so picks from an earlier
        // screen do not carry over.
        if (MediaSelector.photoItems != null) {
            MediaSelector.photoItems.clear();
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return mRootView;
    }


    @Override
    public void onRecyclerViewPreloadMore() {
        // Requests the next 60 items only while load-more is enabled; providerPhotoItems disables
        // it when a page comes back empty.
        if (photo_RecyclerView.isEnabledLoadMore()) {
            page++;
            YMTGalleryPicker.loadPhotoItems(getActivity(), new PhotoAlbum(), false, true, page, 60, this);
        }
    }

    private void initView() {
        tv_bucket_name = mRootView.findViewById(R.id.tv_bucket_name);
        tv_bucket_name.setText("全部");
        iv_back = mRootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        photo_RecyclerView = mRootView.findViewById(R.id.photo_RecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        photo_RecyclerView.setLayoutManager(gridLayoutManager);
        // Spacing decoration for three columns with a px_12 gap; the grid triggers preload when
        // the user is within two rows of the bottom.
        photo_RecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.px_12), false));
        photo_RecyclerView.setReachBottomRow(2);
        // The item animator is removed, so notifyItemChanged redraws a tile in place with no
        // change animation.
        photo_RecyclerView.setItemAnimator(null);
        photo_RecyclerView.setOnRecyclerViewPreloadListener(this);
        setMaxFlingVelocity();
        videoEditFragment = (VideoEditFragment) getChildFragmentManager().findFragmentById(R.id.fg_edit);
        rl_videoEdit = mRootView.findViewById(R.id.rl_videoEdit);
         rl_videoEdit.setOnClickListener(this);
        rl_permission_tip = mRootView.findViewById(R.id.rl_permission_tip);
        tv_shoot_tip = mRootView.findViewById(R.id.tv_shoot_tip);
        tv_open_permission = mRootView.findViewById(R.id.tv_open_permission);
        tv_open_permission.setOnClickListener(this);
        rl_photo_grid_view = mRootView.findViewById(R.id.rl_photo_grid_view);
        // The grid and the permission tip are shown one at a time, chosen by the current storage
        // permission.
        if (!checkStoragePermission()) {
            rl_photo_grid_view.setVisibility(View.GONE);
            rl_permission_tip.setVisibility(View.VISIBLE);
        } else {
            rl_photo_grid_view.setVisibility(View.VISIBLE);
            rl_permission_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true, and records the time, only when more than 800 ms have passed since the last
     * accepted call; for example calls at 1000, 1500 and 1900 ms return true, false and true,
     * because 1500 is measured against 1000 and 1900 is 900 ms after 1000.
     */
    private boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD <= 800) {
            return false;
        } else {
            lastClickTime = time;
            return true;
        }
    }

    private void logger(String msg) {
        Log.i("gallery_fragment_count", msg);
    }

    /**
     * 设置RecyclerView的最大滑动速度
     */
    private void setMaxFlingVelocity() {
        try {
            // Writes the private fling speed field by reflection to cap flings at 3000; any lookup
            // or access failure is logged and the default speed stays in place.
            Class c = photo_RecyclerView.getClass();
            Field field = c
                    .getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(photo_RecyclerView, 3000);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/GalleryFragment");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored before the instrumentation enter call, so no exit call is
        // needed on this return.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/media/tool/fragment/GalleryFragment");
        int i = v.getId();
        if (i == R.id.iv_back) {
            StatServiceUtil.trackEvent("shoot_video_market", "function", "相册页关闭");
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (i == R.id.rl_videoEdit) {
            // Hides the edit overlay and clears the embedded VideoEditFragment found in initView.
            rl_videoEdit.setVisibility(View.GONE);
            videoEditFragment.clear();

        } else if (i == R.id.tv_open_permission) {
            requestPermission();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NBSInstrumented
    public class PhotoRecyclerViewAdapter extends RecyclerView.Adapter<PhotoRecyclerViewAdapter.PhotoViewHolder> {

        private Context context;
        private List<PhotoItem> lists;

        public PhotoRecyclerViewAdapter(Context context, List<PhotoItem> lists) {
            this.context = context;
            this.lists = lists;
        }

        /**
         * Holds one grid tile; every tile is a PhotoGridItem view, and rl_shoot, rl_select and
         * ll_select are toggled to show the shoot tile, the selected mark and the too-short mark.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImageView;
            private RelativeLayout rl_shoot, rl_parent;
            private TextView video_duration_2;
            private RelativeLayout rl_select;
            private View ll_select;

            public PhotoViewHolder(View view) {
                super(view);
                this.rl_parent = view.findViewById(R.id.rl_parent);
                this.rl_shoot = view.findViewById(R.id.rl_shoot);
                this.rl_select = view.findViewById(R.id.rl_select);
                this.mImageView = view.findViewById(R.id.iv_icon);
                this.video_duration_2 = view.findViewById(R.id.video_duration_2);
                this.ll_select = view.findViewById(R.id.ll_select);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the shoot tile at position 0, so an empty album still shows one
            // tile.
            return lists.size() + 1;
        }

        @NonNull
        @Override
        public PhotoRecyclerViewAdapter.PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // All positions share one view type; onBindViewHolder decides whether a tile shows the
            // shoot layout or a media item.
            PhotoGridItem photoItem = new PhotoGridItem(context);
            return new PhotoViewHolder(photoItem);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoViewHolder holder, @SuppressLint("RecyclerView") int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            if (position == 0) {
                holder.rl_shoot.setVisibility(View.VISIBLE);
            } else {
                holder.rl_shoot.setVisibility(View.GONE);
                final String path = lists.get(position - 1).getPath();
                if (path != null) {
                    int maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.px_160);
                    int maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.px_160);
                    // Thumbnails are requested at px_160 in both dimensions, with the same rounded
                    // placeholder used while loading and on error.
                    ImageLoaderManager.loadImage(context, path, holder.mImageView, R.drawable.shape_eff4f8_corners_2, R.drawable.shape_eff4f8_corners_2, maxWidth, maxHeight);
                }
                if (lists.get(position - 1).isSelect()) {
                    holder.rl_select.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_select.setVisibility(View.GONE);
                }

                if (lists.get(position - 1).getAlbumType() == 1) {
                    // Videos shorter than min_record_time get the ll_select mark, the same test
                    // that blocks them on tap.
                    if (lists.get(position - 1).getDuration() < min_record_time) {
                        holder.ll_select.setVisibility(View.VISIBLE);
                    } else {
                        holder.ll_select.setVisibility(View.GONE);
                    }
                    // The label uses getMillis while the length checks use getDuration against
                    // min_record_time.
                    holder.video_duration_2.setText(fmtMusicTime(lists.get(position - 1).getMillis()));
                    holder.video_duration_2.setVisibility(View.VISIBLE);
                } else {
                    holder.video_duration_2.setVisibility(View.GONE);
                }
            }

            // The listener captures the bound position; this holds because new pages are only
            // appended after existing items and a replaced list gets a new adapter.
            holder.rl_parent.setOnClickListener(v->{
                NBSActionInstrumentation.onClickEventEnter(v);
                if (position == 0) {
                    StatServiceUtil.trackEvent("shoot_video_market", "function", "go_shoot");
                    if (getActivity() != null && getActivity() instanceof ShootMediaActivity){
                        ((ShootMediaActivity) getActivity()).switchTab(TAB_SHOOT);
                    }

                } else {
                    // Network type 0 is treated as offline, and a media tap is refused until a
                    // connection exists; each early return calls the instrumentation exit to pair
                    // with the enter above.
                    if (NetUtil.getNetType(BaseYMTApp.getAppContext()) == 0) {
                        ToastUtil.showInCenter("请先连接网络！");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    StatServiceUtil.trackEvent("shoot_video_market", "function", "choose_video");

                    if (lists.get(position - 1).getDuration() < min_record_time) {
                        // Shown through showTimeToast for 1000 ms instead of the default toast
                        // duration.
                        ToastCompat toast = ToastUtil.makeText(getContext(), ("上传的视频"+"需≥" + min_record_time + "s"));
                        showTimeToast(toast, 1000);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if (video_upload_type == VIDEO_UPLOAD_TYPE_NEW) {
                        cropOrClipJump(lists.get(position - 1), position - 1);
                    } else {
                        try {
                            /**
                             * 已经被选中，再次点击变成取消
                             */
                            if (cropOrClipJump(lists.get(position - 1), position - 1)) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            if (lists.get(position - 1).isSelect()) {
                                lists.get(position - 1).setSelect(false);
                                paths.remove(lists.get(position - 1).getPath());
                                ids.remove(lists.get(position - 1).getPhotoID() + "");

                                // getOrder is 1-based, so order - 1 is the item's index in the
                                // shared selection; the remaining items are then renumbered, for
                                // example orders 1, 2, 3 with 2 removed become 1, 2.
                                MediaSelector.photoItems.remove(lists.get(position - 1).getOrder() - 1);
                                for (int i = 0; i < MediaSelector.photoItems.size(); i++) {
                                    MediaSelector.photoItems.get(i).setOrder(i + 1);
                                }
                            } else {
                                // With both limits at 1, any existing selection blocks a new pick.
                                if (MediaSelector.photoItems != null && (MediaSelector.photoItems.size() >= LIMIT_SIZE || MediaSelector.photoItems.size() >= LEFT_SIZE)) {
                                    ToastUtil.show("最多可选择" + LIMIT_SIZE + "张");
                                    NBSActionInstrumentation.onClickEventExit();
                                    return;
                                }

                                String path1 = lists.get(position - 1).getPath();
                                // The type comes from the last three characters of the path,
                                // lowercased, so only names ending in mp4 get the size check.
                                String type = path1.substring(path1.length() - 3).toLowerCase();
                                File file = new File(lists.get(position - 1).getPath());

                                long length = file.length();

                                if (type.equals("mp4")) {
                                    // Files longer than Integer.MAX_VALUE bytes are traced with
                                    // their length and refused.
                                    if (length > Integer.MAX_VALUE) {
                                        Trace.infoTraceDetail("select_big_video", String.valueOf(file.length()) + "", "com/cyrotec/app/sdk/media/tool/fragment/GalleryFragment$PhotoRecyclerViewAdapter");
                                        ToastUtil.show("视频太大哦");
                                        NBSActionInstrumentation.onClickEventExit();
                                        return;
                                    }
                                }

                                MediaSelector.photoItems.add(lists.get(position - 1));//从左到右的顺序id
                                lists.get(position - 1).setSelect(true);
                                // Orders are reassigned 1..n in list order so each item's order
                                // matches its place in the shared selection.
                                for (int i = 0; i < MediaSelector.photoItems.size(); i++) {
                                    MediaSelector.photoItems.get(i).setOrder(i + 1);
                                }

                                ids.add(lists.get(position - 1).getPhotoID() + "");
                                paths.add(lists.get(position - 1).getPath());
                            }

                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/media/tool/fragment/GalleryFragment$PhotoRecyclerViewAdapter");
                            e.printStackTrace();
                        }
                    }

                }
                NBSActionInstrumentation.onClickEventExit();

            });
        }

    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // The first page is reloaded on every resume when storage access is granted, so returning
        // from settings or another screen refreshes the grid.
        if (checkStoragePermission()) {
            reInit();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * 加载相册首屏数据并显示相册列表
     */
    private void reInit() {
        // Loads the first 60 items of a new default album; the result reaches providerPhotoItems,
        // which keeps the current list when the first path is unchanged.
        YMTGalleryPicker.loadPhotoFirstItems(getActivity(), new PhotoAlbum(), false, true, 60, this);
        rl_photo_grid_view.setVisibility(View.VISIBLE);
        rl_permission_tip.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible while the permission tip is showing starts the permission request
            // at once.
            if (rl_permission_tip.getVisibility() == View.VISIBLE) {
                requestPermission();
            }
            // Status bar color and icon style are only set when the fragment is attached to a
            // context.
            if (getContext() != null) {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.black_70), 0);
                StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), false);
            }
        }
    }


    private void refreshData() {
        // A new adapter is built over the current `lists` object, and load-more is re-enabled for
        // the fresh list.
        photoRecyclerViewAdapter = new PhotoRecyclerViewAdapter(getContext(), lists);
        photo_RecyclerView.setAdapter(photoRecyclerViewAdapter);
        photo_RecyclerView.setEnabledLoadMore(true);
        // The shoot hint is shown only when the album list is empty, leaving just the shoot tile.
        if (lists.size() == 0) {
            tv_shoot_tip.setVisibility(View.VISIBLE);
        } else {
            tv_shoot_tip.setVisibility(View.GONE);
        }
    }

    /**
     * 检查相册权限
     */
    private void requestPermission() {
        if (checkStoragePermission()) {
            reInit();
            return;
        }
        // Opens the permission dialog for write and read storage; only the granted callback loads
        // the album, while cancel shows a toast and the settings callback only logs.
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法打开相册，请您一定不要拒绝哦～",
                "请在“权限”设置中开启读写权限，您才可以打开相册。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        reInit();
                        LogUtil.logDevOnly("lisi---ganted");
                    }

                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("未获取到存储权限");
                        LogUtil.logDevOnly("lisi---cancel");

                    }

                    @Override
                    public void ymt2Menu() {
                        LogUtil.logDevOnly("lisi---menu");
                    }

                }, "为了方便您调用本地文件，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A true hasSuccess means a page to append, and false means a full list that may replace the
     * current one; an empty result in either case turns off load-more.
     */
    @Override
    public void providerPhotoItems(List<PhotoItem> aibum, boolean hasSuccess) {
        int aibumSize = 0;
        if (hasSuccess) {
            if (aibum.isEmpty()) {
                photo_RecyclerView.setEnabledLoadMore(false);
            } else {
                this.lists.addAll(aibum);
                aibumSize = lists != null ? lists.size() : 0;
                logger("aibum size:" + aibumSize);
                // Start is the list index of the first new item; for example 60 existing plus 60
                // new gives start 60, inserted at adapter position 61 because of the shoot tile.
                int start = this.lists.size() - aibum.size();
                if (null != photoRecyclerViewAdapter)
                    photoRecyclerViewAdapter.notifyItemRangeInserted(start + 1, aibum.size());
            }
        } else {
            if (aibum.isEmpty()) {
                photo_RecyclerView.setEnabledLoadMore(false);
            } else if (!ListUtil.isEmpty(lists) && lists.get(0).getPath().equals(aibum.get(0).getPath())) {
                // 首项未变化，无需刷新
            } else {
                // The incoming list becomes the adapter's list, page goes back to 1, and
                // refreshData attaches a new adapter.
                this.lists = aibum;
                page = 1;
                logger("aibum size:" + aibum.size());
                refreshData();
            }
        }
    }


    /**
     * Record times are stored as strings and parsed in initData, so a value that is not an integer
     * leaves that time at its default.
     */
    public static GalleryFragment newInstance(String max_record_time, String min_record_time, String source) {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("max_record_time", max_record_time);
        bundle.putString("min_record_time", min_record_time);
        bundle.putString("source", source);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    /**
     * Supplies the template and challenge values sent in the editor route; template_id may still
     * be overridden from ShootMediaActivity when the route opens.
     */
    public void setData(int templateId, String templateName, boolean isChallenge) {
        this.template_id = templateId;
        this.template_name = templateName;
        this.isChallenge = isChallenge;
    }

    /**
     * Shows the toast at once and again every 3000 ms, then cancels the toast and both timers
     * after cnt ms; with cnt 1000 it is shown once and dismissed about one second later.
     */
    public void showTimeToast(Toast toast, int cnt) {
        final Timer timerToast = new ShadowTimer("\u200bcom.ymt360.app.sdk.media.tool.fragment.GalleryFragment");
        // The first run is at delay 0, so the toast appears immediately.
        timerToast.schedule(new TimerTask() {
            @Override
            public void run() {
                ShadowToast.show(toast);
            }
        }, 0, 3000);
        Timer timer = new ShadowTimer("\u200bcom.ymt360.app.sdk.media.tool.fragment.GalleryFragment");
        // The one-shot timer stops the repeating timer and itself, so both timers end after cnt
        // ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timerToast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

}
