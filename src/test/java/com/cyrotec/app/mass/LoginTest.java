package com.cyrotec.app.mass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.user.activity.BindSubAccountActivity;
import com.cyrotec.app.mass.user.activity.OneKeyLoginActivity;
import com.cyrotec.stub.server.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * SMS login of a phone that holds sub accounts: the code's request answers a seqNo that the verify request carries;
 * the server's answer (server-data, sub_account=1) stores the account list, and the login opens the
 * screen that lists it for the user to choose one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void smsLoginOfASubAccountPhoneListsItsAccounts() throws Exception {
        System.setProperty(ApiServer.DATA_PROPERTY, new File(LoginTest.class.getResource("/server-data").toURI()).getPath());
        AppRunner.startApp();
        AppRunner.agreed();
        AppRunner.holdSession("1");
        Activity login = AppRunner.start(AppRunner.intent(OneKeyLoginActivity.class.getName(), ""));
        AppRunner.settle();
        ((EditText) login.findViewById(id(login, "et_phone"))).setText("13800138000");
        AppRunner.click(login, "btn_get_captcha");
        AppRunner.settle();
        ((EditText) login.findViewById(id(login, "et_captcha"))).setText("1234");
        ((CheckBox) login.findViewById(id(login, "cb_agree"))).setChecked(true);
        String printed = ScreensTest.printedWhile(() -> {
            AppRunner.click(login, "btn_verify_captcha");
            return null;
        });
        int verify = printed.indexOf(" /uc/login/phoneverify/appverifysms.json -> ");
        verify = verify < 0 ? -1 : printed.indexOf("[server]   ", verify);
        String sent = verify < 0 ? "not sent" : printed.substring(verify, printed.indexOf("\n", verify));
        assertTrue("the verify request carries appsendsms's seqNo: " + sent, sent.contains("\"seqNo\":\"seq-7702\""));
        // The screens the login started (the latest first): the account choice, and the main tabs when no
        // main screen was open.
        Intent bind = null;
        for (Intent next = AppRunner.nextStarted(); next != null; next = AppRunner.nextStarted()) {
            System.out.println("== started " + next.getComponent());
            if (next.getComponent() != null && BindSubAccountActivity.class.getName().equals(next.getComponent().getClassName())) {
                bind = next;
            }
        }
        assertNotNull("the login opened no account choice", bind);
        Activity accounts = AppRunner.start(bind);
        AppRunner.settle();
        RecyclerView list = accounts.findViewById(id(accounts, "rv_accounts_list"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
