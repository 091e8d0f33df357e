/*
 * Shows step-by-step guide tips for the current activity in a single shared PopupWindow, with an
 * arrow pointing at each target view. loadGuideConfig fills tipsByPage with per-page tip queues,
 * keyed by activity simple name. A "view_prepared" event clears the intent's TASK_ID and debounces
 * showGuideRunnable by 500 ms. The runnable asks shouldShowGuide whether to reload a fresh queue,
 * then showNextTip pops one tip and showTip anchors it. Dismissing a tip fires onTipsFinished,
 * which shows the next tip or records completion in guided_ids and persists it. TASK_ID "-2" on
 * the activity intent marks that the current activity instance has already started its guide.
 */
package com.cyrotec.app.mass.preload.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.preload.PreloadPreferences;
import com.cyrotec.app.mass.preload.apiEntity.UserGuideConfigEntity;
import com.cyrotec.app.mass.preload.apiEntity.UserGuideTipEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.UserGuideEventEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ReflectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@NBSInstrumented
@SuppressLint("InstanceBigObject")
public class UserGuideManager {

    /**
     * Intent extra key: "-2" means the guide has already run for this activity, and any other
     * non-empty value forces a run.
     */
    public  static final String TASK_ID = "task_id";
    /**
     * Eager singleton; the constructor registers it with RxEvents so the generated event binder
     * subscribes it.
     */
    private static UserGuideManager instance = new UserGuideManager();

    /**
     * Remaining tips per page key; showNextTip removes tips from these lists as it shows them, so
     * the values are copies rather than the config's own objects.
     */
    private final Map<String,UserGuideTipEntity> tipsByPage = new HashMap<>();
    /**
     * Tip currently shown per page; a null value means the page's guide has started or ended with
     * no tip on screen.
     */
    private final Map<String,UserGuideTipEntity.TipEntity> currentTipByPage = new HashMap<>();

    private Map<String,Class> resourceIdClasses = new HashMap<>();

    /**
     * Weak keys let destroyed views be collected while still preventing a second TextWatcher on
     * the same view.
     */
    private final Map<View,Boolean> watchedViews = new WeakHashMap<>();

    /**
     * Every delayed guide run is posted here, so showGuideRunnable always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    private UserGuideConfigEntity guideConfig;

    @Nullable
    private List<Integer> guidedIds;

    @Nullable
    private View guideView;

    private View tipContainer;

    private ImageView arrowTop;

    private ImageView arrowBottom;

    private TextView tipTextView;

    @Nullable
    private PopupWindow popupWindow;

    /**
     * Reset to true by each guide run; onShowUserGuide overrides it from the event.
     */
    private boolean touchDismissable = true;

    /**
     * Largest screen y at which the tip is still drawn below its anchor; computed by
     * positionPopup.
     */
    private int maxTipY;

    /**
     * Registration needs the instance to exist, so it happens when the static field is
     * initialised.
     */
    private UserGuideManager(){
        RxEvents.getInstance().binding(this);
    }

