/*
 * Binds a new mobile number to one card, which arrives as the "bankcard" extra. The user enters
 * the number and an SMS code. Get-code validates the number, sends a GetCodeTask request and
 * starts the countdown. Submit validates the code and sends it through ChangeMobBindCallback. The
 * code field's length and type, and submitCode's length check, both depend on whether
 * PaymentSession.getTokenUrl() is "disable", so the two must change together. countDownTimer is
 * created at the end of onCreate, so updateSubmitButton, which reads it, must not run earlier.
 */
package com.garlevel.securepay.token.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevel.base.util.ToastUtil;
import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.Texts;
import com.garlevel.securepay.token.model.TokenInfo;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.util.Validator;
import com.garlevel.securepay.token.view.ChangeMobBindView;
import com.garlevel.securepay.token.widget.CodeEditText;
import com.garlevel.securepay.token.widget.CountdownListener;
import com.garlevel.securepay.token.widget.CountdownTimer;
import com.garlevel.securepay.token.widget.dialog.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ChangeMobBindActivity extends BaseActivity {
	/**
	 * Replaced in fillCardInfo by the extra, and becomes null when the extra is absent; submitCode
	 * then returns without sending.
	 */
	BankCard card = new BankCard();
	private TextView cardNameView;
	private TextView cardTailView;
	EditText mobileInput;
	CodeEditText codeInput;
	Button submitButton;
	private Button getCodeButton;
	MessageDialog dialog;

	private CountdownTimer countDownTimer = null;
	/**
	 * Created with the activity and attached to the timer in onCreate.
	 */
	CountdownListener timerCallback = new TimerCallbackImpl(this);

	/**
	 * When non-empty, submitCode sends this as "no_agree" instead of card.getPhone().
	 */
	String noAgreeOverride;
	private ImageView closeButton;

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		NBSGestureInstrument.dispatchTouchEvent(motionEvent);
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		ChangeMobBindView changemobbindview = new ChangeMobBindView(this);
		setContentView(changemobbindview);

		// 初始化
		startMoreActivity();
		initListeners();
		fillCardInfo();
		countDownTimer = new CountdownTimer();
		countDownTimer.setListener(timerCallback);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown is cancelled only if it is still running (see cancelCountDown).
		UiHelper.dismissSafely(dialog);

		// 倒计时取消
		cancelCountDown();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSAppInstrumentation.activityStop(this);
		super.onStop();
	}

	private void startMoreActivity() {
		setTitleIcon(0);
		setTitle(Texts.TITLE_CHANGE_MOBILE);

		// 初始化
		cardNameView = (TextView) this.findViewById(ViewIds.viewId101801);
		cardTailView = (TextView) this.findViewById(ViewIds.viewId101802);
		mobileInput = (EditText) this.findViewById(ViewIds.viewId100116);
		codeInput = (CodeEditText) this.findViewById(ViewIds.viewId100121);
		// Must agree with submitCode. Any mode other than "disable" allows 6 numeric characters;
		// "disable" allows up to 10 text characters.
		if (!"disable".equals(PaymentSession.getTokenUrl())) {
			// Example: outside "disable" mode, typing "1234567" stops at "123456"; in "disable"
			// mode an 11-character entry stops at 10.
			InputFilter[] filters = { new InputFilter.LengthFilter(6) };
			codeInput.setFilters(filters);
			codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			InputFilter[] filters = { new InputFilter.LengthFilter(10) };
			codeInput.setFilters(filters);
			codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		submitButton = (Button) this.findViewById(ViewIds.viewId100123);
		getCodeButton = (Button) this.findViewById(ViewIds.viewId100124);
		closeButton = (ImageView) this.findViewById(ViewIds.viewId100002);
		// Requires the layout to have viewId100002, since setVisibility is called without a null
		// check.
		closeButton.setVisibility(ImageView.GONE);
	}

	// 获得输入卡信息
	private void fillCardInfo() {
		if (getIntent() != null) {
			// A missing extra gives null, and the card views keep their defaults.
			card = getIntent().getParcelableExtra("bankcard");
			if (card == null) {
				return;
			}

			cardNameView.setText(card.getBankCode());

			String name = card.getBankName();
			// With no bank name, getCardNo "0" gives 借记卡 (debit card) and "1" gives 信用卡 (credit
			// card). Any other value leaves name as it was, and a null name is printed as "null".
			if (TextUtils.isEmpty(name)) {
				String cardType = card.getCardNo();
				if ("0".equals(cardType)) {
					name = "借记卡";
				} else if ("1".equals(cardType)) {
					name = "信用卡";
				}
			}
			String number = null;
			// The expiry-date field is preferred; the card-brand field is used only when it is
			// empty. Either way, only the last four characters are shown.
			if (TextUtils.isEmpty(card.getExpiryDate())) {
				number = card.getCardBrand();
			} else {
				number = card.getExpiryDate();
			}

			cardTailView.setText(name + " | 尾号" + UiHelper.getLastFour(number));
			requestViewFocus(mobileInput);
		}
	}

	// 初始化事件
	private void initListeners() {
		// 后退按钮
		setupBackButton();
		mobileInput.addTextChangedListener(new ChangeMobTextWatcher(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		submitButton.setOnClickListener(new ChangeMobSubmitListener(this));
		getCodeButton.setOnClickListener(new ChangeMobRefreshListener(this));
	}

	final void submitCode() {
		if (card == null) {
			return;
		}

		// Spaces are stripped first, so "123 456" counts as 6 characters.
		String code = codeInput.getText().toString().replace(" ", "");
		// six-digit code unless the token mode is "disable"
		boolean isAmex = false;
		if (!"disable".equals(PaymentSession.getTokenUrl())) {
			isAmex = true;
		}
		// Example: outside "disable" mode, "12345" is rejected and "123456" passes. In "disable"
		// mode, "123" is rejected and lengths 4 to 10 pass.
		if (TextUtils.isEmpty(code) || isAmex && code.length() != 6 || !isAmex && code.length() < 4 || !isAmex && code.length() > 10) {
			ToastUtil.showToast(this, "请输入正确的短信验证码", Toast.LENGTH_SHORT);
			return;
		}

		String noAgree = card.getPhone();
		if (!TextUtils.isEmpty(noAgreeOverride)) {
			noAgree = noAgreeOverride;
		}

		JSONObject object = new JSONObject();
		TokenInfo tokenInfo = PaymentSession.getTokenInfo();
		try {
			object.put("oid_partner", PaymentSession.getOrderNo());
			object.put("api_version", "1.0");
			object.put("user_id", PaymentSession.getOrderAmount());
			object.put("token", tokenInfo.getToken());
			object.put("no_agree", noAgree);
			object.put("verify_code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request carries the same session fields as requestCode plus "verify_code"; the
		// callback handles the response.
		new ChangeMobBindCallback(this, this, "处理中...").execute(new JSONObject[] { object });
	}

	/**
	 * Sets only getCodeButton's enabled state.
	 */
	final void updateSubmitButton() {
		String mobile = mobileInput.getText().toString().replace(" ", "");
		boolean flag = false;
		// Get-code is enabled only while no countdown is running and the mobile field is non-blank.
		if (countDownTimer.isFinished() && !UiHelper.isBlank(mobile)) {
			flag = true;
		}
		getCodeButton.setEnabled(flag);
	}

	/**
	 * Sets only submitButton's enabled state. Despite its name, the local variable holds the code
	 * field's text.
	 */
	final void updateGetCodeButton() {
		String mobile = codeInput.getText().toString().replace(" ", "");
		boolean flag = false;
		// checkMobile runs first and shows the INVALID_MOBILE toast on every call while the number
		// is invalid.
		if (checkMobile() && !UiHelper.isBlank(mobile)) {
			flag = true;
		}
		submitButton.setEnabled(flag);
	}

	private boolean checkMobile() {
		// 检查手机号
		String mobile = mobileInput.getText().toString().replace(" ", "");
		if (!Validator.isPhoneNumber(mobile)) {
			UiHelper.showToast(this, Texts.INVALID_MOBILE, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	final void cancelCountDown() {
		// The null check covers destruction before onCreate reached the line that creates the
		// timer.
		if (countDownTimer != null && !countDownTimer.isFinished()) {
			countDownTimer.cancel();
		}
	}

	final void requestCode() {
		String mobile = mobileInput.getText().toString().replace(" ", "");
		// The same phone check as checkMobile, repeated here so that an invalid number returns
		// before any request is built.
		if (!Validator.isPhoneNumber(mobile)) {
			UiHelper.showToast(this, Texts.INVALID_MOBILE, Toast.LENGTH_SHORT);
			return;
		}

		JSONObject object = new JSONObject();
		TokenInfo tokenInfo = PaymentSession.getTokenInfo();
		try {
			object.put("oid_partner", PaymentSession.getOrderNo());
			object.put("api_version", "1.0");
			object.put("user_id", PaymentSession.getOrderAmount());
			object.put("token", tokenInfo.getToken());
			// "no_agree" is sent only when a card is present and its phone value is non-empty.
			if (card != null && !TextUtils.isEmpty(card.getPhone())) {
				object.put("no_agree", card.getPhone());
			}
			object.put("bind_mob", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new GetCodeTask(this, this, "处理中...").execute(new JSONObject[] { object });
		// The countdown starts as soon as the task is launched, whatever the task's result.
		countDownTimer.start();
	}

	private void requestViewFocus(View view) {
		// Focusable in touch mode lets requestFocus succeed on touch devices.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	final void updateCardMobile(List<BankCard> cards, BankCard card) {
		// Every list item whose getPhone equals the given card's gets that card's card type. For
		// example, two entries sharing the value are both updated. Each item's getPhone must be
		// non-null, since equals is called on it.
		if (cards != null && cards.size() > 0 && card != null) {
			for (BankCard itemCard : cards) {
				if (itemCard != null && itemCard.getPhone().equals(card.getPhone())) {
					itemCard.setCardType(card.getCardType());
				}
			}
		}
	}
}
