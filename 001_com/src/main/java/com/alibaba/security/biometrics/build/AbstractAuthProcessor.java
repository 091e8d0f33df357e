package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Context;

import com.alibaba.security.biometrics.AuthContext;

/**
 * A link of the chain of processors: each handles the checks it can and hands the others on.
 */
public abstract class AbstractAuthProcessor {
    protected AuthContext authContext;
    private AbstractAuthProcessor next;

    public AbstractAuthProcessor getNext() {
        return next;
    }

    public AbstractAuthProcessor setNext(AbstractAuthProcessor next) {
        this.next = next;
        return next;
    }

    protected void prepare(AuthContext ctx) {
        this.authContext = ctx;
    }

    /**
     * The activity the check was started from.
     */
    public Activity getActivity() {
        Context context = authContext == null ? null : authContext.getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    protected boolean canHandleLiveness(AuthContext ctx) {
        return false;
    }

    protected abstract boolean doProcess(AuthContext ctx);

    public boolean process(AuthContext ctx) {
        boolean result = false;
        if (canHandleLiveness(ctx)) {
            prepare(ctx);
            ctx.setAuthState(AuthContext.AuthState.PROCESSING);
            result = doProcess(ctx);
        }
        if (!result && next != null) {
            return next.process(ctx);
        }
        return result;
    }
}
