/*
 * Prefetches the buyer main page structure on a background thread and hands it to a later caller.
 * prefetchMainPage submits a MainStaticWork under mainPageKey. That work registers a PerFetchData
 * and a one-count latch in the two shared maps. It fills the value from the stored preference JSON
 * or, failing that, a synchronous network request, then clears fetching and counts the latch down.
 * getData reads the value, waiting up to timeoutMs on the latch while the fetch still runs, and
 * marks the entry completed when nothing arrives; a completed or fetching entry makes later
 * prefetch calls return without submitting.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.text.TextUtils;

import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.manager.MainPageManager;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 预取池子
 * 任务调度：提交对应的任务
 * 数据池：存放获取到的数据
 */
public class PrefetchPool {
    private static final String TAG = "PrefetchPool";
    private static final String mainPageKey = "buyer_main_page_struct_crm";
    /**
     * Upper bound on getData's wait. A fetch still running after 500 ms leaves that caller with
     * null and the entry marked completed.
     */
    private static final long timeoutMs = 500;

    /**
     * Shared with every work, mapping key to result holder. startWork puts the entry in before
     * loading begins, so an entry being present means a fetch was started, not that data exists.
     */
    private final ConcurrentHashMap<String, PerFetchData> dataMap = new ConcurrentHashMap<>();
    /**
     * One single-count latch per key, replaced each time a work for that key starts. releaseLatch
     * counts it down whether the load succeeded or threw.
     */
    private final ConcurrentHashMap<String, CountDownLatch> latchMap = new ConcurrentHashMap<>();
    /**
     * Assigned only in the private constructor, so it is set for the singleton before any submit.
     */
    private ExecutorService executor;
    private final static ThreadFactory threadFactory = r -> createThread(r);

    /**
     * 主动请求
     */
    public void prefetchMainPage() {
        submitWork(new MainStaticWork(dataMap, latchMap), mainPageKey);
    }

    /**
     * 提交任务
     *
     * @param work 需要执行的任务对应的任务
     */
    private void submitWork(IWork work, String key) {
        // 如果任务已经执行过，则不执行
        PerFetchData perFetchData = dataMap.get(key);
        // Skips when an earlier run holds or is still fetching data. An entry that getData marked
        // completed also blocks every later prefetch for that key, even though its value is null.
        if (perFetchData != null && (perFetchData.isCompleted() || perFetchData.isFetching())) {
            return;
        }

        // Runs off the caller's thread, so prefetchMainPage returns at once.
        executor.execute(() -> {
            runWork(work, key);
        });
    }

    /**
     * 执行
     */
    private static void runWork(IWork work, String key) {
        // Catching here keeps a failing work from killing the pool thread. If run throws,
        // releaseLatch has already run, so getData does not wait for the full timeoutMs.
        try{
            work.run(key);
        }catch (Exception e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/PrefetchPool");
            logError("startWork error");
        }
    }

    /**
     * 每个主动请求口的基础返回包装
     */
    private static class PerFetchData<T> {
        /**
         * Set only through markCompleted, which getData calls when it gives up without a value.
         */
        private boolean completed;
        /**
         * True from startWork until releaseLatch, which runs even when loading throws.
         */
        private boolean fetching;//是否正在获取中
        public String key;
        /**
         * Written on the pool thread; null until a cache or network load succeeds.
         */
        public T value;

        public boolean isCompleted() {
            synchronized (this) {
                return completed;
            }
        }

        public boolean isFetching(){
            synchronized (this){
                return fetching;
            }
        }

        public void markCompleted() {
            synchronized (this) {
                completed = true;
            }
        }

        public void setFetching(boolean fetching){
           synchronized (this){
                this.fetching = fetching;
           }
        }
    }

    /**
     * 任务
     */
    private interface IWork<Entity> {
        /**
         * Called on a pool thread by runWork.
         */
        void run(String key);
    }

    /**
     * 拉取任务基类
     */
    private abstract static class BaseWork<T> implements IWork<T> {
        protected PerFetchData<T> currentData;
        protected ConcurrentHashMap<String, PerFetchData> dataMap;
        protected ConcurrentHashMap<String, CountDownLatch> latchMap;

        public BaseWork(ConcurrentHashMap<String, PerFetchData> map,
                        ConcurrentHashMap<String, CountDownLatch> latchMap) {
            dataMap = map;
            this.latchMap = latchMap;
        }

        /**
         * Publishes the holder and a fresh latch before loading starts, so a getData call in the
         * meantime finds fetching true and can wait.
         */
        private void startWork(String key) {
            currentData = new PerFetchData();
            currentData.key = key;
            currentData.setFetching(true);
            dataMap.put(key, currentData);
            latchMap.put(key, new CountDownLatch(1));
        }

        /**
         * Clears fetching before counting down, so a woken getData sees the value stored before
         * this point and the flag already off.
         */
        private void releaseLatch(String key){
            if(currentData != null) {
                currentData.setFetching(false);
            }
            CountDownLatch latch = latchMap.get(key);
            if (latch != null) {
                latch.countDown();
            }
        }

        @Override
        public void run(String key) {
            // Order is register, load, release; the finally keeps a waiting getData from sitting
            // out the full timeout when loading throws.
            startWork(key);
            try {
                loadFromCache();
            } finally {
                releaseLatch(key);
            }
        }

        /**
         * 优先从缓存感知，如果没有或者解析失败，再从接口获取
         */
        public abstract void loadFromCache();
    }

