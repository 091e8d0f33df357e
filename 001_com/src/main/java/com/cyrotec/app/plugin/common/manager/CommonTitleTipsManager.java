/*
 * Shows per-page tip banners whose content comes from a remote client config, or from a preference
 * cache when the remote value is missing, and keeps them in a singleton keyed by page path. A
 * caller passes an Activity or androidx Fragment to getInstance().loadCommonTips. The page path is
 * built from class simple names and used as the lookup key. On the first load the config list is
 * parsed on an IO thread, then stored and matched against the page on the main thread, and the
 * result reaches the caller through LoadCallBack. The caller then hands the entity and a host view
 * to configCommonTipView, which inflates the layout and binds text, icon, close button, tap target
 * and styles; dismissCommonTipView hides the host again.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonTipsConfigEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonTitleTipsManager {

    /**
     * Maps page_path to its tip config; written only by dispatchTipsConfigs on the main thread,
     * which clears it first, and while it is empty every loadCommonTips call starts a new load.
     */
    private HashMap<String, CommonTipsConfigEntity> tipsByPage = new HashMap<>();
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile CommonTitleTipsManager instance;

    private CommonTitleTipsManager() {
        //防止外部使用该类实例化
    }

    /**
     * Callers check styles for null first; each style is touched only when its string field is
     * non-empty, so absent keys keep the layout's own background and dividers.
     */
    private static void applyStyles(View view,CommonTipsConfigEntity tipsConfig) {
        // 颜色配置
        if (!TextUtils.isEmpty(tipsConfig.styles.background_color))
        {
            // Fallback ARGB value used when background_color does not parse, so a malformed color
            // still replaces the background rather than being skipped.
            int colorArgb = -2076;
            try {
                colorArgb = Color.parseColor(tipsConfig.styles.background_color);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/CommonTitleTipsManager");
            }
            view.setBackgroundColor(colorArgb);
        }

        // 顶部边框
        if (!TextUtils.isEmpty(tipsConfig.styles.top_border_width)) {

            // Width is used as a pixel height; a non-numeric value stays 0 and takes the GONE
            // branch below, while e.g. "2" shows a 2px divider.
            int height = 0;
            try {
                height = Integer.parseInt(tipsConfig.styles.top_border_width);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/CommonTitleTipsManager");
            }
            ImageView iv_bottom_border = view.findViewById(R.id.divider_top);
            if(height != 0){
                iv_bottom_border.setVisibility(View.VISIBLE);
                // The cast assumes the divider sits in a LinearLayout; when it has no params yet,
                // new match-parent params with the parsed height are created.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_bottom_border.getLayoutParams();
                if(layoutParams== null){
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }else {
                    layoutParams.height = height;
                }
                iv_bottom_border.setLayoutParams(layoutParams);

                // Opaque default kept when top_border_color is missing or unparsable;
                // Color.parseColor throws on both and the catch leaves this value.
                int colorArgb = 0xffe2e2e2;
                try {
                    colorArgb = Color.parseColor(tipsConfig.styles.top_border_color);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/CommonTitleTipsManager");
                }
                iv_bottom_border.setImageDrawable(new ColorDrawable(
                        colorArgb));
            }else {
                iv_bottom_border.setVisibility(View.GONE);
            }

        }

        // 底部边框
        if (!TextUtils.isEmpty(tipsConfig.styles.bottom_border_width)) {

            // Same parsing rule as the top border: unparsable or "0" hides the bottom divider, any
            // other integer is its pixel height.
            int bottomHeight = 0;
            try {
                bottomHeight = Integer.parseInt(tipsConfig.styles.bottom_border_width);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/CommonTitleTipsManager");
            }
            // The bottom divider is looked up by layout_bottom and must be an ImageView for the
            // color drawable below.
            ImageView iv_bottom_border = view.findViewById(R.id.layout_bottom);
            if(bottomHeight != 0){
                iv_bottom_border.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_bottom_border.getLayoutParams();
                if(layoutParams== null){
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
                }else {
                    layoutParams.height = bottomHeight;
                }
                iv_bottom_border.setLayoutParams(layoutParams);

                // The bottom divider's color is read from top_border_color, with the same opaque
                // default when it is missing or invalid.
                int colorArgb = 0xffe2e2e2;
                try {
                    colorArgb = Color.parseColor(tipsConfig.styles.top_border_color);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/CommonTitleTipsManager");
                }
                iv_bottom_border.setImageDrawable(new ColorDrawable(
                        colorArgb));
            }else {
                iv_bottom_border.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Renders a config into parentView; a null config does nothing, and a null view or empty
     * content skips all binding and only logs the elapsed time.
     */
    public static void configCommonTipView(final View parentView, CommonTipsConfigEntity tipsConfig) {
        if(tipsConfig != null) {
            long start = System.currentTimeMillis();
            if (parentView != null && !TextUtils.isEmpty(tipsConfig.content)) {

                // The host is made visible before binding, so a later dismissCommonTipView or
                // close tap is what hides it again.
                parentView.setVisibility(View.VISIBLE);
                final View rootView;

                // The first call inflates the stub, which removes it from the hierarchy; later
                // calls find no stub and bind straight into parentView, so the ids below must be
                // reachable from it.
                ViewStub stub = parentView.findViewById(R.id.stub);
                if (stub != null)
                    rootView = stub.inflate();
                else
                    rootView = parentView;

                TextView tips = rootView.findViewById(R.id.msgTips);
                // Content is parsed as HTML, so markup in the config text renders as formatting
                // instead of literal tags.
                tips.setText(Html.fromHtml(tipsConfig.content));

                ImageView icon = rootView.findViewById(R.id.iv_icon);
                if (!TextUtils.isEmpty(tipsConfig.icon_url)) {
                    icon.setVisibility(View.VISIBLE);
                    // The image loads asynchronously into the icon through the shared Universal
                    // Image Loader instance.
                    ImageLoader.getInstance().displayImage(tipsConfig.icon_url, icon);
                } else {
                    icon.setVisibility(View.GONE);
                }

                ImageView close = rootView.findViewById(R.id.iv_close);
                if(tipsConfig.cancelable) {
                    close.setVisibility(View.VISIBLE);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // hashCode() here is the anonymous listener's own, so rapid repeat
                            // taps are filtered per close button.
                            if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(view);
                            LocalLog.log(view, "com/cyrotec/app/plugin/common/manager/CommonTitleTipsManager$2");
                            // Hides only the inflated content; parentView itself stays VISIBLE.
                            rootView.setVisibility(View.GONE);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }else {
                    close.setVisibility(View.GONE);
                }

                // Without target_url, styles are applied and no click listener is set.
                if (TextUtils.isEmpty(tipsConfig.target_url)) {
                    if (tipsConfig.styles != null) {
                        applyStyles(rootView, tipsConfig);
                    }
                    // Returning here also skips the timing log at the end of the method.
                    return;
                }
                // A tap resolves target_url into an Intent through the router and starts it from
                // the tapped view's context.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/plugin/common/manager/CommonTitleTipsManager$3");
                        Intent intent = YmtRouter.resolveIntent(tipsConfig.target_url);
                        v.getContext().startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Styles are applied after the click listener, in both branches, only when a
                // styles object is present.
                if (tipsConfig.styles != null) {
                    applyStyles(rootView, tipsConfig);
                }
            }

            // Elapsed milliseconds since entry; logged on every path except the early return for a
            // missing target_url.
            LogUtil.d("commontips设置耗时:" + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /**
     * A null activity falls back to the app's current activity; if that is also null, the empty
     * name makes loadCommonTips stop without a callback.
     */
    private static String getActivityName(Activity activity){

        if(activity == null)
            activity = BaseYMTApp.getApp().getCurrentActivity();

        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * Hides the whole host, unlike the close button, which hides only the inflated content inside
     * it.
     */
    public static void dismissCommonTipView(View parentView) {
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
    }

    /**
     * Produces "Activity$Outer$Inner", e.g. MainActivity hosting HomeFragment that holds
     * ListFragment gives "MainActivity$HomeFragment$ListFragment"; with no activity at all it
     * starts with "$".
     */
    private static String getFragmentName(Fragment fragment){
        Activity activity = null;
        if(fragment.getActivity() == null){
             activity = BaseYMTApp.getApp().getCurrentActivity();
        }else {
             activity = fragment.getActivity();
        }
        String activityName = activity == null ? "" : activity.getClass().getSimpleName();
        return activityName + "$" + buildFragmentPath("", fragment);
    }

    /**
     * Recurses to the outermost parent first and appends each child's name while unwinding: for
     * ListFragment inside HomeFragment, the inner call returns "HomeFragment" and the outer
     * appends "$ListFragment".
     */
    private static String buildFragmentPath(String fragmentPath, Fragment fragment) {
        if(fragment == null){
            return fragmentPath;
        }
        if(fragment.getParentFragment() == null){
            return TextUtils.isEmpty(fragmentPath) ? (fragmentPath + fragment.getClass().getSimpleName()) : (fragmentPath + "$" +fragment.getClass().getSimpleName());
        }
        return buildFragmentPath(fragmentPath, fragment.getParentFragment()) + "$" + fragment.getClass().getSimpleName();

    }
    /**
     * Returns null when neither source has a value, because Gson yields null for empty or null
     * input; malformed JSON throws and ends in the subscriber's error handler.
     */
    private ArrayList loadTipsConfigs(String path) {

        String tipsConfigStr = null;

        //首先从远程获取，如果远程的数据没有再从本地缓存获取
        JSONObject firstConfig = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
        if (firstConfig != null) {
            tipsConfigStr = firstConfig.optString("page_tips_config");
            if(TextUtils.isEmpty(tipsConfigStr)){
                // The event is traced only when the remote config exists but lacks
                // page_tips_config; a wholly missing remote config falls back silently.
                Trace.logEvent("get_config_fail", "page_tips_config null", "com/ymt360/app/plugin/common/manager/CommonTitleTipsManager");
            }
        }
        if (TextUtils.isEmpty(tipsConfigStr)) {
            tipsConfigStr = AppPreferences.getInstance().getString("titleTipsConfigs");
        }

        // The raw list is cast element by element to CommonTipsConfigEntity in
        // dispatchTipsConfigs.
        return new Gson().fromJson(tipsConfigStr
                , new TypeToken<ArrayList<CommonTipsConfigEntity>>() {
                }.getType());
    }

    /**
     * 共享得到实例
     *
     * @return value
     */
    public static CommonTitleTipsManager getInstance() {

        // Checks once without the lock for speed and again inside it, so only one instance is ever
        // created.
        if (instance == null) {
            synchronized (CommonTitleTipsManager.class) {
                if (instance == null) {
                    instance = new CommonTitleTipsManager();
                }
            }
        }
        return instance;
    }

    /**
     * onLoad may receive null on the cached path when the page has no tip, so implementations must
     * handle a null entity.
     */
    public interface LoadCallBack {
        void onLoad(CommonTipsConfigEntity callGuideContent);
    }

    /**
     * A null list leaves the cache as it was; otherwise the whole cache is replaced, and when
     * several entries share a page_path the last one stays in the map.
     */
    private void dispatchTipsConfigs(LoadCallBack callBack, String path, ArrayList configs) {
        if (configs != null) {
            tipsByPage.clear();
            for (int i = 0; i < configs.size(); i++) {
                CommonTipsConfigEntity tipsConfig = (CommonTipsConfigEntity) configs.get(i);
                tipsByPage.put(tipsConfig.page_path, tipsConfig);

                // onLoad fires once per matching entry during the loop, so duplicates for this
                // page invoke the callback more than once.
                if (callBack != null && path.equals(tipsConfig.page_path)) {
                    callBack.onLoad(tipsConfig);
                }
            }
        }
    }
    /**
     * Only a non-null Activity or androidx Fragment is handled; any other argument returns
     * silently without calling back.
     */
    public void loadCommonTips(Object object ,LoadCallBack callBack) {
        String path = "";
        if(object == null){
            return;
        }
        if(object instanceof Activity){
            path = getActivityName((Activity)object);
        }else if(object instanceof Fragment){
            path = getFragmentName((Fragment)object);
        }else {
            return;
        }
        LogUtil.d(path);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // While the cache is empty each call reloads; a page with no matching entry on this path
        // gets no callback at all, while on the cached path it gets null.
        if (tipsByPage == null || tipsByPage.size() == 0) {
            final String finalPath = path;
            // The first observeOn moves the config read and JSON parse onto the IO scheduler; the
            // second brings dispatch back to the main thread, where the map and callback are
            // touched.
            Observable.just("")
                    .observeOn(Schedulers.io())
                    .map(new Func1<String, ArrayList>() {
                        @Override
                        public ArrayList call(String s) {
                            return loadTipsConfigs(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ArrayList>() {
                        @Override
                        public void call(ArrayList configs) {
                            dispatchTipsConfigs(callBack, finalPath, configs);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures such as malformed JSON are only logged, and the callback is
                            // never called.
                            LogUtil.d("commontips加载失败:" + throwable.getMessage());
                        }
                    });
        } else {
            // The cached path answers synchronously on the caller's thread.
            CommonTipsConfigEntity callGuideContent = tipsByPage.get(path);
            if (callBack != null) {
                callBack.onLoad(callGuideContent);
            }
        }
    }
}
