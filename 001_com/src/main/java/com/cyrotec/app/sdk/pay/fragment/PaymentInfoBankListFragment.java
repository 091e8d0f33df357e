/*
 * Shows a merchant's receiving bank accounts in a ListView, fetched from the payment API in a
 * background task and cached on the fragment instance. onCreate inflates the content view once,
 * reads parent_page and merchantId from the arguments built by createArguments, and wires the
 * adapter; onCreateView only hands back that same view. The adapter picks one of two row layouts
 * per entry from its bank name, and each row's copy button puts the account number, stripped of
 * spaces, on the clipboard. When parentPage is 1, tapping a row stores the entry as JSON in
 * PayPreferences and returns it to the calling activity with RESULT_OK; otherwise rows get a gray
 * background and no click handler.
 */
package com.cyrotec.app.sdk.pay.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.pay.PayPreferences;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.sdk.pay.view.PaymentBankInfoView;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

@PageName("一亩田收款银行列表|一亩田收款银行列表")
@PageID("sub_pay_bank_list")
@NBSInstrumented
public class PaymentInfoBankListFragment extends YmtPluginFragment {

    /**
     * Inflated once in onCreate and returned by every onCreateView, so the list and its adapter
     * outlive view re-creation.
     */
    private View contentView;
    private ListView listView;
    private List<YmtPaymentBankInfoEntity> bankList;
    private PaymentBankListAdapter listAdapter;
    /**
     * Sent with every bank list request; stays null when the fragment has no arguments.
     */
    String merchantId;
    /**
     * Defaults to 1 only when there are no arguments; if arguments exist without the key, getInt
     * yields 0 and rows are not selectable.
     */
    private int parentPage = 1;

    /**
     * The keys written here must match the ones onCreate reads.
     */
    public static Bundle createArguments(int parentPage, String merchantId) {
        Bundle bundle = new Bundle();
        bundle.putInt("parent_page", parentPage);
        bundle.putString("merchantId", merchantId);
        return bundle;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, so the layout params are set explicitly on the next line to
        // fill both directions.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_payment_info_bank_list, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            parentPage = bundle.getInt("parent_page");
            merchantId = bundle.getString("merchantId");
        }

        listView = (ListView) contentView.findViewById(R.id.lv_bank_list);
        // The divider height is given in dp and converted to pixels for the current screen
        // density.
        listView.setDividerHeight(DisplayUtil.dpToPx(9.0F));


