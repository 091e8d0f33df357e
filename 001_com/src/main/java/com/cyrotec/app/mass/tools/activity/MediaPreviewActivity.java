/*
 * Shows a full-screen, swipeable viewer for a list of images and videos that arrives as a JSON
 * string in the launching intent, with one page per entry. onCreate parses the list and the start
 * index, builds a video or image fragment for each entry from its file_type, and gives them to a
 * pager adapter. The fragments list is shared by the adapter and the back handler. Each page
 * change refreshes the download button and the "view original" button and records a tracking
 * event. The download button asks for storage permission through requestSavePermission, then
 * either hands the video URL to VideoDownLoadUtil or copies the cached image file into the gallery
 * on an io thread.
 */
package com.cyrotec.app.mass.tools.activity;

import com.cyrotec.app.mass.tools.R;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.fragment.ZoomImageFragment;
import com.cyrotec.app.mass.tools.fragment.ZoomVideoFragment;
import com.cyrotec.app.mass.tools.fragment.ZoomViewFragment;
import com.cyrotec.app.mass.tools.util.VideoDownLoadUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.pageevent.YmtFragmentPagerAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片浏览界面
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "工具-查看大图浏览页", pageSubtitle = "")
@Router(path = "wx_big_pic")
public class MediaPreviewActivity extends YmtPluginActivity {

    private static final int DELAY_MS = 300;

    /**
     * Result codes passed to the requestSavePermission callback: the granted/denied pair used
     * depends on whether a video or an image is being saved, and the download click's switch maps
     * each code to a download, a gallery save or a failure toast.
     */
    private static final int SAVE_VIDEO_GRANTED = 1;
    private static final int SAVE_IMAGE_GRANTED = 2;
    private static final int SAVE_VIDEO_DENIED = 3;
    private static final int SAVE_IMAGE_DENIED = 4;

    /**
     * Visible only for an entry that is not isMine, has a positive origin_img_size and whose
     * original is not yet in ImageLoader's disk cache; updateOriginalButton sets its text and
     * click listener each time.
     */
    private TextView originalButton;
    private ImageView closeButton;
    private RelativeLayout toolbarLayout;
    private YmtFragmentPagerAdapter pagerAdapter;

