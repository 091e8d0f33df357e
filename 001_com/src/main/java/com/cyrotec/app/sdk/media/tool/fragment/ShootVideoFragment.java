/*
 * Runs a camera recording screen in which a horizontal strip of video templates sits above the
 * record button. The selected template decides the hint text, the challenge banner and where the
 * finished clip goes next. onCreateView sets things up in a fixed order: strip sizes, arguments,
 * views, recorder, a zero-duration UI reset, saved-state restore, then the template list. After
 * that the recorder reports back through the record and photo callbacks that this fragment
 * implements. The selection indices are shared by the scroll listener, the adapter and the result
 * builders, and all of them index the result list, which is padded with nulls. A finished clip
 * goes to an upload draft, a review screen or a routed page whose URL carries the clip's path,
 * size and linked supply ids.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.TagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CodeLogUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.recorder.RecordResult;
import com.cyrotec.app.sdk.media.recorder.RecorderFactory;
import com.cyrotec.app.sdk.media.recorder.interfaces.IRecorder;
import com.cyrotec.app.sdk.media.recorder.params.CameraType;
import com.cyrotec.app.sdk.media.recorder.params.RecordConfig;
import com.cyrotec.app.sdk.media.tool.activity.ShootMediaActivity;
import com.cyrotec.app.sdk.media.tool.api.MusicAPI;
import com.cyrotec.app.sdk.media.tool.entity.TemplateDetailEntity;
import com.cyrotec.app.sdk.media.tool.entity.VideoTemplateEntity;
import com.cyrotec.app.sdk.media.tool.linstener.IOnBackPressed;
import com.cyrotec.app.sdk.media.tool.utils.CenterItemUtils;
import com.cyrotec.app.sdk.media.tool.view.RecordBottomDialog;
import com.cyrotec.app.mass.live.record.RecordTimelineView;
import com.cyrotec.app.sdk.media.util.YmtMediaUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.ReflectUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The fragment itself is the click, touch, pinch, gesture, recorder and back-press listener. Each
 * of those callbacks therefore works on the same fields: mRecorder, the timeline, result and the
 * selection indices.
 */
@PageName("行情视频拍摄界面")
@PageID("shoot_video")
@PageInfo(owner = "李华", pageSubtitle = "", pageName = "视频-行情视频拍摄界面", business = "jishi")
@NBSInstrumented
public class ShootVideoFragment extends YmtPluginFragment implements View.OnClickListener, View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener, IRecorder.IVideoRecordListener, IRecorder.IPhotoTakeListener, IOnBackPressed {

    public static final String TAG = "ShootVideoFragment";
    public static final String RESULT_DATA_PICTURES = "pictures";
    /**
     * These extra keys are read in onActivityResult when a returned intent carries a supply pick.
     * The values are stored in relation_supply, relation_supply_sku and relation_supply_style,
     * which later feed the PhotoItem or the query string.
     */
    private static final String VIDEO_RELATION_SUPPLY_KEY = "relation_supply";
    private static final String VIDEO_RELATION_SUPPLY_SKU_KEY = "relation_supply_sku";
    private static final String VIDEO_RELATION_SUPPLY_SKU_STYLE = "relation_supply_style";

    /**
     * Holds the output file of the recording. It is created in initData, may be replaced by
     * recoveryData, passed to the recorder in initSDK, and deleted by deleteFile when the user
     * re-shoots or cancels.
     */
    protected String mediaPath;
    /**
     * Holds the cover image of the last finished recording. When it is empty, the preview path is
     * derived from mediaPath with YmtMediaUtil.getVideoThumbnailPath instead.
     */
    protected String coverPath;
    /**
     * Comes from the "has_supply" argument and is only ever appended to outgoing URLs, as 1 or 0.
     */
    protected boolean hasSupply;
    /**
     * Holds the default MMKV store. The first-use counters "video_publish_times" and
     * "video_publish_times_tip" are kept here, so the hint animations play once and survive
     * restarts once they have been set to 2.
     */
    private MMKV defaultMMKV;

    /**
     * 预览view
     */
    protected FrameLayout video_preview;
    /**
     * 录制按钮
     */
    protected ImageView mRecordBtn;
    /**
     * Declared as a plain View, so its label is only set when the layout actually gives a
     * TextView. refreshConfirmBtn enables it only once the minimum duration has passed.
     */
    protected View tv_next_step;

    /**
     * Draws the recorded segments. Its max and min durations are set in milliseconds in initView,
     * and it is told about pauses, deletions and progress by the recorder callbacks.
     */
    protected RecordTimelineView mRecordTimelineView;
    protected ImageView iv_back;
    protected TextView tv_template_tip;
    protected TextView mRecordTimeTxt;
    protected TextView mSwitchCameraBtn;
    protected TextView mDeleteBtn;
    private TextView tv_max_record_time;

    //缩放手势
    protected float mLastScaleFactor;
    /**
     * onTouch feeds this detector only when two or more pointers are down on the preview. onScale
     * then turns the pinch into a zoom level, kept as a 0–1 fraction in mScaleFactor.
     */
    protected ScaleGestureDetector scaleGestureDetector;
    //单击手势
    protected GestureDetector gestureDetector;
    //缩放因子
    protected float mScaleFactor;
    /**
     * Sent with every template-detail request and appended URL-encoded to the outgoing target
     * URLs. centerItem fills it with a default JSON map when template 59 is picked as a challenge
     * and the field is still empty.
     */
    private String actParam;
    /**
     * Created once by RecorderFactory in initSDK, which needs an attached activity, and set to
     * null in onDestroy. Most handlers dereference it directly, so they rely on initSDK having
     * succeeded.
     */
    protected IRecorder mRecorder;
    private ImageView dynamic_record_btn;
    protected TextView tv_record_tip;//录制提示
    protected ImageView arrow_record_tip;//录制提示箭头
    private LinearLayout ll_change;
    protected LinearLayout ll_tip;//模板tip
    protected RelativeLayout ll_tip_text;//模板内容
    protected TextView tv_tip_content;//模板tip内容
    protected TextView tv_template_name;//模板name
    protected ImageView iv_finger_anim_big;//手指

    private ImageView iv_challenge_icon;//挑战赛icon
    private TextView tv_challenge;//挑战赛title
    private RelativeLayout rl_challenge;//挑战赛

    private LinearLayout ll_hint_temp_text;//模板tip内容弹窗
    private TextView tv_template_card_tip;//模板卡片tip内容
    private LinearLayout ll_ask_answer;//模板Ask&Answer
    private TextView tv_tip_content_ask;//模板ask内容
    private TextView tv_tip_content_answer;//模板answer内容

    /**
     * Holds the last template detail received by fetchHintContent. For challenge templates, a
     * non-empty title here replaces the template name in the result builders and in the next-step
     * tracking.
     */
    private TemplateDetailEntity templateDetail;//模板详情

    private String direct_shot_tip;
    private int gallery_template_id;
    private String gallery_template_name;
    private String completion_action;//完成后调转的指令
    private String category_id;
    private String category_name;
    private Runnable templateHintDelay;//模板tip弹窗倒计时
    private Runnable tipGuideDelay;//拍段tip弹窗倒计时
    private String templateContent;//拍段tip弹窗内容
    /**
     * Built once in initSDK from ratio_mode and the record times. The times are turned from
     * seconds to milliseconds there. jumpPublishService later reads mVideoBitrate from it.
     */
    protected RecordConfig recordConfig;
    /**
     * Lets refreshPauseUI tell the first zero-duration reset, done during onCreateView, from later
     * ones. Each later reset sets publish_times to 3.
     */
    private boolean isFirst = true;
    /**
     * True while the hint panel counts as shown. fetchHintContent sets it from whether any hint
     * text exists, and the tip button toggles it. initHintAnim only plays the finger animation
     * while it is false.
     */
    private boolean showTemplate = false;
    /**
     * Comes from the arguments, where newInstance stores tab_type. A value of 63 labels the
     * next-step button differently in initView.
     */
    protected int template_id = 0;
    protected long object_id = 0;
    protected int ratio_mode = 2;
    protected int max_record_time = 60;
    protected int min_record_time = 10;
    /**
     * Reset from the arguments on every onResume. onRecordComplete appends template parameters to
     * it, and finishWithResult overwrites it with target_url_net before using it.
     */
    protected String target_url = "";
    /**
     * Non-empty only when isSkuAB is set, in which case it is copied from target_url_net_temp in
     * setData and onResume. finishWithResult routes to it, and returns a plain activity result
     * when it is empty.
     */
    protected String target_url_net = "";
    protected String target_url_net_temp = "";
    protected String record_tip_guide = "";
    protected String entrance = "";//引用点
    protected String source = "market_publish";
    /**
     * finishWithResult and dealWithPhoto use this as a one-element list: it is always cleared
     * before the single photo or clip item is added.
     */
    public List<PhotoItem> photoItems = new ArrayList<>();
    protected int video_w = 0;
    protected int video_h = 0;
    protected long duration = 0;
    private Runnable countDownFingerDelay;
    private int publish_times = 1;//发布任务次数
    private int publish_times_tip = 1;//录制tip次数
    /**
     * Compared with CameraType.FRONT.getType() in initSDK to decide whether the recorder starts on
     * the front camera.
     */
    private int cameraType = 0;

