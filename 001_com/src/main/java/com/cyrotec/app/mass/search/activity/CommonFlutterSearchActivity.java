/*
 * Hosts a Flutter search page in a native activity and provides the native voice input it asks
 * for. The exchange runs through FlutterBoost events: a "flutter_ifly" event from Flutter triggers
 * the microphone permission request, a grant opens the speech popup, and the popup's callbacks
 * send back either the recognised text or a dismiss flag as "flutter_ifly_result". A new intent
 * forwards its urlParam to Flutter instead of rebuilding the page. The popup is dismissed on
 * pause, and both the popup and the event listener are released on destroy.
 */
package com.cyrotec.app.mass.search.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.search.R;
import com.cyrotec.app.mass.search.SearchActivity;
import com.cyrotec.app.mass.search.listener.KeyboardHeightObserver;
import com.cyrotec.app.mass.search.manager.CommonSearchManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.CustomToast;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.IFLYPopupViewWindow;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * description:
 * 用于来源于flutter search 功能
 */
@NBSInstrumented
@Router(path = {"common_flutter_search"})
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-通用搜索界面-flutter", pageSubtitle = "")
public class CommonFlutterSearchActivity extends SearchActivity implements IFLYPopupViewWindow.Callback, KeyboardHeightObserver, EventListener {
    // Key given to the popup when recognition starts.
    private static final String IFLY_NUM_SUPPLY_KEY = "ifly_num_supply";
    // Event name Flutter uses to ask for voice input; onEvent ignores every other name.
    private static final String FLUTTER_IFLY_PAGE = "flutter_ifly";
    // Holds at most one popup; showIflyPopup tears down the previous one before creating another.
    private IFLYPopupViewWindow popupWindow;
    private ListenerRemover listenerRemover;

    // Popup heading and sample phrase; contentTitle is reset on each permission grant.
    private String titleText = "您可以这样说";
    private String contentTitle = "红富士苹果";

    private void showIflyPopup() {
        hintKeyBoard();
        // The earlier popup is dismissed and its listener released first, so only the newest popup
        // can deliver callbacks.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow.destroyListener();
        }
        popupWindow = new IFLYPopupViewWindow(this, this)
                .setTitle(titleText)
                .setContentTitle(contentTitle)
                .setTitleSize(14)
                .setContentSize(20)
                .setContentColor("#ffffff")
                .setTitleColor("#ffffff");

