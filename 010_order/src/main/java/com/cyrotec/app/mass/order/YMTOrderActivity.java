/*
 * A base activity for order pages that requires phone-number verification. onCreate and onResume
 * package their work into AspectJ closures and hand them to EventHandler.onPageEvent. The closures
 * call onCreateAspect and onResumeAspect, which reach the superclass lifecycle methods through
 * private helpers. The verified flag, set during creation, keeps the first resume from calling
 * goes2SmsVerification a second time. Activity results decide between calling login and finishing.
 */
package com.cyrotec.app.mass.order;

import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class YMTOrderActivity extends YmtPluginActivity {
    public static final int requestCode = 1215;
    public static final String keyHasVerified = "key_has_verified";

    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    private static JoinPoint.StaticPart getStrExceptionJoinPoint = null;

    /**
     * This is true only between creation and the next resume, so the resume right after onCreate
     * skips the verification check.
     */
    private boolean verified;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("YMTOrderActivity.java", YMTOrderActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.YMTOrderActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 20);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.cyrotec.app.mass.order.YMTOrderActivity", "", "", "", "void"),
                42);
        getStrExceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.YMTOrderActivity", "java.lang.Exception", "e"),
                77);
    }

    public YMTOrderActivity() {
        super();
        verified = false;
    }

    static final void onCreateAspect(YMTOrderActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.verified = true;
        PhoneNumberManager.getInstance().goes2SmsVerification("", activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, joinPoint};
        // superOnCreate is reached only through this closure's run, so the superclass onCreate
        // depends on the handler proceeding.
        handler.onPageEvent(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void onResumeAspect(YMTOrderActivity activity, JoinPoint joinPoint) {
        activity.superOnResume();
        // After the first resume, every resume calls goes2SmsVerification again while the number
        // is still unverified.
        if (!activity.verified && !PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            PhoneNumberManager.getInstance().goes2SmsVerification("", activity);
        }
        activity.verified = false;
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, joinPoint};
        handler.onPageEvent(new OnResumeClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any request finishes the page unless the number is already
        // verified. Other results are acted on only when they carry requestCode 1215.
        if (resultCode == RESULT_CANCELED) {
            if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
                finish();
            }
        } else if (requestCode == YMTOrderActivity.requestCode) {
            // login runs only when the result intent has key_has_verified set to true; a missing
            // intent or a false flag finishes the activity.
            if (data != null && data.getBooleanExtra(keyHasVerified, false)) {
                login();
            } else {
                finish();
            }
        }

    }

    /**
     * 手机号验证成功后调用，子类按需重写
     */
    public void login() {

    }

    /**
     * If the resource lookup throws, the exception is reported to EventHandler and an empty string
     * is returned.
     */
    public String getStr(int id) {
        String str = "";
        try {
            str = getResources().getString(id);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(getStrExceptionJoinPoint, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            str = "";
        }
        return str;
    }

    public String getStr(String id, Object... formatArgs) {
        return String.format(id, formatArgs);
    }

    /**
     * The pattern is the resource string, or an empty string if the lookup failed.
     */
    public String getStr(int id, Object... formatArgs) {
        return String.format(getStr(id), formatArgs);
    }

    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnResume() {
        super.onResume();
    }
}
