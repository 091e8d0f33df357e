package com.cyrotec.app.mass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garlevel.securepay.token.SecurePayConstants;
import com.garlevel.securepay.token.SecurePayService;
import com.garlevel.securepay.token.activity.ChangeMobBindActivity;
import com.garlevel.securepay.token.activity.MoreActivity;
import com.garlevel.securepay.token.activity.PayBankListActivity;
import com.garlevel.securepay.token.activity.PaySignActivity;
import com.garlevel.securepay.token.activity.ProtocolActivity;
import com.garlevel.securepay.token.activity.SignCardActivity;
import com.garlevel.securepay.token.model.PaymentSession;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.sdk.pay.activity.GetCaptchaActivity;
import com.cyrotec.app.sdk.pay.activity.InputPswActivity;
import com.cyrotec.app.sdk.pay.activity.PswInputTwiceActivity;
import com.cyrotec.stub.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * Card payment set-up: the order the app's pay answer hands the card SDK (sdk_content, with its gateway
 * address) goes to the SDK's entry, whose pay-init answer (server-data/payinit.htm.json: one bound card)
 * fills the pay session and opens the bound-card list; the screens that read that session then open as
 * their callers start them, the card-signing one from the new-card screen. Nothing is paid: no result reaches the merchant.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayTest {

    @After
    public void stop() throws Exception {
        new AppRunner().stopApp();
    }

    @Test
    public void payInitOpensTheBoundCardsAndTheSessionScreens() throws Exception {
        System.setProperty(ApiServer.DATA_PROPERTY, new File(PayTest.class.getResource("/server-data").toURI()).getPath());
        AppRunner.startApp();
        AppRunner.agreed();
        AppRunner.holdSession("1");
        Activity host = AppRunner.start(AppRunner.intent(ProtocolActivity.class.getName(), ""));
        AppRunner.settle();
        JSONObject order = new JSONObject().put("gateway_url", "https://" + AppRunner.server.authority() + "/?token=t1");
        JSONObject[] result = new JSONObject[1];
        SecurePayService.securePay(host, order.toString(), 1, r -> result[0] = r, false);
        AppRunner.settle();
        Intent list = null;
        for (Intent next = AppRunner.nextStarted(); next != null; next = AppRunner.nextStarted()) {
            if (next.getComponent() != null && PayBankListActivity.class.getName().equals(next.getComponent().getClassName())) {
                list = next;
            }
        }
        assertNotNull("the pay init opened no card list, result " + result[0], list);
        assertEquals(1, PaymentSession.getCards().size());
        assertFalse(AppRunner.start(list).isFinishing());
        Intent more = new Intent(host, MoreActivity.class).putExtra("type", SecurePayConstants.WEBVIEW_URL_TYPE_MORE);
        Intent changeMob = new Intent(host, ChangeMobBindActivity.class).putExtra("bankcard", PaymentSession.getCards().get(0));
        for (Intent screen : new Intent[]{more, changeMob}) {
            assertFalse(screen.getComponent().getClassName(), AppRunner.start(screen).isFinishing());
        }
        // A new card: its number looks the bank up (cardPreCheck.htm.json), "next" starts the signing
        // (signinit.htm.json), which opens the signing screen on the session's card.
        Activity newCard = AppRunner.start(new Intent(host, PaySignActivity.class));
        AppRunner.type(newCard, "请输入银行卡号", "6222020000001234");
        AppRunner.settle();
        AppRunner.clickText(newCard, "下一步");
        AppRunner.settle();
        Intent sign = AppRunner.nextStarted();
        assertEquals(SignCardActivity.class.getName(), sign == null ? null : sign.getComponent().getClassName());
        assertFalse(AppRunner.start(sign).isFinishing());
        assertEquals("a pay result reached the merchant", null, result[0]);
    }

    /**
     * The wallet's password screens, for a signed-in user with a bound phone: the pay prompt asks whether a
     * password is set (server-data/npp_common_web/account/ynActivePayPassword.json: it is) and shows its pad;
     * the security page's "set_psw" route opens the set-password form, which first asks for the SMS code.
     */
    @Test
    public void walletPasswordPromptAndSetPasswordForm() throws Exception {
        System.setProperty(ApiServer.DATA_PROPERTY, new File(PayTest.class.getResource("/server-data").toURI()).getPath());
        android.app.Application app = AppRunner.startApp();
        AppRunner.agreed();
        AppRunner.signedIn(true);
        Activity prompt = AppRunner.start(InputPswActivity.buildIntentWithCallback(app, "钱包支付", "请输入支付密码，以验证身份", "确认支付", (status, psw) -> { }));
        AppRunner.settle();
        assertFalse(prompt.isFinishing());
        assertEquals(View.VISIBLE, prompt.findViewById(com.cyrotec.app.sdk.pay.R.id.container).getVisibility());
        while (AppRunner.nextStarted() != null) {
        }
        PluginWorkHelper.jump("set_psw?action=ACTION_SET_PSW");
        AppRunner.settle();
        Intent form = AppRunner.nextStarted();
        assertEquals(PswInputTwiceActivity.class.getName(), form.getComponent().getClassName());
        Activity set = AppRunner.start(form);
        AppRunner.settle();
        assertEquals(View.VISIBLE, set.findViewById(com.cyrotec.app.sdk.pay.R.id.layout_set_psw).getVisibility());
        assertEquals(GetCaptchaActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }
}
