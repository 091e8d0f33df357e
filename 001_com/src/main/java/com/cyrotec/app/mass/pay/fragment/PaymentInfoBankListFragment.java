/*
 * Shows a list of payment accounts, either bank accounts or entries whose bank name contains
 * "支付宝", with a button on each row that copies the account number to the clipboard. In onCreate
 * the root view is inflated once, parentPage is read from the arguments, and loadBankList supplies
 * the data. That data comes from the in-memory cache, else from JSON saved in PayPreferences, else
 * from a background request that later fills the list through updateBankList. When parentPage is
 * 1, tapping a row saves that entry through PaymentManager, returns it to the calling activity as
 * the result and finishes the activity. The lifecycle overrides wrap the super calls in tracing
 * begin and end calls.
 */
package com.cyrotec.app.mass.pay.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.sdk.pay.PayPreferences;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.view.PaymentBankInfoView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账信息银行列表
 */
@PageInfo(business = "tianbei", owner = "王明", pageName = "田贝-示例平台收款银行列表", pageSubtitle = "")
public class PaymentInfoBankListFragment extends YmtPluginFragment {
	/**
	 * Bundle key written by createArguments and read back in onCreate.
	 */
	private static final String PARENT_PAGE = "parent_page";
	public NBSTraceUnit traceUnit;
	/**
	 * Inflated once in onCreate and handed out by every onCreateView call, so the list and its
	 * adapter outlive view recreation.
	 */
	private View rootView;
	private ListView listView;

	private List<YmtPaymentBankInfoEntity> bankList;
	private PaymentBankListAdapter adapter;
	/**
	 * In-memory copy of the list; once it is non-null, loadBankList returns it without reading
	 * preferences or starting a request.
	 */
	List<YmtPaymentBankInfoEntity> cachedBankList;

	/**
	 * Only the value 1 makes rows selectable; any other value gives rows a transparent background
	 * and no row click listener.
	 */
	private int parentPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.cyrotec.app.mass.pay.fragment.PaymentInfoBankListFragment", container);
		// A View can have only one parent, so the reused rootView is detached from its previous
		// container before it is returned again; re-adding an attached view throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		View view = rootView;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.cyrotec.app.mass.pay.fragment.PaymentInfoBankListFragment");
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		// Inflated without a parent, so the inflated root gets no layout params from a container;
		// the next line sets match-parent params explicitly.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_payment_bank_list, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		Bundle arguments = getArguments();
		if (null != arguments) {
			// Bundle.getInt yields 0 when the key is absent, so arguments without PARENT_PAGE set
			// parentPage to 0, not the default 1.
			parentPage = arguments.getInt(PARENT_PAGE);
		}
		listView = (ListView) rootView.findViewById(R.id.list);
		listView.setDividerHeight(DisplayUtil.dpToPx(9.0f));
		// This may return an empty placeholder while a fetch is running; the adapter keeps that
		// list until updateBankList replaces it.
		bankList = loadBankList(this);
		adapter = new PaymentBankListAdapter(getActivity(), bankList);
		listView.setAdapter(adapter);
		if (bankList != null && bankList.size() > 0) {
			updateBankList(bankList);
		}
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	/**
	 * 读取缓存的银行列表,没有缓存时异步拉取
	 */
	public List<YmtPaymentBankInfoEntity> loadBankList(final PaymentInfoBankListFragment fragment) {
		// Checked before the preferences, so a list fetched earlier in this fragment's life is
		// reused as it is.
		if (cachedBankList != null) {
			return cachedBankList;
		}

		String json = PayPreferences.getInstance().getBankInfo();
		if (!TextUtils.isEmpty(json)) {
			// The saved preference holds a whole serialized PaymentBankListResponse; only its
			// result list is kept.
			PaymentApi.PaymentBankListResponse bankListResponse = NBSGsonInstrumentation.fromJson(new Gson(), json, PaymentApi.PaymentBankListResponse.class);
			cachedBankList = bankListResponse.getResult();
			if (cachedBankList != null && cachedBankList.size() > 0) {
				return cachedBankList;
			}
		}

		// The task shows a progress dialog, makes the request off the main thread, then dismisses
		// the dialog and pushes the result into the adapter.
		new AsyncTask<Void, Void, PaymentApi.PaymentBankListResponse>() {

			@Override
			protected void onPreExecute() {
				// The host activity must be a YmtPluginActivity, because the cast is unchecked.
				if (fragment != null) {
					((YmtPluginActivity) fragment.getActivity()).showProgressDialog();
				}
			}

			@Override
			protected PaymentApi.PaymentBankListResponse doInBackground(Void... voids) {
				PaymentApi.PaymentBankListRequest paymentBankListRequest = new PaymentApi.PaymentBankListRequest();
				PaymentApi.PaymentBankListResponse fetchSynchronized = api.fetchSynchronized(paymentBankListRequest);
				// A status error becomes null, which onPostExecute treats as "nothing to show".
				return !fetchSynchronized.isStatusError() ? fetchSynchronized : null;
			}

			@Override
			protected void onPostExecute(PaymentApi.PaymentBankListResponse fetchSynchronized) {
				// The activity is checked again because the fragment can be detached while the
				// request runs.
				if (fragment != null && fragment.getActivity() != null) {
					((YmtPluginActivity) fragment.getActivity()).dismissProgressDialog();
				}
				// On failure the empty placeholder stays shown and cachedBankList is not set by
				// this callback, so the next loadBankList call reaches the preferences and network
				// again.
				if (fetchSynchronized == null) return;
				cachedBankList = fetchSynchronized.getResult();
				fragment.updateBankList(fetchSynchronized.getResult());
			}
		}.execute();
		// Returned at once while the request runs; the real rows arrive later through
		// updateBankList.
		return new ArrayList<>();
	}

