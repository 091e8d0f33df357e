/*
 * Implements a video-trimming screen: a video player above a horizontal strip of thumbnails, with
 * a range seek bar over the strip that selects a window of at most maxCutTime ms. After the view
 * is created, the caller must call createEditVideoView, which runs initData, requests thumbnails,
 * sets up the seek bar and starts playback. Scrolling the strip shifts the window by scrollPos,
 * and dragging the thumbs moves its ends. leftProgress and rightProgress hold the window in
 * absolute video milliseconds. Playback loops inside that window through a one-second polling
 * runnable, while a ValueAnimator moves positionIcon across it. Confirm passes the chosen range to
 * the VideoEditListener, and cancel or view destruction calls clear.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.media.editor.VideoEditorFactory;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.sdk.media.reader.entity.VideoInfo;
import com.cyrotec.app.sdk.media.reader.ymtinternal.TxVideoReader;
import com.cyrotec.app.sdk.media.tool.editor.VideoEditAdapter;
import com.cyrotec.app.sdk.media.tool.editor.entity.VideoEditInfo;
import com.cyrotec.app.sdk.media.tool.editor.view.EditSpacingItemDecoration;
import com.cyrotec.app.sdk.media.tool.editor.view.RangeSeekBar;
import com.cyrotec.app.sdk.media.tool.view.YmtVideoView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 第一步：createEditVideoView（内部调用 initData）
 * 第二步：拖动进度条播放，
 * 第三步：像调用者传值
 */
@PageInfo(business = "jishi", owner = "王明", pageName = "工具-新版本剪切视频页面",pageSubtitle = "")
public class VideoEditFragment extends YmtPluginFragment {
    private static final int MAX_COUNT_RANGE = 5;  //seekBar的区域内一共有５个图片
    /**
     * Horizontal strip of thumbnails; its scroll offset, converted to milliseconds, becomes
     * scrollPos.
     */
    private RecyclerView mRecyclerView;
    /**
     * Left inset that centers the mMaxWidth-wide seek bar on screen. It is also the x origin for
     * the position indicator.
     */
    private int padding;
    /**
     * Scroll offset at the last update that passed the touch slop. Smaller moves do not change it,
     * so they add up until together they pass the slop.
     */
    private int lastScrollX;
    private float averageMsPx;//每个px所占用的ms
    private float averagePxMs;//每毫秒所占的px
    private int mScaledTouchSlop;
    private YmtVideoView mVideoView;
    private ImageView positionIcon;//定位指示器
    private TextView tv_cut_duration;

    @Nullable
    private String path;
    /**
     * Video length in ms read by initData. It stays 0 when no info is read, and then the range
     * ends are not clamped to it.
     */
    private long duration;
    private int mMaxWidth;
    /**
     * Start of the selected window in absolute video ms, i.e. the seek bar's min value plus
     * scrollPos.
     */
    private long leftProgress;
    private TextView tv_confirm;
    /**
     * Time in ms that the strip's scroll offset stands for, added to both seek bar values.
     */
    private long scrollPos = 0;

    /**
     * End of the selected window in absolute video ms, clamped to duration when duration is known.
     */
    private long rightProgress;
    private RelativeLayout rl_edit;
    private LinearLayout seekBarLayout;
    /**
     * Receives thumbnails posted from the editor callback and adds them to the adapter on the main
     * thread.
     */
    private final MainHandler mUIHandler = new MainHandler(this);
    @Nullable
    private VideoEditAdapter videoEditAdapter;
    private Context context;
    @Nullable
    private RangeSeekBar seekBar;
    @Nullable
    private EditSpacingItemDecoration itemDecoration;
    public IVideoEditor videoEditor;//裁剪工具类
    public TxVideoReader videoReader;//视频解析工具类
    @Nullable
    private ValueAnimator animator;

    @Nullable
    private String source;
    @Nullable
    private VideoEditListener videoEditListener;
    private boolean pausedInOnPause;