    private ViewPager viewPager;
    /**
     * Read once from the "saveable" extra; it sets the download button's visibility in onCreate
     * and again on every page change.
     */
    private boolean saveable = false;
    /**
     * Parsed in onCreate; index i here is page i of the pager and index i of fragments, and
     * handlers look entries up by viewPager.getCurrentItem().
     */
    private List<BigPicEntity> bigPics = new ArrayList<>();
    /**
     * Filled in bigPics order, one fragment per entry; instantiateItem overwrites entries with the
     * fragments the pager really shows, so onBackPressed reaches the visible one.
     */
    private List<ZoomViewFragment> fragments = new ArrayList<>();
    private Drawable blackDrawable = new ColorDrawable(0xFF000000);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the touch to the instrumentation agent first; the normal dispatch result is
        // returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes the activity directly; the fragment on the
        // current page handles the exit through exitWithAnimation.
        ZoomViewFragment fragment = fragments.get(viewPager.getCurrentItem());
        fragment.exitWithAnimation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The window and decor backgrounds are made fully transparent (alpha 0); the visible dark
        // fill comes from the pager background set further down.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().getDecorView().setBackground(new ColorDrawable(0x00000000));
        setContentView(R.layout.app_activity_media_preview);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_343434), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
        viewPager = (ViewPager) findViewById(R.id.first);
        ImageView mDownloadBtn = findViewById(R.id.iv_download);
        originalButton = findViewById(R.id.original_button);
        closeButton = findViewById(R.id.close_button);
        toolbarLayout = findViewById(R.id.rl_tool_bar);
        // The extra is a JSON array of BigPicEntity; if the extra is missing or cannot be parsed,
        // the null and empty check below handles it.
        bigPics = JsonHelper.parseList(getIntent().getStringExtra("bigPics"), BigPicEntity[].class);

        int currentPosition;
        try {
            // getStringExtra returns null when the extra is absent, and parseInt(null) throws
            // NumberFormatException, so a missing or non-numeric value falls back to page 0.
            currentPosition = Integer.parseInt(getIntent().getStringExtra("currentPosition"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/MediaPreviewActivity");
            currentPosition = 0;
        }
        saveable = getIntent().getBooleanExtra("saveable", false);
        if (saveable) {
            findViewById(R.id.iv_download).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_download).setVisibility(View.GONE);
        }

        // With nothing to show, the activity finishes at once; the instrumentation end call is
        // repeated here because the early return skips the one at the end of onCreate.
        if (bigPics == null || bigPics.size() == 0) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // 当前的原图信息设置
        updateOriginalButton(bigPics.get(currentPosition));

        // file_type 1 makes a ZoomVideoFragment and any other value a ZoomImageFragment; each
        // fragment receives its entity as the "big_pic" parcelable argument.
        for (int i = 0; i < bigPics.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("big_pic", bigPics.get(i));
            if (bigPics.get(i).file_type == 1) {
                ZoomVideoFragment fragment = new ZoomVideoFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                ZoomImageFragment fragment = new ZoomImageFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click check returns before the instrumentation enter call, so an
                // ignored click leaves no unmatched enter/exit pair.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/MediaPreviewActivity$1");
                // The close button takes the same path as the back key, so closing also runs the
                // current fragment's exit animation.
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // getItem serves the prebuilt fragment at that index, and getCount is the size of
        // fragments, which equals the size of bigPics.
        pagerAdapter = new YmtFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the pager may hand back a restored fragment instead of
                // calling getItem, so the list is kept pointing at the fragment actually shown.
                Object item = super.instantiateItem(container, position);
                fragments.set(position, (ZoomViewFragment) item);
                return item;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };


        viewPager.setBackgroundResource(R.color.color_343434);

        viewPager.setAdapter(pagerAdapter);
        // This is set before the page-change listener is added, so it fires no onPageSelected
        // here; the start page's original button was set by the direct updateOriginalButton call
        // above.
        viewPager.setCurrentItem(currentPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The download button's visibility is reapplied from saveable on every page
                // selection, whether the new page holds a video or an image.
                if (!saveable) {
                    mDownloadBtn.setVisibility(View.GONE);
                } else {
                    mDownloadBtn.setVisibility(View.VISIBLE);
                }
                updateOriginalButton(bigPics.get(position));
                StatServiceUtil.trackEventWithValidation("ymt_image", "source", bigPics.get(position).img_url);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/MediaPreviewActivity$4");
                // isVideo picks both the permission prompt wording and which pair of result codes
                // the callback receives.
                boolean isVideo = bigPics.get(viewPager.getCurrentItem()).file_type == 1;
                MediaPreviewActivity.requestSavePermission(isVideo, integer -> {
                    switch (integer) {
                        case SAVE_VIDEO_DENIED:
                            ToastUtil.show("保存视频失败");
                            break;
                        case SAVE_VIDEO_GRANTED:
                            // The URL is read when permission is granted, from whichever page is
                            // current at that moment, not from the page that was shown when the
                            // button was tapped.
                            String url = bigPics.get(viewPager.getCurrentItem()).video_url;
                            VideoDownLoadUtil.getInstance().download(url);
                            break;
                        case SAVE_IMAGE_GRANTED: {
                            // This runs on the io thread. It picks the original image's URL only
                            // when origin_img_size is positive and
                            // ImageLoader.getInstance().getDiskCache().get returns an existing file for it;
                            // otherwise it uses img_url. It then takes the file for the chosen URL
                            // and hands it to InsertImageUtil. Only the toast and broadcast run on
                            // the main thread.
                            Observable.just(bigPics.get(viewPager.getCurrentItem()))
                                    .subscribeOn(Schedulers.io())
                                    .map(bigPic -> {
                                        if (bigPic.origin_img_size > 0) {
                                            File temp = ImageLoader.getInstance().getDiskCache().get(bigPic.origin_img_url);
                                            if (temp != null && temp.exists()) {
                                                return bigPic.origin_img_url;
                                            }
                                        }
                                        return bigPic.img_url;
                                    })
                                    .map(url2 -> ImageLoader.getInstance().getDiskCache().get(url2))
                                    .map(file -> {
                                        try {
                                            return InsertImageUtil.saveImageWithOutMINI(MediaPreviewActivity.this, file);
                                        } catch (FileNotFoundException e) {
                                            LocalLog.log(e, "com/cyrotec/app/mass/tools/activity/MediaPreviewActivity$4");
                                            e.printStackTrace();
                                            // The checked exception is wrapped so it can leave the
                                            // lambda; the stream then ends in the error consumer,
                                            // which shows the failure toast.
                                            throw new RuntimeException(e);
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(file -> {
                                                // A non-null file is announced with a media-scan
                                                // broadcast so the gallery picks it up. A null
                                                // result counts as success only when the app is in
                                                // the background; otherwise it shows the failure
                                                // toast.
                                                if (file != null) {
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri localUri = Uri.fromFile(file);
                                                    intent.setData(localUri);
                                                    BaseYMTApp.getAppContext().sendBroadcast(intent);
                                                    ToastUtil.show("图片已保存到相册");
                                                } else if (BaseYMTApp.getInstance().isInBackground()) {
                                                    ToastUtil.show("图片已保存到相册");
                                                } else {
                                                    ToastUtil.show("保存图片失败");
                                                }
                                            },
                                            e -> {
                                                ToastUtil.show("保存图片失败");
                                            });
                            break;
                        }
                        case SAVE_IMAGE_DENIED :
                            ToastUtil.show("保存图片失败");
                            break;
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * There are three outcomes. The button is hidden for isMine or a non-positive origin_img_size,
     * and hidden when the original is already cached on disk. Otherwise it shows the size label,
     * for example 2621440 gives "查看原图（2.50MB)", and a new click listener bound to this entry
     * replaces any earlier one.
     */
    private void updateOriginalButton(BigPicEntity bigPic) {
        if (bigPic.isMine || bigPic.origin_img_size <= 0) {
            originalButton.setVisibility(View.GONE);
        } else {
            File temp = ImageLoader.getInstance().getDiskCache().get(bigPic.origin_img_url);
            if (temp != null && temp.exists()) {
                // 原图存在
                originalButton.setVisibility(View.GONE);
            } else {
                originalButton.setVisibility(View.VISIBLE);
                originalButton.setText("查看原图（" + formatSize(bigPic.origin_img_size) + ")");
                originalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/MediaPreviewActivity$6");
                        // 开启下载
                        ToastUtil.show("下载中");
                        // loadImageSync blocks, so it runs on the io thread. A null bitmap or an
                        // error shows the failure toast, and the button stays visible so the user
                        // can tap it again.
                        Observable.just(bigPic.origin_img_url)
                                .subscribeOn(Schedulers.io())
                                .map(url -> ImageLoader.getInstance().loadImageSync(bigPic.origin_img_url))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe( bm -> {
                                    if (bm == null) {
                                        ToastUtil.show("原图下载失败");
                                        return;
                                    }
                                    ToastUtil.show("原图下载成功");
                                    // The pager is asked to refresh once the original has been
                                    // fetched through ImageLoader.
                                    pagerAdapter.notifyDataSetChanged();
                                    // Hiding the button here matches later calls:
                                    // updateOriginalButton will now find the original on disk and
                                    // keep the button hidden for this entry.
                                    originalButton.setVisibility(View.GONE);
                                }, error -> ToastUtil.show("原图下载失败"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * This converts a byte count using 1024 per step with two decimals. For example, 512 gives
     * "512bytes", 1536 gives "1.50KB" and 2621440 gives "2.50MB". Negative input takes the bytes
     * branch. Values of 1073741824 and above are shown in GB.
     */
    public static String formatSize(long memoryByte) {
        // A float divisor makes each division floating-point, and the "####.00" pattern always
        // prints exactly two decimals.
        final float mSize = 1024F;
        NumberFormat df = new DecimalFormat("####.00");
        if (memoryByte < 1024L) {
            return memoryByte + "bytes";
        } else if (memoryByte < 1048576L) {
            return df.format(memoryByte / mSize) + "KB";
        } else if (memoryByte < 1073741824L) {
            return df.format(memoryByte / mSize / mSize) + "MB";
        } else if (memoryByte >= 1073741824L) {
            return df.format(memoryByte / mSize / mSize / mSize) + "GB";
        } else {
            return "size: error";
        }
    }

    /**
     * Asks for write and read external storage through the permission dialog helper, with prompt
     * texts that differ for video and image. A grant reports SAVE_VIDEO_GRANTED or
     * SAVE_IMAGE_GRANTED and a cancel reports the matching DENIED code. A null callback is
     * skipped, and ymt2Menu reports nothing at all.
     */
    public static void requestSavePermission(boolean isVideo, Action1<Integer> resultCallback) {
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法" + (isVideo ? "保存视频" : "保存图片") + "，请您一定不要拒绝哦～",
                "请在“权限”设置中开启读写权限，您才可以" + (isVideo ? "保存视频。" : "保存图片。"),
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymt2Menu() {
                    }

                    @Override
                    public void ymtGanted() {
                        if (resultCallback != null) {
                            resultCallback.call(isVideo ? SAVE_VIDEO_GRANTED : SAVE_IMAGE_GRANTED);
                        }
                    }

                    @Override
                    public void ymtCancel() {
                        if (resultCallback != null) {
                            resultCallback.call(isVideo ? SAVE_VIDEO_DENIED : SAVE_IMAGE_DENIED);
                        }
                    }
                }, "为了方便您" + (isVideo ? "保存视频" : "保存图片") + "，是否可以获取您的读写权限？",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download helper is a singleton, so it is released here after super.onDestroy when
        // this viewer is destroyed.
        VideoDownLoadUtil.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is recorded by the instrumentation agent, and handling is left entirely to
        // the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override below wraps the super call between begin and end instrumentation
        // calls, except onStop, which makes a single call before super.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
