/*
 * Shows the user's saved bank and Alipay receiving accounts as a list and, when the page allows
 * it, lets the user pick one as their payment method. onCreate builds the view once, loads the
 * accounts from PaymentManager and hands them to an inner adapter, and onCreateView only returns
 * that view. The adapter picks one of two row layouts per entry, and each row's holder fills it
 * and wires its click. A click stores the chosen account through UserInfoManager and closes the
 * host activity.
 */
package com.cyrotec.app.mass.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.manager.PaymentManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.view.PaymentBankInfoView;

import java.util.List;

public class PaymentInfoBankListFragment extends BaseFragment {
    private ListView lv_payment;
    private View containerView ;
    private  PaymentBankListAdapter paymentBankListAdapter;
    private List<YmtPaymentBankInfoEntity> paymentBanks;
    private int parent_page = 1;//为 1 时列表项可选择，否则只作显示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once in onCreate and handed out again each time the view is recreated;
        // a view can have only one parent, so it is detached from any earlier container first, or
        // adding it again would throw.
        if(containerView.getParent() != null){
            ((ViewGroup)containerView.getParent()).removeView(containerView);
        }
       return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here rather than in onCreateView means the list and its adapter outlive view
        // recreation, so onCreateView only has to reattach containerView.
        containerView =LayoutInflater.from(getActivity()).inflate(R.layout.fragment_payment_info, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Bundle bundle =  getArguments();
        if(bundle !=null){
            // With no arguments parent_page keeps its default of 1; if arguments exist but lack
            // the key, getInt returns 0 and every normal bank row becomes display-only.
            parent_page = bundle.getInt("parent_page");
        }
        lv_payment = (ListView) containerView.findViewById(R.id.lv_payment);
        lv_payment.setDividerHeight(DisplayUtil.dpToPx(9.0F));
        // The fragment passes itself to the manager; a null result is allowed, because the
        // adapter's getCount reports zero rows for a null list.
        paymentBanks =PaymentManager.getInstance().getPaymentBanks(this);
        paymentBankListAdapter = new PaymentBankListAdapter(getActivity(), paymentBanks);
        lv_payment.setAdapter(paymentBankListAdapter);
        if (paymentBanks != null && paymentBanks.size() > 0) {
            initView(paymentBanks);
        }

    }

    /**
     * Public so the list can be swapped later: it replaces the fragment's copy and has the adapter
     * redraw through notifyDataSetChanged.
     */
    public void initView(List<YmtPaymentBankInfoEntity> paymentBanks) {
        this.paymentBanks = paymentBanks;
        paymentBankListAdapter.updateDada(paymentBanks);
    }

