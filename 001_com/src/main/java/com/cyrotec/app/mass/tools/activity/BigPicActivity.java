/*
 * Shows a swipeable, zoomable gallery of images passed in the launching Intent. The title bar's
 * right button shows a page counter, and there is a save-to-gallery action and a per-image button
 * that fetches the full-size original. onCreate builds the BigPicEntity list from the "bigPics"
 * JSON extra or from the plain "imageList" URLs, picks the starting page, and wires the ViewPager,
 * adapter and listeners. updateOriginalButton runs at start and on every page change, so the one
 * shared originalButton follows the page in view. The static createIntent helpers write the extras
 * that onCreate reads, and the remaining overrides wrap lifecycle and input callbacks with
 * instrumentation hooks.
 */
package com.cyrotec.app.mass.tools.activity;

import com.cyrotec.app.mass.tools.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.mass.tools.adapter.BigPicPagerAdapter;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.BigPicEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ZoomImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@PageInfo(business = "jishi", owner = "张三", pageName = "工具-大图展示页", pageSubtitle = "")
@Router(path = "big_pic")
@NBSInstrumented
public class BigPicActivity extends YmtPluginActivity{

    /**
     * Set from the "saveable" extra in onCreate; here it only decides whether the save icon is
     * visible.
     */
    private boolean saveable = false;
    /**
     * One entry per page, indexed the same as the pager's items. It is replaced wholesale by the
     * parsed list when "bigPics" is present, and read by index from the page listener, the save
     * action and the original-image button.
     */
    private List<BigPicEntity> entities = new ArrayList<>();
    @Nullable
    private BigPicPagerAdapter pagerAdapter;
    /**
     * One view reused for every page; updateOriginalButton rewrites its visibility, text and click
     * listener each time it runs.
     */
    private TextView originalButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
        ViewPager viewPager = (ViewPager) findViewById(R.id.dviewpager);
        TextView save = (TextView) findViewById(R.id.tv_save_pic);
        originalButton = (TextView) findViewById(R.id.btnLookOriginal);

        Intent intent = getIntent();

        // "imageList" is a JSON string array, in the form createIntentWithOptions writes.
        String[] imageList = JsonHelper.fromJson2(intent.getStringExtra("imageList"), String[].class);

        // A non-empty "bigPics" takes precedence; otherwise each plain URL becomes an entity with
        // an empty original URL.
        if (TextUtils.isEmpty(intent.getStringExtra("bigPics"))) {
            for (int i = 0; i < imageList.length; i++) {
                BigPicEntity bigPicEntity = new BigPicEntity();
                bigPicEntity.img_url = imageList[i];
                bigPicEntity.origin_img_url = "";
                entities.add(bigPicEntity);
            }
        } else {
            entities = JsonHelper.parseList(intent.getStringExtra("bigPics"), BigPicEntity[].class);
        }

