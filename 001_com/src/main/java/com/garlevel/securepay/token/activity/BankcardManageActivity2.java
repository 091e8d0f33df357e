/*
 * Manages the session's bank cards like BankcardManageActivity, but in a swipeable list whose
 * adapter is sized from the screen width. Startup runs in this order: view, title, list and
 * adapter, refreshCards, listeners. Tapping a row records it in selectedCard and rebuilds the
 * action dialog from one of two listener sets, chosen by a session value. Changing the mobile
 * number goes through ChangeMobBindActivity under request code 2. On return, the "bind_mob" result
 * is written to the recorded card. Unbinding posts a JSON request through an async task that is
 * given the card.
 */
package com.garlevel.securepay.token.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.garlevel.securepay.token.adapter.SwipeCardAdapter;
import com.garlevel.securepay.token.adapter.SwipeItem;
import com.garlevel.securepay.token.model.BankCard;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.Texts;
import com.garlevel.securepay.token.model.TokenInfo;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.view.BankcardManageView;
import com.garlevel.securepay.token.widget.dialog.DialogFactory;
import com.garlevel.securepay.token.widget.dialog.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BankcardManageActivity2 extends BaseActivity implements OnItemClickListener {
	private ListView listView;
	private SwipeCardAdapter adapter;
	/**
	 * Holds the current unbind confirmation so it can be closed before replacement and when the
	 * activity is destroyed.
	 */
	MessageDialog deleteDialog = null;

	/**
	 * Only a row click assigns this; both startChangeMobile and onActivityResult read its card
	 * without a null check.
	 */
	SwipeItem selectedCard;
	MessageDialog actionDialog = null;

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Gesture instrumentation sees each event before normal dispatch decides the return value.
		NBSGestureInstrument.dispatchTouchEvent(motionEvent);
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 2 with a non-null Intent changes the card.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			if (data != null) {
				String cardMobile = data.getStringExtra("bind_mob");
				// The new "bind_mob" value is written with setCardType onto the recorded card.
				selectedCard.card.setCardType(cardMobile);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		BankcardManageView bankcardmanageview = new BankcardManageView(this);
		setContentView(bankcardmanageview);

		// 初始化
		startMoreActivity();
		// listView is only assigned in startMoreActivity, so this call has to come after it.
		initListeners();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dismissSafely is given the fields as they are, possibly null when no dialog was ever
		// shown.
		UiHelper.dismissSafely(deleteDialog);
		UiHelper.dismissSafely(actionDialog);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position);
		// position indexes the swipe adapter's items.
		this.selectedCard = adapter.getItemAt(position);
		// Closes a dialog left from a previous tap before showActionDialog assigns a new one.
		UiHelper.dismissSafely(actionDialog);
		showActionDialog();
		NBSActionInstrumentation.onItemClickExit();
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

	private void showActionDialog() {
		String type = PaymentSession.getUserPhone();
		String title = Texts.CARD_OPTIONS;

		View.OnClickListener ln;
		String positive;
		View.OnClickListener eln;
		// "1" or "8" from getUserPhone selects the ALT_CARD_OPTION variant; every other value,
		// including null, selects UNBIND_CARD with the other two listeners.
		if ("1".equals(type) || "8".equals(type)) {
			title = Texts.CARD_OPTIONS;
			ln = new BankcardManage2DeleteListener(this);
			positive = Texts.ALT_CARD_OPTION;
			eln = new BankcardManage2ReloadListener(this);
		} else {
			ln = new BankcardManage2SubmitListener(this);
			positive = Texts.UNBIND_CARD;
			eln = new BankcardManage2RetryListener(this);
		}

		// Both branches use the same trailing label, TITLE_CHANGE_MOBILE.
		actionDialog = DialogFactory.createCustomDialog(this, title, ln, positive, eln, Texts.TITLE_CHANGE_MOBILE);
	}

	private void startMoreActivity() {
		setTitleIcon(0);
		setTitle(Texts.TITLE_BANKCARD_MANAGE);

		listView = (ListView) this.findViewById(ViewIds.viewId100501);
		// The default display's width in pixels goes to SwipeCardAdapter. In
		// BankcardManageActivity, CardListAdapter takes only the context.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		adapter = new SwipeCardAdapter(this, metrics.widthPixels);
		listView.setAdapter(adapter);
		// Loads the session's cards into the new adapter.
		refreshCards();
	}

	private void initListeners() {
		setupBackButton();
		setupCloseButton();
		listView.setOnItemClickListener(this);
	}

	final void showDeleteDialog(BankCard card) {
		// Closes any earlier confirmation; the new one has only the card-bound listener.
		UiHelper.dismissSafely(deleteDialog);
		deleteDialog = DialogFactory.createCustomDialog(this, Texts.UNBIND_CONFIRM, null, null,
				new BankcardManage2ItemListener(this, card), Texts.UNBIND_CARD);
	}

	final void startChangeMobile() {
		Intent intent = new Intent(this, ChangeMobBindActivity.class);
		// ChangeMobBindActivity reads this "bankcard" parcelable in fillCardInfo.
		intent.putExtra("bankcard", selectedCard.card);

		startActivityForResult(intent, 2);
	}

	final void refreshCards() {
		// A null session list leaves the adapter's current cards in place.
		if (PaymentSession.getCards() != null) {
			adapter.setCards(PaymentSession.getCards());
		}
	}

	final void unbindCard(BankCard card) {

		// A JSONException is only printed, so the request is still sent, missing the fields after
		// the failing put.
		JSONObject object = new JSONObject();
		TokenInfo tokenInfo = PaymentSession.getTokenInfo();
		try {
			object.put("oid_partner", PaymentSession.getOrderNo());
			object.put("api_version", "1.0");
			object.put("user_id", PaymentSession.getOrderAmount());
			// tokenInfo is dereferenced without a check, so the session must already hold it.
			object.put("token", tokenInfo.getToken());
			object.put("no_agree", card.getPhone());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request is executed as a one-element array; the callback also receives the activity,
		// the UNBINDING text and the card.
		new BankcardManage2DeleteCallback(this, this, Texts.UNBINDING, card).execute(new JSONObject[] { object });
	}
}