	/**
	 * 展示转账信息的银行列表
	 */
	public void updateBankList(List<YmtPaymentBankInfoEntity> bankList) {
		// Both the fragment's list and the adapter's list are replaced; setItems calls
		// notifyDataSetChanged so the ListView redraws.
		this.bankList = bankList;
		adapter.setItems(bankList);
	}

	/**
	 * Builds the arguments bundle that onCreate reads parentPage from.
	 */
	public static Bundle createArguments(int parentPage) {
		Bundle bundle = new Bundle();
		bundle.putInt(PARENT_PAGE, parentPage);
		return bundle;
	}

	private class PaymentBankListAdapter extends BaseAdapter {

		/**
		 * With getViewTypeCount returning 2, the ListView recycles rows per type, so a convertView
		 * passed to getView always has the tag class of its type and the casts in getView hold.
		 */
		private static final int TYPE_BANK = 0;
		private static final int TYPE_ALIPAY = 1;
		private Context context;
		private List<YmtPaymentBankInfoEntity> bankList;

		public PaymentBankListAdapter(Context context, List<YmtPaymentBankInfoEntity> list) {
			this.context = context;
			bankList = list;
		}

		public void setItems(List<YmtPaymentBankInfoEntity> list) {
			bankList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows zero rows instead of failing.
			return bankList != null ? bankList.size() : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The row type depends only on a substring of the bank name; a name containing "支付宝"
			// anywhere gets the second layout, and every other name gets the bank layout.
			return bankList.get(position).getBank_name().contains("支付宝") ? TYPE_ALIPAY : TYPE_BANK;
		}

