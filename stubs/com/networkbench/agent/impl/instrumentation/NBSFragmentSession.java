// Stand-in for the tingyun APM agent's fragment lifecycle hooks: records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    private NBSFragmentSession() {
    }

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    // Static hooks; fragment is the fragment object itself (any fragment class).

    public static void fragmentOnCreateViewBegin(Object fragment, ViewGroup container) {
    }

    public static void fragmentOnCreateViewBegin(String className, String declaredName, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(Object fragment) {
    }

    public static void fragmentOnCreateViewEnd(String className, String declaredName) {
    }

    public static void fragmentOnCreateEnd(String className) {
    }

    public static void fragmentResumeBegin(Object fragment) {
    }

    public static void fragmentResumeEnd(Object fragment) {
    }

    public static void fragmentStartBegin(Object fragment) {
    }

    public static void fragmentStartEnd(Object fragment) {
    }

    public static void fragmentStartEnd(String className, String declaredName) {
    }

    public static void fragmentSessionResumeBegin(String className, String declaredName) {
    }

    public static void fragmentSessionResumeEnd(String declaredName) {
    }

    public static void fragmentSessionResumeEnd(String className, String declaredName) {
    }

    public static void setUserVisibleHint(boolean isVisibleToUser, String className) {
    }

    // Instance hooks, reached through getInstance().

    public void fragmentSessionStarted(String className) {
    }

    public void fragmentSessionStarted(String className, String declaredName) {
    }

    public void fragmentSessionPause(String className, boolean visible) {
    }

    public void fragmentSessionStopped(String className, boolean visible) {
    }
}