        // Listening starts at once; results come back through callbackResult and dismiss on this
        // activity.
        popupWindow.startAccrept(IFLY_NUM_SUPPLY_KEY);

    }

    /**
     * 开始讯飞录音
     */
    private void requestRecordPermission() {
        //获取录音权限之前
        YMTPeimissionDialog.startRequestPermissiononChick("没有录音权限，客户可听不到您的声音哦～",
                "请在“权限”设置中开启录音权限，客户才能听到您的声音。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        // Reset on every grant before the popup is built, so each session shows
                        // the same sample phrase.
                        contentTitle = "红富士苹果";
                        showIflyPopup();
                        StatServiceUtil.trackEventWithValidation("new_main_page", "function", "chick_search_button");
                    }

                    // A refused permission does nothing, so Flutter gets neither a result nor a
                    // dismiss event.
                    @Override
                    public void ymtCancel() {
                    }

                    @Override
                    public void ymt2Menu() {

                    }
                }, "为了方便您记录语音信息，是否可以获取您的麦克风权限？", Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 无结果的提示
     */
    private void showNoResultHint() {
        // Acts only while a popup exists; the prompt is both spoken by the popup and shown as a
        // centred toast.
        if (popupWindow != null) {
            popupWindow.startReaderText("请说清楚产品名称或地区");
            CustomToast.showCustomInCenter("请说清楚产品名称或地区");
            StatServiceUtil.trackEventWithValidation("new_main_page", "function", "not_has_result");

        }
    }

    @Override
    public void onKeyboardHeightShown(int height) {

    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {

    }

    @Override
    public void callbackResult(String s, Map<String, Object> map) {
        String function = "";

        // voice_function stays empty when the key is missing, so only callbacks tagged
        // onEndOfSpeech are handled and every other stage is ignored.
        if (map.get("voice_function") != null) {
            function
                    = map.get("voice_function") == null ? "" : String.valueOf(map.get("voice_function"));
        }

        if (function.equals("onEndOfSpeech")) {
            String result = "";
            if (map.get("result") != null) {
                // Trimmed so that a result of only whitespace counts as empty: " apple " is sent
                // as "apple", while "  " shows the no-result hint.
                result = String.valueOf(map.get("result")).trim();
            }

            if (!TextUtils.isEmpty(result)) {
                Map<Object, Object> params = new HashMap<>();
                params.put("search_text", result);
                // Flutter receives the text under search_text on the same event name that dismiss
                // uses.
                FlutterBoost.instance().sendEventToFlutter("flutter_ifly_result", params);
            } else {
                showNoResultHint();
            }

        }

    }

    @Override
    public void dismiss() {
        Map<Object, Object> params = new HashMap<>();
        // Sent on the result event without search_text, so Flutter can tell a closed popup from a
        // recognised phrase.
        params.put("dismiss", false);
        FlutterBoost.instance().sendEventToFlutter("flutter_ifly_result", params);
    }

    @Override
    public void showProgressDialog() {
        // Looked up on each call and null-checked, so a layout without this view shows no
        // animation.
        GifView gifView = (GifView) findViewById(R.id.gif_view);
        if (gifView != null) {
            gifView.setVisibility(View.VISIBLE);
            gifView.setGifResource(2131623998);
        }
    }

    @Override
    public void dismissProgressDialog() {
        GifView gifView = (GifView) findViewById(R.id.gif_view);
        if (gifView != null) {
            gifView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // This exit animation pairs with the bottom_in and bottom_stay enter animation set in
        // onCreate.
        overridePendingTransition(R.anim.bottom_stay, R.anim.bottom_lazy);
    }

    @Override
    public void hideImm() {
        super.hideImm();
    }
    /**
     * 隐藏软键盘
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public void onBackPressed() {
        hideImm();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Set before super.onCreate so the enter animation applies to this launch.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_stay);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search_flutter);

        // urlParam may be null; it goes unchanged to the fragment factory together with
        // getCurrentAllStag().
        String params = getIntent().getStringExtra("urlParam");
        // The Flutter fragment is placed first, then the voice event listener is registered, and
        // its remover is kept so that onDestroy can detach it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(2131296940, CommonSearchManager.createFragment(params, this.getCurrentAllStag()))
                .commit();
        //监听flutter发起的讯飞语音事件
        listenerRemover = FlutterBoost.instance().addEventListener(FLUTTER_IFLY_PAGE, this);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops Flutter voice requests from reaching a destroyed activity.
        if (listenerRemover != null) {
            listenerRemover.remove();
        }
        if (popupWindow != null) {
            // Dismissing, releasing the listener and clearing the reference repeats the teardown
            // that showIflyPopup does before a replacement.
            popupWindow.dismiss();
            popupWindow.destroyListener();
            popupWindow = null;
        }
        // Releases the toast used for the no-result hint.
        CustomToast.destroyToast();
    }

    @Override
    public void onEvent(String eventName, Map<Object, Object> arguments) {
        // The event arguments are not read; the event name alone starts the permission request.
        if (FLUTTER_IFLY_PAGE.equals(eventName)) {
            //请求讯飞语音的权限
            requestRecordPermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String params = intent.getStringExtra("urlParam");
        // Without urlParam nothing is sent; with one, Flutter gets it under "option" and the
        // existing fragment is kept.
        if (params != null) {
            Map<Object, Object> result = new HashMap<>();
            result.put("option", params);
            FlutterBoost.instance().sendEventToFlutter("onNewIntent", result);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (popupWindow != null) {
            // Pausing only dismisses the popup; its listener stays until the next showIflyPopup or
            // onDestroy.
            popupWindow.dismiss();
        }
    }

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

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        //用户意图拦截
        if (intent.getComponent() != null && "com.cyrotec.app.mass.supply.activity.SearchListFlutterActivity".equals(intent.getComponent().getClassName())) {
            intent.setComponent(new ComponentName(BaseYMTApp.getInstance().getPackageName(), "com.cyrotec.app.mass.supply.activity.SearchPageFlutterActivity"));
        }

        super.startActivityForResult(intent, requestCode);
    }


}
