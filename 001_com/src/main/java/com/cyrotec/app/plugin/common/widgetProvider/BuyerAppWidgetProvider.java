/*
 * Builds and refreshes a buyer home-screen widget with two parts: a search box filled from a
 * randomly chosen hot-search suggestion, and a row of keyword chips. The chips come from locally
 * saved search history or, when none is saved, from a guessed-search request. buildWidgetView
 * inflates one RemoteViews shared by every placed instance and pushes it at once. Asynchronous API
 * and image-load callbacks then fill that same object and push it again. Each clickable area gets
 * a PendingIntent from handleSearchResultUri and handleClickBtn, and chips are added only while
 * their summed estimated width fits widgetWidth. onEnabled schedules a unique periodic WorkManager
 * job, onDisabled cancels it, and onUpdate rebuilds the view.
 */
package com.cyrotec.app.plugin.common.widgetProvider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.api.SearchApi;
import com.cyrotec.app.plugin.common.apiEntity.GuessWorkEntity;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.AppWidgetUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.worker.UpdateBuyerWidgetWorker;
import com.cyrotec.app.push.PushRouter;
import com.cyrotec.app.push.activity.RouterActivity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.OSUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

//买家版 - 桌面组件
public class BuyerAppWidgetProvider extends AppWidgetProvider {
    /**
     * Pixel width available for chips, set in buildWidgetView to the screen width minus the px_112
     * dimension; while it is still 0 the width check admits every chip.
     */
    public static int widgetWidth;
    /**
     * Reset to false on enable and disable; nothing in this class reads it.
     */
    public static boolean isRefresh;//是否刷新过
    /**
     * Shared unique work name, so startWork replaces and stopWork cancels the same periodic job.
     */
    public static String WORKER_NAME = "update_buyer_widget_work";


    /**
     * Runs when a history chip's trend image has loaded: remoteViews here is the child chip, which
     * gets the image and its click target. The push uses finalRemoteViews, the parent layout, not
     * the child.
     */
    private static void updateHotWordWidget(RemoteViews remoteViews, GuessWorkEntity guessWorkEntity, AppWidgetManager appWidgetManager, int[] appWidgetIds, RemoteViews finalRemoteViews, Bitmap bitmap) {
        remoteViews.setViewVisibility(R.id.trend_img, View.VISIBLE);
        remoteViews.setImageViewBitmap(R.id.trend_img, bitmap);
        String resultUri=handleSearchResultUri(guessWorkEntity.keyword, guessWorkEntity.trend_text, guessWorkEntity.trend_img);
        handleClickBtn(resultUri, remoteViews, "点击_"+guessWorkEntity.keyword, R.id.item_layout);
        appWidgetManager.updateAppWidget(appWidgetIds, finalRemoteViews);
    }


    /**
     * Rebuilds every placed instance from scratch; forSource only labels the trace and log
     * entries.
     */
    public static void buildWidgetView(String forSource) {

        Trace.infoTraceDetail(BuyerAppWidgetProvider.class.getSimpleName(), "buildWidgetView_" + forSource, "com/ymt360/app/plugin/common/widgetProvider/BuyerAppWidgetProvider");
        Log.v("kxx", "buildWidgetView_" + forSource);

        //获取AppWidgetManager 实例，通过它的updateAppWidget方法更新布局和内容
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseYMTApp.getAppContext());