		@Override
		public Object getItem(int position) {
			// Rows read bankList directly, so getItem and getItemId are not used for binding.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder bankHolder;
			ViewHolderAliPay aliPayHolder;
			if (type == TYPE_BANK) {
				YmtPaymentBankInfoEntity entity = bankList.get(position);
				if (convertView == null) {
					// A new row is inflated only when no recycled view exists; the holder is then
					// stored as the view's tag so later recycling skips the findViewById lookups.
					convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_bank_info, null);
					bankHolder = new ViewHolder();
					bankHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout_item);
					bankHolder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
					bankHolder.bankInfoView = (PaymentBankInfoView) convertView.findViewById(R.id.bank_info_view);
					bankHolder.copyButton = (Button) convertView.findViewById(R.id.copy_button);
					convertView.setTag(bankHolder);
				} else {
					bankHolder = (ViewHolder) convertView.getTag();
				}
				// bind runs on every call because a recycled row may show a different entity, so
				// its listeners and texts must be replaced.
				bankHolder.bind(entity);
			} else if (type == TYPE_ALIPAY) {
				YmtPaymentBankInfoEntity entity = bankList.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_alipay_info, null);
					aliPayHolder = new ViewHolderAliPay();
					aliPayHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout_alipay_item);
					aliPayHolder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
					aliPayHolder.receiverName = (TextView) convertView.findViewById(R.id.receiver_name);
					aliPayHolder.bankAccount = (TextView) convertView.findViewById(R.id.bank_account);
					aliPayHolder.copyButton = (Button) convertView.findViewById(R.id.copy_button);
					convertView.setTag(aliPayHolder);
				} else {
					aliPayHolder = (ViewHolderAliPay) convertView.getTag();
				}
				aliPayHolder.bind(entity);
			}
			return convertView;
		}

		private class ViewHolder {

			private	LinearLayout layout;
			private TextView bankName;
			private PaymentBankInfoView bankInfoView;
			private Button copyButton;

			public void bind(YmtPaymentBankInfoEntity entity) {
				if (parentPage == 1) {
					layout.setOnClickListener(new BankItemOnclickListener(entity));
				} else {
					// Rows on other pages get no click listener from bind, and their background is
					// made transparent.
					layout.setBackgroundResource(R.color.transparent);
				}
				copyButton.setOnClickListener(new CopyOnclickListener(entity));
				bankName.setText(entity.getBank_name());
				// The left icon comes from the resource id that PaymentManager maps from the
				// entry's bank_id.
				bankName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(PaymentManager.getInstance().getUniversalBank(entity.getBank_id()).id), null, null, null);
				// PaymentBankInfoView fills in the remaining account details for bank rows.
				bankInfoView.fillView(entity);
			}
		}

		private class ViewHolderAliPay {

			private LinearLayout layout;
			private TextView bankName;
			private TextView receiverName;
			private TextView bankAccount;
			private Button copyButton;

			public void bind(YmtPaymentBankInfoEntity entity) {
				if (parentPage == 1) {
					layout.setOnClickListener(new BankItemOnclickListener(entity));
				} else {
					layout.setBackgroundResource(R.color.transparent);
				}
				bankName.setText(entity.getBank_name());
				receiverName.setText(entity.getReceiver_name());
				bankAccount.setText(entity.getBank_account());
				copyButton.setOnClickListener(new CopyOnclickListener(entity));
			}
		}

		/**
		 * Copies the account number of one entry, and records a stat event each time.
		 */
		private class CopyOnclickListener implements View.OnClickListener {
			private YmtPaymentBankInfoEntity entity;

			public CopyOnclickListener(YmtPaymentBankInfoEntity entity) {
				this.entity = entity;
			}

			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				NBSActionInstrumentation.onClickEventEnter(v, this);
				LocalLog.log(v, "com/cyrotec/app/mass/pay/fragment/PaymentInfoBankListFragment$PaymentBankListAdapter$CopyOnclickListener");
				StatServiceUtil.trackEventFull("ymt_bank_list", "action", "copy_bank_no", "", "");
				// The toast is shown before the clipboard is written.
				ToastUtil.showInCenter("已经复制到剪切板");
				ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				String accountNo = entity.getBank_account();
				// A null or empty account number becomes "", so replaceAll always has a string to
				// work on.
				if (TextUtils.isEmpty(accountNo)) {
					accountNo = "";
				}
				// Spaces are removed before copying; for example "6222 0000 1111" is copied as
				// "622200001111".
				clipboardManager.setText(accountNo.replaceAll(" ", ""));
				NBSActionInstrumentation.onClickEventExit();
			}
		}

		/**
		 * Used only when parentPage is 1; it picks an entry and closes the screen.
		 */
		private class BankItemOnclickListener implements View.OnClickListener {

			private YmtPaymentBankInfoEntity entity;

			public BankItemOnclickListener(YmtPaymentBankInfoEntity entity) {
				this.entity = entity;
			}

			@Override
			public void onClick(View view) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				NBSActionInstrumentation.onClickEventEnter(view, this);
				LocalLog.log(view, "com/cyrotec/app/mass/pay/fragment/PaymentInfoBankListFragment$PaymentBankListAdapter$BankItemOnclickListener");
				// The selection is stored through PaymentManager and is also sent back in the
				// result intent under "select_bank".
				PaymentManager.getInstance().saveSelectedBank(entity);
				//点击银行列表时,返回选中的银行给上个页面
				Intent intent = new Intent();
				intent.putExtra("select_bank", entity);
				// setResult must come before finish so the caller receives RESULT_OK with the
				// extra.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		}
	}

	/**
	 * The lifecycle overrides only bracket the super calls with tracing session calls; they add no
	 * behaviour of their own.
	 */
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.cyrotec.app.mass.pay.fragment.PaymentInfoBankListFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.cyrotec.app.mass.pay.fragment.PaymentInfoBankListFragment");

	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.cyrotec.app.mass.pay.fragment.PaymentInfoBankListFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.cyrotec.app.mass.pay.fragment.PaymentInfoBankListFragment");
	}

	@Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * The visibility hint is reported to the tracing session before it is passed on to the
     * framework.
     */
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