    /**
     * The holder class is initialised on first call, which creates the instance lazily and once
     * under the JVM's class-init locking.
     */
    public static PrefetchPool getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        static final PrefetchPool INSTANCE = new PrefetchPool();
    }

    private PrefetchPool(){
         // No core threads and a SynchronousQueue with an unbounded maximum: each task reuses an
         // idle thread or starts a new one. Idle threads exit after 60 seconds.
         executor = new ShadowThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory, "\u200bcom.ymt360.app.mass.ymt_main.util.PrefetchPool", true);
    }



    /**
     * 主页面静态数据拉取任务
     */
    private static class MainStaticWork extends BaseWork<MainPageStructEntity> {

        public MainStaticWork(ConcurrentHashMap<String, PerFetchData> dataMap,
                              ConcurrentHashMap<String, CountDownLatch> latchMap) {
            super(dataMap, latchMap);
        }

        /**
         * Builds a new Gson per call. Malformed JSON is logged and reported as a warning, and the
         * null result sends loadFromCache to the network.
         */
        private MainPageStructEntity parseEntity(String value) {
            Gson gson = new Gson();
            try {
                return  gson.fromJson(value, MainPageStructEntity.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/PrefetchPool$MainStaticWork");
                CodeLog.reportWarn("MainStaticWork","buyerMainPage parse data error","com/cyrotec/app/mass/ymt_main/util/PrefetchPool$MainStaticWork");
            }
            return null;
        }

        @Override
        public void loadFromCache() {
            // The empty default means no cached struct, which goes straight to the network.
            String value = YmtMainPrefrences.getMainInstance().
                    getString(mainPageKey, "");

            if (!TextUtils.isEmpty(value)) {
                MainPageStructEntity structEntity = parseEntity(value);
                // A cached struct counts only when it parses and holds at least one node; one with
                // an empty or missing node list is fetched again.
                if (structEntity != null &&
                        structEntity.nodes != null && structEntity.nodes.size() > 0) {
                    currentData.value = structEntity;
                    return;
                }
            }
            //未命中缓存
            //从网络拉取代码
            fetchFromNetwork();
        }

        /**
         * Runs on the pool thread and blocks it until the response arrives. The request carries
         * the stored config version, or "default" when none is stored.
         */
        private void fetchFromNetwork(){
            MainPageApi.MainPageStaticRequest buyerMainPageRequest = new MainPageApi.MainPageStaticRequest(
                    UpdateConfigDataManager.getInstance().getConfigDataVersionSP().getString(MainPageManager.buyerMainPageStructCrmVersion, "default"));

            MainPageApi.MainPageStaticResponse response = API.fetchSynchronizedInPage(buyerMainPageRequest,
                    BaseYMTApp.getInstance().getCurrentPage());
            // A null, error-status or empty response leaves value null, so getData returns null
            // for this run.
            if(response == null || response.isStatusError() || response.data == null){
                CodeLog.reportWarn("MainStaticWork","buyerMainPage net data is null","com/cyrotec/app/mass/ymt_main/util/PrefetchPool$MainStaticWork");
                return;
            }

            MainPageStructEntity buyerMainPageStructEntity = response.data;
            // Saved through MainPageManager before being published to currentData.
            MainPageManager.getInstance().saveMainPageStruct(buyerMainPageStructEntity);
            currentData.value = buyerMainPageStructEntity;
        }
    }

    private static Thread createThread(Runnable r) {
        Thread t = new ShadowThread(r, "\u200bcom.ymt360.app.mass.ymt_main.util.PrefetchPool");
        // The thread id in the name tells apart the threads this unbounded pool may create.
        t.setName(ShadowThread.makeThreadName("pre-static-data-pool-" + t.getId(), "\u200bcom.ymt360.app.mass.ymt_main.util.PrefetchPool"));
        return t;
    }

    //------------------------- 打点日志--------------------------------------
    private static void logInfo(String message){
        Log.i(TAG,message);
    }

    private static void logError(String message){
        CodeLog.reportError(TAG,message,"com/cyrotec/app/mass/ymt_main/util/PrefetchPool");
    }

    //---------------------------- 外部接口 ----------------------------------
    /**
     * desc 获取数据
     */
    public <T> T getData(String key){
        // 获取对应的任务
        PerFetchData<T> fetchData = null;
        T t = null;
        // Returns null without waiting when key is empty or no work was ever started for it.
        if(!TextUtils.isEmpty(key) &&  dataMap.containsKey(key)) {
            fetchData = dataMap.get(key);
            CountDownLatch latch = latchMap.get(key);
            if(fetchData != null){
                //拿到了，直接返回
                t = fetchData.value;
                // Fast path: the data is already loaded.
                if(t != null){
                    logInfo("get data completed, return it");
                    return t;
                }

                //如果拿到了，但是没有数据
                logInfo("get first fetchData null");
                //还在请求中，等待
                if(fetchData.fetching && latch != null) {
                    // Returns early when releaseLatch counts down, otherwise after timeoutMs.
                    // Timeout and interruption both fall through to re-read the value.
                    try {
                        latch.await(timeoutMs, TimeUnit.MILLISECONDS);
                        logInfo("await preFetchData completed");
                    } catch (InterruptedException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/util/PrefetchPool");
                        logError("thread is interrupted");
                    }

                    t = fetchData.value;
                    //如果等待获取到了
                    if (t != null) {
                        logInfo("await after fetchData is not null，return it");
                        return t;
                    }
                }
                //没有拿到数据，认为拿不到了
                fetchData.markCompleted();
            }
        }
        // Null here means the entry is missing, the fetch found nothing, or it outran the timeout.
        return t;
    }
}