        PaymentInfoBankListFragment payInfoFragment = this;
        // Returns at once with either the cached list or a new empty placeholder; a fetched list
        // arrives later through updateBankList.
        bankList = loadBankList(payInfoFragment);
        listAdapter = new PaymentBankListAdapter(getActivity(), bankList);
        listView.setAdapter(listAdapter);
        // Only a non-empty cached list needs pushing; an empty placeholder is already what the
        // adapter shows.
        if (bankList != null && bankList.size() > 0) {
            updateBankList(bankList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);

        // The reused view may still be attached to an earlier container, and Android throws
        // IllegalStateException when adding a child that already has a parent, so it is detached
        // first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        View view = contentView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * onResume and onStart only wrap the superclass call in NBS session begin and end markers.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }


    /**
     * Keeps its own list reference, which setBankList replaces wholesale.
     */
    private class PaymentBankListAdapter extends BaseAdapter {

        /**
         * View type values must lie in 0 to getViewTypeCount() minus 1, which is why
         * getViewTypeCount returns 2.
         */
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_ALIPAY = 1;


        private Context context;

        private List<YmtPaymentBankInfoEntity> bankList;

        public PaymentBankListAdapter(Context context, List<YmtPaymentBankInfoEntity> bankList) {
            this.context = context;
            this.bankList = bankList;
        }

        public void setBankList(List<YmtPaymentBankInfoEntity> data) {
            this.bankList = data;
            // Makes the ListView query getCount again and redraw its visible rows with the new
            // entries.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows.
            return bankList == null ? 0 : bankList.size();
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // An entry whose bank name contains the literal checked here maps to 1, any other to
            // 0; every entry needs a non-null bank name at this point.
            return bankList.get(position).getBank_name().contains("支付宝") ? TYPE_ALIPAY : TYPE_NORMAL;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            // ListView only hands back a convertView created for the same view type, so each
            // branch can cast the tag to its own holder class.
            int type = getItemViewType(pos);

            if (type == TYPE_NORMAL) {
                ViewHolder viewHolder;
                YmtPaymentBankInfoEntity element = bankList.get(pos);
                if (convertView == null) {

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_bank_list, null);
                    viewHolder = new ViewHolder();
                    viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.linlayout_root);
                    viewHolder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                    viewHolder.bankLogoView = (ImageView) convertView.findViewById(R.id.img_bank_logo);
                    viewHolder.bankInfoView = (PaymentBankInfoView) convertView.findViewById(R.id.bankinfo_view);
                    viewHolder.copyButton = (Button) convertView.findViewById(R.id.btn_copy);
                    // The holder rides on the row view so a recycled row skips the findViewById
                    // lookups.
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();

                }
                // Binding runs on every call because a recycled row still shows, and still has
                // listeners for, whatever entry it last held.
                viewHolder.bind(element);

            } else if (type == TYPE_ALIPAY) {
                ViewHolderAliPay viewHolder;
                YmtPaymentBankInfoEntity element = bankList.get(pos);
                if (convertView == null) {

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_aplipay_list, null);
                    viewHolder = new ViewHolderAliPay();
                    viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.linlayout_root_alipay);
                    viewHolder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                    viewHolder.logoView = convertView.findViewById(R.id.img_bank_logo);
                    viewHolder.receiverNameView = convertView.findViewById(R.id.tv_receiver_name);
                    viewHolder.accountView = convertView.findViewById(R.id.tv_bank_account);
                    viewHolder.copyButton = convertView.findViewById(R.id.btn_copy);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolderAliPay) convertView.getTag();

                }
                viewHolder.bind(element);
            }


            return convertView;
        }

        @NBSInstrumented
        private class CopyOnclickListener implements View.OnClickListener {
            private YmtPaymentBankInfoEntity bankInfo;

            public CopyOnclickListener(YmtPaymentBankInfoEntity bankInfo) {
                this.bankInfo = bankInfo;
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // A rapid second tap, keyed by this listener's hashCode, returns before tracking,
                // toast or clipboard work.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/fragment/PaymentInfoBankListFragment$PaymentBankListAdapter$CopyOnclickListener");
                StatServiceUtil.trackEventFullCompat("ymt_bank_list", "action", "copy_bank_no", "", "");
                ToastUtil.showInCenter("已经复制到剪切板");
                ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // For example "6222 0000 1234" becomes "622200001234"; a null or empty account
                // becomes "". replaceAll treats " " as a regex matching only plain spaces, not
                // tabs.
                String account = bankInfo.getBank_account();
                account = TextUtils.isEmpty(account) ? "" : account;
                account = account.replaceAll(" ", ""); //这里去空格
                cmb.setText(account);
                NBSActionInstrumentation.onClickEventExit();
            }
        }


        @NBSInstrumented
        private class BankItemOnclickListener implements View.OnClickListener {
            private YmtPaymentBankInfoEntity bankInfo;

            public BankItemOnclickListener(YmtPaymentBankInfoEntity bankInfo) {
                this.bankInfo = bankInfo;
            }

            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;

                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/fragment/PaymentInfoBankListFragment$PaymentBankListAdapter$BankItemOnclickListener");

                //选中这个银行，存入缓存
                PayPreferences.getInstance().setBuyerBankInfo(new Gson().toJson(bankInfo));


                //返回
                Intent i = new Intent();
                // Beside the JSON copy saved in PayPreferences above, the caller gets the chosen
                // entry in the select_bank extra.
                i.putExtra("select_bank", bankInfo);
                // The result is set before finish so the caller receives RESULT_OK together with
                // this intent.
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }


        }


        /**
         * Each view field is null-checked in bind, so a row layout without one of the ids still
         * binds the rest.
         */
        private class ViewHolder {
            @Nullable
            private LinearLayout layout;
            @Nullable
            private TextView bankNameView;
            @Nullable
            private ImageView bankLogoView;
            @Nullable
            private Button copyButton;

            @Nullable
            private PaymentBankInfoView bankInfoView;

            public void bind(YmtPaymentBankInfoEntity element) {
                // With parentPage 1 the row gets a click handler; with any other value, such as 0
                // or 2, it gets the gray background and no handler.
                if (parentPage == 1 && layout != null) {
                    layout.setOnClickListener(new BankItemOnclickListener(element));
                } else if (layout != null) {
                    layout.setBackgroundResource(R.drawable.corner_bg_gray_gradient);
                }
                if (copyButton != null) {
                    copyButton.setOnClickListener(new CopyOnclickListener(element));
                }
                if (bankNameView != null) {
                    // A null name shows as empty text, so a recycled row never keeps the previous
                    // entry's name.
                    bankNameView.setText(element.getBank_name());
                    // Without an image URL the logo is cleared, so a recycled row does not keep
                    // the previous entry's logo.
                    if (element.getBank_img() != null && bankLogoView != null) {
                        ImageLoadManager.loadCircleImage(bankLogoView.getContext(), element.getBank_img(), bankLogoView);
                    } else if (bankLogoView != null) {
                        bankLogoView.setImageDrawable(null);
                    }
                }
                if (bankInfoView != null) {
                    // The remaining account details are filled in by PaymentBankInfoView from the
                    // same entry.
                    bankInfoView.fillView(element);
                }

            }

        }

        /**
         * Holder for the second row type, which shows receiver name and account in plain TextViews
         * instead of a PaymentBankInfoView.
         */
        private class ViewHolderAliPay {
            @Nullable
            private LinearLayout layout;
            @Nullable
            private TextView bankNameView;
            @Nullable
            private TextView receiverNameView;
            @Nullable
            private TextView accountView;

            private ImageView logoView;

            @Nullable
            private Button copyButton;

            public void bind(YmtPaymentBankInfoEntity element) {
                // The same selection rule as the normal row: clickable only when parentPage is 1.
                if (parentPage == 1 && layout != null) {
                    layout.setOnClickListener(new BankItemOnclickListener(element));
                } else if (layout != null) {
                    layout.setBackgroundResource(R.drawable.corner_bg_gray_gradient);
                }
                if (bankNameView != null) {
                    bankNameView.setText(element.getBank_name());

                }
                if (receiverNameView != null) {
                    receiverNameView.setText(element.getReceiver_name());
                }
                if (accountView != null) {
                    accountView.setText(element.getBank_account());
                }
                if (copyButton != null) {
                    copyButton.setOnClickListener(new CopyOnclickListener(element));
                }

            }

        }
    }


    /**
     * Set only after a successful fetch; once set, loadBankList returns it without starting
     * another request.
     */
    @Nullable
    List<YmtPaymentBankInfoEntity> cachedBankList;

    /**
     * Returns the cached list if there is one; otherwise it starts an AsyncTask and returns an
     * empty list that stands in until the response is delivered through updateBankList.
     */
    public List<YmtPaymentBankInfoEntity> loadBankList(PaymentInfoBankListFragment payInfoFragment) {

        if (cachedBankList != null) {
            return cachedBankList;
        }
        // onPreExecute and onPostExecute run on the main thread around doInBackground, which runs
        // on a worker thread.
        new AsyncTask<Void, Void, PaymentApi.PaymentNewBankListResponse>() {

            // Handler object used by the NBS runnable instrumentation calls in doInBackground.
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            protected void onPreExecute() {
                if (payInfoFragment != null) {
                    ((YmtPluginActivity) payInfoFragment.getActivity()).showProgressDialog();

                }
            }

            @Nullable
            @Override
            protected PaymentApi.PaymentNewBankListResponse doInBackground(Void... params) {
                NBSRunnableInstrumentation.preRunMethod(this);
                long timestamp = System.currentTimeMillis();

                // Each request carries the merchantId from the arguments and the current time in
                // milliseconds.
                PaymentApi.PaymentNewBankListRequest request = new PaymentApi.PaymentNewBankListRequest(merchantId, timestamp);
                PaymentApi.PaymentNewBankListResponse responseApi = api.fetchSynchronized(request);
                // A null response or one with an error status yields null, so onPostExecute only
                // dismisses the dialog and nothing is cached.
                if (responseApi != null && !responseApi.isStatusError()) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return responseApi;
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
                return null;
            }

            @Override
            protected void onPostExecute(PaymentApi.PaymentNewBankListResponse data) {
                // The dialog is dismissed only while the fragment is still attached to an
                // activity.
                if (payInfoFragment != null && payInfoFragment.getActivity() != null) {
                    ((YmtPluginActivity) payInfoFragment.getActivity()).dismissProgressDialog();
                }
                if (data != null) {
                    // The result is cached before the list updates, so later loadBankList calls
                    // reuse it.
                    cachedBankList = data.data.getResult();
                    payInfoFragment.updateBankList(data.data.getResult());
                }
            }

        }.execute();

        return new ArrayList<>();

    }


    /**
     * Needs listAdapter to exist; onCreate creates it before the task's onPostExecute can run,
     * because that callback is posted to the main thread and runs only after onCreate returns.
     */
    public void updateBankList(List<YmtPaymentBankInfoEntity> data) {
        this.bankList = data;
        listAdapter.setBankList(bankList);
    }

}
