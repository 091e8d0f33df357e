/*
 * Shows a picked video for preview and returns the result to the calling screen with an optional
 * background track and an optional linked supply item. onCreate reads the intent extras, wires the
 * buttons, builds the views, creates the video editor with the clip range and starts playback. The
 * music dialog downloads or reuses an mp3 and plays it in one MediaPlayer kept in step with the
 * video through videoPause and videoStart. The next-step button either generates a new video file
 * first or, for the new_agriculture and market_publish sources, goes straight to confirm. confirm
 * then writes the draft, sets the result intent and finishes.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.apiEntity.SupplySkuEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.SupplySkuInfoPhsEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.view.SupplySkuChoosePopup;
import com.cyrotec.app.sdk.media.editor.VideoEditorFactory;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.sdk.media.reader.VideoReaderFactory;
import com.cyrotec.app.sdk.media.tool.ai.AIVideoEditorToBackground;
import com.cyrotec.app.sdk.media.tool.entity.MusicEntity;
import com.cyrotec.app.sdk.media.tool.view.MusicChooseDialog;
import com.cyrotec.app.sdk.media.util.FileUtils;
import com.cyrotec.app.sdk.media.util.YmtMediaUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.ReflectUtil;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 视频播放页面
 */
@NBSInstrumented
@Router(path = "video_review")
@PageInfo(business = "jishi", owner = "李明", pageName = "工具-新版本视频播放页面", pageSubtitle = "")
public class VideoReviewV2Activity extends YmtPluginActivity implements View.OnClickListener, IVideoEditor.VideoPreviewListener {

    /**
     * Intent extra keys read in onCreate and written by getIntent2Me; the clip start, clip end and
     * rotation extras are read as strings and parsed to int, while the template id extra is read
     * as an int.
     */
    private static final String FILE_PATH_OR_URL_KEY = "videoPath";
    private static final String VIDEO_PREVIEW_IMG_URL_KEY = "videoPreviewImgUrl";
    private static final String VIDEO_PREVIEW_CLIP_END_TIME = "clipEndTime";
    private static final String VIDEO_PREVIEW_CLIP_START_TIME = "clipStartTime";
    private static final String VIDEO_PREVIEW_ROTATION = "rotation";
    private static final String VIDEO_PREVIEW_SOURCE_KEY = "source";
    private static final String VIDEO_PREVIEW_FROM_EDIT_KEY = "from_edit";//是否从编辑页过来
    private static final String VIDEO_PREVIEW_ADD_BGM_KEY = "add_bgm";//是否添加bgm
    private static final String VIDEO_PREVIEW_ADD_GIF_KEY = "add_gif";//是否添加动态表情包
    private static final String VIDEO_PREVIEW_TEMPLATE_ID_KEY = "template_id";
    private static final String VIDEO_PREVIEW_TEMPLATE_NAME_KEY = "template_name";
    private static final String VIDEO_PREVIEW_TIME_KEY = "video_time";//视频长度
    private static final String VIDEO_RELATION_SUPPLY_KEY = "relation_supply";
    private static final String VIDEO_RELATION_SUPPLY_SKU_KEY = "relation_supply_sku";
    private static final String VIDEO_RELATION_SUPPLY_STYLE_KEY = "relation_supply_style";

    public static final String KEY_HAS_CONFIRMED = "has_removed_comfirmed";
    /**
     * Result extra that carries the local mp3 path, set by confirm only when the selected music
     * has both a link and a downloaded local path.
     */
    public static final String KEY_MUSIC_PATH = "music_path";

    /**
     * Clip bounds and rotation parsed from the intent; each stays 0 when its extra is missing or
     * not a number. clip_end_time of 0 makes initVideoPlayer fill it from the file's duration.
     * confirm divides their difference by 1000 for the draft duration.
     */
    private int clip_end_time;
    private int clip_start_time;
    private int rotation;

    /**
     * Created in initVideoPlayer and also handed to the factory's shared instance; it is released
     * once a generated video completes and again in onDestroy.
     */
    private IVideoEditor videoEditor;

