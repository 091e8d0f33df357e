/*
 * Shows a home-page strip with an optional logo and a rotating one-line broadcast text.
 * setUpLogoView records the module id, the page type and the logo. Lists reach setUpContentView
 * directly, from a "dynamic_data" bus event whose model_id matches, or from an Intent whose action
 * matches. With two or more items a Timer sends the next index every 6 s to the handler, which
 * flips the text; the timer stops when the view leaves the visible state or loses window focus,
 * and restarts on focus gain. Clicking the text opens the target of the item stored in its tag.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.fragment.MainSubPageFragment;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.interfaces.IEventCallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainPageBroadCastV3View extends LinearLayout {

    /**
     * Null until setUpContentView receives a non-empty list. The Timer thread and the handler both
     * read it by index.
     */
    @Nullable
    ArrayList<MainPageListDataEntity> dataList;//广播数据
    MainPageBroadCastTextView broadcastText;
    /**
     * Index of the next item the timer will send, not the one on screen; it wraps to 0 when it
     * reaches the list size.
     */
    int currentIndex;
    @Nullable
    private Timer timer;
    Handler handler;
    /**
     * Chooses the stats event name on click: 1 for the seller home page, anything else for the
     * buyer page. It is updated only when setUpLogoView finds an icon.
     */
    private int pageType;
    private View topDivider;
    private View bottomDivider;
    private ImageView logoView;
    private View logoWrapper;
    private LinearLayout contentLayout;
    /**
     * String form of the module id. getDynamicData and onEvent act only on data for this id, so no
     * content is loaded through them before setUpLogoView sets it.
     */
    @Nullable
    private String modelId;

    @Nullable
    UnBinder rxBinder;
    private Context context;

    private void startTimer() {
        // Rotation needs two or more items, a handler and no timer already running, so repeated
        // calls never stack timers.
        if (dataList == null || dataList.size() <= 1 || handler == null || timer != null)
            return;
        timer = new ShadowTimer("\u200bcom.ymt360.app.mass.ymt_main.view.MainPageBroadCastV3View");
        // Fires at once and then every 6000 ms on the Timer thread; the handler carries each
        // change over to its own looper. Example with 3 items: it sends 0, 1, 2, then wraps and
        // sends 0 again.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The wrap happens before sending, so the index sent never equals the list size.
                if (currentIndex == dataList.size())
                    currentIndex = 0;
                handler.obtainMessage(currentIndex).sendToTarget();
                currentIndex++;
            }
        }, 0, 6000);
    }


    private void updateDividers(int state) {
        // 0 hides both dividers, 1 shows only the top one and 2 shows both; any other value leaves
        // them as they were.
        if (state == 0) {
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        } else if (state == 1) {
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
        } else if (state == 2) {
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_main_page_broadcast_v3_layout, this);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        broadcastText = (MainPageBroadCastTextView) findViewById(R.id.broadCastTextView);
        logoWrapper = findViewById(R.id.fl_logo);
        topDivider = findViewById(R.id.view_top_divider);
        bottomDivider = findViewById(R.id.view_bottom_divider);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // The handler must exist before startTimer can run, since startTimer returns early without
        // it.
        handler = new MainPageBroadCastV3View$1(this);
        // Kept so that onWindowFocusChanged can release the subscription and create it again.
        rxBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBroadCastV3View");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageBroadCastV3View");
            e.printStackTrace();
        }
    }

    public MainPageBroadCastV3View(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageBroadCastV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {
        if (entity != null) {
            // String.valueOf makes the id comparable with modelId; while modelId is null nothing
            // matches.
            if (String.valueOf(entity.model_id).equals(modelId)) {
                setUpContentView(entity.list_data, pageType);
            }
            // "banner_visible" is posted for every non-null entity, whether or not its id matched.
            RxEvents.getInstance().post("banner_visible", "");
        }


    }

    public void onEvent(IEventCallback<Intent, Boolean> c) {
        Intent intent = c.getEvent();
        if (intent == null) {
            return;
        }
        // The intent's action carries the module id. Only a match answers true to the callback,
        // even when the extra is missing.
        if (intent.getAction().equals(modelId)) {
            MainPageDataPageStructEntity mainPageDataPageStructEntity = (MainPageDataPageStructEntity) intent.getSerializableExtra(MainSubPageFragment.DYNAMIC_DATA_KEY);
            if (mainPageDataPageStructEntity != null) {
                setUpContentView(mainPageDataPageStructEntity.list_data, pageType);
            }
            c.onCallback(true);
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Leaving the visible state stops rotation. It starts again only through startTimer, on
        // focus gain or new content.
        if (visibility != View.VISIBLE) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus gain restores the bus subscription and the rotation. Focus loss drops both, so no
        // events or ticks are handled while the window is unfocused.
        if (hasWindowFocus) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
            startTimer();
        } else {
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    public void setUpContentView(ArrayList<MainPageListDataEntity> list, int pageType) {
        // A null or empty list hides the content and returns early, leaving the previous dataList
        // and any running timer untouched.
        if (list != null && list.size() > 0) {
            contentLayout.setVisibility(VISIBLE);
            broadcastText.setVisibility(VISIBLE);
        } else {
            contentLayout.setVisibility(GONE);
            broadcastText.setVisibility(GONE);
            return;
        }
        // The old timer is cancelled before the list is swapped, so no tick can pair the old
        // position with the new list.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        dataList = list;
        // A single item is shown directly because startTimer needs at least two. Its tag is set
        // the same way the handler sets it, for the click listener.
        if (dataList.size() == 1) {
            currentIndex = 0;
            broadcastText.setText(dataList.get(0).text);
            broadcastText.setTag(this.dataList.get(0));
        } else {
            currentIndex = 0;
            startTimer();
        }
        // The listener is replaced on every call and reads whatever item the tag holds at click
        // time.
        broadcastText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here belongs to the anonymous listener, so the double-click check is
                // keyed to each listener instance.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageBroadCastV3View$2");
                try {
                    // If no tag has been set yet, entity is null, and the resulting exception is
                    // caught and logged below.
                    MainPageListDataEntity entity = (MainPageListDataEntity) broadcastText.getTag();
                    if (!TextUtils.isEmpty(entity.target_url)) {
                        if (pageType == 1) {
                            StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_broadcast", "function", entity.text, "source", entity.target_url);
                        } else {
                            StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_broadcast", "function", entity.text, "source", entity.target_url);
                        }
                        String targetUrl = entity.target_url.trim();
                        if (targetUrl.startsWith("ymtpage://")) {
                            PluginWorkHelper.jump(targetUrl);
                        } else if (targetUrl.startsWith("http")) {
                            PluginWorkHelper.jumpWebPage(targetUrl);
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBroadCastV3View$2");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setUpLogoView(MainPageDataPageStructEntity entity, int pageType) {
        if (entity == null)
            return;
        // modelId is set even without an icon, so content matching works when there is no logo.
        modelId = String.valueOf(entity.model_id);
        if (entity.title_info != null && !TextUtils.isEmpty(entity.title_info.icon_url)) {
            logoView.setVisibility(VISIBLE);
            logoWrapper.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(entity.title_info.icon_url, logoView);
            // Dividers and pageType change only when an icon is present; otherwise their earlier
            // values stay.
            updateDividers(entity.divider);
            this.pageType = pageType;
        } else {
            logoView.setVisibility(GONE);
            logoWrapper.setVisibility(GONE);
        }
    }

}
