/*
 * Runs as the app's single aspect, which watches clicks, Activity and Fragment lifecycle methods,
 * refresh and load-more calls, and exception handlers. The static initializer builds the instance
 * and two catch-clause static parts; getInstance and aspectOf hand the instance out. aroundClick
 * writes a JSON ClickLogEntity for the clicked View and then runs the click. The page and
 * interaction advice first send an event name to the IOnEvent listener in onEvent. They then run
 * the body through proceedAndNotify, which sends the none event after the body ends. Caught
 * throwables are turned into join points and logged by logHandlerException.
 */
package com.cyrotec.app.fetchers.api;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.entity.ClickLogEntity;
import com.cyrotec.app.manager.StagManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.reflect.Factory;

@Aspect
@NBSInstrumented
public class EventHandler {
    /**
     * These three names are the only values handed to IOnEvent.onEvent: the none event follows a
     * page or interaction body, and the other two come just before one.
     */
    public static final String NONE_EVENT = "event_none";
    public static final String PAGE_SHOWING_EVENT = "event_page_showing";
    public static final String INTERACTION_EVENT = "event_interaction";
    public static final String PAGE_POINTCUT_EXPRESSION = "callActivityCreate() " +
            "||callActivityStart() ||callActivityStart() ||callActivityResume() " +
            "||callFragmentCreate() ||callFragmentStart() ||callFragmentResume() " +
            "||callFragmentCreateView() ||callFragmentSetUserVisibleHint() ||callRefreshing() " +
            "||callMakeData() ||callLoadMore() ||withinPageAnnotatedClass() ||callFragmentOnHiddenChanged()" +
            " ||callActivityNewIntent() ||callRefresh()";

    /**
     * Used by aroundInteraction. callClick is also aroundClick's pointcut, so an onClick passes
     * through both aroundClick and aroundInteraction.
     */
    public static final String INTERACTION_POINTCUT_EXPRESSION = "callClick() || callItemClick()||  withinInteractionAnnotatedClass()|| callLongClick()";

    private static Gson gson = new Gson();
    /**
     * Keeps the failure from createInstance so getInstance can report it as the cause of
     * NoAspectBoundException.
     */
    private static Throwable initError = null;
    /**
     * Static parts for catch-clause join points, set in initCatchPoints. The catch blocks pass
     * them to Factory.makeJP so the caught throwable reaches logHandlerException as argument 0.
     */
    private static JoinPoint.StaticPart clickCatchPoint;
    private static JoinPoint.StaticPart proceedCatchPoint;

