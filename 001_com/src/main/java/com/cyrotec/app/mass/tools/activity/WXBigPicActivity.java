/*
 * Shows a swipeable full-screen viewer for a list of pictures and videos passed as JSON in the
 * launching intent, with optional save-to-gallery and view-original actions. onCreate parses the
 * list, builds one page fragment per entry in the same order, and hands them to a pager adapter.
 * The bigPics and fragments lists must stay index-aligned, because pager positions are used to
 * read both. Each page change re-evaluates the save and view-original buttons for the selected
 * entry. Image downloads and saves run on an RxJava IO thread and report back on the main thread
 * with toasts.
 */
package com.cyrotec.app.mass.tools.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.tools.fragment.ZoomImageFragment;
import com.cyrotec.app.mass.tools.fragment.ZoomJcVideoFragment;
import com.cyrotec.app.mass.tools.fragment.ZoomViewFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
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
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
@PageInfo(
        pageName = "工具-查看大图页",
        pageSubtitle = "",
        owner = "张三",
        business = "jishi"
)
public class WXBigPicActivity extends YmtPluginActivity {

    /**
     * Entries decoded from the "bigPics" extra and replaced in onCreate; index i here matches
     * index i in fragments.
     */
    private List<BigPicEntity> bigPics = new ArrayList<>();
    /**
     * Copied from the "saveable" extra; the save button is shown only when this is true and the
     * selected entry is not a video (file_type 1).
     */
    private boolean saveEnabled = false;
    private TextView viewOriginalButton;
    private ViewPager viewPager;
    private ImageView saveButton, galleryButton;
    private static final int DEFAULT_DELAY = 300;

    /**
     * One page fragment per entry, filled in bigPics order; onBackPressed and the adapter both
     * index it by pager position.
     */
    private List<ZoomViewFragment> fragments = new ArrayList<>();
    /**
     * Null until onCreate builds it; the view-original download callback calls
     * notifyDataSetChanged on it.
     */
    @Nullable
    private YmtFragmentPagerAdapter pagerAdapter;

