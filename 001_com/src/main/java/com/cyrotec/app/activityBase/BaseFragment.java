package com.cyrotec.app.activityBase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.view.CustomerProgressDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Base fragment of the older screens: each subclass names itself for statistics in
 * initName4Stat, and gets one progress dialog. onStart, setUserVisibleHint, onCreateView and
 * onResume run through the page-event aspect, their bodies in BaseFragment$AjcClosure1..7.
 */
public abstract class BaseFragment extends PageEventFragment {
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    static {
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStart", "com.cyrotec.app.activityBase.BaseFragment", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUserVisibleHint", "com.cyrotec.app.activityBase.BaseFragment", "boolean", "isVisibleToUser", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.cyrotec.app.activityBase.BaseFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.cyrotec.app.activityBase.BaseFragment", "", "", "", "void"), 0);
    }

    /**
     * The page name for statistics, set by initName4Stat.
     */
    protected String className;
    private CustomerProgressDialog progressDialog;

    public BaseFragment() {
        initName4Stat();
    }

    /**
     * Sets className to the fragment's own name.
     */
    public abstract void initName4Stat();

    @Override
    public String getPageLabel() {
        return TextUtils.isEmpty(className) ? getClass().getName() : className;
    }

    /**
     * The attached activity, or the app's current page when the fragment is not attached.
     */
    public Activity getNotNullActivity() {
        return getAttachActivity();
    }

    public void showProgressDialog() {
        showProgressDialog(false);
    }

    /**
     * One dialog at a time: a call while it shows does nothing.
     */
    public void showProgressDialog(boolean cancelable) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new CustomerProgressDialog(activity, cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void dontShowProgressDialog() {
        dismissProgressDialog();
    }

    static final void aroundBody0(BaseFragment fragment, JoinPoint joinPoint) {
        fragment.onStartBody();
    }

    final void onStartBody() {
        super.onStart();
    }

    @Override
    public void onStart() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        EventHandler.aspectOf().onPageEvent(new BaseFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void aroundBody2(BaseFragment fragment, boolean isVisibleToUser, JoinPoint joinPoint) {
        fragment.setUserVisibleHintBody(isVisibleToUser);
    }

    final void setUserVisibleHintBody(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isVisibleToUser));
        EventHandler.aspectOf().onPageEvent(new BaseFragment$AjcClosure3(new Object[]{this, Conversions.booleanObject(isVisibleToUser), joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final View aroundBody4(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateViewBody(inflater, container, savedInstanceState);
    }

    final View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) EventHandler.aspectOf().onPageEvent(new BaseFragment$AjcClosure5(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void aroundBody6(BaseFragment fragment, JoinPoint joinPoint) {
        fragment.onResumeBody();
    }

    final void onResumeBody() {
        super.onResume();
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        EventHandler.aspectOf().onPageEvent(new BaseFragment$AjcClosure7(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
