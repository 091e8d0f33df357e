/*
 * Shows a goods-poster screen that reads share settings and a JSON supply record from the
 * launching Intent, fetches poster templates for the share type and shows them in a horizontal
 * list kept in step with a ShareDemoView preview. When the supply record has a mini_code, a
 * "qr_style" entry is appended, and selecting that last entry turns the action button into a
 * save-to-album button; otherwise it opens an overlay of four share targets. A share target sends
 * a ShareManager request with the selected template's channel and records a stat event, and a
 * response with share data closes the screen through onShareComplete. Image saves ask for storage
 * permission, write on the io scheduler and report by toast on the main thread.
 */
package com.cyrotec.app.mass.tools.activity;

import com.cyrotec.app.mass.tools.R;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.adapter.SharePosterAdapter;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.plugin.common.entity.ShareEntity;
import com.cyrotec.app.plugin.common.entity.SupplyShareInfo;
import com.cyrotec.app.plugin.common.interfaces.BitmapHandler;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.ShareDemoView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品海报
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-分享模版", pageSubtitle = "")
@Router(path = "share_template")
public class SharePosterActivity extends YmtPluginActivity implements SharePosterAdapter.OnItemClickListener, ShareDemoView.itemClick {

    /**
     * Intent extra keys; every value is read with getStringExtra, so a number such as share_type
     * must be passed as a String.
     */
    public static final String EXTRA_SHARE_TYPE = "share_type";
    public static final String EXTRA_ARG = "arg";
    public static final String EXTRA_SUPPLY_INFO = "supply_info";
    public static final String EXTRA_SHARE_SOURCE = "share_source";
    public static final String EXTRA_SHARE_SCENE = "share_scene";

    private RecyclerView templateRecycler;
    private TextView actionButton;
    private SharePosterAdapter adapter;
    /**
     * Replaced by the fetched template list, which may gain a trailing mini-code entry; index i
     * here matches adapter position i and preview item i.
     */
    private ArrayList<PicTemplateEntity> templates = new ArrayList<>();
    private RelativeLayout overlayLayout;
    private LinearLayout copyLinkLayout, miniProgramLayout, wechatLayout, imageShareLayout;
    private TextView cancelText;

    /**
     * Template category sent in the template request, parsed from the share_type extra; stays 0
     * when the extra is missing or not a number.
     */
    private int shareType;
    private ShareDemoView demoView;
    private SupplyShareInfo supplyInfo;
    /**
     * Channel of the currently selected template, passed to every share request; null until a
     * template with a supply record is selected.
     */
    private String channel;
    /**
     * Start as empty strings, but a present extra that is not a String makes getStringExtra return
     * null, and a null shareSource turns off tracking.
     */
    private String arg = "";
    private String shareSource = "";
    private String shareScene = "";