    /**
     * Only one music download is tracked: starting a new one cancels the previous task by id, and
     * onDestroy detaches its listener before cancelling.
     */
    @Nullable
    private DownloadTask downloadTask;
    /**
     * Last entity passed to either music dialog callback, including null for "no music"; confirm
     * and onBackPressed treat it as a chosen background track only when its link is non-empty.
     */
    @Nullable
    private MusicEntity musicEntitySelect;
    @Nullable
    private MusicChooseDialog musicChooseDialog;
    /**
     * Single player shared by music preview and the chosen track; it is rebuilt for every choice,
     * rewound and started by videoStart, and rewound and paused by videoPause.
     */
    @Nullable
    private MediaPlayer musicPlayer;
    private OperationTagViewV2 tag_view;
    /**
     * Source string from the intent that picks the branches: "new_agriculture" and
     * "market_publish" skip video generation and return the original path, and only
     * "market_publish" builds the supply-linking views.
     */
    private String source;//页面来源
    private boolean isChallenge = false;//是否是挑战模式
    private boolean hasSupply=false;
    private String filePathOrUrl;
    private String videoPreviewImgUrl;//视频预览图
    private String video_time;//视频时长
    /**
     * Output file of the generated video, set only when the next-step button runs generation; for
     * the two sources that skip generation it stays null and is never used for the result.
     */
    private String compressPathOrUrl;
    private int template_id;
    private String template_name;
    /**
     * Linked supply state, where 0 means nothing linked; the ids come from the supply popup and
     * A_supply_style from the two card-style rows. All three go into the result only for
     * market_publish when no music is chosen.
     */
    private long A_supply_id;//关联供应id
    private long A_sku_id;//关联供应的sku_id
    private int A_supply_style;//供应样式

    private TextView iv_time;
    private ImageView iv_lock;
    private FrameLayout iv_replay, iv_play;
    private FrameLayout sv_video;
    private View bg_bottom_shadow;

    /**
     * Created lazily by showSupplyList and reused after that; the delete-supply button sets it
     * back to null, so the next open builds a fresh popup.
     */
    @Nullable
    private SupplySkuChoosePopup supplySkuChooseDialog;//供应商品弹窗

    private LinearLayout ll_choose_supply, ll_choosed_supply, ll_complex, ll_simple;
    private RoundCornerImageView iv_supply_img, iv_choose_img;
    private ImageView iv_delete_supply, iv_check_one, iv_check_two;
    private TextView tv_choose_supply_unit, tv_choose_supply_price, tv_choose_supply_name, tv_btn_text, tv_simple_txt, tv_del_supply, tv_unchoose_supply;
    private TextView tv_supply_spec, tv_title_supply, tv_price_supply;
    private View tv_gif;
    private View tv_music;