    protected long relation_supply = 0;//商品id
    protected long relation_supply_sku = 0;//商品id
    protected int relation_supply_style = 0;//商品style
    protected Runnable runnable;
    /**
     * Number of null padding entries added to each end of result, so the first and last real
     * templates can still be scrolled to the centre. initNetData recomputes it before the adapter
     * is built.
     */
    private int childViewHalfCount = 3;//item显示个数的一半
    /**
     * Set by the strip's touch listener. At the next idle scroll state it makes the listener snap
     * to the item nearest the centre, and it also switches on isAutoFix.
     */
    private boolean isTouch = false;
    /**
     * Arms one overshoot correction after a snap. It is cleared as soon as that correction runs,
     * so the snap and its correction cannot keep triggering each other.
     */
    private boolean isAutoFix = false;
    /**
     * Half the screen width: the x coordinate at which a centred item's midpoint should sit in the
     * strip.
     */
    private int centerToLiftDistance;
    /**
     * Scratch list filled at each touch-driven idle with up to three candidate positions and their
     * distance from the centre. CenterItemUtils then picks the smallest distance.
     */
    private List<CenterItemUtils.CenterViewItem> centerViewItems = new ArrayList<>();
    private RecyclerView rv_template;                   // 上层标签容器
    private MyTemplateAdapter adapter;
    /**
     * Template list as shown by the adapter, with childViewHalfCount nulls at each end. Indices
     * such as selectPosition refer to this padded list, not to the original template list.
     */
    @Nullable
    public List<VideoTemplateEntity> result = new ArrayList<>();
    private int selectPosition = 0;//中间位置item
    private int curSelectPosition = 0;//上一个选中位置item
    /**
     * setData sets this to the first entry that has bubble text. Binding any item with bubbles in
     * the adapter overwrites it with that position. Values below 1 mean no bubble tip is handled.
     */
    private int curHintSelectPosition = 0; // 当前提示词的数据位置
    /**
     * Holds the px_176 dimension. The centering arithmetic in centerItem treats it as the centred
     * item's width: half of it is the offset from the strip centre to the item's left edge.
     */
    private int px_152 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_176);
    private int px_120 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_120);
    private int px_36 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_36);
    private int px_20 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_20);
    private int px_309 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_309);
    private int px_224 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_224);
    private int px_16 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_16);
    private int px_100 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_100);
    /**
     * Set when the record button hits a locked template and jumps away. On the next onResume it
     * makes the host activity re-run its initNet.
     */
    private boolean isExclusive;//是否锁住模板
    /**
     * When this equals "close", getRedirectSwitchUrl and the gallery branch of onActivityResult
     * add redirect_switch=close to the outgoing URLs.
     */
    private String redirectSwitch = "";
    private String fromSource = "";
    private boolean isChallenge = false;
    private boolean isSkuAB;
    private int templateId;
    public String templateName;

    // RxBus
    private UnBinder unBinder;
    // 避免模板提示词重复请求
    private boolean isFetchHintContent = false;

    //校正模板tip位置
    private void calculateTemplateHintPosition() {
        // Waits 300 ms on the main thread so the list layout after a scroll or jump has settled.
        // It then places tv_template_card_tip beside the item at curHintSelectPosition: at the
        // bottom left, bottom right or bottom centre, depending on where that item sits on screen
        // and whether it lies before, at or after the selection.
        Observable.just("").delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(s -> {
            if (curHintSelectPosition > 0 && rv_template != null) {
                LinearLayout rootView = (LinearLayout) rv_template.getLayoutManager().findViewByPosition(curHintSelectPosition);
                int[] location = new int[2];
                if (rootView != null) {
                    rootView.getLocationInWindow(location);
                    // A left edge of exactly 0 is skipped. The ≤ 0 branch below therefore acts
                    // only on negative x, meaning an item partly off the left edge, whose tip is
                    // pushed out by px_120.
                    if (tv_template_card_tip != null && location[0] != 0) {
                        tv_template_card_tip.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_template_card_tip.getLayoutParams();
                        LogUtil.logDevOnly("" + (DisplayUtil.getScreenWidth() - location[0]) + "---" + DisplayUtil.getScreenWidth() + "---" + location[0] + "---" + tv_template_card_tip.getText());
                        //左侧
                        if (location[0] <= 0) {
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                            layoutParams.setMargins(-px_120, 0, 0, px_224);
                        } else if (DisplayUtil.getScreenWidth() - location[0] < rootView.getWidth() / 2) {//右侧
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                            layoutParams.setMargins(0, 0, -px_120, px_224);
                        } else {//中间
                            if (curHintSelectPosition < selectPosition) {
                                if (tv_template_card_tip != null && !TextUtils.isEmpty(tv_template_card_tip.getText())) {//有提词
                                    // Distance from the item's left edge to the screen's right
                                    // edge, minus px_120. If it is more than half the screen plus
                                    // px_120, the item is far enough left for a fixed left margin.
                                    // Otherwise this value becomes the tip's right margin, so the
                                    // tip ends near the item.
                                    int margin = DisplayUtil.getScreenWidth() - location[0] - px_120;
                                    if (margin > centerToLiftDistance + px_120) {
                                        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                                        layoutParams.setMargins(px_36, 0, 0, px_224);
                                    } else {
                                        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                                        layoutParams.setMargins(0, 0, margin, px_224);
                                    }
                                } else {//没有提词
                                    layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                                    layoutParams.setMargins(px_36, 0, 0, px_224);
                                }
                            } else if (curHintSelectPosition == selectPosition) {//居中
                                // Only the centred item gets the larger px_309 bottom margin,
                                // which lifts its tip higher than the tips of items at the sides.
                                layoutParams.setMargins(0, 0, 0, px_309);
                                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            } else {
                                if (tv_template_card_tip != null && !TextUtils.isEmpty(tv_template_card_tip.getText())) {//有提词
                                    // Mirror of the earlier-item case for an item right of the
                                    // selection. An item whose x is past the centre plus px_120
                                    // gets a fixed right margin. Otherwise the tip starts at the
                                    // item's own x.
                                    int margin = location[0];
                                    if (location[0] > centerToLiftDistance + px_120) {
                                        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                                        layoutParams.setMargins(0, 0, px_36, px_224);
                                    } else {
                                        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                                        layoutParams.setMargins(margin, 0, 0, px_224);
                                    }
                                } else {//没有提词
                                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                                    layoutParams.setMargins(0, 0, px_36, px_224);
                                }
                            }
                        }
                        tv_template_card_tip.setLayoutParams(layoutParams);
                    }
                }
                // The item's first child is the bubble image. It is shown again only when the card
                // tip itself ended up visible, because the scroll listener hides both during
                // horizontal movement.
                if (rootView != null && rootView.getChildCount() > 0 && rootView.getChildAt(0) != null && rootView.getChildAt(0) instanceof ImageView && tv_template_card_tip.getVisibility() == View.VISIBLE) {
                    rootView.getChildAt(0).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Deletes the output file, then drops every recorded part, the timeline segments and the
     * recording UI, returning to the zero-duration layout. With no recorder, only the file is
     * deleted.
     */
    private void cancel() {
        deleteFile();
        if (mRecorder != null) {
            mRecorder.deleteAllPart();
            mRecordTimelineView.removeAllPart();
            refreshPauseUI();
        }
    }

    /**
     * Template id 63 sends a finished clip straight to the upload draft in onRecordComplete
     * instead of to the review screen.
     */
    private boolean isJumpPublishService(int templatedId) {
        return 63 == templatedId;
    }

    /**
     * Stores the new position as the previous selection for the next centerItem. The adapter,
     * which updates selectPosition and rebinds every item, is only called when the selection
     * actually changes.
     */
    private void changePosition(int changeToPosition) {
        if (curSelectPosition != changeToPosition) {
            curSelectPosition = changeToPosition;
        }

        if (selectPosition != changeToPosition) {
            adapter.setSelectPosition(changeToPosition);
        }
    }


    /**
     * Replaces any earlier item with the single photo and hands it on through finishWithResult.
     * That either returns it to the caller or opens the target page.
     */
    private void dealWithPhoto(PhotoItem pic) {
        StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "photo_success");

        photoItems.clear();
        photoItems.add(pic);
        finishWithResult();
    }

    private void deleteFile() {
        if (!TextUtils.isEmpty(mediaPath)) {
            File file = new File(mediaPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Applies a selection at a padded-list position. For a real template it updates the name
     * label, any GalleryFragment, the host activity's template id and challenge flag, then fetches
     * the hint. Then, for every position, it scrolls so the item's left edge lands half of px_152
     * left of the screen centre.
     */
    private void centerItem(int position, boolean haveAnim) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_template.getLayoutManager();
        View viewChanged = layoutManager.findViewByPosition(position);
        Log.i("ccb", "滑动后中间View的索引: " + position);

        // Padding positions hold null and skip all template handling. Only the scroll part below
        // runs for them.
        if (position >= 0 && result != null && result.get(position) != null) {
            //设置模板name
            VideoTemplateEntity videoTemplateEntity = result.get(position);
            // A showSupplyList of 0 marks a challenge template. The field isChallenge set here is
            // read later by fetchHintContent and by the result builders.
            isChallenge = videoTemplateEntity.showSupplyList == 0;
            if (videoTemplateEntity.template_name != null && !TextUtils.isEmpty(videoTemplateEntity.template_name) && tv_template_name != null) {
                int templateId = videoTemplateEntity.template_id;
                String templateName = videoTemplateEntity.template_name;

                // Every GalleryFragment held by the activity's fragment manager gets the same
                // template id, name and challenge flag, so the gallery tab stays in step with the
                // strip.
                if (getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() > 0) {
                    for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof GalleryFragment) {
                            ((GalleryFragment) fragment).setData(templateId, templateName, isChallenge);
                        }
                    }
                }
                tv_template_name.setText(videoTemplateEntity.template_name);
            }
            int tempId = result.get(position).template_id;
            if (mActivity instanceof ShootMediaActivity) {
                ((ShootMediaActivity) mActivity).template_id = tempId;
            }
            if (isChallenge) {
                if (mActivity instanceof ShootMediaActivity) {
                    ((ShootMediaActivity) mActivity).isJumpChallenge = true;
                }
                // 活动模板时 actParam 没有值则设置默认值
                if (TextUtils.isEmpty(actParam) && tempId == 59) {
                    Map<String, String> map = new HashMap<>();
                    map.put("activity", "act_1");
                    actParam = JsonHelper.toJson3(map);
                    ((ShootMediaActivity) mActivity).actParam = actParam;
                }
            } else {
                if (mActivity instanceof ShootMediaActivity) {
                    ((ShootMediaActivity) mActivity).isJumpChallenge = false;
                }
            }
            fetchHintContent(tempId, isChallenge);
            if (!isChallenge) {
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "选中模板-" + videoTemplateEntity.template_name);
            }
        }


        // Half of px_152, the gap between the strip centre and the centred item's left edge. If
        // px_152 were 176, the left edge would be aimed at centerToLiftDistance − 88.
        int offsetAddLift = px_152 / 2;
        if (viewChanged == null) {
            // The target view is not laid out yet, so it cannot be measured. The manager jumps
            // straight to the position with the same left-edge offset, and no animation or
            // tracking event is produced.
            layoutManager.scrollToPositionWithOffset(position, centerToLiftDistance - offsetAddLift);
            changePosition(position);
            return;
        }

        // Distance to scroll is the item's current left edge minus its target left edge. For
        // example, centre 540, offset 88 and left edge 700 give 700 − 540 + 88 = 248 px of
        // scrolling.
        int liftDistance = viewChanged.getLeft();
        int addLiftDistance = liftDistance - centerToLiftDistance + offsetAddLift;
        // When moving to an item right of the previous selection, px_152 − px_120 is first taken
        // off its left edge. That is the width difference the arithmetic assumes between the
        // selected item and an unselected one lying to its left.
        if (position > curSelectPosition) {
            liftDistance -= (px_152 - px_120);
            addLiftDistance = liftDistance - centerToLiftDistance + offsetAddLift;
        }

        Log.i("ccb", "\n新增空item:" + childViewHalfCount +
                "\n前一个选中: " + curSelectPosition +
                "\n居中位置距离左部距离: " + centerToLiftDistance +
                "\n当前居中控件距离左部距离: " + liftDistance +
                "\n真实当前居中控件的宽度: " + viewChanged.getWidth() +
                "\n当前居中控件的一半宽度: " + offsetAddLift +
                "\n滑动后再次移动距离: " + addLiftDistance +
                "\n当前选中: " + position);

        // Clicks and switchTemplatedPosition come in with haveAnim true and scroll smoothly. Snaps
        // after a touch scroll jump directly with the same offset as the unlaid-out case.
        if (haveAnim) {
            rv_template.smoothScrollBy(addLiftDistance, 0);
        } else {
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.scrollToPositionWithOffset(position, centerToLiftDistance - offsetAddLift);
        }

        StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "用户选择模版方式-" + (haveAnim ? "点击" : "滑动"));
        // Must run after the distance computation, because that computation reads the previous
        // curSelectPosition which this call replaces.
        changePosition(position);
    }

    /**
     * Fetches the detail of one template and updates the hint panel, the tip button icon,
     * showTemplate and the challenge banner. A progress dialog stays up until a response arrives.
     */
    private void fetchHintContent(final int templateId, final boolean isShowSupplyList) {
        if (isFetchHintContent) return;
        isFetchHintContent = true;

        DialogHelper.showProgressDialogV2(getAttachActivity());
        API.fetchInPage(new MusicAPI.GetTemplateDetailRequest(templateId, actParam, object_id), new APICallback<MusicAPI.GetTemplateDetailResponse>() {
            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                super.failedResponse(statusCode, message, headers);

                isFetchHintContent = false;
            }

            @Override
            public void completedResponse(IAPIRequest request, MusicAPI.GetTemplateDetailResponse response) {
                if (response == null || response.isStatusError()) {
                    isFetchHintContent = false;
                    DialogHelper.dismissProgressDialog();
                    return;
                }
                if (response.result != null) {
                    templateDetail = response.result;
                    templateContent = response.result.hint;
                    // Template 10, or a detail without hint text, hides both hint layouts and the
                    // tip button and marks the hint as not shown.
                    if (templateId == 10 || TextUtils.isEmpty(templateContent)) {
                        ll_tip_text.setVisibility(View.GONE);
                        ll_ask_answer.setVisibility(View.GONE);
                        tv_template_tip.setVisibility(View.GONE);
                        showTemplate = false;
                        tv_template_tip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_video_template_none), null, null);
                    } else {
                        // An answer switches to the ask/answer layout. The server text may contain
                        // the two-character sequence backslash-n, which is turned into a real line
                        // break before display.
                        if (!TextUtils.isEmpty(response.result.answer)) {
                            ll_tip_text.setVisibility(View.GONE);
                            ll_ask_answer.setVisibility(View.VISIBLE);
                            String contentAsk = templateContent.replace("\\n", "\n");
                            String contentAnswer = response.result.answer.replace("\\n", "\n");
                            tv_tip_content_ask.setText(contentAsk);
                            tv_tip_content_answer.setText(contentAnswer);
                            tv_template_tip.setVisibility(View.VISIBLE);
                            tv_template_tip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_video_template_reviwed), null, null);
                            showTemplate = true;
                        } else if (!TextUtils.isEmpty(templateContent)) {
                            ll_tip_text.setVisibility(View.VISIBLE);
                            ll_ask_answer.setVisibility(View.GONE);
                            String content = templateContent.replace("\\n", "\n");
                            tv_tip_content.setText(content);
                            tv_template_tip.setVisibility(View.VISIBLE);
                            tv_template_tip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_video_template_reviwed), null, null);
                            showTemplate = true;
                        }
                    }
                    // The banner follows the field isChallenge as the caller left it. It is shown
                    // only when both title and icon are present, and the title then also replaces
                    // the template name on screen and in every GalleryFragment.
                    if (isChallenge) {
                        if (TextUtils.isEmpty(response.result.title) || TextUtils.isEmpty(response.result.icon)) {
                            rl_challenge.setVisibility(View.GONE);
                        } else {
                            rl_challenge.setVisibility(View.VISIBLE);
                            ImageLoadManager.loadImage(getContext(), response.result.icon, iv_challenge_icon);
                            tv_challenge.setText(response.result.title);
                            tv_template_name.setText(response.result.title);
                            if (getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() > 0) {
                                for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                                    if (fragment instanceof GalleryFragment) {
                                        ((GalleryFragment) fragment).setData(templateId, response.result.title, isShowSupplyList);
                                    }
                                }
                            }
                            StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "选中模板-" + response.result.title);
                        }
                    } else {
                        rl_challenge.setVisibility(View.GONE);
                    }
                }

                isFetchHintContent = false;
                DialogHelper.dismissProgressDialog();
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Toggles recording from the record button. Any pending start runnable is removed first. If
     * recording is under way, the button is disabled and the recorder paused; onRecordEvent
     * enables it again. Otherwise recording starts.
     */
    private void fingerUp() {
        LogUtil.logArrow(TAG, "fingerUp");
        if (runnable != null) {
            LogUtil.logArrow(TAG, "removeCallbacks");
            mRecordBtn.removeCallbacks(runnable);
        }
        if (mRecorder == null) return;
        // The code treats a recorder state of 10 or more as recording under way. onClick,
        // onBackPressed and onRecordProgress use the same threshold.
        if (mRecorder.getRecordState() >= 10) {
            mRecordBtn.setEnabled(false);
            LogUtil.logArrow(TAG, "pauseRecord");
            mRecorder.pauseRecord();
        } else {
            LogUtil.logArrow(TAG, "startRecording");
            // Before the very first clip (no parts and zero duration), the template strip, name,
            // card tip and the host's bottom views are hidden. Later clips start without touching
            // that UI.
            if (null != mRecorder && mRecorder.getPartCount() == 0 && mRecorder.getDuration() == 0) {
                if (mRecorder.getRecordState() != 10) {
                    tv_template_name.setVisibility(View.GONE);
                    rv_template.setVisibility(View.GONE);
                    tv_template_card_tip.setAlpha(0f);
                    if (getActivity() instanceof ShootMediaActivity) {
                        ((ShootMediaActivity) getActivity()).goneBottonView(View.GONE);
                    }
                    startRecording();
                }
            } else {
                startRecording();
            }
        }
    }

    /**
     * Adds redirect_switch=close to a non-empty URL when redirectSwitch is "close" and the URL
     * does not already carry the key. For example, "a" becomes "a?redirect_switch=close", "a?b=1"
     * gets "&redirect_switch=close", and "a?b=1&" gets the key without a second ampersand.
     */
    private String getRedirectSwitchUrl(String url) {
        if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(redirectSwitch)) && "close".equals(redirectSwitch) && !url.contains("redirect_switch")) {
            if (url.contains("?")) {
                if (url.endsWith("&")) {
                    url = String.format("%sredirect_switch=close", url);
                } else {
                    url = String.format("%s&redirect_switch=close", url);
                }
            } else {
                url = String.format("%s?redirect_switch=close", url);
            }
        }
        return url;
    }

    private void handleRecordStart() {
        refreshRecordingUi();
    }

    /**
     * Copies the launch arguments into fields. If reading fails, for example because there are no
     * arguments, the exception is only logged and the field defaults stay. The output path and the
     * MMKV first-use counters are set in every case, where 1 means never shown.
     */
    private void initData() {
        try {
            target_url = getArguments().getString("target_url");
            isChallenge = getArguments().getBoolean("is_challenge");
            object_id = getArguments().getLong("object_id", 0);
            template_id = getArguments().getInt("template_id", 0);
            record_tip_guide = getArguments().getString("record_tip_guide");
            direct_shot_tip = getArguments().getString("direct_shot_tip");
            entrance = getArguments().getString("entrance");
            min_record_time = getArguments().getInt("min_record_time", 10);
            max_record_time = getArguments().getInt("max_record_time", 60);
            cameraType = getArguments().getInt("cameraType", 0);
            category_name = getArguments().getString("category_name");
            category_id = getArguments().getString("category_id");
            completion_action = getArguments().getString("completion_action");
            actParam = getArguments().getString("actParam");
            hasSupply = getArguments().getBoolean("has_supply");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
            e.printStackTrace();
        }

        mediaPath = YmtMediaUtil.getOutputMediaFile().toString();
        defaultMMKV = MMKV.defaultMMKV();
        publish_times = defaultMMKV.getInt("video_publish_times", 1);
        publish_times_tip = defaultMMKV.getInt("video_publish_times_tip", 1);
    }

    //初始化提示框手指动画
    private void initHintAnim() {
        // Runs only on first use. It cancels earlier runnables and then chains two timers: the
        // finger bounces for 2 s, then the bubble hint shows for 2 s and hides. The finger part is
        // skipped when the hint panel is already shown.
        if (publish_times == 1) {
            if (countDownFingerDelay != null) {
                iv_finger_anim_big.removeCallbacks(countDownFingerDelay);
                countDownFingerDelay = null;
            }
            if (templateHintDelay != null) {
                ll_hint_temp_text.removeCallbacks(templateHintDelay);
                templateHintDelay = null;
            }
            templateHintDelay = new Runnable() {
                @Override
                public void run() {
                    if (ll_hint_temp_text != null) {
                        ll_hint_temp_text.setVisibility(View.GONE);
                        ll_hint_temp_text.removeCallbacks(templateHintDelay);
                    }
                }
            };
            countDownFingerDelay = new Runnable() {
                @Override
                public void run() {
                    if (iv_finger_anim_big != null) {
                        iv_finger_anim_big.setVisibility(View.GONE);
                        iv_finger_anim_big.clearAnimation();
                        iv_finger_anim_big.removeCallbacks(countDownFingerDelay);
                        if (ll_hint_temp_text != null) {
                            ll_hint_temp_text.setVisibility(View.VISIBLE);
                            ll_hint_temp_text.postDelayed(templateHintDelay, 2000);//2s后隐藏
                        }
                    }

                }
            };
            if (!showTemplate) {
                if (iv_finger_anim_big != null) {
                    iv_finger_anim_big.setVisibility(View.VISIBLE);
                    // Moves the finger 40 px down and back every 800 ms, repeating forever until
                    // the 2 s timer clears the animation.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                            0, 40);
                    translateAnimation.setDuration(800);
                    translateAnimation.setRepeatCount(-1);
                    translateAnimation.setRepeatMode(Animation.REVERSE);
                    iv_finger_anim_big.setAnimation(translateAnimation);
                    iv_finger_anim_big.postDelayed(countDownFingerDelay, 2000);//2s后隐藏
                }
            }
            // Written to storage so later launches skip the animation. Within this session,
            // refreshPauseUI may also set publish_times to 3.
            defaultMMKV.putInt("video_publish_times", 2);
        }
    }

    //计算居中距离和两侧空白item个数
    private void initNetData() {
        // For example, a 1080 px screen with a px_120 of 120 gives 1080 / 120 + 1 = 10 visible
        // slots, so childViewHalfCount = 10 / 2 + 1 = 6 null entries at each end.
        centerToLiftDistance = DisplayUtil.getScreenWidth() / 2;
        int centerItemCount = DisplayUtil.getScreenWidth() / px_120 + 1;
        childViewHalfCount = (centerItemCount / 2) + 1;
    }

    //初始化弹窗hint
    private void initPopupHint() {
        // Shows the template name, the strip and the host activity's bottom views again after a
        // recording UI has hidden them.
        tv_template_name.setVisibility(View.VISIBLE);
        rv_template.setVisibility(View.VISIBLE);
        if (getActivity() instanceof ShootMediaActivity) {
            ((ShootMediaActivity) getActivity()).goneBottonView(View.VISIBLE);
        }
    }

    private void initRV() {
        rv_template.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the strip moves sideways, the bubble image and the card tip are hidden,
                // because their saved position no longer matches. calculateTemplateHintPosition
                // shows them again once scrolling stops.
                if (curHintSelectPosition > 0) {
                    LinearLayout linearLayout = (LinearLayout) ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(curHintSelectPosition);
                    View view = null;
                    if (linearLayout != null && linearLayout.getChildCount() > 0 && linearLayout.getChildAt(0) != null && linearLayout.getChildAt(0) instanceof ImageView) {
                        view = linearLayout.getChildAt(0);
                    }
                    if (dx != 0) {
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        if (tv_template_card_tip != null) {
                            tv_template_card_tip.setVisibility(View.GONE);
                        }
                    }
                }
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    recyclerView.getChildAt(i).invalidate();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                    Log.i("ccb", "onScrollStateChanged:首个item: " + firstVisibleItemPosition + "  末尾item:" + lastVisibleItemPosition);
                    // Overshoot check after a snap. If the selected item's left edge has ended
                    // more than 2 px right of its target (centre − px_152 / 2), it is centred once
                    // more without animation, and isAutoFix is cleared so this happens only once.
                    if (layoutManager.findViewByPosition(curSelectPosition) != null && isAutoFix && !isTouch && getActivity() != null) {

                        int liftDistance = layoutManager.findViewByPosition(curSelectPosition).getLeft();
                        Log.i("ccb", "onScrollStateChanged:居中item的Left: " + liftDistance + "---" + (centerToLiftDistance - px_152 / 2 + 2));
                        if (liftDistance > centerToLiftDistance - px_152 / 2 + 2) {
                            isAutoFix = false;
                            scrollToCenter(curSelectPosition, false);
                        }
                    }

                    if (isTouch) {
                        isAutoFix = true;
                        isTouch = false;
                        // Takes the middle of the visible range as a first guess. For example,
                        // first 2 and last 10 give 6, and then positions 5, 6 and 7 are measured
                        // to find whose midpoint is closest to the screen centre.
                        int scrollToPosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) / 2;
                        centerViewItems.clear();

                        // A guess of 0 skips the candidate search. scrollToCenter then clamps it
                        // up to the first real template.
                        if (scrollToPosition != 0) {
                            for (int i = scrollToPosition - 1; i < scrollToPosition + 2; i++) {
                                View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
                                if (itemView == null)
                                    continue;
                                int centerOfItem = itemView.getLeft() + itemView.getWidth() / 2;
                                int sub = Math.abs(centerToLiftDistance - centerOfItem);
                                centerViewItems.add(new CenterItemUtils.CenterViewItem(i, sub));
                            }
                            scrollToPosition = CenterItemUtils.getMinDifferItem(centerViewItems).position;
                        }
                        scrollToCenter(scrollToPosition, false);
                    }
                    calculateTemplateHintPosition();
                }
            }
        });

        // Only flags that the user touched the strip. Returning false leaves the touch to the
        // list's own scrolling.
        rv_template.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouch = true;
                return false;
            }
        });
    }

    /**
     * Creates the recorder and config only if they do not exist yet, so later calls just reapply
     * them. The config turns the record times from seconds to milliseconds. The recorder then gets
     * the config, output path, preview container, both listeners and the render mode.
     */
    private void initSDK() {
        if (mRecorder == null) {
            if (getActivity() != null) {
                mRecorder = RecorderFactory.createRecorder(getActivity());
            }
        }
        if (recordConfig == null) {
            recordConfig = new RecordConfig(source);
            recordConfig.mRatioMode = ratio_mode;
            recordConfig.mMaxDuration = max_record_time * 1000; // 最大录制时长
            recordConfig.mMinDuration = min_record_time * 1000; // 最小录制时长
            if (cameraType == CameraType.FRONT.getType()) {
                recordConfig.mFrontCamera = true;
            }
        }
        if (mRecorder != null) {
            mRecorder.setConfig(recordConfig);
            mRecorder.setVideoPath(mediaPath);
            mRecorder.setPreview(video_preview);
            mRecorder.setVideoRecordListener(this);
            mRecorder.setVideoRenderMode(0);
            mRecorder.setPhotoTakeListener(this);
            if (cameraType == CameraType.FRONT.getType()) {
                mRecorder.switchCamera();
            }
        }
    }

    //初始化录制提示tip
    private void initTipAnim() {
        // The record tip starts hidden. It is shown only on first use and when no template carries
        // a bubble, and only for a guide text that is not null, empty or the literal "null". It
        // hides after 5 s, and the max-duration label is shown in seconds.
        tv_record_tip.setVisibility(View.GONE);
        arrow_record_tip.setVisibility(View.GONE);

        if (publish_times_tip == 1 && curHintSelectPosition < 1) {
            if (tipGuideDelay != null) {
                tv_record_tip.removeCallbacks(tipGuideDelay);
                tipGuideDelay = null;
            }
            tipGuideDelay = new Runnable() {
                @Override
                public void run() {
                    tv_record_tip.setVisibility(View.GONE);
                    arrow_record_tip.setVisibility(View.GONE);
                }
            };
            if (this.record_tip_guide != null && !TextUtils.isEmpty(this.record_tip_guide) && !"null".equals(this.record_tip_guide)) {
                tv_record_tip.setVisibility(View.VISIBLE);
                arrow_record_tip.setVisibility(View.VISIBLE);
                tv_record_tip.setText(this.record_tip_guide.trim());
                tv_record_tip.postDelayed(tipGuideDelay, 5000);//5s后隐藏
            }
            defaultMMKV.putInt("video_publish_times_tip", 2);
            tv_max_record_time.setVisibility(View.VISIBLE);
            tv_max_record_time.setText(String.format("%s秒 实拍", max_record_time));
        }
    }

    /**
     * Binds every view and wires clicks. It also builds the gesture detectors and the horizontal
     * template strip. The adapter's constructor reads childViewHalfCount, so initNetData has to
     * run before this.
     */
    private void initView(View rootView) {
        video_preview = rootView.findViewById(R.id.video_preview);
        video_preview.setOnTouchListener(this);

        mSwitchCameraBtn = rootView.findViewById(R.id.tv_switch_camera_btn);
        mSwitchCameraBtn.setOnClickListener(this);
        mRecordBtn = rootView.findViewById(R.id.btn_record);
        mRecordBtn.setOnClickListener(this);
        mDeleteBtn = rootView.findViewById(R.id.tv_delete);
        mDeleteBtn.setOnClickListener(this);
        iv_back = rootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_next_step = rootView.findViewById(R.id.tv_next_step);
        tv_next_step.setOnClickListener(this);
        if (tv_next_step instanceof TextView) {
            if (template_id == 63)
                ((TextView) tv_next_step).setText("发布");
            else
                ((TextView) tv_next_step).setText("下一步");
        }
        tv_template_tip = rootView.findViewById(R.id.tv_template_tip);
        tv_template_tip.setOnClickListener(this);

        mRecordTimelineView = (RecordTimelineView) rootView.findViewById(R.id.record_timeline);
        mRecordTimelineView.setColor(R.color.ds_md_yellow_950, R.color.main_color_black_translucent, R.color.main_color_red, R.color.main_color_black_translucent);
        mRecordTimeTxt = (TextView) rootView.findViewById(R.id.record_time_txt);
        tv_max_record_time = rootView.findViewById(R.id.tv_max_record_time);

        dynamic_record_btn = rootView.findViewById(R.id.dynamic_record_btn);//动态排版
        tv_record_tip = rootView.findViewById(R.id.tv_record_tip);//录屏提示
        arrow_record_tip = rootView.findViewById(R.id.arrow_record_tip);//录屏提示箭头

        ll_tip = rootView.findViewById(R.id.ll_tip);
        ll_tip_text = rootView.findViewById(R.id.ll_tip_text);
        tv_tip_content = rootView.findViewById(R.id.tv_tip_content);
        tv_template_name = rootView.findViewById(R.id.tv_template_name);
        iv_finger_anim_big = rootView.findViewById(R.id.iv_finger_anim);
        ll_hint_temp_text = rootView.findViewById(R.id.ll_hint_temp_text);
        tv_template_card_tip = rootView.findViewById(R.id.tv_template_card_tip);
        rl_challenge = rootView.findViewById(R.id.rl_challenge);
        iv_challenge_icon = rootView.findViewById(R.id.iv_challenge_icon);
        tv_challenge = rootView.findViewById(R.id.tv_challenge);

        ll_ask_answer = rootView.findViewById(R.id.ll_ask_answer);

        tv_tip_content_ask = rootView.findViewById(R.id.tv_tip_content_ask);
        tv_tip_content_answer = rootView.findViewById(R.id.tv_tip_content_answer);

        scaleGestureDetector = new ScaleGestureDetector(getActivity(), this);
        gestureDetector = new GestureDetector(getActivity(), this);

        ll_change = rootView.findViewById(R.id.ll_change);
        // Fetches the detail of the currently selected template again, so the hint panel
        // refreshes. Nothing happens while result is empty.
        ll_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/fragment/ShootVideoFragment$1");
                if (result != null && !result.isEmpty()) {
                    int templateId = result.get(selectPosition).template_id;
                    boolean isShowSupply = result.get(selectPosition).showSupplyList == 0;
                    StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "change_hint");
                    fetchHintContent(templateId, isShowSupply);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRecordTimelineView.setMaxDuration(max_record_time * 1000);
        mRecordTimelineView.setMinDuration(min_record_time * 1000);
        rv_template = rootView.findViewById(R.id.rv_template);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        adapter = new MyTemplateAdapter(getActivity(), layoutManager);
        rv_template.setLayoutManager(layoutManager);
        rv_template.setAdapter(adapter);
        try {
            // Reflection caps the strip's fling speed at 1500, so one fling moves past fewer
            // templates. If the field cannot be written, the error is only logged and the default
            // speed stays.
            ReflectUtil.writeField(rv_template, "mMaxFlingVelocity", 1500); //最大滑动速度
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
            e.printStackTrace();
        }
        initRV();
    }

    /**
     * Builds an upload draft from the finished clip, the cover dimensions and the device location.
     * It tags the draft with template id, name, object id, resolution such as "720x1280" and the
     * config's bitrate, and hands it to the uploader. Then it finishes the activity and sends a
     * start notice through the router.
     */
    private void jumpPublishService(RecordResult txRecordResult, String templateName, int templateId) {
        Draft draft = new Draft();
        draft.setVideoHeight(video_h);
        draft.setVideoWidth(video_w);
        draft.setVideoPath(txRecordResult.videoPath);
        draft.setBucket("app");
        draft.setBusiness("customer_questions_answers");
        draft.setTargetAction("ymtaction://com.cyrotec.app.mass.ymt_main/video_server_business");
        draft.setThumbPath(txRecordResult.coverPath);
        draft.setDesc("");
        draft.setClipStartTime(0);
        draft.setClipEndTime(0);
        draft.setLng(BaseYMTApp.getInstance().getUserInfoProvider().getLongitude());
        draft.setLat(BaseYMTApp.getInstance().getUserInfoProvider().getLatitude());
        draft.setTargetUrl("ymtpage://com.cyrotec.app.mass/weex?page_name=publish_quotes");
        // duration is in milliseconds. It is cast before dividing, so 12345 ms becomes 12 s.
        draft.setDuration((int) duration / 1000);
        draft.setSource(source);
        draft.setSendTargetUrl("ymtpage://com.cyrotec.app.mass/weex?page_name=take_my_video");

        TagEntity tagEntity = new TagEntity();
        tagEntity.template_id = templateId;
        tagEntity.template_name = templateName;
        tagEntity.object_id = object_id;
        tagEntity.resolution = video_w + "x" + video_h;
        tagEntity.bitrate = String.valueOf(recordConfig.mVideoBitrate);
        draft.setTags(JsonHelper.toJson3(tagEntity));

        PRUploaderManager.upload(draft);
        if (getActivity() != null){
            getActivity().finish();
        }
        // 通知 flutter 问答视频开始发布
        Intent intent = new Intent("flutter_publish_qa_video_start");
        intent.putExtra("type", "publish_qa_video_start");
        YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.flutter", intent);
    }

    /**
     * Packs the parameters into arguments under their own keys, some of them renamed. tab_type
     * becomes both "template_id" and "actionPara", shareTitle becomes "actParam", shareContent
     * "record_tip_guide", desc "direct_shot_tip", source "entrance", current_item "tab" and result
     * "entity". The result list must be Serializable for the cast.
     */
    public static ShootVideoFragment newInstance(String source, boolean isChallenge, int tab_type, String shareTitle, String target_url, String shareContent, String desc, int min_record_time, int max_record_time, int cameraType, String category_name, String category_id, String completion_action, List<VideoTemplateEntity> result, int current_item, int gallery_template_id, String gallery_template_name, boolean isSkuAB, String target_url2, String redirectSwitch, String from_source, long object_id, boolean hasSupply) {
        ShootVideoFragment shootVideoFragment = new ShootVideoFragment();
        Bundle args = new Bundle();
        args.putLong("object_id", object_id);
        args.putInt("template_id", tab_type);
        args.putBoolean("is_challenge", isChallenge);
        args.putInt("actionPara", tab_type);
        args.putString("target_url", target_url);
        args.putString("record_tip_guide", shareContent);
        args.putString("direct_shot_tip", desc);
        args.putString("entrance", source);
        args.putString("actParam", shareTitle);
        args.putInt("min_record_time", min_record_time);
        args.putInt("max_record_time", max_record_time);
        args.putInt("cameraType", cameraType);
        args.putString("category_name", category_name);
        args.putString("category_id", category_id);
        args.putString("completion_action", completion_action);
        args.putSerializable("entity", (Serializable) result);
        args.putInt("tab", current_item);
        args.putInt("gallery_template_id", gallery_template_id);
        args.putString("gallery_template_name", gallery_template_name);
        args.putBoolean("isSkuAB", isSkuAB);
        args.putString("target_url2", target_url2);
        args.putString("redirectSwitch", redirectSwitch);
        args.putString("from_source", from_source);
        args.putBoolean("has_supply", hasSupply);
        shootVideoFragment.setArguments(args);
        return shootVideoFragment;
    }

    /*
    录制时长超过最短录制时长后才可确认
    */
    private void refreshConfirmBtn(long progress) {
        // The comparison is strict and in milliseconds. With a minimum of 10 s, next-step turns on
        // only from 10001 ms.
        if (progress > min_record_time * 1000) {
            tv_next_step.setEnabled(true);
        } else {
            tv_next_step.setEnabled(false);
        }
    }

    /*
    录制暂停，界面恢复
     */
    private void refreshPauseUI() {
        // Rebuilds the idle UI from the recorder's total duration, so mRecorder must be non-null.
        // At zero it shows the template strip and hides delete and next. Otherwise it shows the
        // elapsed time and the delete and next buttons.
        mSwitchCameraBtn.setVisibility(View.VISIBLE);
        refreshConfirmBtn(mRecorder.getDuration());
        if (mRecorder.getDuration() == 0L) {
            mRecordTimeTxt.setText("0秒");
            mRecordBtn.setImageResource(R.drawable.ic_video_rec_start);
            mRecordTimeTxt.setVisibility(View.GONE);
            tv_template_name.setVisibility(View.VISIBLE);
            rv_template.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.GONE);
            tv_next_step.setVisibility(View.GONE);

            if (curHintSelectPosition > 0) {
                tv_template_card_tip.setAlpha(1f);
            }
            if (getActivity() instanceof ShootMediaActivity) {
                ((ShootMediaActivity) getActivity()).goneBottonView(View.VISIBLE);
            }

            if (isFirst) {
                isFirst = false;
            } else {
                publish_times = 3;
            }
            initPopupHint();
        } else {
            mRecordBtn.setImageResource(R.drawable.ic_video_rec_stop);
            mRecordTimeTxt.setVisibility(View.VISIBLE);
            // Cuts the time down to tenths of a second: 12345 ms divided by 100 gives 123, divided
            // by 10.0 gives 12.3. The value is capped at max_record_time.
            float recordDuration = (float) (mRecorder.getDuration() / 100 * 1.0 / 10);
            recordDuration = recordDuration >= max_record_time ? max_record_time : recordDuration;
            mRecordTimeTxt.setText(String.format("%s秒", recordDuration));

            tv_template_name.setVisibility(View.GONE);
            rv_template.setVisibility(View.GONE);
            tv_template_card_tip.setAlpha(0f);
            mDeleteBtn.setVisibility(View.VISIBLE);
            tv_next_step.setVisibility(View.VISIBLE);
            if (getActivity() instanceof ShootMediaActivity) {
                ((ShootMediaActivity) getActivity()).goneBottonView(View.GONE);
            }
            refreshConfirmBtn(mRecorder.getDuration());
        }
    }

    /**
     * Switches the UI to the recording state when a start succeeds: pause icon, time shown,
     * template strip and card tip hidden.
     */
    private void refreshRecordingUi() {
        StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "拍摄点击");
        mRecordBtn.setImageResource(R.drawable.ic_video_rec_pause);
        mDeleteBtn.setVisibility(View.GONE);
        mRecordTimeTxt.setVisibility(View.VISIBLE);
        tv_next_step.setVisibility(View.VISIBLE);
        tv_template_name.setVisibility(View.GONE);
        rv_template.setVisibility(View.GONE);
        tv_template_card_tip.setAlpha(0f);
        if (getActivity() instanceof ShootMediaActivity) {
            ((ShootMediaActivity) getActivity()).goneBottonView(View.GONE);
        }
    }

    /**
     * Reads the template list and routing options from the arguments. It pads the list with nulls,
     * finds the first bubble entry, fetches the hint and plays the first-use hints for the initial
     * item, then centres that item 100 ms later.
     */
    private void setData() {
        Bundle args = getArguments();
        if (args != null) {
            List<VideoTemplateEntity> videoTemplateEntityList = (List<VideoTemplateEntity>) args.getSerializable("entity");
            final int current_item = args.getInt("tab", 0);
            final int gallery_template_id = args.getInt("gallery_template_id", 0);
            String gallery_template_name = args.getString("gallery_template_name");
            boolean isSkuAB = args.getBoolean("isSkuAB", false);
            String target_url2 = args.getString("target_url2");
            String redirectSwitch = args.getString("redirectSwitch");
            fromSource = args.getString("from_source");
            // Must be stored before getRedirectSwitchUrl runs on the next lines, because that
            // method reads the field.
            if (!Objects.equals(redirectSwitch, this.redirectSwitch)) {
                this.redirectSwitch = redirectSwitch;
            }
            this.isSkuAB = isSkuAB;
            target_url_net_temp = getRedirectSwitchUrl(target_url2);
            // The network target is kept only in the SKU variant. onResume applies the same rule
            // again every time the fragment resumes.
            if (isSkuAB) {
                target_url_net = target_url_net_temp;
            }
            this.gallery_template_id = gallery_template_id;
            this.gallery_template_name = gallery_template_name;
            if (videoTemplateEntityList != null && !videoTemplateEntityList.isEmpty()) {
                rv_template.setVisibility(View.VISIBLE);
                dynamic_record_btn.setVisibility(View.GONE);
                if (result != null) {
                    result.clear();
                    result.addAll(videoTemplateEntityList);
                    //向集合前后位置添加null项
                    for (int i = 0; i < childViewHalfCount; i++) {
                        result.add(0, null);
                    }

                    for (int i = 0; i < childViewHalfCount; i++) {
                        result.add(null);
                    }

                    if (adapter != null) {
                        adapter.updateData(result);
                    }

                    // Only the first template with bubble text is used. Its backslash-n sequences
                    // become <br/> tags, and the text is rendered as HTML into the card tip.
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i) != null && !TextUtils.isEmpty(result.get(i).bubbles)) {
                            curHintSelectPosition = i;
                            if (curHintSelectPosition > 0) {
                                String input = result.get(curHintSelectPosition).bubbles;
                                String res = input.replace("\\n", "<br/>");
                                tv_template_card_tip.setText(Html.fromHtml(res));
                            }
                            if (tv_record_tip != null) {
                                tv_record_tip.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }

                    // current_item counts real templates only, so the padding count is added to
                    // reach its index in the padded list.
                    if (result.get(current_item + childViewHalfCount) != null) {
                        boolean isShowSupply = result.get(current_item + childViewHalfCount).showSupplyList == 0;
                        fetchHintContent(result.get(current_item + childViewHalfCount).template_id, isShowSupply);
                    }
                    if (result.get(current_item + childViewHalfCount) != null && result.get(current_item + childViewHalfCount).template_id != 10) {
                        initHintAnim();
                    }
                    initTipAnim();

                    // The 100 ms delay gives the strip time to lay out its items, so centerItem
                    // can measure them instead of jumping blind.
                    rv_template.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToCenter(current_item + childViewHalfCount, false);
                            calculateTemplateHintPosition();
                        }
                    }, 100);
                }
            } else {
                rv_template.setVisibility(View.GONE);
                dynamic_record_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showGiveupRecordDialog() {
        // Offers three choices: keep shooting, which just dismisses; re-shoot, which clears the
        // file and all parts; and exit, which drops the parts and finishes with RESULT_CANCELED.
        new RecordBottomDialog(getActivity(), "取消", new RecordBottomDialog.OnClickListener() {
            @Override
            public void onClick(RecordBottomDialog dialog, String clickText) {
                dialog.dismiss();
            }
        }, "重新拍摄", new RecordBottomDialog.OnClickListener() {
            @Override
            public void onClick(RecordBottomDialog dialog, String clickText) {
                cancel();
                dialog.dismiss();
            }
        }, "退出", new RecordBottomDialog.OnClickListener() {
            @Override
            public void onClick(RecordBottomDialog dialog, String clickText) {
                mRecorder.deleteAllPart();
                mRecordTimeTxt.setText("0秒");
                getActivity().setResult(Activity.RESULT_CANCELED);
                dialog.dismiss();
                getActivity().finish();
            }
        }).show();
    }

    private void startRecording() {
        LogUtil.logArrow(TAG, "startRecording");
        // Only a return value of 1 from the recorder counts as a successful start. On any other
        // value the UI and the max-time label are left as they were.
        if (mRecorder != null && mRecorder.startRecording() == 1) {
            handleRecordStart();
            tv_max_record_time.setVisibility(View.GONE);
        }
    }

    public void finishWithResult() {
        // The condition first copies target_url_net into target_url and then tests it. The
        // arguments' target_url is therefore never used here. An empty network target, or the
        // "self" entrance, returns the clip to the caller with result code 9876.
        if (TextUtils.isEmpty(target_url = target_url_net) || "self".equals(entrance)) {
            Intent intent = new Intent();
            intent.putExtra("pictures", (Serializable) photoItems);
            intent.putExtra("videoFilePath", mediaPath);
            intent.putExtra("videoPreviewFilePath", TextUtils.isEmpty(coverPath) ? YmtMediaUtil.getVideoThumbnailPath(mediaPath) : coverPath);
            intent.putExtra("videoDurationInSecond", "" + duration / 1000);
            intent.putExtra("video_width", video_w);
            intent.putExtra("video_height", video_h);
            intent.putExtra("clipStartTime", 0);
            intent.putExtra("clipEndTime", 0);
            getAttachActivity().setResult(9876, intent);
            getAttachActivity().finish();
        } else {
            StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "record_2_" + target_url);
            StringBuilder builder = new StringBuilder();
            builder.append(target_url);
            // The parameters are joined with "?" or "&" depending on whether the target already
            // has a query. They are added only when a first photo item exists, and the values are
            // appended without URL encoding.
            if (!target_url.contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }
            if (photoItems != null && photoItems.size() > 0 && photoItems.get(0) != null) {
                builder.append("video_url=").append(photoItems.get(0).getPath()).append(
                        "&pic_url=").append(photoItems.get(0).getPic_local_path()).append(
                        "&video_width=").append(photoItems.get(0).getVideo_w()).append(
                        "&video_height=").append(photoItems.get(0).getVideo_h()).append(
                        "&musicFilePath=").append(photoItems.get(0).getMusic_path()).append("&video_duration=").append(photoItems.get(0).getDuration()).append(
                        "&videoPath=").append(photoItems.get(0).getPath()).append("&clipStartTime=").append(photoItems.get(0).getClipStartTime()).append(
                        "&bgmPath=").append(photoItems.get(0).getMusic_path()).append("&clipEndTime=").append(photoItems.get(0).getClipEndTime()).append(
                        "&video_from=").append(photoItems.get(0).getVideo_from()).append("&supply_id=").append(photoItems.get(0).getSupply_id()).append(
                        "&sku_id=").append(photoItems.get(0).getSku_id()).append("&supply_style=").append(photoItems.get(0).getSupply_style()).append("&from=").append(fromSource);
                if (!TextUtils.isEmpty(category_name)) {
                    List<String> manual_product_names = new ArrayList<>();
                    manual_product_names.add(category_name);
                    builder.append("&manual_product_names=").append(JsonHelper.toJson3(manual_product_names));
                }
                if (!TextUtils.isEmpty(category_id)) {
                    List<String> manual_product_ids = new ArrayList<>();
                    manual_product_ids.add(category_id);
                    builder.append("&manual_product_ids=").append(JsonHelper.toJson3(manual_product_ids));
                }
                if (!TextUtils.isEmpty(completion_action)) {
                    builder.append("&completion_action=").append(completion_action);
                }
                if (object_id > 0) {
                    builder.append("&object_id=").append(object_id);
                }
                builder.append("&is_video_challenge=").append(isChallenge).append("&has_supply=").append(hasSupply ? 1 : 0);
                YmtRouter.openWithActivity(getPluginActivity(), builder.toString(), 109);
            }
        }
    }

    /**
     * Returns the selected entry's id. Only when there is no list or the position is negative does
     * it fall back to the id stored by the last result handler or restore.
     */
    public int getTemplatedId() {
        if (result == null || result.isEmpty() || selectPosition < 0) {
            return templateId;
        }
        return result.get(selectPosition).template_id;
    }

    public String getTemplatedName() {
        if (result == null || result.isEmpty() || selectPosition < 0) {
            return templateName;
        }
        return result.get(selectPosition).template_name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDevOnly(TAG + "---" + requestCode);
        // Only RESULT_OK is handled. Any other result posts cancel to the decor view, so the clip
        // and its parts are discarded on a later pass of the main loop.
        if (resultCode == Activity.RESULT_OK) {
            // The three checks exclude each other. A finish signal closes the activity, a supply
            // pick stores the three relation ids, and a returned photoItem copies its supply ids
            // instead.
            if (data.hasExtra("weex_result_key") && "finish".equals(data.getStringExtra("weex_result_key")) && getActivity() != null) {
                getActivity().finish();
            } else if (data.hasExtra(VIDEO_RELATION_SUPPLY_KEY)) {
                relation_supply = data.getLongExtra(VIDEO_RELATION_SUPPLY_KEY, 0);
                relation_supply_sku = data.getLongExtra(VIDEO_RELATION_SUPPLY_SKU_KEY, 0);
                relation_supply_style = data.getIntExtra(VIDEO_RELATION_SUPPLY_SKU_STYLE, 0);
            } else if (data.hasExtra("photoItem")) {
                PhotoItem photoItem = (PhotoItem) data.getSerializableExtra("photoItem");
                if (photoItem != null) {
                    relation_supply = photoItem.getSupply_id();
                    relation_supply_sku = photoItem.getSku_id();
                    relation_supply_style = photoItem.getSupply_style();
                }
            }
            // Review finished: the recorded clip becomes a single PhotoItem with duration, cover,
            // size, supply ids and template. With no selected template, id 10 and the default name
            // are used. It is then passed on through finishWithResult.
            if (requestCode == 9878) {
                // 预览完成
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "record_2_review_success");
                PhotoItem pic = new PhotoItem(-1, mediaPath);
                pic.setDuration((int) (duration / 1000));
                pic.setSelect(true);
                pic.setPic_local_path(TextUtils.isEmpty(coverPath) ? YmtMediaUtil.getVideoThumbnailPath(mediaPath) : coverPath);
                pic.setVideo_h(video_h + "");
                pic.setVideo_w(video_w + "");
                pic.setAlbumType(1);
                pic.setVideo_from("shoot");
                pic.setSupply_id(relation_supply);
                pic.setSku_id(relation_supply_sku);
                pic.setSupply_style(relation_supply_style);
                pic.setSkuAB(isSkuAB);
                pic.setObject_id(object_id);
                if (result != null && !result.isEmpty() && result.get(selectPosition) != null) {
                    templateId = result.get(selectPosition).template_id;
                    isChallenge = result.get(selectPosition).showSupplyList == 0;
                    templateName = isChallenge && templateDetail != null && !TextUtils.isEmpty(templateDetail.title) ? templateDetail.title : result.get(selectPosition).template_name;
                    pic.setTemplate_id(templateId);
                    pic.setTemplate_name(templateName);
                } else {
                    pic.setTemplate_id(10);
                    pic.setTemplate_name("随手拍");
                }
                pic.setCompletion_action(completion_action);
                photoItems.clear();
                photoItems.add(pic);
                finishWithResult();
            } else if (requestCode == 9879) {
                // 从相册中选取
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "record_2_gallery_success");
                String template_name = gallery_template_name;
                String content = "";
                int template_id = gallery_template_id;
                if (result != null && result.size() > 0 && result.get(selectPosition) != null) {
                    template_id = result.get(selectPosition).template_id;
                    isChallenge = result.get(selectPosition).showSupplyList == 0;
                    template_name = isChallenge && templateDetail != null && !TextUtils.isEmpty(templateDetail.title) ? templateDetail.title : result.get(selectPosition).template_name;
                    content = result.get(selectPosition).defContent;
                }
                target_url = target_url_net;
                // Falls back to a built-in edit page when the network target is null, empty or the
                // literal "null". In every case template id, name and source are added, plus
                // redirect_switch when it is "close".
                if (target_url_net == null || TextUtils.isEmpty(target_url_net) || "null".equals(target_url)) {
                    target_url = "ymtpage://com.cyrotec.app.mass/weex?page_name=publish_quotes_edit&from=shangping&template_id=" + template_id + "&template_name=" + URLEncoder.encode(String.valueOf(template_name)) + "&from=" + fromSource + (!TextUtils.isEmpty(redirectSwitch) && "close".equals(redirectSwitch) ? "&redirect_switch=close" : "");
                } else {
                    target_url = target_url + "&template_id=" + template_id + "&template_name=" + URLEncoder.encode(String.valueOf(template_name)) + "&from=" + fromSource + (!TextUtils.isEmpty(redirectSwitch) && "close".equals(redirectSwitch) ? "&redirect_switch=close" : "");
                }
                if (!TextUtils.isEmpty(content)) {
                    target_url = target_url + "&content=" + URLEncoder.encode(content);
                }
                if (!TextUtils.isEmpty(actParam)) {
                    target_url = target_url + "&actParam=" + URLEncoder.encode(actParam);
                }
                templateId = template_id;
                templateName = template_name;
                // The pick is forwarded to the target page only if there is a target, the returned
                // intent holds a photoItem and the entrance is not "self". Otherwise the gallery
                // data is returned unchanged with result code 9876.
                if (!TextUtils.isEmpty(target_url) && data.hasExtra("photoItem") && !"self".equals(entrance)) {
                    PhotoItem pic = (PhotoItem) data.getSerializableExtra("photoItem");
                    if (pic != null) {
                        pic.setVideo_from("gallery");
                        // An edited clip is replaced by its output file, duration and millis, and
                        // a new thumbnail is made. If the thumbnail fails, the error is logged and
                        // the old thumbnail path stays.
                        if (pic.isEdit()) {
                            pic.setPath(pic.getOutPath());
                            pic.setDuration(pic.getOutPathDuration());
                            pic.setMillis(pic.getOutPathMillis());
                            try {
                                pic.setPic_local_path(SavedPicPath.createVideoThumbnail(pic.getOutPath()));
                            } catch (Exception e) {
                                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
                                e.printStackTrace();
                            }
                        }
                        StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "record_2_gallery_success_2_" + target_url);
                        StringBuilder builder = new StringBuilder();
                        builder.append(target_url);
                        if (!target_url.contains("?")) {
                            builder.append("?");
                        } else {
                            builder.append("&");
                        }
                        // Unlike finishWithResult, the video and thumbnail paths are URL-encoded
                        // here. The supply ids come from the fields that the earlier photoItem
                        // branch just filled.
                        builder.append("video_url=").append(URLEncoder.encode(pic.getPath())).append(
                                "&pic_url=").append(URLEncoder.encode(pic.getPic_local_path())).append(
                                "&video_width=").append(pic.getVideo_w()).append(
                                "&video_height=").append(pic.getVideo_h()).append(
                                "&musicFilePath=").append(pic.getMusic_path()).append("&video_duration=").append(pic.getDuration()).append(
                                "&clipStartTime=").append(pic.getClipStartTime()).append(
                                "&clipEndTime=").append(pic.getClipEndTime())
                                .append("&rotation=").append(pic.getRotation())
                                .append("&video_from=").append(pic.getVideo_from())
                                .append("&bitrate=").append(pic.getBitrate())
                                .append("&resolution=").append(pic.getResolution())
                                .append("&sku_id=").append(relation_supply_sku)
                                .append("&supply_style=").append(relation_supply_style)
                                .append("&supply_id=").append(relation_supply);
                        if (!TextUtils.isEmpty(category_name)) {
                            List<String> manual_product_names = new ArrayList<>();
                            manual_product_names.add(category_name);
                            builder.append("&manual_product_names=").append(JsonHelper.toJson3(manual_product_names));
                        }
                        if (!TextUtils.isEmpty(category_id)) {
                            List<String> manual_product_ids = new ArrayList<>();
                            manual_product_ids.add(category_id);
                            builder.append("&manual_product_ids=").append(JsonHelper.toJson3(manual_product_ids));
                        }
                        if (!TextUtils.isEmpty(completion_action)) {
                            builder.append("&completion_action=").append(completion_action);
                        }
                        if (object_id > 0) {
                            builder.append("&object_id=").append(object_id);
                        }
                        builder.append("&has_supply=").append(hasSupply ? 1 : 0);
                        YmtRouter.openWithActivity(getPluginActivity(), builder.toString(), 109);
                    }
                } else {
                    StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "record_2_gallery_success_2_" + target_url);
                    getActivity().setResult(9876, data);
                    getActivity().finish();//界面消失
                }
            }
        } else {
            getAttachActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        Log.d(TAG, "backPressed");
        if (mRecorder != null) {
            if (mRecorder.getRecordState() >= 10) {
                mRecorder.pauseRecord();
            }

            if (mRecorder.getPartCount() == 0) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                return true;
            }
            showGiveupRecordDialog();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Fast double taps are dropped before the instrumentation enter hook. Every other exit
        // path, including the early no-network return, must call the matching exit hook.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
        if (view == mSwitchCameraBtn) {
            // switchCamera returns the camera now in use. The button is activated for the front
            // camera and deactivated for the back one.
            int cameraType = mRecorder.switchCamera();
            if (cameraType == CameraType.BACK.getType()) {
                mSwitchCameraBtn.setActivated(false);
            } else if (cameraType == CameraType.FRONT.getType()) {
                mSwitchCameraBtn.setActivated(true);
            }
            StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "switch_camera_btn");
        } else if (view == mRecordBtn) {
            // 判断是否有网络连接
            if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                ToastUtil.showInCenter("请先连接网络！");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "开始拍摄");
            // A template with status 1 (the adapter shows a lock icon for it) does not record. It
            // opens its own target_url instead and sets isExclusive for onResume.
            if (result != null && result.size() > 0 && result.get(selectPosition) != null && result.get(selectPosition).status == 1) {
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "锁住跳转");
                PluginWorkHelper.jump(result.get(selectPosition).target_url);
                isExclusive = true;
            } else {
                if (mRecorder.getRecordState() < 10) {
                    LogUtil.logArrow(TAG, "isstart");
                    // Built only when not recording. fingerUp removes any posted copy of it before
                    // it starts or pauses the recorder itself.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logArrow(TAG, "started");
                            startRecording();
                        }
                    };
                }
                fingerUp();
                isExclusive = false;
            }
        } else if (view == mDeleteBtn) {
            StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "删除");
            // Selecting and then deleting the last timeline segment, with the button briefly
            // activated, mirrors the recorder's deletePart on screen before the idle UI is
            // rebuilt.
            mRecordTimelineView.selectLast();
            mDeleteBtn.setActivated(true);
            mRecordTimelineView.deleteLast();
            mDeleteBtn.setActivated(false);
            mRecorder.deletePart();
            refreshPauseUI();
        } else if (view == tv_next_step) {
            // Disabled at once so a second tap cannot stop twice. An ongoing recording is only
            // paused. Otherwise stopRecord is called, and the clip comes back through
            // onRecordComplete.
            tv_next_step.setEnabled(false);
            mDeleteBtn.setVisibility(View.GONE);
            if (isChallenge && templateDetail != null && !TextUtils.isEmpty(templateDetail.title)) {
                StatServiceUtil.trackEventWithParams("shoot_video_market", "function", "next_step", "source", templateDetail.title);
            } else {
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "next_step");
            }
            if (mRecorder.getRecordState() >= 10) {
                mRecorder.pauseRecord();
            } else {
                mRecorder.stopRecord();
            }
        } else if (view == iv_back) {
            StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "拍摄页关闭");
            onBackPressed();
        } else if (view == tv_template_tip) {
            // showTemplate true means the panel is visible, so a tap hides it. Otherwise the panel
            // is shown and the finger animation hidden. The flag is flipped after either branch.
            if (showTemplate) {
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "显示模板");
                tv_template_tip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_video_template_none), null, null);
                if (ll_tip != null) {
                    ll_tip.setVisibility(View.GONE);
                }
            } else {
                StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "隐藏模板");
                tv_template_tip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_video_template_reviwed), null, null);
                if (ll_tip != null) {
                    ll_tip.setVisibility(View.VISIBLE);
                }
                if (iv_finger_anim_big != null) {
                    iv_finger_anim_big.setVisibility(View.GONE);
                }
            }
            showTemplate = !showTemplate;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this fragment to RxEvents for its whole life. onDestroy unbinds it.
        unBinder = RxEvents.getInstance().binding(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_shoot_video, container, false);
        // Must come before initView and setData, because the adapter's size and the padding count
        // come from childViewHalfCount.
        initNetData();
        //接收参数
        initData();
        initView(view);
        initSDK();
        refreshPauseUI();
        initPopupHint();
        // Restored values are read by setData and later callbacks. The recorder has already been
        // configured by initSDK from the argument values, so the restored output path is set again.
        recoveryData(savedInstanceState);
        if (savedInstanceState != null && mRecorder != null) {
            mRecorder.setVideoPath(mediaPath);
        }
        // Runs last. It refills result from the arguments whenever they hold templates, replacing
        // any restored list, and starts the first hint fetch and the delayed centering.
        setData();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the recorder, cancels every pending hint timer and unbinds the event bus.
        // Everything is wrapped, so a failure during teardown is only logged.
        super.onDestroy();
        try {
            if (mRecorder != null) mRecorder.onDestroy();
            mRecorder = null;
            if (countDownFingerDelay != null) {
                iv_finger_anim_big.removeCallbacks(countDownFingerDelay);
                countDownFingerDelay = null;
            }
            if (templateHintDelay != null) {
                ll_hint_temp_text.removeCallbacks(templateHintDelay);
                templateHintDelay = null;
            }
            if (tipGuideDelay != null) {
                tv_record_tip.removeCallbacks(tipGuideDelay);
                tipGuideDelay = null;
            }
            if (unBinder != null && !unBinder.isUnbind())
                unBinder.unbind();
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the status bar is set back to translucent
        // black with light icons.
        if (!hidden) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.main_color_black_translucent), 0);
            StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), false);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes pause to the recorder. onStart and onStop do the same for their stages.
        if (mRecorder != null) mRecorder.onPause();
    }

    @Override
    public void onPhotoTake(Bitmap bitmap) {

        // Writes the taken frame as a JPEG at quality 85 into a new photo file and recycles the
        // bitmap. The stream is closed in finally. The item is delivered even if the write failed.
        String filePath = YmtMediaUtil.getOutputPhotoFile().toString();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
                e.printStackTrace();
            }
        }

        final PhotoItem pic = new PhotoItem(-1, filePath);
        pic.setSelect(true);
        // dealWithPhoto changes lists and finishes the activity, so it is moved onto the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dealWithPhoto(pic);
            }
        });
    }

    @Override
    public void onRecordComplete(RecordResult txRecordResult) {
        // A return code of −1 or below is only reported to the error log and leaves the UI as it
        // is. Otherwise the clip's duration, cover and size are stored, the target URLs get the
        // template parameters, and the clip goes to upload or review.
        Log.d(TAG, "onRecordComplete: txRecordResult.code === " + txRecordResult.retCode);
        if (txRecordResult.retCode <= -1) {
            CodeLogUtil.getInstance().uploadDataToService("tx_video_error", "path_not_found", mediaPath == null ? "path null" : mediaPath, "video record error:" + txRecordResult.retCode);
        } else {
            if (mRecorder != null)
                duration = mRecorder.getDuration();
            coverPath = txRecordResult.coverPath;
            // 根据封面图解析视频宽高
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInput fileInput = FileInput.newBuilder()
                    .setFile(new File(coverPath))
                    .build();
            InputStream inputStream = FileManager.getInstance().openInputStream(fileInput);
            try {
                NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(inputStream);
            }
            video_w = options.outWidth;
            video_h = options.outHeight;
            LogUtil.logArrow(TAG, "onRecordComplete " + mRecorder.getDuration());

            StatServiceUtil.trackEventWithValidation("shoot_video_market", "function", "record_2_review");
            String templateName = "随手拍";
            int template_id = 10;
            String content = "";

            if (result != null && !result.isEmpty() && result.get(selectPosition) != null) {
                template_id = result.get(selectPosition).template_id;
                isChallenge = result.get(selectPosition).showSupplyList == 0;
                templateName = isChallenge && templateDetail != null && !TextUtils.isEmpty(templateDetail.title) ? templateDetail.title : result.get(selectPosition).template_name;
                content = result.get(selectPosition).defContent;
                this.templateId = template_id;
                this.templateName = templateName;
            }
            // Both target URLs get the template id and encoded name appended, falling back to a
            // built-in edit page when empty or "null". These changes stay until onResume rebuilds
            // the URLs.
            if (target_url != null && !TextUtils.isEmpty(target_url) && !"null".equals(target_url)) {
                target_url = target_url + "&template_id=" + template_id + "&template_name=" + URLEncoder.encode(String.valueOf(templateName));
            } else {
                target_url = "ymtpage://com.cyrotec.app.mass/weex?page_name=publish_quotes_edit&template_id=" + template_id + "&template_name=" + URLEncoder.encode(String.valueOf(templateName));
            }
            if (target_url_net != null && !TextUtils.isEmpty(target_url_net) && !"null".equals(target_url_net)) {
                target_url_net = target_url_net + "&template_id=" + template_id + "&template_name=" + URLEncoder.encode(String.valueOf(templateName));
            } else {
                target_url_net = "ymtpage://com.cyrotec.app.mass/weex?page_name=publish_quotes_edit&template_id=" + template_id + "&template_name=" + URLEncoder.encode(String.valueOf(templateName));
            }
            if (!TextUtils.isEmpty(content)) {
                target_url = target_url + "&content=" + URLEncoder.encode(content);
                target_url_net = target_url_net + "&content=" + URLEncoder.encode(content);
            }
            if (!TextUtils.isEmpty(actParam)) {
                target_url = target_url + "&actParam=" + URLEncoder.encode(actParam);
                target_url_net = target_url_net + "&actParam=" + URLEncoder.encode(actParam);
            }

            if (isJumpPublishService(template_id)) {
                jumpPublishService(txRecordResult, templateName, template_id);
            } else {
                // The review screen is opened through the host activity. 2 s later, any parts
                // still held are cleared, so returning from review shows a fresh zero-duration
                // screen.
                if (getActivity() instanceof ShootMediaActivity) {
                    ((ShootMediaActivity) getActivity()).jumpVideoReviewV2(txRecordResult.videoPath, mRecorder.getDuration(), isSkuAB, templateId, this.templateName, isChallenge);
                    if (mRecordBtn != null)
                        mRecordBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecorder != null && mRecorder.getDuration() > 0) {
                                    mRecorder.deleteAllPart();
                                    if (mRecordTimelineView != null) {
                                        mRecordTimelineView.removeAllPart();
                                    }
                                    refreshPauseUI();
                                }
                            }
                        }, 2000);
                }
            }
        }
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
        LogUtil.logArrow(TAG, "onRecordEvent " + event + " " + mRecorder.getDuration());
        // 1 暂停, 5 删除片段, 6 开始, 2 恢复; 3、4 不处理
        if (event == 1) {
            mRecordTimelineView.clipComplete();
            refreshPauseUI();
            mRecordBtn.setEnabled(true);
            StatServiceUtil.trackEventWithValidation("start_shoot_video", "function", "暂停播放");
        } else if (event != 3 && event != 4) {
            if (event == 5) {
                mRecordTimelineView.resetLast();
                refreshPauseUI();
                mRecordBtn.setEnabled(true);
            } else if (event == 6) {
                StatServiceUtil.trackEventWithValidation("start_shoot_video", "function", "开始拍摄");
            } else if (event == 2) {
                StatServiceUtil.trackEventWithValidation("start_shoot_video", "function", "恢复拍摄");
            }
        }
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        LogUtil.logArrow(TAG, "record progress " + milliSecond + " " + mRecorder.getDuration());
        // Progress is ignored unless the state is at least 10. Otherwise the timeline, the
        // tenths-of-a-second label (e.g. 12345 ms shows 12.3) and the next-step button are
        // updated.
        if (mRecorder.getRecordState() < 10) return;

        mRecordTimelineView.setDuration((int) milliSecond);
        float recordDuration = (float) (milliSecond / 100 * 1.0 / 10);
        recordDuration = recordDuration >= max_record_time ? max_record_time : recordDuration;
        mRecordTimeTxt.setText(String.format( "%s秒", recordDuration));
        refreshConfirmBtn(milliSecond);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        try {
            // Rebuilds the target URLs each time the fragment resumes, undoing anything
            // onRecordComplete appended. The network target returns only in the SKU variant.
            target_url = getArguments().getString("target_url");
            if (isSkuAB) {
                target_url_net = target_url_net_temp;
            } else {
                target_url_net = "";
            }
            if (isExclusive && getActivity() instanceof ShootMediaActivity) {
                ((ShootMediaActivity) getActivity()).initNet();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/fragment/ShootVideoFragment");
            e.printStackTrace();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveDataInstanceState(outState);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // A maximum zoom of 0 means no zoom support, so the gesture is ignored. Because this
        // returns false, the detector keeps measuring from the gesture start. Adding the change
        // since the last call gives a running 0–1 fraction: with a max of 10, a fraction of 0.34
        // sets zoom 3.
        int maxZoom = mRecorder.getMaxZoom();
        if (maxZoom == 0) {
            TXCLog.i(TAG, "camera not support zoom");
            return false;
        }
        float preScaleFactor = detector.getScaleFactor() - mLastScaleFactor;
        mScaleFactor += preScaleFactor;
        mLastScaleFactor = detector.getScaleFactor();
        if (mScaleFactor < 0) {
            mScaleFactor = 0;
        }
        if (mScaleFactor > 1) {
            mScaleFactor = 1;
        }
        int progress = Math.round(mScaleFactor * maxZoom);
        mRecorder.setZoom(progress);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Stores the starting factor so the first onScale adds only the change from here.
        // Returning true lets the gesture go on.
        mLastScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float dx = Math.abs(distanceX);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap focuses the camera at the tap point in preview coordinates.
        float x = e.getX();
        float y = e.getY();
        mRecorder.setFocus(x, y);
        return false;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        if (YmtMediaUtil.hasPermission(getActivity())) {
            mRecorder.onStart();
        }
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mRecorder.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LogUtil.logArrow(TAG, "onTouch");
        // Two or more pointers go to the pinch detector and one pointer to the tap detector. Every
        // touch on this view is consumed.
        if (view.equals(video_preview)) {
            if (event.getPointerCount() >= 2) {
                scaleGestureDetector.onTouchEvent(event);
            } else if (event.getPointerCount() == 1) {
                gestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }

    public void recoveryData(@Nullable Bundle savedInstanceState) {
        // Puts back every field that saveDataInstanceState wrote. The defaults here apply only to
        // missing keys and differ from some field initializers, such as ratio_mode 0 and source
        // "". The recorder's output path is reapplied by onCreateView afterwards.
        if (savedInstanceState != null) {
            mediaPath = savedInstanceState.getString("shoot_mediaPath", "");
            duration = savedInstanceState.getLong("shoot_duration", 0L);
            coverPath = savedInstanceState.getString("shoot_coverPath", "");
            video_h = savedInstanceState.getInt("shoot_video_h", 0);
            video_w = savedInstanceState.getInt("shoot_video_w", 0);
            relation_supply = savedInstanceState.getLong("shoot_relation_supply", 0);
            relation_supply_sku = savedInstanceState.getLong("shoot_relation_supply_sku", 0);
            relation_supply_style = savedInstanceState.getInt("shoot_relation_supply_style", 0);
            isSkuAB = savedInstanceState.getBoolean("shoot_isSkuAB", false);
            selectPosition = savedInstanceState.getInt("shoot_selectPosition", 0);
            target_url_net = savedInstanceState.getString("shoot_target_url_net", "");
            target_url = savedInstanceState.getString("shoot_target_url", "");
            target_url_net_temp = savedInstanceState.getString("shoot_target_url_net_temp", "");
            mLastScaleFactor = savedInstanceState.getFloat("shoot_mLastScaleFactor", 0);
            mScaleFactor = savedInstanceState.getFloat("shoot_mScaleFactor", 0);
            publish_times = savedInstanceState.getInt("shoot_publish_times", 0);
            publish_times_tip = savedInstanceState.getInt("shoot_publish_times_tip", 0);
            direct_shot_tip = savedInstanceState.getString("shoot_direct_shot_tip", "");
            isFirst = savedInstanceState.getBoolean("shoot_isFirst", false);
            templateContent = savedInstanceState.getString("shoot_templateContent", "");
            showTemplate = savedInstanceState.getBoolean("shoot_showTemplate", false);
            max_record_time = savedInstanceState.getInt("shoot_max_record_time", 60);
            min_record_time = savedInstanceState.getInt("shoot_min_record_time", 10);
            cameraType = savedInstanceState.getInt("shoot_cameraType", 0);
            centerToLiftDistance = savedInstanceState.getInt("shoot_centerToLiftDistance", 0);
            childViewHalfCount = savedInstanceState.getInt("shoot_childViewHalfCount", 0);
            isTouch = savedInstanceState.getBoolean("shoot_isTouch", false);
            isAutoFix = savedInstanceState.getBoolean("shoot_isAutoFix", false);
            curSelectPosition = savedInstanceState.getInt("shoot_curSelectPosition", 0);
            curHintSelectPosition = savedInstanceState.getInt("shoot_curHintSelectPosition", 0);
            gallery_template_id = savedInstanceState.getInt("shoot_gallery_template_id", 0);
            gallery_template_name = savedInstanceState.getString("shoot_gallery_template_name", "");
            category_name = savedInstanceState.getString("shoot_category_name", "");
            category_id = savedInstanceState.getString("shoot_category_id", "");
            redirectSwitch = savedInstanceState.getString("shoot_redirectSwitch", "");
            templateId = savedInstanceState.getInt("shoot_templateId", 0);
            templateName = savedInstanceState.getString("shoot_templateName", "");
            fromSource = savedInstanceState.getString("shoot_fromSource", "");
            source = savedInstanceState.getString("shoot_source", "");
            template_id = savedInstanceState.getInt("shoot_template_id", 0);
            ratio_mode = savedInstanceState.getInt("shoot_ratio_mode", 0);
            record_tip_guide = savedInstanceState.getString("shoot_record_tip_guide", "");
            entrance = savedInstanceState.getString("shoot_entrance", "");
            completion_action = savedInstanceState.getString("shoot_completion_action", "");
            object_id = savedInstanceState.getLong("shoot_object_id", 0);
            result = savedInstanceState.getParcelableArrayList("shoot_result");
        }
    }

    public void saveDataInstanceState(Bundle outState) {
        // Writes each field that recoveryData reads, under the same "shoot_" key. A field added to
        // one method needs the same key in the other.
        outState.putString("shoot_mediaPath", mediaPath);
        outState.putLong("shoot_duration", duration);
        outState.putString("shoot_coverPath", coverPath);
        outState.putInt("shoot_video_h", video_h);
        outState.putInt("shoot_video_w", video_w);
        outState.putLong("shoot_relation_supply", relation_supply);
        outState.putLong("shoot_relation_supply_sku", relation_supply_sku);
        outState.putInt("shoot_relation_supply_style", relation_supply_style);
        outState.putBoolean("shoot_isSkuAB", isSkuAB);
        outState.putInt("shoot_selectPosition", selectPosition);
        outState.putString("shoot_target_url_net", target_url_net);
        outState.putString("shoot_target_url", target_url);
        outState.putString("shoot_target_url_net_temp", target_url_net_temp);
        outState.putFloat("shoot_mLastScaleFactor", mLastScaleFactor);
        outState.putFloat("shoot_mScaleFactor", mScaleFactor);
        outState.putInt("shoot_publish_times", publish_times);
        outState.putInt("shoot_publish_times_tip", publish_times_tip);
        outState.putString("shoot_direct_shot_tip", direct_shot_tip);
        outState.putBoolean("shoot_isFirst", isFirst);
        outState.putString("shoot_templateContent", templateContent);
        outState.putBoolean("shoot_showTemplate", showTemplate);
        outState.putInt("shoot_max_record_time", max_record_time);
        outState.putInt("shoot_min_record_time", min_record_time);
        outState.putInt("shoot_cameraType", cameraType);
        outState.putInt("shoot_centerToLiftDistance", centerToLiftDistance);
        outState.putInt("shoot_childViewHalfCount", childViewHalfCount);
        outState.putBoolean("shoot_isTouch", isTouch);
        outState.putBoolean("shoot_isAutoFix", isAutoFix);
        outState.putInt("shoot_curSelectPosition", curSelectPosition);
        outState.putInt("shoot_curHintSelectPosition", curHintSelectPosition);
        outState.putInt("shoot_gallery_template_id", gallery_template_id);
        outState.putString("shoot_gallery_template_name", gallery_template_name);
        outState.putString("shoot_category_name", category_name);
        outState.putString("shoot_category_id", category_id);
        outState.putString("shoot_redirectSwitch", redirectSwitch);
        outState.putInt("shoot_templateId", templateId);
        outState.putString("shoot_templateName", templateName);
        outState.putString("shoot_fromSource", fromSource);
        outState.putString("shoot_source", source);
        outState.putInt("shoot_template_id", template_id);
        outState.putInt("shoot_ratio_mode", ratio_mode);
        outState.putString("shoot_record_tip_guide", record_tip_guide);
        outState.putString("shoot_entrance", entrance);
        outState.putString("shoot_completion_action", completion_action);
        outState.putLong("shoot_object_id", object_id);
        outState.putParcelableArrayList("shoot_result", (ArrayList) result);
    }

    //    滚动到中央
    public void scrollToCenter(int position, boolean isTouch) {
        // Keeps the target on a real template. For example, with 16 items and 6 nulls on each
        // side, position 2 becomes 6 and position 12 becomes 9. Positions past the end of result
        // are ignored. The second argument reaches centerItem as haveAnim.
        if (position > result.size() - 1) return;
        if (position < childViewHalfCount) position = childViewHalfCount;
        position = position >= adapter.getItemCount() - childViewHalfCount - 1 ? adapter.getItemCount() - childViewHalfCount - 1 : position;
        centerItem(position, isTouch);
    }

    public void setChallenge(boolean challenge) {
        isChallenge = challenge;
    }

    public void switchTemplatedPosition(int template_id, String actParam) {
        // Stores the new id and actParam, then finds the first entry with that id. If none
        // matches, position 0 is used, which scrollToCenter clamps to the first real template. The
        // animated centering runs 100 ms later.
        this.template_id = template_id;
        this.actParam = actParam;
        //更新位置
        int position = 0;
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                VideoTemplateEntity videoTemplateEntity = result.get(i);
                if (videoTemplateEntity != null && videoTemplateEntity.template_id == template_id) {
                    position = i;
                    break;
                }
            }
        }
        int finalPosition = position;
        if (rv_template != null) {
            rv_template.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCenter(finalPosition, true);
                }
            }, 100);
        }
    }

    //适配器
    private class MyTemplateAdapter extends BaseRecyclerViewAdapter {
        private Context mContext;
        private View view;
        /**
         * Size requested for template thumbnails, computed in the constructor as (screen − 3.5 ×
         * px_120) / childViewHalfCount. For example, (1080 − 360 − 60) / 6 = 110 px.
         */
        int px_98 = 98;
        int px_12 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_12);
        int px_40 = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_40);

        public MyTemplateAdapter(Context mContext, LinearLayoutManager layoutManager) {
            super(mContext, layoutManager);
            this.mContext = mContext;
            px_98 = (DisplayUtil.getScreenWidth() - px_120 * 3 - px_120 / 2) / childViewHalfCount;
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The selected item gets px_40 side padding and other real templates px_12. The null
            // padding slots get none and are hidden further down.
            final VideoTemplateEntity entity = (VideoTemplateEntity) dataItemList.get(position);
            RecyclerViewHolderUtil holderUtil = (RecyclerViewHolderUtil) holder;
            FrameLayout fl_template = (FrameLayout) holderUtil.getView(R.id.fl_template);
            // 当前选中条目前后边距
            if (position == selectPosition) {
                fl_template.setPadding(px_40, 0, px_40, 0);
            } else if (position >= childViewHalfCount && position < dataItemList.size() - childViewHalfCount) {
                fl_template.setPadding(px_12, 0, px_12, 0);
            } else {
                fl_template.setPadding(0, 0, 0, 0);
            }

            RoundCornerImageView template_img = (RoundCornerImageView) holderUtil.getView(R.id.iv_template);
            template_img.setCornerRadius(SizeUtil.px(R.dimen.px_46));
            ImageView iv_bubble_image = (ImageView) holderUtil.getView(R.id.iv_bubble_image);
            ImageView iv_status = (ImageView) holderUtil.getView(R.id.iv_status);
            final GifView gif_unlock = (GifView) holderUtil.getView(R.id.gif_unlock);

            if (entity == null) {
                holderUtil.itemView.setVisibility(View.GONE);
            } else {
                holderUtil.itemView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iv_bubble_image.getLayoutParams());
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                // Binding any item with bubbles overwrites the fragment's curHintSelectPosition.
                // The bubble image gets a higher bottom margin when that item is the current
                // selection.
                if (entity.bubbles != null && !TextUtils.isEmpty(entity.bubbles)) {
                    curHintSelectPosition = position;
                } else {
                    iv_bubble_image.setVisibility(View.GONE);
                }

                if (curHintSelectPosition == curSelectPosition) {
                    layoutParams.setMargins(0, 0, 0, px_100);
                } else {
                    layoutParams.setMargins(0, 0, 0, px_16);
                }
                iv_bubble_image.setLayoutParams(layoutParams);

                iv_status.setVisibility(View.GONE);
                gif_unlock.setVisibility(View.GONE);

                if (entity.selected_url != null && !TextUtils.isEmpty(entity.selected_url)) {
                    if (position == selectPosition) {
                        Log.i("ccb", "lihua----" + selectPosition + "-----" + entity.template_id + "----" + entity.status);
                        // Status 1 shows the lock badge over the thumbnail. Status 2 plays the
                        // unlock GIF once, then sets status 0 and shows the unlock icon, either
                        // from the GIF's end listener or from a 1400 ms fallback. Any other status
                        // shows the unlock icon.
                        if (entity.status == 1) {//锁定
                            iv_status.setVisibility(View.VISIBLE);
                            iv_status.setImageResource(R.drawable.ic_template_unknow);
                            ImageLoadManager.loadImage(mContext, PicUtil.PicUrlParse(entity.selected_url, px_98, px_98), template_img);
                        } else if (entity.status == 2) {//解锁
                            gif_unlock.setVisibility(View.VISIBLE);
                            gif_unlock.setGifResource(R.raw.gif_unlock_new2);
                            gif_unlock.setGifListener(new GifView.GifListener() {
                                @Override
                                public void onComplete(GifView gifView) {
                                    if (entity.status == 2) {
                                        gif_unlock.isPaused();
                                        gif_unlock.setGifListener(null);
                                        gif_unlock.setVisibility(View.GONE);
                                        entity.status = 0;
                                        ImageLoadManager.loadImage(mContext, R.drawable.ic_template_unlock, template_img);
                                    }
                                }
                            });
                            gif_unlock.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    entity.status = 0;
                                    gif_unlock.isPaused();
                                    gif_unlock.setVisibility(View.GONE);
                                    ImageLoadManager.loadImage(mContext, R.drawable.ic_template_unlock, template_img);
                                }
                            }, 1400);
                        } else {
                            ImageLoadManager.loadImage(mContext, R.drawable.ic_template_unlock, template_img);
                        }
                    } else {
                        ImageLoadManager.loadImage(mContext, PicUtil.PicUrlParse(entity.selected_url, px_98, px_98), template_img);
                    }
                }
                holderUtil.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/media/tool/fragment/ShootVideoFragment$MyTemplateAdapter$3");
                        // The position is captured at bind time, so a tap centres the item that
                        // was bound there, with animation.
                        scrollToCenter(position, true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(ShootVideoFragment.this.getActivity()).inflate(R.layout.item_video_template, parent, false);
            return new RecyclerViewHolderUtil(view);
        }

        /**
         * Updates the fragment's selectPosition and rebinds every item, so the padding, lock and
         * unlock visuals follow the new selection.
         */
        public void setSelectPosition(int position) {
            Log.i("ccb", "setSelectPosition: " + position);
            selectPosition = position;
            notifyDataSetChanged();
        }
    }
}
