/*
 * Drives the seller home-screen widget. Each build fills one RemoteViews layout, stamps two rows
 * with the current time, links three rows to deep-link URIs and pushes the result to every placed
 * instance. It then asks the server for counts and links, and pushes the updated views again when
 * the reply arrives. Builds come from onEnabled, onUpdate and UpdateSellerWidgetWorker; startWork
 * schedules that worker every 15 minutes under WORKER_NAME, and stopWork cancels it. Every build
 * uses the application context, so buildWidgetView is static and needs no provider instance.
 */
package com.cyrotec.app.plugin.common.widgetProvider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.apiEntity.DeskTopInfoEntity;
import com.cyrotec.app.plugin.common.util.AppWidgetUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.worker.UpdateSellerWidgetWorker;
import com.cyrotec.app.push.PushRouter;
import com.cyrotec.app.push.activity.RouterActivity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.OSUtil;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

public class SellerAppWidgetProvider extends AppWidgetProvider {

    public static boolean isRefresh = false;

    public static int widgetWidth;

    /**
     * Unique work name shared by startWork and stopWork; the cancel only finds the job if both
     * read the same value, so changing it while work is queued would leave the old job running.
     */
    public static String WORKER_NAME = "update_seller_widget_work";

    public SellerAppWidgetProvider() {
        super();
    }

