/*
 * Base activity for plugin pages. Launches are routed by mFrom: 0 takes the normal Activity path,
 * and other values go through DLIntent plugin launching or the proxy activity. onCreate enforces
 * the PageName annotation in indie mode and clears the inflater cache before the parent runs.
 * setContentView then wires an optional back button and calls initViews before makeData, so
 * subclasses set up views and then data. The remaining methods are helpers for the title bar, soft
 * keyboard and progress dialog.
 */
package com.cyrotec.app.plugin.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.dynamicload.core.DLIntent;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.pluginConnector.interfaces.IPhoneNumberManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.basestyle.R;

/**
 * 插件化基类
 */
public class YmtPluginActivity extends PluginActivity {

    public final static String PhoneNumberManager_KEY_HAS_VERIFIED = "key_has_verified";
    protected static final int PhoneNumberManager_KEY_REQUEST_CODE = 1215;

    private InputMethodManager mImm;
    private String msgId;
    private Button btn_title_right;
    private int action;


    /**
     * 插件模式下，将指向本包的 Intent 改为由代理 Activity 启动
     */
    @Override
    public void startActivity(Intent intent) {
        if (mFrom == 0) {
            super.startActivity(intent);
        }else if (intent instanceof DLIntent) {
            startPluginActivity((DLIntent) intent);
        } else {
            ComponentName componentName = intent.getComponent();
            // An explicit intent aimed at this package is retargeted to the same class name under
            // mProxyActivity's package; implicit intents and other packages pass through
            // unchanged.
            if (componentName != null && componentName.getPackageName().equals(this.getPackageName())) {
                intent.setComponent(new ComponentName(mProxyActivity, componentName.getClassName()));
            }

            mProxyActivity.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        if (mFrom == 0) {
            super.startActivityForResult(intent, requestCode);
        } else if (intent instanceof DLIntent) {
            startPluginActivityForResult((DLIntent) intent, requestCode);
        } else {
            ComponentName componentName = intent.getComponent();
            if (componentName != null && componentName.getPackageName().equals(this.getPackageName())) {
                intent.setComponent(new ComponentName(mProxyActivity, componentName.getClassName()));
            }
            mProxyActivity.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // In indie mode an unannotated subclass shows a toast and then throws, so the page never
        // opens.
        if (ymtApp().isIndie() && getClass().getAnnotation(PageName.class) == null) {
            ToastUtil.show(getClass().getSimpleName() + " 未标记PageName");
            throw new RuntimeException("请标记 PageName 在： " + getClass().getSimpleName());
        }
        // Runs before super.onCreate so any inflation during creation starts with an empty
        // constructor cache.
        BugFix.clearInflaterCache(this);
        super.onCreate(savedInstanceState);
    }

    public IPhoneNumberManager getPhoneNumberManager() {
        return ymtApp().getPhoneNumberManager();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }

        // 初始化内部 view
        initViews();
        // 数据初始化
        makeData();
    }

    /**
     * 初始化内部 View
     */
    protected void initViews() {
        // do nothing
    }

    /**
     * 数据初始化
     */
    protected void makeData() {
        // do nothing
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public Button getRightBtn() {
        // Looked up on every call and also kept in btn_title_right; null if the layout has no
        // btn_right.
        btn_title_right = (Button) findViewById(R.id.btn_right);
        return btn_title_right;
    }


    public ImageView getRightImage() {
        return (ImageView) findViewById(R.id.iv_header_right);
    }

    public void setTitleText(String text) {
        TextView textView = ((TextView) findViewById(R.id.app_header_text));
        if (textView != null)
            textView.setText(text);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Dismissed before finishing so a dialog opened through showProgressDialog closes with the
        // page.
        dismissProgressDialog();
        super.finish();
    }

    /**
     * Fetches the service lazily, then hides the keyboard using the focused view's window token,
     * or the decor view's when nothing has focus; any exception is ignored.
     */
    public void hideImm() {
        try {
            if (mImm == null) {
                mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (mImm != null && mImm.isActive()) {
                if (getCurrentFocus() != null) {
                    mImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } else {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // The slide transition is applied after every launch through this three-argument overload.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void showProgressDialog() {
        DialogHelper.showProgressDialog(getActivity());
    }

    public void dismissProgressDialog() {
        DialogHelper.dismissProgressDialog();
    }


    /**
     * Empty; accepts a trace unit and ignores it.
     */
    public void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
    }

}