    /**
     * Order matters: the extras must be read before initView, which uses source, video_time and
     * template_name. initView must run before initVideoPlayer, which needs sv_video and the clip
     * bounds, and playback starts only after the editor exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.c11), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
        setContentView(R.layout.review_video_layout_v2);

        TextView tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double-click check returns before onClickEventEnter, so every entered
                // instrumentation event is matched by an exit on each return path below.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$1");
                //新农事|市场动态下此按钮不做视频裁剪合成，只做封面上传，并传回本地视频路径
                if ("new_agriculture".equals(source)||"market_publish".equals(source)) {
                    doBackUploadCover();
                    realNameCheck();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Each generation writes to a new output file, and that path is what confirm
                // returns for the other sources.
                compressPathOrUrl = YmtMediaUtil.getOutputMediaFile().toString();
                // Kept disabled until onGenerateComplete so a second tap cannot start a parallel
                // generation while the progress dialog is up.
                tvNextStep.setEnabled(false);
                //播放器裁剪，压缩
                DialogHelper.showProgressDialog(false);
                videoEditor.setVideoBitrate(3 * 1000);
                videoEditor.setVideoGenerateListener(new IVideoEditor.VideoGenerateListener() {
                    @Override
                    public void onGenerateProgress(float progress) {

                    }

                    @Override
                    public void onGenerateComplete(boolean isComplete) {
                        tvNextStep.setEnabled(true);
                        dismissProgressDialog();
                        if (isComplete) {
                            confirm();
                            // confirm has already called finish by this point; releasing the
                            // editor is deferred by 1000 ms on the main handler, and the null
                            // check guards the field at run time.
                            BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    if (videoEditor != null) {
                                        videoEditor.release();
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }, 1000);
                        }
                    }
                });
                videoEditor.generateVideo(3, compressPathOrUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_gif = findViewById(R.id.tv_gif);
        tv_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$2");
                // The sticker button only shows a toast and reports a stat event; it does not
                // change the video.
                ToastUtil.showInCenter("敬请期待");
                StatServiceUtil.reportEvent("click_gif_choose");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_music = findViewById(R.id.tv_music);
        // Both extras default to false, so the music and sticker buttons stay hidden unless the
        // caller turns them on.
        if (!getIntent().getBooleanExtra(VIDEO_PREVIEW_ADD_BGM_KEY, false)) {
            tv_music.setVisibility(View.GONE);
        }
        if (!getIntent().getBooleanExtra(VIDEO_PREVIEW_ADD_GIF_KEY, false)) {
            tv_gif.setVisibility(View.GONE);
        }
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$3");
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$4");
                // Restart then complete leaves the video paused with the replay button showing and
                // the music rewound and paused before the dialog opens.
                if (videoEditor != null) {
                    videoRestart();
                    mediaComplete();
                }
                // The dialog and its listener are built once per activity and reused by later
                // taps, so the callbacks always read the current field values.
                if (musicChooseDialog == null) {
                    musicChooseDialog = MusicChooseDialog.showMusicDialog(VideoReviewV2Activity.this, new MusicChooseDialog.MusicChooseListener() {

                        @Override
                        public void onMusicClick(final MusicEntity musicEntity) {
                            // onMusicClick previews a track inside the dialog: any playing track
                            // is paused and the previous selection's status is set to 1 before the
                            // new one is handled.
                            if (musicPlayer != null && musicPlayer.isPlaying()) {
                                musicPlayer.pause();
                                if (musicEntitySelect != null) {
                                    musicEntitySelect.status = 1;
                                }

                                if (musicChooseDialog != null) {
                                    musicChooseDialog.notifyDataChange();
                                }
                            }

                            // The selection is stored before the checks, so choosing an entry
                            // without a link clears the background track and releases the player.
                            musicEntitySelect = musicEntity;
                            if (musicEntity == null || TextUtils.isEmpty(musicEntity.link)) {//无音乐被选中
                                if (musicPlayer != null) {
                                    musicPlayer.release();//释放
                                    musicPlayer = null;
                                }
                                return;
                            }
                            // No local file yet: the mp3 is downloaded to a new path, and playback
                            // starts only in the completed callback, while paused, error and
                            // progress do nothing.
                            if (TextUtils.isEmpty(musicEntity.localPath)) {//本地没有此文件 需要创建下载任务
                                final String localPath = FileUtils.newOutgoingMp3Path();
                                if (downloadTask != null) {
                                    YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
                                }
                                downloadTask = YmtDownLoad.getInstance().create(musicEntity.link, 2).setPath(localPath).setListener(new FileDownloadListener() {
                                    @Override
                                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                                        // Storing the path on the entity lets a later click on the
                                        // same track take the local-file branch and skip the
                                        // download.
                                        musicEntity.localPath = localPath;
                                        if (musicPlayer != null) {
                                            releaseMusicPlayer();
                                        }
                                        musicPlayer = new MediaPlayer();
                                        try {
                                            musicPlayer.setDataSource(localPath);
                                            musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    if (musicEntity != null) {
                                                        musicEntity.status = 2;
                                                    }
                                                    if (musicChooseDialog != null) {
                                                        musicChooseDialog.notifyDataChange();
                                                    }
                                                    mp.start();
                                                }
                                            });
                                            // If setDataSource or prepare throws IOException, the
                                            // error is only logged and the new, unprepared player
                                            // stays in musicPlayer.
                                            musicPlayer.prepare();
                                        } catch (IOException e) {
                                            LocalLog.log(e, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$4$1$2");
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
                                    }

                                    @Override
                                    public void error(DownloadTask task, Throwable e, int totalBytes) {
                                    }

                                    @Override
                                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                                    }
                                });
                                if (downloadTask != null) {
                                    downloadTask.startTask();
                                }
                            } else {
                                // Local copy present: the old player is released and a new one
                                // plays the file directly, with status 2 set once prepared.
                                releaseMusicPlayer();
                                musicPlayer = new MediaPlayer();
                                try {
                                    musicPlayer.setDataSource(musicEntity.localPath);
                                    musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            musicEntity.status = 2;
                                            if (musicChooseDialog != null) {
                                                musicChooseDialog.notifyDataChange();
                                            }
                                            mp.start();
                                        }
                                    });
                                    musicPlayer.prepare();
                                } catch (IOException e) {
                                    LocalLog.log(e, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$4$1");
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onMusicSelected(MusicEntity musicEntity) {
                            if (musicPlayer != null && musicPlayer.isPlaying()) {
                                musicPlayer.pause();
                                if (musicEntitySelect != null) {
                                    musicEntitySelect.status = 1;
                                }
                                if (musicChooseDialog != null) {
                                    musicChooseDialog.notifyDataChange();
                                }
                            }

                            musicEntitySelect = musicEntity;

                            if (musicEntity == null || TextUtils.isEmpty(musicEntity.link)) {//无音乐被选中
                                if (musicPlayer != null) {
                                    musicPlayer.release();//释放
                                    musicPlayer = null;
                                }
                                return;
                            }
                            if (TextUtils.isEmpty(musicEntity.localPath)) {//本地没有此文件 需要创建下载任务
                                if (downloadTask != null) {
                                    YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
                                }
                                final String localPath = FileUtils.newOutgoingMp3Path();
                                downloadTask = YmtDownLoad.getInstance().create(musicEntity.link, 2).setPath(localPath).setListener(new FileDownloadListener() {
                                    @Override
                                    public void completed(DownloadTask task, int soFarBytes, int totalBytes) {
                                        musicEntity.localPath = localPath;
                                        if (musicPlayer != null) {
                                            releaseMusicPlayer();
                                        }
                                        musicPlayer = new MediaPlayer();
                                        try {
                                            // Both channels are set to 0.5, half of full volume,
                                            // for the chosen track; dialog preview plays at the
                                            // default volume.
                                            musicPlayer.setVolume(0.5f, 0.5f);
                                            musicPlayer.setDataSource(localPath);
                                            musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    // Clicking replay goes through onClick, which hides
                                                    // the replay button and runs videoPause then
                                                    // videoStart, so the video and the new track start
                                                    // together from 0.
                                                    iv_replay.performClick();
                                                }
                                            });
                                            musicPlayer.prepare();
                                        } catch (IOException e) {
                                            LocalLog.log(e, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$4$1$4");
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
                                    }

                                    @Override
                                    public void error(DownloadTask task, Throwable e, int totalBytes) {
                                    }

                                    @Override
                                    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
                                    }
                                });
                                if (downloadTask != null) {
                                    downloadTask.startTask();
                                }
                            } else {//如果存在直接播放
                                if (musicPlayer != null) {
                                    releaseMusicPlayer();
                                }
                                musicPlayer = new MediaPlayer();
                                try {
                                    musicPlayer.setVolume(0.5f, 0.5f);
                                    musicPlayer.setDataSource(musicEntity.localPath);
                                    musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            // For an already-downloaded track the video is
                                            // restarted directly; videoStart rewinds and starts
                                            // the new player together with the video.
                                            videoRestart();
                                        }
                                    });
                                    musicPlayer.prepare();
                                } catch (IOException e) {
                                    LocalLog.log(e, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$4$1");
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }

                // Shown on every tap, whether the dialog was just built or reused.
                musicChooseDialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        filePathOrUrl = getIntent().getStringExtra(FILE_PATH_OR_URL_KEY);
        template_id = getIntent().getIntExtra(VIDEO_PREVIEW_TEMPLATE_ID_KEY, -1);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric extra, which is
        // caught here, so each field keeps its default of 0.
        try {
            clip_end_time = Integer.parseInt(getIntent().getStringExtra(VIDEO_PREVIEW_CLIP_END_TIME));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoReviewV2Activity");
            e.printStackTrace();
        }
        try {
            clip_start_time = Integer.parseInt(getIntent().getStringExtra(VIDEO_PREVIEW_CLIP_START_TIME));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoReviewV2Activity");
            e.printStackTrace();
        }
        try {
            rotation = Integer.parseInt(getIntent().getStringExtra(VIDEO_PREVIEW_ROTATION));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoReviewV2Activity");
            e.printStackTrace();
        }
        // Either flag turns off supply linking: initView hides the choose-supply row and
        // showSupplyList returns at once.
        isChallenge = getIntent().getBooleanExtra("isChallenge", false);
        hasSupply=getIntent().getBooleanExtra("has_supply",false);
        videoPreviewImgUrl = getIntent().getStringExtra(VIDEO_PREVIEW_IMG_URL_KEY);
        video_time = getIntent().getStringExtra(VIDEO_PREVIEW_TIME_KEY);
        source = getIntent().getStringExtra(VIDEO_PREVIEW_SOURCE_KEY);
        template_name = getIntent().getStringExtra(VIDEO_PREVIEW_TEMPLATE_NAME_KEY);

        initView();

        initVideoPlayer();//初始化编辑器控件

        iv_play.setVisibility(View.GONE);
        playVideo();//播放

        // The supply popup opens by itself only for market_publish when the template is neither
        // "市场动态" nor "找货", matching the case where initView shows the choose-supply row.
        if (!"市场动态".equals(template_name) && "market_publish".equals(source)&&!"找货".equals(template_name)) {
            showSupplyList(false);//检测选择或显示供应商品
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Passes two pixel sizes from dimension resources, the clip end and start times and the
     * original file path to the shared cover helper.
     */
    private void doBackUploadCover() {
        MediaCoverUtil.getInstance().doBackUploadCover(getResources().getDimensionPixelSize(R.dimen.px_160),
                getResources().getDimensionPixelSize(R.dimen.px_285),
                clip_end_time,
                clip_start_time,
                filePathOrUrl);
    }