    @Nullable
    private Handler handler;
    /**
     * Polls playback once a second. Reaching the window end can therefore overshoot rightProgress
     * by up to about a second before the loop restarts. It re-posts itself only while handler is
     * non-null, so clear stops it by nulling handler.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            if (handler != null) {
                handler.postDelayed(run, 1000);
            }
        }
    };

    // Whether the last scroll of the timeline moved farther than the touch slop
    @Nullable
    private boolean isOverScaledTouchSlop;
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only a real scroll (one past the slop) pauses playback when the strip starts moving.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                if (isOverScaledTouchSlop) {
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        videoPause();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: when the first thumbnail's left edge sits at padding, scrollX is 0 and the
            // window starts at the video's beginning.
            int scrollX = getScrollXDistance();
            //滚动距离太小时，滚动不刷新
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                isOverScaledTouchSlop = false;
                return;
            }
            isOverScaledTouchSlop = true;
            //初始状态
            if (scrollX == 0) {
                scrollPos = 0;
                leftProgress = seekBar.getSelectedMinValue() + scrollPos;
                rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
            } else {

                if (mVideoView != null && mVideoView.isPlaying()) {
                    videoPause();
                }
                // Example: with averageMsPx about 28.85 and scrollX 452, scrollPos is 13040 ms, so
                // a seek bar min of 0 maps to leftProgress 13040.
                scrollPos = (long) (averageMsPx * scrollX);
                if (seekBar != null) {
                    leftProgress = seekBar.getSelectedMinValue() + scrollPos;
                    rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
                    // Seeking also restarts playback when the seek completes, through the listener
                    // set in MyOnPreparedListener.
                    mVideoView.seekTo((int) leftProgress);
                }
            }
            lastScrollX = scrollX;
        }
    };

    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            leftProgress = minValue + scrollPos;
            rightProgress = duration > 0 ? Math.min(maxValue + scrollPos, duration) : maxValue + scrollPos;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing a thumb stops playback and hides the indicator while the range is
                    // being changed.
                    videoPause();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, the preview returns to the window start. When that seek
                    // completes, videoStart runs again.
                    mVideoView.seekTo((int) leftProgress);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While dragging, the preview shows the frame under the thumb being moved.
                    mVideoView.seekTo((int) ((pressedThumb == RangeSeekBar.Thumb.MIN) ? leftProgress : rightProgress));
                    break;
            }
        }
    };

    /**
     * Holds the fragment weakly so queued thumbnail messages do not keep it alive. Messages that
     * arrive after clear has nulled the adapter are dropped.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<VideoEditFragment> mFragment;

        MainHandler(VideoEditFragment view) {
            mFragment = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoEditFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }

            if (fragment.videoEditAdapter == null) {
                return;
            }

            VideoEditInfo info = (VideoEditInfo) msg.obj;
            fragment.videoEditAdapter.addItemVideoInfo(info);
        }
    }

    /**
     * Derives the strip's scroll offset from the first visible item, assuming every thumbnail has
     * the same width. Example: position 3, width 104, left -40, padding 100 gives 312 + 40 + 100 =
     * 452. The layout manager's own offset is not used. Returns 0 when no layout manager is set.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);

            int itemWidth = 0;
            int itemBottomLeft = 0;

            if (firstVisibleChildView != null) {
                itemWidth = firstVisibleChildView.getWidth();
                itemBottomLeft = firstVisibleChildView.getLeft();
            }
            return position * itemWidth - itemBottomLeft + padding;
        }
        return 0;
    }

    /**
     * Returns false and shows a toast when the resolved file is missing, which makes
     * createEditVideoView stop early. The file and the Uri are both built from the same path
     * string before FileManager resolves them.
     */
    private boolean initData(String path) {
        this.path = path;
        File file = new File(path);
        Uri uri = Uri.parse(path);
        FileInput input = FileInput.newBuilder().setFile(file).setUri(uri).build();
        file = FileManager.getInstance().resolveFile(input);
        if (!file.exists()) {
            Toast.makeText(context, "视频文件不存在", Toast.LENGTH_LONG).show();
            return false;
        }
        videoEditor = VideoEditorFactory.createEditor();
        videoReader = new TxVideoReader(getActivity());

        VideoInfo videoInfo = videoReader.getVideoFileInfo(path);
        if (videoInfo != null) {
            duration = videoInfo.duration;
        }
        mMaxWidth = getResources().getDimensionPixelSize(R.dimen.px_520);
        // Example: with a screen width of 1080 and mMaxWidth of 520, padding is 280.
        padding = (DisplayUtil.getScreenWidth() - mMaxWidth) / 2;

        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        videoEditAdapter = new VideoEditAdapter(context);
        logInfo("  videoEditAdapter.getItemCount() == " + videoEditAdapter.getItemCount());
        mRecyclerView.setAdapter(videoEditAdapter);
        // Adds the scroll listener again on every call, which is why clear removes it.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        return true;
    }