    private void addTextWatcher(View v) {
        if (v instanceof TextView) {
            // put returns the earlier value, so a non-null result means this view already has a
            // watcher.
            if (watchedViews.put(v, Boolean.TRUE) != null) {
                return;
            }
            ((TextView)v).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing into the current tip's target dismisses the tip, which moves on to the
                    // next tip; with no tip showing, the guide re-runs so the next tip can appear
                    // once the field is non-empty.
                    Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                    UserGuideTipEntity.TipEntity currentTip = currentTipByPage.get(getPageKey(activity));
                    Integer targetViewId = currentTip == null ? null : getTargetViewId(currentTip, activity);
                    // Only edits to the view that the current tip targets count; the Integer is
                    // unboxed for the comparison.
                    if (targetViewId == null || targetViewId != v.getId()) {
                        return;
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        dismissPopup();
                    } else {
                        mainHandler.removeCallbacks(showGuideRunnable);
                        mainHandler.postDelayed(showGuideRunnable,500);
                    }
                }
            });
        }
        else if (v instanceof RadioGroup){

        }
    }

    /**
     * Inflated with the application context and no parent; the close icon dismisses the popup,
     * which advances to the next tip.
     */
    private void inflateGuideView(){
        guideView = View.inflate(BaseYMTApp.getInstance(),R.layout.popup_user_guide,null);

        arrowBottom =  guideView.findViewById(R.id.iv_tip_arrow);
        arrowTop = guideView.findViewById(R.id.iv_tip_arrow2);
        ImageView closeButton = guideView.findViewById(R.id.iv_close);
        tipTextView = guideView.findViewById(R.id.tv_tip);
        tipContainer = guideView.findViewById(R.id.tip_container);
        closeButton.setOnClickListener(this::onGuideClick);
    }

    /**
     * The popup is created once and reused for every tip: full screen width, wrap-content height,
     * focusable, and every touch routed through onPopupTouch.
     */
    private void ensurePopupWindow(){
        if(popupWindow != null) {
            return;
        }
        popupWindow = new PopupWindow(getGuidePopupContent(), DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchInterceptor(this::onPopupTouch);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable( new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * Runs as the dismiss listener of each tip. While tips remain it shows the next one, otherwise
     * it closes the guide. guidedIds is the same list as guideConfig.guided_ids, so adding the id
     * here changes countGuidedTimes at once. For example, with show_times 2 and guided_ids [7],
     * guide 7 runs again; after this run the list is [7, 7] and it stops.
     */
    private void onTipsFinished(UserGuideTipEntity guide, Activity activity) {
        if(guide.tips.size() > 0) {
            showNextTip(activity, guide);
        }
        else {
            //提示完成
            currentTipByPage.put(getPageKey(activity),null);
            // One entry is added per completed run; countGuidedTimes counts these repeats.
            guideConfig.guided_ids.add(guide.id);
            activity.getIntent().putExtra(TASK_ID,"-2");
            //递增提示记录的 times
            PreloadPreferences.getInstance().saveUserGuideConfig(guideConfig);

            if(popupWindow != null) {
                popupWindow.setOnDismissListener(null);    //提示完成不再继续发起检测
            }
        }
    }

    private void onGuideClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismissPopup();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A touch release dismisses the tip unless disabled by an event. The event then goes to the
     * guide view, and if that does not handle it, the event is moved to raw screen coordinates and
     * sent to the current activity, so the target under the popup still receives the touch.
     */
    private boolean onPopupTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && touchDismissable) {
            dismissPopup();
        }

        if( !guideView.dispatchTouchEvent(event)) {
            //让目标 view 继续处理点击
            event.setLocation(event.getRawX(), event.getRawY());
            BaseYMTApp.getInstance().getCurrentActivity().dispatchTouchEvent(event);
        }

        // Only ACTION_DOWN is reported as consumed by the interceptor.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    private static void onTipClick(UserGuideTipEntity.TipEntity tip, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(tip.targe_url,null);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Scrolls the nearest ScrollView ancestor, if any, by the target's height plus the given
     * overflow, to bring the target into view.
     */
    private void scrollParentScrollView(View targetView, int distance) {
        ViewParent parent = targetView.getParent();
        ScrollView scrollView = null;
        while(parent != null && scrollView == null) {
            if(parent instanceof  ScrollView) {
                scrollView = (ScrollView) parent;
                break;
            }
            parent = parent.getParent();
        }

        if(scrollView != null) {
            scrollView.smoothScrollBy(0,targetView.getHeight() + distance);
        }
    }

    /**
     * Resolves the tip's target by the R.id field name. The page's current tip is recorded before
     * the lookup so that isTipTargetReady and the TextWatcher can refer to it. Calling the dismiss
     * listener directly skips to the following tip without showing a popup.
     */
    private void showTip(Activity activity, UserGuideTipEntity.TipEntity tip, PopupWindow.OnDismissListener onDismissListener) {
        Integer targetViewId = getTargetViewId(tip, activity);
        if(targetViewId == null) {
            onDismissListener.onDismiss();
            return;
        }

        currentTipByPage.put(getPageKey(activity),tip);

        View anchor = activity.findViewById(targetViewId);
        if(anchor == null) {
            // Target not laid out yet, so put the tip back and retry in 500 ms.
            UserGuideTipEntity guide = tipsByPage.get(getPageKey(activity));
            if(guide != null) {
                guide.tips.add(0, tip);
            }
            // The retry finds TASK_ID already "-2", so shouldShowGuide returns false and the
            // runnable resumes the stored queue instead of reloading it.
            mainHandler.postDelayed(showGuideRunnable, 500);
            return;
        }
        if(anchor.getVisibility() != View.VISIBLE) {
            // A hidden target shows nothing, so the tip is skipped as for an unknown view name.
            currentTipByPage.put(getPageKey(activity),null);
            onDismissListener.onDismiss();
            return;
        }

        addTextWatcher(anchor);
        ensurePopupWindow();

        tipTextView.setText(tip.text);
        if( TextUtils.isEmpty(tip.targe_url)) {
            tipTextView.setOnClickListener(null);
        }
        else {
            tipTextView.setOnClickListener(view -> onTipClick(tip,view));
        }

        // Set before positioning, so each later dismissal, including one from onPopupTouch,
        // continues the sequence through onTipsFinished.
        popupWindow.setOnDismissListener(onDismissListener);

        try {
            positionPopup(anchor);
        } catch (Throwable e) {
            // A positioning failure is only logged; the dismiss listener stays set, and the tip
            // text is already in place.
            LocalLog.log(e, "com/ymt360/app/mass/preload/manager/UserGuideManager");
        }
    }

    /**
     * Counts how often tipId appears in guidedIds; for example, [3, 5, 3] with tipId 3 gives 2. It
     * needs loadGuideConfig to have set guidedIds.
     */
    private int countGuidedTimes(int tipId){
        int count = 0;
        for (Integer id : guidedIds) {
            if(id == tipId) {
                count++;
            }
        }
        return count;
    }

    /**
     * Places the popup above or below the anchor and aligns the matching arrow with the anchor's
     * horizontal centre.
     */
    private void positionPopup(final View anchor) {
        if (anchor == null) {
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Arrow offset is the anchor's centre x; for example, an anchor at x 100 that is 200 wide
        // gives 200.
        int tipHorizontalMargin = location[0] + anchor.getWidth() / 2;

        int tipHeight;
        // Before the guide view is first laid out its height is 0, so a fixed dimension stands in
        // for the tip height.
        if(guideView.getHeight() == 0) {
            tipHeight = anchor.getResources().getDimensionPixelSize(R.dimen.px_161);
        }
        else {
            tipHeight = guideView.getHeight();
        }

        // The tip stays below the anchor only when it fits on screen and starts within the top two
        // thirds. For a 1920 screen and a 300 tip: min(1620, 640 * 2) = 1280.
        maxTipY = Math.min(DisplayUtil.getScreenHeight() - tipHeight,DisplayUtil.getScreenHeight() / 3 * 2);

        int actionBarHeight = getDecorViewHeight();
        // An anchor starting below the decor view's bottom edge is scrolled into view and then
        // assumed to end at that edge. For example, decor 1920, anchor y 2000, height 100: scroll
        // by 180 and use y 1820, which is past 1280, so the tip goes above at 1520.
        if(location[1] >= actionBarHeight) {
            scrollParentScrollView(anchor,location[1] - actionBarHeight);
            location[1]  = actionBarHeight - anchor.getHeight();
        }

        int tipY;
        if(maxTipY == 0 || location[1] <= maxTipY) {
            tipY = location[1] + anchor.getHeight();

            arrowTop.setVisibility(View.VISIBLE);
            arrowBottom.setVisibility(View.INVISIBLE);

            ((ViewGroup.MarginLayoutParams)arrowTop.getLayoutParams()).leftMargin = tipHorizontalMargin;
        }
        else {
            tipY = location[1] - tipHeight;

            arrowBottom.setVisibility(View.VISIBLE);
            arrowTop.setVisibility(View.INVISIBLE);

            ((ViewGroup.MarginLayoutParams)arrowBottom.getLayoutParams()).leftMargin = tipHorizontalMargin;
        }

       // Shown relative to the anchor's parent with Gravity.TOP, so tipY is a screen offset from
       // the top and the popup spans the full width from x 0.
       popupWindow.showAtLocation((View) anchor.getParent(), Gravity.TOP,0,tipY);
       popupWindow.update();
    }

    /**
     * Decides whether the runnable should reload a fresh tip queue for the page. The checks run in
     * this order: a null activity gives false; "-2" gives false; a pending guide under its show
     * limit gives true; no TASK_ID gives false; any other value gives true. Each true result also
     * writes "-2", so later runs in the same activity continue the current queue instead of
     * restarting it.
     */
    private boolean shouldShowGuide(Activity activity,UserGuideTipEntity guide) {
        //从参数中取出requestCode
        if(activity == null) {
            return false;
        }

        Intent intent = activity.getIntent();
        String requestCode = intent.getStringExtra(TASK_ID);

        if (!TextUtils.isEmpty(requestCode) && "-2".equals(requestCode)) {
            //如果已经提示过不在提示
            return false;
        }

        //配置有效且展示次数未达上限
        if (guide != null && guide.show_times > countGuidedTimes(guide.id)) {
            intent.putExtra(TASK_ID,"-2"); //标记为已提示
            return true;
        }

        if(TextUtils.isEmpty(requestCode)) {
            return false;
        }
        else if("-1".equals(requestCode)) {
            intent.putExtra(TASK_ID,"-2"); //标记为已提示
            return true;
        }

        intent.putExtra(TASK_ID,"-2"); //标记为已提示
        return true;
    }

    /**
     * Gates the next tip on the previous target being completed. Button is checked before TextView
     * because Button is a TextView subclass, so an empty button label would otherwise block
     * progress. A RadioGroup with nothing checked returns -1. An unknown or missing target never
     * blocks.
     */
    private boolean isTipTargetReady(Activity activity) {
        UserGuideTipEntity.TipEntity currentTip = currentTipByPage.get(getPageKey(activity));
        if(currentTip == null ) {
            return true;
        }

        Integer targetViewId = getTargetViewId(currentTip, activity);
        if(targetViewId == null ) {
            return true;
        }

        View anchor = activity.findViewById(targetViewId);
        if(anchor == null) {
            return true;
        }

        if(anchor instanceof Button) {
            return  ((Button)anchor).isEnabled();
        }
        else if(anchor instanceof TextView) {
            return !TextUtils.isEmpty(((TextView)anchor).getText());
        }
        else if(anchor instanceof RadioGroup) {
            return  ((RadioGroup) anchor).getCheckedRadioButtonId() >= 0;
        }

        return true;
    }

    /**
     * Dismissing fires the current dismiss listener, which normally advances to the next tip.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/mass/preload/manager/UserGuideManager");
            }
        }
    }

    /**
     * Shared debounced entry point for running or resuming the current page's guide; callers
     * remove pending copies before posting.
     */
    private Runnable showGuideRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            touchDismissable = true;
            Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            // The stored queue is used whenever no reload is allowed, which resumes a partly shown
            // guide.
            UserGuideTipEntity guide  = tipsByPage.get(getPageKey(activity));
            if (shouldShowGuide(activity, guide)) {
                //重新取出当前页面的引导配置
                guide = findTipByPage(getPageKey(activity));
                if(guide != null) {
                    // Reloading resets the page's current tip and replaces any partly used queue
                    // with the fresh copy.
                    currentTipByPage.put(guide.page_id,null); //创建状态
                    tipsByPage.put(guide.page_id,guide);
                }
            }
            if(guide != null) {
                showNextTip(activity, guide);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * Shows the first remaining tip only when the previous target is ready. A not-ready target
     * schedules no retry here; the TextWatcher's later run covers TextViews. The lambda captures
     * this guide and activity for onTipsFinished.
     */
    private void showNextTip(Activity activity, UserGuideTipEntity guide) {
        if (guide != null && guide.tips != null && guide.tips.size() != 0) {
            if(!isTipTargetReady(activity)) {
                return;
            }
            showTip(activity, guide.tips.remove(0),() -> onTipsFinished(guide,activity));
        }
    }

    /**
     * Returns a copy of the first config guide for the page, so removing tips never changes
     * guideConfig.guide_tip.
     */
    @Nullable
    private UserGuideTipEntity findTipByPage(String pageKey) {
        if (!TextUtils.isEmpty(pageKey) && guideConfig != null && guideConfig.guide_tip != null) {
            for (UserGuideTipEntity tips : guideConfig.guide_tip) {
                if ( pageKey.equals(tips.page_id)) {
                    return tips.copy();
                }
            }
        }
        return null;
    }

    /**
     * Used by positionPopup as the bottom edge of the visible window.
     */
    private int getDecorViewHeight() {
        return BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView().getHeight();
    }

    //tip.view 为 R.id 中的字段名
    private Integer getTargetViewId(UserGuideTipEntity.TipEntity tip, Activity activity) {
        // tip.view names a static field of this R.id class; a null result is treated as an unknown
        // view and the tip is skipped.
        Class klass = com.cyrotec.app.mass.preload.R.id.class;
        return (Integer) ReflectUtil.readStaticField(klass,tip.view);
    }

    public static UserGuideManager getInstance(){
        return instance;
    }

    /**
     * Page keys are activity simple names; a null activity maps to an empty key, which
     * findTipByPage rejects.
     */
    private String getPageKey(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    private String getActivityPackage(Activity currentActivity) {
        return currentActivity.getClass().getPackage().getName().replaceAll(".activity","");
    }

    /**
     * The reused guide view is detached from its old parent first, because a view can have only
     * one parent.
     */
    @Nullable
    private View getGuidePopupContent(){
        if(guideView == null) {
            inflateGuideView();
        }
        else if(guideView.getParent() != null){
            ((ViewGroup)guideView.getParent()).removeView(guideView);
        }
        return guideView;
    }

    /**
     * Always returns null; its only effect is the page jump.
     */
    @Nullable
    public Intent openCallPhoneGuide() {
        String jumpUrl = "ymtpage://com.cyrotec.app.mass/guide_call_phone";
        PluginWorkHelper.jump(jumpUrl);
        return null;
    }

    public boolean isConfigMatchTest() {
        return guideConfig != null && guideConfig.isMatchTest();
    }

    /**
     * Removing the pending run first means only one run happens, 500 ms after the latest call.
     */
    public void scheduleGuide(Activity activity) {
        dismissPopup();

        mainHandler.removeCallbacks(showGuideRunnable);
        mainHandler.postDelayed(showGuideRunnable,500);
    }

    @Receive(tag = "view_prepared")
    public void onViewPrepared(String tag) {
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if(activity == null) {
            return;
        }

        // With TASK_ID removed, shouldShowGuide starts the page's guide again only if the page
        // still has a guide under its show limit.
        activity.getIntent().removeExtra(TASK_ID);

        scheduleGuide(activity);
    }

    /**
     * Shows a single tip anchored to the event's view and text, outside the configured queues; the
     * event also decides whether a touch release dismisses it.
     */
    @Receive(tag = "show_user_guide")
    public void onShowUserGuide(UserGuideEventEntity event) {
        ensurePopupWindow();
        if(guideView == null) {
            inflateGuideView();
        }

        try {
            positionPopup(event.view);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/preload/manager/UserGuideManager");
        }

        touchDismissable = event.ontouchDismiss;
        tipTextView.setText(event.content);
    }

    /**
     * Loads the remote guide config and queues each guide that may still be shown. Stored
     * guided_ids replace the remote ones, so completion counts survive a config refresh. A page_id
     * that appears twice keeps its later guide, and an existing queue for that page is
     * overwritten.
     */
    public void loadGuideConfig() {
        final UserGuideConfigEntity guideConfig = UniversalConfigManager.getInstance().getYmtConfigObj("user_guide_config", UserGuideConfigEntity.class);
        if(guideConfig == null) {
            return ;
        }

        UserGuideConfigEntity localNewGuideConfig = PreloadPreferences.getInstance().getUserGuideConfig();
        if(localNewGuideConfig != null) {
            guideConfig.guided_ids = localNewGuideConfig.guided_ids; //新配置引用原来的引导记录
        }

        UserGuideManager.this.guideConfig = guideConfig;

        if(guideConfig.guide_tip == null || guideConfig.guide_tip.size() == 0) {
            return;
        }

        resourceIdClasses.put(BaseYMTApp.getInstance().getPackageName(), com.cyrotec.app.mass.preload.R.id.class);

        guidedIds = guideConfig.guided_ids;
        for (UserGuideTipEntity tip : guideConfig.guide_tip) {
            // Guides completed at least once are queued here only while show_times is not reached,
            // so shouldShowGuide can reload them.
            if(!guidedIds.contains(tip.id) || tip.show_times > countGuidedTimes(tip.id)) {
                tipsByPage.put(tip.page_id,tip.copy());
            }
        }
    }
}