    /**
     * The instance is built once in the static initializer, so this throws whenever that failed,
     * on every call, and never retries.
     */
    public static EventHandler getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException(EventHandler.class.getCanonicalName(), initError);
        } else return instance;
    }

    /**
     * The name woven call sites use for the single instance.
     */
    public static EventHandler aspectOf() {
        return getInstance();
    }

    /**
     * Lets callers test for the instance without catching the exception from getInstance.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    public static IOnEvent getListener() {
        return onEvent;
    }

    public static EventHandler instance = null;
    /**
     * Package-private and null by default. While it is null, both advice methods and
     * dispatchNoneEvent skip notification.
     */
    static IOnEvent onEvent;

    private static void createInstance() {
        instance = new EventHandler();
    }

    private static void initCatchPoints() {
        Factory factory = new Factory("EventHandler.java", EventHandler.class);
        clickCatchPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.fetchers.api.EventHandler", "java.lang.Throwable", "e"), 185);
        proceedCatchPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.fetchers.api.EventHandler", "java.lang.Throwable", "e"), 218);
    }

    static {
        // Runs outside the try, so a failure here breaks class initialization instead of being
        // kept in initError.
        initCatchPoints();
        try {
            createInstance();
        } catch (Throwable error) {
            initError = error;
        }
    }

    public static Gson getGson() {
        return gson;
    }

    // 主线程Handler，用于派发None事件
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IOnEvent {
        void onEvent(String eventName);
    }

    /**
     * "handler(*)" matches exception-handler join points, where argument 0 is the caught
     * throwable. The catch blocks in this code also call this directly, with join points they
     * build. The full stack trace goes to the xlog logger at warn level under the tag "throwable".
     */
    @Before("handler(*)")
    public void logHandlerException(JoinPoint jp) {
        Throwable throwable = (Throwable) jp.getArgs()[0];
        com.tencent.mars.xlog.Log.w("throwable", Log.getStackTraceString(throwable));
    }

    /**
     * Matches onClick in any class with any parameters. The parameter types are checked later, in
     * aroundClick.
     */
    @Pointcut("execution(* *.onClick(..))")
    public void callClick() {
    }

    @Pointcut("execution(* *.onItemClick(..))")
    public void callItemClick() {
    }

    @Pointcut("execution(* *.onLongClick(..))")
    public void callLongClick() {
    }

    /**
     * "*..*Activity" matches any class in any package whose simple name ends in "Activity", and
     * "*..*Fragment" below does the same for "Fragment".
     */
    @Pointcut("execution(* *..*Activity.onNewIntent(..))")
    public void callActivityNewIntent() {
    }

    @Pointcut("execution(* *..*Activity.onActivityResult(..))")
    public void activityResultPointcut() {
    }

    @Pointcut("execution(* *..*Activity.finish(..))")
    public void activityFinishPointcut() {
    }

    @Pointcut("execution(* *..*Activity.onCreate(..))")
    public void callActivityCreate() {
    }

    @Pointcut("execution(* *..*Activity.onStart(..))")
    public void callActivityStart() {
    }

    @Pointcut("execution(* *..*Activity.onResume(..))")
    public void callActivityResume() {
    }

    @Pointcut("execution(* *..*Fragment.onCreate(..))")
    public void callFragmentCreate() {
    }

    @Pointcut("execution(* *..*Fragment.onStart(..))")
    public void callFragmentStart() {
    }

    @Pointcut("execution(* *..*Fragment.onResume(..))")
    public void callFragmentResume() {
    }

    @Pointcut("execution(* *..*Fragment.onCreateView(..))")
    public void callFragmentCreateView() {
    }

    @Pointcut("execution(* *..*Fragment.setUserVisibleHint(..))")
    public void callFragmentSetUserVisibleHint() {
    }

    @Pointcut("execution(* *..*Fragment.onHiddenChanged(..))")
    public void callFragmentOnHiddenChanged() {
    }

    @Pointcut("execution(* *.onRefreshing(..))")
    public void callRefreshing() {
    }

    @Pointcut("execution(* *.makeData(..))")
    public void callMakeData() {
    }

    /**
     * Unlike the other refresh and load-more pointcuts, this one matches only an onRefresh with no
     * parameters.
     */
    @Pointcut("execution(* *.onRefresh())")
    public void callRefresh() {
    }


    @Pointcut("execution(* *.onLoadMore(..))")
    public void callLoadMore() {
    }

    @Pointcut("within(@com.cyrotec.app.fetchers.api.PageEvent *)")
    public void withinPageAnnotatedClass() {
    }

    @Pointcut("within(@com.cyrotec.app.fetchers.api.InteractionEvent *)")
    public void withinInteractionAnnotatedClass() {
    }

    /**
     * Uses the same pattern as withinInteractionAnnotatedClass.
     */
    @Pointcut("within(@com.cyrotec.app.fetchers.api.InteractionEvent *)")
    public void interactionAnnotatedPointcut() {
    }

    /**
     * Builds the log entry only when argument 0 is a View; any other call just runs the body. The
     * entry is logged before proceed, so it is written even if the click body later throws.
     */
    @Around("callClick()") //pointcut or reference to pointcut
    public Object aroundClick(ProceedingJoinPoint jp) throws Throwable {
        ClickLogEntity clickLogEntity = new ClickLogEntity();
        if (jp.getArgs().length > 0 && jp.getArgs()[0] instanceof View) {
            View view = ((View) jp.getArgs()[0]);
            try {
                // The page and view names are set only when there is a current activity. An error
                // here is logged through clickCatchPoint and does not stop the rest of the entry.
                if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                    clickLogEntity.c_Page = BaseYMTApp.getInstance().getCurrentActivity().getClass().getName();
                    clickLogEntity.c_View = view.getClass().getSimpleName();
                }
            } catch (Throwable e) {
                JoinPoint catchPoint = Factory.makeJP(clickCatchPoint, this, null, e);
                getInstance().logHandlerException(catchPoint);
                e.printStackTrace();
            }

            clickLogEntity.vId = view.getId();
            Rect rect = new Rect();
            // Fills rect with the view's visible bounds in screen coordinates. toShortString gives
            // the form "[left,top][right,bottom]", for example "[0,100][200,180]".
            view.getGlobalVisibleRect(rect);
            clickLogEntity.rect = rect.toShortString();
            clickLogEntity.c_lastPage = BaseYMTApp.getInstance().getLastPageName();
            // For a TextView showing "OK", content becomes "OK".
            if (view instanceof TextView) {
                clickLogEntity.content = ((TextView) view).getText().toString();
            }

            if (!TextUtils.isEmpty(StagManager.getCurrentStag())) {
                clickLogEntity.sTag = StagManager.getCurrentStag();
            }

            Gson gson = EventHandler.getGson();
            // gson is declared as Gson, so the instanceof test passes and the instrumented toJson
            // branch does the work.
            com.tencent.mars.xlog.Log.i("click",
                    !(gson instanceof Gson) ? gson.toJson(clickLogEntity) : NBSGsonInstrumentation.toJson(gson, clickLogEntity));
        }


        // Throwables from the click body are not caught here; the method declares Throwable, so
        // they reach the caller unchanged.
        Object obj = jp.proceed();

        return obj;
    }

    @Around(PAGE_POINTCUT_EXPRESSION) //pointcut or reference to pointcut
    public Object aroundPage(final ProceedingJoinPoint jp) {

        // The listener gets the page event before the body runs, and the none event after it, from
        // proceedAndNotify.
        if (EventHandler.getListener() != null) {
            EventHandler.getListener().onEvent(PAGE_SHOWING_EVENT);
        }
        return EventHandler.proceedPage(jp);
    }

    public static Object proceedPage(ProceedingJoinPoint joinPoint) {
        return proceedAndNotify(joinPoint);
    }

    private static Object proceedAndNotify(ProceedingJoinPoint joinPoint) {
        // When getTarget returns null, for example in a static method, the signature's declaring
        // type is used, and both classes below are then the same.
        Class targetClazz = joinPoint.getTarget() != null ? joinPoint.getTarget().getClass() : joinPoint.getSignature().getDeclaringType();

        Class staticPartClazz = joinPoint.getSignature().getDeclaringType();
        // The throwable is logged through proceedCatchPoint and rethrown wrapped in a
        // RuntimeException, so callers see checked exceptions as unchecked. The finally block runs
        // on success and on failure.
        try {
            return joinPoint.proceed();
        } catch (Throwable throwable) {
            JoinPoint catchPoint = Factory.makeJP(proceedCatchPoint, null, null, throwable);
            getInstance().logHandlerException(catchPoint);
            throwable.printStackTrace();
            throw new RuntimeException(throwable);
        } finally {
            // 目标类与声明类一致时直接派发None事件，否则插到主线程队列最前面派发
            if (targetClazz.equals(staticPartClazz)) {
                EventHandler.dispatchNoneEvent();
            } else {
                // Example: onResume declared in BaseActivity but run on a MainActivity object
                // gives two different classes. The event is then posted ahead of other pending
                // main-thread messages, instead of firing inside the current call.
                mainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dispatchNoneEvent();
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    static void dispatchNoneEvent() {
        if (onEvent != null) onEvent.onEvent(NONE_EVENT);
    }

    @Around(INTERACTION_POINTCUT_EXPRESSION) //pointcut or reference to pointcut
    public Object aroundInteraction(final ProceedingJoinPoint jp) {
        if (EventHandler.getListener() != null) {
            EventHandler.getListener().onEvent(INTERACTION_EVENT);
        }
        // Shares proceedPage with aroundPage, so interactions also end with the none event.
        return EventHandler.proceedPage(jp);
    }

    @Before("withinNoneEventAnnotatedClass()") //pointcut or reference to pointcut
    public void beforeNoneEvent() {
        // Sends the none event before the matched join point runs.
        EventHandler.dispatchNoneEvent();
    }


    // The advice under the names that woven call sites invoke.
    public Object logClick(ProceedingJoinPoint jp) throws Throwable {
        return aroundClick(jp);
    }

    public Object onPageEvent(ProceedingJoinPoint jp) {
        return aroundPage(jp);
    }

    public Object onInteractionEvent(ProceedingJoinPoint jp) {
        return aroundInteraction(jp);
    }

    public void beforeException(JoinPoint jp) {
        logHandlerException(jp);
    }

    public void onNoneEvent() {
        beforeNoneEvent();
    }

    public void noOpX() {
    }

    public void noOpY() {
    }
}