    /**
     * Builds the arguments that onCreate reads; pass 1 for a selectable list or any other value
     * for a display-only one.
     */
    public static Bundle getBundle2Me(int parent_page){
        Bundle bundle = new Bundle();
        bundle.putInt("parent_page", parent_page);
        return bundle;
    }

    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.PaymentInfoBankListFragment";
    }

    /**
     * Holds its own reference to the list, which updateDada replaces; getCount and getView both
     * read that reference, so a null list gives an empty ListView rather than an exception.
     */
    private class PaymentBankListAdapter extends BaseAdapter {
        private Context context;
        private List<YmtPaymentBankInfoEntity> paymentBanks;
        private final static int ITEM_TYPE_NORMAL = 0;//普通银行
        private final static int ITEM_TYPE_ALIPAY = 1;//支付宝

        public PaymentBankListAdapter(Context context, List<YmtPaymentBankInfoEntity> paymentBanks) {
            this.context = context;
            this.paymentBanks = paymentBanks;
        }

        public void updateDada(List<YmtPaymentBankInfoEntity> paymentBanks) {
            this.paymentBanks = paymentBanks;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return paymentBanks == null ? 0 : paymentBanks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * 判断当前的是普通银行还是支付宝，支付宝作特殊处理
         */
        @Override
        public int getItemViewType(int position) {
            return   paymentBanks.get(position).getBank_name().contains("支付宝") ? ITEM_TYPE_ALIPAY : ITEM_TYPE_NORMAL;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle a convertView only into rows of the same type,
            // which the getTag casts to ViewHolder or ViewHolderAliPay depend on.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // A bank name containing "支付宝" takes the Alipay branch with company name and account
            // fields; every other name takes the normal branch with a bank icon and
            // PaymentBankInfoView.
            if(type == ITEM_TYPE_NORMAL){
                YmtPaymentBankInfoEntity paymentBankInfoEntity = paymentBanks.get(position);
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_view_payment_info_bank, null);
                    holder = new ViewHolder();
                    holder.selectedLayout = (LinearLayout) convertView.findViewById(R.id.ll_selected_payment_bank);
                    holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                    holder.bankInfoView = (PaymentBankInfoView) convertView.findViewById(R.id.view_bank_info);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.bind(paymentBankInfoEntity);
            }else if(type == ITEM_TYPE_ALIPAY){
                YmtPaymentBankInfoEntity paymentBankInfoEntity = paymentBanks.get(position);
                ViewHolderAliPay holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_view_payment_info_bank_alipay, null);
                    holder = new ViewHolderAliPay();
                    holder.selectedLayout = (LinearLayout) convertView.findViewById(R.id.ll_selected_payment_bank_alipay);
                    holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                    holder.companyNameView = (TextView) convertView.findViewById(R.id.tv_company_name);
                    holder.alipayAccountView = (TextView) convertView.findViewById(R.id.tv_alipay_account);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderAliPay) convertView.getTag();
                }

                holder.bind(paymentBankInfoEntity);
            }

            return convertView;
        }

        private class ViewHolderAliPay {
            private LinearLayout selectedLayout;
            private TextView bankNameView;
            private TextView companyNameView;
            private TextView alipayAccountView;

            public void bind(YmtPaymentBankInfoEntity paymentBankInfoEntity) {
                // Alipay rows get a click listener whatever parent_page is; the parent_page check
                // is made only in the normal holder.
                selectedLayout.setOnClickListener(new BankItemOnclickListener(paymentBankInfoEntity));

                bankNameView.setText(paymentBankInfoEntity.getBank_name());

                companyNameView.setText(paymentBankInfoEntity.getReceiver_name());
                alipayAccountView.setText(paymentBankInfoEntity.getBank_account());
            }
        }

        private class ViewHolder {
            private LinearLayout selectedLayout;
            private TextView bankNameView;
            private PaymentBankInfoView bankInfoView;

            public void bind(YmtPaymentBankInfoEntity paymentBankInfoEntity) {
                // A new listener bound to the current entity is set on every bind, so a recycled
                // row selects the entity it now shows rather than the one it showed before.
                if(parent_page == 1){
                    selectedLayout.setOnClickListener(new BankItemOnclickListener(paymentBankInfoEntity));
                }else{
                    //不能 selected；只起到显示的功能；
                    selectedLayout.setBackgroundResource(R.color.white);
                }
                bankNameView.setText(paymentBankInfoEntity.getBank_name());
                // getBankIcon maps the bank id to an icon object whose id field is a drawable
                // resource, and the drawable is placed left of the bank name at its intrinsic
                // size.
                Drawable drawable = getResources().getDrawable(PaymentManager.getInstance().getBankIcon(paymentBankInfoEntity.getBank_id()).id);
                bankNameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                bankInfoView.fillView(paymentBankInfoEntity);
            }
        }

        private class BankItemOnclickListener implements View.OnClickListener {
            private YmtPaymentBankInfoEntity entity;

            public BankItemOnclickListener(YmtPaymentBankInfoEntity entity) {
                this.entity = entity;
            }

            @Override
            public void onClick(View v) {
                // The bank is passed as the first argument with null for the POS one; the POS list
                // makes the reverse call. finish then returns the user to the screen that opened
                // the list.
                NBSEventTrace.onClickEvent(v);
                //修改用户信息：银行支付
                UserInfoManager.getInstance().updatePaymentInfo(entity, null);

                //关闭当前页面
                getActivity().finish();
            }
        }
    }
}