    private void initPlay() {
        mVideoView.setVideoPath(this.path);
        // The listener holds the fragment only weakly, so a player that outlives the view does not
        // keep the fragment alive.
        mVideoView.setOnPreparedListener(new MyOnPreparedListener(new WeakReference<VideoEditFragment>(VideoEditFragment.this)));
        logInfo("------videoStart 首次动画播放-------");
        videoStart();

    }

    static class MyOnPreparedListener implements MediaPlayer.OnPreparedListener {

        private WeakReference<VideoEditFragment> weakReference;

        public MyOnPreparedListener(WeakReference<VideoEditFragment> weakReference) {
            this.weakReference = weakReference;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Every completed seek on this player calls videoStart, including the seeks made by
            // scrolling, thumb moves and the loop back to leftProgress.
            mp.setOnSeekCompleteListener(mp1 -> {
                if (weakReference == null || weakReference.get() == null) {
                    return;
                }

                VideoEditFragment fragment = weakReference.get();
                fragment.logInfo("播放完了，重新播放");
                weakReference.get().videoStart();
            });
        }
    }

    private void initView(View view) {
        rl_edit = view.findViewById(R.id.rl_edit);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        seekBarLayout = view.findViewById(R.id.seekBarLayout);
        positionIcon = view.findViewById(R.id.position_icon);
        mVideoView = view.findViewById(R.id.mVideoView);
        //取消按钮
        view.findViewById(R.id.tv_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a double tap running clear and onCancel twice.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
                clear();
                if (videoEditListener != null) {
                    videoEditListener.onCancel();
                }
            }
        });
        tv_cut_duration = view.findViewById(R.id.tv_cut_duration);

        //确定按钮
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
                // Disabled so a second tap cannot send the range twice; videoStart enables it
                // again.
                tv_confirm.setEnabled(false);
                if (videoEditListener != null) {
                    // The listener runs before clear because clear nulls path and stops playback.
                    // The rotation comes from the view's rotation property.
                    videoEditListener.onReceive(path, leftProgress, rightProgress, (int) mVideoView.getRotation());
                }
                clear();
            }
        });

        // Set here because initData, which runs later, attaches the adapter to this RecyclerView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_video, container, false);
        context = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear runs while the view fields are still set, because it uses mRecyclerView,
        // seekBarLayout and mVideoView. The fields are nulled only after it returns.
        clear();
        rl_edit = null;
        mRecyclerView = null;
        seekBarLayout = null;
        positionIcon = null;
        mVideoView = null;
        tv_confirm = null;
        seekBar = null;
        tv_cut_duration = null;
    }

    private void logInfo(String msg) {
        LogUtil.info("VideoEditFragment", msg);
    }

    /**
     * Moves positionIcon from the window start to its end over the window's length in ms, using a
     * linear interpolator so it keeps pace with playback.
     */
    private void anim() {
        logInfo("--anim--onProgressUpdate---->>>>>>>" + mVideoView.getCurrentPosition());
        logInfo("--anim--leftProgress---->>>>>>>" + leftProgress);
        logInfo("--anim--rightProgress---->>>>>>>" + rightProgress);
        logInfo("--anim--averagePxMs---->>>>>>>" + averagePxMs);

        if (positionIcon.getVisibility() == View.GONE) {
            positionIcon.setVisibility(View.VISIBLE);
        }
        try {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) positionIcon.getLayoutParams();

            //为什么要把scrollPos在动画这里加了一次又减 ?
            //      leftProgress 和 rightProgress 都已经包含了 scrollPos 拖动的距离
            //      在计算 动画的 宽度 的时候就是 rightProgress - leftProgress 得到的是减掉拖动距离的正确宽度
            //      但是在计算起始 位置的时候没有包含拖动的距离
            //      所以在这里把缺少的部分补给它
            int start = (int) (padding + (leftProgress - scrollPos) * averagePxMs);
            // Example: padding 100, a window 3000 to 15000 ms after scrollPos, and averagePxMs
            // about 0.0347 give start 204 and end 620 px.
            int end = (int) (padding + (rightProgress - scrollPos) * averagePxMs);
            logInfo("--anim--start---->>>>>>>" + start);
            logInfo("--anim--end---->>>>>>>" + end);
            // The scrollPos terms cancel, so the duration is rightProgress - leftProgress, e.g.
            // 12000 ms.
            animator = ValueAnimator.ofInt(start, end).setDuration(rightProgress - scrollPos - (leftProgress - scrollPos));
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.leftMargin = (int) animation.getAnimatedValue();
                    positionIcon.setLayoutParams(params);
                }
            });
            animator.start();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/VideoEditFragment");
            logInfo(e.getMessage());
        }
    }

    /**
     * When playback has passed the window end, it jumps back to leftProgress and restarts the
     * indicator animation.
     */
    private void videoProgressUpdate() {
        long currentPosition = mVideoView.getCurrentPosition();
        logInfo("currentPosition === " + currentPosition);
        if (currentPosition >= rightProgress) {
            logInfo("currentPosition >= rightProgress");
            mVideoView.seekTo((int) leftProgress);
            positionIcon.clearAnimation();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            anim();
        }
    }

    /**
     * Cancels any running animator before anim creates a new one, so only one animator drives the
     * indicator. Removing the runnable before posting keeps exactly one polling loop. Requires the
     * view, since positionIcon and tv_confirm are used without null checks.
     */
    private void videoStart() {

        logInfo("------videoStart-------");

        mVideoView.start();
        positionIcon.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        anim();
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(run);
        handler.post(run);
        tv_confirm.setEnabled(true);
    }

    /**
     * Polling stops only if the video was actually playing. The indicator is hidden and its
     * animation cancelled in either case.
     */
    private void videoPause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            if (handler != null) {
                handler.removeCallbacks(run);
            }
        }
        if (positionIcon.getVisibility() == View.VISIBLE) {
            positionIcon.setVisibility(View.GONE);
        }
        positionIcon.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public interface VideoEditListener {
        void onReceive(String path, long start, long end, int rotation);

        void onCancel();
    }

    /**
     * Resets the state for another createEditVideoView call. It stops playback, releases the
     * reader and drops the adapter and seek bar. Removing all mUIHandler messages discards
     * thumbnails already queued. It must not be called after onDestroyView, because it uses
     * mRecyclerView without a null check.
     */
    public void clear() {
        path = null;
        duration = 0;
        lastScrollX = 0;
        if (seekBarLayout != null) {
            seekBarLayout.removeAllViews();
            seekBar = null;
        }
        if (videoEditAdapter != null) {
            videoEditAdapter = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        if (itemDecoration != null) {
            mRecyclerView.removeItemDecoration(itemDecoration);
            itemDecoration = null;
        }

        if (videoReader != null) {
            videoReader.release();
            videoReader = null;
        }

        // clear all message
        mUIHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * maxCutTime is in milliseconds: the label divides it by 1000 to show seconds. Must be called
     * after onCreateView, since it uses the views, context and the RecyclerView set up there.
     */
    public void createEditVideoView(String videoPath, String source, long maxCutTime) {
        boolean result = initData(videoPath);
        if (!result) {
            return;
        }
        this.source = source;
        // Example: a 60000 ms video with maxCutTime 15000 gives 60000 / 15000 * 5 = 20 thumbnails.
        // A 10000 ms video gives 3.33, truncated to 3.
        int averageCount = (int) (duration * 1.0f / (maxCutTime * 1.0f) * MAX_COUNT_RANGE);  //根据一次最多可选择的时长，计算出需要的缩略图数量
        // Total strip width in px. Example: mMaxWidth 520 gives 104 per thumbnail, times 20 is
        // 2080.
        int margin = mMaxWidth / MAX_COUNT_RANGE * averageCount;
        padding = (DisplayUtil.getScreenWidth() - mMaxWidth) / 2;
        itemDecoration = new EditSpacingItemDecoration(padding, averageCount);
        logInfo("padding == " + padding);
        logInfo("thumbnailsCount == " + averageCount);
        mRecyclerView.addItemDecoration(itemDecoration);
        seekBar = new RangeSeekBar(context, 0, maxCutTime);
        seekBar.setSelectedMinValue(0L);
        seekBar.setSelectedMaxValue(maxCutTime);
        seekBar.setMin_cut_time(maxCutTime);
        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);

        seekBarLayout.removeAllViews();
        seekBarLayout.addView(seekBar);

        // This local variable shadows the field. It holds the maximum cut length in whole seconds
        // for the label, and later lines use this.duration for the video length.
        int duration = (int) (maxCutTime / 1000);
        tv_cut_duration.setText("拖动黄框选择要上传的片段 " + (duration) + "'");


        // Milliseconds per strip pixel. Example: 60000 / 2080 is about 28.85. It matches the
        // inverse of averagePxMs up to the integer truncation in margin.
        averageMsPx = this.duration * 1.0f / margin * 1.0f;
        final int eachWidth = mMaxWidth / 5;//seekBar的左右位移的总宽度mMaxWidth(px520)
        final int eachHeight = this.getResources().getDimensionPixelSize(R.dimen.px_104);//px 104

        if (videoEditor != null) {
            videoEditor.setVideoPath(videoPath);
            // Thumbnails arrive through a callback that may not run on the main thread, so
            // sendAPic hands each one to mUIHandler instead of touching the adapter.
            videoEditor.getThumbnail(averageCount, eachWidth, eachHeight, true, new IVideoEditor.ThumbnailListener() {
                @Override
                public void onThumbnail(int index, long presentationTimeUs, Bitmap bitmap) {
                    sendAPic(bitmap, presentationTimeUs);
                }

                private void sendAPic(Bitmap bitmap, long presentationTimeUs) {
                    VideoEditInfo info = new VideoEditInfo();
                    info.bitmap = bitmap;
                    info.time = presentationTimeUs;
                    Message message = mUIHandler.obtainMessage(0);
                    message.obj = info;
                    mUIHandler.sendMessage(message);
                }
            });
        }

        //初始化播放窗口和播放动画的相关参数
        leftProgress = 0;
        // The first window starts at 0 and spans maxCutTime, or the whole video if it is shorter.
        rightProgress = this.duration > 0 ? Math.min(maxCutTime, this.duration) : maxCutTime;

        // Pixels per millisecond across the seek bar. Example: 520 / 15000 is about 0.0347. The
        // indicator animation uses it.
        averagePxMs = (mMaxWidth * 1.0f / maxCutTime);

        initPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether playback was running, so onResume restarts only a video that this pause
        // stopped.
        pausedInOnPause = false;
        if (mVideoView != null && mVideoView.isPlaying()) {
            pausedInOnPause = true;
            videoPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && pausedInOnPause) {
            pausedInOnPause = false;
            // Resumes from the window start, not from where playback was paused.
            mVideoView.seekTo((int) leftProgress);
            videoStart();
        }
    }

    public void setVideoEditListener(@Nullable VideoEditListener videoEditListener) {
        this.videoEditListener = videoEditListener;
    }

    /**
     * Only toggles visibility. Playback and polling are left running.
     */
    public void hide() {
        rl_edit.setVisibility(View.GONE);
    }

    public void show() {
        rl_edit.setVisibility(View.VISIBLE);
    }

}
