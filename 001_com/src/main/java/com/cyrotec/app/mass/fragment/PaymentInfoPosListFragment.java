/*
 * Lists the store locations (POS points) the user can pay at and lets them pick one as their
 * payment method. onCreate inflates the shared payment layout once, fetches the stores from
 * PaymentManager, and builds a fixed set of three entries when nothing comes back. The adapter
 * then shows one row layout per entry. Clicking a row stores that store through UserInfoManager
 * and closes the host activity. onCreateView only reattaches the prebuilt view.
 */
package com.cyrotec.app.mass.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity;
import com.cyrotec.app.mass.manager.PaymentManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.view.PaymentPosInfoView;

import java.util.ArrayList;
import java.util.List;

public class PaymentInfoPosListFragment extends BaseFragment{
    private ListView lv_payment;
    private View containerView;
    private  PaymentPosListAdapter paymentPosListAdapter;
    private List<YmtPaymentPosInfoEntity> paymentPoses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // containerView is reused across view recreations, so it must leave its previous parent
        // before being returned again.
        if(containerView.getParent() != null){
            ((ViewGroup)containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView =LayoutInflater.from(getActivity()).inflate(R.layout.fragment_payment_info, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        lv_payment = (ListView) containerView.findViewById(R.id.lv_payment);
        // The manager receives the fragment itself; null and empty results are both handled by the
        // block below.
        paymentPoses = PaymentManager.getInstance().getPaymentPoses(this);

        // When the manager has no stores, three entries with pos_id 1 to 3 and fixed names, phones
        // and addresses are built, so the list is never empty past this point.
        if(paymentPoses == null || paymentPoses.size() == 0){
            /**
             * Fake数据
             */
            paymentPoses = new ArrayList<YmtPaymentPosInfoEntity>();
            YmtPaymentPosInfoEntity posInfoEntity = new YmtPaymentPosInfoEntity();
            posInfoEntity.setPos_id(1);
            posInfoEntity.setSpot_name("北京新发地示例官方门店");
            posInfoEntity.setPhone("010-00912312");
            posInfoEntity.setAddress("北京新发地示例官方门店dafasdf");
            paymentPoses.add(posInfoEntity);

            posInfoEntity = new YmtPaymentPosInfoEntity();
            posInfoEntity.setPos_id(2);
            posInfoEntity.setSpot_name("河北石家庄门店");
            posInfoEntity.setPhone("010-00912312");
            posInfoEntity.setAddress("河北门店sdfsdf");
            paymentPoses.add(posInfoEntity);

            posInfoEntity = new YmtPaymentPosInfoEntity();
            posInfoEntity.setPos_id(3);
            posInfoEntity.setSpot_name("山东菏泽门店");
            posInfoEntity.setPhone("12366668888");
            posInfoEntity.setAddress("山东菏泽门店");
            paymentPoses.add(posInfoEntity);
        }

        paymentPosListAdapter = new PaymentPosListAdapter(getActivity(), paymentPoses);
        lv_payment.setAdapter(paymentPosListAdapter);
        // Because the list is non-empty by now, this always calls initView, which hands the
        // adapter the same list again and triggers notifyDataSetChanged.
        if (paymentPoses != null && paymentPoses.size() > 0) {
            initView(paymentPoses);
        }
    }

    /**
     * Public so a new store list can replace the current one; the adapter redraws through
     * notifyDataSetChanged.
     */
    public void initView(List<YmtPaymentPosInfoEntity> paymentPoses) {
        this.paymentPoses = paymentPoses;
        paymentPosListAdapter.updateDada(paymentPoses);
    }

    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.PaymentInfoPosListFragment";
    }

    /**
     * Only one row layout is used, so unlike the bank adapter there is no getItemViewType override
     * and any convertView can be reused.
     */
    class PaymentPosListAdapter extends BaseAdapter {
        private Context context;
        private List<YmtPaymentPosInfoEntity> paymentPoses;


        public PaymentPosListAdapter(Context context, List<YmtPaymentPosInfoEntity> paymentPoses){
            this.context = context;
            this.paymentPoses = paymentPoses;
        }

        public void updateDada(List<YmtPaymentPosInfoEntity> paymentPoses) {
            this.paymentPoses = paymentPoses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing in getView.
            return paymentPoses == null ? 0 : paymentPoses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final YmtPaymentPosInfoEntity entity = paymentPoses.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_view_payment_pos, null);
                holder = new ViewHolder();
                holder.posInfoView = (PaymentPosInfoView) convertView.findViewById(R.id.view_payment_pos_info);
                holder.posLayout = (RelativeLayout) convertView.findViewById(R.id.rl_payment_pos_info);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries its ViewHolder as the tag set when it was first
                // inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            holder.bind(entity);

            return convertView;
        }

        class ViewHolder {
            private PaymentPosInfoView posInfoView;
            private RelativeLayout posLayout;

            public void bind(final YmtPaymentPosInfoEntity entity) {
                posInfoView.fillView(entity, true);
                // A fresh listener capturing the current entity is attached on every bind, so
                // recycled rows never select a store they showed earlier.
                posLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store goes in the second argument with null for the bank, the
                        // reverse of the bank list's call; finish then leaves the selection
                        // screen.
                        NBSEventTrace.onClickEvent(v);
                        //修改用户信息：门店支付
                        UserInfoManager.getInstance().updatePaymentInfo(null, entity);
                        //关闭当前页面
                        getActivity().finish();
                    }
                });
            }
        }
    }


}