    /**
     * Sets the path, preview image, duration, source and the three flags; extras it does not set,
     * such as the clip times, rotation and template, are read in onCreate with their defaults.
     */
    public static Intent getIntent2Me(Context context, String filePathOrUrl, String videoPreviewImgUrl, String video_time, String source, boolean fromEdit, boolean addBgm, boolean addGif) {
        Intent intent = YmtPluginActivity.newIntent(VideoReviewV2Activity.class);
        intent.putExtra(FILE_PATH_OR_URL_KEY, filePathOrUrl);
        intent.putExtra(VIDEO_PREVIEW_IMG_URL_KEY, videoPreviewImgUrl);
        intent.putExtra(VIDEO_PREVIEW_TIME_KEY, video_time);
        intent.putExtra(VIDEO_PREVIEW_SOURCE_KEY, source);
        intent.putExtra(VIDEO_PREVIEW_FROM_EDIT_KEY, fromEdit);
        intent.putExtra(VIDEO_PREVIEW_ADD_BGM_KEY, addBgm);
        intent.putExtra(VIDEO_PREVIEW_ADD_GIF_KEY, addGif);
        return intent;
    }

    /**
     * Calls straight through to confirm with no check of its own.
     */
    private void realNameCheck() {
        confirm();
    }

    /**
     * Builds the RESULT_OK intent and finishes. With a chosen track it sets the background path on
     * the editor and draft and adds KEY_MUSIC_PATH. Without one it adds the supply ids for
     * market_publish, updates an existing draft and hands the video to the background AI editor.
     * Both branches return the original path for the two special sources and the generated path
     * otherwise.
     */
    private void confirm() {
        StatServiceUtil.trackEventWithParams("MediaPickPage", "function", "review_confirm", "source", source);
        StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "review_success", "source", source);
        if (musicEntitySelect != null && !TextUtils.isEmpty(musicEntitySelect.link)) {//说明有bgm被选中
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(musicEntitySelect.localPath)) {
                videoEditor.setBgmPath(musicEntitySelect.localPath);
                // A draft is created only when none exists; an existing draft keeps its video path
                // and clip fields, and only its background path is updated below.
                if (SavedPicPath.getDraft() == null) {
                    SavedPicPath.createDraft();
                    if ("new_agriculture".equals(source)||"market_publish".equals(source)) {
                        // The path is URL-encoded only when non-empty; a null or empty path is
                        // stored as it is.
                        SavedPicPath.getDraft().setVideoPath(TextUtils.isEmpty(filePathOrUrl) ? filePathOrUrl : URLEncoder.encode(filePathOrUrl));
                    } else {
                        SavedPicPath.getDraft().setVideoPath(TextUtils.isEmpty(compressPathOrUrl) ? compressPathOrUrl : URLEncoder.encode(compressPathOrUrl));
                    }
                    SavedPicPath.getDraft().setClipStartTime(clip_start_time);
                    SavedPicPath.getDraft().setClipEndTime(clip_end_time);
                    // Duration is the clip span divided by 1000 with integer division, e.g. start
                    // 2000 and end 17500 give 15500 / 1000 = 15.
                    SavedPicPath.getDraft().setDuration((clip_end_time - clip_start_time) / 1000);
                }

                SavedPicPath.getDraft().setBgmPath(musicEntitySelect.localPath);//上传草稿箱用
                StatServiceUtil.trackEventWithParams("stat_media_pick", "function", "review_success_with_bgm", "source", source);
                StatServiceUtil.trackEventWithParams("MediaPickPage", "function", "review_confirm_with_bgm", "source", source);
                intent.putExtra(KEY_MUSIC_PATH, musicEntitySelect.localPath);
            }
            if ("new_agriculture".equals(source)||"market_publish".equals(source)) {
                intent.putExtra(FILE_PATH_OR_URL_KEY, TextUtils.isEmpty(filePathOrUrl) ? filePathOrUrl : URLEncoder.encode(filePathOrUrl));
            } else {
                intent.putExtra(FILE_PATH_OR_URL_KEY, TextUtils.isEmpty(compressPathOrUrl) ? compressPathOrUrl : URLEncoder.encode(compressPathOrUrl));
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {//无bgm选中
            Intent intent = new Intent();
            // Supply ids and style are added whether they are set or still 0, so the caller
            // receives 0 when nothing is linked.
            if("market_publish".equals(source)){
                intent.putExtra(VIDEO_RELATION_SUPPLY_KEY,A_supply_id);
                intent.putExtra(VIDEO_RELATION_SUPPLY_SKU_KEY,A_sku_id);
                intent.putExtra(VIDEO_RELATION_SUPPLY_STYLE_KEY,A_supply_style);
            }
            // Without a track, the draft is updated only for market_publish and only if a draft
            // already exists; here the raw, unencoded path and the rotation are stored.
            if ("market_publish".equals(source)&&SavedPicPath.getDraft() != null) {//上传草稿箱
                SavedPicPath.getDraft().setVideoPath(filePathOrUrl);
                SavedPicPath.getDraft().setClipStartTime(clip_start_time);
                SavedPicPath.getDraft().setRotation(rotation);
                SavedPicPath.getDraft().setClipEndTime(clip_end_time);
                SavedPicPath.getDraft().setDuration((clip_end_time - clip_start_time) / 1000);
            }
            // Runs in the no-music branch for every source, with template_id defaulting to -1 and
            // A_supply_id to 0 when not set.
            AIVideoEditorToBackground.getInstance().handleVideo(template_id, filePathOrUrl,A_supply_id);

            if ("new_agriculture".equals(source)||"market_publish".equals(source)) {
                intent.putExtra(FILE_PATH_OR_URL_KEY, TextUtils.isEmpty(filePathOrUrl) ? filePathOrUrl : URLEncoder.encode(filePathOrUrl));
            } else {
                intent.putExtra(FILE_PATH_OR_URL_KEY, TextUtils.isEmpty(compressPathOrUrl) ? compressPathOrUrl : URLEncoder.encode(compressPathOrUrl));
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Finds the playback views and sets their listeners; the supply-card views are looked up only
     * for market_publish, so for other sources those fields stay null.
     */
    private void initView() {
        iv_replay = (FrameLayout) findViewById(R.id.iv_replay);
        iv_play = (FrameLayout) findViewById(R.id.iv_play);
        iv_replay.setVisibility(View.GONE);
        iv_replay.setOnClickListener(this);
        iv_play.setOnClickListener(this);

        iv_time = (TextView) findViewById(R.id.iv_time);
        iv_time.setText(video_time + "秒");
        sv_video = (FrameLayout) findViewById(R.id.sv_video);

        // Only market_publish builds the supply card; the bottom shadow is made visible behind it.
        if("market_publish".equals(source)){
            ll_choose_supply=(LinearLayout) findViewById(R.id.ll_choose_supply);
            iv_supply_img=(RoundCornerImageView) findViewById(R.id.iv_supply_img);
            iv_supply_img.setCornerRadius(SizeUtil.px(R.dimen.px_8));
            tv_choose_supply_unit=(TextView) findViewById(R.id.tv_choose_supply_unit);
            tv_choose_supply_price=(TextView) findViewById(R.id.tv_choose_supply_price);
            tv_choose_supply_name=(TextView) findViewById(R.id.tv_choose_supply_name);
            tv_btn_text=(TextView) findViewById(R.id.tv_btn_text);
            tv_supply_spec=(TextView) findViewById(R.id.tv_supply_spec);
            iv_check_one=(ImageView) findViewById(R.id.iv_check_one);
            iv_check_two=(ImageView) findViewById(R.id.iv_check_two);
            iv_lock=(ImageView) findViewById(R.id.iv_lock);
            tag_view=(OperationTagViewV2) findViewById(R.id.tag_view);
            ll_complex=(LinearLayout) findViewById(R.id.ll_complex);
            ll_simple=(LinearLayout) findViewById(R.id.ll_simple);
            tv_simple_txt=(TextView) findViewById(R.id.tv_simple_txt);
            bg_bottom_shadow=findViewById(R.id.bg_bottom_shadow);


            bg_bottom_shadow.setVisibility(View.VISIBLE);
            tv_del_supply=(TextView) findViewById(R.id.tv_del_supply);
            // Removing the linked supply resets the ids and style to 0 and drops the popup, so the
            // next open builds a new one.
            tv_del_supply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$7");
                    ll_choose_supply.setVisibility(View.VISIBLE);
                    A_supply_id=0L;
                    A_sku_id=0L;
                    A_supply_style=0;
                    supplySkuChooseDialog=null;
                    StatServiceUtil.trackEventWithValidation("视频播放页", "function", "供应关联取消按钮点击-新");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            ll_choosed_supply=(LinearLayout) findViewById(R.id.ll_choosed_supply);
            iv_choose_img=(RoundCornerImageView) findViewById(R.id.iv_choose_img);
            iv_delete_supply=(ImageView) findViewById(R.id.iv_delete_supply);
            tv_unchoose_supply=(TextView) findViewById(R.id.tv_unchoose_supply);
            tv_title_supply=(TextView) findViewById(R.id.tv_title_supply);
            tv_price_supply=(TextView) findViewById(R.id.tv_price_supply);
            tv_unchoose_supply.setVisibility(View.VISIBLE);
            ll_choosed_supply.setVisibility(View.GONE);


            // For these two templates the choose-supply row is hidden and none of its click
            // listeners, nor those of the card-style rows, are attached.
            if("找货".equals(template_name)||"市场动态".equals(template_name)){//这两个模板不需要触发供应选择流程
                ll_choose_supply.setVisibility(View.GONE);
            }else{
                ll_choose_supply.setVisibility(View.VISIBLE);
                ll_choose_supply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$8");
                        if("market_publish".equals(source)){
                            showSupplyList(true);
                        }
                        StatServiceUtil.trackEventWithValidation("视频播放页", "function", "选择供应按钮点击-新");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                ll_complex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$9");
                        // Complex card selected: A_supply_style becomes 1 and the check marks
                        // swap; the simple row below sets it back to 0.
                        iv_check_two.setBackgroundResource(R.drawable.ic_style_selected);
                        iv_check_one.setBackgroundResource(R.drawable.ic_style_unselected);
                        A_supply_style=1;
                        StatServiceUtil.trackEventWithValidation("视频播放页", "function", "小灵通供应卡片");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                ll_simple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$10");
                        iv_check_one.setBackgroundResource(R.drawable.ic_style_selected);
                        iv_check_two.setBackgroundResource(R.drawable.ic_style_unselected);
                        A_supply_style=0;
                        StatServiceUtil.trackEventWithValidation("视频播放页", "function", "普通供应卡片");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }

        // The null check covers sources other than market_publish, where ll_choose_supply was
        // never looked up.
        if((isChallenge||hasSupply)&&ll_choose_supply!=null){
            ll_choose_supply.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the editor, sets the file path and a cut range when one is valid, then attaches the
     * preview to sv_video and registers this activity for preview callbacks.
     */
    @SuppressLocalLog
    private void initVideoPlayer() {
        videoEditor = VideoEditorFactory.createEditor();
        VideoEditorFactory.getInstance().setVideoEditor(videoEditor);
        videoEditor.setVideoPath(filePathOrUrl);
        // A missing end time is filled from the file's duration read by the video reader; if
        // reading throws, it stays 0 and no cut is applied.
        if (clip_end_time == 0) {
            try {
                clip_end_time = (int) VideoReaderFactory.createReader(BaseYMTApp.getInstance()).getVideoFileInfo(filePathOrUrl).duration;
            } catch (Exception e) {
                clip_end_time = 0;
                e.printStackTrace();
            }

        }
        // A cut is applied only for a positive end after the start, e.g. start 2000 and end 8000
        // cuts 2000 to 8000, while start 5000 and end 3000 plays the whole file.
        if (clip_end_time > 0 && clip_end_time > clip_start_time) {
            videoEditor.setCutFromTime(clip_start_time, clip_end_time);
        }
        videoEditor.initWithPreview(sv_video);
        videoEditor.setVideoPreviewListener(this);
    }

    @Override
    public void onPreviewProgress(int progress) {
    }

    /**
     * Reaching the end of the preview pauses the video and music and shows the replay button.
     */
    @Override
    public void onPreviewFinished() {
        mediaComplete();
    }

    /**
     * Handles the replay and play buttons registered in initView; other ids fall through to the
     * default case.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/media/tool/activity/VideoReviewV2Activity");

        switch (v.getId()) {
            case R.id.iv_replay://重播按钮
                StatServiceUtil.reportEvent("video_replay");
                iv_replay.setVisibility(View.GONE);
                // Replay pauses then starts again, which also rewinds the music to 0 so both begin
                // together.
                if (sv_video != null) {
                    videoPause();
                    videoStart();
                }
                break;
            case R.id.iv_play://预览视频
                playVideo();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Pauses both tracks and leaves the replay button visible for a restart.
     */
    private void mediaComplete() {
        videoPause();
        iv_replay.setVisibility(View.VISIBLE);
    }

    private void playVideo() {
        iv_play.setVisibility(View.GONE);
        if (videoEditor != null) {
            videoStart();
        }
    }

    private void videoRestart() {
        videoPause();
        videoStart();
    }

    /**
     * Shows the replay button, pauses the editor and, only while music is playing, rewinds it to 0
     * before pausing, so the next videoStart begins the track from the start.
     */
    private void videoPause() {
        iv_replay.setVisibility(View.VISIBLE);
        if (videoEditor != null) {
            videoEditor.pausePlay();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.seekTo(0);
            musicPlayer.pause();
        }
    }

    /**
     * Hides the replay button and starts the editor playing, then starts any music player from
     * position 0 so the track lines up with the start of the video.
     */
    private void videoStart() {
        iv_replay.setVisibility(View.GONE);
        videoEditor.startPlayFromTime();
        if (musicPlayer != null) {
            musicPlayer.seekTo(0);
            musicPlayer.start();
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

    /**
     * With a chosen track the user must confirm leaving; without one the page just finishes.
     */
    @Override
    public void onBackPressed() {
        if (musicEntitySelect != null && !TextUtils.isEmpty(musicEntitySelect.link)) {
            showGiveUpDialog();
        } else {
            finish();
        }

    }

    private void releasePlayer() {
        releaseMusicPlayer();
    }

    /**
     * Stops and releases the player, then tries to clear its mContext field through reflection
     * before dropping the reference; a failure there is only logged.
     */
    private void releaseMusicPlayer() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            try {
                ReflectUtil.writeField(musicPlayer, "mContext", null);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoReviewV2Activity");
                e.printStackTrace();
            }
            musicPlayer = null;
        }
    }

    /**
     * Confirming clears the background path in any existing draft before finishing, so the
     * abandoned track is not saved; cancel only dismisses the dialog.
     */
    private void showGiveUpDialog() {
        YMTDialogUtil.createNormDialog(VideoReviewV2Activity.this, "返回后将不保存该页面操作，是否返回？", "", "返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (SavedPicPath.getDraft() != null) {
                    SavedPicPath.getDraft().setBgmPath(null);
                }
                finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).showHorizontalButton(true).show();
    }


    /**
     * Pauses video and music whenever the page leaves the foreground; onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sv_video != null) {
            videoPause();
        }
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
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Restarts video and music on each resume, including the first one just after onCreate has
     * already started playback.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (sv_video != null) {
            videoStart();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Cancels the music download, stops and releases the editor, and releases the music player
     * before the activity is destroyed.
     */
    @SuppressLint("infer")
    @Override
    protected void onDestroy() {
        if (downloadTask != null) {//界面销毁时 尝试移除上次请求
            // The listener is removed first so a download finishing during teardown cannot build a
            // new player; the task is cancelled only when its id is greater than 0.
            downloadTask.setListener(null);
            if (downloadTask.getId() > 0) {
                YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
            }
        }

        if (videoEditor != null) {
            videoEditor.stopPlay();
            videoEditor.release();
        }
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Opens the supply-item popup unless challenge mode or an existing supply is flagged. The
     * popup is built once, so its constructor keeps the flag from the first call, while show
     * receives the flag of each call.
     */
    private void showSupplyList(final boolean flag) {
        if(isChallenge||hasSupply){
            return;
        }
        if(supplySkuChooseDialog==null){
            supplySkuChooseDialog=new SupplySkuChoosePopup(getActivity(), 0, flag, new SupplySkuChoosePopup.SupplyChooseListener() {
                @Override
                public void onSupplySelected(SupplySkuEntity supply, long selectedId) {//供应商品弹窗回调
                    SupplySkuEntity.SkuInfoEntity selectedSupply=null;
                    if(supply.supplies_sku!=null&&supply.supplies_sku.size()>0){
                        // The loop does not stop at a match, so the last sku whose id equals
                        // selectedId wins; with no match the sku id becomes 0.
                        for(SupplySkuEntity.SkuInfoEntity skuInfoEntity:supply.supplies_sku){
                            if(skuInfoEntity.supplies_sku_id==selectedId){
                                selectedSupply=skuInfoEntity;
                            }
                        }
                        // The sku id is updated only when the supply has skus; for a supply with
                        // none, A_sku_id keeps its previous value.
                        A_sku_id=selectedSupply!=null?selectedSupply.supplies_sku_id:0L;
                    }
                    A_supply_id=supply.supply_id;
                    getSupplySkuInfo(A_supply_id,A_sku_id);
                }
            });
        }
        supplySkuChooseDialog.show(flag);
    }

    /**
     * 获取供应信息
     * @param supplyId
     * @param supplySkuId
     */
    private void getSupplySkuInfo(long supplyId, long supplySkuId) {
        // Fetches the chosen supply's details and fills the linked-supply card; nothing changes
        // when the data is null or the response reports an error.
        API.fetchInPage(new SupplyApi.getMySupplyInfo(supplyId,supplySkuId), new APICallback<SupplyApi.getMySupplyInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.getMySupplyInfoResponse response) {
                if(response.data!=null&&!response.isStatusError()){
                    SupplySkuInfoPhsEntity supplySkuInfoPhsEntity=response.data;
                    ll_choose_supply.setVisibility(View.VISIBLE);
                    tv_unchoose_supply.setVisibility(View.GONE);
                    ll_choosed_supply.setVisibility(View.VISIBLE);

                    if(iv_choose_img!=null&&!TextUtils.isEmpty(supplySkuInfoPhsEntity.fullCoverImage)){
                        ImageLoadManager.loadImage(getApplicationContext(), supplySkuInfoPhsEntity.fullCoverImage, iv_choose_img);
                    }
                    if(tv_title_supply!=null&&!TextUtils.isEmpty(supplySkuInfoPhsEntity.title)){
                        tv_title_supply.setText(supplySkuInfoPhsEntity.title);
                    }
                    if(tv_price_supply!=null&&!TextUtils.isEmpty(supplySkuInfoPhsEntity.price)){
                        // The price line joins price and unit name, e.g. price "3.5" with unit "斤"
                        // shows "3.5元/斤".
                        tv_price_supply.setText(supplySkuInfoPhsEntity.price+"元/"+supplySkuInfoPhsEntity.unitName);
                    }

                    // The delete listener is set again on each successful fetch, replacing the
                    // previous one.
                    iv_delete_supply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoReviewV2Activity$12$1");
                            // The card's views and the linked supply and sku ids are reset here.
                            A_supply_id=0L;
                            A_sku_id=0L;
                            // Unlike the tv_del_supply button, this leaves A_supply_style and the
                            // popup instance unchanged.
                            iv_choose_img.setImageResource(R.drawable.supply_icon_add_white);
                            tv_unchoose_supply.setVisibility(View.VISIBLE);
                            ll_choosed_supply.setVisibility(View.GONE);
                            StatServiceUtil.trackEventWithValidation("视频播放页", "function", "删除供应");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        },BaseYMTApp.getInstance().getCurrentPage());
    }
}