        // The position arrives as a string. A missing or non-numeric value makes parseInt throw
        // NumberFormatException, which is logged, and the position stays 0.
        int currentPosition = 0;
        try {
            currentPosition = Integer.parseInt(intent.getStringExtra("currentPosition"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/BigPicActivity");
        }

        String imageUrl = intent.getStringExtra("currentImageUrl");

        // A null URL becomes "", which the isEmpty check in the page loop then skips.
        if (imageUrl == null) {
            imageUrl = "";
        }

        // A malformed escape makes decode throw; the exception is caught and the undecoded value
        // stays in use.
        try {
            imageUrl = URLDecoder.decode(imageUrl, "utf-8");
        } catch (Exception ignored) {
            LocalLog.log(ignored, "com/ymt360/app/mass/tools/activity/BigPicActivity");
        }

        String title = intent.getStringExtra("title");
        saveable = intent.getBooleanExtra("saveable", false);
        if (saveable) {
            findViewById(R.id.iv_save_pic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_save_pic).setVisibility(View.GONE);
        }
        setTitleText(TextUtils.isEmpty(title) ? "图片查看" : title);

        if (entities != null && !entities.isEmpty()) {
            BigPicEntity bigPicEntity;
            // A negative or out-of-range position falls back to the last image here; the state is
            // set again for the pager's current item below. The last index itself takes the else
            // branch with the same result.
            if (currentPosition >= 0 && currentPosition < entities.size() - 1) {
                bigPicEntity = entities.get(currentPosition);
            } else {
                bigPicEntity = entities.get(entities.size() - 1);
            }

            updateOriginalButton(bigPicEntity);
        }

        // One ZoomImageView per entity is passed to the adapter together with the entities, so the
        // view list and the entity list have the same length.
        ArrayList<ZoomImageView> views = new ArrayList<ZoomImageView>();
        if (entities != null && entities.size() != 0) {
            int selectedPosition = currentPosition;
            for (int i = 0; i < entities.size(); i++) {
                views.add(new ZoomImageView(BigPicActivity.this));
                // 位置为负时按 currentImageUrl 查找要显示的图片
                if (currentPosition < 0 && !TextUtils.isEmpty(imageUrl) && imageUrl.equals(entities.get(i).img_url)) {
                    selectedPosition = i;
                }
            }
            pagerAdapter = new BigPicPagerAdapter(BigPicActivity.this, views, entities);
            viewPager.setAdapter(pagerAdapter);

            // ViewPager clamps the item into 0..count-1, so a negative position with no URL match
            // opens the first page, and position 5 with three images opens the last. The button is
            // then refreshed from getCurrentItem, which replaces the earlier choice with the page
            // actually shown.
            viewPager.setCurrentItem(selectedPosition);
            updateOriginalButton(entities.get(viewPager.getCurrentItem()));

            // The counter is 1-based: item 2 of 5 reads "3/5".
            getRightBtn().setText((viewPager.getCurrentItem() + 1) + "/" + entities.size());

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    getRightBtn().setText((position + 1) + "/" + entities.size());

                    updateOriginalButton(entities.get(position));

                    StatServiceUtil.trackEventWithValidation("ymt_image", "source", entities.get(position).img_url);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard returns before the enter hook, so the enter and exit
                    // instrumentation calls stay paired.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/BigPicActivity$2");
                    // The entity is taken when the click happens, so swiping during the save does
                    // not change which image is saved. The lookup and save run on the io
                    // scheduler, and the toast is shown on the main thread.
                    Observable.just(entities.get(viewPager.getCurrentItem()))
                            .subscribeOn(Schedulers.io())
                            .map(bigPicEntity -> {
                                // A positive original size means an original exists, so its URL is
                                // used; otherwise the displayed img_url is used.
                                if (bigPicEntity.origin_img_size > 0) {
                                    return bigPicEntity.origin_img_url;
                                }
                                return bigPicEntity.img_url;
                            })
                            .map(imageUrl -> ImageLoadManager.getCache(BigPicActivity.this, imageUrl))
                            .map(imageFile -> {
                                try {
                                    return BitmapUtil.saveImageToGallery(BigPicActivity.this, imageFile);
                                } catch (FileNotFoundException e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/tools/activity/BigPicActivity$2");
                                    e.printStackTrace();
                                    // A map lambda cannot throw a checked exception, so it is
                                    // wrapped; RxJava then sends it to the error callback, which
                                    // shows the failure toast.
                                    throw new RuntimeException(e);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(file -> {
                                // A null result from saveImageToGallery counts as failure;
                                // otherwise the toast names the parent folder of the saved file.
                                if(file!=null) {
                                    ToastUtil.show("图片已保存至 " + file.getParent()+" 文件夹");
                                }else {
                                    ToastUtil.show("保存图片失败");
                                }
                            }, throwable -> {
                                ToastUtil.show("保存图片失败");
                            });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Hides the button when the entity is marked isMine, when it has no positive original size, or
     * when the original URL is already in Universal Image Loader's disk cache. Otherwise it shows
     * the size, e.g. 1,572,864 bytes reads "1.50MB". Each visible case installs a new listener
     * that replaces the previous page's, so a click downloads the entity the button was last shown
     * for.
     */
    private void updateOriginalButton(BigPicEntity bigPicEntity) {
        if (bigPicEntity.isMine || bigPicEntity.origin_img_size <= 0) {
            originalButton.setVisibility(View.GONE);
        } else {
            File file = ImageLoader.getInstance().getDiskCache().get(bigPicEntity.origin_img_url);
            if (file != null && file.exists()) {
                originalButton.setVisibility(View.GONE);
            } else {
                originalButton.setVisibility(View.VISIBLE);
                originalButton.setText("查看原图（" + formatFileSize(bigPicEntity.origin_img_size) + ")");
                originalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/BigPicActivity$3");
                        ToastUtil.show("下载中");

                        Observable.just(bigPicEntity.origin_img_url)
                                .subscribeOn(Schedulers.io())
                                .map(imageUrl -> ImageLoader.getInstance().loadImageSync(bigPicEntity.origin_img_url))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(bitmap -> {
                                    // On a null bitmap the button stays visible, so the user can
                                    // try again.
                                    if (bitmap == null) {
                                        ToastUtil.show("原图下载失败");
                                        return;
                                    }
                                    ToastUtil.show("原图下载成功");
                                    // On success the adapter is told to rebind its pages, and the
                                    // button is hidden.
                                    pagerAdapter.notifyDataSetChanged();
                                    originalButton.setVisibility(View.GONE);
                                }, error -> ToastUtil.show("原图下载失败"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Uses the largest unit the value reaches, with two decimals from "####.00". For example, 500
     * gives "500bytes" with no space, and 1536 gives 1536 / 1024 = 1.5, so "1.50KB".
     */
    public static String formatFileSize(long bytes) {
        NumberFormat df = new DecimalFormat("####.00");

        // 如果大小小于 1 KiB
        if (bytes < 1024) {
            return bytes + "bytes";
        } else {
            // 如果大小小于 1 MiB
            if (bytes < 1024 * 1024) {
                return df.format(bytes / 1024.0f) + "KB";
            } else {
                // 如果大小小于 1 GiB
                if (bytes < 1024 * 1024 * 1024) {
                    return df.format(bytes / 1024.0f / 1024.0f) + "MB";
                } else {
                    // 如果大小小于 1 TiB
                    if (bytes < 1024L * 1024L * 1024L * 1024L) {
                        return df.format(bytes / 1024.0f / 1024.0f / 1024.0f) + "GB";
                    } else {
                        // 如果大小大于等于 1 TiB
                        return "size: error";
                    }
                }
            }
        }
    }

    /**
     * Same as createIntentWithOptions with saving turned off.
     */
    public static Intent createIntent(Context context, String[] picUrls, int currentPosition, String imageUrl, String title) {
        return createIntentWithOptions(context, picUrls, currentPosition, imageUrl, title, false);
    }

    public static Intent createIntentWithOptions(Context context, String[] picUrls, int currentPosition, String imageUrl, String title,
                                                 boolean saveable) {
        Intent intent = newIntent(BigPicActivity.class);
        intent.putExtra("imageList", JsonHelper.toJson3(picUrls));
        // The position is stored as a string because onCreate reads it with getStringExtra and
        // parseInt. No "bigPics" extra is set, so the pages come from picUrls alone.
        intent.putExtra("currentPosition", currentPosition + "");
        intent.putExtra("currentImageUrl", imageUrl);
        intent.putExtra("title", title);
        intent.putExtra("saveable", saveable);
        return intent;
    }

    /**
     * Each touch event is reported to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * The lifecycle overrides below bracket the super call with begin and end instrumentation
     * hooks; onStop has only one hook, placed before super.
     */
    @Override
    public void onRestart() {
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
