/*
 * Binds a list of receiving bank account entities to rows of a classic list view, reusing each
 * row's child views through a holder stored on the row. The two mode flags given at construction
 * decide how every row looks and acts. In trading mode a row can be chosen only when its account
 * passes the audit check, and a click hands the account back through the receiving account
 * manager. Otherwise, audited accounts that are not the default show a set-as-default action, and
 * a click opens the account detail screen for a result. setEntities swaps the backing list and
 * redraws the rows.
 */
package com.cyrotec.app.sdk.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.sdk.pay.activity.ReceivingBankAccountDetailActivity;
import com.cyrotec.app.sdk.pay.view.ReceivingBankAccountView;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.ReceivingBankAccountManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class ReceivingBankAccountListAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Picks the trading layout in ViewHoler.bind and the return-selected-account path on row
	 * click; it is fixed after construction.
	 */
	private boolean tradingMode = false;
	/**
	 * Matters only in trading mode, where it tightens the pass rule to flags equal to 3 and picks
	 * the seller wording for the pending status.
	 */
	private boolean sellerMode = false;
	/**
	 * Read directly by getCount, getItem and getView; it must not be null, because getCount calls
	 * size on it with no check.
	 */
	private List<MyReceivingBankAccountEntity> entities;

	public ReceivingBankAccountListAdapter(Activity activity,
                                           List<MyReceivingBankAccountEntity> entities, boolean sellerMode, boolean isTrading) {
		this.activity = activity;
		this.entities = entities;
		this.sellerMode = sellerMode;
		this.tradingMode = isTrading;
	}

	/**
	 * Replaces the list reference itself rather than copying items, then notifies so the visible
	 * rows are rebound.
	 */
	public void setEntities(List<MyReceivingBankAccountEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int arg0) {
		return entities.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the id, so an id follows the position, not the account, when
		// setEntities reorders items.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;
		// A null convertView means no row is free for reuse, so one is inflated, its child views
		// are looked up once and kept in a holder stored as the view's tag; a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.bank_item, null);
			viewHoler = new ViewHoler();
			viewHoler.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.row_layout);
			viewHoler.accountView = (ReceivingBankAccountView) convertView
					.findViewById(R.id.receiving_bank_account_item);
			viewHoler.statusText = (TextView) convertView
					.findViewById(R.id.status);
			viewHoler.backgroundLayout = (RelativeLayout) convertView
					.findViewById(R.id.background_layout);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		// Binding runs on every call, new or recycled, so bind must set every view state the row
		// relies on for the entity at this position.
		viewHoler.bind(entities.get(position));

		return convertView;
	}

	private class ViewHoler {
		private
		@Nullable
		RelativeLayout itemLayout;

		public void bind(final MyReceivingBankAccountEntity entity) {


			// Flags below 2 count as still under audit; for example flags 1 needs auditing, while
			// flags 2 or 3 does not.
			boolean needAuditing = entity.getFlags() < 2;

			if (tradingMode) {
				accountView.fillViewInList(entity, false, false);

				// 交易模式：认证通过的账号可点击选择，未通过的账号不可点击；
				// 卖家模式下只有 flags 为 3 的账号算作通过
				boolean pass = !needAuditing;
				// In seller mode the general rule is overridden, so flags 2 no longer passes and
				// only 3 does.
				if (sellerMode) {
					pass = entity.getFlags() == 3;
				}
				if (pass) {

					statusText.setVisibility(View.VISIBLE);
					statusText.setText(BaseYMTApp.getInstance().getString(R.string.on_trading));
					statusText.setClickable(false);
					itemLayout.setEnabled(true);

					statusText.setTextColor(statusText.getContext()
							.getResources()
							.getColor(R.color.text_color_important));

					backgroundLayout
							.setBackgroundResource(R.drawable.border_bottom_line_bg);
				} else {
					statusText.setVisibility(View.VISIBLE);
					statusText.setClickable(false);
					if (sellerMode) {
						statusText.setText(BaseYMTApp.getInstance().getString(R.string.wait_auditing));
					} else {
						statusText.setText(BaseYMTApp.getInstance().getString(R.string.add_card_audit_waiting));
					}
					statusText.setTextColor(statusText.getContext()
							.getResources()
							.getColor(R.color.text_color_less_important));
					// Disabling the row stops the click listener set below from firing, so an
					// unaudited account cannot be returned as the selection.
					itemLayout.setEnabled(false);

					backgroundLayout
							.setBackgroundResource(R.drawable.border_bottom_line_bg_not_pass_card);

				}

			} else {

				accountView.fillViewInList(entity, true, false);

				// The set-as-default action appears only for an audited account that is not
				// already the default; in every other case the status text is hidden.
				if (!entity.isDefaultAccount() && !needAuditing) {

					statusText.setVisibility(View.VISIBLE);
					statusText.setText(BaseYMTApp.getInstance().getString(R.string.set_it_as_acquiescence));
					statusText
							.setOnClickListener(new BankItemActionOnclickListener(
									entity));

				} else {
					statusText.setVisibility(View.GONE);
				}
			}
			// Set on every bind so that a recycled row always carries a listener for its current
			// entity rather than one from an earlier position.
			itemLayout
					.setOnClickListener(new BankItemOnclickListener(entity));
		}

		private
		@Nullable
		ReceivingBankAccountView accountView;
		private
		@Nullable
		TextView statusText;
		private
		@Nullable
		RelativeLayout backgroundLayout;

		@NBSInstrumented
		private class BankItemOnclickListener implements View.OnClickListener {

			private MyReceivingBankAccountEntity entity;

			public BankItemOnclickListener(MyReceivingBankAccountEntity entity) {
				this.entity = entity;

			}

			@Override
			public void onClick(View v) {
				// Fast repeat clicks are dropped before any reporting or navigation, keyed by this
				// listener's hash code and the clicked view.
				if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/sdk/pay/adapter/ReceivingBankAccountListAdapter$ViewHoler$BankItemOnclickListener");
				if (tradingMode) {
					StatServiceUtil.reportEventSimple("trading_set_bank_account");
					// When the host is a plugin activity, the account is returned through the
					// activity it exposes via getActivity; any other host activity is passed
					// directly.
					if (activity instanceof YmtPluginActivity) {
						PageEventActivity bindActivity = (YmtPluginActivity) activity;

						ReceivingBankAccountManager.getInstance()
								.returnSelectedAccount(bindActivity.getActivity(), entity);
					} else {
						ReceivingBankAccountManager.getInstance()
								.returnSelectedAccount(activity, entity);
					}
				} else {
					StatServiceUtil.reportEventSimple("bank_account_detail");
					// Opens the detail screen with request code 98, so the host activity's
					// onActivityResult receives the outcome under that code.
					activity.startActivityForResult(ReceivingBankAccountDetailActivity
							.createIntent(activity
									.getApplicationContext(), entity, false), 98);
				}

				NBSActionInstrumentation.onClickEventExit();
			}
		}

		@NBSInstrumented
		private class BankItemActionOnclickListener implements View.OnClickListener {

			private MyReceivingBankAccountEntity entity;

			public BankItemActionOnclickListener(
					MyReceivingBankAccountEntity entity) {
				this.entity = entity;

			}

			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
					return;
				}

				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/sdk/pay/adapter/ReceivingBankAccountListAdapter$ViewHoler$BankItemActionOnclickListener");
				// Hands the host activity, the entity, 0 and true to the manager's confirm step
				// for making this account the default.
				ReceivingBankAccountManager.getInstance()
						.confirmSetDefaultBankAccount(activity, entity, 0, true);

				NBSActionInstrumentation.onClickEventExit();
			}

		}
	}


}
