/*
 * Lets the user pick a frame of a video as its cover by dragging a marker along a strip of
 * thumbnails, optionally overlay text on it, and hand a saved image path back to the caller.
 * onCreate runs initView, initData and initEditVideo in that order. initData reads the video path
 * and duration from the intent, takes the frame lists cached in MediaCoverUtil and the stored
 * EditBitmapEntity, and starts the popup request; initEditVideo then fills the strip and the
 * preview. onTouch turns the finger's x position into currentIndex, choosing from the full frame
 * list when it has entries and otherwise from the small list. Text editing runs in
 * VideoCoverAddTextActivity and comes back through onActivityResult, and savePic writes the chosen
 * image and finishes with result code 6666.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.EditBitmapEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.MediaCoverUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.sdk.media.tool.adapter.VideoCheckCoverAdapter;
import com.cyrotec.app.sdk.media.tool.api.CoverPopupApi;
import com.cyrotec.app.sdk.media.tool.entity.PopupEntity;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明", pageName = "工具-新版本选择封面", pageSubtitle = "")
@Router(path = "video_check_cover")
public class VideoCheckCoverActivity extends YmtPluginActivity implements View.OnTouchListener {
    private static final String TAG = VideoCheckCoverActivity.class.getSimpleName();

    /**
     * Identifies results from VideoCoverAddTextActivity; onActivityResult ignores any other
     * request code.
     */
    private static final int REQUEST_CODE = 100;
    private RecyclerView mRecyclerView;
    private VideoCheckCoverAdapter videoEditAdapter;
    private ImageView iv_image_check;
    private TextView tv_click_cancel;
    private RelativeLayout rl_bg_shadow, fl_image_cover;
    private LinearLayout ll_tip_container, ll_bottom_container, ll_bottom_container_text;
    private TextView tv_save_pic;
    private ImageView view_check;
    private TextView tv_zhushi, tv_add_text, tv_add_text_tip;
    private TextView tv_agree;
    private TextView tv_line_1;
    private TextView tv_line_2;
    private RoundCornerImageView iv_image_1;
    private RoundCornerImageView iv_image_2;
    private RoundCornerImageView iv_image_3;
    private RoundCornerImageView iv_image_4;
    private ImageView iv_delete_txt;

    private TextView tv_cover_txt;
    private YmtCardLayout ycl_edit_txt;

    /**
     * Index of the chosen frame, shared by the preview, the text editor and savePic. It is set
     * from editBitmapEntity.checkPos, from saved state, by changeCurrentImg or by a drag in
     * onTouch.
     */
    private int currentIndex = 0;

    private String path;
    /**
     * Last frame shown by a restore, a reset or a drag; onTouch redraws it at the end of a move
     * even when the index fell outside the small list.
     */
    private Bitmap bitmap;
    /**
     * Number of frames the strip stands for when the full list is used. It is replaced by the
     * video duration when that is positive, and serves both as the scale in the index mapping and
     * as an upper bound in the touch checks.
     */
    private int MAX_COUNT_RANGE = 60;
    /**
     * Size the small list must have to be accepted, and the scale of the index mapping when only
     * that list is present.
     */
    private int DEFAULT_COUNT_RANGE = 9;
    /**
     * After initData, bitmapAllList is never null because it starts as an empty list;
     * bitmapSmallList stays null unless the cached small list has exactly DEFAULT_COUNT_RANGE
     * entries.
     */
    private List<Bitmap> bitmapAllList, bitmapSmallList;

    /**
     * Popup content from CoverPopupApi; it stays null until a successful response, and
     * showTipPopup does nothing while it is null.
     */
    private PopupEntity entity;
    /**
     * Holds the chosen frame index, marker translation, overlay text and colors; it is passed to
     * the text editor, returned to the caller and stored back into MediaCoverUtil.
     */
    private EditBitmapEntity editBitmapEntity;
    /**
     * Parsed from the "videoDuration" extra; it stays 0 when the extra is missing or unparsable.
     */
    private int duration;
    /**
     * Assigned in initEditVideo; the click handlers that use it can only fire after onCreate has
     * finished, so it is set by then.
     */
    private MMKV mmkv;

    /**
     * Binds the views and wires the listeners. It must run before initData, because showCoverText,
     * called from there, writes to tv_cover_txt, ycl_edit_txt and tv_add_text.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        iv_image_check = (ImageView) findViewById(R.id.iv_image_check);
        iv_image_1 = (RoundCornerImageView) findViewById(R.id.iv_image_1);
        iv_image_2 = (RoundCornerImageView) findViewById(R.id.iv_image_2);
        iv_image_3 = (RoundCornerImageView) findViewById(R.id.iv_image_3);
        iv_image_4 = (RoundCornerImageView) findViewById(R.id.iv_image_4);
        view_check = (ImageView) findViewById(R.id.view_check);

        tv_click_cancel = (TextView) findViewById(R.id.tv_click_cancel);
        tv_save_pic = (TextView) findViewById(R.id.tv_save_pic);
        // Save writes the chosen cover and closes the screen with a result; cancel closes it
        // without setting one.
        tv_save_pic.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            savePic();
            NBSActionInstrumentation.onClickEventExit();
        });
        tv_click_cancel.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
        tv_zhushi = (TextView) findViewById(R.id.tv_zhushi);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_line_1 = (TextView) findViewById(R.id.tv_line_1);
        tv_line_2 = (TextView) findViewById(R.id.tv_line_2);
        tv_cover_txt = (TextView) findViewById(R.id.tv_cover_txt);
        rl_bg_shadow = (RelativeLayout) findViewById(R.id.rl_bg_shadow);
        iv_delete_txt = (ImageView) findViewById(R.id.iv_delete_txt);
        ll_tip_container = findViewById(R.id.ll_tip_container);
        ll_bottom_container = findViewById(R.id.ll_bottom_container);
        // Tapping the dimmed shadow outside the tip card closes the tip.
        rl_bg_shadow.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            hideTipPopup();
            NBSActionInstrumentation.onClickEventExit();
        });
        // Swallow clicks so they do not reach the shadow behind the tip
        ll_tip_container.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            NBSActionInstrumentation.onClickEventExit();
        });
        // The note label reopens the tip, and the agree button closes it.
        tv_zhushi.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            showTipPopup();
            NBSActionInstrumentation.onClickEventExit();
        });
        tv_agree.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            hideTipPopup();
            NBSActionInstrumentation.onClickEventExit();
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.lv_edit_video);
        // Touches on the strip go to onTouch. The layout manager refuses horizontal scrolling, so
        // a drag moves the marker instead of scrolling the thumbnails.
        mRecyclerView.setOnTouchListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        videoEditAdapter = new VideoCheckCoverAdapter(this);
        mRecyclerView.setAdapter(videoEditAdapter);

        ll_bottom_container_text = findViewById(R.id.ll_bottom_container_text);
        tv_add_text = findViewById(R.id.tv_add_text);
        tv_add_text_tip = findViewById(R.id.tv_add_text_tip);
        fl_image_cover = findViewById(R.id.fl_image_cover);


        ycl_edit_txt = findViewById(R.id.ycl_edit_txt);
        // Fully transparent ARGB, so only tv_cover_txt's own background shows behind the text.
        ycl_edit_txt.setBackgroundColor("#00000000");
        tv_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are dropped, so the editor is not
                // opened twice.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoCheckCoverActivity$3");
                jumpAddCoverText();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_delete_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoCheckCoverActivity$4");
                // Removes the overlay and restores the add button; clearCoverText blanks the text
                // and colors but keeps checkPos and transX.
                ycl_edit_txt.setVisibility(View.GONE);
                tv_add_text.setVisibility(View.VISIBLE);
                iv_delete_txt.setVisibility(View.GONE);
                clearCoverText();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ycl_edit_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/activity/VideoCheckCoverActivity$5");
                jumpAddCoverText();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 跳转添加封面文字界面
     */
    private void jumpAddCoverText() {
        // Opening the editor retires the first-time hint: the stored flag becomes false, so
        // initEditVideo hides the hint on later visits.
        tv_add_text_tip.setVisibility(View.GONE);
        mmkv.putBoolean("cover_add_text_tip", false);
        Bitmap targetBitmap = null;
        // Prefers the full list and falls back to the small list. If the index fits neither, no
        // bitmap is passed; for example, index 12 with an empty full list and a 9-frame small list
        // gives null.
        if (bitmapAllList != null && bitmapAllList.size() > 0 && currentIndex < bitmapAllList.size()) {
            targetBitmap = bitmapAllList.get(currentIndex);
        } else if (bitmapSmallList != null && bitmapSmallList.size() > 0 && currentIndex < bitmapSmallList.size()) {
            targetBitmap = bitmapSmallList.get(currentIndex);
        }
        Intent intentAdd = YmtPluginActivity.newIntent2(VideoCoverAddTextActivity.class);
        // The editor receives the current entity and the frame as extras and returns the edited
        // entity under "data".
        intentAdd.putExtra("data", editBitmapEntity);
        intentAdd.putExtra("image_url", targetBitmap);
        startActivityForResult(intentAdd, REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_in);
    }

    /**
     * 获取弹窗数据
     */
    private void getPopupData() {
        // Runs asynchronously. On success it stores entity, shows the tip only while the
        // "showpopup" value in the "showCoverPop" preferences is 0 and then writes 1, and copies
        // the popup color into editBitmapEntity. On failure it only logs.
        API.fetchWithCallback(new CoverPopupApi.CoverPopupRequest(), new APICallback<CoverPopupApi.CoverPopupResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, CoverPopupApi.CoverPopupResponse response) {
                if (!response.isStatusError() && response.result != null) {
                    entity = response.result;
                    SharedPreferences sp = BaseYMTApp.getInstance().getSharedPreferences("showCoverPop", Context.MODE_PRIVATE);
                    int isFirst = sp.getInt("showpopup", 0);
                    if (isFirst <= 0) {
                        showTipPopup();
                        sp.edit().putInt("showpopup", 1).apply();
                    }
                    // By the time the response arrives, showCoverText has normally created the
                    // entity, so the color reaches the text editor through it.
                    if (editBitmapEntity != null) {
                        editBitmapEntity.colorEntity = entity.color;
                    }
                } else {
                    Log.d(TAG, "获取弹窗信息失败");
                }
            }
        }, "");
    }

    /**
     * Fills the two text lines and up to four tip images from img_tips in order, and ignores
     * entries past the fourth. The shadow overlay appears only once popup data has loaded.
     */
    private void showTipPopup() {
        if (entity != null) {
            if (entity.first_line != null) {
                tv_line_1.setText(entity.first_line);
            }
            if (entity.second_line != null) {
                tv_line_2.setText(entity.second_line);
            }
            if (entity.img_tips != null) {
                if (entity.img_tips.size() > 0) {
                    ImageLoadManager.loadImage(this, entity.img_tips.get(0), iv_image_1);
                }
                if (entity.img_tips.size() > 1) {
                    ImageLoadManager.loadImage(this, entity.img_tips.get(1), iv_image_2);
                }
                if (entity.img_tips.size() > 2) {
                    ImageLoadManager.loadImage(this, entity.img_tips.get(2), iv_image_3);
                }
                if (entity.img_tips.size() > 3) {
                    ImageLoadManager.loadImage(this, entity.img_tips.get(3), iv_image_4);
                }
            }
            rl_bg_shadow.setVisibility(View.VISIBLE);
        }
    }

    private void hideTipPopup() {
        rl_bg_shadow.setVisibility(View.GONE);
    }

    /**
     * finish() only schedules the activity to close, so after a missing or bad duration this
     * method keeps running with duration 0. Only a missing video file stops it early.
     */
    private void initData() {
        path = this.getIntent().getStringExtra("filePathOrUrl");
        String durationStr = this.getIntent().getStringExtra("videoDuration");
        if (!TextUtils.isEmpty(durationStr)) {
            try {
                duration = Integer.parseInt(durationStr);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoCheckCoverActivity");
                finish();
            }
        } else {
            finish();
        }
        // A duration of 15, for example, makes the strip span 15 frames in the index mapping.
        if (duration > 0) {
            MAX_COUNT_RANGE = duration;
        }
        bitmapAllList = new ArrayList<>();
        // The cached full list is used only if it has at least duration entries. With duration 0,
        // any non-null cached list passes, even an empty one.
        if (MediaCoverUtil.getVideoCoverList() != null && MediaCoverUtil.getVideoCoverList().size() >= duration) {
            bitmapAllList = MediaCoverUtil.getVideoCoverList();
            com.tencent.mars.xlog.Log.i("VideoCoverBitmapAll", JsonHelper.toJson3(bitmapAllList));
            Log.i("VideoCoverBitmapAll", JsonHelper.toJson3(bitmapAllList));
        }

        // The small list is used only if it has exactly DEFAULT_COUNT_RANGE (9) entries; otherwise
        // it stays null.
        if (MediaCoverUtil.getVideoCoverSmallList() != null && MediaCoverUtil.getVideoCoverSmallList().size() == DEFAULT_COUNT_RANGE) {
            bitmapSmallList = MediaCoverUtil.getVideoCoverSmallList();
            com.tencent.mars.xlog.Log.i("VideoCoverBitmapSmall", JsonHelper.toJson3(bitmapSmallList));
            Log.i("VideoCoverBitmapSmall", JsonHelper.toJson3(bitmapSmallList));
        }
        File file = null;
        // resolveFile receives the path both as a File and as a parsed Uri. A null result or a
        // nonexistent file shows a toast and returns before the entity and popup are loaded.
        if (!TextUtils.isEmpty(path)) {
            FileInput fileInput = FileInput.newBuilder()
                    .setFile(new File(path))
                    .setUri(Uri.parse(path))
                    .build();
            file = FileManager.getInstance().resolveFile(fileInput);
        } else {
            finish();
        }
        if (file == null || !file.exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The entity kept in MediaCoverUtil carries the previous choice; showCoverText restores
        // currentIndex and the text overlay from it.
        editBitmapEntity = MediaCoverUtil.getInstance().getEditBitmapEntity();
        showCoverText();
        getPopupData();
    }

    /**
     * The hint shows until the "cover_add_text_tip" flag is set false. The small list fills the
     * strip and the preview first, then a valid full-list frame replaces the preview, so the full
     * list wins when both hold the index. The marker is shifted by the stored transX.
     */
    private void initEditVideo() {
        mmkv = MMKV.defaultMMKV();
        boolean isFirstIn = mmkv.getBoolean("cover_add_text_tip", true);
        if (isFirstIn) {
            tv_add_text_tip.setVisibility(View.VISIBLE);
        } else {
            tv_add_text_tip.setVisibility(View.GONE);
        }
        if (videoEditAdapter != null) {
            if (!ListUtil.isEmpty(bitmapSmallList)) {
                videoEditAdapter.updateList(bitmapSmallList);
                if (currentIndex < bitmapSmallList.size()) {
                    iv_image_check.setImageBitmap(bitmapSmallList.get(currentIndex));
                    view_check.setImageBitmap(bitmapSmallList.get(currentIndex));
                }
            }
            if (!ListUtil.isEmpty(bitmapAllList) && currentIndex < bitmapAllList.size()) {
                view_check.setImageBitmap(bitmapAllList.get(currentIndex));
                iv_image_check.setImageBitmap(bitmapAllList.get(currentIndex));
            }
            if (editBitmapEntity != null) {
                view_check.setTranslationX(editBitmapEntity.transX);
            }
        }
    }

    /**
     * Closes without setting a result, the same as the cancel button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries "data" replaces the entity, whatever the result code, and
        // showCoverText refreshes the overlay and currentIndex from it.
        if (requestCode == REQUEST_CODE && data != null) {
            if (data.hasExtra("data")) {
                editBitmapEntity = (EditBitmapEntity) data.getSerializableExtra("data");
                showCoverText();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示封面文字
     */
    private void showCoverText() {
        if (editBitmapEntity == null) {
            editBitmapEntity = new EditBitmapEntity();
        }

        currentIndex = editBitmapEntity.checkPos;

        if (editBitmapEntity != null && !TextUtils.isEmpty(editBitmapEntity.content)) {
            ycl_edit_txt.setVisibility(View.VISIBLE);
            iv_delete_txt.setVisibility(View.VISIBLE);
            tv_cover_txt.setText(editBitmapEntity.content);
            if (editBitmapEntity.isCheckedBg) {
                if (!TextUtils.isEmpty(editBitmapEntity.bgcolor)) {
                    tv_cover_txt.setBackgroundColor(Color.parseColor(editBitmapEntity.bgcolor));
                }
                if (!TextUtils.isEmpty(editBitmapEntity.txtcolor)) {
                    tv_cover_txt.setTextColor(Color.parseColor(editBitmapEntity.txtcolor));
                }
            } else {
                tv_cover_txt.setBackgroundResource(R.drawable.shape_white_solid_radius3_rectangle);
                if (!TextUtils.isEmpty(editBitmapEntity.bgcolor)) {
                    tv_cover_txt.setTextColor(Color.parseColor(editBitmapEntity.bgcolor));
                }
            }
            tv_add_text.setVisibility(View.GONE);
        }
    }

    /**
     * 清空封面文字
     */
    private void clearCoverText() {
        if (editBitmapEntity != null) {
            editBitmapEntity.content = "";
            editBitmapEntity.bgcolor = "";
            editBitmapEntity.txtcolor = "";
        }
    }

    /**
     * 保存封面
     */
    private void savePic() {
        File file = null;
        if (ycl_edit_txt != null && ycl_edit_txt.getVisibility() == View.VISIBLE) {
            iv_delete_txt.setVisibility(View.GONE);
            fl_image_cover.setDrawingCacheEnabled(true);
            Bitmap coverBitmap = Bitmap.createBitmap(fl_image_cover.getDrawingCache());
            fl_image_cover.setDrawingCacheEnabled(false);
            file = PicUtil.saveImageToSDForEdit(coverBitmap);
        } else {//没有添加文字
            Bitmap targetBitmap = null;
            if (bitmapAllList != null && bitmapAllList.size() > 0 && currentIndex < bitmapAllList.size()) {
                targetBitmap = bitmapAllList.get(currentIndex);
                file = PicUtil.saveImageToSDForEdit(targetBitmap);
            } else {
                if (bitmapSmallList != null && bitmapSmallList.size() > 0 && currentIndex < bitmapSmallList.size()) {
                    targetBitmap = bitmapSmallList.get(currentIndex);
                    file = PicUtil.saveImageToSDForEdit(targetBitmap);
                }
            }
        }
        // If nothing was saved, for example because the index fits neither list, the screen stays
        // open and no result is set.
        if (file != null) {
            Intent result = new Intent();
            result.putExtra("savePicPreUrl", file.getAbsolutePath());
            // With text, the entity is also returned under "coverContent". Without text, it is
            // stored and then has its text fields cleared.
            if (ycl_edit_txt.getVisibility() == View.VISIBLE) {
                result.putExtra("coverContent", editBitmapEntity);
                MediaCoverUtil.getInstance().setEditBitmapEntity(editBitmapEntity);
            } else {
                MediaCoverUtil.getInstance().setEditBitmapEntity(editBitmapEntity);
                clearCoverText();
            }
            // The caller receives the saved path under result code 6666, and MediaCoverUtil
            // records that a save happened.
            this.setResult(6666, result);
            MediaCoverUtil.setSaveStatus(true);
            finish();
        }
    }

    /**
     * 将当前图片重置为第一张
     */
    private void changeCurrentImg() {
        if (bitmapAllList.size() > 0 && currentIndex < bitmapAllList.size()) {
            currentIndex = 0;
            bitmap = bitmapAllList.get(0);
            iv_image_check.setImageBitmap(bitmap);
            view_check.setImageBitmap(bitmap);
        } else {
            if (bitmapSmallList.size() > 0) {
                currentIndex = 0;
                bitmap = bitmapSmallList.get(0);
                iv_image_check.setImageBitmap(bitmap);
                view_check.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
    }

    /**
     * Order matters: initView must run before initData because showCoverText writes to views, and
     * initData must run before initEditVideo because that method reads the lists and the entity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end instrumentation calls bracket the whole creation.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background_color), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.video_check_cover_activity);
        initView();
        initData();
        initEditVideo();
        // This runs after initEditVideo, so the saved index, margin and translation override the
        // ones taken from editBitmapEntity.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("current_index");
            float posX = savedInstanceState.getFloat("check_pos");
            // The restored index picks from the full list first and then the small list, as the
            // other paths do.
            if (bitmapAllList.size() > 0 && currentIndex < bitmapAllList.size()) {
                bitmap = bitmapAllList.get(currentIndex);
            } else if (bitmapSmallList != null && bitmapSmallList.size() > 0 && currentIndex < bitmapSmallList.size()) {
                bitmap = bitmapSmallList.get(currentIndex);
            }
            iv_image_check.setImageBitmap(bitmap);
            view_check.setImageBitmap(bitmap);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_check.getLayoutParams();
            // Falls back to the current margin when the bundle has no saved margin.
            layoutParams.setMarginStart(savedInstanceState.getInt("check_margin", layoutParams.getMarginStart()));
            view_check.setLayoutParams(layoutParams);
            view_check.setTranslationX(posX);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * These lifecycle overrides only add NBS instrumentation calls around the super calls.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index, marker margin and marker translation are saved for onCreate to restore.
        outState.putInt("current_index", currentIndex);
        outState.putFloat("check_pos", view_check.getTranslationX());
        outState.putInt("check_margin", ((RelativeLayout.LayoutParams) view_check.getLayoutParams()).getMarginStart());
        super.onSaveInstanceState(outState);
    }

    /**
     * The x position of the last accepted ACTION_DOWN inside the strip; during a move the marker
     * is translated by the current x minus x1, counted from the margin set at touch-down.
     */
    float x1 = 0;

    /**
     * Always returns true, so the strip consumes every event. On down, the marker jumps to the
     * touch x and grows to 1.1x. On up, its scale is restored and transX and checkPos are
     * recorded. On move, the x position is mapped to a frame index that drives the preview and the
     * marker.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("TAGFBBBB", "onTouch: " + getResources().getDimensionPixelSize(R.dimen.px_662)
                    + "--->" + event.getRawX()
                    + "--->" + event.getX());
            // A touch-down is refused when the index is out of range for the list in use, or when
            // the raw x lies outside px_24 to px_662, or the local x is left of px_24.
            if (currentIndex < 0 || (currentIndex > DEFAULT_COUNT_RANGE && bitmapAllList.size() <= 0)
                    || (currentIndex > MAX_COUNT_RANGE && bitmapAllList.size() > 0)
                    || event.getRawX() > getResources().getDimensionPixelSize(R.dimen.px_662)
                    || event.getRawX() < getResources().getDimensionPixelSize(R.dimen.px_24)
                    || event.getX() < getResources().getDimensionPixelSize(R.dimen.px_24)) {//无效索引，不允许拖动
                return true;
            }
            x1 = event.getX();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_check.getLayoutParams();
            if (x1 < getResources().getDimensionPixelSize(R.dimen.px_24) || event.getRawX() < getResources().getDimensionPixelSize(R.dimen.px_24)) {
                layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.px_24));
            } else if (x1 <= getResources().getDimensionPixelSize(R.dimen.px_662)) {
                layoutParams.setMarginStart((int) (x1));
            }
            view_check.setLayoutParams(layoutParams);
            view_check.setScaleX(1.1f);
            view_check.setScaleY(1.1f);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view_check.setScaleX(1.0f);
            view_check.setScaleY(1.0f);
            if (editBitmapEntity != null) {
                // The lift-off x and the index are stored so that initEditVideo and showCoverText
                // can restore the marker and the frame on the next visit.
                editBitmapEntity.transX = event.getX();
                editBitmapEntity.checkPos = currentIndex;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (currentIndex < 0 || (currentIndex > DEFAULT_COUNT_RANGE && bitmapAllList.size() <= 0)
                    || (currentIndex > MAX_COUNT_RANGE && bitmapAllList.size() > 0)
                    || event.getRawX() > getResources().getDimensionPixelSize(R.dimen.px_662)
                    || event.getRawX() < getResources().getDimensionPixelSize(R.dimen.px_24)
                    || event.getX() < getResources().getDimensionPixelSize(R.dimen.px_24)) {//无效索引，不允许拖动
                return true;
            }
            // Without a cached full list, the drag stops once the index reaches
            // DEFAULT_COUNT_RANGE.
            if ((MediaCoverUtil.getVideoCoverList() == null || MediaCoverUtil.getVideoCoverList().size() <= 0) && currentIndex >= DEFAULT_COUNT_RANGE) {
                return true;
            }
            // Moving left of the px_24 edge pins the marker margin there and resets the selection
            // to frame 0.
            if (event.getX() < getResources().getDimensionPixelSize(R.dimen.px_24) || event.getRawX() < getResources().getDimensionPixelSize(R.dimen.px_24)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_check.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.px_24));
                }
                changeCurrentImg();
                return true;
            }
            int width = (int) event.getX();
            // A full list that reached MediaCoverUtil after initData is picked up here, so frames
            // generated later become usable in the middle of a drag.
            if ((bitmapAllList == null || bitmapAllList.size() <= 0) && MediaCoverUtil.getVideoCoverList() != null && MediaCoverUtil.getVideoCoverList().size() > 0) {
                bitmapAllList = MediaCoverUtil.getVideoCoverList();
            }
            if (bitmapAllList != null && bitmapAllList.size() > 0) {
                // Past the px_662 edge the selection jumps to the last frame of the full list.
                if (event.getRawX() > getResources().getDimensionPixelSize(R.dimen.px_662) || event.getX() > getResources().getDimensionPixelSize(R.dimen.px_662)) {
                    currentIndex = bitmapAllList.size() - 1;
                    bitmap = bitmapAllList.get(currentIndex);
                    iv_image_check.setImageBitmap(bitmap);
                    view_check.setImageBitmap(bitmap);
                    return true;
                } else if (event.getX() < getResources().getDimensionPixelSize(R.dimen.px_24) || event.getRawX() < getResources().getDimensionPixelSize(R.dimen.px_24)) {
                    currentIndex = 0;
                    bitmap = bitmapAllList.get(currentIndex);
                    iv_image_check.setImageBitmap(bitmap);
                    view_check.setImageBitmap(bitmap);
                    return true;
                }

                // Integer mapping from x to index. If px_686 resolves to 686 pixels and
                // MAX_COUNT_RANGE is 60, then x = 343 gives 343 * 60 / 686 = 30.
                currentIndex = width * MAX_COUNT_RANGE / getResources().getDimensionPixelSize(R.dimen.px_686);

                // Indexes at or past the end clamp to the last frame; for example, x = 686 with 60
                // frames gives index 60, which clamps to 59.
                if (currentIndex >= bitmapAllList.size() - 1) {
                    currentIndex = bitmapAllList.size() - 1;
                    bitmap = bitmapAllList.get(bitmapAllList.size() - 1);
                    iv_image_check.setImageBitmap(bitmap);
                    view_check.setImageBitmap(bitmap);
                    return true;
                } else if (currentIndex < bitmapAllList.size() - 1) {
                    bitmap = bitmapAllList.get(currentIndex);
                    if (bitmap != null) {
                        iv_image_check.setImageBitmap(bitmap);
                        view_check.setImageBitmap(bitmap);
                    }
                }
            } else if (bitmapSmallList != null && bitmapSmallList.size() > 0) {
                if (event.getRawX() > getResources().getDimensionPixelSize(R.dimen.px_662) || event.getX() > getResources().getDimensionPixelSize(R.dimen.px_662)) {
                    currentIndex = DEFAULT_COUNT_RANGE - 1;
                    bitmap = bitmapSmallList.get(currentIndex);
                    iv_image_check.setImageBitmap(bitmap);
                    view_check.setImageBitmap(bitmap);
                    return true;
                } else if (event.getX() < getResources().getDimensionPixelSize(R.dimen.px_24) || event.getRawX() < getResources().getDimensionPixelSize(R.dimen.px_24)) {
                    currentIndex = 0;
                    bitmap = bitmapSmallList.get(currentIndex);
                    iv_image_check.setImageBitmap(bitmap);
                    view_check.setImageBitmap(bitmap);
                    return true;
                }
                // Same mapping over the 9 small frames: x = 343 gives 3087 / 686, which is 4 after
                // integer division.
                currentIndex = width * DEFAULT_COUNT_RANGE / getResources().getDimensionPixelSize(R.dimen.px_686);
                // An index outside 0 to 8 leaves bitmap at the previous frame, while currentIndex
                // keeps the computed value.
                if (currentIndex < DEFAULT_COUNT_RANGE && currentIndex >= 0) {
                    bitmap = bitmapSmallList.get(currentIndex);
                }
            }
            // The marker moves by its distance from the touch-down point: down at x = 100 and now
            // at x = 250 gives a translation of 150 on top of the margin set at down.
            if (bitmap != null) {
                iv_image_check.setImageBitmap(bitmap);
                view_check.setImageBitmap(bitmap);
                view_check.setTranslationX(width - x1);
                Log.d("TAGFBBB", "onTouch: " + currentIndex);
            }
        }
        return true;
    }

    /**
     * Each event reaches the gesture instrumentation before normal dispatch, so the strip's
     * onTouch still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


}