    /*支持 桌面windget*/
    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the broadcast to onUpdate, onEnabled, onDeleted and the other
        // callbacks, so it must run; the lines after it only log the action.
        super.onReceive(context, intent);
        Log.v("kxx", "SellerAppWidgetProvider receive " + intent.getAction());
        Trace.infoTraceDetail("SellerAppWidgetProvider", "receive " + intent.getAction(), "com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Trace.infoTraceDetail("SellerAppWidgetProvider", "onDeleted", "com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
        Log.v("kxx", "SellerAppWidgetProvider onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Trace.infoTraceDetail("SellerAppWidgetProvider", "onDisabled", "com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
        Log.v("kxx", "SellerAppWidgetProvider onDisabled");
        // The platform calls onDisabled once, when the last instance of this widget is removed, so
        // deleting one of several instances keeps the periodic refresh running.
        stopWork();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        isRefresh = false;//未刷新
        // Builds at once so the first placed instance shows content before the worker's first run.
        buildWidgetView("onEnabled");
        // REPLACE means a second onEnabled cancels any queued job and starts a fresh 15-minute
        // period.
        startWork();
        // A listener registered with AppWidgetUtil is told the add succeeded; with no listener,
        // only a separate stat event is tracked.
        if (AppWidgetUtil.getInstance().getAppWidgetAddListener() != null) {
            StatServiceUtil.trackEventWithValidation("桌面组件", "function", "卖家组件_添加成功");
            AppWidgetUtil.getInstance().getAppWidgetAddListener().addEvent(AppWidgetUtil.EVENT_ADD_SUCCESS);
        } else {
            StatServiceUtil.trackEventWithValidation("桌面组件", "function", "卖家组件_app外添加成功");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Trace.infoTraceDetail("SellerAppWidgetProvider", "onUpdate", "com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
        Log.v("kxx", "SellerAppWidgetProvider onUpdate");
        // The given appWidgetIds are not used; buildWidgetView looks up and refreshes every
        // instance of this component.
        buildWidgetView("onUpdate");
    }

    /**
     * pageName only labels the trace and log lines.
     */
    public static void buildWidgetView(String pageName) {
        Trace.infoTraceDetail("SellerAppWidgetProvider", "buildWidgetView_" + pageName, "com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
        Log.v("kxx", "SellerAppWidgetProvider buildWidgetView_" + pageName);
        /**
         * 获取 appWidgetManager 对象
         */
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseYMTApp.getAppContext());
        /**
         * 获取该 AppWidget 对应的组件名
         */
        ComponentName componentName = new ComponentName(BaseYMTApp.getAppContext(), SellerAppWidgetProvider.class);
        /**
         * 获取该 AppWidget 对应的组件 id
         */
        int[] appIds = appWidgetManager.getAppWidgetIds(componentName);

        // With no placed instance, nothing is built and no network request is sent.
        if (appIds.length <= 0) {
            return;
        }



        /**
         * 通过 RemoteView 绑定对应的 xml
         */
        final RemoteViews views = new RemoteViews(BaseYMTApp.getAppContext().getPackageName(), R.layout.app_widget_seller);


        // These row texts take a fresh timestamp on every build, whether or not the server
        // replies.
        views.setTextViewText(R.id.tv_visitor_msg,"新访客提醒"+ TimeUtil.format(System.currentTimeMillis()));
        views.setTextViewText(R.id.tv_market_info_msg,"待处理商机"+TimeUtil.format(System.currentTimeMillis()));

        // Default links; for the visitor and market-info rows they are replaced in the callback
        // when the server returns non-empty URLs.
        handleClickBtn("ymtpage://com.cyrotec.app.mass/weex?page_name=publish_find_purchase&showBack=1&sourcePage=桌面组件_搜索框&stag=%7B%22st_channel%22%3A%22%E6%A1%8C%E9%9D%A2%E7%BB%84%E4%BB%B6-%E6%90%9C%E7%B4%A2%E6%A1%86%22%7D", views, "点击搜索框", R.id.ll_search_bar);

        handleClickBtn("ymtpage://com.cyrotec.app.mass/weex?page_name=visitor_view_mine&pageSource=桌面组件_新访客提醒&stag=%7B%22st_channel%22%3A%22%E6%A1%8C%E9%9D%A2%E7%BB%84%E4%BB%B6-%E6%96%B0%E8%AE%BF%E5%AE%A2%E6%8F%90%E9%86%92%22%7D", views, "点击新访客提醒", R.id.ll_visitor);
        handleClickBtn("ymtpage://com.ymt360.app.mass/flutter?url=kraken&stag=%7B%22st_channel%22%3A%22%E6%A1%8C%E9%9D%A2%E7%BB%84%E4%BB%B6-%E5%BE%85%E5%A4%84%E7%90%86%E5%95%86%E6%9C%BA%22%7D&httpUrl=https%3A%2F%2Fmisc.example%2Fapp%2Frecommend_customers.kbc1%3FpageSource%3D%E6%A1%8C%E9%9D%A2%E7%BB%84%E4%BB%B6_%E5%BE%85%E5%A4%84%E7%90%86%E5%95%86%E6%9C%BA", views, "点击待处理商机", R.id.ll_market_info);


        // The fetch is asynchronous. The callback captures this same views object, manager and id
        // array, and changes the views that were already pushed below.
        API.fetchInPage(new MainPageApi.GetDeskTopInfoRequest(), new APICallback<MainPageApi.GetDeskTopInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.GetDeskTopInfoResponse response) {
                /**
                 * 设置文字
                 */
                if (!response.isStatusError() && response.result != null) {
                    DeskTopInfoEntity deskTopInfoEntity = response.result;

                    // The message is parsed as HTML so server markup styles the text; an empty
                    // message keeps whatever the layout or a prior build shows.
                    if (!TextUtils.isEmpty(deskTopInfoEntity.msg)) {
                        views.setTextViewText(R.id.tv_find_buyer_msg, Html.fromHtml(deskTopInfoEntity.msg));
                    }


                    // The badge is capped: 7 shows "7", 150 shows "+99", and 0 or a negative count
                    // hides the view.
                    if (deskTopInfoEntity.visitorNum > 0) {
                        views.setViewVisibility(R.id.tv_visitor_num, View.VISIBLE);
                        views.setTextViewText(R.id.tv_visitor_num, deskTopInfoEntity.visitorNum > 99 ? "+99" : (deskTopInfoEntity.visitorNum + ""));
                    } else {
                        views.setViewVisibility(R.id.tv_visitor_num, View.GONE);
                    }

                    if (deskTopInfoEntity.purchaseNum > 0) {
                        views.setViewVisibility(R.id.tv_market_info_num, View.VISIBLE);
                        views.setTextViewText(R.id.tv_market_info_num, deskTopInfoEntity.purchaseNum > 99 ? "+99" : (deskTopInfoEntity.purchaseNum + ""));
                    } else {
                        views.setViewVisibility(R.id.tv_market_info_num, View.GONE);
                    }

                    // Calling handleClickBtn again for the same view id replaces the default click
                    // handler set above.
                    if (!TextUtils.isEmpty(deskTopInfoEntity.visitorUrl)) {
                        handleClickBtn(deskTopInfoEntity.visitorUrl, views, "点击新访客提醒", R.id.ll_visitor);
                    }
                    if (!TextUtils.isEmpty(deskTopInfoEntity.purchaseUrl)) {
                        handleClickBtn(deskTopInfoEntity.purchaseUrl, views, "点击待处理商机", R.id.ll_market_info);
                    }
                }
                // Runs even on a status error or null result, re-pushing the views with only the
                // timestamps and default links.
                appWidgetManager.updateAppWidget(appIds, views);
            }

            @Override
            public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                super.failedResponse(statusCode, errorMsg, headers);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());

        // Runs right after the request is dispatched, before any reply, so instances show
        // timestamps and default links at once; the callback's update comes later.
        appWidgetManager.updateAppWidget(appIds, views);
    }

    /**
     * Builds a view-action intent from the URI, tags it with the title under RouterActivity's stat
     * key and binds it as the click action of view id.
     */
    public static void handleClickBtn(String url, RemoteViews views, String title, int id) {
        // handle click
        Intent voiceIntent = new Intent();
        Uri data = Uri.parse(url);
        voiceIntent.setData(data);
        voiceIntent.putExtra(RouterActivity.statServiceFunctionKey, title);
        // On EMUI the launch also clears the existing task; elsewhere setFlags leaves NEW_TASK as
        // the only flag, which is needed to start an activity from outside an activity.
        if (OSUtil.getInstance().isEmui()) {
            voiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            voiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        voiceIntent = PushRouter.copyIntent(voiceIntent);
        // Every row uses request code 1, but the Intents differ by data URI, so each row gets its
        // own PendingIntent. FLAG_UPDATE_CURRENT lets a rebuild with the same URI refresh the
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseYMTApp.getAppContext(), 1, voiceIntent, PendingIntent.FLAG_UPDATE_CURRENT, voiceIntent.getExtras());
        views.setOnClickPendingIntent(id, pendingIntent);
    }

    public static void startWork() {
        Trace.infoTraceDetail("SellerAppWidgetProvider", "startWork", "com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
        Log.v("kxx", "SellerAppWidgetProvider startWork");
        // 15 minutes is WorkManager's minimum periodic interval.
        PeriodicWorkRequest updateWorkRequest = new PeriodicWorkRequest.Builder(UpdateSellerWidgetWorker.class, 15, TimeUnit.MINUTES).build();
        WorkManager.getInstance(BaseYMTApp.getAppContext()).enqueueUniquePeriodicWork(WORKER_NAME, ExistingPeriodicWorkPolicy.REPLACE, updateWorkRequest);
    }

    public void stopWork() {
        Trace.infoTraceDetail("SellerAppWidgetProvider", "stopWork", "com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
        Log.v("kxx", "SellerAppWidgetProvider stopWork");
        WorkManager.getInstance(BaseYMTApp.getAppContext()).cancelUniqueWork(WORKER_NAME);
    }

    /**
     * Looks up an R.dimen field by name via reflection and returns its resource id, or 1 if the
     * field is missing or inaccessible. For a static field, the argument to getInt is ignored.
     */
    public int getResource(String imageName) {
        int locationInt = 0;
        try {
            Field field = R.dimen.class.getField(imageName);
            locationInt = field.getInt(imageName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
            return 1;
        } catch (IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/widgetProvider/SellerAppWidgetProvider");
            return 1;
        }
        return locationInt;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The platform reports these widths in dp; a missing key reads as 0. They are only logged
        // here.
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        LogUtil.logDevOnly("minWidth = " + minWidth);
        LogUtil.logDevOnly("maxWidth = " + maxWidth);
        LogUtil.logDevOnly("screenWidth = " + DisplayUtil.getScreenWidth());
        LogUtil.logDevOnly("maxWidth dip2px = " + DisplayUtil.dpToPx(maxWidth));
    }
}