        //根据AppWidgetProvider，获取所有该组件的appWidgetIds数组
        ComponentName componentName = new ComponentName(BaseYMTApp.getAppContext(), BuyerAppWidgetProvider.class);
        // Holds the ids of every placed instance of this provider; with none placed nothing is
        // built and no request is sent.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        if (appWidgetIds.length > 0) {
            // Worked example: on a 1080 px screen where px_112 resolves to 112 px, widgetWidth
            // becomes 968.
            widgetWidth = DisplayUtil.getScreenWidth()-BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_112);

            //加载组件布局
            RemoteViews remoteViews = new RemoteViews(BaseYMTApp.getAppContext().getPackageName(), R.layout.app_widget_provider);
            // Pushes the freshly inflated layout first, so instances show the base layout while
            // the requests below are pending. Every later callback mutates this same remoteViews
            // and pushes it again.
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

            //生成全网搜
            SearchApi.HotBoxSearchRequest request = new SearchApi.HotBoxSearchRequest();
            API.fetchInPage(request, new APICallback<SearchApi.HotSearchResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, SearchApi.HotSearchResponse response) {
                    int resultCount;
                    SearchSuggestEntity result = null;
                    // Only a non-error, non-empty result picks a suggestion; otherwise result
                    // stays null and the fallback text branch below runs.
                    if (!response.isStatusError() && !ListUtil.isEmpty(response.getResult())) {
                        resultCount = response.getResult().size();
                        // nextInt(resultCount) returns 0 to resultCount-1, so with 5 suggestions
                        // one of indices 0 to 4 is picked at random on each build.
                        int id = new Random().nextInt(resultCount);
                        result = response.getResult().get(id);

                        if (!TextUtils.isEmpty(result.word)) {
                            remoteViews.setTextViewText(R.id.search_text, Html.fromHtml(result.word));
                        }
                        if (result.tag_icon != null && !TextUtils.isEmpty(result.tag_icon.url)) {
                            // The icon arrives asynchronously; updateSearchIcon shows it and
                            // pushes the shared views again.
                            ImageLoadManager.loadBitmap(BaseYMTApp.getAppContext(), result.tag_icon.url)
                                    .subscribe(bitmap -> updateSearchIcon(remoteViews, appWidgetManager, appWidgetIds, bitmap));
                        }
                    }

                    // Base deep link to the search page, tagged with a source name and a
                    // URL-encoded JSON stag.
                    String resultUri = "ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&pageSource=" +
                            "桌面组件_搜索框"+
                            "&stag="+URLEncoder.encode("{\"st_channel\":\"桌面组件-搜索框\"}");


                    if(result!=null){
                        // Appends the chosen word as placeholder, plus its target_url. A null word
                        // or target_url becomes an empty value. The icon url, width and height are
                        // left out entirely when the icon or its url is null.
                        resultUri=resultUri+"&place_holder="+ (result.word==null?"":URLEncoder.encode(result.word))+
                                "&place_holder_url="+(result.target_url != null ? URLEncoder.encode(result.target_url) : "")+
                                (result.tag_icon!=null&&result.tag_icon.url!=null?"&tag_icon_url="+ URLEncoder.encode(result.tag_icon.url)+
                                        "&tag_icon_width="+ result.tag_icon.width+
                                        "&tag_icon_height="+ result.tag_icon.height:"");
                    }else{
                        remoteViews.setTextViewText(R.id.search_text, "搜索你想要的农产品");
                    }
                    // The search box gets its click target whether or not a suggestion was found.
                    handleClickBtn(resultUri, remoteViews, "点击买家组件搜索框", R.id.search_box);
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                }

                @Override
                public void failedResponse(int statusCode, String reason, Header[] headers) {
                    // Failure only delegates to the base callback, so the search box keeps the
                    // layout's own text and gets no click target from this build.
                    super.failedResponse(statusCode, reason, headers);
                }
            }, BaseYMTApp.getInstance().getCurrentPage());

            //先查询本地
            String localData = BaseAppPreferences.getInstance().getString("key_search_history_flutter_0");
            //有本地的搜索记录就刷新UI
            if (!TextUtils.isEmpty(localData) && JsonHelper.parseList(localData, GuessWorkEntity[].class).size() > 0) {
                // Clears chips from earlier builds, since the same container would otherwise keep
                // them alongside the new ones.
                remoteViews.removeAllViews(R.id.search_container);
                //生成热搜
                int width=0;
                for (GuessWorkEntity guessWorkEntity : JsonHelper.parseList(localData, GuessWorkEntity[].class)) {
                    RemoteViews childRemoteViews = new RemoteViews(BaseYMTApp.getAppContext().getPackageName(), R.layout.widget_item);
                    childRemoteViews.setTextViewText(R.id.item_tv, guessWorkEntity.keyword);
                    // Chips with a trend image get their click target only after the image loads,
                    // in updateHotWordWidget; chips without one get it right away.
                    if (!TextUtils.isEmpty(guessWorkEntity.trend_img)) {
                        ImageLoadManager.loadBitmap(BaseYMTApp.getAppContext(), guessWorkEntity.trend_img)
                                .subscribe(bitmap -> updateHotWordWidget(childRemoteViews, guessWorkEntity, appWidgetManager, appWidgetIds, remoteViews, bitmap));
                    } else {
                        String resultUri=handleSearchResultUri(guessWorkEntity.keyword, guessWorkEntity.trend_text, guessWorkEntity.trend_img);
                        handleClickBtn(resultUri, childRemoteViews, "点击_"+guessWorkEntity.keyword, R.id.item_layout);
                    }

                    // The chip's estimated width is counted even when the chip is later skipped.
                    width=width+ getHotWordWidth(guessWorkEntity.keyword,guessWorkEntity.trend_img);

                    // A chip is added only while the running total, including it, fits. Example
                    // with widgetWidth 968 and chips of 300, 350 and 400: totals are 300, 650 and
                    // 1050, so the third chip is dropped.
                    if(width<=widgetWidth||widgetWidth==0){
                        remoteViews.addView(R.id.search_container, childRemoteViews);
                    }
                }
                // Pushes the chips built from local history.
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
            } else {
                //猜您想找
                MainPageApi.GetGuessWantSearchRequest guessRequest = new MainPageApi.GetGuessWantSearchRequest();
                // The guessed-search request is sent only when no usable local history exists.
                API.fetchInPage(guessRequest, new APICallback<MainPageApi.GetGuessWantSearchResponse>() {

                    @Override
                    public void completedResponse(final IAPIRequest request, MainPageApi.GetGuessWantSearchResponse response) {
                        //获取失败不显示
                        //UI 更新
                        if (!response.isStatusError()) {
                            // An error or empty result leaves the container as first inflated.
                            if (response.result != null && response.result.size() > 0) {
                                remoteViews.removeAllViews(R.id.search_container);
                                int width=0;
                                for (GuessWorkEntity guessWorkEntity : response.result) {
                                    RemoteViews childRemoteViews = new RemoteViews(BaseYMTApp.getAppContext().getPackageName(), R.layout.widget_item);
                                    childRemoteViews.setTextViewText(R.id.item_tv, guessWorkEntity.word);

                                    // With an icon, both the image and the click target wait for
                                    // the bitmap in updateGuessIcon. A chip without target_url
                                    // gets no click target on either path.
                                    if (guessWorkEntity.tag_icon != null) {
                                        ImageLoadManager.loadBitmap(BaseYMTApp.getAppContext(), guessWorkEntity.tag_icon.url)
                                                .subscribe(bitmap -> updateGuessIcon(childRemoteViews, guessWorkEntity, appWidgetManager, appWidgetIds, remoteViews, bitmap));
                                    } else {
                                        if (!TextUtils.isEmpty(guessWorkEntity.target_url)) {
                                            // tag_icon is null in this branch, so the third
                                            // argument is empty and no trend_img parameter is
                                            // appended.
                                            String resultUri=handleSearchResultUri(guessWorkEntity.word, guessWorkEntity.word, guessWorkEntity.tag_icon!=null?guessWorkEntity.tag_icon.url:"");
                                            handleClickBtn(resultUri, childRemoteViews, "点击_"+guessWorkEntity.word, R.id.item_layout);
                                        }
                                    }

                                    // The extra icon allowance applies only when tag_icon has a
                                    // non-empty url; the same cumulative width rule decides
                                    // whether the chip is added.
                                    width=width+ getHotWordWidth(guessWorkEntity.word,guessWorkEntity.tag_icon!=null?guessWorkEntity.tag_icon.url:"");

                                    if(width<=widgetWidth||widgetWidth==0){
                                        remoteViews.addView(R.id.search_container, childRemoteViews);
                                    }
                                }

                            }
                        }

                        //要写好这样才能显示
                        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                    }
                }, YMTSupportApp.getInstance2().getCurrentPage());
            }
            //要写好这样才能显示
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        }
    }

    /**
     * Shows the suggestion's tag icon in the search box and pushes the shared views, which may
     * also carry changes made by other callbacks.
     */
    private static void updateSearchIcon(RemoteViews remoteViews, AppWidgetManager appWidgetManager, int[] appWidgetIds, Bitmap bitmap) {
        remoteViews.setViewVisibility(R.id.search_icon, View.VISIBLE);
        remoteViews.setImageViewBitmap(R.id.search_icon, bitmap);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    /**
     * Sets the guess chip's icon, adds its click target only when target_url is non-empty, then
     * pushes the parent layout in finalRemoteViews.
     */
    private static void updateGuessIcon(RemoteViews childRemoteView, GuessWorkEntity guessWorkEntity, AppWidgetManager appWidgetManager, int[] appWidgetIds, RemoteViews finalRemoteViews, Bitmap bitmap) {
        childRemoteView.setViewVisibility(R.id.trend_img, View.VISIBLE);
        childRemoteView.setImageViewBitmap(R.id.trend_img, bitmap);
        if (!TextUtils.isEmpty(guessWorkEntity.target_url)) {
            String resultUri=handleSearchResultUri(guessWorkEntity.word, guessWorkEntity.word, guessWorkEntity.tag_icon!=null?guessWorkEntity.tag_icon.url:"");
            handleClickBtn(resultUri, childRemoteView, "点击_"+guessWorkEntity.word, R.id.item_layout);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, finalRemoteViews);
    }


    /**
     * Estimates a chip's pixel width as the px_80 allowance, plus the word measured by a throwaway
     * TextView's Paint at the px_24 size, plus px_32 when an image url is present. Example: 80 +
     * 120 measured + 32 gives 232.
     */
    public static int getHotWordWidth(String word,String imgUrl){
        int width=BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_80);
        TextView textView=new TextView(BaseYMTApp.getAppContext());
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
        width =width + (int)textView.getPaint().measureText(word);
        if(!TextUtils.isEmpty(imgUrl)){
            width=width +BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_32);
        }

        return width;

    }


    /**
     * Binds the view resId to launch an activity for resultUri. The intent names no component, so
     * it resolves by its data URI, and functionName rides along as the statistics extra.
     */
    public static void handleClickBtn(String resultUri, RemoteViews remoteViews, String functionName, int resId) {
        Intent newIntent = new Intent();

        newIntent.setData(Uri.parse(resultUri)); //可以直接获取到
        newIntent.putExtra(RouterActivity.statServiceFunctionKey,functionName);
        // On EMUI the launch also clears the existing task. NEW_TASK is set on every path, as
        // starting an activity from a non-activity context requires.
        if (OSUtil.getInstance().isEmui()) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Intent tempIntent = PushRouter.copyIntent(newIntent);

        // Request code is always 1 with FLAG_UPDATE_CURRENT. Intents that differ only in extras
        // match the same PendingIntent, so two chips with identical URIs share one and the later
        // extras replace the earlier. The intent's extras are also passed as the options bundle.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseYMTApp.getAppContext(),1, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT, tempIntent.getExtras());
        remoteViews.setOnClickPendingIntent(resId, pendingIntent);
    }

    /**
     * Builds a supply-hall deep link, preferring keyword, then trend text, then neither. A
     * non-empty img is always appended. Example: keyword "apple", text "x" and an empty img yield
     * "...&keyword=apple" with no trend_img.
     */
    public static String handleSearchResultUri(String keyword, String text, String img) {
        String resultUrl;
        if (!TextUtils.isEmpty(keyword)) {
            //跳转到供应大厅, 带上关键字
            resultUrl = "ymtpage://com.cyrotec.app.mass/supply_hall?pageSource=" +
                "桌面组件_品类词"+
                    "&stag="+URLEncoder.encode("{\"st_channel\":\"桌面组件-品类词\"}")+
                    "&keyword="+URLEncoder.encode(keyword);

        } else if (!TextUtils.isEmpty(text)) {
            //跳转到供应大厅，带上趋势词
            resultUrl = "ymtpage://com.cyrotec.app.mass/supply_hall?pageSource=" +
                    "桌面组件_品类词"+
                    "&stag="+URLEncoder.encode("{\"st_channel\":\"桌面组件-品类词\"}")+
                    "&trend_text="+URLEncoder.encode(text);

        }else{
            resultUrl = "ymtpage://com.cyrotec.app.mass/supply_hall?pageSource=" +
                    "桌面组件_品类词"+
                    "&stag="+URLEncoder.encode("{\"st_channel\":\"桌面组件-品类词\"}");
        }
        if(!TextUtils.isEmpty(img)){
            resultUrl=resultUrl+ "&trend_img="+URLEncoder.encode(img);
        }
        LogUtil.logDevOnly("handleSearchResultUrl_"+resultUrl);
        return resultUrl;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // Clears the flag before the first build for a newly enabled widget.
        isRefresh = false;

        // Builds immediately, before the periodic job's first run two seconds later.
        buildWidgetView(BuyerAppWidgetProvider.class.getSimpleName() + " onEnabled");

        // 当该组件第一次添加到桌面的时候调用，
        // 比如当从桌面添加两个该组件，那么只有第一次添加到桌面的时候调用，第二次添加不会调用。
        startWork();

        // A registered add listener means the add came from inside the app: that event is tracked
        // and the listener is notified. Otherwise the add is tracked as made outside the app.
        if (AppWidgetUtil.getInstance().getAppWidgetAddListener() != null) {
            StatServiceUtil.trackEventWithValidation("桌面组件", "function", "买家组件_添加成功");
            AppWidgetUtil.getInstance().getAppWidgetAddListener().addEvent(AppWidgetUtil.EVENT_ADD_SUCCESS);
        } else {
            StatServiceUtil.trackEventWithValidation("桌面组件", "function", "买家组件_app外添加成功");
        }
    }

    //子组件被完全删除才会调用
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // Clears the flag once the last instance is gone.
        isRefresh = false;

        Log.v("kxx", "BuyerAppWidgetProvider onDisabled");
        Trace.infoTraceDetail(BuyerAppWidgetProvider.class.getSimpleName(), "onDisabled", "com/ymt360/app/plugin/common/widgetProvider/BuyerAppWidgetProvider");

        // Cancels the periodic job, since no instance remains to refresh.
        stopWork();
    }

    //删除，每删除一个子组件就会调用
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Only logs; the periodic job keeps running while any instance remains.
        super.onDeleted(context, appWidgetIds);
        Log.v("kxx", "BuyerAppWidgetProvider onDeleted");
        Trace.infoTraceDetail(BuyerAppWidgetProvider.class.getSimpleName(), "onDeleted", "com/ymt360/app/plugin/common/widgetProvider/BuyerAppWidgetProvider");
    }

    //恢复过程会调用
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.v("kxx", "BuyerAppWidgetProvider onRestored");
    }

    //接收广播 之后根据receive来做处理。
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the widget broadcasts to onUpdate, onEnabled and the other
        // callbacks, so this must stay before any custom handling.
        super.onReceive(context, intent);
        Log.v("kxx", "BuyerAppWidgetProvider receive " + intent.getAction());
    }

    /**
     * 每次桌面组件更新时都会调用一次该方法。
     * 当小插件被添加时，会立刻执行一次；
     * 当每次小插件启动时都会被调用；
     * 当小插件大小改变时会被调用；
     * 当小插件被重新添加到桌面时也会被调用。
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Log.v("kxx", "BuyerAppWidgetProvider onUpdate");
        Trace.infoTraceDetail(BuyerAppWidgetProvider.class.getSimpleName(), "onUpdate", "com/ymt360/app/plugin/common/widgetProvider/BuyerAppWidgetProvider");

        String info = BuyerAppWidgetProvider.class.getSimpleName() + " onUpdate";
        // Ignores the passed manager and ids; buildWidgetView looks up all ids itself.
        buildWidgetView(info);
    }


    //启动周期性更新组件的任务
    public static void startWork() {
        Log.v("kxx", "BuyerAppWidgetProvider startWork");
        Trace.infoTraceDetail(BuyerAppWidgetProvider.class.getSimpleName(), "stopWork", "com/ymt360/app/plugin/common/widgetProvider/BuyerAppWidgetProvider");


        // Fifteen minutes is the smallest interval WorkManager allows for periodic work; the first
        // run waits two seconds.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(UpdateBuyerWidgetWorker.class, 15, TimeUnit.MINUTES)
                .setInitialDelay(2, TimeUnit.SECONDS).build();
        // REPLACE cancels any job already enqueued under WORKER_NAME and enqueues this one, so
        // each call restarts the schedule.
        WorkManager.getInstance(BaseYMTApp.getAppContext())
                .enqueueUniquePeriodicWork(WORKER_NAME, ExistingPeriodicWorkPolicy.REPLACE,periodicWorkRequest);
    }

    //结束掉周期行任务
    public void stopWork() {
        Trace.infoTraceDetail(BuyerAppWidgetProvider.class.getSimpleName(), "stopWork", "com/ymt360/app/plugin/common/widgetProvider/BuyerAppWidgetProvider");

        Log.v("kxx", "BuyerAppWidgetProvider stopWork");
        WorkManager.getInstance(BaseYMTApp.getAppContext()).cancelUniqueWork(WORKER_NAME);
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // The new size bounds in dp are only logged in development builds; widgetWidth is not
        // recomputed here.
        int minWidthDp = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int maxWidthDp =  newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);

        LogUtil.logDevOnly("minWidth = " + minWidthDp);
        LogUtil.logDevOnly("maxWidth = " + maxWidthDp);
        LogUtil.logDevOnly("screenWidth = "+ DisplayUtil.getScreenWidth());
        LogUtil.logDevOnly("maxWidth dip2px = "+ DisplayUtil.dpToPx(maxWidthDp));
    }

    /**
     * Looks up an R.dimen field by name through reflection and reads its int value. It returns 1
     * after logging when the field is missing or not accessible.
     */
    public int getResource(String variableName) {
        try {
            Field idField = R.dimen.class.getField(variableName);
            return idField.getInt(variableName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/widgetProvider/BuyerAppWidgetProvider");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/widgetProvider/BuyerAppWidgetProvider");
        }
        return 1;
    }
}
