/*
 * Add-contacts screen whose lifecycle and click callbacks pass through the EventHandler before
 * their bodies run. onCreate builds a join point and hands a closure to onPageEvent. That closure
 * runs onCreateAdvice, which calls the base onCreate, sets the layout and sets the title.
 * initViews attaches the search listener. The activity's own onClick passes through logClick and
 * then onInteractionEvent to onViewClickAdvice, whose body is empty. The join point descriptors
 * are static and built once when the class loads.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.phone_book.PhoneBookActivity;
import com.cyrotec.app.mass.phone_book.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 添加联系人界面
 */
@PageID(value = "page_add_to_contacts")
@PageName(value = "添加联系人|添加联系人界面")
public class AddContractsActivity extends PhoneBookActivity implements View.OnClickListener {

    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AddContractsActivity.java", AddContractsActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.phone_book.activity.AddContractsActivity",
                "android.os.Bundle", "bundle", "", "void"), 21);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.activity.AddContractsActivity",
                "android.view.View", "v", "", "void"), 40);
    }

    // onCreate 的实际逻辑，经切面回调 AddContractsActivity$AjcClosure1 执行
    static final void onCreateAdvice(AddContractsActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // The base onCreate must run first. A static method can't call super on the activity, so
        // the call goes through a private instance bridge.
        activity.callSuperOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_add_contracts);
        activity.setTitleText("添加联系人");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, point};
        // The real onCreate body runs only if onPageEvent proceeds with this closure.
        handler.onPageEvent(new AddContractsActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Relies on the layout set in onCreateAdvice already being in place; otherwise the lookup
        // finds no view.
        findViewById(R.id.tv_add_contacts_search).setOnClickListener(new AddContractsActivity$1(this));
    }

    /**
     * Builds an intent for this screen through the base class helper.
     */
    public static Intent getIntent2Me() {
        return newIntent(AddContractsActivity.class);
    }

    static final void onViewClickAdvice(AddContractsActivity activity, View view, JoinPoint point) {
    }

    /**
     * Second stage of the activity's own click. It wraps the same activity, view and join point in
     * AddContractsActivity$AjcClosure3 for onInteractionEvent.
     */
    static final void onClickEventAdvice(AddContractsActivity activity, View view, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {activity, view, point};
        handler.onInteractionEvent(new AddContractsActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // First stage of a click: the activity serves as both this and target, and the view is
            // the argument.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, view, point};
            handler.logClick(new AddContractsActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Throwables from the handler chain, checked ones included, propagate unchanged.
            throw rethrow(thrown);
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static advice reach the superclass onCreate.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