    /**
     * Must run before getData, because applyTemplateResponse pushes the fetched list into this
     * adapter.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        templateRecycler.setLayoutManager(layoutManager);
        adapter = new SharePosterAdapter(this, this);
        templateRecycler.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        // Supplies the views that initViews looks up by id.
        setContentView(R.layout.activity_share_poster);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initViews() {
        templateRecycler = (RecyclerView) findViewById(R.id.recycler_template);
        overlayLayout = (RelativeLayout) findViewById(R.id.rl_overlay);
        miniProgramLayout = (LinearLayout) findViewById(R.id.ll_mini_program);
        copyLinkLayout = (LinearLayout) findViewById(R.id.ll_copy_link);
        actionButton = (TextView) findViewById(R.id.text_action);
        imageShareLayout = (LinearLayout) findViewById(R.id.ll_image_share);
        cancelText = (TextView) findViewById(R.id.text_cancel);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        // The action button either saves the mini-code image or opens the share overlay, depending
        // on the tag set by selectTemplate.
        actionButton.setOnClickListener(this::onSaveClick);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("商品海报");
        cancelText.setOnClickListener(this::onCloseClick);
        copyLinkLayout.setOnClickListener(this::onCopyLinkClick);
        miniProgramLayout.setOnClickListener(this::onMiniProgramClick);
        wechatLayout.setOnClickListener(this::onWechatClick);
        imageShareLayout.setOnClickListener(this::onImageShareClick);
        demoView = (ShareDemoView) findViewById(R.id.demo_view);
        // Order matters: the extras must be read first, since getData returns at once without
        // supplyInfo, and the adapter must exist before the fetched list arrives.
        readIntentExtras();
        setupRecycler();
        getData();
    }

    private void onSaveClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        onActionClick();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Hides the share-target overlay without sharing anything.
        overlayLayout.setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCopyLinkClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Target codes are passed through to tracking and the share builder; shareWith also uses
        // 13 and 10 to decide what to do with the response.
        share(13);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onMiniProgramClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        share(10);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onWechatClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        share(3);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onImageShareClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        share(4);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Each extra is read only when present and in its own try block, so one bad value leaves its
     * field at its default without stopping the others.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_SHARE_TYPE)) {
                try {
                    // A present but non-String extra gives null here, and parseInt(null) throws;
                    // the catch keeps shareType at 0.
                    shareType = Integer.parseInt(intent.getStringExtra(EXTRA_SHARE_TYPE));
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/tools/activity/SharePosterActivity");
                    e.printStackTrace();
                }
            }

            if (intent.hasExtra(EXTRA_ARG)) {
                try {
                    arg = intent.getStringExtra(EXTRA_ARG);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/tools/activity/SharePosterActivity");
                    e.printStackTrace();
                }
            }

            if (intent.hasExtra(EXTRA_SHARE_SOURCE)) {
                try {
                    shareSource = intent.getStringExtra(EXTRA_SHARE_SOURCE);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/tools/activity/SharePosterActivity");
                    e.printStackTrace();
                }
            }
            if (intent.hasExtra(EXTRA_SHARE_SCENE)) {
                try {
                    shareScene = intent.getStringExtra(EXTRA_SHARE_SCENE);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/tools/activity/SharePosterActivity");
                    e.printStackTrace();
                }
            }

            if (intent.hasExtra(EXTRA_SUPPLY_INFO)) {
                try {
                    // On a parse failure supplyInfo stays null, which makes getData skip the
                    // template fetch and leaves the list empty.
                    supplyInfo = JsonHelper.fromJson2(intent.getStringExtra(EXTRA_SUPPLY_INFO), SupplyShareInfo.class);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/tools/activity/SharePosterActivity");
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onItemClick(int index) {
        selectTemplate(index);
    }

    private void onActionClick() {
        // The tag is null until selectTemplate first runs, so an early tap opens the overlay.
        if (actionButton != null && actionButton.getTag() != null && actionButton.getTag().equals("save")) {
            requestSaveMiniCode();
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestSaveMiniCode() {
        // Without a mini_code there is nothing to save and the tap has no effect.
        if (supplyInfo != null && supplyInfo.mini_code != null) {
            YMTPeimissionDialog.startRequestPermissiononChick(
                    "没有读写权限可没法保存图片，请您一定不要拒绝哦～",
                    "请在“权限”设置中开启读写权限，您才可以保存图片。",
                    new PermissionPluglnUtil.PermissionCallback() {

                        @Override
                        public void ymtGanted() {
                            // The mini_code value is turned into a cached image by
                            // ImageLoadManager and then inserted into the album, both off the main
                            // thread.
                            Observable.just(supplyInfo.mini_code)
                                    .subscribeOn(Schedulers.io())
                                    .map(src -> {
                                        return ImageLoadManager.getCache(BaseYMTApp.getAppContext(), src);
                                    }).map(src -> {
                                try {
                                    return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(), src);
                                } catch (FileNotFoundException e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/tools/activity/SharePosterActivity$3");
                                    e.printStackTrace();
                                    // Rethrowing unchecked routes the missing-file case to the
                                    // error callback below, which shows the failure toast.
                                    throw new RuntimeException(e);
                                }
                            })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            fileName -> {
                                                // The media-scanner broadcast makes the new file
                                                // visible to gallery apps.
                                                if (fileName != null) {
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    intent.setData(Uri.fromFile(fileName));
                                                    BaseYMTApp.getAppContext().sendBroadcast(intent);
                                                    ToastUtil.show("图片已保存到相册");
                                                } else {
                                                    // A null result shows the success toast while the
                                                    // app is in the background and the failure toast
                                                    // otherwise.
                                                    if (BaseYMTApp.getInstance().isInBackground()) {
                                                        ToastUtil.show("图片已保存到相册");
                                                    } else {
                                                        ToastUtil.show("保存图片失败");
                                                    }
                                                }
                                            },
                                            e -> {
                                                ToastUtil.show("保存图片失败");
                                            }
                                    );
                            // 4097: save-to-album tracking code
                            trackShareClick(4097);
                        }

                        @Override
                        public void ymtCancel() {
                            // Refusing the permission is reported as a failed save.
                            ToastUtil.show("保存图片失败");
                        }

                        // No action is taken for this callback.
                        @Override
                        public void ymt2Menu() {

                        }

                    }, "为了方便您保存图片，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Without a supply record the preview never gets its click callback and the list stays empty.
     */
    private void getData() {
        if (supplyInfo == null) return;
        demoView.setOnClick(this);
        UserInfoApi.PicTemplateRequest request = new UserInfoApi.PicTemplateRequest(shareType);
        rxAPI.fetch(request)
                .doOnError(SharePosterActivity::ignoreFetchError)
                .filter(SharePosterActivity::isResponseOk)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyTemplateResponse, Throwable::printStackTrace);

    }

    private static void ignoreFetchError(Throwable e) {

    }

    private static Boolean isResponseOk(UserInfoApi.PicTemplateResponse response) {
        // Used as the filter predicate in getData: true means the response carries no status
        // error.
        return !response.isStatusError();
    }

    /**
     * Example: three fetched templates plus a mini_code give four entries, and index 3 becomes the
     * save entry. The list is selected at index 0 only after both the preview and the adapter have
     * the data.
     */
    private void applyTemplateResponse(UserInfoApi.PicTemplateResponse response) {
        templates = response.data;
        if (templates != null && supplyInfo != null && supplyInfo.mini_code != null) {
            PicTemplateEntity codeTemplate = new PicTemplateEntity();
            codeTemplate.thumbnail = supplyInfo.mini_code;
            codeTemplate.channel = "qr_style";
            templates.add(codeTemplate);
        }
        demoView.initData(templates, supplyInfo);
        adapter.updateData(templates);
        selectTemplate(0);
    }

    /**
     * Renders the preview for the current mini_code into a bitmap and passes it to saveBitmap.
     */
    private void saveMiniCodeImage() {
        //小程序码存储
        if (supplyInfo != null && supplyInfo.mini_code != null) {
            demoView.createViewBitmap(supplyInfo.mini_code, this::saveBitmap);
        }
    }

    /**
     * A null bitmap from the preview is ignored without a toast.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            YMTPeimissionDialog.startRequestPermissiononChick(
                    "没有读写权限可没法保存图片，请您一定不要拒绝哦～",
                    "请在“权限”设置中开启读写权限，您才可以保存图片。",
                    new PermissionPluglnUtil.PermissionCallback() {

                        @Override
                        public void ymtGanted() {
                            // The SD-card write and the album insert both run on io.
                            Observable.just(bitmap)
                                    .subscribeOn(Schedulers.io())
                                    .map(b -> PicUtil.saveImageToSDForEdit(b))
                                    .map(file -> {
                                        try {
                                            return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(), file);
                                        } catch (FileNotFoundException e) {
                                            LocalLog.log(e, "com/cyrotec/app/mass/tools/activity/SharePosterActivity$2");
                                            e.printStackTrace();
                                            // Wrapping sends the missing-file case to the failure
                                            // toast in the error callback.
                                            throw new RuntimeException(e);
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            fileName -> {
                                                // A saved file is announced to the media scanner so
                                                // it shows up in the album.
                                                if (fileName != null) {
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    intent.setData(Uri.fromFile(fileName));
                                                    BaseYMTApp.getAppContext().sendBroadcast(intent);
                                                    ToastUtil.show("图片已保存到相册");
                                                } else {
                                                    // With a null result, the toast shown depends on
                                                    // whether the app is in the background.
                                                    if (BaseYMTApp.getInstance().isInBackground()) {
                                                        ToastUtil.show("图片已保存到相册");
                                                    } else {
                                                        ToastUtil.show("保存图片失败");
                                                    }
                                                }
                                            },
                                            e -> {
                                                ToastUtil.show("保存图片失败");
                                            }
                                    );
                        }

                        @Override
                        public void ymtCancel() {
                            // Without storage permission the save is reported as failed.
                            ToastUtil.show("保存图片失败");
                        }

                        // Left without any action.
                        @Override
                        public void ymt2Menu() {

                        }

                    }, "为了方便您保存图片，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    // shareType: 3 wechat, 4 image, 10 mini program, 13 copy link
    private void share(int shareType) {
        trackShareClick(shareType);
        // The share is started from whatever activity the app reports as current.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder()
                .setShare_type(1)
                .setActivity(activity)
                .setArg(arg)
                .setChannel(channel)
                .setShareScene(shareScene)
                .setShare_style(shareType != 3 ? 2 : 1)
                .setShare_target(shareType);
        // Image sharing needs the rendered poster, so the request is sent only after the preview
        // bitmap is ready; without a mini_code it sends nothing beyond the tracking event.
        if (shareType == 4) {
            if (supplyInfo != null && supplyInfo.mini_code != null) {
                demoView.createViewBitmap(supplyInfo.mini_code, new BitmapHandler() {
                    @Override
                    public void succeedBitmap(Bitmap bitmap) {
                        // The builder is reused here, so the bitmap is attached just before the
                        // request is built.
                        builder.setBitmap(bitmap);
                        shareWith(shareType, builder);
                    }
                });
            }
        } else {
            shareWith(shareType, builder);
        }
    }

    private void shareWith(int shareType, ShareManager.ShareBuilder builder) {
        // The callback does nothing when the response or its share data is null, so the screen
        // stays open.
        builder.build().shareToTemp(response -> {
            if (response != null && response.share != null) {
                ShareEntity shareEntity = response.share;
                String url = shareEntity.h5url;
                String miniUrl = shareEntity.min_pic;
                // Copy link places h5url on the clipboard, or shows an error toast when there is
                // none.
                if (shareType == 13) {
                    if (url != null) {
                        copyLink(url);
                    } else {
                        ToastUtil.showInCenter("复制出错");
                    }
                } else if (shareType == 10) {
                    // For the mini-program target the returned min_pic replaces mini_code before
                    // the poster is rendered and saved.
                    if (supplyInfo != null && miniUrl != null) {
                        supplyInfo.mini_code = miniUrl;
                    }
                    saveMiniCodeImage();
                }
                // Closes the screen after the target-specific step starts; targets 3 and 4 need no
                // step here.
                onShareComplete("");
            }
        });
    }

    /**
     * Keeps adapter selection, preview page, channel and action button in step; the adapter
     * position is set even when the index is out of range.
     */
    private void selectTemplate(int index) {
        adapter.setSelectedPosition(index);
        if (templates != null && index < templates.size()) {
            PicTemplateEntity entity = templates.get(index);
            // The channel and preview page change only when both the entry and the supply record
            // exist.
            if (entity != null && supplyInfo != null) {
                channel = entity.channel;
                demoView.setCurrentItem(index);
            }
            // The last index gets "save" only when a mini-code entry was appended.
            if (index < templates.size() - 1 || supplyInfo == null || supplyInfo.mini_code == null) {
                actionButton.setText("去分享");
                actionButton.setTag("share");
            } else {
                actionButton.setText("下载到手机相册");
                actionButton.setTag("save");
            }
        }
    }

    @Override
    public void itemClick(int i) {
        selectTemplate(i);
    }

    @Receive(tag = "share_complete", thread = 1)
    public void onShareComplete(String event) {
        finish();
    }

    public void copyLink(String url) {
        // Null or empty links are ignored without a toast.
        if (!TextUtils.isEmpty(url)) {
            ClipboardManager clipboard = (ClipboardManager) BaseYMTApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is plain text labelled "h5url".
            ClipData clip = ClipData.newPlainText("h5url", url);
            clipboard.setPrimaryClip(clip);
            ToastUtil.show("链接已复制");
        }
    }

    /**
     * Each share target code gets a function code ending with the preview's channel key, 4097
     * (album save) gets a fixed code, and any other code records nothing.
     */
    public void trackShareClick(int clickTag) {
        // Tracking is skipped when shareSource is null or the preview is missing.
        if (shareSource == null || demoView == null) {
            return;
        }
        String funCode;
        switch (clickTag) {
            case 13:
                funCode = "FR_OP_XCXWXFXSP04" + demoView.getChannelKey();
                break;
            case 3:
                funCode = "FR_OP_XCXWXFXSP01" + demoView.getChannelKey();
                break;
            case 10:
                funCode = "FR_OP_XCXWXFXSP03" + demoView.getChannelKey();
                break;
            case 4:
                funCode = "FR_OP_XCXWXFXSP02" + demoView.getChannelKey();
                break;
            case 4097:
                funCode = "FR_OP_XCXWXFXSP05";
                break;
            default:
                funCode = "";
                break;
        }
        String position;
        // The page position comes from shareSource; for example, share(3) opened from
        // "supply_list" records at "my_supply_mgr_share", while an unknown source records at
        // "other".
        if (shareSource.equals("supply_detail")) {
            position = "supply_details_share";
        } else if (shareSource.equals("supply_list")) {
            position = "my_supply_mgr_share";
        } else {
            position = "other";
        }

        if (funCode != null && !TextUtils.isEmpty(funCode)) {
            StatServiceUtil.trackEventWithParams(position, "function", funCode, "source", "template");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hands each touch to the gesture instrumentation before normal dispatch, and the result
        // is unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the action instrumentation, then uses the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets the default step with begin and end instrumentation
        // calls, and onStop reports before calling super.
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
