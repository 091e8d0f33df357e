/*
 * Shows the session's bank cards in a list and lets the user act on the card they tap. onCreate
 * builds the view, startMoreActivity fills the adapter from PaymentSession, and initListeners then
 * wires the back button, close button and row clicks. A tap stores the row in selectedCard and
 * opens an action dialog whose listener objects each receive this activity. The package-private
 * methods (showDeleteDialog, startChangeMobile, refreshCards, unbindCard) are left for code in the
 * same package. startChangeMobile opens ChangeMobBindActivity with request code 2, and
 * onActivityResult copies the returned "bind_mob" value onto the selected card.
 */
package com.garlevel.securepay.token.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.garlevel.securepay.token.adapter.CardListAdapter;
import com.garlevel.securepay.token.adapter.CardListItem;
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
public class BankcardManageActivity extends BaseActivity implements OnItemClickListener {
	private ListView listView;
	private CardListAdapter adapter;
	/**
	 * Kept so the unbind confirmation can be dismissed before a new one replaces it, and again in
	 * onDestroy.
	 */
	MessageDialog deleteDialog = null;

	/**
	 * Set on every row click; startChangeMobile and onActivityResult dereference it, so a click
	 * must come before either runs.
	 */
	CardListItem selectedCard;
	MessageDialog actionDialog = null;

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Passes each touch to the gesture instrumentation first; the result comes only from the
		// normal dispatch.
		NBSGestureInstrument.dispatchTouchEvent(motionEvent);
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2 is the request code startChangeMobile uses; other codes, cancelled results and a null
		// Intent leave the card unchanged.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			if (data != null) {
				String cardMobile = data.getStringExtra("bind_mob");
				// The "bind_mob" string is stored with setCardType on the card of the last tapped
				// row.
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
		// Must run after startMoreActivity, which looks up listView; with the order reversed,
		// setOnItemClickListener is called on null.
		initListeners();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are handed to dismissSafely even when no row was ever clicked and they are
		// still null.
		UiHelper.dismissSafely(deleteDialog);
		UiHelper.dismissSafely(actionDialog);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position);
		this.selectedCard = adapter.getItemAt(position);
		// Any dialog still open from an earlier tap is dismissed before the field is overwritten,
		// so the old dialog cannot be left unreachable while still showing.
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
		// The session value from getUserPhone chooses the dialog variant: "1" or "8" gets
		// ALT_CARD_OPTION as the positive text, and any other value, null included, gets
		// UNBIND_CARD. Each variant has its own listener pair.
		if ("1".equals(type) || "8".equals(type)) {
			title = Texts.CARD_OPTIONS;
			ln = new BankcardManageClickListener(this);
			positive = Texts.ALT_CARD_OPTION;
			eln = new BankcardManageReloadListener(this);
		} else {
			ln = new BankcardManageDeleteListener(this);
			positive = Texts.UNBIND_CARD;
			eln = new BankcardManageRetryListener(this);
		}

		// Both variants pass TITLE_CHANGE_MOBILE as the last label.
		actionDialog = DialogFactory.createCustomDialog(this, title, ln, positive, eln, Texts.TITLE_CHANGE_MOBILE);
	}

	private void startMoreActivity() {
		// 0 clears any drawable on the title text (see BaseActivity.setTitleIcon).
		setTitleIcon(0);
		setTitle(Texts.TITLE_BANKCARD_MANAGE);

		listView = (ListView) this.findViewById(ViewIds.viewId100501);
		adapter = new CardListAdapter(this);
		listView.setAdapter(adapter);

		// Fills the list once at creation from the session's card list.
		refreshCards();
	}

	private void initListeners() {
		setupBackButton();
		setupCloseButton();
		listView.setOnItemClickListener(this);
	}

	final void showDeleteDialog(BankCard card) {
		// The confirmation dialog gets a single listener, which is built with the card to unbind.
		UiHelper.dismissSafely(deleteDialog);
		deleteDialog = DialogFactory.createCustomDialog(this, Texts.UNBIND_CONFIRM, null, null,
			new BankcardManageItemListener(this, card), Texts.UNBIND_CARD);
	}

	final void startChangeMobile() {
		Intent intent = new Intent(this, ChangeMobBindActivity.class);
		// Sent as the "bankcard" extra, which ChangeMobBindActivity reads back with
		// getParcelableExtra.
		intent.putExtra("bankcard", selectedCard.card);

		startActivityForResult(intent, 2);
	}

	final void refreshCards() {
		// When the session has no list (null), the adapter keeps whatever cards it already shows.
		if (PaymentSession.getCards() != null) {
			adapter.setCards(PaymentSession.getCards());
		}
	}

	final void unbindCard(BankCard card) {

		// If a put throws, the trace is printed and the task still runs with the fields added
		// before the failure.
		JSONObject object = new JSONObject();
		TokenInfo tokenInfo = PaymentSession.getTokenInfo();
		try {
			object.put("oid_partner", PaymentSession.getOrderNo());
			object.put("api_version", "1.0");
			object.put("user_id", PaymentSession.getOrderAmount());
			// getToken is called directly, so the session must hold token info before an unbind
			// starts.
			object.put("token", tokenInfo.getToken());
			object.put("no_agree", card.getPhone());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The task receives the activity twice, the UNBINDING text and the card, and gets the
		// request as a one-element array.
		new BankcardManageDeleteCallback(this, this, Texts.UNBINDING, card).execute(new JSONObject[] { object });
	}
}
