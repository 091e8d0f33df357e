/*
 * Screen that lists the topics of one farming topic, identified by a numeric id and a title passed
 * as string extras. onCreate and onNewIntent only build a join point and hand a closure to
 * EventHandler.onPageEvent. The real work sits in the static onCreateAdvice and onNewIntentAdvice,
 * which reach the superclass through the super$ helpers, validate the id, set the title and create
 * a FarmingTopicPresenter for the first load. The presenter feeds onRefresh with list data for the
 * adapter built in initViews, the scroll listener asks it for later pages, and onDestroy detaches
 * it.
 */
package com.cyrotec.app.mass.farming.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.farming.FarmingActivity;
import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.presenter.FarmingTopicPresenter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.util.ToastUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("农学堂主题页")
@PageID("page_farming_topic")
public class FarmingTopicActivity extends FarmingActivity implements FarmingTopicPresenter.IView {

    /**
     * Parsed from the topic_id string extra. A value of zero or less means the id was missing,
     * invalid or non-positive, and the page closes.
     */
    private long topicId;
    private String topicName;

    private YmtCommonRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Package-private so the scroll listener can request more pages. It stays null until a valid
     * id has been read, and it is replaced on each valid new intent.
     */
    FarmingTopicPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //监控AOP
        JoinPoint joinPoint = Factory.makeJP(createExecutionPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, joinPoint};
        // The super call and all setup happen only if onPageEvent runs this closure. onCreate
        // itself does nothing else.
        handler.onPageEvent(new FarmingTopicActivity$OnCreateClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void onCreateAdvice(FarmingTopicActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {

        //功能AOP
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_farming_topic);

        //1.初始化参数
        try {
            // The id arrives as a string because getIntent2Me stores it that way. A null or
            // non-numeric extra such as "abc" throws NumberFormatException.
            activity.topicId = Long.parseLong(activity.getIntent().getStringExtra("topic_id"));
        } catch (NumberFormatException e) {
            // Reports the caught exception to EventHandler, then falls back to id 0, which the
            // check below turns into closing the page.
            EventHandler.aspectOf().beforeException(Factory.makeJP(createCatchPoint, activity, null, e));
            activity.topicId = 0;
            e.printStackTrace();
        }
        // Catches both parse failures and ids that parse but are not positive. For example, "-5"
        // parses but still closes the page.
        if (activity.topicId <= 0) {
            ToastUtil.show("参数错误");
            activity.finish();
        } else {

            activity.topicName = activity.getIntent().getStringExtra("topic_name");

            //2.初始化视图
            activity.setTitleText(activity.topicName);
            activity.getRightBtn().setText("提意见");
            // The title button's listener opens the advice page configured in client_config.
            activity.getRightBtn().setOnClickListener(new FarmingTopicActivity$1(activity));

            //3.请求数据
            activity.presenter = new FarmingTopicPresenter(activity, activity.topicId);
            activity.presenter.loadTopics(true);
        }

    }

    /**
     * Static join point descriptions for the execution of onCreate and onNewIntent and for the
     * NumberFormatException handler in each, built once in the static block below.
     */
    private static final JoinPoint.StaticPart createExecutionPoint;
    private static final JoinPoint.StaticPart createCatchPoint;
    private static final JoinPoint.StaticPart newIntentExecutionPoint;
    private static final JoinPoint.StaticPart newIntentCatchPoint;

    static {
        Factory factory = new Factory("FarmingTopicActivity.java", FarmingTopicActivity.class);

        createCatchPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.farming.activity.FarmingTopicActivity", "java.lang.NumberFormatException", "e"), 38);

        createExecutionPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.farming.activity.FarmingTopicActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 34);

        newIntentCatchPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER, factory.makeCatchClauseSig("com.cyrotec.app.mass.farming.activity.FarmingTopicActivity", "java.lang.NumberFormatException", "e"), 69);

        newIntentExecutionPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onNewIntent", "com.cyrotec.app.mass.farming.activity.FarmingTopicActivity", "android.content.Intent", "intent", "", "void"), 66);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //监控AOP
        JoinPoint joinPoint = Factory.makeJP(newIntentExecutionPoint, this, this, intent);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, intent, joinPoint};
        // As in onCreate, everything below runs only if onPageEvent runs the closure.
        handler.onPageEvent(new FarmingTopicActivity$OnNewIntentClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void onNewIntentAdvice(FarmingTopicActivity activity, Intent intent, JoinPoint joinPoint) {
        //功能AOP
        activity.super$onNewIntent(intent);
        //1.初始化数据
        try {
            activity.topicId = Long.parseLong(intent.getStringExtra("topic_id"));
        } catch (NumberFormatException e) {
            EventHandler.aspectOf().beforeException(Factory.makeJP(newIntentCatchPoint, activity, null, e));
            activity.topicId = 0;
            e.printStackTrace();
        }
        // Unlike onCreateAdvice, the name and title are applied before the id check, so they are
        // set even when the page then finishes.
        activity.topicName = intent.getStringExtra("topic_name");
        //2.初始化视图
        activity.setTitleText(activity.topicName);
        //3.请求数据
        if (activity.topicId <= 0) {
            ToastUtil.show("参数错误");
            activity.finish();
        } else {
            // Any previous presenter is detached before a new one for the new id replaces it and
            // starts again with a first load.
            if (activity.presenter != null) {
                activity.presenter.detachView();
            }
            activity.presenter = new FarmingTopicPresenter(activity, activity.topicId);
            activity.presenter.loadTopics(true);
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener reads the presenter field at scroll time, so it follows whichever presenter
        // onNewIntentAdvice installed last.
        recyclerView.setOnScrollListener(new FarmingTopicActivity$2(this));
        getTitleBar().switchDarkTheme();
    }

    @Override
    public void onRefresh(List data) {
        // Presenter callback that hands the list it receives to the adapter unchanged.
        adapter.updateData(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is null when the id was invalid, hence the check.
            presenter.detachView();
        }
    }

    /**
     * Both values are stored as strings to match the parseLong in the advice methods. For example,
     * id 42 becomes "42", and a null name is stored as "null".
     */
    public static Intent getIntent2Me(long topicId, String topicName) {
        Intent intent = newIntent(FarmingTopicActivity.class);
        intent.putExtra("topic_id", topicId + "");
        intent.putExtra("topic_name", topicName + "");
        return intent;
    }

    // Gives the static advice bodies access to the superclass implementations.
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives onNewIntentAdvice access to the superclass onNewIntent, as super$onCreate does for
     * onCreate.
     */
    private void super$onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