    /**
     * Decides per entry whether to offer the original image. It is hidden for a null entry, an own
     * (isMine) entry or one without a size, and also when the original URL already has a file in
     * the image loader's disk cache. Otherwise the label shows the formatted size and a tap
     * downloads the original.
     */
    private void showOriginalButton(BigPicEntity entity) {
        if (entity == null || entity.isMine || entity.origin_img_size <= 0) {
            viewOriginalButton.setVisibility(View.GONE);
            return;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(entity.origin_img_url);
        if (file != null && file.exists()) {
            viewOriginalButton.setVisibility(View.GONE);
            return;
        }
        viewOriginalButton.setVisibility(View.VISIBLE);
        viewOriginalButton.setText("查看原图（" + formatFileSize(entity.origin_img_size) + ")");
        // A new listener replaces the old one on every call, so a tap downloads the original of
        // the entry passed most recently.
        viewOriginalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped before any instrumentation or work runs; the key
                // is the listener's own hash code.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/WXBigPicActivity$5");
                ToastUtil.show("下载中");
                // loadImageSync blocks, so it runs on the IO scheduler; the result is delivered on
                // the main thread where the views can be touched.
                Observable.just(entity.origin_img_url)
                        .subscribeOn(Schedulers.io())
                        .map(s -> ImageLoader.getInstance().loadImageSync(entity.origin_img_url))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> {
                            // A null bitmap means the loader could not fetch the original; the
                            // button stays visible so the user can tap again.
                            if (bitmap == null) {
                                ToastUtil.show("原图下载失败");
                                return;
                            }
                            ToastUtil.show("原图下载成功");
                            // After a successful load the original sits in the loader's cache, so
                            // the adapter is told to refresh and the button is hidden, the same
                            // result showOriginalButton would reach next time.
                            pagerAdapter.notifyDataSetChanged();
                            viewOriginalButton.setVisibility(View.GONE);
                        }, error -> ToastUtil.show("原图下载失败"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Converts a byte count to a two-decimal label using powers of 1024. For example, 1536 gives
     * 1536/1024.0 = 1.5, formatted as "1.50KB", and 5242880 gives "5.00MB". Values under 1024
     * print as an integer followed by "bytes", and 1024^4 or more gives "size: error".
     */
    public static String formatFileSize(long fileS) {//传入文件大小size
        DecimalFormat df = new DecimalFormat("####.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = fileS + "bytes";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024.0F) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1024.0F / 1024.0F) + "MB";
        } else if (fileS < 1099511627776L) {
            fileSizeString = df.format(fileS / 1024.0F / 1024.0F / 1024.0F) + "GB";
        } else {
            fileSizeString = "size: error";
        }
        return fileSizeString;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Instrumentation sees every touch before normal dispatch; the return value is the default
        // one.
        NBSGestureInstrument.dispatchTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the visible page's exit animation instead of the default handling; the
        // page is looked up in fragments by the pager's current index.
        fragments.get(viewPager.getCurrentItem()).exitWithAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation begin marker; each exit path of onCreate reaches the matching end call.
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        // Both the window and the decor view backgrounds are made transparent, so only the
        // layout's own content is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.ymm_plugin_activity_wx_bigpic_zoom_new);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        headerLayout.setBackgroundResource(R.drawable.bg_gradient_yellow_to_red);
        viewPager = ((ViewPager) findViewById(R.id.vp_big_pic));
        saveButton = (ImageView) this.findViewById(R.id.iv_save);
        viewOriginalButton = (TextView) this.findViewById(R.id.btn_view_origin);
        galleryButton = (ImageView) this.findViewById(R.id.iv_gallery);

        String bigPicsStr = getIntent().getStringExtra("bigPics");
        // The extra is a JSON array of BigPicEntity; a null or empty result closes the screen at
        // once.
        bigPics = JsonHelper.parseList(bigPicsStr, BigPicEntity[].class);

        if (bigPics == null || bigPics.size() == 0) {
            finish();
            // The end marker is called before the early return so the begin/end pair stays
            // balanced.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        String position = getIntent().getStringExtra("currentPosition");

        // Defaults to the first page. A missing or non-numeric "currentPosition" extra makes
        // parseInt throw NumberFormatException, which is logged and leaves 0.
        int currentItem = 0;
        try {
            currentItem = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/WXBigPicActivity");
        }

        saveEnabled = getIntent().getBooleanExtra("saveable", false);
        // The start page's buttons are set up here, by the same rule as onPageSelected, because
        // the page-change listener is added only after setCurrentItem and so does not fire for the
        // first page; iv_save is the same view as saveButton.
        if (saveEnabled && bigPics.get(currentItem).file_type != 1) {
            findViewById(R.id.iv_save).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_save).setVisibility(View.GONE);
        }
        showOriginalButton(bigPics.get(currentItem));
        // Builds fragments in bigPics order; each gets its entry under "big_pic", and file_type 1
        // picks the video fragment while any other value picks the image fragment.
        for (int i = 0; i < bigPics.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("big_pic", bigPics.get(i));
            if (bigPics.get(i).file_type == 1) {
                ZoomJcVideoFragment videoFragment = new ZoomJcVideoFragment();
                videoFragment.setArguments(bundle);
                fragments.add(videoFragment);
            } else {
                ZoomImageFragment imgFragment = new ZoomImageFragment();
                imgFragment.setArguments(bundle);
                fragments.add(imgFragment);
            }
        }

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/WXBigPicActivity$1");
                PluginWorkHelper.goGallery("0",true,0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The adapter serves the prebuilt fragments list directly, so its count equals
        // bigPics.size().
        pagerAdapter = new YmtFragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
               return (Fragment) fragments.get(i);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentItem);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes both buttons for the newly selected entry and records a stat event
                // carrying its img_url.
                if (saveEnabled && bigPics.get(position).file_type != 1) {
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.GONE);
                }
                showOriginalButton(bigPics.get(position));
                StatServiceUtil.trackEventWithValidation("ymt_image", "source", bigPics.get(position).img_url);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/WXBigPicActivity$4");
                // The entry is read from the current pager item at tap time, on the main thread,
                // before the work moves to IO.
                Observable.just(bigPics.get(viewPager.getCurrentItem()))
                        .subscribeOn(Schedulers.io())
                        .map(entity -> {
                            // Prefers the original image when a size is known; for example, an
                            // origin_img_size of 0 falls back to img_url.
                            if (entity.origin_img_size > 0) {
                                return entity.origin_img_url;
                            } else {
                                return entity.img_url;
                            }
                        }).map(url -> ImageLoadManager.getCache(WXBigPicActivity.this, url))
                        .map(file -> {
                            // The checked FileNotFoundException is wrapped in a RuntimeException,
                            // so it ends the stream and reaches the error callback, which shows
                            // the failure toast.
                            try {
                                return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(), file);
                            } catch (FileNotFoundException e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/tools/activity/WXBigPicActivity$4");
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                            // A saved file is announced with a media-scanner broadcast so the
                            // system gallery lists it.
                            if (file != null) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(file));
                                BaseYMTApp.getAppContext().sendBroadcast(intent);
                                ToastUtil.show("图片已保存到相册");
                            } else {
                                // With no file returned, the success toast is still shown while
                                // the app is in the background; only a foreground null counts as
                                // failure.
                                if (BaseYMTApp.getInstance().isInBackground()) {
                                    ToastUtil.show("图片已保存到相册");
                                } else {
                                    ToastUtil.show("保存图片失败");
                                }
                            }
                        }, error -> ToastUtil.show("保存图片失败"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Records the key code before the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The remaining lifecycle callbacks wrap the superclass call in instrumentation begin and
        // end markers; onStop only reports the stop before calling super.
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
